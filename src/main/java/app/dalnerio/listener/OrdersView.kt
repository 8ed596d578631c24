package app.dalnerio.listener

/** The orders list: told when the first page comes back empty. */
interface OrdersView {
    /**
     * true when there are no orders to show, false to show the list.
     */
    fun showNoOrders(showNoOrders: Boolean)
}
