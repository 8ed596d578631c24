/*
 * Click handler that hands the product to the list view's secondary click action, if one is set.
 */
package com.obvomex.baselibrary.custompost

import kotlin.jvm.internal.Lambda
import products.FragmentSecondaryClickAction
import products.Product

class ProductClickAction(
    val composeView: AMSProductListComposeView,
    val product: Product?
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        // A null product throws here, before the action is read, even when no action is set.
        val product: Product = this.product!!
        val it: FragmentSecondaryClickAction? = composeView.secondaryClickAction
        if (it != null) {
            it.onProductClick(
                product
            )
        }
    }
}
