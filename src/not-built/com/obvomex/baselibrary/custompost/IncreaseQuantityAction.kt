/*
 * Click handler that raises a product's quantity holder by one, reports the new value to the list
 * view, then stores it on the product.
 */
package com.obvomex.baselibrary.custompost

import kotlin.jvm.internal.Lambda
import products.Product
import q0.h1_2

class IncreaseQuantityAction(
    val quantity: h1_2<Int?>,
    val product: Product,
    val composeView: AMSProductListComposeView
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        val newQuantity = quantity.value!! + 1
        quantity.value = newQuantity

        // product.quantity is set only after this call, so the callback sees the new holder value
        // while the product still has its old quantity.
        AMSProductListComposeView.onQuantityChanged(
            composeView,
            product,
            quantity.value!!
        )
        product.quantity = quantity.value!!
    }
}
