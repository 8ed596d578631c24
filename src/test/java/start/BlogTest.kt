/*
 * Checks the menu and blog screens of the home activity through real view clicks. Each screen is
 * read back as the texts shown under the content container. One test checks that side-menu items
 * of different kinds open matching content. The other checks that the posts list keeps its grid
 * choice across reopening, and that the popular list holds only its one expected post.
 */
package start

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import app.dalnerio.android.R
import app.dalnerio.android.ui.activities.HomeActivity
import app.dalnerio.android.ui.activities.MainActivity
import com.obvomex.baselibrary.custompost.AMSPostListView
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BlogTest {
    private val run = AppRun()

    @After
    fun stop() = run.stop()

    /**
     * Depth-first, this returns the first shown TextView whose text matches exactly; a hidden
     * match yields null and the search goes on in later siblings.
     */
    private fun findText(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
        else -> null
    }

    private fun screen(home: HomeActivity) = AppRun.texts(home.findViewById(R.id.container))

    private fun menu(home: HomeActivity, item: String): List<String> {
        home.openSideMenu()
        run.settle(300)
        // The item is looked for only inside the side menu, so a same text in the content can't be
        // clicked instead; !! fails the test if it is missing.
        findText(home.mBinding.sideMenu, item)!!.performClick()
        run.settle(2000)
        return screen(home)
    }

    /** Opens "View all" of the dashboard section headed [label] and returns its posts list. */
    private fun viewAll(home: HomeActivity, label: String): AMSPostListView {
        home.showHome()
        run.settle(1500)
        (findText(home.window.decorView, label)!!.parent as View).findViewById<View>(R.id.cv_more_info).performClick()
        run.settle(2000)
        return home.findViewById(R.id.post_list_view)
    }

    @Test
    fun sideMenuItemsOpenTheScreenOfTheirKind() {
        val home = run.launch(MainActivity::class.java) as HomeActivity
        val shoes = menu(home, "Shoes")
        assertTrue(shoes.containsAll(listOf("Canvas Sneakers", "Running Shoes")) && "Classic Hoodie" !in shoes)
        val blog = menu(home, "Blog")
        assertTrue(blog.containsAll(listOf("Our summer collection is here", "Five ways to wear a denim jacket")) && "How to pick running shoes" !in blog)
        assertTrue(menu(home, "About Us").any { it.startsWith("We are a small clothing store with a big heart.") })
    }

    @Test
    fun postsListKeepsItsGridAndPopularPostsAreTheStickyOnes() {
        val home = run.launch(MainActivity::class.java) as HomeActivity
        val latest = viewAll(home, "Latest posts")
        assertTrue(latest.layoutManager !is GridLayoutManager)
        home.findViewById<View>(R.id.iv_grid).performClick()
        // The grid toggle swaps the layout manager at once, with no settle needed.
        assertTrue(latest.layoutManager is GridLayoutManager)
        // Reopening View all must keep the grid.
        assertTrue(viewAll(home, "Latest posts").layoutManager is GridLayoutManager)
        viewAll(home, "Popular posts")
        val popular = screen(home)
        // Only one of the three posts may appear as popular.
        assertTrue("Our summer collection is here" in popular && "How to pick running shoes" !in popular && "Five ways to wear a denim jacket" !in popular)
    }
}
