/*
 * Shows a product's customer reviews as a star-rating summary with per-star bars, an optional
 * write-review button and a paged review list, and offers a dialog for sending a new review.
 * onViewCreated reads the product and endpoints from ApiData, hands the reviews URL and parameters
 * to the view model, sets two flags from store settings and then requests the star ratings. Each
 * successful ratings response replaces the Compose content with ReviewsContent. A successfully
 * sent review bumps submittedReviews and refetches the ratings, so both the summary and the paged
 * list reload. ReviewsContent reads the two flags as plain fields, so they only take effect when
 * content is set again.
 */
package profile

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RatingBar
import androidx.lifecycle.Observer
import androidx.paging.compose.collectAsLazyPagingItems
import app.dalnerio.android.R
import app.dalnerio.android.network.ApiData
import app.dalnerio.android.network.models.asyncDashboard.Value
import app.dalnerio.android.network.models.defaultData.DefaultData
import app.dalnerio.android.network.models.reviewRating.ReviewRatingData
import app.dalnerio.android.ui.activities.HomeActivity
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import auth.BaseFragment
import databinding.FragmentReviewsNewBinding
import app.network.api.ApiInterface
import app.network.api.Resource
import app.dalnerio.repository.ReviewsRepository
import titlebar.TitleBarListener
import utils.Fonts
import utils.getBrush
import app.dalnerio.viewmodel.ReviewsViewModel
import app.dalnerio.viewmodel.getStarRatings
import app.dalnerio.viewmodel.submitReview
import es.dmoral.toasty.Toasty
import android.graphics.Color as AndroidColor

class ReviewsFragment : BaseFragment<ReviewsViewModel, FragmentReviewsNewBinding, ReviewsRepository>() {

    /**
     * Set in onViewCreated from the last viewed product; any read before that throws because the
     * property is lateinit.
     */
    private lateinit var mSelectedProduct: Value
    /**
     * Also set in onViewCreated; it supplies the endpoint URLs and the theme colours for the
     * write-review button.
     */
    private lateinit var defaultData: DefaultData

    // Flag to control visibility of review rating
    private var mReviewRatingEnabled: Boolean = true // Default to true, will be updated from settings
    /**
     * This flag ends up true only when the verification setting is the string
     * "no". That is the case in which the write-review button below is shown. If the setting is
     * absent, it keeps its default of true.
     */
    private var mCanWriteReview: Boolean = true // Default to true, will be updated from settings

    /** Counts the reviews sent from here; each one reloads the list. */
    private val submittedReviews = mutableStateOf(0)

    // Load font family
    private val fontFamily = FontFamily(
        Font(R.font.axiforma_regular, FontWeight.Normal),
        Font(R.font.axiforma_bold, FontWeight.Bold)
    )

    /**
     * Needs the fragment to be attached, since requireActivity throws otherwise.
     */
    override fun getApplication(): Application {
        return requireActivity().application
    }

    /**
     * attachToRoot is false, so the fragment machinery adds the inflated view to the container,
     * not this call.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentReviewsNewBinding {
        return FragmentReviewsNewBinding.inflate(inflater, container, false)
    }

    /**
     * The repository wraps an ApiInterface built by remoteDataSource; the view model reaches the
     * network through it.
     */
    override fun createRepository(): ReviewsRepository {
        return ReviewsRepository(remoteDataSource.buildApi(ApiInterface::class.java))
    }

    /**
     * Tells BaseFragment which view model class to create for viewModel.
     */
    override fun getViewModelClass(): Class<ReviewsViewModel> {
        return ReviewsViewModel::class.java
    }

    /**
     * The back callback is registered with this fragment as lifecycle owner, so it only intercepts
     * back presses while the fragment is at least started.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Handle back navigation
        activity?.onBackPressedDispatcher?.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                // Inside HomeActivity, removal is left to its removeFragment; in any other
                // activity the top back-stack entry is popped instead.
                override fun handleOnBackPressed() {
                    val mFragment: Fragment = this@ReviewsFragment
                    // requireActivity throws if the fragment is no longer attached; the catch only
                    // prints the trace, so that back press then does nothing.
                    try {
                        if (mFragment.requireActivity() is HomeActivity) {
                            (mFragment.requireActivity() as HomeActivity).removeFragment(mFragment)
                        } else {
                            mFragment.requireActivity().supportFragmentManager.popBackStack()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * Order matters here: the product and default data must be loaded before the URL and params
     * are built, and both are set on the view model before any content is composed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ApiData.instance is created on demand; the same check is repeated before each later use
        // in this method.
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        // The product last opened must already be stored in lastViewedProduct, so the screen
        // cannot open without it.
        mSelectedProduct = ApiData.instance!!.lastViewedProduct!!.first
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        // The `!!` on the reviews URL just below throws a NullPointerException if the default data
        // has no such endpoint.
        defaultData = ApiData.instance!!.getDefaultData(requireContext())

        // Reviews endpoint and its request parameters
        viewModel.reviewsUrl =
            defaultData.api_version_info?.api_ams_wc_get_product_reviews?.apiUrl!!

        // The request parameters get a fresh timestamp each time the view is created.
        val mReviewsParams = HashMap<String, Any>()
        mReviewsParams["timestamp"] = System.currentTimeMillis()
        // The product id here comes from the product read just above, so the list is tied to that
        // product.
        mReviewsParams["product_id"] = mSelectedProduct.id
        viewModel.reviewsParams = mReviewsParams

        // Only the left button does anything; the other listener callbacks are empty.
        binding.amsTitleBar.leftButton = AMSTitleBar.LeftButton.BACK
        binding.amsTitleBar.setTitleBarHeading(
            binding.amsTitleBar.resources.getString(R.string.customer_reviews)
        )
        binding.amsTitleBar.setTitleBarListener(object : TitleBarListener {
            override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
                // A left-button click goes to handleLeftButtonClick with this fragment.
                handleLeftButtonClick(button, this@ReviewsFragment)
            }

            override fun onRightButtonClick(button: AMSTitleBar.RightButton) {
            }

            fun onTitleClick() {
            }

            fun onSearchClose() {
            }

            override fun onSearchTextChanged(text: String) {
            }
        })
        //Get review rating settings
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        // If the settings list is null, the loop is skipped and both flags keep their default of
        // true; if an id appears twice, the later item wins.
        val mSettingsDataList = ApiData.instance!!.getSettingsData(requireContext())

        // Only a String value counts, so a Boolean true for the enable setting still gives false;
        // for example "yes" enables the star icon while "Yes" does not.
        mSettingsDataList?.forEach { mSettingItem ->
            when (mSettingItem.id) {
                "woocommerce_enable_review_rating" -> {
                    // Only "yes" string value should enable reviews
                    mReviewRatingEnabled =
                        mSettingItem.value is String && mSettingItem.value == "yes"
                }

                "woocommerce_review_rating_verification_required" -> {
                    // Only a "no" string value (no verification required) shows the write-review button
                    mCanWriteReview =
                        mSettingItem.value is String && mSettingItem.value == "no"
                }
            }
        }
        // A sent review reloads the star summary and the list.
        viewModel.submitResult.observe(viewLifecycleOwner) { result ->
            if (result is Resource.Success) {
                // Runs on each Success the submit LiveData delivers to this view's observer.
                Toasty.success(requireContext(), getString(R.string.review_submitted), android.widget.Toast.LENGTH_SHORT).show()
                // Moving from 0 to 1 changes the LaunchedEffect key in ReviewsContent, which
                // refreshes the paged list; the star ratings are fetched again on the next line.
                submittedReviews.value++
                viewModel.getStarRatings(defaultData.api_version_info?.api_ams_wc_get_product_reviews_star_ratings?.apiUrl!!, hashMapOf("product_id" to mSelectedProduct.id))
            } else if (result is Resource.Failure) {
                // Falls back to a generic message when the error body or its message is null.
                Toasty.error(requireContext(), result.errorBody?.message ?: getString(R.string.some_error_occured)).show()
            }
        }
        // The write_review argument opens the form straight away, but only on first creation;
        // after a recreation savedInstanceState is non-null, so it does not open again.
        if (arguments?.getBoolean("write_review") == true && savedInstanceState == null) showReviewForm()
        // The bar stays visible until the first star-ratings result of any kind arrives.
        binding.progressBar.visibility = View.VISIBLE
        // Load the star rating summary
        val url = defaultData.api_version_info
            ?.api_ams_wc_get_product_reviews_star_ratings?.apiUrl!!
        // The ratings body holds only the product id as an Int, unlike the list params that also
        // carry a timestamp.
        val statsBody = HashMap<String, Int>()
        statsBody["product_id"] = mSelectedProduct.id

        // The response comes back through starRatingsResponse, observed just below; this call and
        // the one after each submit both end there.
        viewModel.getStarRatings(
            url, statsBody
        )

        // Observe API response
        viewModel.starRatingsResponse.observe(
            viewLifecycleOwner,
            Observer { resource ->
                if (resource is Resource.Success) {
                    // On success the bar is hidden and the composition is replaced with fresh
                    // ratings.
                    binding.progressBar.visibility = View.GONE
                    val ratingData = resource.value
                    // setContent is called again on every success, so the whole screen, including
                    // the paged list collection, is composed anew.
                    binding.composeLayout.setContent {
                        ReviewsContent(ratingData)
                    }
                } else {
                    // Any non-success result hides the bar and leaves whatever content was already
                    // shown.
                    binding.progressBar.visibility = View.GONE
                }
            })
    }

    /**
     * Main UI content for the Reviews screen.
     *
     * This composable displays:
     * - A summary of the product's average star rating and total number of reviews.
     * - Breakdown of ratings from 5 to 1 stars with visual progress bars and counts.
     * - A "Write a Review" button when no verification is required.
     * - The paged list of reviews.
     *
     * @param data The [ReviewRatingData] object containing the count of each rating level
     *             and the total number of ratings.
     */
    @Composable
    fun ReviewsContent(data: ReviewRatingData) {
        // Collected inside the composition, so each setContent starts a new collection of the view
        // model's reviews flow.
        val reviews = viewModel.reviews.collectAsLazyPagingItems()
        // The effect also runs on first composition; the > 0 guard stops a refresh there while no
        // review has been sent yet, and after a send it reloads the list.
        LaunchedEffect(submittedReviews.value) { if (submittedReviews.value > 0) reviews.refresh() }

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(R.color.white_six))
        ) {
            Row(
                modifier = Modifier.background(Color.White)
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 20.dp)
                ) {
                    // Column for Rating and Label
                    Column(
                        modifier = Modifier
                            .weight(0.45f)
                            .padding(horizontal = 41.dp, vertical = 22.3f.dp),
                        verticalArrangement = Arrangement.Center
                    ) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentHeight(),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // %.1f uses the default locale, so the decimal separator can be a
                            // comma; an average of 4.25 is shown as 4.3.
                            Text(
                                text = String.format(
                                    "%.1f",
                                    data.average
                                ),
                                fontSize = 24.sp,
                                color = colorResource(id = R.color.black),
                                fontWeight = FontWeight.Bold,
                                fontFamily = fontFamily
                            )
                            // Star Icon
                            if (mReviewRatingEnabled) {
                                // Shown only when the enable-review-rating setting was the string
                                // "yes".
                                Image(
                                    painter = painterResource(id = R.drawable.ic_star),
                                    contentDescription = "Rating",
                                    modifier = Modifier.padding(
                                        horizontal = 3.5f.dp,
                                        vertical = 0.dp
                                    )
                                )
                            }
                        }
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Center
                        ) {
                            // The total is put into the number_of_reviews string resource.
                            Text(
                                text = getString(
                                    R.string.number_of_reviews,
                                    data.total_star_ratings
                                ),
                                fontSize = 12.sp,
                                color = colorResource(id = R.color.greyish),
                                modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 10.dp, bottom = 0.dp),
                                fontWeight = FontWeight.Normal,
                                fontFamily = fontFamily
                            )
                        }
                    }
                    // The two columns share the row by weight, 0.45 for the summary and 0.55 for
                    // the breakdown.
                    Column(
                        modifier = Modifier.weight(0.55f)
                    ) {
                        // Each bar is its count over the total, with the total raised to at least
                        // 1: 3 of 12 gives 0.25, and a total of 0 gives 0 instead of NaN.
                        StarRatingRow(
                            stars = 5,
                            progress = data.five_star_ratings.toFloat() / data.total_star_ratings.coerceAtLeast(1),
                            count = data.five_star_ratings
                        )
                        StarRatingRow(
                            stars = 4,
                            progress = data.four_star_ratings.toFloat() / data.total_star_ratings.coerceAtLeast(1),
                            count = data.four_star_ratings
                        )
                        StarRatingRow(
                            stars = 3,
                            progress = data.three_star_ratings.toFloat() / data.total_star_ratings.coerceAtLeast(1),
                            count = data.three_star_ratings
                        )
                        StarRatingRow(
                            stars = 2,
                            progress = data.two_star_ratings.toFloat() / data.total_star_ratings.coerceAtLeast(1),
                            count = data.two_star_ratings
                        )
                        StarRatingRow(
                            stars = 1,
                            progress = data.one_star_ratings.toFloat() / data.total_star_ratings.coerceAtLeast(1),
                            count = data.one_star_ratings
                        )
                    }
                }
            }

            // Write a review button (only shown when no verification is required)
            if (mCanWriteReview) {
                // Black is the fallback for both the text colour and the button background.
                val defaultColor = Color.Black

                // Uses the last colour entry in the list; parseColor throws
                // IllegalArgumentException if its hex text is not a colour format it can read.
                val buttonTextColor = defaultData.theme?.base_style?.button_text_color_object?.app_data?.colors?.let {
                    if (!it.isNullOrEmpty()) {
                        Color(AndroidColor.parseColor(it.last().hex.toString()))
                    } else {
                        // An empty or null colour list falls back to black.
                        defaultColor
                    }
                } ?: defaultColor

                val buttonTextStyle = TextStyle(
                    color = buttonTextColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = Fonts.defaultFontFamily
                )

                // A gradient is available only when the button colour object has app data;
                // getBrush turns it into a Brush.
                val buttonGradient =
                    defaultData.theme?.base_style?.button_color_object?.app_data?.let {
                        it.getBrush()
                    }
                // button_color is a colour string parsed the same way, and a malformed value
                // throws in the same way.
                val buttonColor = defaultData.theme?.base_style?.button_color?.let {
                    Color(AndroidColor.parseColor(it))
                }

                // Precedence is gradient, then solid button colour, then black.
                val mBrush: Brush = when {
                    buttonGradient != null -> buttonGradient

                    buttonColor != null -> SolidColor(buttonColor)

                    else -> SolidColor(defaultColor)
                }
                // The whole padded box is the click target and opens the same review dialog as the
                // write_review argument.
                Box(
                    modifier = Modifier
                        .padding(9.dp)
                        .fillMaxWidth()
                        .background(brush = mBrush, shape = RoundedCornerShape(6.dp))
                        .border(1.dp, Color.Gray, RoundedCornerShape(6.dp))
                        .clickable { showReviewForm() }
                        .clip(RoundedCornerShape(6.dp))
                ) {
                    // The label uses the theme text colour worked out above on the button
                    // background.
                    Text(
                        text = getString(R.string.writeareview),
                        modifier = Modifier
                            .align(Alignment.Center)
                            .padding(11.3f.dp),
                        style = buttonTextStyle
                    )
                }
            }

            // The bottom padding of 100dp leaves space below the last review.
            LazyColumn(
                modifier = Modifier.fillMaxWidth(),
                contentPadding = PaddingValues(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 100.dp)
            ) {
                // Reading reviews[index] lets paging load further pages as the list scrolls; a
                // null placeholder draws nothing.
                items(count = reviews.itemCount) { index ->
                    reviews[index]?.let { ReviewItem(it) }
                }
            }
        }
    }

    /** The review form: stars and text, sent under the signed-in customer's name when there is one. */
    private fun showReviewForm() {
        // setPadding takes raw pixels, so the form's margins differ between screen densities.
        val form = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL; setPadding(48, 24, 48, 0) }
        // Whole stars only; if the bar is never touched, rating is 0 and 0 is sent.
        val rating = RatingBar(requireContext()).apply { numStars = 5; stepSize = 1f }
        // The review text is sent as typed, with no length or empty check.
        val text = EditText(requireContext()).apply { hint = getString(R.string.your_review) }
        // The rating bar keeps its natural size; the text field gets the layout defaults.
        form.addView(rating, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        form.addView(text)
        // With no stored profile, the reviewer name and email are both sent as empty strings.
        val profile = ApiData.getInstance().getUserProfileData(requireContext())
        // Sends to the same reviews URL that lists reviews; the reviewer is the non-null first and
        // last names joined by a space, so a missing last name leaves only the first. Cancel just
        // dismisses the dialog.
        AlertDialog.Builder(requireContext()).setTitle(R.string.writeareview).setView(form)
            .setPositiveButton(R.string.submit) { _, _ ->
                viewModel.submitReview(
                    defaultData.api_version_info?.api_ams_wc_get_product_reviews?.apiUrl!!, hashMapOf<String, Any>(
                        "product_id" to mSelectedProduct.id, "rating" to rating.rating.toInt(), "review" to text.text.toString(),
                        "reviewer" to listOfNotNull(profile?.first_name, profile?.last_name).joinToString(" "),
                        "reviewer_email" to profile?.email.orEmpty()
                    )
                )
            }
            .setNegativeButton(R.string.cancel, null).show()
    }

    /**
     * Draws one breakdown line: the star number, a grey star, a fixed 140dp bar filled to
     * progress, which the caller keeps between 0 and 1, and the count at the far right.
     */
    @Composable
    fun StarRatingRow(stars: Int, progress: Float, count: Int) {
        Row(
            verticalAlignment = Alignment.CenterVertically, modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(0.dp, 0.dp, 0.dp, 6.dp)
        ) {
            // The 5dp width holds the single star digit used by the callers.
            Text(
                text = "$stars", fontSize = 10.sp,
                color = colorResource(id = R.color.greyish),
                modifier = Modifier.width(5.dp),
                fontWeight = FontWeight.Normal,
                fontFamily = fontFamily
            )
            // The same grey star drawable is used on every row.
            Image(
                painter = painterResource(id = R.drawable.ic_dumy_review_star_grey),
                contentDescription = "Dummy Star",
                modifier = Modifier.padding(horizontal = 3.3f.dp, vertical = 0.dp)
            )
            // The fixed bar width keeps the bars lined up across the five rows.
            LinearProgressIndicator(
                progress = progress,
                modifier = Modifier
                    .padding(horizontal = 2.7f.dp, vertical = 0.dp)
                    .width(140.dp),
                color = Color.Gray
            )

            // The weighted spacer takes the leftover width and pushes the count to the row's end.
            Spacer(Modifier.weight(1f))

            // Shows the raw count, not a percentage.
            Text(
                text = "$count",
                fontSize = 10.sp,
                color = colorResource(id = R.color.greyish),
                fontWeight = FontWeight.Normal,
                fontFamily = fontFamily
            )
        }
    }
}
