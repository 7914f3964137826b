/*
 * Checks that Google Play services are usable on the given activity before it starts the Firebase
 * messaging service. If they are not, the check shows the platform's fix-it dialog when the error
 * is user-resolvable, and otherwise finishes the activity. In both failure cases start does
 * nothing.
 */
package com.ralvevex.newapp12653.push.gcm

import android.app.Activity
import android.content.Intent

import com.ralvevex.newapp12653.push.PushServiceStarter
import com.ralvevex.newapp12653.push.fcm.FirebaseNotificationService
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

class GcmPushServiceStarter : PushServiceStarter() {

    companion object {
        /**
         * Request code handed to the error dialog, so the activity's result callback can tell
         * which request returned.
         */
        private const val PLAY_SERVICES_RESOLUTION_REQUEST: Int = 9000

        private fun checkPlayServices(activity: Activity) : Boolean {
            val googleAPI: GoogleApiAvailability = GoogleApiAvailability.getInstance()
            val result: Int = googleAPI.isGooglePlayServicesAvailable(activity)
            if (result != ConnectionResult.SUCCESS) {
                if (googleAPI.isUserResolvableError(result)) {
                    googleAPI.getErrorDialog(activity, result, PLAY_SERVICES_RESOLUTION_REQUEST).show()
                } else {
                    activity.finish()
                }
                // False is returned even when the dialog is shown, so the service is not started
                // on this call, even if the user then fixes the problem.
                return false
            }
            return true
        }
    }

    override fun start(activity: Activity) {
        if (checkPlayServices(activity)) {
            val pushServiceIntent: Intent = Intent(activity, FirebaseNotificationService::class.java)
            activity.startService(pushServiceIntent);
        }
    }
}
