/*
 * Opens a bottom sheet listing the options for the tapped variation attribute. Only options still
 * found in some stored variation map that matches every other chosen attribute pair are offered.
 * The list and the attribute's default value go to the shared view model before the sheet is
 * shown.
 */
package profile

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.dalnerio.android.R
import app.dalnerio.android.network.models.asyncDashboard.Attribute
import kotlin.jvm.internal.Ref

class AttributeClickListener(
    private val selectedLabelRef: Ref.ObjectRef<String>,
    private val labelView: TextView,
    private val fragment: ProductDetailFragment,
    private val variation: Attribute,
) : View.OnClickListener {
    override fun onClick(v: View) {
        val bottomSheet = VariationSelectionFragment()
        // The label text is written into the shared reference, so the caller sees which attribute
        // was tapped; it also becomes the sheet's title.
        selectedLabelRef.element = labelView.text.toString()
        val bundle = Bundle().apply {
            putString("title", selectedLabelRef.element)
        }
        bottomSheet.arguments = bundle

        var childOptions = arrayListOf<String>()
        val variations =
            fragment.viewModel.getVariationOnlyAttributes().filter { it.name == labelView.text.toString() }
        // If no attribute matches the label, childOptions stays empty and an empty list is
        // published.
        if (variations.isNotEmpty()) {
            val selectedAttribute = variations[0]
            if (fragment.viewModel.attributePairs.isNotEmpty()) {
                var filteredVariations: List<HashMap<String, Any>> = fragment.viewModel.variationMaps
                // Each chosen pair except the tapped attribute narrows the variation maps. With
                // pairs Color=Red and Size=M and "Size" tapped, only maps where Color is Red
                // remain.
                for ((label, value) in fragment.viewModel.attributePairs) {
                    if (label != labelView.text.toString()) {
                        filteredVariations = filteredVariations.filter { it[label] == value }
                    }
                }
                val optionsList = (selectedAttribute.options as ArrayList<String>).toMutableList()
                // And all options are tried for product in these filteredVariations and removed if not available
                for (option in optionsList.toMutableList()) {
                    if (!filteredVariations.any { it[labelView.text.toString()] == option }) {
                        optionsList.remove(option)
                    }
                }
                for (opt in optionsList) {
                    childOptions.add(opt)
                }
            } else {
                childOptions = selectedAttribute.options as ArrayList<String>
            }
        }
        // The options are published before the sheet is added, so the sheet can read them once it
        // starts.
        fragment.sharedViewModel.apply {
            variantOptions.value = Pair(
                childOptions, variation.defaultSelectedValue
            )
        }
        // Added over the product screen, like a sheet, so the screen keeps its state and observers.
        fragment.parentFragmentManager.beginTransaction().add(R.id.container, bottomSheet).addToBackStack(null).commit()
    }
}
