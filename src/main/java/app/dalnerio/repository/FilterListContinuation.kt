/*
 * Fetches the filters for an id through the product list repository's API with its headers.
 */
package app.dalnerio.repository

class FilterListContinuation(
    private val repository: ProductListRepository,
    private val filterId: String
) {
    suspend operator fun invoke() =
        repository.apiInterface.getFilters(filterId,repository.buildHeaders())
}
