/*
 * Finalises a shop purchase. It asks repositories for feedback questions, a coupon discount and
 * the purchase itself, and passes each result or error code and message on to the view. It also
 * starts payment for the provider named in the purchase response. Coupon results become
 * per-product old and new prices in the currency read from MenuController when the presenter is
 * built. Each repository call gets the same job plus a success and an error callback.
 */
package com.ralvevex.newapp12653.fragment.shop.finalize

import android.app.Activity
import android.content.Context

import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.component.network.repository.FeedbackRepository
import com.ralvevex.newapp12653.component.network.repository.ShopRepository
import com.ralvevex.newapp12653.fragment.shop.alipay.AliPayPaymentContract
import com.ralvevex.newapp12653.fragment.shop.alipay.AliPayPaymentPresenter
import com.ralvevex.newapp12653.model.feedback.feedbackmodel.FeedbackTarget
import com.ralvevex.newapp12653.model.shop.coupon.CouponModel
import com.ralvevex.newapp12653.model.shop.coupon.Discount
import com.ralvevex.newapp12653.model.shop.coupon.DiscountedProductModel
import com.ralvevex.newapp12653.model.shop.productdetails.product.ProductModel
import com.ralvevex.newapp12653.model.shop.purchase.PaymentProviderType
import com.ralvevex.newapp12653.model.shop.purchase.PurchaseResponse
import com.ralvevex.newapp12653.model.shop.purchase.purchaserequestmodel.PurchaseRequestModel
import com.ralvevex.newapp12653.util.toast.showErrorToast

import timber.log.Timber

class FinalizePurchasePresenter(private val view: FinalizePurchaseContract.View,
                                menuController: MenuController)
    : FinalizePurchaseContract.Presenter() {

    /**
     * The repositories and the currency id are read once here, so the discount math does not see a
     * currency change made after construction.
     */
    private val shopRepository: ShopRepository = menuController.shopRepository
    private val feedbackRepository: FeedbackRepository = menuController.feedbackRepository
    private val currencyId: Int = menuController.currency.id

    override fun runPayment(activity: Activity, menuController: MenuController, response: PurchaseResponse) {
        val type = response.paymentProviderType
        when (type) {
            // These providers all pay on a web page, so they need a non-null redirectUrl, which
            // the navigation controller opens.
            PaymentProviderType.PAY_PAL,
            PaymentProviderType.NONE,
            PaymentProviderType.CREDIT_GUARD,
            PaymentProviderType.VISA,
            PaymentProviderType.LIQ_PAY -> menuController.navigationController.goWebPayment(response.redirectUrl!!, true)

            // Ali Pay runs through its own presenter, which is given the response parameters. On
            // success it opens the web payment approved screen, and on error it shows a toast on
            // the given activity.
            PaymentProviderType.ALI_PAY -> AliPayPaymentPresenter(object : AliPayPaymentContract.View {

                override fun onAlipayPaymentSuccess() {
                    menuController.navigationController.goWebPaymentApproved(true)
                }

                override fun getContext(): Context = activity

                override fun onAlipayPaymentError(message: String) {
                    showErrorToast(activity, null, message)
                }
            }).runPayment(activity, response.parameters)
        }
    }

    /**
     * Keeps only the coupon applicant ids that match a product in the list, in the coupon's id
     * order. A null product list or unmatched ids give an empty list and a total of zero.
     * totalDiff sums old minus new price over the matches and goes to the view with them.
     */
    override fun getDiscountedProducts(productModels: List<ProductModel>?, couponModel: CouponModel) {
        val productIds = couponModel.applicantIds
        val discountedProducts = arrayListOf<DiscountedProductModel>()
        var totalDiff = 0.0

        productIds
                .mapNotNull { id ->
                    productModels?.firstOrNull { it.id == id?.toInt() }
                }
                .mapTo(discountedProducts) {
                    val discountedModel = getDiscountedProduct(it, couponModel)
                    totalDiff += (discountedModel.oldPrice - discountedModel.newPrice)
                    discountedModel
                }

        view.onGetDiscountedProductsSuccess(discountedProducts, totalDiff)
    }

    private fun getDiscountedProduct(productModel: ProductModel, couponModel: CouponModel)
            : DiscountedProductModel {
        val oldPrice = productModel.totalPrice(currencyId)
        // A percent discount wins over fixed discounts: an old price of 200.0 with 15 gives 200 -
        // 30 = 170.0. With no percent, the first fixed discount in this currency applies.
        val newPrice = couponModel.percentDiscountAmount?.let { percent ->
            (oldPrice - (percent * oldPrice / 100))
        } ?: getDiscountedPrice(couponModel.discounts, oldPrice, currencyId)

        return DiscountedProductModel(
                productModel.name,
                newPrice,
                oldPrice
        )
    }

    private fun getDiscountedPrice(discounts: List<Discount>, oldPrice: Double, currencyId: Int): Double {
        // Only the first discount in the current currency is used. The price is floored at zero,
        // e.g. 30.0 minus 50 gives 0.0. With no discount in that currency the old price is kept.
        return discounts.firstOrNull { currencyId == it.currencyId }?.let { discount ->
            val newPrice = oldPrice - discount.value
            if (newPrice > 0) newPrice else 0.0
        } ?: oldPrice
    }

    override fun requestFeedbackQuestions(feedbackType: FeedbackTarget) {
        feedbackRepository.getQuestions(feedbackType, job,
                { response ->
                    view.onRequestFeedbackQuestionsSuccess(response)
                },
                { code, message ->
                    view.onRequestFeedbackQuestionsError(code, message)
                })
    }

    override fun requestCouponDiscount(couponText: String, products: List<ProductModel>) {
        // The server gets the ids of every product passed in, not only the ones the coupon covers.
        shopRepository.getCouponDiscount(couponText, getProductIds(products), job,
                { response ->
                    view.onRequestCouponDiscountSuccess(response)
                },
                { code, message ->
                    view.onRequestCouponDiscountError(code, message)
                })
    }

    private fun getProductIds(productModels: List<ProductModel>): List<Int> = productModels.map { it.id }

    override fun requestMakePurchase(requestModel: PurchaseRequestModel) {
        Timber.d("requestMakePurchase")
        shopRepository.makePurchase(requestModel, job,
                { response ->
                    view.onRequestMakePurchaseSuccess(response)
                },
                { code, message ->
                    view.onRequestMakePurchaseError(code, message)
                })
    }
}
