/*
 * Starts Baidu push by calling PushManager.startWork with the given activity, the constant 0 and
 * the key string shown.
 */
package com.ralvevex.newapp12653.push.baidu

import android.app.Activity
import com.ralvevex.newapp12653.push.PushServiceStarter
import com.baidu.android.pushservice.PushManager

class BaiduPushServiceStarter : PushServiceStarter() {

    override fun start(activity: Activity) {
        PushManager.startWork(activity, 0, "YOUR_BAIDU_API_KEY")
    }
}
