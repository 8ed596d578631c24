/*
 * Builds a checkout form from the store's checkout fields. The fetch result is kept in fields, and
 * one input view is added per field into the billing, shipping or additional container. Every
 * input writes its value into its field's userInput through CheckoutFieldInputSetter. onContinue
 * checks the required fields and maps the entered values, by the suffix of each field name, into
 * Billing and Shipping. It saves these with the field data and opens ShippingFragment.
 */
package profile

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.viewModelScope
import app.dalnerio.android.R
import app.dalnerio.android.network.ApiData
import app.dalnerio.android.network.models.checkoutFields.CheckoutFieldData
import app.dalnerio.android.network.models.checkoutFields.CustomCheckoutField
import app.dalnerio.android.network.models.userProfile.Billing
import app.dalnerio.android.network.models.userProfile.Shipping
import app.dalnerio.repository.AddressRepository
import app.dalnerio.viewmodel.AddressViewModel
import app.dalnerio.viewmodel.CustomFieldsCoroutine
import app.network.api.ApiInterface
import app.network.api.Resource
import auth.BaseFragment
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import config.ApiUrls
import databinding.FragmentCheckoutFieldEditorBinding
import kotlinx.coroutines.launch
import titlebar.TitleBarListener
import utils.gone
import utils.showMessage
import utils.visible
import utils.visibleIf
import java.util.Calendar

/**
 * Checkout with the store's own checkout fields (checkout field editor plugin): billing, shipping
 * (when "ship to a different address" is ticked) and additional fields; continue saves the
 * addresses for the order and goes on to shipping.
 */
class CheckoutFieldEditorFragment : BaseFragment<AddressViewModel, FragmentCheckoutFieldEditorBinding, AddressRepository>(), TitleBarListener {
    /**
     * Chooses the shipping section in onContinue. While it is false, the billing fields also fill
     * the shipping address.
     */
    @JvmField var isChecked = false
    /**
     * Stays null until the first successful fetch, and onContinue does nothing before then.
     */
    private var fields: CheckoutFieldData? = null

    override fun getApplication() = requireActivity().application
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) = FragmentCheckoutFieldEditorBinding.inflate(inflater, container, false)
    override fun createRepository() = AddressRepository(remoteDataSource.buildApi(ApiInterface::class.java))
    override fun getViewModelClass() = AddressViewModel::class.java

    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) = handleLeftButtonClick(button, this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.amsTitleBar.setTitleBarHeading(getString(R.string.checkout))
        binding.amsTitleBar.setTitleBarListener(this)
        binding.amsButton.setButtonText(getString(R.string.continue_).uppercase())
        binding.amsButton.setOnClickListener { onContinue() }
        binding.checkboxImage.setOnClickListener {
            // The listener runs first, so the visibility set next reads the updated isChecked.
            MultiActionClickListener(1, this).onClick(it)
            binding.llShippingFields.visibleIf(isChecked)
        }
        binding.progressBar.visible()
        viewModel.checkoutFields.observe(viewLifecycleOwner) {
            binding.progressBar.gone()
            if (it is Resource.Success) {
                fields = it.value
                // Views are appended in the order the server lists the fields, one container per
                // section.
                it.value.billing.forEach { f -> addField(binding.llFields, f) }
                it.value.shipping.forEach { f -> addField(binding.llShippingFields, f) }
                it.value.additional.forEach { f -> addField(binding.llAdditionalFields, f) }
            }
        }
        // Launched in the view model's scope rather than the view lifecycle.
        viewModel.viewModelScope.launch { CustomFieldsCoroutine(viewModel, ApiUrls.apiV1BaseUrl + "checkout-fields")() }
    }

    /** One input per field type; each writes what is entered into the field's userInput. */
    private fun addField(parent: LinearLayout, field: CustomCheckoutField) {
        val ctx = requireContext()
        // For example, a required field labelled "Phone" gets the label "Phone *".
        val label = field.label.orEmpty() + if (field.required) " *" else ""
        parent.addView(when (field.type) {
            "checkbox" -> SwitchCompat(ctx).apply { text = label; setOnCheckedChangeListener(BooleanInputListener(CheckoutFieldInputSetter(field))) }
            "radio" -> RadioGroup(ctx).apply {
                field.options.orEmpty().forEach { addView(RadioButton(ctx).apply { text = it }) }
                // The listener receives the same options list used to create the buttons.
                setOnCheckedChangeListener(RadioSelectionListener(field.options.orEmpty(), CheckoutFieldInputSetter(field)))
            }
            "select", "country", "state" -> AutoCompleteTextView(ctx).apply {
                hint = label
                // The tag equals the field type, so the country watcher can find the "state" input
                // in the same container.
                tag = field.type
                // Country choices come from the stored billing countries' names, and every other
                // dropdown uses the field's own options.
                val options = if (field.type == "country") ApiData.getInstance().getBillingCountries(ctx).map { it.name } else field.options.orEmpty()
                setAdapter(ArrayAdapter(ctx, R.layout.layout_item_dropdown, options))
                setOnTouchListener(if (field.type == "state") StateDropDownTouchListener(this, this@CheckoutFieldEditorFragment) else DropDownTouchListener(this))
                addTextChangedListener(TextChangeWatcher { text ->
                    CheckoutFieldInputSetter(field)(text)
                    // A new country name looks up the country by exact name and stores its states
                    // in statesData. It then gives the state dropdown those state names. An
                    // unmatched name yields an empty state list.
                    if (field.type == "country") {
                        val states = ApiData.getInstance().getAllCountries(ctx).firstOrNull { it.name == text }?.states
                        viewModel.statesData = Pair(text, states)
                        parent.findViewWithTag<AutoCompleteTextView>("state")
                            ?.setAdapter(ArrayAdapter(ctx, R.layout.layout_item_dropdown, states.orEmpty().map { it.name }))
                    }
                })
            }
            "date" -> EditText(ctx).apply {
                hint = label
                // Not focusable, so no keyboard opens. A tap opens a date picker set to today.
                isFocusable = false
                setOnClickListener {
                    val now = Calendar.getInstance()
                    // The picked date goes through EditTextBinder to this EditText and to the
                    // field's userInput.
                    DatePickerDialog(ctx, DateSetListener(EditTextBinder(this, CheckoutFieldInputSetter(field))),
                        now[Calendar.YEAR], now[Calendar.MONTH], now[Calendar.DAY_OF_MONTH]).show()
                }
            }
            else -> EditText(ctx).apply { hint = label; addTextChangedListener(TextChangeWatcher(CheckoutFieldInputSetter(field))) }
        })
    }

    private fun onContinue() {
        val data = fields ?: return
        val ctx = requireContext()
        // Without the tick, billing fields stand in for shipping, so both addresses come from the
        // same inputs.
        val shippingFields = if (isChecked) data.shipping else data.billing
        (data.billing + shippingFields + data.additional).firstOrNull { it.required && it.userInput.isNullOrBlank() }
            ?.let { return showMessage("${it.label} is required") }
        val countries = ApiData.getInstance().getAllCountries(ctx)
        // Matches by name suffix: key "city" finds a field named like "billing_city". A missing
        // field gives "".
        fun value(section: List<CustomCheckoutField>, key: String) =
            section.firstOrNull { it.name?.endsWith("_$key") == true }?.userInput.orEmpty()
        // Countries are matched by display name, and the stored value is the country code when one
        // is found.
        fun country(section: List<CustomCheckoutField>) = countries.firstOrNull { it.name == value(section, "country") }
        // Uses the state's code when the state name is found under the country, and otherwise the
        // raw entered text.
        fun state(section: List<CustomCheckoutField>) =
            country(section)?.states?.firstOrNull { it.name == value(section, "state") }?.code ?: value(section, "state")
        val b = data.billing
        // Arguments are positional, so their order must match the Billing constructor.
        ApiData.getInstance().saveLocalBillingData(ctx, Billing(value(b, "address_1"), value(b, "address_2"), value(b, "city"),
            value(b, "company"), country(b)?.code ?: value(b, "country"), value(b, "email"), value(b, "first_name"),
            value(b, "last_name"), value(b, "phone"), value(b, "postcode"), state(b)))
        val s = shippingFields
        // Shipping takes no email or phone, unlike Billing.
        ApiData.getInstance().saveLocalShippingData(ctx, Shipping(value(s, "address_1"), value(s, "address_2"), value(s, "city"),
            value(s, "company"), country(s)?.code ?: value(s, "country"), value(s, "first_name"), value(s, "last_name"),
            value(s, "postcode"), state(s)))
        // The field data with its user inputs is saved before moving on to shipping.
        ApiData.getInstance().saveCheckoutFieldsData(ctx, data)
        navigateTo(ShippingFragment())
    }
}
