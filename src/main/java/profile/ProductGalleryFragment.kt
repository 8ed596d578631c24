/*
 * Shows a full-screen product image gallery that is fed by the activity-scoped
 * ProductDetailViewModel's imageModel. On each emission it builds a ViewPager adapter and a
 * horizontal thumbnail RecyclerView adapter over the same images list. It then registers a
 * page-change callback, attaches a tab indicator and posts a runnable that selects the starting
 * image. A gallery setting decides whether the thumbnail strip or the tabs are visible. The bottom
 * bar is hidden when the view is created and shown again on back when the host is HomeActivity.
 * selectImage relies on an emission having created allProductImagesAdapter first.
 */
package profile

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.network.api.ApiInterface
import app.dalnerio.android.R
import app.dalnerio.android.network.ApiData
import app.dalnerio.android.network.models.asyncDashboard.Image
import app.dalnerio.android.network.models.defaultData.DefaultData
import app.dalnerio.android.network.models.productDetail.ProductDetailsImageModel
import app.dalnerio.android.ui.activities.HomeActivity
import app.dalnerio.repository.SplashRepository
import app.dalnerio.viewmodel.ConsentViewModel
import app.dalnerio.viewmodel.ProductDetailViewModel
import auth.BaseFragment
import auth.BaseRepository
import auth.ListAdapter
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.google.android.material.tabs.TabLayoutMediator
import databinding.FragmentGalleryBinding
import java.util.ArrayList

class ProductGalleryFragment : BaseFragment<ConsentViewModel, FragmentGalleryBinding, BaseRepository>() {
    companion object {
        /**
         * Sets isSelected on every element of images in place, then hands that same list to the
         * thumbnail adapter. For example, position 2 in a four-image list leaves only index 2
         * true. The allProductImagesAdapter is lateinit, so calling this before the first
         * imageModel emission throws.
         */
        @JvmStatic
        fun selectImage(
            fragment: ProductGalleryFragment,
            position: Int,
            images: ArrayList<Image>,
        ) {
            // Exactly one image is marked selected, the one at position. A position outside the list leaves
            // every image unselected.
            var selected = false
            images.forEachIndexed { index, image ->
                selected = index == position
                image.isSelected = selected
            }
            fragment.allProductImagesAdapter.updateItems(images)
        }
    }

    override fun getApplication(): Application {
        return requireActivity().application
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentGalleryBinding {
        return FragmentGalleryBinding.inflate(inflater, container, false)
    }

    override fun createRepository(): BaseRepository {
        return SplashRepository(remoteDataSource.buildApi(ApiInterface::class.java))
    }

    override fun getViewModelClass(): Class<ConsentViewModel> {
        return ConsentViewModel::class.java
    }

    /**
     * Filled in onViewCreated from the ApiData singleton and read only there.
     */
    lateinit var defaultData: DefaultData
    /**
     * Scoped to the activity, so the fragment sees the same ProductDetailViewModel instance that
     * other fragments of that activity use.
     */
    private val sharedViewModel: ProductDetailViewModel by activityViewModels()
    /**
     * Each emission replaces this with the emitted list, and both adapters are built on that new
     * reference.
     */
    var images = ArrayList<Image>()
    lateinit var allProductImagesAdapter: ListAdapter<Image>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this fragment as lifecycle owner and enabled from the start, so it takes
        // over back presses while the fragment is active.
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {

                // Any failure is printed and swallowed, so the back press then does nothing
                // further.
                try {
                    if (requireActivity() is HomeActivity) {
                        (requireActivity() as HomeActivity).showBottomBar()
                        (requireActivity() as HomeActivity).removeFragment(this@ProductGalleryFragment)
                    } else {
                        requireActivity().supportFragmentManager.popBackStack()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }


    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (requireActivity() as? HomeActivity)?.hideBottomBar()
        // Hides the left button and the title.
        binding.amsTitleBar.leftButton = AMSTitleBar.LeftButton.NONE
        binding.amsTitleBar.setTitleVisibility(View.GONE)

        // Creates the shared ApiData instance if none exists yet, so the !! on the next line
        // cannot fail.
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        defaultData = ApiData.instance!!.getDefaultData(requireContext())
        // Thumbnail strip or tab indicator, depending on the gallery setting
        if (defaultData.theme?.app_settings.let { it?.product_settings }.let { it?.show_images_as_thumbnails_in_gallery } == null) {
            // A missing setting at any level of the chain falls back to showing the thumbnail
            // strip.
            binding.rvAllProductImages.visibility = View.VISIBLE
            binding.tabLayout.visibility = View.GONE
        } else {
            val showThumbnails = defaultData.theme?.app_settings.let { it?.product_settings }
                .let { it?.show_images_as_thumbnails_in_gallery }
            if (showThumbnails != null) {
                // Only the value 1 shows thumbnails. Any other number, for example 0, hides the
                // strip and shows the tabs instead.
                if (showThumbnails == 1) {
                    binding.rvAllProductImages.visibility = View.VISIBLE
                    binding.tabLayout.visibility = View.GONE
                } else {
                    binding.rvAllProductImages.visibility = View.GONE
                    binding.tabLayout.visibility = View.VISIBLE
                }
            }
        }

        // Bound to viewLifecycleOwner, so the observer stops when the view is destroyed, and a
        // recreated view gets a new one.
        sharedViewModel.imageModel
            .observe(viewLifecycleOwner, object : Observer<Any?> {
                override fun onChanged(value: Any?) {
                    // Throws ClassCastException for a null value or a value of any other type.
                    val data = value as ProductDetailsImageModel

                    images.clear()
                    images = data.imagesList

                    binding.viewPager.setAdapter(
                        ListAdapter(
                            R.layout.layout_item_gallery, images, GalleryImageBinder
                        )
                    )
                    binding.viewPager.registerOnPageChangeCallback(PagerPageChangeCallback(this@ProductGalleryFragment))
                    // Posted so the picked image is selected after the pager has laid out with the
                    // new adapter.
                    binding.viewPager.post(SelectImageRunnable(this@ProductGalleryFragment, data))

                    // The configure lambda is empty, so the tabs get no text or icon. They only
                    // mark the pages of the pager's adapter.
                    TabLayoutMediator(
                        binding.tabLayout,
                        binding.viewPager
                    ) { _, _ -> }
                        .attach()

                    binding.rvAllProductImages.layoutManager =
                        LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
                    // Assigning this here is what makes selectImage usable. Before the first
                    // emission the field is still uninitialised.
                    allProductImagesAdapter = ListAdapter(
                        R.layout.layout_item_secondary_gallery,
                        images,
                        ThumbnailBinder(this@ProductGalleryFragment)
                    )
                    binding.rvAllProductImages.adapter = allProductImagesAdapter

                }
            })

        binding.cvCancel.setOnClickListener(
            NavigationClickHandler(
                1, this
            )
        )
    }

}
