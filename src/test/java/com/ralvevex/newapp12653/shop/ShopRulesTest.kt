package com.ralvevex.newapp12653.shop

import android.widget.TextView
import com.ralvevex.newapp12653.AppDriver
import com.ralvevex.newapp12653.Backend
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuActivity
import com.ralvevex.newapp12653.fragment.shop.finalize.BaseFinalizePurchaseFragment
import com.ralvevex.newapp12653.model.booking.bookingservice.BookingService
import com.ralvevex.newapp12653.model.booking.bookingservice.calculateFinalPrices
import com.ralvevex.newapp12653.model.shop.coupon.Discount
import com.ralvevex.newapp12653.model.shop.productdetails.dimension.Dimension
import com.ralvevex.newapp12653.model.shop.productdetails.price.Price
import com.ralvevex.newapp12653.model.shop.productdetails.product.ProductModel
import com.ralvevex.newapp12653.shop.ShopSteps.findId
import com.ralvevex.newapp12653.shop.ShopSteps.screen
import com.ralvevex.newapp12653.shop.ShopSteps.tap
import com.ralvevex.newapp12653.shop.ShopSteps.tapId
import com.ralvevex.newapp12653.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShopRulesTest {

    @Before
    fun setUp() = ShopSteps.setUp()

    private fun text(menu: MenuActivity, id: Int) = (findId(menu, id) as? TextView)?.text?.toString()

    /**
     * Cart totals (dimension price less its discount, counts merged, product discount), the free-shipping
     * threshold of the courier, and coupons computed locally (a fixed one on its products only, a percent one).
     */
    @Test
    fun cartTotalsShippingAndCoupons() {
        val menu = AppDriver.startMenu()
        val cart = menu.productCartManager
        val large = Dimension(2, prices = listOf(Price(1, 22.0)), discount = 10.0, quantity = 3)
        val shirt = ProductModel(106, "Cafe T-shirt", prices = listOf(Price(1, 20.0)), dimensions = listOf(large), selectedDimension = large)
        cart.add(shirt.copy())
        cart.add(shirt.copy())
        cart.add(ProductModel(102, "Green tea", prices = listOf(Price(1, 2.5)), discount = 20.0))
        assertEquals(2, cart.cart().size)
        assertEquals(41.6, cart.totalPrice(1), 0.001)

        menu.navigationController.goFinalize()
        screen<BaseFinalizePurchaseFragment>(menu)
        assertEquals("\$41.60", text(menu, R.id.subtotal_price_tv))
        tapId(menu, R.id.deliver_to_home_btn)
        tap(menu, "City courier")
        waitFor("the shipping price") { text(menu, R.id.deliveryPriceTv) == "\$5" }
        assertEquals("\$46.60", text(menu, R.id.total_price_tv))

        // FIVEOFF: 5 off each product it names (the T-shirt line only), verified by the server, computed here
        tapId(menu, R.id.enter_coupon)
        ShopSteps.type(menu, R.id.promocode, "FIVEOFF")
        tapId(menu, R.id.confirm_button)
        waitFor("the coupon discount") { text(menu, R.id.discount_price_tv) == "-\$5" }
        assertEquals("\$41.60", text(menu, R.id.total_price_tv))

        // SAVE10: 10% of each product it applies to (both lines)
        ShopSteps.type(menu, R.id.promocode, "SAVE10")
        tapId(menu, R.id.confirm_button)
        waitFor("the percent discount") { text(menu, R.id.discount_price_tv) == "-\$4.16" }
        assertEquals("\$42.44", text(menu, R.id.total_price_tv))

        // EURO3: a fixed discount in euros only leaves the dollar prices whole
        ShopSteps.type(menu, R.id.promocode, "EURO3")
        tapId(menu, R.id.confirm_button)
        waitFor("the full price") { text(menu, R.id.total_price_tv) == "\$46.60" }
        assertEquals(null, text(menu, R.id.discount_price_tv))

        // FREESHIP: no shipping, also for a provider picked after it
        ShopSteps.type(menu, R.id.promocode, "FREESHIP")
        tapId(menu, R.id.confirm_button)
        waitFor("the free shipping") { text(menu, R.id.total_price_tv) == "\$41.60" }
        tapId(menu, R.id.deliver_to_home_btn)
        tap(menu, "Post")
        assertEquals("\$0", text(menu, R.id.deliveryPriceTv))
        assertEquals("\$41.60", text(menu, R.id.total_price_tv))

        // over the threshold (50) the courier is free
        menu.onBackPressed()
        waitFor("the checkout to close") { AppDriver.currentFragment(menu) !is BaseFinalizePurchaseFragment }
        cart.add(shirt.copy())
        menu.navigationController.goFinalize()
        screen<BaseFinalizePurchaseFragment>(menu)
        tapId(menu, R.id.deliver_to_home_btn)
        tap(menu, "City courier")
        waitFor("free shipping") { text(menu, R.id.deliveryPriceTv) == "\$0" }
        assertEquals("\$61.40", text(menu, R.id.total_price_tv))
    }

    /** calculateFinalPrices: each price less the coupon discount of its currency, never below 0. */
    @Test
    fun bookingFinalPrices() {
        val service = BookingService(11, "Massage", prices = listOf(Price(1, 50.0), Price(2, 45.0)))
        assertEquals(listOf(50.0, 45.0), calculateFinalPrices(service).map { it.value })
        service.couponDiscounts = listOf(Discount(1, 7.5), Discount(2, 60.0))
        assertEquals(listOf(42.5, 0.0), calculateFinalPrices(service).map { it.value })
        assertFalse(calculateFinalPrices(service).any { it.value < 0 })
    }
}
