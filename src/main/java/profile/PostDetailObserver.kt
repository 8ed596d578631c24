/*
 * Turns a post-detail load result either into navigation to a web view or into a set of page
 * states shown in the host's page list. It ignores null values, hides the progress bar for any
 * other result, and on a non-empty success reads only the first post. Post settings from the
 * host's default data decide which branch runs and which pages appear. Pages are added in slots 0
 * to 3 (header, image, content, optional tags), then the adapter is attached and refreshed.
 * Related posts load last.
 */
package profile

import android.os.Bundle
import androidx.lifecycle.Observer
import app.dalnerio.android.network.models.postDetailResponse.PostDetailResponse
import app.network.api.Resource
import app.pagelist.ui.PageAdapter
import app.pagelist.ui.PageState
import app.dalnerio.coupons.SortItem
import app.rating.AppUtils
import utils.gone
import utils.visible

class PostDetailObserver(private val host: PostDetailFragment) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        if(value !=null) {
            (value as Resource<*>).let { resource ->
                host.binding.progressBar.gone()
                when (resource) {
                    is Resource.Success<*> -> {
                        host.binding.ivTimeout.gone()
                        (resource.value as PostDetailResponse).let {
                            // An empty response leaves the list untouched and skips the
                            // related-posts request.
                            if (!it.isEmpty()) {
                                // A fresh adapter on each success replaces earlier pages when
                                // attached below; if post settings are absent, it is attached
                                // empty.
                                val pageAdapter = PageAdapter()
                                host.defaultData.theme?.app_settings?.post_settings?.let { postSettings ->
                                    if(postSettings.enable_web_view_interface_bool?.let { on -> on == 1 }!!){
                                        val fragment= WebViewFragment()
                                        val bundle = Bundle()
                                        bundle.putString("url", it[0].link)
                                        fragment.arguments = bundle
                                        host.navigateTo(fragment)
                                    }
                                    else{
                                        // The first page gathers the header fields, each shown
                                        // only when its setting equals 1.
                                        var data = PageState()
                                        data.pageStatus = 12
                                        data.title =
                                            it[0].title.rendered
                                        if (postSettings.show_publish_date?.let { on -> on == 1 }!!) {
                                            data.date =
                                                AppUtils.formatDate(it[0].date)
                                        }
                                        if (postSettings.show_author?.let { on -> on == 1 }!!) {
                                            // Only the first embedded author is used, with its
                                            // image96 avatar stored as imageUrl.
                                            it[0]._embedded?.author?.let { author ->
                                                if (author.isNotEmpty()) {
                                                    data.author = author[0].name
                                                    author[0].avatar_urls?.let { urls ->
                                                        data.imageUrl = urls.image96
                                                    }
                                                }
                                            }
                                        }
                                        if (postSettings.show_categories?.let { on -> on == 1 }!!) {
                                            it[0]._embedded?.wp_term?.let { terms ->
                                                val tags: MutableList<SortItem> = mutableListOf()

                                                // Reads only the first term group; for example, a
                                                // term with id 7 named News becomes title "7" and
                                                // subtitle "News".
                                                terms[0].forEach { tag ->
                                                    val item = SortItem()
                                                    item.subtitle = tag.name
                                                    item.title = tag.id.toString()
                                                    tags.add(item)
                                                }
                                                data.items = tags
                                            }
                                        }
                                        // The isLoaded field carries the post's sticky flag.
                                        data.isLoaded = it.first().sticky
                                        pageAdapter.addPage(0, data)
                                        // The second page holds the featured image, with an empty
                                        // string when there is none; the description "2:1" is
                                        // passed as given.
                                        data = PageState()
                                        data.pageStatus = 4
                                        data.imageUrl = it[0].featured_image_src ?: ""
                                        data.description = "2:1"
                                        pageAdapter.addPage(1, data)
                                        data = PageState()
                                        // The third page puts the rendered content into the title
                                        // field, with an empty string when content is missing.
                                        data.pageStatus = 14
                                        data.title = it[0].content?.rendered ?: ""
                                        pageAdapter.addPage(2, data)
                                        val isShowTags =
                                            postSettings.show_tags
                                                ?.let { show -> show == 1 }
                                        if (isShowTags!!) {
                                            it[0]._embedded?.let { embedded ->
                                                embedded.wp_term?.let { wpTermList ->
                                                    var hasTags = false
                                                    val tags: MutableList<SortItem> =
                                                        mutableListOf()
                                                    // Unlike the category step, this scans every term
                                                    // group but keeps only terms whose taxonomy is
                                                    // "post_tag".
                                                    wpTermList.forEach { wpTerms ->
                                                        wpTerms.forEach { term ->
                                                            if (term.taxonomy == "post_tag") {
                                                                val item = SortItem()
                                                                item.title = term.id.toString()
                                                                item.subtitle = term.name
                                                                tags.add(item)
                                                                hasTags = true
                                                            }
                                                        }
                                                    }
                                                    // The fourth page is added only when at least one
                                                    // tag matched; otherwise the list has three pages.
                                                    if (hasTags) {
                                                        data = PageState()
                                                        data.pageStatus = 13
                                                        data.tags = tags
                                                        pageAdapter.addPage(3, data)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // The adapter is attached before refresh so that the refresh
                                // covers the new pages.
                                host.binding.pageList.setViewAdapter(pageAdapter)
                                host.binding.pageList.refresh()
                                // Settings are read again outside the web-view branch, so related
                                // posts are requested for the first post even after navigating to
                                // the web view.
                                host.defaultData.theme?.app_settings?.post_settings?.let { postSettings ->
                                    if (postSettings.show_related_posts?.let { show -> show == 1 }!!) {
                                        PostDetailFragment.loadRelatedPosts(host, it[0])
                                    }
                                }
                            }
                        }
                    }
                    is Resource.Failure -> {
                        // Other failures change nothing beyond hiding the progress bar.
                        if (resource.isNetworkError) {
                            host.binding.ivTimeout.visible()
                        }
                    }
                }
            }
        }
    }
}
