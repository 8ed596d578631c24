/*
 * Callback for the sort sheet that reports the chosen option's label or a tap on close.
 */
package app.dalnerio.coupons

interface SortListener {
    fun onOptionSelected(optionTitle: String)
    fun onHeaderClicked()
}
