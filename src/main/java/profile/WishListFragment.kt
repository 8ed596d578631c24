package profile

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.a_2
import androidx.viewbinding.ViewBinding
import app.dalnerio.android.R
import app.dalnerio.repository.ApiRepositoryThree
import app.dalnerio.viewmodel.StubViewModel
import databinding.WishListBinding
import auth.BaseFragment
import auth.BaseRepository
import app.network.api.ApiInterface

/**
 * Wish list screen built on BaseFragment; it only sets up its binding, view model class and
 * repository.
 */
class WishListFragment : BaseFragment() {

    override val application2: Application
        get() = requireActivity().application

    override val viewModelClass: Class<StubViewModel>
        get() = StubViewModel::class.java

    /**
     * Inflates without attaching to the container, so the fragment framework adds the view itself.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        return WishListBinding.bind(inflater.inflate(R.layout.fragment_wish_list, container, false))
    }

    /**
     * The repository takes the ApiInterface got from remoteDataSource; a different type fails the
     * cast.
     */
    override fun createRepository(): BaseRepository = ApiRepositoryThree(a_2.n(remoteDataSource) as ApiInterface)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }
}
