/*
 * Walks the checkout on the home activity. Dashboard products go into the cart, where totals, a
 * coupon and reward redemption are checked, and then the address, shipping, payment and order
 * steps pass through their fragments. Every helper acts on the fragment in the container: it finds
 * shown views by id and settles after each tap, so the next lookup sees the new screen. home
 * launches lazily on first use, which lets a test change the server's shop or app data first. The
 * payment page is fed to the web view's client by hand, and the placed order is checked in its
 * details.
 */
package start

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dalnerio.android.R
import app.dalnerio.android.network.ApiData
import app.dalnerio.android.network.models.userProfile.Shipping
import app.dalnerio.android.ui.activities.HomeActivity
import app.dalnerio.android.ui.activities.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import profile.AddressFragment
import profile.CartFragment
import profile.LoginFragment
import profile.OrderDetailsFragment
import profile.ShippingDetailsFragment
import profile.TransactionFragment
import java.net.URL

/** Cart, rewards, checkout addresses, placing and paying an order, and its details, on the stand-in store. */
@RunWith(RobolectricTestRunner::class)
class CheckoutTest {
    private val run = AppRun()
    private val context = RuntimeEnvironment.getApplication()
    private val home by lazy { run.launch(MainActivity::class.java) as HomeActivity }

    @After
    fun stop() = run.stop()

    private fun shown() = home.supportFragmentManager.findFragmentById(R.id.container)!!
    private fun texts() = AppRun.texts(shown().requireView())
    /**
     * Collects every shown view carrying id, depth-first, and also searches inside parents that
     * don't match; tap and type use the first one.
     */
    private fun views(view: View, id: Int): List<View> = (if (view.id == id && view.isShown) listOf(view) else emptyList()) +
        (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it), id) } }.orEmpty()
    private fun tap(id: Int, millis: Long = 1500) = views(shown().requireView(), id).first().performClick().also { run.settle(millis) }
    /**
     * Sets the text directly, with no focus or key events.
     */
    private fun type(vararg fields: Pair<Int, String>) = fields.forEach { (id, text) -> (views(shown().requireView(), id).first() as TextView).text = text }
    /**
     * If no bottom item has the type, indexOfFirst gives -1.
     */
    private fun tab(type: String) = home.selectBottomTab(home.bottomMenuItems.indexOfFirst { it?.item_type == type }).also { run.settle(2500) }

    /** The row of [list] that shows [text]: its radio button is picked. */
    private fun pick(list: Int, text: String) {
        val rows = views(shown().requireView(), list).first() as RecyclerView
        // Only rows the RecyclerView has laid out are searched; a row matches when any of its
        // texts starts with text, so a label followed by a price still matches.
        val row = (0 until rows.childCount).map { rows.getChildAt(it) }.first { AppRun.texts(it).any { t -> t.startsWith(text) } }
        views(row, R.id.btn_radio).first().performClick()
    }

    /** Adds the first two products of the dashboard (Canvas Sneakers $48.00, Sunglasses $19.99) and opens the cart. */
    private fun twoInCart() {
        tab("home")
        repeat(2) { tap(R.id.iv_add_to_cart, 500) }
        tab("cart")
    }

    /** Signs in as jane@store.test from the cart's title bar. */
    private fun logIn() {
        tab("cart")
        (shown() as CartFragment).onRightButtonClick(com.obvomex.baselibrary.titlebar.AMSTitleBar.RightButton.SIGN_IN)
        run.settle(1000)
        val login = shown() as LoginFragment
        login.binding.loginView.email = "jane@store.test"
        login.binding.loginView.password = "secret123"
        login.onPrimaryAction()
        run.settle(4000)
    }

    /** From the address summary: flat rate shipping (shown with its cents), then [payment], and the order is placed. */
    private fun placeOrder(payment: String) {
        tap(R.id.ams_button, 2500)
        // The flat rate row must show its price with cents, as "$ 5.00".
        assertTrue(texts().any { it.startsWith("Flat rate") && it.contains("$ 5.00") })
        pick(R.id.shipping_methods_view, "Flat rate")
        tap(R.id.ams_button, 2500)
        pick(R.id.payment_methods_view, payment)
        tap(R.id.ams_button, 3000)
    }

    /** What the web view does on the payment page: loads it from the stand-in, then tells the page's client. */
    private fun loadPaymentPage(web: WebView) {
        // WebView under Robolectric loads nothing, so the page is fetched over HTTP for the server
        // to serve it, and then the client's start and finish callbacks are called in load order.
        val url = shadowOf(web).lastLoadedUrl
        URL(url).readText()
        web.webViewClient.onPageStarted(web, url, null)
        web.webViewClient.onPageFinished(web, url)
        run.settle(3000)
    }

    @Test
    fun cartTotalsFollowQuantitiesAndCouponAndEarnedPointsStayTheCartsOwn() {
        twoInCart()
        // $48.00 + $19.99 = $67.99.
        assertTrue(texts().containsAll(listOf("Subtotal", "$67.99", "Total")))
        tap(R.id.iv_plus)
        // One more of the first line adds $48.00: $67.99 + $48.00 = $115.99.
        assertTrue(texts().contains("$115.99"))
        // Back to one of each before the coupon.
        tap(R.id.iv_minus)
        tap(R.id.cv_apply_coupon)
        type(R.id.coupon_input to "SAVE10")
        tap(R.id.btn_apply, 2500)
        val texts = texts()
        // $67.99 − $10.00 = $57.99.
        assertTrue(texts.containsAll(listOf("$67.99", "Coupon", "-$10.00", "$57.99")))
        // 68 points matches the $67.99 subtotal rounded up, not the $57.99 left after the coupon.
        assertTrue(texts.any { it.contains("earn 68 Points") })
        tap(R.id.cv_apply_coupon)
        // With a trailing space, the same code still counts as already applied.
        type(R.id.coupon_input to "SAVE10 ")
        tap(R.id.btn_apply, 2500)
        assertEquals("Coupon Already Applied", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun redeemAsksAGuestToLogInAndEachTapShowsOnlyItsOwnResult() {
        twoInCart()
        tap(R.id.cv_redeem_rewards)
        assertTrue(shown() is LoginFragment)
        logIn()
        tab("cart")
        tap(R.id.cv_redeem_rewards, 2500)
        type(R.id.et_coupon to "9999")
        tap(R.id.btn_redeem_rewards, 2500)
        // 9999 points is refused with a toast.
        assertEquals("Please try again", ShadowToast.getTextOfLatestToast())
        // Clears the recorded toasts, so the count below covers only the second redeem.
        ShadowToast.reset()
        type(R.id.et_coupon to "200")
        tap(R.id.btn_redeem_rewards, 3000)
        assertEquals(0, ShadowToast.shownToastCount())
        assertTrue(shown() is CartFragment)
        // 200 points redeem as a $10.00 discount: $67.99 − $10.00 = $57.99, shown under Rewards.
        assertTrue(texts().containsAll(listOf("Rewards", "-$10.00", "$57.99")))
    }

    @Test
    fun redeemWithoutPartialRedemptionPrefillsTheMaximumPointsNotTheCartAmountInPoints() {
        // Changed before home is first used, so the login and the cart load it.
        run.server.shopData().getAsJsonObject("rewards").addProperty("wc_points_rewards_partial_redemption_enabled", "no")
        logIn()
        twoInCart()
        tap(R.id.cv_redeem_rewards, 2500)
        // The points field must hold 500, not the cart total turned into points.
        assertEquals("500", (views(shown().requireView(), R.id.et_coupon).first() as TextView).text.toString())
    }

    @Test
    fun checkoutAddressesOpenWhenTheLoginModuleAndUpdateProfileSettingsAreNotSet() {
        val appSettings = run.server.appData().getAsJsonObject("default").getAsJsonObject("theme").getAsJsonObject("app_settings")
        appSettings.getAsJsonObject("general_settings").remove("disable_login_signup_module")
        // Both keys are removed outright, so checkout must open with them absent.
        appSettings.getAsJsonObject("checkout_settings").remove("show_update_profile_toogle_on_checkout")
        logIn()
        twoInCart()
        tap(R.id.btn_checkout, 3000)
        assertTrue(shown() is AddressFragment)
    }

    @Test
    fun shippingFormChecksEveryFieldFollowsBillingWhenUntickedAndSavesTheStateCode() {
        twoInCart()
        tap(R.id.btn_checkout)
        type(R.id.et_first_name to "Gus", R.id.et_last_name to "Guest", R.id.et_email to "gus@guest.test", R.id.et_phone to "5550111",
            R.id.et_address_one to "1 Elm Street", R.id.et_city to "Dallas", R.id.et_postal to "75001", R.id.tv_country to "United States (US)", R.id.tv_state to "Texas")
        tap(R.id.ams_button)
        tap(R.id.ams_button)
        assertTrue(shown() is ShippingDetailsFragment)
        // After the two taps the screen is the shipping form, and its still-empty fields show
        // Required field.
        assertTrue(texts().contains("Required field"))
        type(R.id.et_first_name to "Ann", R.id.et_last_name to "Other", R.id.et_address_one to "9 Oak Road", R.id.et_city to "Austin",
            R.id.et_postal to "73301", R.id.tv_country to "United States (US)", R.id.tv_state to "Texas")
        tap(R.id.ams_button)
        assertTrue(shown() is AddressFragment)
        // Country and state are saved as codes: United States (US) becomes US and Texas becomes
        // TX.
        assertEquals(Shipping("9 Oak Road", "", "Austin", "", "US", "Ann", "Other", "73301", "TX"), ApiData.getInstance().getLocalShippingData(context))
        tap(R.id.iv_edit_shipping)
        // Unticks the different-address toggle, so saving makes shipping follow the billing fields
        // typed above.
        tap(R.id.iv_ship_diff_address, 300)
        tap(R.id.ams_button)
        assertEquals(Shipping("1 Elm Street", "", "Dallas", "", "US", "Gus", "Guest", "75001", "TX"), ApiData.getInstance().getLocalShippingData(context))
    }

    @Test
    fun bankTransferIsPaidOnThePaymentPageAndTheResultShowsTheEmptiedCart() {
        logIn()
        twoInCart()
        tap(R.id.btn_checkout, 3000)
        placeOrder("Direct bank transfer")
        loadPaymentPage(views(shown().requireView(), R.id.web_view).first() as WebView)
        assertTrue(shown() is TransactionFragment)
        assertTrue(texts().contains("Thank you"))
        assertEquals(0, ApiData.getInstance().getCartProducts(context).size)
        // A plain "Cart" label means the cart is empty again.
        assertTrue(AppRun.texts(home.mBinding.bottomNavigation).contains("Cart"))
    }

    @Test
    fun orderDetailsListEveryLineWithItsSubtotalDateAndShippingAddress() {
        logIn()
        twoInCart()
        tap(R.id.cv_apply_coupon)
        type(R.id.coupon_input to "SAVE10")
        tap(R.id.btn_apply, 2500)
        tap(R.id.btn_checkout, 3000)
        tap(R.id.iv_edit_shipping)
        type(R.id.et_first_name to "Jo", R.id.et_last_name to "Friend", R.id.et_address_one to "5 Pine Ave", R.id.et_city to "Houston",
            R.id.et_postal to "77001", R.id.tv_country to "United States (US)", R.id.tv_state to "Texas")
        // Saves the new shipping address before the order is placed.
        tap(R.id.ams_button, 2500)
        placeOrder("Cash on delivery")
        // The result screen's action leads to the orders list, whose first row is opened.
        tap(R.id.btn_action, 3000)
        views(shown().requireView(), R.id.rv_my_orders).first().let { (it as RecyclerView).getChildAt(0).performClick() }
        run.settle(1000)
        assertTrue(shown() is OrderDetailsFragment)
        val texts = texts()
        // $67.99 subtotal − $10.00 coupon + $5.00 flat rate = $62.99.
        assertTrue(texts.containsAll(listOf("Canvas Sneakers", "Sunglasses", "$67.99", "$10.00", "$62.99")))
        assertTrue(texts.any { it.contains("5 Pine Ave  Houston TX US 77001") })
        // The text after the Date label must read as a day, a month name, a four-digit year, a
        // comma and hh:mm.
        assertTrue(texts[texts.indexOf("Date") + 1].matches(Regex("\\d+ \\w+ \\d{4}, \\d\\d:\\d\\d")))
    }
}
