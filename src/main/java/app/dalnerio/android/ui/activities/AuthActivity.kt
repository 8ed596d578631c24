/*
 * Picks the first screen of the signed-in area from the stored admin token and stops LoginService
 * when the activity is destroyed. onCreate copies the token from the app's private preferences
 * into AppConstants.adminToken, where other code reads it. It then places either
 * GettingStartedFragment or MyAppsFragment in the container.
 */
package app.dalnerio.android.ui.activities

import android.app.ActivityManager
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import app.dalnerio.android.R
import app.dalnerio.android.services.LoginService
import config.AppConstants
import databinding.ActivityAuthBinding
import profile.MyAppsFragment
import profile.GettingStartedFragment

class AuthActivity : AppCompatActivity(){

    private lateinit var binding: ActivityAuthBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_auth)

        val sharedPrefs = getSharedPreferences("CMS_SHARED_PREFERENCES", MODE_PRIVATE)
        // A missing token reads as an empty string, which shows GettingStartedFragment; any stored token
        // goes straight to MyAppsFragment.
        val userToken = sharedPrefs.getString("admin_token", "").toString()
        AppConstants.adminToken = userToken
        supportFragmentManager.beginTransaction().apply {
            if (AppConstants.adminToken.isEmpty()) add(R.id.container, GettingStartedFragment())
            else replace(R.id.container, MyAppsFragment())
        }.commit()

    }

    /**
     * Scans the running services for LoginService by class name and stops it only if it is found.
     * Leaving this screen therefore also ends the realtime connection that service keeps, because
     * its onDestroy disconnects.
     */
    override fun onDestroy() {
        val intent = Intent(this, LoginService::class.java)
        var pushNotificationStatus = false
        val manager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        for (service in manager.getRunningServices(Int.MAX_VALUE)) {
            if (LoginService::class.java.name == service.service.className) {
                pushNotificationStatus = true
                break
            }
        }
        if (pushNotificationStatus) stopService(intent)
        super.onDestroy()
    }
}
