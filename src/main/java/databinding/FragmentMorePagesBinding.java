/*
 * Binds fragment_more_pages: a title bar and a RecyclerView of pages under a LinearLayout root.
 * Both inflate overloads end in bind, which casts the root and hands it to the private constructor
 * for the id lookups; the one-argument overload passes a null parent and no attachment. getRoot
 * returns that root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

import androidx.viewbinding.ViewBinding;

import app.dalnerio.android.R;

/** View binding of layout fragment_more_pages. */
public final class FragmentMorePagesBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final AMSTitleBar titleBar;
    public final RecyclerView rvPages;

    /**
     * Lookups cover the root and its descendants, and the results are stored once; an id missing
     * from the layout yields a null field.
     */
    private FragmentMorePagesBinding(LinearLayout rootView) {
        this.rootView = rootView;
        titleBar = rootView.findViewById(R.id.title_bar);
        rvPages = rootView.findViewById(R.id.rv_pages);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentMorePagesBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentMorePagesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_more_pages, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentMorePagesBinding bind(View rootView) {
        return new FragmentMorePagesBinding((LinearLayout) rootView);
    }
}
