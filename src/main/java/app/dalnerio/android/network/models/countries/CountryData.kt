package app.dalnerio.android.network.models.countries

class CountryData : ArrayList<CountryDataItem>()

data class CountryDataItem(val code: String = "", val name: String = "", val states: List<State> = emptyList())

data class State(val code: String = "", val name: String = "")
