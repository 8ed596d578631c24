/*
 * Three extensions forward to the ConnectivityManager and NetworkCapabilities members of the same
 * name. Kotlin members take precedence over extensions, so each body calls the platform method,
 * not itself.
 */
package app.system

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

fun ConnectivityManager.getNetworkCapabilities(network: Network?): NetworkCapabilities? = getNetworkCapabilities(network)

fun NetworkCapabilities.hasCapability(capability: Int): Boolean = hasCapability(capability)

fun ConnectivityManager.unregisterNetworkCallback(networkCallback: ConnectivityManager.NetworkCallback) {
    unregisterNetworkCallback(networkCallback)
}
