// Stand-in for ExoPlayer's Util (not served here).
package com.google.android.exoplayer2.util;

import android.content.Context;

public final class Util {
    private Util() { }

    public static String getUserAgent(Context context, String applicationName) {
        return applicationName + " (Linux;Android " + android.os.Build.VERSION.RELEASE + ") ExoPlayerLib";
    }
}
