/*
 * Fetches the user's apps with the given params, using buildAppsHeaders rather than buildHeaders.
 */
package app.dalnerio.repository

class FetchAppsContinuation(
    private val repository: MyAppsRepository,
    private val params : HashMap<String, Any>
) {
    suspend operator fun invoke()
    = repository.api.getUserApps(headers= repository.buildAppsHeaders(),params)
}
