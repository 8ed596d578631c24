/*
 * Reacts to a newly chosen value for one product attribute. It stores the value on the first
 * attribute whose name matches the shared reference, and replaces that name's pair in the
 * fragment's view model. It then refreshes the attribute adapter and, when validation passes,
 * matches the selection against the variation maps.
 */
package profile

import androidx.lifecycle.Observer
import app.dalnerio.android.network.models.asyncDashboard.Attribute
import kotlin.jvm.internal.Ref

class AttributeSelectionObserver(
    private val attributes: ArrayList<Attribute>,
    private val fragment: ProductDetailFragment,
    private val attributeName: Ref.ObjectRef<String>
) : Observer<String> {
    override fun onChanged(value: String) {
        val matchingAttr = attributes.filter { it.name == attributeName.element }
        if (matchingAttr.isNotEmpty()) {
            val attr = matchingAttr.first()
            attr.defaultSelectedValue = value
            fragment.apply {
                val existingAttrPair =
                    viewModel.attributePairs.filter { it.first == attr.name.toString() }
                if (existingAttrPair.isNotEmpty()) {
                    // Only the first pair with this name is removed before the new pair is added.
                    viewModel.attributePairs.remove(existingAttrPair[0])
                }
                viewModel.attributePairs.add(Pair(attr.name.toString(), value))
                attributeAdapter?.updateItems(viewModel.product.attributes!!)
                val attrMap = viewModel.validateAttributes(requireContext())
                if (attrMap.first) {
                    matchVariationAttributes(
                        0,
                        attrMap.third,
                        viewModel.variationMaps
                    )
                }
            }
        }
    }
}
