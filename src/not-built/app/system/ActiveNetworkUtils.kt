/*
 * Forwards to ConnectivityManager's own getActiveNetwork, because a member takes precedence over
 * an extension.
 */
package app.system

import android.net.ConnectivityManager
import android.net.Network

fun ConnectivityManager.getActiveNetwork(): Network? = getActiveNetwork()
