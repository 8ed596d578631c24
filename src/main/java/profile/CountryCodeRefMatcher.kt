package profile

import app.dalnerio.android.network.models.countries.CountryDataItem
import kotlin.jvm.internal.Ref

/**
 * Reads the code from the Ref on each call, so changes to the Ref affect later matches.
 */
class CountryCodeRefMatcher(val codeRef: Ref.ObjectRef<String?>) : (CountryDataItem)->Boolean {
    override fun invoke(c: CountryDataItem): Boolean {
        return c.code == codeRef.element
    }
}
