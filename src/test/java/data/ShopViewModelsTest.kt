/*
 * Drives the shop-side view models and paging sources against the store server that StoreCase
 * starts for each test. Covered flows are splash settings and dashboard, a category's products and
 * filters, a variable product's variations, coupons and countries in the cart, reward points, and
 * blog posts and pages. Endpoint urls come from the default data fetched before each test, through
 * urls and v1. Live data results are awaited with after and unwrapped with success, which fails
 * the test on any non-Success; paging sources load one page at a time through page.
 */
package data

import app.dalnerio.android.network.models.asyncDashboard.Value
import app.dalnerio.android.network.models.rewards.EffectiveRewardsDiscountModel
import app.dalnerio.android.network.models.rewards.LineItemsRewards
import app.dalnerio.listener.PagesListener
import app.dalnerio.listener.ProductListener
import app.dalnerio.paging.PagesPagingSource
import app.dalnerio.paging.PostListPagingSource
import app.dalnerio.paging.ProductListPagingSource
import app.dalnerio.repository.ProductDetailsRepository
import app.dalnerio.repository.ApplyCouponRepository
import app.dalnerio.repository.CategoryRepository
import app.dalnerio.repository.CartRepository
import app.dalnerio.repository.DashboardRepository
import app.dalnerio.repository.PageListRepository
import app.dalnerio.repository.PostListRepository
import app.dalnerio.repository.ProductListRepository
import app.dalnerio.repository.RewardsRepository
import app.dalnerio.repository.SplashRepository
import app.dalnerio.viewmodel.ApplyCouponViewModel
import app.dalnerio.viewmodel.CartViewModel
import app.dalnerio.viewmodel.CategoryViewModel
import app.dalnerio.viewmodel.ConsentViewModel
import app.dalnerio.viewmodel.PostListViewModel
import app.dalnerio.viewmodel.HomeViewModel
import app.dalnerio.viewmodel.PagesViewModel
import app.dalnerio.viewmodel.ProductDetailsViewModel
import app.dalnerio.viewmodel.ProductListViewModel
import app.dalnerio.viewmodel.RewardsViewModel
import app.dalnerio.viewmodel.checkCoupon
import app.dalnerio.viewmodel.getBlogCategories
import app.dalnerio.viewmodel.getEffectiveDiscount
import app.dalnerio.viewmodel.getFilterList
import app.dalnerio.viewmodel.getPointsSettings
import app.network.api.Resource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShopViewModelsTest : StoreCase() {

    @Test
    fun splashGetsDefaultDataSettingsAndDashboard() {
        // defaultData was already read in StoreCase's setup; this only checks what was read there.
        assertEquals("$", defaultData.currency_symbol)
        val vm = ConsentViewModel(SplashRepository(api))
        // Settings come back as id/value items, so the currency is found by its id.
        val settings = success(vm.resultLiveData.after { vm.getSettings(urls.api_ams_wc_get_all_settings?.apiUrl!!) })!!
        assertEquals("USD", settings.first { it.id == "woocommerce_currency" }.value)
        val home = HomeViewModel(DashboardRepository(api))
        // The dashboard only has to be non-empty.
        assertTrue(success(home.dashboard.after { home.asyncDashboardCall(urls.api_ams_wc_get_async_dashboard?.apiUrl!!) }).isNotEmpty())
    }

    @Test
    fun catalogueListsACategoryToItsEndAndItsFilters() {
        // Collects what the paging source hands to the listener, to compare with the page it
        // returns.
        val shown = ArrayList<Value>()
        val vm = ProductListViewModel(ProductListRepository(api)).apply {
            listener = object : ProductListener {
                override fun addProducts(countries: List<Value>?) { shown += countries.orEmpty() }
                override fun onLoadingChanged(isLoading: Boolean) {}
            }
            // this@ShopViewModelsTest selects the test's defaultData; a plain name inside apply
            // would resolve to the view model's own property.
            defaultData = this@ShopViewModelsTest.defaultData
            // categoryId holds a whole products url with the category query appended.
            categoryId = urls.api_ams_wc_get_products?.apiUrl + "?category=1"
            // Ascending menu order, with 20 as the limit.
            filterParams = hashMapOf("order" to "asc", "orderby" to "menu_order", "limit" to 20)
        }
        // filterEnabled is left at the view model's default.
        val page = ProductListPagingSource(vm.repository, vm.categoryId, vm.filterParams, vm.defaultData!!, vm.listener, vm.filterEnabled).page()
        assertEquals(listOf("Classic Hoodie", "Logo T-Shirt", "Denim Jacket"), page.data.map { it.name })
        // All three products fit in one page, so there is no next key.
        assertNull(page.nextKey)
        // The listener got exactly the page's products, in the same order.
        assertEquals(page.data, shown)
        val filters = vm.filterListResult.after { vm.getFilterList(urls.api_ams_wc_get_product_attributes_and_terms?.apiUrl!!) }
        // The attributes-and-terms call gives three filter entries.
        assertEquals(3, success(filters).size)
    }

    @Test
    fun productDetailLoadsAVariableProductAndItsVariations() {
        val vm = ProductDetailsViewModel(ProductDetailsRepository(api))
        val url = "${urls.api_ams_wc_get_product_details?.apiUrl}/103?timestamp=${System.currentTimeMillis()}"
        // The product is stored on the view model, because getVariationAttributes takes it
        // together with the variations below.
        vm.product = success(vm.productDetails.after { vm.getProductDetails(url) })
        assertEquals("Logo T-Shirt" to "variable", vm.product.name to vm.product.type)
        // Variations are requested under the product's own id, at most 100 per request.
        val variations = vm.variations.after { vm.getVariations(urls.api_ams_wc_get_products?.apiUrl + "/${vm.product.id}/variations?per_page=100") }
        var called = false
        // The callback only records that it ran; the result itself is read from variationMaps.
        vm.getVariationAttributes(vm.product, success(variations)) { called = true }
        assertTrue(called)
        // There is one map per variation, keyed by "ID" and by attribute names: four variations,
        // in this order.
        assertEquals(listOf(1031, 1032, 1033, 1034), vm.variationMaps.map { it["ID"] })
        // The fourth map holds size M and colour Blue.
        assertEquals("M" to "Blue", vm.variationMaps[3]["Size"] to vm.variationMaps[3]["Color"])
    }

    @Test
    fun cartChecksCouponsAndRefusesAnUnknownOne() {
        val vm = ApplyCouponViewModel(ApplyCouponRepository(api))
        val coupon = urls.api_ams_wc_get_coupon?.apiUrl
        // A known code returns a one-item list whose amount is 10.00.
        assertEquals("10.00", success(vm.couponsData.after { vm.checkCoupon("$coupon/SAVE10") }).single().amount)
        // An unknown code is a Failure carrying the server's 404 status and message.
        val failure = vm.couponsData.after { vm.checkCoupon("$coupon/NOPE") } as Resource.Failure
        assertEquals(404 to "Coupon \"NOPE\" does not exist!", failure.errorCode to failure.errorBody?.message)
        val cart = CartViewModel(CartRepository(api))
        // The countries call lists four countries.
        assertEquals(4, success(cart.countries.after { cart.getCountryAPI(urls.api_ams_wc_get_countries?.apiUrl!!) }).size)
    }

    @Test
    fun rewardsReadSettingsAndPriceRedeemedPoints() {
        val vm = RewardsViewModel(RewardsRepository(api))
        val settings = success(vm.rewardsLiveData.after { vm.getPointsSettings(urls.api_ams_wc_get_pr_settings?.apiUrl!!) })
        // The redeem ratio comes back as the server's raw string.
        assertEquals("100:5", settings.wc_points_rewards_redeem_points_ratio)
        val redeem = EffectiveRewardsDiscountModel("1", "200", listOf(LineItemsRewards("101", 1)))
        val discount = vm.discountsLiveData.after { vm.getEffectiveDiscount(urls.api_ams_wc_get_pr_effective_discount?.apiUrl!!, redeem) }
        // The discount comes back as a single item with the value 10.00.
        assertEquals("10.00", success(discount).single().effective_discount_value)
    }

    @Test
    fun blogAndPagesPageThroughToTheEnd() {
        val categories = CategoryViewModel(CategoryRepository(api))
        // Blog categories, posts and pages are reached through v1 paths rather than through the
        // versioned url table.
        val blog = categories.blogCategories.after { categories.getBlogCategories("${v1}blog-categories") }
        assertEquals(listOf("News", "Style Guides"), success(blog).map { it.name })
        // Two posts per page, so the three posts span two pages.
        val posts = PostListViewModel(PostListRepository(api)).apply { url = "${v1}posts"; filters = hashMapOf("per_page" to 2) }
        val first = PostListPagingSource(posts.repository, posts.url, posts.filters).page()
        // The first page has two posts and next key 2.
        assertEquals(2 to 2, first.data.size to first.nextKey)
        // A fresh paging source loads the key the first one returned, as an append would.
        val last = PostListPagingSource(posts.repository, posts.url, posts.filters).page(first.nextKey)
        assertEquals(1, last.data.size)
        // The last page has one post and no next key.
        assertNull(last.nextKey)
        val repo = PageListRepository(api)
        // object : PagesListener {} compiles only because none of the interface's members is
        // abstract.
        val pages = PagesViewModel(repo).apply { url = "${v1}pages"; listener = object : PagesListener {} }
        val page = PagesPagingSource(repo, pages.url, pages.params, pages.listener).page()
        // Page titles are read from title.rendered.
        assertEquals(listOf("About Us", "Shipping & Returns"), page.data.map { it.title.rendered })
    }
}
