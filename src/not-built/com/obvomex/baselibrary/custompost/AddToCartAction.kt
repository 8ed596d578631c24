/*
 * Click handler that raises a product's quantity holder by one, passes 0 to cartUpdater.a, reports
 * the new count through onQuantityChanged, then copies that count onto the product.
 */
package com.obvomex.baselibrary.custompost

import kotlin.jvm.internal.Lambda
import products.Product
import q0.h1_2

class AddToCartAction(
    val quantity: h1_2<Int?>,
    val cartUpdater: o1.a_2,
    val product: Product,
    val composeView: AMSProductListComposeView
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        // A null quantity throws at the !! before anything is changed or reported.
        val newQuantity = quantity.value!! + 1
        quantity.value = newQuantity

        // Resets the cart updater to zero before reporting the new quantity.
        cartUpdater.a(0)

        AMSProductListComposeView.onQuantityChanged(
            composeView,
            product,
            quantity.value!!
        )
        product.quantity = quantity.value!!
    }
}
