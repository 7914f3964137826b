// Stand-in for ExoPlayer's DefaultDataSourceFactory (not served here).
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class DefaultDataSourceFactory implements DataSource.Factory {
    private final String userAgent;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        this.userAgent = userAgent;
    }

    public String getUserAgent() { return userAgent; }

    @Override
    public DataSource createDataSource() {
        // Reads nothing here; ExoPlayer's opens files and URLs.
        return new DataSource() { };
    }
}
