/*
 * Predicate that matches a country item whose code equals the given code.
 */
package profile

import app.dalnerio.android.network.models.countries.CountryDataItem

class CountryCodeMatcher(val countryCode: String?) : (CountryDataItem) -> Boolean {
    override fun invoke(c: CountryDataItem): Boolean {
        return c.code == countryCode
    }
}
