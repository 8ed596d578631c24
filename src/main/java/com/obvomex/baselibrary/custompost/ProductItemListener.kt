package com.obvomex.baselibrary.custompost

import model.ProductItem

/** What the product list view reports to its screen. */
interface ProductItemListener {
    fun onItemClick(item: ProductItem)
    fun onHeaderClicked()
    /**
     * This receives only loaded items, each time the item count changes.
     */
    fun onProductsChanged(list: List<ProductItem>)
    fun onQuantityChanged(product: ProductItem, quantity: Int)
    fun showSortOptions()
    fun openFilter()
}
