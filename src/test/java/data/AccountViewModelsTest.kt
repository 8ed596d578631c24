/*
 * Drives the account-side view models against the store server that StoreCase starts for each
 * test: login, reading and editing the profile, checkout with order paging, and the admin apps
 * list. Results come either through StoreCase.after, which waits on the main looper for a live
 * data value, or through page, which loads one paging result directly. Logged-in calls pass the
 * string that auth builds from a successful login.
 */
package data

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.dalnerio.android.network.response.ErrorBody
import app.dalnerio.listener.OrdersView
import app.dalnerio.listener.SearchListener
import app.dalnerio.paging.OrdersPagingSource
import app.dalnerio.repository.AddressRepository
import app.dalnerio.repository.LoginRepository
import app.dalnerio.repository.MyAppsPagingSource
import app.dalnerio.repository.MyAppsRepository
import app.dalnerio.repository.MyOrdersRepository
import app.dalnerio.repository.PaymentsRepository
import app.dalnerio.repository.ProfileRepository
import app.dalnerio.viewmodel.AddressViewModel
import app.dalnerio.viewmodel.MyOrdersViewModel
import app.dalnerio.viewmodel.LoginUserAuthCookiesJob
import app.dalnerio.viewmodel.LoginViewModel
import app.dalnerio.viewmodel.MyAppsViewModel
import app.dalnerio.viewmodel.PaymentsViewModel
import app.dalnerio.viewmodel.ProfileViewModel
import app.dalnerio.viewmodel.verifyUser
import app.network.api.Resource
import config.AppConstants
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AccountViewModelsTest : StoreCase() {

    @Test
    fun accountLogsInThenReadsAndEditsTheProfile() {
        // auth joins the login's token type and access token with a space; that string is the
        // token argument of every call below.
        val token = auth(success(login("jane@store.test", "secret123")))
        val url = urls.api_ams_wc_get_user_profile?.apiUrl!!
        val vm = ProfileViewModel(ProfileRepository(api))
        // The call runs inside after, which arms the observer first, so the value read is the one
        // this call produces.
        val profile = success(vm.profileLiveData.after { vm.launchProfileData(url, token) })
        assertEquals("Jane Doe" to "Austin", profile.name to profile.billing?.city)
        // Only first_name is sent, to the same profile url; the profile that comes back already
        // carries the new name.
        val edited = vm.editLiveData.after { vm.updateProfile(url, token, hashMapOf("first_name" to "Janet")) }
        assertEquals("Janet", success(edited).first_name)
    }

    @Test
    fun loginAndProfileResultsWaitForAScreenThatIsAway() {
        val token = auth(success(login("jane@store.test", "secret123")))
        // A lifecycle held at CREATED makes LiveData treat these observers as inactive, so values
        // are kept but not delivered until the state reaches STARTED.
        val screen = object : LifecycleOwner {
            override val lifecycle = LifecycleRegistry(this).apply { currentState = Lifecycle.State.CREATED }
        }
        val loginVm = LoginViewModel(LoginRepository(api))
        val address = AddressViewModel(AddressRepository(api))
        val seen = mutableListOf<Any?>()
        loginVm.verifyUserResult.observe(screen) { seen += it }
        loginVm.cookiesResult.observe(screen) { seen += it }
        address.userProfile.observe(screen) { seen += it }
        // The cookies job is run to completion on this thread before the other two calls start.
        runBlocking { LoginUserAuthCookiesJob(loginVm, "${v1}auth-cookies", token).execute() }
        address.getUserProfile(urls.api_ams_wc_get_user_profile?.apiUrl!!, token)
        loginVm.verifyUser("${v1}verify-user", "jane@store.test")
        // Idles the main looper every 5 ms until both the verify result and the profile hold a
        // value, for at most ten seconds.
        val end = System.currentTimeMillis() + 10_000
        while ((loginVm.verifyUserResult.value == null || address.userProfile.value == null) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // Moving to STARTED delivers each observed live data's latest value once, so seen gets one
        // entry per live data.
        screen.lifecycle.currentState = Lifecycle.State.STARTED
        // Three successes show that the cookies, verification and profile results all survived
        // while the screen was away.
        assertEquals(3, seen.count { it is Resource.Success<*> })
    }

    @Test
    fun wrongPasswordIsAFailure() {
        // A wrong password gives a Failure not flagged as network, carrying the server's 403
        // status and its message.
        assertEquals(Resource.Failure(false, 403, ErrorBody("The username or password you entered is incorrect.")),
            login("jane@store.test", "wrong"))
    }

    @Test
    fun checkoutCreatesAnOrderThatTheOrdersListShows() {
        val token = auth(success(login("sam@store.test", "passw0rd")))
        val pay = PaymentsViewModel(PaymentsRepository(api))
        // Two units of product 101 with the SAVE10 coupon; the server prices this order at 80.00.
        val body = hashMapOf<String, Any>("payment_method" to "cod", "line_items" to listOf(mapOf("product_id" to 101, "quantity" to 2)),
            "coupon_lines" to listOf(mapOf("code" to "SAVE10")))
        val order = success(pay.createOrderLiveData.after { pay.submitPayment("${v1}create-order", token, body) })
        assertEquals("processing" to "80.00", order.status to order.total)
        val repo = MyOrdersRepository(api)
        var empty: Boolean? = null
        val orders = MyOrdersViewModel(repo).apply {
            ordersUrl = urls.api_ams_wc_get_orders?.apiUrl!!
            authToken = token
            listener = object : OrdersView { override fun showNoOrders(showNoOrders: Boolean) { empty = showNoOrders } }
        }
        // The paging source is built from the view model's own fields, so it reads the orders as
        // the screen would.
        val page = OrdersPagingSource(repo, orders.ordersUrl, orders.params, orders.authToken, orders.listener).page()
        assertEquals(listOf(order.id), page.data.map { it.id })
        // The listener was told that the list is not empty.
        assertEquals(false, empty)
        // There is no next key because the single order fits in the first page of 20.
        assertNull(page.nextKey)
    }

    @Test
    fun adminAppsListWithTheTokenThenLogOut() {
        // The admin token is placed in AppConstants, as ConsoleLoginListener does, before any apps
        // call.
        AppConstants.adminToken = "admin-token-1"
        val repo = MyAppsRepository(api)
        val vm = MyAppsViewModel(repo).apply {
            searchListener = object : SearchListener {
                override fun onSearchSubmit(text: String) {}
                override fun onSearchCleared() {}
                override fun clearSearchInput() {}
            }
        }
        // The view model's default search text is used, so no search narrows the list.
        val page = MyAppsPagingSource(repo, vm.searchText, vm.searchListener).page()
        assertEquals(listOf("Dalnerio Store", "Dalnerio Outlet"), page.data.map { it.appName })
        // Logout only has to come back as Success.
        assertTrue(vm.logoutLiveData.after { vm.myAppsLogoutCoroutine() } is Resource.Success)
    }
}
