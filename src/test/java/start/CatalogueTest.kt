/*
 * Walks the catalogue from the shop tab: the Clothing list, adding and removing through a product
 * card, sorting, products opened by id, variations, a sale product and a review. Clicks go two
 * ways. tapRow finds classic views by text across all windows, and tap invokes a Compose node's
 * OnClick action; each is followed by a settle. Some tests edit the server's app data before
 * launch, so the app loads the changed settings. Results are read back from shown texts, the cart
 * held by ApiData, toasts and the bottom navigation badge.
 */
package start

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.core.os.bundleOf
import app.dalnerio.android.R
import app.dalnerio.android.network.ApiData
import app.dalnerio.android.ui.activities.HomeActivity
import app.dalnerio.android.ui.activities.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import profile.ProductDetailFragment

/** Shop → Clothing as a user goes: sorting the list, a variable product into the cart, a review. Native graphics draw the sort sheet's check icon. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CatalogueTest {
    private val run = AppRun()
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var home: HomeActivity

    @After
    fun stop() = run.stop()

    private fun windows() = AppRun.windows()

    private fun texts() = windows().flatMap { AppRun.texts(it) }

    /**
     * Depth-first, this returns the first shown view that passes test, cast unchecked to T, so a
     * wrong T only fails where the result is used.
     */
    private fun <T : View> find(view: View, test: (View) -> Boolean): T? = @Suppress("UNCHECKED_CAST") when {
        view.isShown && test(view) -> view as T
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), test) }
        else -> null
    }

    /** Clicks the shown text [label] (its clickable row), or the [target] beside it (a row's label and its control). */
    private fun tapRow(label: String, target: Int = 0) {
        // Windows are searched newest first, so a sheet or dialog on top wins over the same text
        // beneath it. With a target, that id is looked for under the label's parent; otherwise the
        // label's nearest clickable ancestor is clicked.
        val text = windows().reversed().firstNotNullOf { w -> find<TextView>(w) { it is TextView && it.text.toString() == label } }
        (if (target != 0) find<View>(text.parent as View) { it.id == target }!!
        else generateSequence<View>(text) { it.parent as? View }.first { it.isClickable }).performClick()
        run.settle(1500)
    }

    private fun tap(node: SemanticsNode, millis: Long = 1500) {
        // Runs the click action directly, with no touch event; the lookup throws if the node has
        // no OnClick.
        node.config[SemanticsActions.OnClick].action!!.invoke()
        run.settle(millis)
    }

    private fun openClothing() {
        home = run.launch(MainActivity::class.java) as HomeActivity
        home.selectBottomTab(1)
        run.settle(2000)
        tapRow("Clothing")
    }

    /**
     * The badge is the third text of the bottom navigation, reading "Cart" or "Cart (n)".
     */
    private fun badge() = AppRun.texts(home.mBinding.bottomNavigation)[2]

    @Test
    fun everySortReloadsTheListAndACardDownToZeroClearsTheBadge() {
        openClothing()
        // composeClicks lists the card first, then its clickable children; as the asserts show,
        // index 1 adds one to the cart and index 2 takes it back off.
        tap(AppRun.composeClicks("Classic Hoodie")[1], 300)
        assertEquals("Cart (1)", badge())
        tap(AppRun.composeClicks("Classic Hoodie")[2], 300)
        assertEquals(0, ApiData.getInstance().getCartProducts(context).size)
        assertEquals("Cart", badge())
        val names = listOf("Classic Hoodie", "Logo T-Shirt", "Denim Jacket")
        // Orders are indexes into names: low to high gives T-Shirt, Hoodie, Jacket; high to low
        // gives Jacket, Hoodie, T-Shirt; latest gives Jacket, T-Shirt, Hoodie.
        for ((option, order) in listOf("Sort by price: low to high" to listOf(1, 0, 2), "Sort by price: high to low" to listOf(2, 0, 1),
                "Sort by latest" to listOf(2, 1, 0))) {
            tap(AppRun.composeClicks("Sort by")[0])
            tap(AppRun.composeClicks(option)[0], 3000)
            // The option name is the assert message; only product names are kept from all windows'
            // texts, so their on-screen order is what gets compared.
            assertEquals(option, order.map { names[it] }, texts().filter { it in names })
        }
    }

    @Test
    fun withoutTheStoresSortOptionsTheBuiltInOnesSortTheList() {
        val settings = run.server.appData().getAsJsonArray("settings")
        // Removes the sort-order setting before launch, so the app has to offer its built-in
        // options; low to high must then give T-Shirt, Hoodie, Jacket.
        settings.remove(settings.first { it.asJsonObject["id"].asString == "woocommerce_default_catalog_orderby" })
        openClothing()
        tap(AppRun.composeClicks("Sort by")[0])
        tap(AppRun.composeClicks("Price low to high")[0], 3000)
        val names = listOf("Logo T-Shirt", "Classic Hoodie", "Denim Jacket")
        assertEquals(names, texts().filter { it in names })
    }

    /** A product opened by id alone (a cart line): a missing one leaves the screen up, a found one shows its rewards. */
    @Test
    fun aProductOpenedByIdShowsItsRewardsWhicheverAnswerComesFirst() {
        home = run.launch(MainActivity::class.java) as HomeActivity
        val crashes = mutableListOf<Throwable>()
        val thread = Thread.currentThread()
        val handler = thread.uncaughtExceptionHandler
        // Anything handed to this thread's uncaught-exception handler while the products load is
        // collected, and the list must stay empty; finally restores the old handler even if a step
        // throws.
        thread.setUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            for (id in listOf(999, 101)) {
                // Clearing the last viewed product makes each fragment load from its id alone,
                // first the missing 999, then 101.
                ApiData.getInstance().lastViewedProduct = null
                home.supportFragmentManager.beginTransaction().replace(R.id.container, ProductDetailFragment().apply { arguments = bundleOf("product_id" to id) }).commit()
                run.settle()
            }
        } finally {
            thread.uncaughtExceptionHandler = handler
        }
        assertEquals(listOf<Throwable>(), crashes)
        val detail = home.supportFragmentManager.findFragmentById(R.id.container) as ProductDetailFragment
        assertEquals("Purchase this product now and earn 45 points!", detail.binding.tvRewards.text.toString())
    }

    @Test
    fun aProductOpensWhenTheStoreSetsNoLoginModuleFlag() {
        // The flag is removed outright, so the product must open with the key absent.
        run.server.appData().getAsJsonObject("default").getAsJsonObject("theme").getAsJsonObject("app_settings")
            .getAsJsonObject("general_settings").remove("disable_login_signup_module")
        openClothing()
        tap(AppRun.composeClicks("Classic Hoodie")[0], 3000)
        assertTrue(texts().contains("Add to cart"))
    }

    @Test
    fun aVariableProductGoesInAsTheChosenVariation() {
        openClothing()
        tap(AppRun.composeClicks("Logo T-Shirt")[0], 3000)
        val detail = home.supportFragmentManager.findFragmentById(R.id.container) as ProductDetailFragment
        detail.binding.btnAddCart.performClick()
        // Adding with nothing chosen is refused, and the toast names Size.
        assertEquals("Please choose: Size", ShadowToast.getTextOfLatestToast())
        for ((attribute, option) in listOf("Size" to "M", "Color" to "Blue")) {
            // Each attribute row opens its option list, and then the radio button beside the
            // option's label is clicked.
            tapRow(attribute, R.id.rl_variation_value)
            tapRow(option, R.id.radio_button)
        }
        assertTrue(texts().containsAll(listOf("M", "Blue", "$16.00", "$20.00", "In stock", "Add to cart")))
        detail.binding.ivAddQuantity.performClick()
        detail.binding.btnAddCart.performClick()
        run.settle(1000)
        val line = ApiData.getInstance().getCartProducts(context).single()
        // A single cart line: the id as an Int, the variation id as a String, the chosen options
        // joined with a comma, and the quantity of 2 (one raise from 1) as a String.
        assertEquals(listOf(1034, "1034", "M, Blue", "2"), listOf(line.id, line.variationId, line.attributes, line.quantity))
        assertEquals("Cart (1)", badge())
    }

    @Test
    fun aViewedSaleProductShowsItsDiscountInTheEmptyCartsRecentList() {
        home = run.launch(MainActivity::class.java) as HomeActivity
        home.selectBottomTab(1)
        run.settle(2000)
        tapRow("Shoes")
        tap(AppRun.composeClicks("Canvas Sneakers")[0], 3000)
        // The cart tab is found by item type, not by position; with the cart empty, its recent
        // list shows the sneakers just viewed.
        home.selectBottomTab(home.bottomMenuItems.indexOfFirst { it?.item_type == "cart" })
        run.settle(2000)
        assertTrue(AppRun.texts(home.findViewById(R.id.rv_recent_products)).contains("20%"))
    }

    @Test
    fun aNewReviewUpdatesTheCountTheHistogramAndTheAverage() {
        openClothing()
        tap(AppRun.composeClicks("Classic Hoodie")[0], 3000)
        tapRow("See all reviews")
        // Two reviews averaging 4.5 sum to 9.
        assertTrue(texts().containsAll(listOf("4.5", "2 reviews")))
        tap(AppRun.composeClicks("Write a review")[0], 500)
        val form = (ShadowDialog.getLatestDialog() as AlertDialog)
        find<RatingBar>(form.window!!.decorView) { it is RatingBar }!!.rating = 4f
        find<EditText>(form.window!!.decorView) { it is EditText }!!.setText("Fits well.")
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        run.settle()
        val shown = texts()
        // A new 4 gives (9 + 4) / 3 = 4.33, shown as 4.3.
        assertTrue(shown.containsAll(listOf("4.3", "3 reviews", "Fits well.")))
        // The six texts after the count pair each star level with its count: 5 has 1, 4 has 2
        // counting the new review, and 3 has 0.
        assertEquals(listOf("5", "1", "4", "2", "3", "0"), shown.subList(shown.indexOf("3 reviews") + 1, shown.indexOf("3 reviews") + 7))
    }
}
