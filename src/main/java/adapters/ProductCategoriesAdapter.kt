/*
 * Renders each category Value as a card whose look is set by one Style shared by every row. Type 1
 * shows the category image, with the name in tvCategory2 when enabled. Type 2 hides the image and
 * shows the name in tvCategory1. In both types a text color comes from the style's app data color
 * object when present, otherwise from its plain color string. After that, both text views get the
 * HTML-decoded name. Rows not of type 1 may get a background color, every row gets a corner radius
 * from the shape key, and the whole row dispatches clicks through DispatchClickListener with the
 * onProductSelected callback.
 */
package adapters

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.Html
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.dalnerio.android.R
import app.dalnerio.android.network.models.asyncDashboard.Style
import app.dalnerio.android.network.models.asyncDashboard.Value

import databinding.LayoutItemProductCategoriesBinding
import mapper.AppDataMapper
import coil.load
import utils.gone
import utils.visible

/**
 * Every row reads the same style, so one style change affects all categories; values is held by
 * reference, not copied.
 */
class ProductCategoriesAdapter(
    private val context: Context,
    private val values: List<Value>,
    private val style: Style,
    private val onProductSelected: (String, String) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        return values.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder returns only this holder type; any other
        // holder would throw ClassCastException.
        val productCategoriesViewHolder = holder as ProductCategoriesViewHolder
        val category = values[position]
        val binding = productCategoriesViewHolder.binding
        // Only types 1 and 2 set image visibility and text colors; any other type leaves those
        // views as the layout or an earlier bind left them.
        if (style.product_categories_type == 1) {
            // A missing image or src is passed to Coil as an empty string.
            binding.ivProduct.load(
                category.image?.src ?: ""
            )
            // Image mode draws the card without an outline.
            binding.cvImage.strokeWidth = 0
            // In type 1, tvCategory1 is always hidden, and the name shows in tvCategory2 only when
            // the flag is exactly 1; any other value hides both.
            if (style.show_product_category_name == 1) {
                binding.tvCategory1.gone()
                binding.tvCategory2.visible()
            } else {
                binding.tvCategory1.gone()
                binding.tvCategory2.gone()
            }
            // Colors from the app data object win over the plain color string
            if (style.categories_text_font_color_object?.app_data != null) {
                if (!style.categories_text_font_color_object
                            ?.app_data?.colors.isNullOrEmpty()
                ) {
                    // The non-empty check above guarantees first() finds an element; a null hex
                    // falls back to black.
                    binding.tvCategory1.setTextColor(
                        Color.parseColor(
                            if (style
                                    .categories_text_font_color_object
                                    ?.app_data?.colors
                                    ?.first()
                                    ?.hex != null
                            ) style
                                .categories_text_font_color_object
                                ?.app_data?.colors
                                ?.first()
                                ?.hex else "#000000"
                        )
                    )
                    binding.tvCategory2.setTextColor(
                        Color.parseColor(
                            if (style
                                    .categories_text_font_color_object
                                    ?.app_data?.colors
                                    ?.first()
                                    ?.hex != null
                            ) style
                                .categories_text_font_color_object
                                ?.app_data?.colors
                                ?.first()
                                ?.hex else "#000000"
                        )
                    )
                }
            } else {
                // With no app data object, only a set plain color string is parsed; if it is invalid,
                // Color.parseColor rejects it with an IllegalArgumentException, which nothing here
                // catches.
                if (!style.categories_text_font_color.isNullOrEmpty()) {
                    binding.tvCategory1.setTextColor(
                        Color.parseColor(
                            if (style
                                    .categories_text_font_color != null
                            ) style
                                .categories_text_font_color else ""
                        )
                    )
                    binding.tvCategory2.setTextColor(
                        Color.parseColor(
                            if (style
                                    .categories_text_font_color != null
                            ) style
                                .categories_text_font_color else ""
                        )
                    )
                }
            }
        } else if (style.product_categories_type == 2) {
            // Type 2 is text only: the image and tvCategory2 are hidden and the name shows in
            // tvCategory1.
            binding.ivProduct.visibility = View.GONE
            binding.tvCategory1.visibility = View.VISIBLE
            binding.tvCategory2.visibility = View.GONE
            // Same precedence as type 1, but using the solid text color keys: the app data object
            // wins and the plain string is used only without it.
            if (style.categories_solid_text_color_object?.app_data != null) {
                if (!style.categories_solid_text_color_object?.app_data?.colors.isNullOrEmpty()) {
                    // The non-empty check above means get(0) cannot go out of bounds.
                    binding.tvCategory1.setTextColor(
                        Color.parseColor(
                            if (style
                                    .categories_solid_text_color_object?.app_data?.colors?.get(
                                        0
                                    )?.hex != null
                            ) style
                                .categories_solid_text_color_object?.app_data?.colors?.get(
                                    0
                                )?.hex else "#000000"
                        )
                    )
                    binding.tvCategory2.setTextColor(
                        Color.parseColor(
                            if (style
                                    .categories_solid_text_color_object?.app_data?.colors?.get(
                                        0
                                    )?.hex != null
                            ) style
                                .categories_solid_text_color_object?.app_data?.colors?.get(
                                    0
                                )?.hex else "#000000"
                        )
                    )
                }
            } else {
                // As in type 1, only a set plain color reaches parseColor.
                if (!style.categories_solid_text_color.isNullOrEmpty()) {
                    binding.tvCategory1.setTextColor(
                        Color.parseColor(
                            style.categories_solid_text_color ?: ""
                        )
                    )
                    binding.tvCategory2.setTextColor(
                        Color.parseColor(
                            style.categories_solid_text_color ?: ""
                        )
                    )
                }
            }
        }
        // Both views get the name whatever their visibility. FROM_HTML_MODE_LEGACY decodes
        // entities, for example "&amp;" becomes "&", and toString drops any styling spans.
        binding.tvCategory1.text = Html.fromHtml(category.name ?: "", Html.FROM_HTML_MODE_LEGACY).toString()
        binding.tvCategory2.text = Html.fromHtml(category.name ?: "", Html.FROM_HTML_MODE_LEGACY)
            .toString()
        // Only non-image rows with one to four columns get a background, for example type 2 with
        // columns 5 keeps the layout's background, while type 0 with columns 2 gets one.
        if (style.product_categories_type != 1
            && (style.product_categories_columns == 1
                    || style.product_categories_columns == 2
                    || style.product_categories_columns == 3
                    || style.product_categories_columns == 4)
        ) {
            if (style.categories_solid_bg_color_object?.app_data != null) {
                if (!style.categories_solid_bg_color_object?.app_data?.colors.isNullOrEmpty()) {
                    // The earlier null and emptiness checks are what make the two !! operators
                    // hold here.
                    binding.acvCategoryBg.applyBackground(
                        AppDataMapper.toBackground(style.categories_solid_bg_color_object!!.app_data!!)
                    )
                }
            } else if (!style.categories_solid_bg_color.isNullOrEmpty()) {
                // The plain color string paints cvImage, a different view from acvCategoryBg,
                // which the app data path paints.
                binding.cvImage.setCardBackgroundColor(
                    ColorStateList.valueOf(
                        Color.parseColor(
                            style.categories_solid_bg_color!!
                        )
                    )
                )
            }
        }
        // The radius is given in dp and converted to pixels, for example 10dp at density 2.0
        // becomes 20px; any other shape value leaves the radius unchanged.
        when (style.product_categories_shape) {
            "sharp_corner" -> binding.cvImage.radius =
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 0f, context.resources
                        ?.displayMetrics
                ).toFloat()

            "round_corner" -> binding.cvImage.radius =
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 10f, context.resources
                        ?.displayMetrics
                ).toFloat()

            "circular_corner" -> binding.cvImage.radius =
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 100f, context.resources
                        ?.displayMetrics
                ).toFloat()
        }
        // The click target is the whole row, and its listener is built with the selection
        // callback, the constant 0 and this category.
        binding.clCategory.setOnClickListener(
            DispatchClickListener(
                onProductSelected,
                0,
                category
            )
        )
    }

    /**
     * Inflates without attaching and wraps the view in the generated binding, so the holder can
     * reach every child through typed fields.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = LayoutItemProductCategoriesBinding
            .bind(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.layout_item_product_categories, parent, false
                )
            )
        return ProductCategoriesViewHolder(binding)
    }

    /**
     * Keeps the binding so onBindViewHolder reaches views without lookups.
     */
    class ProductCategoriesViewHolder(val binding: LayoutItemProductCategoriesBinding) :
        RecyclerView.ViewHolder(binding.root)
}
