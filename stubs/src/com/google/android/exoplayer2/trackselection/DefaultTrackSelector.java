// Stand-in for ExoPlayer's DefaultTrackSelector (not served here).
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector extends TrackSelector {
}
