/*
 * Fills one variation row: the label shows the attribute name and the value shows its default
 * selection. Tapping the value row hands the label view, this attribute, the fragment and the
 * selected-value holder to AttributeClickListener. Every row filled by one renderer shares that
 * same holder.
 */
package profile

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import app.dalnerio.android.R
import app.dalnerio.android.network.models.asyncDashboard.Attribute
import kotlin.jvm.internal.Ref

class VariationItemRenderer(
    private val selectedValue: Ref.ObjectRef<String>,
    private val fragment: ProductDetailFragment
) : (Int, Attribute, List<Attribute>, View) -> Unit {

    override fun invoke(position: Int, variation: Attribute, items: List<Attribute>, view: View) {

        val labelView = view.findViewById(R.id.tv_variation_label) as TextView
        val valueRow = view.findViewById(R.id.rl_variation_value) as RelativeLayout
        val valueView = view.findViewById(R.id.tv_variation_value) as TextView

        // A missing name shows an empty label.
        labelView.text = when (variation.name) {
            is String -> variation.name.toString()
            else -> ""
        }

        valueView.text = variation.defaultSelectedValue

        valueRow.setOnClickListener(
            AttributeClickListener(selectedValue, labelView, fragment, variation)
        )
    }
}
