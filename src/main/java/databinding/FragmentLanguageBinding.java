/*
 * Binds fragment_language and exposes its title bar and a language RecyclerView. Callers use
 * inflate to build the tree and get the binding in one step, or bind to wrap a tree they already
 * have. Either way the root is cast to LinearLayout and the two children are looked up once by id
 * in the private constructor.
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

/** View binding of layout fragment_language. */
public final class FragmentLanguageBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final AMSTitleBar amsTitleBar;
    public final RecyclerView rvLanguage;

    private FragmentLanguageBinding(LinearLayout rootView) {
        this.rootView = rootView;
        amsTitleBar = rootView.findViewById(R.id.ams_title_bar);
        rvLanguage = rootView.findViewById(R.id.rv_language);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentLanguageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentLanguageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_language, parent, false);
        // addView runs on parent directly, so a true attachToParent with a null parent throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentLanguageBinding bind(View rootView) {
        return new FragmentLanguageBinding((LinearLayout) rootView);
    }
}
