package com.ralvevex.newapp12653

import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowView

/**
 * Robolectric's frames end the progress view's indeterminate animator set at once, and the view restarts it from
 * its end listener, so one frame never ends: under test the spinner stands still.
 */
@Implements(className = "com.github.rahatarmanahmed.cpv.CircularProgressView", isInAndroidSdk = false)
class ShadowCircularProgressView : ShadowView() {
    @Implementation
    fun resetAnimation() {
    }
}
