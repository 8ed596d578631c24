/*
 * Fetches a product's variations and stores safeApiCall's wrapped result in
 * ProductDetailsViewModel.variations; getVariations passes its url in as productId, used as the
 * fetch endpoint.
 */
package app.dalnerio.viewmodel

import app.dalnerio.repository.ProductVariationsFetch
import auth.BaseRepository

internal class ProductVariationsJob(
    private val viewModel: ProductDetailsViewModel,
    private val productId: String
) {
    suspend fun execute() {
        viewModel.variations.value = BaseRepository.safeApiCall {
            ProductVariationsFetch(
                viewModel.repository,
                endpoint = productId
            ).make()
        }
    }
}
