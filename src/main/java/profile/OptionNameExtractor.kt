/*
 * Function object that maps a multiple-option entry to its name.
 */
package profile

import app.dalnerio.android.network.models.checkoutFields.MultipleOptionData

object OptionNameExtractor : (MultipleOptionData) -> Any? {
    override fun invoke(option: MultipleOptionData): Any? = option.name
}
