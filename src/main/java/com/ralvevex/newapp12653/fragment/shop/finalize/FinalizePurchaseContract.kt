/*
 * Defines the model-view-presenter contract for finalizing a purchase. The presenter runs requests
 * for coupon discounts, feedback questions, the purchase itself, discounted product lists and
 * payment. The view gets each outcome through a matching success or error callback. The view also
 * handles drawer options and coupon view button clicks through the interfaces it extends.
 */
package com.ralvevex.newapp12653.fragment.shop.finalize

import android.app.Activity
import android.support.annotation.StringRes
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.base.fragment.BasePresenter
import com.ralvevex.newapp12653.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.newapp12653.model.feedback.feedbackmodel.FeedbackModel
import com.ralvevex.newapp12653.model.feedback.feedbackmodel.FeedbackTarget
import com.ralvevex.newapp12653.model.shop.coupon.CouponModel
import com.ralvevex.newapp12653.model.shop.coupon.DiscountedProductModel
import com.ralvevex.newapp12653.model.shop.productdetails.product.ProductModel
import com.ralvevex.newapp12653.model.shop.purchase.PurchaseResponse
import com.ralvevex.newapp12653.model.shop.purchase.purchaserequestmodel.PurchaseRequestModel
import com.ralvevex.newapp12653.view.coupon.BaseCouponView

interface FinalizePurchaseContract {
    interface View: OnDrawerOptionEnabled, BaseCouponView.OnButtonsClickListener {
        /**
         * Each error callback takes a nullable string resource id and a nullable message, so
         * either or both can be missing.
         */
        fun onRequestCouponDiscountError(@StringRes errorId: Int?, errorMsg: String?)
        fun onRequestCouponDiscountSuccess(couponModel: CouponModel)
        fun onRequestFeedbackQuestionsError(@StringRes errorId: Int?, errorMsg: String?)
        fun onRequestFeedbackQuestionsSuccess(feedbackResponse: List<FeedbackModel>)
        fun onRequestMakePurchaseError(@StringRes errorId: Int?, errorMsg: String?)
        fun onRequestMakePurchaseSuccess(response: PurchaseResponse)
        fun onGetDiscountedProductsSuccess(productModels: List<DiscountedProductModel>, totalDiscount: Double)
    }

    abstract class Presenter: BasePresenter() {
        internal abstract fun requestFeedbackQuestions(feedbackType: FeedbackTarget)
        internal abstract fun requestMakePurchase(requestModel: PurchaseRequestModel)
        internal abstract fun requestCouponDiscount(couponText: String, products: List<ProductModel>)

        /**
         * productModels may be null here, unlike the non-null list that requestCouponDiscount
         * takes.
         */
        internal abstract fun getDiscountedProducts(productModels: List<ProductModel>?, couponModel: CouponModel)

        /**
         * Takes the same PurchaseResponse type that onRequestMakePurchaseSuccess delivers,
         * together with an Activity and the MenuController.
         */
        internal abstract fun runPayment(activity: Activity, menuController: MenuController, 
                response: PurchaseResponse)
    }
}
