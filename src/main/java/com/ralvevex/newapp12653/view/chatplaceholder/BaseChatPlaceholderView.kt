/*
 * Scroll container for chat placeholders. Each subclass supplies a layout, which is inflated into
 * this view during construction, and decides how the start button is styled. setColor tints the
 * progress spinner and then forwards the color or gradient to the subclass. showSupportContainer
 * hides the spinner and shows the content.
 */
package com.ralvevex.newapp12653.view.chatplaceholder

import android.content.Context
import android.support.annotation.LayoutRes
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ScrollView

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.settings.brandgradient.BrandGradient
import com.ralvevex.newapp12653.model.settings.brandgradient.colors
import com.ralvevex.newapp12653.util.extension.android.setVisible
import com.ralvevex.newapp12653.util.extension.android.view
import com.github.rahatarmanahmed.cpv.CircularProgressView

import timber.log.Timber

abstract class BaseChatPlaceholderView @JvmOverloads constructor(context: Context,
                                                                 attrs: AttributeSet? = null,
                                                                 defStyleAttr: Int = 0) : ScrollView(context, attrs, defStyleAttr) {
    /**
     * Bound by id through view(), so these ids are expected in the layout returned by
     * getLayoutRes.
     */
    protected val progressBar: CircularProgressView by view(R.id.connecting_progress)
    protected val contentContainer by view<View>(R.id.container_content)
    protected val icon by view<ImageView>(R.id.placeholder_icon)
    protected val button by view<Button>(R.id.start_chat)

    init {
        Timber.d("init")
        // getLayoutRes runs inside the base constructor, before subclass properties are
        // initialized, so overrides return a resource constant.
        inflate(context, getLayoutRes(), this)
        // Stretches the child to at least the viewport height when its content is shorter.
        isFillViewport = true
    }

    fun setColor(color: Int) {
        progressBar.setColor(color)
        setButtonColor(color)
    }

    fun setColor(gradient: BrandGradient) {
        // The spinner takes only the first color of the gradient.
        progressBar.setColor(gradient.colors()[0])
        setButtonColor(gradient)
    }

    fun showSupportContainer() {
        contentContainer.setVisible(true)
        progressBar.setVisible(false)
    }

    @LayoutRes
    abstract fun getLayoutRes(): Int

    abstract fun setButtonColor(color: Int)

    abstract fun setButtonColor(gradient: BrandGradient)
}
