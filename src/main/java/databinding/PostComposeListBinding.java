package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.obvomex.baselibrary.custompost.AMSPostListView;

import androidx.viewbinding.ViewBinding;

import app.dalnerio.android.R;

/** View binding of layout post_compose_list. */
public final class PostComposeListBinding implements ViewBinding {
    private final AMSPostListView rootView;
    public final AMSPostListView postListView;

    private PostComposeListBinding(AMSPostListView rootView) {
        this.rootView = rootView;
        postListView = rootView;
    }

    @Override
    public AMSPostListView getRoot() {
        return rootView;
    }

    public static PostComposeListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PostComposeListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.post_compose_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PostComposeListBinding bind(View rootView) {
        return new PostComposeListBinding((AMSPostListView) rootView);
    }
}
