/*
 * Shows a list of app languages and, after a confirmation bottom sheet, switches the app to the
 * chosen one. On view creation, languages come from getLanguages and are sorted by name. The one
 * whose name matches the "language" entry in CMS_SHARED_PREFERENCES is marked as checked, and the
 * list goes to LanguagesAdapter. Tapping a row stores it in selectedLanguage and opens the sheet.
 * Continue saves the choice, applies its code through AppUtils and relaunches the host activity.
 */
package profile

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dalnerio.android.R
import databinding.FragmentLanguageBinding
import app.dalnerio.android.network.models.customerLanguage.CustomerLanguageModel
import app.dalnerio.repository.SplashRepository
import app.dalnerio.viewmodel.ConsentViewModel
import app.rating.AppUtils
import adapters.LanguagesAdapter
import auth.BaseFragment
import auth.BaseRepository
import app.network.api.ApiInterface
import titlebar.TitleBarListener
import utils.getLanguages
import utils.saveLanguage
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.google.android.material.bottomsheet.BottomSheetDialog

class LanguageFragment : BaseFragment<ConsentViewModel, FragmentLanguageBinding, BaseRepository>(), Animation.AnimationListener,
    TitleBarListener {

    /**
     * Created once in onViewCreated and reused for every row tap; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var bottomSheetDialog: BottomSheetDialog
    /**
     * Null until a row is tapped; set by the adapter callback and read by the continue button.
     */
    @JvmField
    var selectedLanguage : CustomerLanguageModel
            ?= null

    companion object {

        const val DEFAULT_POSITION = 0
    }

    override fun getApplication(): Application {
        return requireActivity().application
    }

    override fun getViewModelClass(): Class<ConsentViewModel> {
        return ConsentViewModel::class.java
    }

    override fun createRepository(): BaseRepository {
        return SplashRepository(remoteDataSource.buildApi(ApiInterface::class.java))
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentLanguageBinding {
        return FragmentLanguageBinding.inflate(inflater, container, false)
    }

    override fun onSearchTextChanged(text: String) {

    }

    fun onBackPressed() {

    }

    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
        handleLeftButtonClick(button, this)
    }

    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {

    }

    fun onRefresh() {

    }

    override fun onAnimationStart(animation: Animation?) {

    }

    override fun onAnimationEnd(animation: Animation?) {

    }

    override fun onAnimationRepeat(animation: Animation?) {

    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (binding as FragmentLanguageBinding).amsTitleBar.setTitleBarListener(this)

        (binding as FragmentLanguageBinding).amsTitleBar.setTitleBarHeading(resources.getString(R.string.language))


        bottomSheetDialog = BottomSheetDialog(requireContext())

        val languageList = getLanguages()

        // sortBy sorts the list in place, so getLanguages must return a mutable list; for example
        // "Spanish", "English" becomes "English", "Spanish".
        if(languageList.size > 1) {
            languageList.sortBy{ it.name }
        }

        val sharedPreference: SharedPreferences = requireContext().getSharedPreferences(
            "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE
        )
        // The "" default makes a missing key yield an empty string, which leaves the isChecked
        // flags from getLanguages untouched.
        val savedLanguage = sharedPreference.getString("language", "").toString()

        if (savedLanguage.isNotEmpty()) {
            for (language in languageList) {
                // Matches by name, not code, and overwrites every entry's flag, so only entries
                // with an equal name stay checked.
                language.isChecked = language.name == savedLanguage
            }
        }

        val languageAdapter = LanguagesAdapter(languageList, requireContext()) { language ->
            selectedLanguage = language
            // Each tap reinflates the sheet's layout, so fresh views get fresh listeners. If the
            // layout lacks iv_close or btn_continue, the !! calls below throw.
            bottomSheetDialog.setContentView(R.layout.language_confirmation_dialog)
            val ivCloseLanguage = bottomSheetDialog.findViewById<ImageView>(R.id.iv_close)
            val btnContinueLanguage = bottomSheetDialog.findViewById<TextView>(R.id.btn_continue)
            ivCloseLanguage!!.setOnClickListener {
                bottomSheetDialog.dismiss() // Close only the dialog
            }

            btnContinueLanguage!!.setOnClickListener {
                // Save selected language
                selectedLanguage?.let {
                    saveLanguage(requireContext(), it) // Save the language if not null
                }

                // Dismiss the dialog
         bottomSheetDialog.dismiss()

                // Falls back to Constants.ENGLISH_CODE when selectedLanguage or its code is null.
                AppUtils.setLanguage(selectedLanguage?.code ?: Constants.ENGLISH_CODE)

                // Finishing and then relaunching with the activity's own intent rebuilds the
                // screen after the language change.
                requireActivity().finish() // Finishes the current activity
                requireActivity().startActivity(requireActivity().intent) // Starts the activity again
            }
            bottomSheetDialog.show()
        }
        (binding as FragmentLanguageBinding).rvLanguage.apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            isNestedScrollingEnabled = true
            adapter = languageAdapter
        }

        // Runs on any dismissal: the close icon, continue, a swipe or an outside tap. As a result,
        // updateChecked refreshes the list even when the choice is abandoned.
        bottomSheetDialog.setOnDismissListener {
            languageAdapter.updateChecked()
        }
    }
}
