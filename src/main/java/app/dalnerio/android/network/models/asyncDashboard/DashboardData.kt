/*
 * Holds the dashboard payload as an ordered list of sections. Each section is a DashboardDataItem
 * whose value entries are Values and whose Style sets colours and layout. Every constructor
 * parameter has a default, so Kotlin also generates a no-argument constructor, and an item built
 * without a style gets an empty Style rather than null.
 */
package app.dalnerio.android.network.models.asyncDashboard

import app.dalnerio.android.network.models.defaultData.WebView_color_object

/**
 * Subclassing ArrayList with a fixed element type records DashboardDataItem in the generic
 * superclass, so reflection on this class alone finds the element type.
 */
class DashboardData : ArrayList<DashboardDataItem>()

/** One dashboard section: its kind, label, style and items. */
data class DashboardDataItem(
    val label: String? = null,
    val enable: Int? = null,
    val item_order: String = "",
    val item_type: String? = null,
    val style: Style = Style(),
    val value: List<Value>? = null
)

/**
 * Colours come as a string and also as a WebView_color_object, while counts and switches are Ints
 * defaulting to 0; of these fields, BlogListAdapter reads only blog_categories_text_color.
 */
data class Style(
    val view_type: String? = null,
    val section_bg_color: String? = null,
    val section_bg_color_object: WebView_color_object? = null,
    val section_heading_color: String? = null,
    val section_heading_color_object: WebView_color_object? = null,
    val section_button_color: String? = null,
    val section_button_color_object: WebView_color_object? = null,
    val section_button_text_color: String? = null,
    val section_button_text_color_object: WebView_color_object? = null,
    val main_banner_solid_color: String? = null,
    val main_banner_solid_color_object: WebView_color_object? = null,
    val main_banner_font_color: String? = null,
    val main_banner_font_color_object: WebView_color_object? = null,
    val main_banner_text: String? = null,
    val main_banner_font_size: String = "",
    val main_banner_font_name: String? = null,
    val blog_categories_columns: Int = 0,
    val blog_categories_shape: String? = null,
    val blog_categories_text_color: String? = null,
    val blog_categories_text_color_object: WebView_color_object? = null,
    val blog_categories_bg_color: String? = null,
    val blog_categories_bg_color_object: WebView_color_object? = null,
    val product_categories_type: Int = 0,
    val product_categories_columns: Int = 0,
    val product_categories_shape: String? = null,
    val show_product_category_name: Int = 0,
    val categories_text_font_color: String? = null,
    val categories_text_font_color_object: WebView_color_object? = null,
    val categories_solid_text_color: String? = null,
    val categories_solid_text_color_object: WebView_color_object? = null,
    val categories_solid_bg_color: String? = null,
    val categories_solid_bg_color_object: WebView_color_object? = null
)
