/*
 * Shared base for profile screens. It inflates the subclass layout, postpones the enter
 * transition, and on view creation runs the subclass hooks in a fixed order ending with the
 * profile request. It then switches a ViewFlipper between a no-data child and a content child.
 */
package com.ralvevex.newapp12653.fragment.profile

import android.content.Context
import android.os.Bundle
import android.support.annotation.CallSuper
import android.support.annotation.LayoutRes
import android.support.design.widget.CollapsingToolbarLayout
import android.support.design.widget.CoordinatorLayout
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ViewFlipper
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.base.fragment.BaseFragment
import com.ralvevex.newapp12653.util.showSnackbar
import com.ralvevex.newapp12653.util.extension.android.view
import timber.log.Timber

abstract class BaseProfileFragment : BaseFragment(), BaseProfileView {

    companion object {
        /**
         * Indices into the ViewFlipper's children. Child 0, shown by default, is never selected
         * here, so it stays visible until the profile loads or the request fails.
         */
        private const val NO_DATA_CHILD = 1
        private const val CONTENT_CHILD = 2
    }

    /**
     * Assigned by initTitle on every resume. Reading it before the first onResume throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var title: String
    protected lateinit var menuController: MenuController

    protected val toolbar by view<Toolbar>(R.id.toolbar)
    protected val collapsingToolbarLayout by view<CollapsingToolbarLayout>(R.id.collapse_toolbar)

    private val contentContainer by view<CoordinatorLayout>(R.id.content_container)
    private val viewFlipper by view<ViewFlipper>(R.id.profile_view_flipper)

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host activity must implement MenuController or attaching throws ClassCastException.
        // initUserAvatar reads its image downloader.
        this.menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Resumed once the user avatar has been loaded, or when the profile request fails
        postponeEnterTransition()
        // The postponed transition is resumed by the avatar callback in initUserAvatar, so
        // subclasses must call it, or by onProfileRequestError.
        return inflater.inflate(getLayoutId(), container, false)!!
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        // getBundleData runs before the toolbar and presenter hooks, and requestProfileData runs
        // only after initPresenter.
        getBundleData()
        initToolbar()
        initPresenter()
        requestProfileData()
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // initTitle must assign the lateinit title before setToolbarTitle reads it on the next
        // line.
        initTitle()
        setToolbarTitle(title)
    }

    override fun onProfileRequestError(errorId: Int?, errorMsg: String?) {
        startPostponedEnterTransition()
        displayViewFlipperNoDataChild()
        // The snackbar action retries by calling requestProfileData again while the no-data child
        // stays shown.
        showSnackbar(contentContainer, errorId, errorMsg) { requestProfileData() }
    }

    /**
     * Subclasses call this once profile data arrives. Only the error path selects the no-data
     * child.
     */
    protected fun displayViewFlipperContentChild() {
        viewFlipper.displayedChild = CONTENT_CHILD
    }

    private fun displayViewFlipperNoDataChild() {
        viewFlipper.displayedChild = NO_DATA_CHILD
    }

    protected abstract fun getBundleData()

    @LayoutRes
    abstract fun getLayoutId(): Int

    protected abstract fun initToolbar()

    protected abstract fun initTitle()

    protected abstract fun setToolbarTitle(title: String)

    protected abstract fun initPresenter()

    protected abstract fun requestProfileData()

    protected fun initUserAvatar(imageView: ImageView, imageName: String?) {
        // The trailing lambda is handed to the downloader and resumes the postponed enter
        // transition when it is invoked.
        menuController.imageDownloader.downloadArtyGeekImage(imageView, imageName, R.drawable.placeholder_user_image, R.drawable.round_image_placeholder, { startPostponedEnterTransition() })
    }
}
