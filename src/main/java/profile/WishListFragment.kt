/*
 * Fills in the generic base fragment's hooks for the wish list screen. It names the view model
 * class and inflates the binding from the wish list layout, using the container without attaching
 * to it. It also builds the repository on the remote data source's API interface. onViewCreated
 * adds nothing beyond the base call.
 */
package profile

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.dalnerio.android.R
import app.dalnerio.repository.WishListRepository
import app.dalnerio.viewmodel.WishListViewModel
import databinding.FragmentWishListBinding
import auth.BaseFragment
import app.network.api.ApiInterface

class WishListFragment : BaseFragment<WishListViewModel, FragmentWishListBinding, WishListRepository>() {

    override fun getApplication(): Application = requireActivity().application

    override fun getViewModelClass(): Class<WishListViewModel> = WishListViewModel::class.java

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentWishListBinding {
        return FragmentWishListBinding.bind(inflater.inflate(R.layout.fragment_wish_list, container, false))
    }

    override fun createRepository(): WishListRepository = WishListRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }
}
