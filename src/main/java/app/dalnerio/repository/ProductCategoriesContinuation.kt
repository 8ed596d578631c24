package app.dalnerio.repository

/**
 * Both endpoint and headers are passed per call, so the endpoint path is the caller's choice and
 * safeMpApiCall wraps the result.
 */
suspend fun ProductCategoryRepository.getAllCategories(endUrl: String) = safeMpApiCall{
    api.getAllCategories(endUrl,buildHeaders())
}
