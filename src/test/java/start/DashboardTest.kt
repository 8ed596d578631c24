/*
 * Drives the home dashboard under Robolectric. Each test edits the JSON from run.server.appData(),
 * launches MainActivity and casts it to HomeActivity, then reads the texts of the dashboard
 * fragment's llContainer. The edit is usually made before launch, so the first load sees it. The
 * pull-to-refresh test edits after launch, so that only a reload picks the change up. The AppRun
 * is stopped after every test.
 */
package start

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.dalnerio.android.R
import app.dalnerio.android.network.ApiData
import app.dalnerio.android.ui.activities.HomeActivity
import app.dalnerio.android.ui.activities.MainActivity
import com.google.gson.JsonNull
import databinding.HomeBinding
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import profile.DashboardFragment

@RunWith(RobolectricTestRunner::class)
class DashboardTest {
    /**
     * JUnit creates a new test instance for each method, so every test gets its own AppRun.
     */
    private val run = AppRun()
    /**
     * This is the application context, used to read the saved cart and shared preferences.
     */
    private val context = RuntimeEnvironment.getApplication()

    @After
    fun stop() = run.stop()

    /**
     * The cast throws ClassCastException if the container holds another fragment, so a test fails
     * at once when the dashboard is not the shown screen.
     */
    private fun dashboard(home: HomeActivity) = home.supportFragmentManager.findFragmentById(R.id.container) as DashboardFragment

    /**
     * This is a depth-first, pre-order search that returns the first shown view with the id, or
     * null. Children of a hidden view are never shown either, so whole hidden subtrees yield
     * nothing.
     */
    private fun firstWithId(view: View, id: Int): View? = if (view.id == id && view.isShown) view
    else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { firstWithId(g.getChildAt(it), id) } }

    @Test
    fun sectionsRenderInTheirItemOrder() {
        // Setting the blog_categories section's item_order to the string "0" should move it to the
        // top, which is why the expected order starts with "Blog topics".
        run.server.appData().getAsJsonArray("dashboard").forEach {
            val section = it.asJsonObject
            if (section.get("item_type").asString == "blog_categories") section.addProperty("item_order", "0")
        }
        val home = run.launch(MainActivity::class.java) as HomeActivity
        val texts = AppRun.texts((dashboard(home).binding as HomeBinding).llContainer)
        val order = listOf("Blog topics", "Summer Sale", "Shop by category", "New arrivals", "On sale", "From the blog", "Latest posts", "Popular posts")
        // Filtering to the heading list keeps product and post names from disturbing the
        // comparison. A heading shown twice would also fail it.
        assertEquals(order, texts.filter { it in order })
        assertTrue(texts.containsAll(listOf("Denim Jacket", "Clothing", "Five ways to wear a denim jacket")))
        // This checks that the sale section's badge renders "20%".
        assertTrue("the sale badge shows its percentage", texts.contains("20%"))
    }

    @Test
    fun categoriesWithoutATextColourStillShowTheirNames() {
        val app = run.server.appData()
        // All three category text colour keys are removed from dashboard_style, so the names must
        // render with whatever colour the app falls back to.
        listOf("blog_categories_text_color", "categories_text_font_color", "categories_solid_text_color").forEach { app.getAsJsonObject("dashboard_style").remove(it) }
        // deepCopy lets the copy's style change without touching the original section. first
        // throws NoSuchElementException if no product_categories section exists.
        val textOnly = app.getAsJsonArray("dashboard").map { it.asJsonObject }.first { it.get("item_type").asString == "product_categories" }.deepCopy()
        // The copy uses product_categories_type 2 and is appended at the end of the dashboard
        // array.
        textOnly.getAsJsonObject("style").addProperty("product_categories_type", 2)
        app.getAsJsonArray("dashboard").add(textOnly)
        val home = run.launch(MainActivity::class.java) as HomeActivity
        val texts = AppRun.texts((dashboard(home).binding as HomeBinding).llContainer)
        assertTrue(texts.containsAll(listOf("News", "Style Guides")))
        // "Shoes" is expected twice: once from the original section and once from the type-2 copy.
        assertEquals(2, texts.count { it == "Shoes" })
    }

    @Test
    fun sectionsWithoutHeadingOrButtonTextColoursStillShow() {
        // mapNotNull skips sections without a style object. The keys are set to JsonNull rather
        // than removed, so they are present with null values.
        run.server.appData().getAsJsonArray("dashboard").mapNotNull { it.asJsonObject.getAsJsonObject("style") }.forEach { style ->
            listOf("section_heading_color", "section_heading_color_object", "section_button_text_color", "section_button_text_color_object")
                .forEach { style.add(it, JsonNull.INSTANCE) }
        }
        val home = run.launch(MainActivity::class.java) as HomeActivity
        val order = listOf("Blog topics", "Summer Sale", "Shop by category", "New arrivals", "On sale", "From the blog", "Latest posts", "Popular posts")
        // Both lists are sorted, so this checks that every heading appears, not their order.
        assertEquals(order.sorted(), AppRun.texts((dashboard(home).binding as HomeBinding).llContainer).filter { it in order }.sorted())
    }

    @Test
    fun addingFromACardFillsTheCartAndTheBadge() {
        val home = run.launch(MainActivity::class.java) as HomeActivity
        val root = (dashboard(home).binding as HomeBinding).llContainer
        // This clicks the first visible add-to-cart button on the dashboard. The !! fails the test
        // if none is shown.
        firstWithId(root, R.id.iv_add_to_cart)!!.performClick()
        run.settle(300)
        val cart = ApiData.getInstance().getCartProducts(context)
        assertEquals(1, cart.size)
        // The cart keeps quantity as a string.
        assertEquals("1", cart[0].quantity)
        assertTrue(AppRun.texts(home.mBinding.bottomNavigation).contains("Cart (1)"))
        // The plus button is looked up only after the first add. One click should raise the
        // quantity from "1" to "2".
        firstWithId(root, R.id.iv_plus)!!.performClick()
        run.settle(300)
        assertEquals("2", ApiData.getInstance().getCartProducts(context)[0].quantity)
    }

    @Test
    fun pullToRefreshFetchesTheDashboardAgain() {
        val home = run.launch(MainActivity::class.java) as HomeActivity
        // The label is changed after launch, so "Just in" can only appear if the refresh fetches
        // the dashboard again.
        run.server.appData().getAsJsonArray("dashboard").forEach {
            val section = it.asJsonObject
            if (section.get("item_type").asString == "new_products") section.addProperty("label", "Just in")
        }
        val binding = dashboard(home).binding as HomeBinding
        // This reads SwipeRefreshLayout's private mListener by reflection and calls onRefresh
        // directly, triggering the refresh without a swipe gesture. It depends on that field name
        // in the androidx class.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(binding.swipeRefresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        run.settle()
        val texts = AppRun.texts(binding.llContainer)
        assertTrue(texts.contains("Just in"))
        // A count of exactly one shows that the refresh replaces the sections rather than
        // appending a second set.
        assertEquals(1, texts.count { it == "Shop by category" })
    }

    @Test
    fun failedLoadWithNothingSavedShowsTheTimeoutImage() {
        val home = run.launch(MainActivity::class.java) as HomeActivity
        // commit writes synchronously, so the saved dashboard is gone before the reload.
        context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit().remove("dashboard_data").commit()
        // Stopping the run here makes the next dashboard fetch fail.
        run.stop()
        // Switching to tab 1 and back to tab 0 makes the dashboard load again, now with no saved
        // data and no server.
        home.selectBottomTab(1)
        home.selectBottomTab(0)
        run.settle()
        val binding = dashboard(home).binding as HomeBinding
        assertEquals(View.VISIBLE, binding.ivTimeout.visibility)
        assertEquals(View.GONE, binding.llContainer.visibility)
    }
}
