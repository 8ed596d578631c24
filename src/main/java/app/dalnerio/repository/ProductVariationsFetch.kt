/*
 * Loads product variations with headers built without a token argument; through !!, a null API
 * result throws NullPointerException.
 */
package app.dalnerio.repository

import app.dalnerio.android.network.models.variations.VariationsData

class ProductVariationsFetch(private val repository: ProductDetailsRepository, private val endpoint: String) : ResponseCall {
    override suspend fun make(): VariationsData {
        val headers = repository.buildHeaders()
        return repository.apiInterface.getVariations(endpoint, headers)!!
    }
}
