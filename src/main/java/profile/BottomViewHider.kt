/*
 * Hides the product screen's bottom view when invoked.
 */
package profile

import android.view.View

class BottomViewHider(private val owner : ProductDetailFragment) : ()->Unit {
    override fun invoke() {
        owner.binding.bottomView.root.visibility = View.GONE
    }
}
