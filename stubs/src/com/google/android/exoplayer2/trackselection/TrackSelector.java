// Stand-in for ExoPlayer's TrackSelector (not served here).
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
