package profile

import app.dalnerio.android.network.models.countries.CountryDataItem
import kotlin.jvm.internal.Ref

/**
 * Reads the shared reference at call time, so changes to its element after construction affect
 * later matches.
 */
class CountryCodeMatcher2(private val targetCode: Ref.ObjectRef<String?>) : Function1<CountryDataItem, Boolean> {
    override fun invoke(it: CountryDataItem): Boolean {
        return it.code == targetCode.element
    }
}
