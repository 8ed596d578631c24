/*
 * Countries, each with a code, a name, an optional currency and a states list that defaults to
 * empty.
 */
package app.dalnerio.android.network.models.countries

class CountryData : ArrayList<CountryDataItem>()

data class CountryDataItem(
    val code: String = "",
    val name: String = "",
    val states: List<State> = emptyList(),
    val currency: String? = null,
    val currency_symbol: String? = null
)

data class State(val code: String = "", val name: String = "")
