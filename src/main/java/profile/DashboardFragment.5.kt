package profile

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dalnerio.android.R
import app.dalnerio.android.network.models.asyncDashboard.DashboardDataItem
import app.dalnerio.android.network.models.defaultData.DefaultData
import adapters.DashboardClickListener
import adapters.RecentBlogAdapter
import auth.BaseFragment
import com.obvomex.baselibrary.composeview.AmsComposeView
import mapper.AppDataMapper
import titlebar.TitleBarListener

@Suppress("DEPRECATION")
class DashboardFragment : BaseFragment(),
    TitleBarListener, View.OnClickListener {
    var showRating: Boolean = false

    lateinit var defaultData: DefaultData

    // Builds the recent blogs section: background, label and button colours, the blog list and its clicks.
    fun bindRecentBlogs(item: DashboardDataItem) {
        val view = inflateSection(R.layout.layout_recent_blogs)
        val rlParent = view.findViewById<RelativeLayout>(R.id.rl_parent)
        var acv = view.findViewById<AmsComposeView>(R.id.acv_recent_blog_background)
        val tvLabel = view.findViewById<TextView>(R.id.tv_header_label)
        val rvRecentBlogs = view.findViewById<RecyclerView>(R.id.rv_recent_blogs)
        val viewMore = view.findViewById<CardView>(R.id.cv_more_info)
        val ivMoreInfo = view.findViewById<ImageView>(R.id.iv_more_info)
        // A plain hex colour is used only when no colour object is given; the object path leaves
        // the parent background untouched and draws through the compose view instead.
        if (item.style.sectionBgColorObject == null) {
            rlParent.setBackgroundColor(Color.parseColor(item.style.sectionBgColor ?: "#FFFFFF"))
        } else {
            item.style.sectionBgColorObject.appData?.let{appData ->
                acv.a(
                    AppDataMapper.toBackground(appData)
                )
            }
        }

        // The value 1 passed with the item selects this section's action in the shared click
        // listener.
        viewMore.setOnClickListener(
            DashboardClickListener(
                this,
                1, item
            )
        )

        tvLabel.text =
            Html.fromHtml(item.label ?: "", Html.FROM_HTML_MODE_LEGACY).toString()
        // When a colour object exists but its colour list is empty or null, no heading colour is
        // set and the layout's default remains.
        if (item.style.sectionHeadingColorObject?.appData == null) {
            // This hex has no fallback, so a null or malformed value makes parseColor throw.
            tvLabel.setTextColor(Color.parseColor(item.style.sectionHeadingColor))
        } else {
            if (item.style.sectionHeadingColorObject.appData.colors?.isNotEmpty() == true) {
                tvLabel.setTextColor(
                    Color.parseColor(
                        item.style.sectionHeadingColorObject.appData.colors[0].hex ?: "#000000"
                    )
                )
            }
        }
        if (item.style.sectionButtonTextColorObject?.appData == null) {
            // The button text colour tints the arrow icon, not any text; like the heading, this
            // hex has no fallback.
            ivMoreInfo.imageTintList = ColorStateList.valueOf(
                Color.parseColor(
                    item.style.sectionButtonTextColor
                )
            )
        } else {
            if (item.style.sectionButtonTextColorObject.appData.colors?.isNotEmpty() == true) {
                ivMoreInfo.imageTintList =
                    ColorStateList.valueOf(
                        Color.parseColor(
                            item.style.sectionButtonTextColorObject.appData.colors[0].hex
                                ?: "#000000"
                        )
                    )
            }
        }
        if (item.style.sectionButtonColorObject?.appData == null) {
            viewMore.setCardBackgroundColor(
                Color.parseColor(
                    item.style.sectionButtonColor ?: "#FFFFFF"
                )
            )
        } else {
            if (item.style.sectionButtonColorObject.appData.colors?.isNotEmpty() == true) {
                viewMore.setCardBackgroundColor(
                    Color.parseColor(
                        item.style.sectionButtonColorObject.appData.colors[0].hex ?: "#FFFFFF"
                    )
                )
            }
        }
        rvRecentBlogs.layoutManager =
            LinearLayoutManager(
                requireContext(),
                RecyclerView.HORIZONTAL, false
            )

        // A null list becomes an empty one, so the adapter always receives a list.
        rvRecentBlogs.adapter = RecentBlogAdapter(
            item.value ?: ArrayList(), item.style
        ) { blog ->

            when (defaultData.theme?.appSettings?.postSettings?.enableWebViewInterfaceBool) {
                // A missing web view setting opens the native post detail screen, the same as
                // every value other than 1.
                null -> {
                    val targetPostFragment = PostDetailFragment()
                    val bundle = Bundle()
                    // The post id is passed as a string, so the detail screen must read it with
                    // getString.
                    bundle.putString("postId", blog.id.toString())
                    bundle.putString("postTitle", blog.title.rendered)
                    bundle.putBoolean("fromPost", true)
                    targetPostFragment.arguments = bundle
                    navigateTo(targetPostFragment)
                }
                // Only a value of 1 opens the post's link in a web view instead of the native
                // detail screen.
                1 -> {
                    val targetPostFragment = WebViewFragment()
                    val bundle = Bundle()
                    bundle.putString("url", blog.link)
                    targetPostFragment.arguments = bundle
                    navigateTo(targetPostFragment)
                }
                else -> {
                    val targetPostFragment = PostDetailFragment()
                    val bundle = Bundle()
                    bundle.putString("postId", blog.id.toString())
                    bundle.putString("postTitle", blog.title.rendered)
                    bundle.putBoolean("fromPost", true)
                    targetPostFragment.arguments = bundle
                    navigateTo(targetPostFragment)
                }
            }

        }
        // Posting defers the background work until the list has been laid out, so the sizes of the
        // compose view and the parent are known by then.
        rvRecentBlogs.post(BackgroundPostRunnable(acv, 0, rlParent))
        // The section is still built, wired and followed by a separator when the list is null or
        // empty; only its parent is hidden, so the separator stays in place.
        if (item.value.isNullOrEmpty()) rlParent.visibility = View.GONE
        addSeparator()
    }

}
