/*
 * Declares both sides of an addon page screen: the View gets success or failure callbacks for
 * loading a page and for sending a share email, and also handles swipe refresh and drawer options.
 */
package com.ralvevex.newapp12653.fragment.addon

import android.support.v4.widget.SwipeRefreshLayout
import com.ralvevex.newapp12653.base.fragment.BasePresenter
import com.ralvevex.newapp12653.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.newapp12653.model.addon.AppPageModel
import com.ralvevex.newapp12653.model.addon.PageEmailModel

interface AddonContract {

    interface View : SwipeRefreshLayout.OnRefreshListener, OnDrawerOptionEnabled {

        fun onAddonRequestSuccess(model: AppPageModel)

        /**
         * Both id and message are nullable, so a failure may come with either one, both, or
         * neither.
         */
        fun onAddonRequestError(errorId: Int?, errorMsg: String?)

        fun onSharePageSuccess()

        fun onSharePageFail(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun requestAppPages()

        abstract fun getTitle(pageId: Int): String

        abstract fun sendSharingEmail(pageEmailModel: PageEmailModel)
    }
}
