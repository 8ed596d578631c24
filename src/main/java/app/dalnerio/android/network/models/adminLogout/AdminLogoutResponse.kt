/*
 * Declares AdminLogoutResponse, a class with no properties or members.
 */
package app.dalnerio.android.network.models.adminLogout

class AdminLogoutResponse
