/*
 * Lists blog categories and styles every row from one shared Style. Each bind sets the name, text
 * color, background and corner radius, and a click passes the category id and name to
 * onBlogSelected. Colors come from an object form in app_data when it is present, and otherwise
 * from a plain hex string. The shape string picks one of three fixed dp radii; any other value
 * leaves the card's radius as it was.
 */
package adapters

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.Html
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.dalnerio.android.network.models.asyncDashboard.Style
import app.dalnerio.android.network.models.asyncDashboard.Value

import databinding.LayoutItemBlogCategoriesBinding

import mapper.AppDataMapper

class CategoriesAdapter(
    private val context: Context,
    private val items: ArrayList<Value>,
    private val style: Style,
    private val onBlogSelected: (String, String) -> Unit
) : RecyclerView.Adapter<CategoriesAdapter.CategoryViewHolder>() {

    class CategoryViewHolder(val binding: LayoutItemBlogCategoriesBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        holder.binding.run {
            val item = items[position]

            tvCategory.text = Html.fromHtml(item.name ?: "", Html.FROM_HTML_MODE_LEGACY).toString()

            // When the color object exists, its first color's hex wins and the plain string is
            // ignored. An object whose colors list is null or empty sets no color at all.
            val colorObjectStyleBlogCategoriesTextColor = style.blog_categories_text_color_object?.app_data

            if (colorObjectStyleBlogCategoriesTextColor == null) {
                // An empty or missing color string leaves the text color as it is; an invalid one throws
                // IllegalArgumentException.
                if (!style.blog_categories_text_color.isNullOrEmpty()) {
                    tvCategory.setTextColor(Color.parseColor(style.blog_categories_text_color ?: ""))
                }
            } else if (!style.blog_categories_text_color_object.app_data.colors.isNullOrEmpty()) {
                // A null hex falls back to black.
                tvCategory.setTextColor(
                    Color.parseColor(
                        style.blog_categories_text_color_object.app_data.colors[0].hex ?: "#000000"
                    )
                )
            }

            val colorObjectStyleBlogCategoriesBackgroundColor = style.blog_categories_bg_color_object?.app_data

            // This follows the same precedence as the text color. The plain string paints only
            // cvImage, while the object form is mapped into a background applied to acvCategoryBg,
            // a different view.
            if (colorObjectStyleBlogCategoriesBackgroundColor == null) {
                if (!style.blog_categories_bg_color.isNullOrEmpty()) {
                    cvImage.setCardBackgroundColor(ColorStateList.valueOf(Color.parseColor(style.blog_categories_bg_color)))
                }
            } else if (!style.blog_categories_bg_color_object.app_data.colors.isNullOrEmpty()) {
                acvCategoryBg.applyBackground(AppDataMapper.toBackground(style.blog_categories_bg_color_object.app_data))
            }

            // Radii are given in dp and converted to pixels with the display density. For example,
            // 10 dp at density 2.0 gives 20 px.
            when (style.blog_categories_shape) {
                "sharp_corner" -> {
                    cvImage.radius = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        0F,
                        context.resources?.displayMetrics
                    )
                }

                "round_corner" -> {
                    cvImage.radius = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        10F,
                        context.resources?.displayMetrics
                    )
                }

                "circular_corner" -> {
                    cvImage.radius = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        100F,
                        context.resources?.displayMetrics
                    )
                }
            }

            // The id is sent in its string form, and a missing name is sent as an empty string.
            container.setOnClickListener { onBlogSelected(item.id.toString(), item.name ?: "") }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val binding = LayoutItemBlogCategoriesBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false,
        )
        return CategoryViewHolder(binding)
    }
}
