/*
 * Shows one store product: an image pager, title, prices, stock label, ratings, HTML descriptions,
 * an attribute list, the SKU, reviews, a reward-points message, related products, and an
 * add-to-cart button with a quantity field. onViewCreated first reads the cached default data and
 * settings. It then binds a cached last-viewed product, or fetches one by the "product_id"
 * argument, and starts requests whose LiveData observers fill in the page as results arrive.
 * viewModel.product is the shared centre: observers replace it, bind methods read it, and
 * matchVariationAttributes rewrites its ids to point at the chosen variation. Adding to the cart
 * reads back on-screen state and fields such as rewardPoints and imageUrl, writes through ApiData,
 * then refreshes the badge and the activity-scoped cart model.
 */
package profile

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import coil.compose.AsyncImage
import kotlin.jvm.internal.Ref

import app.dalnerio.android.R
import app.dalnerio.android.network.ApiData
import app.dalnerio.android.network.models.asyncDashboard.Attribute
import app.dalnerio.android.network.models.asyncDashboard.Value
import app.dalnerio.android.network.models.cart.CartProductItem
import app.dalnerio.android.network.models.defaultData.DefaultData
import app.dalnerio.android.network.models.productDetail.ProductDetailsImageModel
import app.dalnerio.android.network.models.reviews.ReviewData
import app.dalnerio.android.network.models.rewards.RewardsData
import app.dalnerio.android.network.models.settings.SettingsData
import app.dalnerio.android.network.models.variations.VariationsData
import app.dalnerio.android.ui.activities.HomeActivity

import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.google.android.material.tabs.TabLayoutMediator

import ui.clicks.ActivityClickListener
import adapters.ProductPhotoAdapter
import app.network.api.ApiInterface
import app.network.api.Resource
import auth.BaseFragment
import auth.ListAdapter
import databinding.FragmentProductDetailsBinding
import app.dalnerio.listener.ProductListener
import logging.Logger
import postlist.AMSPostItem
import postlist.AMSPostListListener
import app.dalnerio.repository.ProductDetailsRepository
import style.AMSColorModel
import style.AMSGradient
import titlebar.TitleBarListener
import utils.fromHtml
import utils.gone
import utils.visible
import utils.visibleIf
import app.rating.AdLoader
import app.rating.AppUtils
import app.rating.FadeInEndListener
import app.dalnerio.viewmodel.CheckoutViewModel
import app.dalnerio.viewmodel.ProductDetailViewModel
import app.dalnerio.viewmodel.ProductDetailsViewModel
import java.net.URLEncoder

/**
 * Gets its binding, repository and view model through BaseFragment's hooks, and also receives
 * title bar, post list and product list callbacks. Of these callbacks, the title bar buttons,
 * onProductSelected and addProducts do work; the other overrides have empty bodies.
 */
class ProductDetailFragment : BaseFragment<ProductDetailsViewModel, FragmentProductDetailsBinding, ProductDetailsRepository>(),
    AMSPostListListener, TitleBarListener, ProductListener {

    /**
     * Id of the variation to preselect. When the cached product has a parent, this is the
     * product's own id; otherwise it is ams_default_variation_id. The variations observer binds
     * the variation with this id, and when no loaded variation carries it, nothing is bound.
     */
    var selectedVariationId = 0
    /**
     * Taken from the "woocommerce_cart_redirect_after_add" setting being "yes". When true,
     * addVariableProductToCart opens CartFragment instead of sliding in the bottom confirmation
     * view.
     */
    var redirectToCartAfterAdd = false
    /**
     * Set to true only when "woocommerce_enable_reviews" is the String "yes". The shown code has
     * no assignment back to false, so a later non-"yes" entry does not clear it.
     */
    var reviewsEnabled = false
    /**
     * Together with reviewsEnabled, decides whether bindProduct shows the small star bar and the
     * rating count.
     */
    var reviewRatingEnabled = false
    var variableProduct = false
    /**
     * The settings list. bindProduct and bindVariation unwrap it with !!, so it must be non-null
     * before either runs.
     */
    var settings: SettingsData? = null
    /**
     * Filled by the variations observer. matchVariationAttributes filters it, so calling that
     * method before variations load successfully throws UninitializedPropertyAccessException.
     */
    lateinit var variationsList: VariationsData
    /**
     * Assigned first thing in onViewCreated. Every fetch helper, bind method and the composable
     * read it, so none of them may run earlier.
     */
    lateinit var defaultData: DefaultData
    var attributeAdapter: ListAdapter<Attribute>? = null
    val selectedAttribute = Ref.ObjectRef<String>()
    /**
     * Points shown in the last rewards message; copied into the cart item on add. It keeps its
     * previous value, 0 at first, when the rewards message is empty or the request fails.
     */
    var rewardPoints = 0
    /**
     * Created in onViewCreated before any bindProduct call, because bindProduct pushes images into
     * it.
     */
    lateinit var adapter: ProductPhotoAdapter
    /**
     * URL of the first image: its medium size when non-empty, else its src. Stays empty when the
     * bound product has no images; addVariableProductToCart stores it on the cart item.
     */
    var imageUrl: String = ""
    /**
     * Value of the "woocommerce_stock_format" setting, passed to AppUtils.getStockStatus by both
     * bind methods.
     */
    var stockFormat: String = ""

    /**
     * Collects every page handed to addProducts. onProductSelected resolves tapped ids against it,
     * so a related item can only be opened once its page has arrived here.
     */
    val relatedProducts = ArrayList<Value>()

    /** Added to the window's observer while the view exists; removed in onDestroyView. */
    private val scrollListener = ScrollListener(this)

    /**
     * Inflates with attachToRoot set to false, leaving attachment to the caller.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentProductDetailsBinding {
        return FragmentProductDetailsBinding.inflate(inflater, container, false)
    }

    /**
     * The repository wraps an ApiInterface built by remoteDataSource; viewModel requests go
     * through it.
     */
    override fun createRepository(): ProductDetailsRepository {
        return ProductDetailsRepository(remoteDataSource.buildApi(ApiInterface::class.java))
    }

    fun onPreparePresenter() {}

    /**
     * Must match the first type argument of BaseFragment, which types the viewModel used
     * throughout.
     */
    override fun getViewModelClass(): Class<ProductDetailsViewModel> {
        return ProductDetailsViewModel::class.java
    }

    override fun getApplication(): Application {
        return requireActivity().application
    }

    /**
     * Being activity-scoped, values set here, such as imageModel before opening the gallery and
     * isError after an add, are shared with other fragments of the same activity.
     */
    val sharedViewModel: ProductDetailViewModel by activityViewModels() // Scoped to the Activity
    /**
     * refreshCart is called after each cart change, both here and from the companion's
     * updateCartItem.
     */
    val cartViewModel: CheckoutViewModel by activityViewModels() // Scoped to the Activity

    /**
     * The callback is registered with this fragment as its lifecycle owner, so the dispatcher uses
     * it only while the fragment is at least started and drops it when the fragment is destroyed.
     * Because it is created enabled, it takes every back press during that time.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Back presses go through HomeActivity when it hosts this fragment
        (activity as? ComponentActivity)?.onBackPressedDispatcher?.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                // requireActivity throws when the fragment is detached; that exception, like any
                // other here, is caught and printed, so the back press is swallowed.
                override fun handleOnBackPressed() {
                    try {
                        // A HomeActivity host removes this fragment through its own
                        // removeFragment. Any other host pops its fragment back stack instead.
                        if (requireActivity() is HomeActivity) {
                            (requireActivity() as HomeActivity).removeFragment(this@ProductDetailFragment)
                        } else {
                            requireActivity().supportFragmentManager.popBackStack()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * Pairs with the addOnScrollChangedListener call in onViewCreated, so each created view adds
     * the listener once and its destruction removes it once. Removal comes before super, while
     * requireActivity still returns the host.
     */
    override fun onDestroyView() {
        requireActivity().window.decorView.viewTreeObserver.removeOnScrollChangedListener(scrollListener)
        super.onDestroyView()
    }

    /**
     * Setup order matters. defaultData and settings load first because everything after reads
     * them. The cached product is bound before the settings loop, so that first bind sees the
     * default stockFormat and review flags. The details fetch started further down rebinds with
     * the values the loop set.
     */
    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both come from the ApiData singleton rather than from a request, so the screen can start
        // binding immediately.
        defaultData = ApiData.getInstance().getDefaultData(requireContext())
        settings = ApiData.getInstance().getSettingsData(requireContext())
        // The free-plan banner appears only when white_label_feature.status is exactly 0. A null
        // anywhere in the chain makes the comparison null == 0, which is false, so the banner is
        // hidden.
        if (defaultData.theme?.subscription_add_ons?.white_label_feature
                ?.status == 0
        ) {
            binding.rlFreePlan.visibility = View.VISIBLE
        } else
            binding.rlFreePlan.visibility = View.GONE

        binding.rlFreePlan.setOnClickListener(MultiClickListener(1, this))

        // A non-empty implementation_version other than "1" uses AdLoader.loadAds with the
        // "product_details" placement. A null, empty or "1" value takes the older ad path at the
        // end of this method instead, so exactly one of the two runs.
        val implementationVersion =
            defaultData.theme?.app_monetization?.implementation_version
        if (!implementationVersion.isNullOrEmpty() && implementationVersion != "1") {
            AdLoader(requireActivity()).loadAds(
                requireActivity(),
                defaultData,
                "product_details",
                binding.llAdTop,
                binding.llAdBottom
            )
        }

        // Marks loading on the activity-scoped model before any request starts.
        sharedViewModel.isLoading.value = true

        // A null link in the settings chain counts as 0, so the theme need not always
        // carry the login flag. When the flag is 1, the cart controls are hidden here and again
        // after every button update.
        val isLoginDisabled =
            defaultData.theme?.app_settings?.general_settings
                ?.disable_login_signup_module == 1
        if (isLoginDisabled) {
            binding.llCartCount.visibility = View.GONE
            binding.btnAddCart.visibility = View.GONE
        } else {
            binding.llCartCount.visibility = View.VISIBLE
            binding.btnAddCart.visibility = View.VISIBLE
        }

        // Tapping a photo opens the gallery when show_images_in_gallery is null or 1; any other
        // value, such as 0, ignores the tap. imageModel is set before navigateTo, so the position
        // and image list are on the shared model when the gallery opens.
        adapter = ProductPhotoAdapter(
            requireContext(),
            ArrayList(),
            defaultData
        ) { position, images ->
            if (defaultData.theme?.app_settings?.product_settings
                    ?.show_images_in_gallery == null
            ) {
                sharedViewModel.imageModel.value = ProductDetailsImageModel(position, images)
                navigateTo(ProductGalleryFragment())
            } else if (defaultData.theme?.app_settings?.product_settings
                    ?.show_images_in_gallery == 1
            ) {
                sharedViewModel.imageModel.value = ProductDetailsImageModel(position, images)
                navigateTo(ProductGalleryFragment())
            }
        }
        binding.viewPager.adapter = adapter

        // The empty configure lambda leaves each tab without text, so the mediator's tabs act as
        // one dot per pager page.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { _, _ -> }.attach()

        binding.ivBack.setOnClickListener(BackClickAction(0, this))
        binding.ivCart.setOnClickListener(OpenScreenClickListener(1, this))

        // lastViewedProduct is a pair: the product first, its origin second. When nothing is
        // cached, !! throws, and the catch fetches by the "product_id" argument instead, with 0
        // when the key is missing. An exception thrown inside bindProduct takes the same fallback.
        try {
            val data = ApiData.getInstance().lastViewedProduct!!
            viewModel.product = data.first
            viewModel.productOrigin = data.second
            bindProduct(viewModel.product)
        } catch (e: Exception) {
            // On this path the product arrives later through productDetails. Unless the view model
            // already holds one, isProductInitialized is false below, so reviews, variations and
            // related products are not set up for it.
            arguments?.let {
                fetchProductDetails(it.getInt("product_id", 0))
            }
        }

        // Title bar clicks arrive at onLeftButtonClick and onRightButtonClick through the listener
        // set next.
        binding.amsTitleBar.setRightIconVisibility(View.GONE)
        binding.amsTitleBar.setTitleBarListener(this)

        arguments?.let {
            try {
                // With "fromBottom" true, the left button becomes MENU when HomeActivity has a
                // menu enabled, and NONE otherwise. In any other host the cast throws, the
                // exception is printed, and the left button keeps its default.
                if (it.containsKey("fromBottom") && it.getBoolean("fromBottom")) {
                    if ((requireActivity() as HomeActivity).isMenuEnabled()) {
                        binding.amsTitleBar.leftButton = AMSTitleBar.LeftButton.MENU
                    } else {
                        binding.amsTitleBar.leftButton = AMSTitleBar.LeftButton.NONE
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Each setting is checked against five ids, and only String values are used. When an id
        // appears twice, the later entry wins for every id except reviews, which can only be
        // switched on.
        settings?.forEach {
            if (it.id == "woocommerce_enable_reviews") {
                if (it.value is String && it.value == "yes") {
                    reviewsEnabled = true
                }
            } else if (it.id == "woocommerce_enable_review_rating") {
                // Unlike the reviews flag, this assignment runs for any value. A non-String value
                // or anything but "yes" sets the flag to false.
                reviewRatingEnabled = it.value is String && it.value == "yes"
            } else if (it.id == "woocommerce_stock_format") {
                if (it.value is String) {
                    stockFormat = it.value
                }
            } else if (it.id == "woocommerce_review_rating_verification_required") {
                // "no" shows the write-review row and any other String hides it. A non-String
                // value leaves the row as the layout has it.
                if (it.value is String) {
                    if (it.value == "no") {
                        binding.llWriteReview.visibility = View.VISIBLE
                    } else {
                        binding.llWriteReview.visibility = View.GONE
                    }
                }
            } else if (it.id == "woocommerce_cart_redirect_after_add") {
                if (it.value is String) {
                    redirectToCartAfterAdd = it.value == "yes"
                }
            }
        }

        // The reviews observer may hide llReviews and viewReviews again if the review request
        // fails.
        binding.llReviews.visibleIf(reviewsEnabled)
        binding.viewReviews.visibleIf(reviewsEnabled)
        binding.clSeeAllReviews.visibleIf(reviewsEnabled)

        // Runs only when a product is already in the view model at this point, which is normally
        // the cached path above.
        if (viewModel.isProductInitialized()) {
            if (reviewsEnabled) {
                fetchProductReviews(viewModel.product.id)
            }

            // A non-zero parent_id marks the cached product as a variation. For example, variation
            // 57 of parent 40 sets selectedVariationId to 57 and fetches product 40, so the full
            // variable product loads and the variations observer later binds 57.
            if (viewModel.product.parent_id != null && viewModel.product.parent_id != 0) {
                selectedVariationId = viewModel.product.id
                fetchProductDetails(viewModel.product.parent_id!!)
            } else {
                // A simple product keeps this default id unused, because variations are only
                // requested for products whose type is "variable".
                selectedVariationId = viewModel.product.ams_default_variation_id
                fetchProductDetails(viewModel.product.id)
            }

            // When the settings or the flag are null, neither related-products view is touched and
            // both keep their layout visibility.
            val productSettings = defaultData.theme?.app_settings?.product_settings
            val showRelatedProducts = productSettings?.show_related_products_bool
            if (productSettings != null && showRelatedProducts != null) {
                if (showRelatedProducts.toInt() == 1) {
                    // A filter other than empty or "default" switches to the paged search endpoint
                    // shown in the Compose view. "featured" adds featured=true; any other value,
                    // such as a sort name, uses the same search without it. Otherwise the
                    // product's related_ids are fetched into the RecyclerView.
                    if (!productSettings.filter_related_products_by_on_detail_page
                            .isNullOrEmpty() && productSettings.filter_related_products_by_on_detail_page != "default"
                    ) {
                        val featured =
                            productSettings.filter_related_products_by_on_detail_page == "featured"
                        binding.productsView.visibility = View.VISIBLE
                        binding.rvRelatedProducts.visibility = View.GONE

                        // getSortOrder yields the orderby field first and the order direction
                        // second, both read from the stored settings.
                        val order = AppUtils.getSortOrder(
                            ApiData.getInstance().getSettingsData(requireContext())
                        )
                        val orderBy = order.first
                        val orderValue = order.second

                        var categories: String = ""
                        var categoryTitle: String = ""

                        val productCategories = viewModel.product.categories
                        if (productCategories != null) {
                            // Category names and slugs are joined with ", " and URL-encoded into the query
                            // string. For example, names A and B give category=A%2C+B, read as A,
                            // B.
                            categories = productCategories.joinToString(", ") { it.name.toString() }
                            categoryTitle =
                                productCategories.joinToString(", ") { it.slug.toString() }
                            categories = URLEncoder.encode(categories, "UTF-8")
                            categoryTitle = URLEncoder.encode(categoryTitle, "UTF-8")
                        }

                        // Both category parameters are already URL-encoded above. The order values
                        // are inserted as they are.
                        var requestUrl =
                            "${defaultData.api_version_info?.api_ams_wc_get_search_products?.apiUrl}" +
                                    "?category=${categories}&category_title=${categoryTitle}&order=${orderValue}&orderby=${orderBy}"

                        if (featured) {
                            requestUrl += "&featured=true"
                        }

                        // The view model receives the parameters, URL, default data and listener
                        // before setContent, so they are in place when the composable first
                        // collects relatedProductsFlow.
                        val relatedProductsParams = HashMap<String, Any>()
                        relatedProductsParams["limit"] = 20
                        viewModel.requestParams = relatedProductsParams
                        viewModel.defaultData = defaultData
                        viewModel.requestUrl = requestUrl
                        viewModel.productListener = this
                        // Each loaded page also reaches addProducts through the pager.
                        binding.productsView.setContent { RelatedProducts() }
                    } else {
                        // The ids are joined with commas and no spaces. For example, [12, 15, 18]
                        // gives "12,15,18" and "?include=12,15,18". An empty list gives
                        // "?include=". The !! on apiUrl throws when the endpoint is missing.
                        val relatedIds = viewModel.product.related_ids
                        binding.productsView.visibility = View.GONE
                        binding.rvRelatedProducts.visibility = View.VISIBLE
                        var id = ""
                        var i = 0
                        relatedIds.forEach {
                            id += it
                            if (i != relatedIds.size - 1) {
                                id += ","
                            }
                            i++
                        }

                        viewModel.getRelatedProducts(
                            defaultData.api_version_info?.api_ams_wc_get_products
                                ?.apiUrl!! + "?include=" + id
                        )
                    }
                } else {
                    // A flag value other than 1 hides both the paged view and the list.
                    binding.productsView.gone()
                    binding.rvRelatedProducts.gone()
                }
            }
        }

        // Rewards settings are requested only when the points plugin appears among active_plugins.
        // The reply goes to the rewardsSettings observer below.
        if (defaultData.active_plugins
                .any { it.plugin == "woocommerce-points-and-rewards/woocommerce-points-and-rewards.php" }
        ) {
            viewModel.getRewardsSettings(defaultData.api_version_info?.api_ams_wc_get_pr_settings?.apiUrl!!)
        }

        binding.clSeeAllReviews.setOnClickListener(RewardsClickListener(1, this))
        binding.llWriteReview.setOnClickListener(FragmentReviewClickAction(0, this))
        // The listener goes on the window's decor view, which outlives this fragment's view, hence
        // the matching removal in onDestroyView.
        requireActivity().window.decorView.viewTreeObserver.addOnScrollChangedListener(scrollListener)
        binding.ivSubtractQuantity.setOnClickListener(ActivityClickListener(3, this))
        binding.ivAddQuantity.setOnClickListener(ProductDetailActionClick(1, this))


        // The watcher keeps the add button in step with the quantity field.
        binding.tvProductQuantity.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // Empty text disables the button and dims it to half opacity; any text re-enables it
            // at full opacity.
            override fun afterTextChanged(s: Editable) {
                if (binding.tvProductQuantity.text.toString().isNotEmpty()) {
                    binding.btnAddCart.isEnabled = true
                    binding.btnAddCart.alpha = 1f
                    // Values below 1, such as "0", are replaced with "1". setText fires this
                    // watcher again, which then sees "1" and changes nothing.
                    if (binding.tvProductQuantity.text.toString().toInt() < 1) {
                        binding.tvProductQuantity.setText("1")
                    }
                } else {
                    binding.btnAddCart.isEnabled = false
                    binding.btnAddCart.alpha = 0.5f
                }
            }

        })
        // Each product id posted to the shared reviewProductId refetches the top reviews for that
        // id.
        sharedViewModel.reviewProductId.observe(viewLifecycleOwner, Observer {
            fetchProductReviews(it.toInt())
        })

        // Failures are ignored here, so a failed fetch leaves whatever was bound before. A success
        // replaces viewModel.product, rebinds the page, and replays the rewards settings.
        viewModel.productDetails.observe(viewLifecycleOwner, Observer {
            if (it is Resource.Success) {
                val product = it.value
                viewModel.product = product
                bindProduct(product)
                // Rewards settings that arrived before the product are worked out again now.
                viewModel.rewardsSettings.value?.let { rewards -> viewModel.rewardsSettings.value = rewards }

                // Cart controls stay hidden for a variable product until bindVariation calls
                // updateAddToCartButton for a concrete variation.
                if (product.type == "variable") {
                    variableProduct = true

                    binding.llCartCount.visibility = View.GONE
                    binding.btnAddCart.visibility = View.GONE

                    // per_page=100 asks for up to 100 variations in one request. The variations
                    // observer handles the result.
                    viewModel.getVariations(
                        defaultData.api_version_info?.api_ams_wc_get_products?.apiUrl!!
                                + "/${viewModel.product.id}/variations?per_page=100"
                    )

                } else {
                    if (defaultData.theme?.app_settings?.general_settings
                            ?.disable_login_signup_module == 1
                    ) {
                        binding.llCartCount.visibility = View.GONE
                        binding.btnAddCart.visibility = View.GONE
                    }
                }
            }
        })

        // On success, the list is stored, attribute choices are built through the view model with
        // ProductVariationsCallback, and the preselected variation is bound.
        viewModel.variations.observe(viewLifecycleOwner, Observer {
            if (it is Resource.Success) {
                variationsList = it.value

                viewModel.getVariationAttributes(viewModel.product, variationsList, ProductVariationsCallback(this))

                // If several variations share the id, the first one is bound.
                val filteredVariation = variationsList.filter { variation ->
                    variation.id == selectedVariationId
                }

                if (filteredVariation.isNotEmpty()) {
                    bindVariation(filteredVariation.first())
                }
            } else {
                // A failed variations request hides the cart controls, so no variation can be
                // added.
                binding.llCartCount.visibility = View.GONE
                binding.btnAddCart.visibility = View.GONE
            }
        })

        // Fed by the include-by-id request above. An empty success leaves both views as they were
        // set earlier.
        viewModel.relatedProducts.observe(viewLifecycleOwner, Observer {
            if (it is Resource.Success) {
                val data = it.value
                if (data.isNotEmpty()) {
                    binding.viewRelatedProducts.visibility = View.VISIBLE
                    binding.rvRelatedProducts.visibility = View.VISIBLE
                    binding.rvRelatedProducts.layoutManager = LinearLayoutManager(
                        requireContext(),
                        RecyclerView.VERTICAL, false
                    )
                    val relatedProductAdapter = ListAdapter(
                        R.layout.layout_item_related_product_linear, data,
                        RelatedProductBinder(this, binding.rvRelatedProducts)
                    )
                    binding.rvRelatedProducts.adapter = relatedProductAdapter
                }
            } else {
                // A failed request hides the section header and the list.
                binding.viewRelatedProducts.visibility = View.GONE
                binding.rvRelatedProducts.visibility = View.GONE
            }
        })

        // The score shown comes from the product's own average_rating, not from the fetched
        // reviews. The list holds whatever the request returned, at most three per
        // fetchProductReviews.
        viewModel.reviews.observe(viewLifecycleOwner, Observer {
            if (it is Resource.Success) {
                val data = it.value

                // For example, "3.67" shows as "3.7", and a missing or unparseable rating shows
                // "0.0". The decimal separator follows the default locale.
                binding.tvTotalRating.text =
                    String.format("%.1f", viewModel.product.average_rating?.toDoubleOrNull() ?: 0.0)

                val rating = viewModel.product.average_rating?.toFloatOrNull() ?: 0f

                binding.rbProductRating.rating = rating
                binding.tvReviews.setOnClickListener(ReviewsClickAction(0, this))

                binding.rvReviews.layoutManager = LinearLayoutManager(requireContext())
                val reviewAdapter =
                    ListAdapter(R.layout.layout_item_review, data, ReviewItemBinder)
                binding.rvReviews.adapter = reviewAdapter
            } else {
                binding.viewReviews.visibility = View.GONE
                binding.llReviews.visibility = View.GONE
            }
        })

        // Failures, and an empty message, hide the rewards row.
        viewModel.rewardsSettings.observe(viewLifecycleOwner, Observer {
            if (it is Resource.Success) {
                // A product opened by id is still on its way; its arrival sends the settings again.
                if (!viewModel.isProductInitialized()) return@Observer
                val data = it.value
                val product = viewModel.product
                val salePrice = product.sale_price
                val regularPrice = viewModel.product.regular_price
                val price = viewModel.product.price
                val onSale = viewModel.product.on_sale
                var pointsPrice: Double = 0.0
                // The price used for points depends on sale state. An on-sale product prefers a
                // non-empty sale price; if that price is exactly "0.0", pointsPrice stays 0 and the
                // regular price is not tried. Otherwise it falls back to the regular price, then
                // to the price. A product not on sale uses its price unless that is "0.0".
                // Unparseable strings leave 0.0.
                if (onSale) {
                    if (salePrice != null && salePrice.isNotEmpty()) {
                        if (salePrice != "0.0") {
                            try {
                                pointsPrice = salePrice.toDouble()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    } else if (regularPrice != null && regularPrice.isNotEmpty()) {
                        try {
                            pointsPrice = regularPrice.toDouble()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else if (price != null && price.isNotEmpty()) {
                        try {
                            pointsPrice = price.toDouble()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        print("Logic is wrong")
                    }
                } else {
                    if (price != null && price.isNotEmpty() && price != "0.0") {
                        try {
                            pointsPrice = price.toDouble()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                // calculatePoints applies the store's earn ratio and rounding setting to
                // pointsPrice and yields the points as an Int.
                val ratio = viewModel.calculatePoints(
                    data.wc_points_rewards_earn_points_ratio,
                    data.wc_points_rewards_earn_points_rounding,
                    pointsPrice
                )

                // A per-product "_wc_points_earned" meta value overrides the calculated points. It
                // may be an Int or a numeric String; a non-numeric String keeps the calculated points.
                var points = ratio
                // Only the first "_wc_points_earned" entry is read. For example, "15" gives 15,
                // "abc" keeps the calculated points, Int 5 gives 5, and any other type keeps the
                // calculated points.
                if (!viewModel.product.meta_data.isNullOrEmpty()) {
                    val metaData =
                        viewModel.product.meta_data?.filter { meta -> meta.key == "_wc_points_earned" }
                    if (!metaData.isNullOrEmpty()) {
                        val v = metaData.first().value
                        if (v is Int) {
                            points = v
                        } else if (v is String) {
                            points = v.toIntOrNull() ?: ratio
                        }
                    }
                }

                // An empty message hides the row and leaves rewardPoints unchanged.
                if (data.wc_points_rewards_single_product_message.isEmpty()) {
                    binding.llRewards.visibility = View.GONE
                } else {
                    binding.llRewards.visibility = View.VISIBLE
                    // {points} and {points_label} are replaced with colored HTML. For example,
                    // "Earn {points} {points_label}" with 12 points renders as a colored 12
                    // followed by a bold colored "Points". FROM_HTML_MODE_COMPACT turns the markup
                    // into styled text.
                    val msgWithPoints = data.wc_points_rewards_single_product_message
                        .replace("{points}", "<font color=#58d16c>${points}</font>")
                    val msg =
                        msgWithPoints.replace("{points_label}", "<strong> <font color=#58d16c> Points </font></strong>")
                    binding.tvRewards.text = Html.fromHtml(msg, Html.FROM_HTML_MODE_COMPACT)

                    rewardPoints = points
                }
            } else {
                binding.llRewards.visibility = View.GONE
            }
        })

        // Sets the badge from the stored cart once at setup.
        updateCartBadge()

        // addVariableProductToCart sets isError to true, so each view observing the shared model
        // refreshes its badge after an add.
        sharedViewModel.isError.observe(viewLifecycleOwner, Observer { isReady ->
            if (isReady) {
                updateCartBadge()
            }
        })

        // The older ad path runs when implementation_version is null, empty or "1". It needs
        // product_detail_page_toggle equal to 1 and at least one configured ad, and shows only the
        // first ad.
        val adImplementationVersion =
            defaultData.theme?.app_monetization?.implementation_version
        if (adImplementationVersion.isNullOrEmpty() || adImplementationVersion == "1") {
            val androidMonetization = defaultData.theme?.app_monetization?.android
            if (androidMonetization != null) {
                val productDetailPageToggle = androidMonetization.product_detail_page_toggle
                // toInt is applied to the toggle before comparing, so a value that converts to 1
                // counts as on.
                if (productDetailPageToggle != null && productDetailPageToggle.toInt() == 1) {
                    val productDetailPageAds = androidMonetization.product_detail_page_ads
                    if (productDetailPageAds != null && productDetailPageAds.isNotEmpty()) {
                        val ad = productDetailPageAds.first()
                        AdLoader.showProductDetailAd(
                            requireActivity(),
                            ad.ad_unit_id,
                            ad.ad_position,
                            binding.llAdTop,
                            binding.llAdBottom
                        ) {}
                    }
                }
            }
        }
    }

    /**
     * Reads the stock format straight from ApiData rather than from the field. The local variable
     * shadows the field, which this method leaves unchanged.
     */
    fun getStockFormatInfo(): Pair<String, Context> {
        var stockFormat: String = ""
        val settings = ApiData.getInstance().getSettingsData(requireContext())
        settings?.let {
            for (i in 0 until it.size) {
                if (it[i].id == "woocommerce_stock_format") {
                    // The last matching entry wins. A non-String value is turned into its toString
                    // form.
                    stockFormat = it[i].value.toString()
                }
            }
        }

        return Pair(stockFormat, requireContext())
    }

    fun bindViewModelAndView() {

    }

    /**
     * Counts cart entries, not units: two entries with quantity 3 each show "2". The badge is
     * hidden at 0. The cast requires the host to be a HomeActivity.
     */
    fun updateCartBadge() {
        val size = ApiData.getInstance().getCartProducts(requireContext()).size
        if (size == 0) {
            binding.amsTitleBar.setCartBadge(View.GONE, size.toString())
        } else {
            binding.amsTitleBar.setCartBadge(View.VISIBLE, size.toString())
        }
        (activity as HomeActivity).updateCartCount(size.toString())
    }

    /**
     * Binds every product-level part of the page in a fixed order, ending with the add-to-cart
     * button so the button sees the values just bound. settings must be non-null because of the !!
     * on it below.
     */
    @SuppressLint("SetTextI18n")
    fun bindProduct(value: Value) {

        // A null image list clears the pager by passing an empty list.
        adapter.updateImages(value.images ?: ArrayList())
        if (!value.images.isNullOrEmpty()) {
            val medium = value.images!![0].medium
            imageUrl = if (medium.isNullOrEmpty()) value.images!![0].src else medium
        }

        // The name is passed through HTML to decode entities, so "Tea &amp; Cups" shows as "Tea &
        // Cups". An empty or null name leaves the previous title.
        if (!value.name.isNullOrEmpty()) binding.tvProductTitle.text =
            Html.fromHtml(value.name ?: "", Html.FROM_HTML_MODE_LEGACY).toString()
        // By how the two values are shown below, the first is the old price shown with a
        // strike-through and the second is the current price.
        val price = AppUtils.getProductPrices(value, defaultData)

        val priceWithCurrency = AppUtils.formatPrice(
            price.first, settings!!,
            Html.fromHtml(defaultData.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT).toString()
        )

        val salePriceWithCurrency = AppUtils.formatPrice(
            price.second, settings!!,
            Html.fromHtml(defaultData.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT).toString()
        )

        // parseAmount gives the numeric value of the old price. It is needed to hide a
        // struck-through price of zero.
        val regularPriceWithoutFormat =
            AppUtils.parseAmount(
                price.first, settings!!,
                Html.fromHtml(defaultData.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT).toString()
            )

        // The old price shows only when its text is non-empty, the product is on sale, and its
        // amount is not 0. For example, an on-sale product with a regular price of "0" shows the
        // new price alone.
        if (price.first.isNotEmpty() && value.on_sale && regularPriceWithoutFormat != 0.0
        ) {
            binding.tvOldPrice.visibility = View.VISIBLE
            binding.tvOldPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG)
            binding.tvOldPrice.text = priceWithCurrency
        } else {
            binding.tvOldPrice.visibility = View.GONE
        }

        binding.tvNewPrice.text = salePriceWithCurrency

        // getStockStatus yields a label and an in-stock flag. An empty or null label leaves
        // tvQuantity exactly as it was, neither updated nor hidden.
        val stock =
            AppUtils.getStockStatus(requireContext(), value, stockFormat)

        val stockStatus = stock.first
        if (!stockStatus.isNullOrEmpty()) {
            if (stock.second) {
                showInStockLabel(stockStatus)
            } else {
                showOutOfStockLabel(stockStatus)
            }
        }
        // Both review settings must be on for the star bar and count to show.
        if (reviewsEnabled && reviewRatingEnabled) {
            binding.rbProduct.visibility = View.VISIBLE
            binding.tvReviewCount.visibility = View.VISIBLE
            var rating = 0f
            // A null or unparseable average_rating is caught and leaves 0 stars.
            try {
                rating = value.average_rating!!.toFloat()
            } catch (e: Exception) {
            }
            binding.rbProduct.rating = rating
            binding.tvReviewCount.text =
                "(${value.rating_count})"
        } else {
            binding.rbProduct.visibility = View.GONE
            binding.tvReviewCount.visibility = View.GONE
        }

        // The short description is loaded even when empty. The long description and its divider
        // are hidden when empty.
        loadHtmlDescription(binding.webShortDescription, value.short_description ?: "")
        if (value.description.isNotEmpty()) {
            binding.webLongDescription.visibility = View.VISIBLE
            binding.viewLongDescription.visibility = View.VISIBLE
            loadHtmlDescription(binding.webLongDescription, value.description)
        } else {
            binding.webLongDescription.visibility = View.GONE
            binding.viewLongDescription.visibility = View.GONE
        }

        // A null flag leaves the section as it was. 1 rebuilds the rows, and any other value hides
        // the section.
        val showAdditionalInformation = defaultData.theme?.app_settings?.product_settings
            ?.show_additional_information_bool
        if (showAdditionalInformation != null) {
            if (showAdditionalInformation.toInt() == 1) {
                if (value.attributes.isNullOrEmpty()) {
                    binding.llAdditionalInfo.gone()
                    binding.viewAdditionalInfo.gone()
                } else {
                    binding.viewAdditionalInfo.visible()
                    binding.llAdditionalInfo.visible()
                    // Clearing the container first keeps a rebind, such as the one after the
                    // details fetch, from duplicating rows.
                    binding.llAdditionalInfoContainer.removeAllViews()

                    for (attribute in value.attributes!!) {
                        // Only visible attributes with at least one option get a row. The Kotlin
                        // 'and' evaluates both sides before combining them.
                        if (attribute.visible and attribute.options.isNotEmpty()) {
                            val view = layoutInflater.inflate(
                                R.layout.layout_item_addition_info,
                                binding.llAdditionalInfoContainer,
                                false
                            )
                            binding.llAdditionalInfoContainer.addView(view)
                            val tvLabel = view.findViewById<TextView>(R.id.tv_label)
                            val tvDescription = view.findViewById<TextView>(R.id.tv_description)
                            tvLabel.text = attribute.name.toString()

                            // A list setting of 1 puts each option on its own line; null or any
                            // other value uses a comma list. For example, options Red and Blue
                            // show as "Red\nBlue" in list mode, and "Red, Blue" otherwise.
                            val separator =
                                if (defaultData.theme?.app_settings?.product_settings
                                        ?.show_additional_information_as_list_on_detail_page != null
                                ) {
                                    val showAsList = defaultData.theme?.app_settings
                                        ?.product_settings
                                        ?.show_additional_information_as_list_on_detail_page
                                    if (showAsList != null && showAsList != 1) ", " else "\n"
                                } else {
                                    ", "
                                }
                            tvDescription.text =
                                attribute.options.joinToString(separator) { it.toString() }
                        }
                    }
                }
            } else {
                binding.llAdditionalInfo.gone()
                binding.viewAdditionalInfo.gone()
            }
        }

        if (value.sku.isNullOrEmpty()) {
            binding.clSku.visibility = View.GONE
        } else {
            binding.clSku.visibility = View.VISIBLE
            binding.tvSkuValue.text = value.sku
        }

        // Called last, so the button decision sees the product that was just bound.
        updateAddToCartButton(value)


    }


    /**
     * Chooses the button text, border and quantity visibility, then installs a click listener
     * carrying whether the button may act. The cases are checked in order, so an earlier match
     * wins. Login-disabled stores then hide both controls regardless of the case chosen.
     */
    fun updateAddToCartButton(value: Value) {
        var isActionable = false

        // This branch is taken only when price, regular_price and sale_price are all null or
        // empty.
        when {
            value.price.isNullOrEmpty() and value.regular_price
                .isNullOrEmpty() and value.sale_price.isNullOrEmpty() -> {
                binding.llCartCount.visibility = View.GONE
                // This check reads viewModel.product, the page's product, while the else branch
                // reads the value passed in, which can be a variation.
                if (viewModel.product
                        .type == "external" && viewModel.product.external_url.length > 0
                ) {
                    val buttonText = value.button_text
                    if (!buttonText.isNullOrEmpty()) {
                        binding.btnAddCart.setButtonText(buttonText)
                    } else {
                        binding.btnAddCart.setButtonText(getString(R.string.buy_product))
                    }
                    isActionable = true
                } else {
                    if (value.type == "external") {
                        binding.btnAddCart.visibility = View.GONE
                    } else {
                        binding.btnAddCart.visibility = View.VISIBLE
                    }
                    binding.btnAddCart.setButtonText(getString(R.string.product_not_unavailable))
                    binding.btnAddCart.setBorderStyle(AMSColorModel.Builder.apply {
                        angle = 0.0f
                        type = 1
                        colors = arrayListOf(AMSGradient().apply {
                            startColor = "#a1a1a1"
                            pos = 1f
                        })
                    }.build(), 2.0f)
                    isActionable = false
                }
            }

            else -> {
                binding.btnAddCart.visible()
                // Only "1", 1 or true count as purchasable. For example, the String "true" or a
                // null counts as not purchasable.
                val purchasable = when (value.purchasable) {
                    is String -> value.purchasable == "1"
                    is Int -> value.purchasable == 1
                    is Boolean -> value.purchasable
                    else -> false
                }

                when {
                    (value.type == "external" && value.external_url.length > 0) -> {
                        binding.llCartCount.gone()
                        val buttonText = value.button_text
                        if (!buttonText.isNullOrEmpty()) {
                            binding.btnAddCart.setButtonText(buttonText)
                        } else {
                            binding.btnAddCart.setButtonText(getString(R.string.buy_product))
                        }
                        isActionable = true
                    }

                    (value.type == "external") -> {
                        binding.btnAddCart.gone() // Hide the button for external products
                        binding.llCartCount.gone()
                        isActionable = false
                    }

                    (value.status == null) -> {
                        binding.llCartCount.gone()
                        binding.btnAddCart.setButtonText(getString(R.string.product_not_unavailable))
                        binding.btnAddCart.setBorderStyle(AMSColorModel.Builder.apply {
                            angle = 0.0f
                            type = 1
                            colors = arrayListOf(AMSGradient().apply {
                                startColor = "#a1a1a1"
                                pos = 1f
                            })
                        }.build(), 2.0f)
                        isActionable = false
                    }

                    (value.status != "publish") -> {
                        binding.llCartCount.visible()
                        binding.btnAddCart.setButtonText(getString(R.string.product_not_unavailable))
                        binding.btnAddCart.setBorderStyle(AMSColorModel.Builder.apply {
                            angle = 0.0f
                            type = 1
                            colors = arrayListOf(AMSGradient().apply {
                                startColor = "#a1a1a1"
                                pos = 1f
                            })
                        }.build(), 2.0f)
                        isActionable = false
                    }

                    // For example, a published product whose purchasable is false shows
                    // "unavailable" with the quantity row hidden. A draft stops at the previous
                    // case, which keeps the quantity row visible.
                    !purchasable -> {
                        binding.llCartCount.gone()
                        binding.btnAddCart.setButtonText(getString(R.string.product_not_unavailable))
                        binding.btnAddCart.setBorderStyle(AMSColorModel.Builder.apply {
                            angle = 0.0f
                            type = 1
                            colors = arrayListOf(AMSGradient().apply {
                                startColor = "#a1a1a1"
                                pos = 1f
                            })
                        }.build(), 2.0f)
                        isActionable = false
                    }

                    (value.stock_status != "outofstock") -> if (viewModel.product
                            .sold_individually
                    ) {
                        binding.llCartCount.gone()
                        binding.btnAddCart.setButtonText(getString(R.string.add_to_cart))
                        isActionable = true
                    } else {
                        binding.llCartCount.visible()
                        binding.btnAddCart.setButtonText(getString(R.string.add_to_cart))
                        isActionable = true
                    }

                    else -> {
                        binding.llCartCount.gone()
                        binding.btnAddCart.setButtonText(getString(R.string.out_of_stock))
                        binding.btnAddCart.setBorderStyle(AMSColorModel.Builder.apply {
                            angle = 0.0f
                            type = 1
                            colors = arrayListOf(AMSGradient().apply {
                                startColor = "#a1a1a1"
                                pos = 1f
                            })
                        }.build(), 2.0f)
                        isActionable = false
                    }


                }
            }
        }

        // Applied after every case, so stores with login disabled never show either control here.
        val isLoginDisabled =
            defaultData.theme?.app_settings?.general_settings
                ?.disable_login_signup_module == 1
        if (isLoginDisabled) {
            binding.llCartCount.visibility = View.GONE
            binding.btnAddCart.visibility = View.GONE
        }

        // The click listener receives the actionable flag and the bound value, which is a
        // variation when called from bindVariation.
        binding.btnAddCart.setOnClickListener(ProductDetailClickListener(isActionable, this, value))
    }


    /**
     * Strips the HTML at its first square bracket, wraps what remains in a fixed style sheet with
     * a narrow viewport, and loads it into the given web view. Link taps are then handled by
     * DescriptionWebClient.
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun loadHtmlDescription(webView: WebView, html: String) {
        // A third of the screen's pixel width, less 10, becomes the viewport width; for example a
        // 1080-pixel-wide screen gives "350px".
        val webWidth = webView.resources.displayMetrics.widthPixels / 3 - 10
        // The description is cut off at the first square bracket
        var data = ""
        // For example, "Nice mug [gallery] more" keeps "Nice mug ". A closing ']' also stops the
        // copy, and text without brackets is kept whole.
        for (char in html) {
            if (char == '[' || char == ']') {
                break
            }
            data += char
        }
        // JavaScript is enabled so that scripts inside the description run.
        webView.settings.javaScriptEnabled = true
        // The styles cap images, videos, tables, divs and iframes at 100% width, and set a 14px
        // body font with no margin. The style block sits before the HTML element and is still
        // applied by the web view.
        val content = "<style>\n" +
                "                                                @font-face\n" +
                "                                                {\n" +
                "                                                    font-family: 'Poppins-Light';\n" +
                "                                                    src: local('Poppins-Light'),url('Poppins-Light.ttf') format('opentype');\n" +
                "                                                    font-weight: normal;\n" +
                "                                                }\n" +
                "                                                \n" +
                "                                                a\n" +
                "                                                {\n" +
                "                                                    text-decoration:none !important;\n" +
                "                                                    color:blue !important;\n" +
                "                                                    \n" +
                "                                                }\n" +
                "                                                img\n" +
                "                                                {\n" +
                "                                                    max-width: 100%;\n" +
                "                                                    height: auto;\n" +
                "                                                }\n" +
                "                                                image\n" +
                "                                                {\n" +
                "                                                    max-width: 100%;\n" +
                "                                                    height: auto;\n" +
                "                                                }\n" +
                "                                                object\n" +
                "                                                {\n" +
                "                                                    max-width: 100%;\n" +
                "                                                    height: auto;\n" +
                "                                                }\n" +
                "                                                video\n" +
                "                                                {\n" +
                "                                                    max-width:  100% !important;;\n" +
                "                                                    height: auto;\n" +
                "                                                }\n" +
                "                                                div\n" +
                "                                                {\n" +
                "                                                    max-width:  100% !important;;\n" +
                "                                                    height: auto;\n" +
                "                                                }\n" +
                "                                                table\n" +
                "                                                {\n" +
                "                                                    max-width: 100% !important;\n" +
                "                                                    height: auto;\n" +
                "                                                }\n" +
                "                                                tbody\n" +
                "                                                {\n" +
                "                                                    max-width: 100% !important;\n" +
                "                                                    height: auto;\n" +
                "                                                }\n" +
                "                                                td\n" +
                "                                                {\n" +
                "                                                    max-width: 100% !important;\n" +
                "                                                    height: auto;\n" +
                "                                                }\n" +
                "                                                iframe\n" +
                "                                                {\n" +
                "                                                    max-width: 100%;\n" +
                "                                                    width:100% !important;\n" +
                "                                                    \n" +
                "                                                }\n" +
                "                                                \n" +
                "                                                body\n" +
                "                                                {\n" +
                "                                                    font-family:Poppins-Light !important;font-size:14px !important;color: #000000;\n" +
                "                                                    font-weight: normal !important;\n" +
                "                                                    letter-spacing: normal !important;\n" +
                "                                                    margin: 0;\n" +
                "                                                    \n" +
                "                                                }\n" +
                "                                                \n" +
                "                                                ul\n" +
                "                                                {\n" +
                "                                                    padding-left:15px!important\n" +
                "                                                    \n" +
                "                                                }\n" +
                "                                                </style>" +
                " <HTML><HEAD><meta name=\"viewport\" content=\"width=${webWidth}px, initial-scale=1.0, shrink-to-fit=no\"></HEAD><BODY>" + data + "</BODY></HTML>"
        Log.i("Base Library", content)
        // With a null base URL, the page has no real origin, so relative links and image paths in
        // the description do not resolve against the store.
        webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null)
        // Loading is asynchronous, so the client set right after the load call is in place before
        // any link in the page can be tapped.
        webView.webViewClient = DescriptionWebClient()
    }

    /**
     * Narrows the candidate variations one attribute at a time, recursing once per attribute. The
     * result of one level is the input of the next. After the last attribute, the first survivor's
     * "ID" is bound. An empty list at any level ends in no change.
     */
    fun matchVariationAttributes(
        index: Int,
        productAttributes: ArrayList<Pair<String, String>>,
        possibleVariations: ArrayList<HashMap<String, Any>>
    ) {

        if (index >= productAttributes.size) {
            // All attributes matched, we have the matching variation ID
            if (possibleVariations.isNotEmpty()) {
                val matchedVariations =
                    variationsList.filter {
                        // Only the first remaining candidate is used, and its "ID" must be an Int
                        // to match a loaded variation.
                        val variationId = possibleVariations[0]["ID"]
                        variationId is Int && it.id == variationId
                    }

                if (matchedVariations.isNotEmpty()) {
                    // The page product now points at the variation: its old id moves to parent_id,
                    // so later code reading viewModel.product.id uses the variation.
                    viewModel.product.parent_id = viewModel.product.id
                    viewModel.product.id = matchedVariations[0].id
                    bindVariation(matchedVariations[0])
                }
            }
            return
        }

        val attributeName = productAttributes[index].first
        val option = productAttributes[index].second

        // For example, with attributes (color, red) then (size, M), candidates {ID 5, red, S} and
        // {ID 6, red, M} both pass color, only ID 6 passes size, and variation 6 gets bound.
        val matchingVariations = ArrayList<HashMap<String, Any>>()

        possibleVariations.forEach {
            var hasAttributeValue = false
            // A candidate passes when it has an entry whose key equals the attribute name and
            // whose value equals the option.
            it.entries.forEach { (key, value) ->
                if (key == attributeName && value == option) {
                    hasAttributeValue = true
                }
            }

            if (hasAttributeValue) {
                matchingVariations.add(it)
            }
        }

        Logger.log(
            ProductDetailFragment::class.java.name,
            "Iteration $index: $matchingVariations"
        )
        matchVariationAttributes(index + 1, productAttributes, matchingVariations)
    }

    /**
     * The current time in milliseconds is appended, so each request has a distinct URL. The result
     * arrives in the productDetails observer. The !! throws when the details endpoint is missing
     * from default data.
     */
    fun fetchProductDetails(id: Int) {
        viewModel.getProductDetails("${defaultData.api_version_info?.api_ams_wc_get_product_details?.apiUrl!!}/${id}?timestamp=${System.currentTimeMillis()}")
    }

    /**
     * Asks for the first three reviews of the given product id. The reviews observer fills the
     * list.
     */
    fun fetchProductReviews(id: Int) {
        val apiUrl = defaultData.api_version_info?.api_ams_wc_get_product_reviews?.apiUrl!!
        val options = HashMap<String, Any>().apply {
            put("per_page", 3)
            put("product_id", id)
        }

        viewModel.getProductReviews(apiUrl, options)
    }

    override fun onSearchCleared() {

    }


    override fun onQueryChanged(query: String) {
    }

    override fun onItemSelected(itemId: AMSPostItem) {
    }

    override fun onSelectionChanged(selectedItems: List<AMSPostItem>) {
    }

    override fun onClearSelection() {
    }

    /**
     * Ids are matched as strings against the related products collected by addProducts.
     */
    override fun onProductSelected(itemId: AMSPostItem) {
        val value = relatedProducts.filter { it.id.toString() == itemId.id }
        if (value.isEmpty()) {
            return
        }
        // Exactly one match is required. If the same id has been added twice, the tap does
        // nothing.
        if (value.size == 1) {
            val productId = itemId.id?.toInt()!!
            // A null web view setting opens the native detail screen. 1 with a non-empty permalink
            // opens the permalink in WebViewFragment. Any other value also opens the native
            // screen. The native paths record the product as recently viewed first.
            if (ApiData.getInstance().getDefaultData(requireContext())
                    .theme?.app_settings?.product_settings
                    ?.enable_web_view_interface_bool == null
            ) {
                ApiData.getInstance().addRecentlyViewedProduct(requireContext(), value[0], "")
                navigateTo(ProductDetailFragment().apply {
                    val bundle = Bundle()
                    bundle.putInt("product_id", productId)
                    arguments = bundle
                })
            } else {
                val enableWebViewInterface = ApiData.getInstance().getDefaultData(requireContext())
                    .theme?.app_settings?.product_settings
                    ?.enable_web_view_interface_bool
                if (enableWebViewInterface != null) {
                    if (enableWebViewInterface == 1 && !value[0].permalink.isNullOrEmpty()) {
                        navigateTo(WebViewFragment().apply {
                            val bundle = Bundle()
                            bundle.putString("url", value[0].permalink)
                            arguments = bundle
                        })
                        return
                    }
                    ApiData.getInstance().addRecentlyViewedProduct(requireContext(), value[0], "")
                    navigateTo(ProductDetailFragment().apply {
                        val bundle = Bundle()
                        bundle.putInt("product_id", productId)
                        arguments = bundle
                    })
                }
            }

        }
    }

    /**
     * handleLeftButtonClick receives the button together with this fragment.
     */
    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
        handleLeftButtonClick(button, this)
    }

    /**
     * Only the cart button acts; other right buttons are ignored.
     */
    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {
        if (button == AMSTitleBar.RightButton.CART) {
            navigateTo(CartFragment())
        }
    }

    fun onRefresh() {
    }

    fun onLoadingStarted() {
    }

    /**
     * Receives each batch from the related-products pager and resizes the list's container to fit
     * the collected count.
     */
    override fun addProducts(products: List<Value>?) {
        // The section is hidden only when this batch is empty and nothing was collected earlier.
        if (products.isNullOrEmpty() && relatedProducts.isEmpty()) binding.llRelatedProducts.visibility = View.GONE
        relatedProducts.addAll(products ?: arrayListOf())

        val layoutParams = binding.llRelatedProducts.layoutParams
        // One to four products give 350 raw pixels each, for example 3 give 1050.
        when (relatedProducts.size) {
            1 -> {
                layoutParams.height = 350
            }

            2 -> {
                layoutParams.height = 700
            }

            3 -> {
                layoutParams.height = 1050
            }

            4 -> {
                layoutParams.height = 1400
            }

            else -> {
                // Five or more products, and zero, get 600dp converted to pixels; for example, a
                // density of 2.75 gives 1650.
                layoutParams.height =
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        600f,
                        requireContext().resources.displayMetrics
                    )
                        .toInt()
            }
        }
        binding.llRelatedProducts.layoutParams = layoutParams
    }

    override fun onLoadingChanged(isLoading: Boolean) {
    }

    /**
     * addVariableProductToCart later reads the in_stock text color from this label to decide the
     * cart item's inStock flag.
     */
    fun showInStockLabel(value: String) {
        if (value.isNotEmpty()) {
            binding.tvQuantity.visibility = View.VISIBLE
        } else {
            binding.tvQuantity.visibility = View.GONE
        }
        binding.tvQuantity.text = value
        binding.tvQuantity.setTextColor(requireContext().getColor(R.color.in_stock))
        binding.tvQuantity.setBackgroundColor(requireContext().getColor(R.color.in_stock_bg))
    }

    /**
     * An empty label hides the view; the text and out-of-stock colors are still applied.
     */
    fun showOutOfStockLabel(value: String) {
        if (value.isNotEmpty()) {
            binding.tvQuantity.visibility = View.VISIBLE
        } else {
            binding.tvQuantity.visibility = View.GONE
        }
        binding.tvQuantity.text = value
        binding.tvQuantity.setTextColor(requireContext().getColor(R.color.out_of_stock))
        binding.tvQuantity.setBackgroundColor(requireContext().getColor(R.color.out_of_stock_bg))
    }

    // Adds the shown product to the cart
    fun addVariableProductToCart(value: Value) {
        // The cart item mixes on-screen state (title, quantity, stock label text, color and
        // visibility, imageUrl, rewardPoints) with the given value. The settings !! throws when no
        // settings are stored.
        val cartProduct = CartProductItem()
        val settings = ApiData.getInstance().getSettingsData(requireContext())
        cartProduct.name = binding.tvProductTitle.text.toString()
        cartProduct.oldPrice = AppUtils.formatPrice(
                binding.tvOldPrice.text.toString(), settings!!,
                Html.fromHtml(defaultData.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT).toString()
            )
        cartProduct.price = AppUtils.formatPrice(
                binding.tvNewPrice.text.toString(), settings,
                Html.fromHtml(defaultData.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT).toString()
            )
        cartProduct.quantity = binding.tvProductQuantity.text.toString()
        cartProduct.imageUrl = imageUrl
        cartProduct.id = value.id
        // variationId is set only when the page product's type is "variable"; after a variation
        // match, value.id is the variation's id.
        if (viewModel.product.type == "variable") {
            cartProduct.variationId = value.id.toString()
        }
        val price = AppUtils.getProductPrices(value, defaultData)
        // These prices, computed from the value, replace the ones parsed from the labels just
        // above, so the stored prices follow the value rather than the screen text.
        cartProduct.oldPrice = AppUtils.formatPrice(
                price.first, settings,
                Html.fromHtml(defaultData.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT).toString()
            )
        cartProduct.price = AppUtils.formatPrice(
                price.second, settings,
                Html.fromHtml(defaultData.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT).toString()
            )
        cartProduct.points = rewardPoints
        cartProduct.stockStatus = binding.tvQuantity.text.toString()
        // Stock state is read back from the label's color as set by showInStockLabel or
        // showOutOfStockLabel.
        cartProduct.inStock = binding.tvQuantity.currentTextColor == requireContext().getColor(R.color.in_stock)
        cartProduct.stockStatusVisible = binding.tvQuantity.visibility == View.VISIBLE
        cartProduct.value = value
        cartProduct.ratingCount = viewModel.product.rating_count
        cartProduct.averageRating = viewModel.product.average_rating ?: ""
        cartProduct.onSale = value.on_sale
        cartProduct.originalProduct = viewModel.product
        // The attributes currently selected in the view model are stored as one comma-separated
        // string.
        cartProduct.attributes = viewModel.selectedAttributes().joinToString(", ") {
            it.toString()
        }
        ApiData.getInstance().addCartProduct(requireContext(), cartProduct)

        // Setting isError to true triggers the observer that refreshes the badge. The direct
        // updateCartBadge call and refreshCart update this screen and the cart model at once.
        sharedViewModel.isError.value = true
        updateCartBadge()
        cartViewModel.refreshCart()

        // Check if we should redirect to cart or show animation
        if (redirectToCartAfterAdd) {
            navigateTo(CartFragment())
        } else {

            // Without redirect, the bottom confirmation view is shown and slid up.
            binding.bottomView.root.visibility = View.VISIBLE
            val clMain = binding.bottomView.clMain
            val animationEndAction = AddToCartAnimationEnd(this)
            clMain.visibility = View.VISIBLE

            // The panel starts one full height below its resting place and moves up to it over 500
            // ms. fillAfter keeps it there once the animation ends.
            val animation: Animation =
                TranslateAnimation(
                    0f,
                    0f,
                    clMain.height.toFloat(),
                    0f // Final position (Y-axis)
                )
            // When the animation ends, FadeInEndListener receives AddToCartAnimationEnd for this
            // fragment.
            animation.setAnimationListener(FadeInEndListener(animationEndAction))

            animation.duration = 500 // Animation duration in milliseconds
            animation.fillAfter = true // Keep the view in the final position after the animation

            clMain.startAnimation(animation)

            binding.bottomView.ivClose.setOnClickListener(NavigationClickHandler(2, this))
            binding.bottomView.btnContinue.setButtonText(getString(R.string.view_cart).uppercase())
            binding.bottomView.btnContinue.setOnClickListener(OpenScreenClickListener(1, this))
        }

    }

    /**
     * Rebinds only the price, stock label, button and variation description for a variation; the
     * title, images and ratings stay those of the page product.
     */
    fun bindVariation(value: Value) {
        val price = AppUtils.getProductPrices(value, defaultData)
        val regularPriceWithoutFormat = AppUtils.parseAmount(
            price.first, settings!!,
            Html.fromHtml(defaultData.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT).toString()
        )
        // The on-sale check reads viewModel.product rather than the variation, while the prices
        // come from the variation.
        if (price.first.isNotEmpty() && viewModel.product
                .on_sale && regularPriceWithoutFormat != 0.0
        ) {
            binding.tvOldPrice.visibility = View.VISIBLE
            binding.tvOldPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG)
            binding.tvOldPrice.text = AppUtils.formatPrice(
                price.first, settings!!,
                Html.fromHtml(defaultData.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT).toString()
            )
        } else {
            binding.tvOldPrice.visibility = View.GONE
        }
        binding.tvNewPrice.text = AppUtils.formatPrice(
            price.second, settings!!,
            Html.fromHtml(defaultData.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT).toString()
        )
        val stock =
            AppUtils.getStockStatus(requireContext(), value, stockFormat)

        val stockStatus = stock.first
        if (!stockStatus.isNullOrEmpty()) {
            if (stock.second) {
                showInStockLabel(stockStatus)
            } else {
                showOutOfStockLabel(stockStatus)
            }
        }
        updateAddToCartButton(value)

        // The variation description has its own web view, separate from the product's long
        // description.
        if (value.description.isNotEmpty()) {
            binding.viewVariableDescription.visibility = View.VISIBLE
            binding.webVariableDescription.visibility = View.VISIBLE
            loadHtmlDescription(binding.webVariableDescription, value.description)
        } else {
            binding.viewVariableDescription.visibility = View.GONE
            binding.webVariableDescription.visibility = View.GONE
        }


    }


    /** The related products from the search endpoint, page by page; a tap opens one. */
    @Composable
    private fun RelatedProducts() {
        // Collects the paged related products. A spinner shows above the list while the first load
        // is running.
        val products = viewModel.relatedProductsFlow.collectAsLazyPagingItems()
        // The spinner checks only the refresh state, so it does not show while later pages load.
        if (products.loadState.refresh is LoadState.Loading) CircularProgressIndicator(Modifier.padding(16.dp))
        LazyColumn {
            items(products.itemCount) { index ->
                val product = products[index] ?: return@items
                // A tap goes through onProductSelected with the id as a string. It acts only once
                // addProducts has collected that item into relatedProducts.
                Row(Modifier.clickable { onProductSelected(AMSPostItem("${product.id}")) }.padding(12.dp)) {
                    AsyncImage(product.images?.firstOrNull()?.src, null, Modifier.size(72.dp))
                    Column(Modifier.padding(start = 12.dp)) {
                        Text(product.name.fromHtml())
                        // The price is formatted with the store settings and decoded currency
                        // symbol when settings exist; otherwise the raw price string is shown.
                        Text(settings?.let { AppUtils.formatPrice(product.price.orEmpty(), it, defaultData.currency_symbol.fromHtml()) } ?: product.price.orEmpty())
                    }
                }
            }
        }
    }

    /**
     * Link taps inside the description web views open a WebViewFragment with the tapped URL.
     */
    inner class DescriptionWebClient : WebViewClient() {
        /**
         * Returning true stops the description view from loading the link itself. It returns true
         * even when the request or its URL is null.
         */
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
            request?.url?.let {
                val fragment = WebViewFragment()
                val bundle = Bundle()
                bundle.putString("url", it.toString())
                fragment.arguments = bundle
                navigateTo(fragment)
            }
            // No URL is loaded inside the description view, whichever branch ran.
            return true
        }
    }

    companion object {
        const val NO_VALUE: Int = 0

        /**
         * Sets the cart quantity for a product from outside an instance: 0 removes it, an existing
         * entry gets the new quantity, and a missing one is created. The badge and cart model are
         * refreshed afterwards.
         */
        @JvmStatic
        fun updateCartItem(fragment: ProductDetailFragment, value: Value, quantity: Int) {
            // Retrieve the list of cart products
            val cartProducts = ApiData.getInstance().getCartProducts(fragment.requireContext())
            // Entries are matched by the id of their stored value; -1 when none matches.
            val index = cartProducts.indexOfFirst {
                it.value?.id == value.id
            }
            // Check if quantity is 0, which means we should remove the product from the cart
            if (quantity == 0) {
                // The index found above decides which entry is removed.
                ApiData.getInstance().removeCartProduct(index, fragment.requireContext())
            } else {

                if (index >= 0) {
                    // Product exists, update its quantity
                    ApiData.getInstance().setCartQuantityWithId(
                        value.id,
                        fragment.requireContext(),
                        quantity.toString()
                    )
                } else {
                    // Product does not exist, create a new CartProductItem
                    val cartProduct = CartProductItem()
                    val settings = ApiData.getInstance().getSettingsData(fragment.requireContext())
                    val defaultData = ApiData.getInstance().getDefaultData(fragment.requireContext())

                    // Fetch price details
                    val price = AppUtils.getProductPrices(value, defaultData)
                    cartProduct.name = value.name.toString()
                    cartProduct.oldPrice = AppUtils.formatPrice(
                            price.first, settings!!,
                            Html.fromHtml(defaultData.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT).toString()
                        )
                    cartProduct.price = AppUtils.formatPrice(
                            price.second, settings,
                            Html.fromHtml(defaultData.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT).toString()
                        )
                    cartProduct.quantity = quantity.toString() // Set the new quantity
                    // The first image must exist, because images!![0] throws on a null or empty
                    // list. A null medium URL becomes "".
                    cartProduct.imageUrl = value.images!![0].medium ?: ""
                    cartProduct.id = value.id
                    cartProduct.points = 0
                    // Unlike addVariableProductToCart, which stores the label text, this stores
                    // the raw stock_status and gives 0 points.
                    cartProduct.stockStatus = value.stock_status
                    cartProduct.value = value
                    cartProduct.onSale = value.on_sale
                    cartProduct.originalProduct = value

                    // Add the new product to the cart
                    ApiData.getInstance().addCartProduct(fragment.requireContext(), cartProduct)
                }
            }

            // Both refreshes run on every path, including removal.
            fragment.updateCartBadge() // Update the number in cart icon
            fragment.cartViewModel.refreshCart()
        }
    }
}
