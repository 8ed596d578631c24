package profile

import android.view.View

/**
 * Hides the product detail bottom bar when invoked.
 */
class BottomViewHider(private val owner : ProductDetailFragment) : ()->Unit {
    override fun invoke() {
        ProductDetailFragment.getBinding(owner).bottomView.root.visibility = View.GONE
    }
}
