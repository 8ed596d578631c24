/*
 * Groups already-found views of the shipping details layout with a FrameLayout as root: the
 * address form's EditTexts, a set of TextInputLayouts, the country and state
 * AutoCompleteTextViews, a button, a title bar and a progress bar. Unlike the Java bindings it
 * neither inflates nor looks anything up; whoever constructs it must pass in each view.
 */
package databinding

import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.view.View
import androidx.viewbinding.ViewBinding
import com.google.android.material.textfield.TextInputLayout
import com.obvomex.baselibrary.button.AMSButtonView
import com.obvomex.baselibrary.titlebar.AMSTitleBar

/** View binding of layout fragment_shipping_details, built by ShippingDetailsFragment. */
class FragmentShippingDetailsBinding(
    val flRoot: FrameLayout, val amsButton: AMSButtonView, val titleBar: AMSTitleBar,
    val clShipDiffAddress: View, val clShippingFormParent: View,
    val etAddressOne: EditText, val etAddressTwo: EditText, val etCity: EditText, val etCompany: EditText,
    val etFirstName: EditText, val etLastName: EditText, val etPostal: EditText,
    val ivShipDiffAddress: ImageView, val progressBar: ProgressBar,
    val tilAddressOne: TextInputLayout, val tilCity: TextInputLayout, val tilCountry: TextInputLayout,
    val tilFirstName: TextInputLayout, val tilLastName: TextInputLayout, val tilPostal: TextInputLayout,
    val tilState: TextInputLayout, val tvCountry: AutoCompleteTextView, val tvState: AutoCompleteTextView,
) : ViewBinding {
    /**
     * getRoot returns flRoot unchanged, so the root passed in decides what a caller attaches or
     * displays.
     */
    override fun getRoot() = flRoot
}
