package app.dalnerio.repository

import app.dalnerio.listener.SearchListener
import app.dalnerio.paging.ListPagingSource
import auth.BaseRepository
import myapp.AmsItem
import retrofit2.HttpException

/** The builder account's apps, searched by [searchText] (the search box text); a refused session is a load error. */
class MyAppsPagingSource(
    private val repository: MyAppsRepository,
    searchText: String,
    listener: SearchListener
) : ListPagingSource<AmsItem>(hashMapOf<String, Any>("search" to searchText)) {
    /**
     * A non-successful response throws HttpException, so it is never shown as an empty result; a
     * null body gives an empty last page.
     */
    override suspend fun fetch(query: HashMap<String, Any>) = BaseRepository.safeApiCall {
        // The continuation must return a response; a null result throws at the !!.
        FetchAppsContinuation(repository, query)()!!.let { response ->
            if (!response.isSuccessful) throw HttpException(response)
            // Only client_id, client_secret and app_name are kept from each entry.
            response.body()?.data.orEmpty().map { AmsItem(it.client_id, it.client_secret, it.app_name) }
        }
    }
}
