// Stand-in for ExoPlayer's MediaSource (not served here): the Uri to play.
package com.google.android.exoplayer2.source;

import android.net.Uri;

public class MediaSource {
    private final Uri uri;

    public MediaSource(Uri uri) { this.uri = uri; }

    public Uri getUri() { return uri; }
}
