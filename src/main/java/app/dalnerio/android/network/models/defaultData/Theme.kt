/*
 * Describes the store's theme as nested groups, each of them nullable: settings per content type,
 * base style, ads, subscription add-ons, screen styles and the bottom and side menus. Switches are
 * nullable Ints, even those ending in _bool, so null, 0 and 1 are three separate states. Colours
 * often come as a string and as a WebView_color_object side by side.
 */
package app.dalnerio.android.network.models.defaultData

/**
 * Each group may be null, so reaching a switch takes a chain such as
 * app_settings?.product_settings?.show_filter_on_listing_page.
 */
data class Theme(
    val app_settings: AppSettings? = null,
    val base_style: BaseStyle? = null,
    val app_monetization: AppMonetization? = null,
    val subscription_add_ons: SubscriptionAddOns? = null,
    val loginSignupScreen: LoginSignupScreen? = null,
    val dashboard_screen: DashboardScreen? = null,
    val bottom_menu: BottomMenu? = null,
    val side_menu: SideMenu? = null
)

/** The home shell's bottom tabs; an item of type "more" opens the More sheet with the items after it. */
data class BottomMenu(val status: Int? = null, val items: List<BottomMenuItem> = emptyList())

/**
 * One tab's type, name, icon and link, each a nullable string.
 */
data class BottomMenuItem(val item_type: String? = null, val item_name: String? = null, val item_icon: String? = null, val item_link: String? = null)

/** The side menu: on when status is 1, listing the store's custom menu of that name. */
data class SideMenu(val status: Int? = null, val menu_name: String? = null)

/**
 * Splits the settings by area; product, post and CMS settings each carry their own
 * enable_web_view_interface_bool.
 */
data class AppSettings(
    val product_settings: ProductSettings? = null,
    val checkout_settings: CheckoutSettings? = null,
    val general_settings: GeneralSettings? = null,
    val post_settings: PostSettings? = null,
    val cms_settings: CmsSettings? = null,
    val app_social_links: AppSocialLinks? = null
)

/**
 * Three values are strings kept as received: image_ratio_on_detail_page, product_view_style and
 * filter_related_products_by_on_detail_page; every other field is an Int switch.
 */
data class ProductSettings(
    val enable_web_view_interface_bool: Int? = null,
    val enable_discount_badge: Int? = null,
    val show_discount_percentage_bool: Int? = null,
    val fit_image_horizontally: Int? = null,
    val image_ratio_on_detail_page: String? = null,
    val show_center_crop_images_on_detail_page: Int? = null,
    val enable_cart_badge: Int? = null,
    val product_view_style: String? = null,
    val show_add_to_cart_on_listing_page: Int? = null,
    val show_filter_on_listing_page: Int? = null,
    val show_sort_on_listing_page: Int? = null,
    val show_product_search_bool: Int? = null,
    val show_images_in_gallery: Int? = null,
    val show_images_as_thumbnails_in_gallery: Int? = null,
    val show_related_products_bool: Int? = null,
    val filter_related_products_by_on_detail_page: String? = null,
    val show_additional_information_bool: Int? = null,
    val show_additional_information_as_list_on_detail_page: Int? = null
)

data class CheckoutSettings(
    val show_update_profile_toogle_on_checkout: Int? = null,
    val show_payment_methods_screen_bool: Int? = null
)

/**
 * Two Int switches for the login and signup module.
 */
data class GeneralSettings(
    val disable_login_signup_module: Int? = null,
    val is_login_first_screen: Int? = null
)

/**
 * Switches for what a post's page shows, plus its own web view switch.
 */
data class PostSettings(
    val enable_web_view_interface_bool: Int? = null,
    val show_publish_date: Int? = null,
    val show_author: Int? = null,
    val show_categories: Int? = null,
    val show_tags: Int? = null,
    val show_related_posts: Int? = null
)

data class CmsSettings(val enable_web_view_interface_bool: Int? = null)

/**
 * One nullable link string per social network, with no format checked.
 */
data class AppSocialLinks(
    val facebook: String? = null,
    val google: String? = null,
    val linkedin: String? = null,
    val instagram: String? = null,
    val twitter: String? = null,
    val pintrest: String? = null,
    val youtube: String? = null,
    val tumblr: String? = null
)

/**
 * button_color comes both as a string and as an object, while the button text and header secondary
 * colours come only as objects.
 */
data class BaseStyle(
    val button_color: String? = null,
    val button_color_object: WebView_color_object? = null,
    val button_text_color_object: WebView_color_object? = null,
    val header_secondary_color_object: WebView_color_object? = null,
    val header_app_name: String? = null
)

data class AppMonetization(val implementation_version: String? = null, val android: AndroidMonetization? = null)

/**
 * Each page pairs a toggle with its list of ad slots; the toggle is a String, unlike the Int
 * switches elsewhere.
 */
data class AndroidMonetization(
    val cart_page_toggle: String? = null,
    val cart_page_ads: List<AppMonetizationDataItem>? = null,
    val dashboard_page_toggle: String? = null,
    val dashboard_page_ads: List<AppMonetizationDataItem>? = null,
    val product_detail_page_toggle: String? = null,
    val product_detail_page_ads: List<AppMonetizationDataItem>? = null
)

/** One ad slot: the ad unit and where it is shown. */
data class AppMonetizationDataItem(val ad_unit_id: String? = null, val ad_position: String? = null)

/**
 * A bare list of ad slots as its own class, like the other ArrayList subclasses in these models.
 */
class AppMonetizationData : ArrayList<AppMonetizationDataItem>()

/**
 * Multisite and white-label need only a status, so they share FeatureStatus.
 */
data class SubscriptionAddOns(
    val consent_form_feature: ConsentFormFeature? = null,
    val customer_support_modules: CustomerSupportModules? = null,
    val multisite_support_feature: FeatureStatus? = null,
    val white_label_feature: FeatureStatus? = null
)

data class FeatureStatus(val status: Int? = null)

data class ConsentFormFeature(val status: Int? = null, val data: ConsentFormData? = null)

/**
 * form_bool is an Int like the other switches, and the four colours come only as
 * WebView_color_object.
 */
data class ConsentFormData(
    val form_bool: Int? = null,
    val consent_form_layout: String? = null,
    val consent_form_bg_image: String? = null,
    val form_title: String? = null,
    val form_description: String? = null,
    val consent_form_accept_button_text: String? = null,
    val consent_form_close_button_text: String? = null,
    val consent_form_button_colour_object: WebView_color_object? = null,
    val consent_form_button_text_colour_object: WebView_color_object? = null,
    val consent_form_primary_text_colour_object: WebView_color_object? = null,
    val consent_form_secondary_text_colour_object: WebView_color_object? = null
)

/**
 * A status, the chat link settings and a list of modules, each module with its own module_status.
 */
data class CustomerSupportModules(
    val status: Int? = null,
    val chatSetting: ChatSetting? = null,
    val data: List<CustomerSupportModule>? = null
)

/**
 * Whether the profile shows a chat link, plus that link's text and icon name.
 */
data class ChatSetting(
    val showChatLinkInProfile: Int? = null,
    val chatLinkTextInProfile: String? = null,
    val chatLinkIconNameInProfile: String? = null
)

data class CustomerSupportModule(val module_status: Int? = null, val module_link: String? = null)

/**
 * The text colour as a string and as an object.
 */
data class LoginSignupScreen(
    val login_signup_screen_text_color: String? = null,
    val login_signup_screen_text_color_object: WebView_color_object? = null
)

/**
 * Three Int switches and the main banner's text alignment as a raw string.
 */
data class DashboardScreen(
    val is_enable_header: Int? = null,
    val is_enable_posts_search: Int? = null,
    val is_enable_products_search: Int? = null,
    val main_banner_text_align: String? = null
)
