/*
 * Binds one option row: shows the entry text, checks the radio button only when the entry equals
 * the selection's second value, and attaches a click listener built from the fragment, 2 and the
 * name view.
 */
package profile

import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import adapters.VariationOptionClickListener
import app.dalnerio.android.R

class OptionRowBinder(private val selection: Pair<List<String>, String>, private val fragment: VariationSelectionFragment) :
    Function4<Int, String, List<String>, View, Unit> {
    override fun invoke(position: Int, entry: String, options: List<String>, itemView: View) {
        val tvOptionName: TextView = itemView.findViewById(R.id.tv_option_name)
        val radioButton: RadioButton = itemView.findViewById(R.id.radio_button)

        tvOptionName.text = entry
        // Uses exact string equality, so a case or whitespace difference leaves the row unchecked.
        radioButton.isChecked = entry == selection.second

        radioButton.setOnClickListener(VariationOptionClickListener(fragment, 2, tvOptionName))
    }
}
