/*
 * Fetches related products through RelatedProductsFetch and stores safeApiCall's wrapped result in
 * ProductDetailsViewModel.relatedProducts, separate from the paged relatedProductsFlow.
 */
package app.dalnerio.viewmodel

import app.dalnerio.repository.RelatedProductsFetch
import auth.BaseRepository

internal class ProductRelatedProductsJob(
    private val viewModel: ProductDetailsViewModel,
    private val productId: String
) {
    suspend fun execute() {
        // Overwrites relatedProducts with the related products for productId.
        viewModel.relatedProducts.value = BaseRepository.safeApiCall {
            RelatedProductsFetch(
                viewModel.repository,
                endpoint = productId
            ).make()
        }
    }
}
