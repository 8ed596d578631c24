package profile

class StringStateSetter(val stringState: q0.h1_2<String>) : (String) -> Unit {

    /**
     * Writing the value makes whatever reads this state update.
     */
    override fun invoke(string: String) {
        stringState.value = string
    }
}
