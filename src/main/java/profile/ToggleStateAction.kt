package profile

class ToggleStateAction(val toggleState: q0.h1_2<Boolean>) : () -> Unit {

    override fun invoke() {
        // Each call flips the current value, so two calls bring it back to where it was.
        toggleState.value = !toggleState.value
    }
}
