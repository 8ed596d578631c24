/*
 * Declares CustomApiWebview, a class with no properties or members.
 */
package app.dalnerio.android.network.models.customApi.webview

class CustomApiWebview
