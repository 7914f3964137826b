/*
 * Base for starting a push service from an Activity; the create factory always returns a
 * GcmPushServiceStarter.
 */
package com.ralvevex.newapp12653.push

import android.app.Activity
import com.ralvevex.newapp12653.push.gcm.GcmPushServiceStarter

abstract class PushServiceStarter {

    abstract fun start(activity: Activity)

    companion object {
        @JvmStatic
        fun create() : PushServiceStarter =
                GcmPushServiceStarter()
    }
}
