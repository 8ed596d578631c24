/*
 * A product category: id, name, parent id, count and an optional image.
 */
package app.dalnerio.android.network.models.productCategory

import app.dalnerio.android.network.models.asyncDashboard.Image

data class ProductCategoryResponse(
    val id: Int = 0,
    val name: String? = null,
    val parent: Int = 0,
    val count: Int = 0,
    val image: Image? = null
)
