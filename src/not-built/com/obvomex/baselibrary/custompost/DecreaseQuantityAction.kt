/*
 * Click handler that lowers a product's quantity holder by one when it is above zero, then reports
 * the count and copies it onto the product.
 */
package com.obvomex.baselibrary.custompost

import kotlin.jvm.internal.Lambda
import products.Product
import q0.h1_2

class DecreaseQuantityAction(
    val quantity: h1_2<Int?>,
    val product: Product,
    val composeView: AMSProductListComposeView
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        // At 0 the value stays 0 but is still reported and written back, so this path never makes
        // the count negative.
        if (quantity.value!! > 0) {
            val newQuantity = quantity.value!! - 1
            quantity.value = newQuantity
        }

        AMSProductListComposeView.onQuantityChanged(
            composeView,
            product,
            quantity.value!!
        )
        product.quantity = quantity.value!!
    }
}
