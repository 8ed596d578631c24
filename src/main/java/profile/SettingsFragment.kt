/*
 * The settings screen lists a language row and, only when termsUrl finds a terms page, a terms
 * row. Tapping index 0 opens the language screen; any other index opens the terms screen with that
 * URL. termsUrl builds the page address from the stored settings entry for the terms page id and
 * the site root taken from the default data's API base URL.
 */
package profile

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import app.dalnerio.android.R
import app.dalnerio.android.network.ApiData
import app.dalnerio.repository.SplashRepository
import app.dalnerio.viewmodel.ConsentViewModel
import app.network.api.ApiInterface
import auth.BaseFragment
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import databinding.FragmentSettingsBinding
import titlebar.TitleBarListener

/** Settings: the app's language and, when the store has one, its terms page. */
class SettingsFragment : BaseFragment<ConsentViewModel, FragmentSettingsBinding, SplashRepository>(), TitleBarListener {

    override fun getApplication(): Application = requireActivity().application

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) = FragmentSettingsBinding.inflate(inflater, container, false)

    override fun createRepository() = SplashRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun getViewModelClass() = ConsentViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.amsTitleBar.setTitleBarHeading(getString(R.string.settings))
        binding.amsTitleBar.setTitleBarListener(this)
        val terms = termsUrl(requireContext())
        // listOfNotNull drops the terms row when no URL exists, leaving only the language row.
        binding.settingView.setItems(listOfNotNull(getString(R.string.language), terms?.let { getString(R.string.terms_conditions) })) {
            // Index 1 exists only when terms is non-null, so the terms screen always receives a
            // URL.
            navigateTo(if (it == 0) LanguageFragment() else TermsConditionsFragment().apply { arguments = bundleOf("url" to terms) })
        }
    }

    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) = handleLeftButtonClick(button, this)
}

/** The store's terms page (WooCommerce's woocommerce_terms_page_id on its site), or null when it has none. */
fun termsUrl(context: Context): String? {
    // The setting value is turned into a string and a trailing ".0" is removed, so a numeric 42.0
    // becomes "42".
    val id = ApiData.getInstance().getSettingsData(context)?.firstOrNull { it.id == "woocommerce_terms_page_id" }?.value?.toString()?.removeSuffix(".0")
    // substringBefore returns the whole base URL when it does not contain "/wp-json".
    val site = ApiData.getInstance().getDefaultData(context).api_v1_baseurl?.substringBefore("/wp-json")
    // A null or empty id, or no base URL, gives null. Otherwise site and id 42 give
    // "<site>/?page_id=42".
    return if (id.isNullOrEmpty() || site == null) null else "$site/?page_id=$id"
}
