/*
 * Image click handler. Kind 0 hands the tapped position and the image list to a two-argument
 * callback. Any other kind moves the ProductGalleryFragment's view pager to that position and then
 * lets the fragment select the image at it. Both branches cast the list to ArrayList.
 */
package adapters;

import android.view.View;

import kotlin.jvm.functions.Function2;
import profile.ProductGalleryFragment;

import java.util.ArrayList;
import java.util.List;

public final class ImageClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final int position;
    public final List list;

    /**
     * Unlike the sibling listeners, kind comes last in this constructor.
     */
    public ImageClickListener(Object target, int position, List list, int kind) {
        this.kind = kind;
        this.target = target;
        this.position = position;
        this.list = list;
    }

    @Override
    public final void onClick(View it) {
        int position = this.position;
        List list = this.list;
        switch (this.kind) {
            case 0: {
                Function2 onImageClicked = (Function2) this.target;
                ArrayList images = (ArrayList) list;
                onImageClicked.invoke(position, images);
                return;
            }
            default: {
                ProductGalleryFragment fragment = (ProductGalleryFragment) this.target;
                fragment.getBinding().viewPager.setCurrentItem(position);
                ProductGalleryFragment.selectImage(fragment, position, (ArrayList) list);
                return;
            }
        }
    }
}
