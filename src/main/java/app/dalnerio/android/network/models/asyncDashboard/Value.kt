/*
 * One flat shape serves every kind of dashboard entry, so most fields are nullable or defaulted
 * and only some are filled for a given entry; readers check each field before use. id and
 * parent_id are var and can change after parsing. The nested types below hold rendered text,
 * images, categories, metadata and attributes.
 */
package app.dalnerio.android.network.models.asyncDashboard

/** A dashboard entry: a product, post, page or category, depending on the section. */
data class Value(
    var id: Int = 0,
    var parent_id: Int? = null,
    val name: String? = null,
    val title: Rendered = Rendered(),
    val slug: String = "",
    val link: String? = null,
    val permalink: String? = null,
    val date: String? = null,
    val featured_image_src: String? = null,
    val image: Image? = null,
    val images: List<Image>? = null,
    val image_src: String? = null,
    val target_url: String? = null,
    val type: String? = null,
    val status: String? = null,
    val sku: String? = null,
    val price: String? = null,
    val regular_price: String? = null,
    val sale_price: String? = null,
    val ams_price_to_display: String? = null,
    val on_sale: Boolean = false,
    val purchasable: Any? = null,
    val virtual: Boolean = false,
    val sold_individually: Boolean = false,
    val stock_status: String? = null,
    val stock_quantity: Int? = null,
    val average_rating: String? = null,
    val rating_count: Int = 0,
    val external_url: String = "",
    val button_text: String? = null,
    val ams_default_variation_id: Int = 0,
    val short_description: String? = null,
    val description: String = "",
    val categories: List<Category>? = null,
    val related_ids: List<Int> = emptyList(),
    val meta_data: List<MetaData>? = null,
    val attributes: List<Attribute>? = null
)

data class Rendered(val rendered: String? = null)

/**
 * isSelected is mutable view state inside a data class, so toggling it also changes equals and
 * hashCode.
 */
data class Image(val src: String = "", val medium: String? = null, var isSelected: Boolean = false)

data class Category(val name: String? = null, val slug: String? = null)

/**
 * value is Any?, so its runtime type depends on the parser and must be checked before use.
 */
data class MetaData(val key: String? = null, val value: Any? = null)

data class Attribute(
    val name: String? = null,
    val options: List<String> = emptyList(),
    val visible: Boolean = false,
    val variation: Boolean = false,
    var defaultSelectedValue: String = ""
)
