// Stand-in for ExoPlayer's PlayerView (not served here): a plain frame that holds its player.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class PlayerView extends FrameLayout {
    private SimpleExoPlayer player;

    public PlayerView(Context context) { super(context); }

    public PlayerView(Context context, AttributeSet attrs) { super(context, attrs); }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    public SimpleExoPlayer getPlayer() { return player; }

    /**
     * Only stores the player; ExoPlayer's view also shows its video and controls.
     */
    public void setPlayer(SimpleExoPlayer player) { this.player = player; }
}
