package auth

import config.ApiUrls
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/** Builds the Retrofit services. Store calls carry full URLs; relative paths go to the builder's admin API. */
class RemoteDataSource {
    /**
     * Each call builds its own client, so services share no connection pool. Connect and read each
     * time out after 30 s. Retrofit rejects a baseUrl that does not end in "/".
     */
    fun <Api> buildApi(api: Class<Api>, baseUrl: String = ApiUrls.adminApiUrl): Api {
        val client = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(api)
    }
}
