/*
 * Declares ChangePasswordData, a class with no properties or members.
 */
package app.dalnerio.android.network.models.changePassword

class ChangePasswordData
