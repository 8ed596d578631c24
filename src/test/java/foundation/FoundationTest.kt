/*
 * Checks the app's building blocks without the store server. It covers how safeApiCall classifies
 * responses, how ApiData merges and edits cart lines and saves default data and settings, and how
 * AppUtils formats and parses money with the store's separators. It also checks that
 * EqualityOnlyHolder instances hash as equal. Responses come from a JDK HttpServer started for
 * each case on a free loopback port.
 */
package foundation

import org.robolectric.RuntimeEnvironment
import android.content.Context
import app.dalnerio.android.network.ApiData
import app.dalnerio.android.network.models.cart.CartProductItem
import app.dalnerio.android.network.models.settings.SettingsData
import app.dalnerio.android.network.models.settings.SettingsDataItem
import app.model.equality.EqualityOnlyHolder
import app.network.api.ApiInterface
import app.network.api.Resource
import app.rating.AppUtils
import auth.BaseRepository
import auth.RemoteDataSource
import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class FoundationTest {
    /**
     * The Robolectric application, whose storage ApiData reads and writes.
     */
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Port 0 picks a free port, and every path answers with the given status and body; the length
     * is the string's length, so bodies must be ASCII for it to match the bytes.
     */
    private fun serve(code: Int, body: String): HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { it.sendResponseHeaders(code, body.length.toLong()); it.responseBody.use { o -> o.write(body.toByteArray()) } }
        start()
    }

    private fun defaultDataFrom(url: String) = runBlocking {
        // The base url given here is not the one called, because getDefaultData receives the full
        // url.
        val api = RemoteDataSource().buildApi(ApiInterface::class.java, "http://127.0.0.1/")
        BaseRepository.safeApiCall { api.getDefaultData(url, mapOf()) }
    }

    @Test
    fun safeApiCallTurnsServerErrorBadBodyAndNoServerIntoFailures() {
        // An error status with a JSON body becomes a Failure not flagged as network, carrying the
        // status and the body's message.
        val error = serve(401, """{"code":"bad_client","message":"Unknown client"}""")
        val failure = defaultDataFrom("http://127.0.0.1:${error.address.port}/api/default") as Resource.Failure
        assertEquals(Resource.Failure(false, 401, app.dalnerio.android.network.response.ErrorBody("Unknown client")), failure)
        error.stop(0)

        // A 200 whose body is not JSON becomes a Failure with no code and no body, not flagged as
        // network.
        val bad = serve(200, "<html>not json</html>")
        assertEquals(Resource.Failure(false, null, null), defaultDataFrom("http://127.0.0.1:${bad.address.port}/api/default"))
        bad.stop(0)

        // The server has stopped, so the connection fails: a Failure flagged as network, again
        // with no code or body.
        assertEquals(Resource.Failure(true, null, null), defaultDataFrom("http://127.0.0.1:${bad.address.port}/api/default"))

        // A 200 with a JSON body gives Success with the parsed field.
        val ok = serve(200, """{"currency_symbol":"$"}""")
        val success = defaultDataFrom("http://127.0.0.1:${ok.address.port}/api/default") as Resource.Success
        assertEquals("$", success.value.currency_symbol)
        ok.stop(0)
    }

    @Test
    fun cartMergesSameLinesRemovesByPositionAndSetsQuantityById() {
        // The cart is cleared first, so lines left by another test do not change the counts.
        val apiData = ApiData.getInstance()
        apiData.clearCartProducts(context)
        apiData.addCartProduct(context, CartProductItem(id = 7, name = "Shirt", quantity = "1", price = "10", attributes = "Size: M"))
        // This line has the same id and attributes as the first one, so they merge: quantity 1 + 2
        // = 3, and the later price 9 is kept.
        apiData.addCartProduct(context, CartProductItem(id = 7, name = "Shirt", quantity = "2", price = "9", attributes = "Size: M"))
        // This line has the same id but other attributes, so it stays a separate line.
        apiData.addCartProduct(context, CartProductItem(id = 7, name = "Shirt", quantity = "1", price = "10", attributes = "Size: L"))
        apiData.addCartProduct(context, CartProductItem(id = 9, name = "Cap", quantity = "1", price = "5"))

        var cart = apiData.getCartProducts(context)
        // Lines come newest first, and a merged line keeps its place: Cap, then Size L, then the
        // merged Size M.
        assertEquals(listOf("Cap", "Shirt", "Shirt"), cart.map { it.name })
        assertEquals("3", cart[2].quantity)
        assertEquals("9", cart[2].price)

        // Removal is by position, and index 0 is the Cap.
        apiData.removeCartProduct(0, context)
        // With two lines for id 7, only the Size M line becomes 5, and the call reports true.
        assertTrue(apiData.setCartQuantityWithId(7, context, "5"))
        cart = apiData.getCartProducts(context)
        assertEquals(listOf("Size: L" to "1", "Size: M" to "5"), cart.map { it.attributes to it.quantity })
    }

    @Test
    fun savedDataReadsBack() {
        val apiData = ApiData.getInstance()
        // Default data is saved as raw JSON and read back parsed; the extra service key does not
        // stop the parse.
        apiData.saveDefaultData(context, """{"currency_symbol":"€","service":5}""")
        assertEquals("€", apiData.getDefaultData(context).currency_symbol)
        // Settings are saved as their Gson JSON and read back as a list.
        val settings = SettingsData().apply { add(SettingsDataItem("woocommerce_price_decimal_sep", ",")) }
        apiData.saveSettingsData(context, Gson().toJson(settings))
        assertEquals(",", apiData.getSettingsData(context)!![0].value)
    }

    @Test
    fun moneyIsFormattedAndParsedWithTheStoreSettings() {
        // Dot for thousands, comma for decimals and two decimal places.
        val settings = SettingsData().apply {
            add(SettingsDataItem("woocommerce_price_thousand_sep", "."))
            add(SettingsDataItem("woocommerce_price_decimal_sep", ","))
            add(SettingsDataItem("woocommerce_price_num_decimals", "2"))
        }
        // 1234.5 becomes 1.234,50, with the symbol in front.
        assertEquals("€1.234,50", AppUtils.formatPrice("1234.5", settings, "€"))
        // Parsing reverses it exactly: the symbol and the dots are dropped and the comma is read
        // as the point, giving 1234.5.
        assertEquals(1234.5, AppUtils.parseAmount("€1.234,50", settings, "€"), 0.0)
    }

    @Test
    fun equalHoldersGoIntoAHashSetAsOne() {
        // Two new holders count as one, so equals and hashCode both treat them as equal.
        assertEquals(1, hashSetOf(EqualityOnlyHolder(), EqualityOnlyHolder()).size)
    }
}
