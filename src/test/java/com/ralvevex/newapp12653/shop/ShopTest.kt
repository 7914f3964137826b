/*
 * Robolectric tests that walk through the shop as a user would: drawer, categories, product
 * details, sub-products, options, cart, checkout and payment. Each test checks both what the
 * screens show and what the backend stored. Steps come from ShopSteps, whose tap and tapId wait
 * for their target and search the windows of showing dialogs as well as the menu's own window. The
 * private helpers nest: openHotDrinks reaches the Hot drinks list, cappuccinoInCart builds on it
 * to put one Cappuccino in the cart and open the cart, and checkout builds on that to open the
 * checkout screen. So a change to an early step moves every test that uses a later one.
 */
package com.ralvevex.newapp12653.shop

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import android.webkit.WebView
import com.ralvevex.newapp12653.AppDriver
import com.ralvevex.newapp12653.Backend
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.account.Screen
import com.ralvevex.newapp12653.activity.menu.MenuActivity
import com.ralvevex.newapp12653.fragment.shop.WebPaymentApprovedFragment
import com.ralvevex.newapp12653.fragment.shop.WebPaymentFragment
import com.ralvevex.newapp12653.fragment.shop.category.BaseShopCategoriesFragment
import com.ralvevex.newapp12653.fragment.shop.finalize.BaseFinalizePurchaseFragment
import com.ralvevex.newapp12653.fragment.shop.finalize.SubstanceFinalizePurchaseFragment
import com.ralvevex.newapp12653.fragment.shop.mycart.BaseCartFragment
import com.ralvevex.newapp12653.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.newapp12653.fragment.shop.productlist.BaseProductListFragment
import com.ralvevex.newapp12653.fragment.shop.subproduct.BaseIngredientsListFragment
import com.ralvevex.newapp12653.shop.ShopSteps.find
import com.ralvevex.newapp12653.shop.ShopSteps.findId
import com.ralvevex.newapp12653.shop.ShopSteps.screen
import com.ralvevex.newapp12653.shop.ShopSteps.shows
import com.ralvevex.newapp12653.shop.ShopSteps.state
import com.ralvevex.newapp12653.shop.ShopSteps.tap
import com.ralvevex.newapp12653.shop.ShopSteps.tapId
import com.ralvevex.newapp12653.shop.ShopSteps.toast
import com.ralvevex.newapp12653.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShopTest {

    /**
     * JUnit runs this before every test. It calls Backend.reset through ShopSteps.setUp, so
     * backend state read back later, such as the last entry of purchaseList, follows that reset
     * rather than an earlier test.
     */
    @Before
    fun setUp() = ShopSteps.setUp()

    /** From the drawer to the product list of a leaf category (Drinks -> Hot drinks). */
    private fun openHotDrinks(menu: MenuActivity) {
        AppDriver.openDrawerItem(menu, "Shop")
        // screen waits until AppDriver.currentFragment is of the given type, so the category texts
        // are looked for only once the categories fragment is current.
        screen<BaseShopCategoriesFragment>(menu)
        tap(menu, "Drinks")
        waitFor("the subcategories") { shows(menu, "Hot drinks") }
        tap(menu, "Hot drinks")
        screen<BaseProductListFragment>(menu)
        // screen only proves that the list fragment is current; waiting for a product name makes
        // sure its rows are shown before callers look for them.
        waitFor("the products") { shows(menu, "Cappuccino") }
    }

    /** Product details of the Cappuccino, put into the cart, then the cart through the shopping dialog. */
    private fun cappuccinoInCart(menu: MenuActivity) {
        openHotDrinks(menu)
        tap(menu, "Cappuccino")
        screen<BaseProductDetailsFragment>(menu)
        // An enabled add-to-cart button is taken as the sign that the product has loaded. The
        // lambda dereferences findId with !!, so the button must already be found here.
        waitFor("the product") { findId(menu, R.id.addToCartBtn)!!.isEnabled }
        // Adding opens the shopping dialog, which holds go_to_cart_btn. ShopSteps reaches it
        // because roots adds the window of each showing DialogFragment, and the reversed list
        // searches those dialog windows before the menu window.
        tapId(menu, R.id.addToCartBtn)
        tapId(menu, R.id.go_to_cart_btn)
        screen<BaseCartFragment>(menu)
    }

    /** From the cart to the checkout screen. */
    private fun checkout(menu: MenuActivity): BaseFinalizePurchaseFragment {
        cappuccinoInCart(menu)
        tapId(menu, R.id.checkout)
        return screen(menu)
    }

    /**
     * ShopSteps.type casts the found view to EditText without waiting, so the checkout screen must
     * already show each of these fields.
     */
    private fun fillBuyer(menu: MenuActivity) {
        ShopSteps.type(menu, R.id.first_name_et, "Ann")
        ShopSteps.type(menu, R.id.last_name_et, "Lee")
        ShopSteps.type(menu, R.id.phone_et, "+15550199")
        ShopSteps.type(menu, R.id.email_et, "ann@example.com")
        tapId(menu, R.id.agree_with_terms_cb)
    }

    /** SHOP lists the root categories; a category with subcategories lists them. */
    @Test
    fun shopCategoriesAndSubcategories() {
        val menu = AppDriver.startMenu()
        AppDriver.openDrawerItem(menu, "Shop")
        screen<BaseShopCategoriesFragment>(menu)
        waitFor("the root categories") { shows(menu, "Drinks") && shows(menu, "Food") && shows(menu, "Merch") }
        tap(menu, "Drinks")
        waitFor("the subcategories") { shows(menu, "Hot drinks") && shows(menu, "Cold drinks") }
        // find and shows count only views whose isShown is true, so Merch counts as gone once the
        // subcategory list has replaced the root list, even if its views still exist.
        assertFalse(shows(menu, "Merch"))
    }

    /** A leaf category lists its products; the wish mark of a product is stored on the server. */
    @Test
    fun productListAndWish() {
        val menu = AppDriver.startMenu()
        Screen.signIn(menu, "demo@example.com", "secret1")
        openHotDrinks(menu)
        assertTrue(shows(menu, "Green tea"))
        assertFalse(shows(menu, "Lemonade"))
        // The name label's parent is taken as the product row. The tap targets productPrice in it,
        // and tapView climbs from there to the nearest view with a click listener, so it reaches
        // whichever listener sits on productPrice or its closest parent.
        val row = find(menu, "Cappuccino")!!.parent as android.view.View
        ShopSteps.tapView(row.findViewById(R.id.productPrice))
        // The wish is checked on the backend, not on screen: the test expects the signed-in demo
        // account to be user 1 and Cappuccino to be product 101 in the backend data.
        waitFor("the wish on the server") { state("wishList").any { it.getInt("_userId") == 1 && it.getInt("_productId") == 101 } }
    }

    /**
     * Product details show the product; its sub-products are picked through their counters, at most
     * componentQuantity each; add to cart opens the shopping dialog and counts the cart.
     */
    @Test
    fun productDetailsSubProductsAddToCart() {
        val menu = AppDriver.startMenu()
        openHotDrinks(menu)
        tap(menu, "Cappuccino")
        screen<BaseProductDetailsFragment>(menu)
        // The price being shown is the sign that the product details have loaded.
        waitFor("the product") { shows(menu, "\$3.50") }
        tapId(menu, R.id.ingredientsContainer)
        screen<BaseIngredientsListFragment>(menu)
        // The sub-product row is the grandparent of the name label; its increase_button and
        // counter are looked up inside that row, so each sub-product's own controls are used.
        val shot = find(menu, "Extra shot")!!.parent.parent as View
        // Extra shot allows at most 2. The first two taps raise the counter to 1 and then 2; the
        // third is refused with the toast below and the counter stays at 2.
        repeat(3) { ShopSteps.tapView(shot.findViewById(R.id.increase_button)) }
        assertEquals("No more than 2 of this item", toast())
        assertEquals("2", shot.findViewById<TextView>(R.id.counter).text.toString())
        val cinnamon = find(menu, "Cinnamon")!!.parent.parent as View
        // One tap on Cinnamon counts as a free pick: it is shown as Free items chosen: 1 and
        // stored as a free count.
        ShopSteps.tapView(cinnamon.findViewById(R.id.increase_button))
        assertTrue(shows(menu, "Free items chosen: 1"))
        tapId(menu, R.id.addToCartBtn)
        waitFor("the shopping dialog") { findId(menu, R.id.continue_shopping_btn) != null }
        assertEquals(1, menu.productCartManager.count())
        // Maps each chosen component name to the pair (selectedNotFreeCount, selectedFreeCount):
        // Extra shot must be 2 to 0 and Cinnamon 0 to 1. single() also fails unless the cart holds
        // exactly one line.
        val picked = menu.productCartManager.cart().single().components.associate { it.productName to (it.selectedNotFreeCount to it.selectedFreeCount) }
        assertEquals(mapOf("Extra shot" to (2 to 0), "Cinnamon" to (0 to 1)), picked)
        tapId(menu, R.id.continue_shopping_btn)
        screen<BaseShopCategoriesFragment>(menu)
        // Rebuilds the options menu before cart_counter is read; the wait then retries until the
        // counter reads 1.
        menu.invalidateOptionsMenu()
        waitFor("the cart counter") { (findId(menu, R.id.cart_counter) as? android.widget.TextView)?.text?.toString() == "1" }
    }

    /** A product with variants asks for its options before the cart; the picked variant sets the price. */
    @Test
    fun productOptionsPicked() {
        val menu = AppDriver.startMenu()
        AppDriver.openDrawerItem(menu, "Shop")
        tap(menu, "Merch")
        tap(menu, "Cafe T-shirt")
        screen<BaseProductDetailsFragment>(menu)
        waitFor("the product") { findId(menu, R.id.addToCartBtn)!!.isEnabled }
        tapId(menu, R.id.addToCartBtn)
        // The variant product does not go straight to the cart: the option picker opens first and
        // must show the value L.
        waitFor("the option picker") { findId(menu, R.id.confirmPickBtn) != null && shows(menu, "L") }
        tap(menu, "L")
        // Inside the picker list, the first ImageView with id button is tapped. ShopSteps.all
        // yields only shown views, so hidden ones are skipped.
        val picker = findId(menu, R.id.pickerValuesRecycler) as android.view.ViewGroup
        ShopSteps.tapView(ShopSteps.all(picker).first { it.id == R.id.button && it is android.widget.ImageView })
        tapId(menu, R.id.confirmPickBtn)
        // The picked variant sets the price shown, $19.80, and the stored cart line must carry
        // variant id 2.
        waitFor("the price of the variant") { shows(menu, "\$19.80") }
        tapId(menu, R.id.addToCartBtn)
        waitFor("the shopping dialog") { findId(menu, R.id.go_to_cart_btn) != null }
        assertEquals(2, menu.productCartManager.cart().single().selectedDimension!!.id)
    }

    /** The cart lists the product with the total; checkout opens the checkout screen; removal empties it. */
    @Test
    fun cartRemoveAndCheckout() {
        val menu = AppDriver.startMenu()
        cappuccinoInCart(menu)
        assertTrue(shows(menu, "Cappuccino"))
        tapId(menu, R.id.checkout)
        screen<BaseFinalizePurchaseFragment>(menu)
        // Going back from checkout returns to the cart with the Cappuccino still in it, so removal
        // is tested on a cart that has been through checkout.
        menu.onBackPressed()
        screen<BaseCartFragment>(menu)
        // Deleting the only line empties the cart: the empty view appears, the manager counts 0
        // and the checkout button is no longer shown.
        tapId(menu, R.id.delete_option_iv)
        waitFor("the empty cart") { findId(menu, R.id.emptyContainer) != null }
        assertEquals(0, menu.productCartManager.count())
        assertFalse(findId(menu, R.id.checkout) != null)
    }

    /** A signed-in buyer has the cappuccino delivered and pays cash; the questions after it are answered. */
    @Test
    fun checkoutWithCashAndAnswerQuestions() {
        val menu = AppDriver.startMenu()
        Screen.signIn(menu, "demo@example.com", "secret1")
        checkout(menu)
        // For a signed-in buyer the last name is already filled in from the account. So this test
        // skips fillBuyer and only ticks the terms box.
        assertEquals("Miller", (findId(menu, R.id.last_name_et) as android.widget.TextView).text.toString())
        tapId(menu, R.id.deliver_to_home_btn)
        tap(menu, "City courier")
        // Picking the courier changes the total to $8.50, the same 8.5 that the stored purchase
        // must carry as its price.
        waitFor("the shipping price") { (findId(menu, R.id.total_price_tv) as android.widget.TextView).text.toString() == "\$8.50" }
        tapId(menu, R.id.agree_with_terms_cb)
        tapId(menu, R.id.confirm_purchase_btn)
        waitFor("the questions after the purchase") { shows(menu, "How was your order?") }
        (find(menu, "Great") as android.widget.RadioButton).performClick()
        val answer = findId(menu, R.id.questions_container) as android.view.ViewGroup
        (answer.getChildAt(3) as android.widget.EditText).setText("More oat milk")
        tapId(menu, R.id.send_button)
        waitFor("the questions to close") { !shows(menu, "How was your order?") }
        waitFor("the purchase to complete") { toast() == "Your purchase is completed" }
        // last() takes the newest stored purchase. The checks below tie it to user 1, the
        // Cappuccino, shipment provider 1 and the 8.5 total.
        val purchase = state("purchaseList").last()
        assertEquals(1, purchase.getInt("_userId"))
        assertEquals("Cappuccino", purchase.getJSONArray("products").getJSONObject(0).getString("name"))
        assertEquals(1, purchase.getJSONObject("delivery").getInt("shipmentProviderId"))
        assertEquals(8.5, purchase.getDouble("price"), 0.001)
        // single() requires exactly one stored answers entry; its answers must come in question
        // order, Great first and the typed text second.
        val answers = state("answers").single().getJSONArray("answers")
        assertEquals("Great", answers.getJSONObject(0).getString("answer"))
        assertEquals("More oat milk", answers.getJSONObject(1).getString("answer"))
        assertEquals(0, menu.productCartManager.count())
    }

    /** Paying by card opens the provider's page; its success link leads to the approved screen, then home. */
    @Test
    fun cardPaymentThroughWebPage() {
        val menu = AppDriver.startMenu()
        checkout(menu)
        fillBuyer(menu)
        // pay_card_btn picks card payment before confirming. Confirming opens WebPaymentFragment,
        // whose WebView is given the provider's page.
        tapId(menu, R.id.pay_card_btn)
        tapId(menu, R.id.confirm_purchase_btn)
        val web = screen<WebPaymentFragment>(menu)
        val webView = web.view!!.findViewById<WebView>(R.id.webView)
        // Robolectric's WebView records the URL it is asked to load without fetching it, so the
        // test reads lastLoadedUrl and fetches the page itself.
        val page = shadowOf(webView).lastLoadedUrl
        val purchase = state("purchaseList").last()
        // The purchase is stored before the page opens. Its provider type comes back as the string
        // 1, and the page URL must end with payment/ and the purchase id.
        assertEquals("1", purchase.getString("paymentProviderType"))
        assertTrue(page.endsWith("payment/" + purchase.getInt("id")))
        // Backend.call takes a path, so only the part after the colon and Backend.PORT is kept: a
        // URL ending in :PORT/payment/7 gives /payment/7.
        val html = Backend.call("GET", page.substringAfter(":${Backend.PORT}"))
        // The first href containing /success on the page is used as the success link; find()!!
        // fails the test if the page has none.
        val success = Regex("href=\"([^\"]*/success[^\"]*)\"").find(html)!!.groupValues[1]
        // The success link is requested on the backend first, then handed to the WebViewClient as
        // a WebView would on navigation. So the server has seen it before the app reacts, and the
        // status read later is 1.
        Backend.call("GET", success.substringAfter(":${Backend.PORT}"))
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, success)
        screen<WebPaymentApprovedFragment>(menu)
        tapId(menu, R.id.thanksBtn)
        waitFor("the purchase to complete") { toast() == "Your purchase is completed" }
        assertEquals(1, state("purchaseList").last().getInt("status"))
        assertEquals(0, menu.productCartManager.count())
    }

    /** Alipay answers unpaid: the purchase stays unpaid, the cart is kept and the buyer is told. */
    @Test
    fun alipayUnpaid() {
        val menu = AppDriver.startMenu()
        checkout(menu)
        fillBuyer(menu)
        tapId(menu, R.id.pay_card_btn)
        // Alipay is picked after card payment. With the PayTask stub, payV2 answers resultStatus
        // 6001 and never charges.
        tap(menu, "Alipay")
        tapId(menu, R.id.confirm_purchase_btn)
        // Any toast is awaited first and only then compared, so a different message fails the
        // assertion instead of timing out.
        waitFor("the payment answer") { toast() != null }
        assertEquals("The payment was cancelled", toast())
        val purchase = state("purchaseList").last()
        assertEquals("5", purchase.getString("paymentProviderType"))
        // Status 0 marks the purchase as unpaid, against 1 after the card success link; the
        // provider type comes back as the string 5.
        assertEquals(0, purchase.getInt("status"))
        assertTrue(AppDriver.currentFragment(menu) !is WebPaymentApprovedFragment)
        assertEquals(1, menu.productCartManager.count())
    }

    /** In the Substance look: its own checkout takes a guest's cash order. */
    @Test
    fun substanceCheckoutCash() {
        // Switches the backend's default app before startMenu, so the app opens in the Substance
        // look with its own catalog (Care, Face cream).
        Backend.call("POST", "/test/default-app?appId=12654")
        val menu = AppDriver.startMenu()
        AppDriver.openDrawerItem(menu, "Shop")
        tap(menu, "Care")
        tap(menu, "Face cream")
        // The safe call makes a button that is not yet on screen read as false instead of
        // throwing.
        waitFor("the product") { findId(menu, R.id.addToCartBtn)?.isEnabled == true }
        tapId(menu, R.id.addToCartBtn)
        tapId(menu, R.id.go_to_cart_btn)
        tapId(menu, R.id.checkout)
        // This look has its own checkout fragment. A guest buyer fills in the fields and confirms
        // with no payment button tapped.
        screen<SubstanceFinalizePurchaseFragment>(menu)
        fillBuyer(menu)
        tapId(menu, R.id.confirm_purchase_btn)
        waitFor("the purchase to complete") { toast() == "Your purchase is completed" }
        assertEquals("Face cream", state("purchaseList").last().getJSONArray("products").getJSONObject(0).getString("name"))
    }
}
