// Stand-in for ExoPlayer's DataSource (not served here).
package com.google.android.exoplayer2.upstream;

public interface DataSource {
    interface Factory {
        DataSource createDataSource();
    }
}
