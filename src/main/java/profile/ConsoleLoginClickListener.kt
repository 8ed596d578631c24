package profile

import android.content.Intent
import android.net.Uri
import android.view.View
import app.dalnerio.android.services.LoginService
import config.AppConstants

/** Getting started's "Continue": listens for the builder's login (LoginService) and opens the web console to log in. */
class ConsoleLoginClickListener(private val kind: Int, private val fragment: GettingStartedFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (kind == 0) {
            val context = fragment.requireContext()
            // The service is started before the browser opens. startForegroundService requires the
            // service to call startForeground soon after it starts.
            context.startForegroundService(Intent(context, LoginService::class.java))
            fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.webAppUrl)))
        }
    }
}
