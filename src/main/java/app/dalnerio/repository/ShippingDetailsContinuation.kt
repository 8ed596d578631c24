/*
 * Sends body to url through api.updateUserProfile, using headers built from token.
 */
package app.dalnerio.repository

suspend fun ShippingRepository.getShippingDetails(url:String,token:String,body:HashMap<String,Any>) =
    api.updateUserProfile(url, buildHeaders(token),body)
