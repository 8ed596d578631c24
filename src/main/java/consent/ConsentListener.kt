package consent

/** What the consent form reports to its screen. */
interface ConsentListener {
    /**
     * The screen decides what closing or moving on does.
     */
    fun closeApp()
    fun navigateToNextScreen()
}
