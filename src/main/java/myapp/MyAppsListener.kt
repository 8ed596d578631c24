package myapp

import app.dalnerio.listener.SearchListener

/** What the my-apps view asks of its screen; its search box reports through [SearchListener]. */
interface MyAppsListener : SearchListener {
    /**
     * Implementers supply all seven methods here as well as those of SearchListener.
     */
    fun onItemClick(amsItem: AmsItem)
    fun checkCredentialsAndOpen()
    fun onLoginError()
    fun openWebsite()
    fun setupListView()
    fun setupGridView()
    fun requestLogout()
}
