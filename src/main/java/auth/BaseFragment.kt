package auth

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.dalnerio.android.R
import app.dalnerio.android.ui.activities.HomeActivity
import com.obvomex.baselibrary.titlebar.AMSTitleBar

/**
 * Base of the app's screens: inflates the binding, builds the repository and a view model over it,
 * and moves between screens in the activity's `container`.
 */
abstract class BaseFragment<VM : ViewModel, B : ViewBinding, Repo : BaseRepository> : Fragment() {

    /**
     * Renamed so the property getter does not clash with the getBinding() below on the JVM.
     */
    @get:JvmName("binding")
    lateinit var binding: B
    lateinit var viewModel: VM
    val remoteDataSource = RemoteDataSource()

    fun getBinding(): B = binding

    abstract fun getApplication(): Application
    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): B
    abstract fun createRepository(): Repo
    abstract fun getViewModelClass(): Class<VM>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Set before anything reads binding. Reading it earlier throws
        // UninitializedPropertyAccessException.
        binding = createBinding(inflater, container)
        val repository = createRepository()
        // The first constructor taking exactly one parameter the repository fits wins. Otherwise
        // the no-argument constructor is used, which throws if the class has none. The provider is
        // scoped to this fragment, so a view model that already exists is returned and the new
        // repository goes unused.
        viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val withRepository = modelClass.constructors.firstOrNull {
                    it.parameterTypes.size == 1 && it.parameterTypes[0].isInstance(repository)
                }
                @Suppress("UNCHECKED_CAST")
                return (withRepository?.newInstance(repository) ?: modelClass.getConstructor().newInstance()) as T
            }
        })[getViewModelClass()]
        return binding.root
    }

    /**
     * reified lets callers write getService<Api>(). The service uses the admin API base URL.
     */
    inline fun <reified T> getService(): T = remoteDataSource.buildApi(T::class.java)

    /** Shows [fragment] on top of this one; back returns here. */
    fun navigateTo(fragment: Fragment) {
        // Needs the fragment to be attached, or parentFragmentManager throws. With addToBackStack,
        // back restores this fragment.
        parentFragmentManager.beginTransaction()
            .replace(R.id.container, fragment)
            .addToBackStack(null)
            .commit()
    }

    /** The title bar's left button: back or close leaves [fragment], menu opens the side menu. */
    fun handleLeftButtonClick(button: AMSTitleBar.LeftButton, fragment: Fragment) {
        // Any other button does nothing.
        if (button == AMSTitleBar.LeftButton.BACK || button == AMSTitleBar.LeftButton.CLOSE) {
            fragment.parentFragmentManager.popBackStack()
        } else if (button == AMSTitleBar.LeftButton.MENU) {
            (fragment.activity as? HomeActivity)?.openSideMenu()
        }
    }
}
