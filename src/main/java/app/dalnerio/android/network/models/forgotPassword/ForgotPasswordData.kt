/*
 * Declares ForgotPasswordData, a class with no properties or members.
 */
package app.dalnerio.android.network.models.forgotPassword

class ForgotPasswordData
