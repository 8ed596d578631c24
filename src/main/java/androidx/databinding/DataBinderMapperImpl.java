/*
 * Gives the merged data-binding mapper one child mapper that knows a single layout, activity_auth,
 * and builds an ActivityAuthBinding for it from its root view.
 */
package androidx.databinding;

import android.view.View;

import app.dalnerio.android.R;
import databinding.ActivityAuthBinding;

/** The mapper DataBindingUtil loads: the app's one data-binding layout, activity_auth. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new DataBinderMapper() {
            @Override
            public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
                // Any other layout id gives null, meaning there is no binding for it.
                return layoutId == R.layout.activity_auth ? new ActivityAuthBinding(component, view) : null;
            }

            // Multi-root layouts, tag lookups and BR id names all give null or 0.
            @Override
            public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
                return null;
            }

            @Override
            public int getLayoutId(String tag) {
                return 0;
            }

            @Override
            public String convertBrIdToString(int id) {
                return null;
            }
        });
    }
}
