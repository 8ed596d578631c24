/*
 * Callback a screen implements to get the tapped side menu item.
 */
package sidemenu

import app.dalnerio.android.network.models.customMenu.CustomMenuItem

interface SideMenuListener {
    fun onSideMenuItemClick(item: CustomMenuItem)
}
