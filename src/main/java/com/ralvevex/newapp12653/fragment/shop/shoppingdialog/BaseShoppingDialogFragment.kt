/*
 * Shows a shop dialog with a continue-shopping button and a go-to-cart button, while subclasses
 * pick the layout and style the buttons. The host activity is captured as a MenuController in
 * onCreate and the layout named by layoutId is inflated. Once the view exists, initButton runs
 * before both click listeners are attached. Each click dismisses the dialog and then posts its
 * navigation event on the default EventBus.
 */
package com.ralvevex.newapp12653.fragment.shop.shoppingdialog

import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuActivity
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.eventbus.shop.GoToShopCategoriesEvent
import com.ralvevex.newapp12653.model.shop.GoToCartEvent
import com.ralvevex.newapp12653.util.extension.android.view

import org.greenrobot.eventbus.EventBus

abstract class BaseShoppingDialogFragment : DialogFragment() {

    companion object {
        val TAG = BaseShoppingDialogFragment::class.java.name!!
    }

    protected val continueShoppingBtn by view<Button>(R.id.continue_shopping_btn)
    protected val goToCartBtn by view<Button>(R.id.go_to_cart_btn)

    protected lateinit var menuController: MenuController

    @get:LayoutRes
    protected abstract val layoutId: Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host must be a MenuActivity or this cast throws; it runs before onViewCreated, so
        // initButton can already read menuController.
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With a null parent, layout parameters set on the layout's root are ignored.
        return inflater.inflate(layoutId, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        initButton()
        continueShoppingBtn.setOnClickListener { onContinueShoppingClicked() }
        goToCartBtn.setOnClickListener { onGoToCartClicked() }
    }

    protected abstract fun initButton()

    private fun onContinueShoppingClicked() {
        dismiss()
        EventBus.getDefault().post(GoToShopCategoriesEvent())
    }

    private fun onGoToCartClicked() {
        dismiss()
        EventBus.getDefault().post(GoToCartEvent())
    }
}
