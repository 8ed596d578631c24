/*
 * A filter: an id, a label and its term values.
 */
package app.dalnerio.android.network.models.filterSort

data class FilterResponse(val id: String? = null, val label: String? = null, val values: List<FilterValue> = emptyList())

data class FilterValue(val term_id: Int = 0, val label: String? = null)
