package app.dalnerio.repository

/**
 * Both endpoint and headers are passed per call, so the endpoint path is the caller's choice and
 * the caller's safeApiCall wraps the result.
 */
suspend fun ProductCategoryRepository.getCategories(endUrl: String) =
    api.getProductCategories(endUrl,buildHeaders())
