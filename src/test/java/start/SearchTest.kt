/*
 * Tests search through helpers that share the launched HomeActivity. openSearch launches the app
 * and taps "Search". search types into the first visible EditText and sends the search editor
 * action. click, search and back each wait with run.settle afterwards. shown() and screen() report
 * the fragment in R.id.container and its texts. Tests change product settings or store settings in
 * the app data before calling openSearch, so each launch reads them.
 */
package start

import android.content.Context
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import app.dalnerio.android.R
import app.dalnerio.android.ui.activities.HomeActivity
import app.dalnerio.android.ui.activities.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import profile.PostDetailFragment
import profile.ProductDetailFragment
import profile.ProductListFragment
import profile.SearchFragment
import profile.WebViewFragment
import java.net.URL

/**
 * The home title bar's Search: products by name with a kept history, or posts when the store searches posts. A found product
 * opens natively, or on the store's site when its settings say so; an external product's button opens its shop.
 */
@RunWith(RobolectricTestRunner::class)
class SearchTest {
    private val run = AppRun()
    /**
     * This is set only by openSearch. Helpers called before it throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var home: HomeActivity

    @After
    fun stop() = run.stop()

    private fun shown() = home.supportFragmentManager.findFragmentById(R.id.container)

    private fun screen() = AppRun.texts(home.findViewById(R.id.container))

    private fun click(text: String) {
        // This matches the full text of a visible TextView and throws NoSuchElementException if
        // none matches.
        AppRun.views(home.findViewById(R.id.container)).first { it is TextView && it.text.toString() == text && it.isShown }.performClick()
        run.settle(2000)
    }

    private fun search(term: String) {
        (AppRun.views(home.findViewById(R.id.container)).first { it is EditText && it.isShown } as EditText).run {
            setText(term)
            // Calling onEditorAction with IME_ACTION_SEARCH runs the field's editor-action
            // handling, just as the keyboard's search key would.
            onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        }
        run.settle(2000)
    }

    private fun back() {
        home.onBackPressedDispatcher.onBackPressed()
        run.settle(1500)
    }

    /**
     * This is the path default.theme.app_settings.product_settings in the app data. Every helper
     * call reads the live object, so edits land in what the next launch sees.
     */
    private fun productSettings() = run.server.appData().getAsJsonObject("default").getAsJsonObject("theme")
        .getAsJsonObject("app_settings").getAsJsonObject("product_settings")

    private fun openSearch() {
        // This relaunches the app on every call, which lets one test try two settings states.
        home = run.launch(MainActivity::class.java) as HomeActivity
        click("Search")
    }

    /** Searches the store for [term] from the home title bar and taps the card of [product]. */
    private fun openProduct(term: String, product: String) {
        openSearch()
        search(term)
        // This runs the OnClick semantics action of the first Compose node composeClicks returns
        // for the product name, instead of a touch event.
        AppRun.composeClicks(product, listOf(home.window.decorView))[0].config[SemanticsActions.OnClick].action!!.invoke()
        run.settle(3000)
    }

    /**
     * single() requires exactly one WebView in the shown fragment. The result is the last URL that
     * WebView loaded.
     */
    private fun loaded() = shadowOf(AppRun.views(shown()!!.requireView()).filterIsInstance<WebView>().single()).lastLoadedUrl

    @Test
    fun aProductSearchIsKeptInTheHistoryUntilRemoved() {
        openSearch()
        // The two-letter term leaves the search screen in place without opening results.
        search("ab")
        assertTrue(shown() is SearchFragment)
        search("shirt")
        assertTrue(shown() is ProductListFragment)
        assertTrue("Logo T-Shirt" in screen() && "Classic Hoodie" !in screen())
        back()
        // After going back, the history holds "shirt" once and no "ab", so the short term was not
        // kept.
        assertEquals(listOf("shirt"), screen().filter { it == "shirt" || it == "ab" })
        click("shirt")
        assertTrue(shown() is ProductListFragment && "Logo T-Shirt" in screen())
        back()
        (AppRun.views(home.findViewById(R.id.container)).first { it is TextView && it.text == "shirt" }.parent as View).findViewById<View>(R.id.iv_search_end).performClick()
        run.settle(500)
        assertFalse("shirt" in screen())
        back()
        click("Search")
        assertFalse("shirt" in screen())
        // The removal also reaches the saved productSearch preference.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getString("productSearch", "")!!.contains("shirt"))
    }

    @Test
    fun aProductSearchFollowsTheStoresDefaultSortingOrItsFallbackWhenUnset() {
        val settings = run.server.appData().getAsJsonArray("settings")
        val sorting = settings.first { it.asJsonObject["id"].asString == "woocommerce_default_catalog_orderby" }.asJsonObject
        // With price-desc, the hoodie is expected to list before the T-shirt.
        sorting.addProperty("value", "price-desc")
        openSearch()
        search("cotton")
        assertEquals(listOf("Classic Hoodie", "Logo T-Shirt"), screen().filter { it == "Classic Hoodie" || it == "Logo T-Shirt" })
        // The setting is removed entirely, so the second search runs with no default sorting and
        // must still list results.
        settings.remove(sorting)
        openSearch()
        search("shirt")
        assertTrue(shown() is ProductListFragment && "Logo T-Shirt" in screen())
    }

    @Test
    fun aPostSearchOpensTheMatchingPosts() {
        // A value of 0 switches product search off, so the same search box searches posts instead.
        productSettings().addProperty("show_product_search_bool", 0)
        openSearch()
        search("summer")
        assertTrue(shown() is PostDetailFragment)
        assertTrue("Our summer collection is here" in screen() && "How to pick running shoes" !in screen())
    }

    @Test
    fun theStoreSettingOpensProductsOnItsSiteAndAnExternalProductsButtonOpensItsShop() {
        openProduct("gift", "Gift Card")
        val detail = shown() as ProductDetailFragment
        // The external product's button carries its shop label rather than an add-to-cart text.
        assertTrue("Buy at the gift shop" in AppRun.texts(detail.binding.btnAddCart))
        detail.binding.btnAddCart.performClick()
        run.settle(1500)
        assertTrue(shown() is WebViewFragment)
        assertEquals("https://gifts.example/dalnerio-card", loaded())

        // A value of 1 sends a found product to the store's site. The expected URL is run.base
        // plus /product/ and the product slug.
        productSettings().addProperty("enable_web_view_interface_bool", 1)
        openProduct("hoodie", "Classic Hoodie")
        assertTrue(shown() is WebViewFragment)
        assertEquals("${run.base}/product/classic-hoodie", loaded())
        // This fetches the loaded URL over the network and checks the served page has the
        // product's description.
        assertTrue(URL(loaded()).readText().contains("A warm everyday hoodie"))
    }
}
