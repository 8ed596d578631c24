/*
 * Picks one of three modes from boolean arguments, checked in the order fromPost, fromPage, then
 * neither. Each detail mode attaches its observer before it launches a one-shot load, while list
 * mode hands every argument to a child list fragment. postsUrl is worked out on each read, so
 * detail requests, related posts and post links all use the same post type. The companion builds
 * screens for other callers.
 */
package profile

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingData
import app.dalnerio.android.R
import app.dalnerio.android.network.ApiData
import app.dalnerio.android.network.models.defaultData.DefaultData
import app.dalnerio.android.network.models.postDetailResponse.PostDetailResponseItem
import app.dalnerio.repository.DetailsRepository
import app.dalnerio.viewmodel.DetailsViewModel
import app.dalnerio.viewmodel.PageDetailsCoroutine
import app.dalnerio.viewmodel.PostDetailsCoroutine
import app.network.api.ApiInterface
import app.pagelist.ui.PageAdapter
import app.pagelist.ui.PageState
import auth.BaseFragment
import com.obvomex.baselibrary.custompost.PostAdapter
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import databinding.PageDetailBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import titlebar.TitleBarListener
import utils.fromHtml
import utils.gone

/**
 * A post (`postId`, `fromPost`) or a page (`pageId`, `fromPage`) drawn as blocks, with related posts under a post. Without
 * either it lists posts ([PostComposeListFragment], filtered by `categories`, `is_sticky` or `searchValue`). `rest_base`
 * names a custom post type instead of posts.
 */
class PostDetailFragment : BaseFragment<DetailsViewModel, PageDetailBinding, DetailsRepository>(), TitleBarListener {
    /**
     * Set at the start of onViewCreated. postsUrl, screenFor's callers and loadRelatedPosts all
     * read it.
     */
    lateinit var defaultData: DefaultData
    /**
     * A rest_base of "events" gives api_v1_baseurl + "events"; without a rest_base it gives
     * api_v1_baseurl + "posts".
     */
    private val postsUrl get() = defaultData.api_v1_baseurl + (arguments?.getString("rest_base") ?: "posts")

    override fun getApplication(): Application = requireActivity().application

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) = PageDetailBinding.inflate(inflater, container, false)

    override fun createRepository() = DetailsRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun getViewModelClass() = DetailsViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        defaultData = ApiData.getInstance().getDefaultData(requireContext())
        val args = arguments ?: Bundle()
        // category_title wins over postTitle, and the heading is HTML-decoded.
        binding.titleBar.setTitleBarHeading((args.getString("category_title") ?: args.getString("postTitle")).fromHtml())
        binding.titleBar.setTitleBarListener(this)
        // fromPost is checked first, so a bundle with both flags opens as a post.
        if (args.getBoolean("fromPost")) {
            viewModel.postDetailsLiveData.observe(viewLifecycleOwner, PostDetailObserver(this))
            // include with the postId asks for just that post. _embed asks for embedded data, and
            // loadRelatedPosts reads _embedded.wp_term from it.
            lifecycleScope.launch { PostDetailsCoroutine(viewModel, postsUrl, hashMapOf("include" to args.getString("postId", ""), "_embed" to 1))() }
        } else if (args.getBoolean("fromPage")) {
            viewModel.pageDetailsLiveData.observe(viewLifecycleOwner, PageDetailObserver(this))
            lifecycleScope.launch { PageDetailsCoroutine(viewModel, defaultData.api_v1_baseurl + "pages", args.getString("pageId", ""), "")() }
        } else {
            // The child list handles its own loading, so this spinner is hidden at once.
            binding.progressBar.gone()
            // The same bundle is passed on, so categories, is_sticky, searchValue and rest_base
            // all reach the list.
            childFragmentManager.beginTransaction().replace(R.id.list_container, PostComposeListFragment().apply { arguments = args }).commit()
        }
    }

    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) = handleLeftButtonClick(button, this)

    companion object {
        /** Lists the posts that share [post]'s categories under it. */
        fun loadRelatedPosts(fragment: PostDetailFragment, post: PostDetailResponseItem) = with(fragment) {
            viewModel.lastRequestId = postsUrl
            // A first wp_term group with ids 3 and 7 gives "3,7", and no embedded terms give "".
            // The current post is always excluded.
            viewModel.params = hashMapOf("exclude" to post.id,
                "categories" to (post._embedded?.wp_term?.firstOrNull()?.joinToString(",") { it.id.toString() } ?: ""))
            val related = PostAdapter<PostDetailResponseItem>({ listOf(it.featured_image_src, it.title.rendered.fromHtml(), null) }) {
                navigateTo(screenFor(defaultData, it, arguments?.getString("rest_base")))
            }
            // A one-page header titled with the related-posts string goes first.
            binding.pageList.addAdapter(PageAdapter().apply { addPage(0, PageState().apply { pageStatus = 1; title = getString(R.string.related_posts) }) })
            // Added after the header, so the related posts appear below it.
            binding.pageList.addAdapter(related)
            // Collection is tied to the view's lifecycle.
            viewLifecycleOwner.lifecycleScope.launch { viewModel.detailsFlow.collectLatest { data: PagingData<PostDetailResponseItem> -> related.submitData(data) } }
        }

        /** [post]'s screen: its link in a web view when the store says so, else its detail. */
        fun screenFor(defaultData: DefaultData, post: PostDetailResponseItem, restBase: String? = null): Fragment =
            if (ApiData.getInstance().isWebViewInterfaceEnabled(defaultData)) WebViewFragment().apply { arguments = bundleOf("url" to post.link) }
            else PostDetailFragment().apply {
                // rest_base is carried along so the next detail uses the same post type. postId is
                // sent as a string because onViewCreated reads it with getString.
                arguments = bundleOf("postId" to post.id.toString(), "postTitle" to post.title.rendered.fromHtml(), "fromPost" to true, "rest_base" to restBase)
            }
    }
}
