package com.ralvevex.newapp12653.activity.base

import com.ralvevex.newapp12653.base.fragment.BasePresenter

/**
 * A BaseActivity driven by a presenter.
 */
abstract class BasePresenterActivity : BaseActivity() {

    abstract fun getPresenter(): BasePresenter
}
