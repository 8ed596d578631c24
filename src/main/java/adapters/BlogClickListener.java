/*
 * Forwards a tap on a blog entry to the supplied selection callback, passing the blog value
 * captured at construction; both captured references are null-checked on every click before the
 * callback runs.
 */
package adapters;

import android.view.View;

import app.dalnerio.android.network.models.asyncDashboard.Value;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class BlogClickListener implements android.view.View.OnClickListener {
    public final Function1 callback;
    public final Value value;

    public BlogClickListener(Value blog, Function1 onBlogSelected) {
        callback = onBlogSelected;
        value = blog;
    }

    @Override
    public final void onClick(View it) {
        Function1 onBlogSelected = callback;
        Intrinsics.checkNotNullParameter(onBlogSelected, "$onBlogSelected");
        Value blog = value;
        Intrinsics.checkNotNullParameter(blog, "$blog");
        onBlogSelected.invoke(blog);
    }
}
