/*
 * Base class for the view-model tests. Before each test it starts a StoreServer, points ApiUrls at
 * it, builds the api and loads the default data; after each test it stops the server. The helpers
 * turn asynchronous live data and paging into plain values: after waits for a value, success
 * unwraps it, login and auth give a token, and page loads one page.
 */
package data

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.paging.PagingSource
import app.dalnerio.android.network.models.defaultData.DefaultData
import app.dalnerio.android.network.models.login.LoginData
import app.dalnerio.repository.LoginRepository
import app.dalnerio.repository.SplashRepository
import app.dalnerio.viewmodel.ConsentViewModel
import app.dalnerio.viewmodel.LoginViewModel
import app.network.api.ApiInterface
import app.network.api.Resource
import auth.RemoteDataSource
import config.ApiUrls
import config.AppConstants
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import standin.StoreServer

/** A stand-in store per test, the app pointed at it, and its default data read as the splash screen reads it. */
abstract class StoreCase {
    /**
     * Created with port 0; start returns the base url that every call is built from.
     */
    private val server = StoreServer(0)
    lateinit var api: ApiInterface
    lateinit var defaultData: DefaultData
    /**
     * Both getters read defaultData, so they work only after startStore has set it.
     */
    val urls get() = defaultData.api_version_info!!
    val v1 get() = defaultData.api_v1_baseurl!!

    @Before
    fun startStore() {
        val base = server.start()
        // The urls and the environment are set before the api is built from them.
        ApiUrls.wordpressBaseUrl = base
        ApiUrls.adminApiUrl = "$base/admin/api/"
        AppConstants.environment = "standin"
        api = RemoteDataSource().buildApi(ApiInterface::class.java)
        val splash = ConsentViewModel(SplashRepository(api))
        // The default data url is fixed; every other endpoint is taken from the default data's url
        // table.
        defaultData = success(splash.defaultDataLiveData.after { splash.getDefaultData("${ApiUrls.wordpressBaseUrl}/api/default") })
    }

    @After
    fun stopStore() = server.stop()

    /** The first non-null value the live data gets after [call], running the main looper until it comes. */
    fun <V> LiveData<V>.after(call: () -> Unit): V & Any {
        // armed stays false while observeForever delivers a value already held, so an earlier
        // value is not taken as this call's result.
        var armed = false
        var got: V? = null
        // Only the first value after arming is kept, and nulls are skipped.
        val keep = Observer<V> { if (armed && got == null) got = it }
        observeForever(keep)
        armed = true
        call()
        // Idles the main looper every 5 ms so posted values get delivered, for up to 20 seconds.
        val end = System.currentTimeMillis() + 20_000
        while (got == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        removeObserver(keep)
        // If nothing arrives within the limit, the test fails.
        return got ?: throw AssertionError("no value arrived")
    }

    /**
     * A Failure or null ends the test with a message showing what arrived.
     */
    fun <T> success(r: Resource<T>?): T = (r as? Resource.Success ?: throw AssertionError("expected Success, got $r")).value

    fun login(user: String, password: String): Resource<LoginData> =
        LoginViewModel(LoginRepository(api)).run { loginResult.after { performLogin("${v1}login", hashMapOf("username" to user, "password" to password)) } }

    /**
     * The token type and access token joined by a space, passed as the token of logged-in calls.
     */
    fun auth(l: LoginData) = "${l.token_type} ${l.access_token}"

    /**
     * Any result other than a Page, such as an Error, fails the test.
     */
    fun <T : Any> PagingSource<Int, T>.page(key: Int? = null, size: Int = 20) = runBlocking {
        // No key gives a Refresh load of the given size; a key gives an Append from that key;
        // placeholders are off in both.
        load(if (key == null) PagingSource.LoadParams.Refresh(null, size, false) else PagingSource.LoadParams.Append(key, size, false))
    }.let { it as? PagingSource.LoadResult.Page<Int, T> ?: throw AssertionError("expected a page, got $it") }
}
