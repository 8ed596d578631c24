package app.interop;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import kotlin.jvm.internal.Intrinsics;

import utils.ViewUtils;

public final class WindowInsetsCodec implements OnApplyWindowInsetsListener {

    /**
     * Pads left, right and bottom by the system bars, records the top inset in
     * ViewUtils.statusBarHeight, and consumes the insets so children get none.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        Intrinsics.checkNotNullParameter(view, "view");
        Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
        Intrinsics.checkNotNullExpressionValue(systemBars, "windowInsets.getInsets(W…Compat.Type.systemBars())");
        view.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom);
        ViewUtils.statusBarHeight = systemBars.top;
        return WindowInsetsCompat.CONSUMED;
    }
}
