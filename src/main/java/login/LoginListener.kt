package login

/** What the login view reports: its button, the login/register switch, forgot password and the terms link. */
interface LoginListener {
    /**
     * All four are abstract, so every listener implements each one.
     */
    fun onPrimaryAction()
    fun onSecondaryAction()
    fun onForgotPassword()
    fun onTermsClick()
}
