/*
 * Declares the app's HTTP calls for Retrofit as suspend functions, which return the decoded body
 * or throw when the call fails. All but two take the full endpoint through @Url, which overrides
 * the base URL when absolute, so callers build every address; getUserApps and logout instead use
 * fixed relative paths against the base URL. Every method takes a @HeaderMap, so headers are
 * chosen per call. Only getUserApps wraps its result in Response, which lets callers read the
 * status and error body instead of catching an exception.
 */
package app.network.api

import app.dalnerio.android.network.models.adminLogout.AdminLogoutResponse
import app.dalnerio.android.network.models.asyncDashboard.DashboardData
import app.dalnerio.android.network.models.asyncDashboard.Value
import app.dalnerio.android.network.models.authCookies.AuthCookiesData
import app.dalnerio.android.network.models.blogCategories.BlogCategories
import app.dalnerio.android.network.models.cart.CouponModelElement
import app.dalnerio.android.network.models.changePassword.ChangePasswordData
import app.dalnerio.android.network.models.checkoutFields.CheckoutFieldData
import app.dalnerio.android.network.models.countries.CountryData
import app.dalnerio.android.network.models.customApi.pages.CustomPageList
import app.dalnerio.android.network.models.customApi.webview.CustomApiWebview
import app.dalnerio.android.network.models.customMenu.CustomMenu
import app.dalnerio.android.network.models.defaultData.DefaultData
import app.dalnerio.android.network.models.filterSort.FilterResponse
import app.dalnerio.android.network.models.forgotPassword.ForgotPasswordData
import app.dalnerio.android.network.models.initData.InitData
import app.dalnerio.android.network.models.login.LoginData
import app.dalnerio.android.network.models.login.VerifyUserData
import app.dalnerio.android.network.models.order.CreateOrderResponse
import app.dalnerio.android.network.models.order.GetOrderDetails
import app.dalnerio.android.network.models.pageDetailResponse.PageDetailResponse
import app.dalnerio.android.network.models.pagesData.PagesData
import app.dalnerio.android.network.models.payments.PaymentMethodResponse
import app.dalnerio.android.network.models.postDetailResponse.PostDetailResponse
import app.dalnerio.android.network.models.postDetailResponse.PostDetailResponseItem
import app.dalnerio.android.network.models.postsData.PostsData
import app.dalnerio.android.network.models.productCategory.ProductCategoryResponse
import app.dalnerio.android.network.models.reviewRating.ReviewRatingData
import app.dalnerio.android.network.models.reviews.ReviewData
import app.dalnerio.android.network.models.rewards.EffectiveRewardsDiscountModel
import app.dalnerio.android.network.models.rewards.RewardDiscountModel
import app.dalnerio.android.network.models.rewards.RewardsData
import app.dalnerio.android.network.models.settings.SettingsData
import app.dalnerio.android.network.models.shipping.ShippingMethodModel
import app.dalnerio.android.network.models.shipping.ShippingMethodResponse
import app.dalnerio.android.network.models.submitReview.SubmitReviewData
import app.dalnerio.android.network.models.userProfile.UserProfileData
import app.dalnerio.android.network.models.variations.VariationsData
import app.dalnerio.android.network.response.AllAppsResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * No headers are fixed by annotation here; whatever map the caller passes is sent on that request
 * only.
 */
interface ApiInterface {
    /**
     * Login endpoint
     */
    @POST
    suspend fun login(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body body: Map<String, String>
    ): LoginData

    /**
     * Order fields travel in an untyped map, so the compiler cannot check their names or value
     * types; the reply decodes as CreateOrderResponse, the element type getOrders also returns.
     */
    @POST
    suspend fun createOrder(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body body: HashMap<String, Any>
    ):
        CreateOrderResponse

    /**
     * Same request shape as login, with a String-only body map, but the reply decodes as
     * VerifyUserData.
     */
    @POST
    suspend fun verifyUser(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body body: Map<String, String>
    ): VerifyUserData

    /**
     * The body comes before the headers here; Retrofit binds parameters by annotation, so only
     * call sites must follow this order.
     */
    @POST
    suspend fun submitReview(
        @Url url: String,
        @Body map: HashMap<String, Any>,
        @HeaderMap headers: Map<String, String>
    ): SubmitReviewData

    @GET
    suspend fun getPages(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @QueryMap map: HashMap<String, Any>
    ): PagesData?

    @GET
    suspend fun getPageDetail(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @QueryMap queryMap: HashMap<String, String>
    ): PageDetailResponse?

    @GET
    suspend fun getAuthCookies(
        @Url url: String,
        @HeaderMap headers: Map<String, String>
    ): AuthCookiesData

    /**
     * Headers-only GET; the URL alone selects the data.
     */
    @GET
    suspend fun getCountries(
        @Url url: String,
        @HeaderMap headers: Map<String, String>
    ): CountryData

    /**
     * Query values are Int rather than Any as in most maps here, and the map comes before the
     * headers.
     */
    @GET
    suspend fun getReviewRating(
        @Url url: String,
        @QueryMap map: HashMap<String, Int>,
        @HeaderMap headers: Map<String, String>
    ): ReviewRatingData?

    @GET
    suspend fun getPostDetailByQuery(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @QueryMap queryMap: HashMap<String, Any>
    ): PostDetailResponse?

    @POST
    suspend fun signIn(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body body: @JvmSuppressWildcards Map<String, Any>
    ): LoginData

    @POST
    suspend fun updateUserProfile(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body body: @JvmSuppressWildcards Map<String, Any>
    ): UserProfileData

    /**
     * Decodes a single Value; getValues and getValuesList decode lists of the same type.
     */
    @GET
    suspend fun getDashboardValue(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
    ): Value

    /**
     * The reply must decode as a list, and the query parameters come from the map.
     */
    @GET
    suspend fun getValues(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @QueryMap map: HashMap<String, Any>
    ): List<Value>

    /**
     * Headers-only GET decoded as BlogCategories.
     */
    @GET
    suspend fun getBlogCategories(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
    ): BlogCategories

    @GET
    suspend fun getPosts(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @QueryMap body: HashMap<String, Any>?
    ): PostsData?

    @GET
    suspend fun getValuesList(
        @Url url: String,
        @HeaderMap headers: Map<String, String>
    ): ArrayList<Value>

    /**
     * Selects one post by URL alone, whereas getPostDetailByQuery sends a query map and decodes
     * PostDetailResponse.
     */
    @GET
    suspend fun getPostDetailItem(
        @Url url: String,
        @HeaderMap headers: Map<String, String>
    ): PostDetailResponseItem

    /**
     * As in getReviewRating, the query map comes before the headers.
     */
    @GET
    suspend fun getReviews(
        @Url url: String,
        @QueryMap map: HashMap<String, Any>,
        @HeaderMap headers: Map<String, String>
    ): ReviewData?

    @GET
    suspend fun getFilteredPosts(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @QueryMap queryMap: HashMap<String, Any>?
    ): PostsData?

    @GET
    suspend fun getDashboard(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
    ): DashboardData

    /**
     * Headers-only GET decoded as CheckoutFieldData.
     */
    @GET
    suspend fun getCheckoutFields(
        @Url url: String,
        @HeaderMap headers: Map<String, String>
    ): CheckoutFieldData

    /**
     * The reply must decode as a list of FilterResponse.
     */
    @GET
    suspend fun getFilters(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
    ): List<FilterResponse>

    /**
     * The reply must decode as a list of ProductCategoryResponse.
     */
    @GET
    suspend fun getProductCategories(
        @Url url: String, @HeaderMap headers: Map<String, String>,
    ): List<ProductCategoryResponse>

    /**
     * Headers-only GET decoded as VariationsData.
     */
    @GET
    suspend fun getVariations(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
    ): VariationsData?

    @GET
    suspend fun getPaymentMethods(
        @Url url: String,
        @HeaderMap headerMap: Map<String, String>,
    ): List<PaymentMethodResponse>

    /**
     * Sent as POST so that the ShippingMethodModel goes in the body; the reply decodes as a list
     * of ShippingMethodResponse.
     */
    @POST
    suspend fun getShippingMethods(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body body: ShippingMethodModel
    ): List<ShippingMethodResponse>

    /**
     * Headers-only GET decoded as InitData.
     */
    @GET
    suspend fun getInitData(@Url url: String, @HeaderMap headers: Map<String, String>): InitData?

    @GET
    suspend fun getDefaultData(
        @Url url: String,
        @HeaderMap headers: Map<String, String>
    ): DefaultData

    /**
     * Headers-only GET decoded as CustomPageList.
     */
    @GET
    suspend fun getCustomPages(
        @Url url: String,
        @HeaderMap headers: Map<String, String>
    ): CustomPageList

    /**
     * Decodes a list of the same CreateOrderResponse type that createOrder returns, with the map
     * sent as query parameters.
     */
    @GET
    suspend fun getOrders(
        @Url url: String, @HeaderMap headers: Map<String, String>,
        @QueryMap query: HashMap<String, Any>
    ): List<CreateOrderResponse>

    /**
     * getSettings and getRewards are single-line GETs that differ only in their decoded type.
     */
    @GET
    suspend fun getSettings(@Url url: String, @HeaderMap headers: Map<String, String>): SettingsData?

    @GET
    suspend fun getRewards(@Url url: String, @HeaderMap headers: Map<String, String>): RewardsData?

    @GET
    suspend fun getCoupons(
        @Url url: String,
        @HeaderMap headers: Map<String, String>
    ): List<CouponModelElement>

    /**
     * The typed EffectiveRewardsDiscountModel goes in the body, and the reply decodes as a list of
     * RewardDiscountModel.
     */
    @POST
    suspend fun calculateRewardsDiscount(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body body: EffectiveRewardsDiscountModel
    ): List<RewardDiscountModel>?

    @POST
    suspend fun getOrderDetails(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body body: GetOrderDetails
    ): Any

    /**
     * DELETE with no body; the reply decodes as UserProfileData, like getUserProfile and
     * updateUserProfile.
     */
    @DELETE
    suspend fun deleteUserProfile(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
    ): UserProfileData

    /**
     * Headers-only GET of the same UserProfileData type.
     */
    @GET
    suspend fun getUserProfile(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
    ): UserProfileData

    /**
     * menuType is added to the given URL as the menu_name query parameter, and Retrofit
     * URL-encodes it.
     */
    @GET
    suspend fun getCustomMenu(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Query("menu_name") menuType: String
    ): CustomMenu

    /**
     * Fetches the apps of the user.
     */
    @POST(value = "user/user-app")
    suspend fun getUserApps(
        @HeaderMap headers: Map<String, String>,
        @Body body: HashMap<String, Any>
    ): Response<AllAppsResponse>?

    @GET
    suspend fun getCustomApiWebview(@Url url: String, @HeaderMap headers: Map<String, String>): CustomApiWebview


    /**
     * A fixed relative path, resolved against the Retrofit base URL instead of being passed by the
     * caller.
     */
    @POST(value = "user/logout")
    suspend fun logout(
        @HeaderMap headers: Map<String, String>
    ): AdminLogoutResponse?

    @POST
    suspend fun changePassword(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body body: Map<String, String>
    ): ChangePasswordData

    /**
     * The body map holds String values only, like those of login and changePassword.
     */
    @POST
    suspend fun forgotPassword(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body body: Map<String, String>
    ): ForgotPasswordData?
}
