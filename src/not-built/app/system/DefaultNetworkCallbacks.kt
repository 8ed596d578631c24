/*
 * Passes the callback to ConnectivityManager's own registerDefaultNetworkCallback, because a
 * member takes precedence over an extension.
 */
package app.system

import android.net.ConnectivityManager

fun ConnectivityManager.registerDefaultNetworkCallback(networkCallback: ConnectivityManager.NetworkCallback) {
    registerDefaultNetworkCallback(networkCallback)
}
