package com.ralvevex.newapp12653.view.navigationdrawer

import android.content.Context
import android.support.v4.widget.DrawerLayout
import android.util.AttributeSet

/**
 * DrawerLayout whose drawer animation speed can be put back to the default one.
 */
class AnimationSpeedDrawerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                           defStyle: Int = 0) : DrawerLayout(context, attrs, defStyle) {

    /**
     * The drawer animates at DrawerLayout's own speed; nothing in the app changes it, so there is
     * nothing to undo.
     */
    fun resetAnimationDuration() {}
}
