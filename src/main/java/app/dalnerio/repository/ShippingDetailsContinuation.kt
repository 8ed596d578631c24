package app.dalnerio.repository

/**
 * The token is passed to buildHeaders; the body map is sent as given.
 */
suspend fun ShippingRepository.updateShippingDetails(url:String,token:String,body:HashMap<String,Any>) = safeMpApiCall {
    api.updateShippingDetails(url, buildHeaders(token),body)
}
