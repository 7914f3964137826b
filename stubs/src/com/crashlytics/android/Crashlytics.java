// Stand-in for Crashlytics (not served): there is no crash report service here, so a logged
// exception goes to the log.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "logException", throwable);
    }
}
