// Stand-in for the Baidu push SDK's PushManager (the SDK is not served): a device push service
// that is not reachable here, so starting it does nothing.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

    public static void startWork(Context context, int loginType, String apiKey) {
    }
}
