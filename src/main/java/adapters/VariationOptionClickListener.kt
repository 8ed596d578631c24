package adapters

import android.view.View
import android.widget.TextView
import profile.VariationSelectionFragment

/** An option row of the variation picker: the option becomes the chosen one and the picker closes. */
class VariationOptionClickListener(private val sheet: VariationSelectionFragment, kind: Int, private val option: TextView) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // The row's displayed text becomes the selected option before the picker is popped from
        // the back stack.
        sheet.variationViewModel.selectedOption.value = option.text.toString()
        sheet.parentFragmentManager.popBackStack()
    }
}
