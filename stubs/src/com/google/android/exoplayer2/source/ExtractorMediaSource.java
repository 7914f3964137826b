// Stand-in for ExoPlayer's ExtractorMediaSource (not served here).
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

public class ExtractorMediaSource extends MediaSource {
    ExtractorMediaSource(Uri uri) { super(uri); }

    public static class Factory {
        /**
         * Ignores the factory; ExoPlayer's reads media through it.
         */
        public Factory(DataSource.Factory dataSourceFactory) { }

        public ExtractorMediaSource createMediaSource(Uri uri) { return new ExtractorMediaSource(uri); }
    }
}
