/*
 * Returns the current process name through the platform's static Application.getProcessName.
 */
package app.system

import android.app.Application

object ProcessInfo {
    fun getProcessName() : String = Application.getProcessName()
}
