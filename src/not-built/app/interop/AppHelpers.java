/*
 * Gathers stateless helpers and single implementations of several unrelated callback interfaces
 * into one final class. The static methods map small integer codes to constant names, build
 * strings, fetch a view-model factory and wrap a modifier. Each overridden method serves its own
 * caller: a selection range, a cursor count, the installer name, system-bar padding, a locked
 * scope update, a piecewise curve and an uptime clock. The methods share no fields, and only the
 * insets handler writes outside state, through ScreenState.statusBarHeight.
 */
package app.interop;

import android.content.Context;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.dalnerio.android.ui.activities.HomeActivity;

import checks.NullChecks;

import com.google.firebase.FirebaseCommonRegistrar;

import display.ScreenState;

import graphics.InsetValues;

import insets.InsetsListener;
import insets.WindowInsetsHolder;

import io.sentry.t1_2;

import platform.VersionComponent;

import prefs.AppPreferences;

import selection.RangeAdjuster;
import selection.SelectableEntry;
import selection.SelectionRange;
import selection.SelectionSnapshot;

import storage.EventStore;

import support.ColorTables;
import support.DoubleTransfer;
import support.ScopeUpdater;

import transport.PayloadFormat;

public final class AppHelpers
    implements RangeAdjuster, DoubleTransfer, InsetsListener, EventStore.Operation,
        VersionComponent.ValueExtractor, io.sentry.transport.e_2, t1_2 {

    /**
     * Returns the code unchanged for 1 through 4; any other value reaches throw null, which raises
     * a NullPointerException.
     */
    public static int validateCode(int code) {
        switch (code) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            default:
                throw null;
        }
    }

    /**
     * Computes (a - b) * t + scale without clamping t; for example a = 3, b = 1, t = 0.5, scale =
     * 2 gives 2 * 0.5 + 2 = 3.
     */
    public static float lerp(float a, float b, float t, float scale) {
        return (a - b) * t + scale;
    }

    public static androidx.compose.ui.e_2 withVerticalAlign(androidx.compose.ui.e_2 modifier) {
        return modifier.k(new androidx.compose.foundation.layout.VerticalAlignElement());
    }

    public static androidx.lifecycle.k0_2.b_2 getViewModelFactory(Fragment fragment, String message) {
        // The factory comes from the host activity, so requireActivity throws
        // IllegalStateException if the fragment is not attached.
        androidx.lifecycle.k0_2.b_2 viewModelFactory = fragment.requireActivity().getDefaultViewModelProviderFactory();
        NullChecks.checkNotNullValue(viewModelFactory, message);
        return viewModelFactory;
    }

    public static String concatWithFragment(String prefix, Fragment fragment, String suffix) {
        return new StringBuilder(prefix).append(fragment).append(suffix).toString();
    }

    public static String appendIntAndChar(StringBuilder builder, Integer value, char suffix) {
        builder.append(value).append(suffix);
        return builder.toString();
    }

    /**
     * Codes 1 to 5 map to names in order; any other code returns the four-letter string "null",
     * not a null reference.
     */
    public static String registrationStateName(int value) {
        if (value == 1) {
            return "ATTEMPT_MIGRATION";
        } else if (value == 2) {
            return "NOT_GENERATED";
        } else if (value == 3) {
            return "UNREGISTERED";
        } else if (value == 4) {
            return "REGISTERED";
        } else if (value == 5) {
            return "REGISTER_ERROR";
        }
        return "null";
    }

    public static String decodeStageName(int value) {
        if (value == 1) {
            return "INITIALIZE";
        } else if (value == 2) {
            return "RESOURCE_CACHE";
        } else if (value == 3) {
            return "DATA_CACHE";
        } else if (value == 4) {
            return "SOURCE";
        } else if (value == 5) {
            return "ENCODE";
        } else if (value == 6) {
            return "FINISHED";
        }
        return "null";
    }

    @Override
    public SelectionRange adjust(SelectionSnapshot snapshot) {
        // The range spans the anchors at the current entry's start and end offsets, and its flag
        // is true only when snapshot.direction() returns 1.
        SelectableEntry entry = snapshot.current;
        return new SelectionRange(
            entry.anchorAt(entry.startOffset),
            entry.anchorAt(entry.endOffset),
            snapshot.direction() == 1
        );
    }

    @Override
    public Object apply(Object input) {
        Cursor cursor = (Cursor) input;
        PayloadFormat format = EventStore.DEFAULT_FORMAT;
        // Reads column 0 of the next row as a long; an empty cursor yields 0 instead of an
        // exception.
        return cursor.moveToNext() ? Long.valueOf(cursor.getLong(0)) : 0L;
    }

    @Override
    public String extract(Context context) {
        String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        // With no installer reported the result is the empty string; otherwise the name is passed
        // through FirebaseCommonRegistrar.a.
        return installerPackageName != null ? FirebaseCommonRegistrar.a(installerPackageName) : "";
    }

    @Override
    public WindowInsetsHolder onApplyInsets(View view, WindowInsetsHolder windowInsets) {
        int instance = HomeActivity.INSTANCE;
        NullChecks.checkNotNullParameter(view, "view");
        // Left, right and bottom padding take the system-bar insets while top padding stays 0; the
        // top inset is published to ScreenState.statusBarHeight for other code to use.
        InsetValues systemBars = windowInsets.impl.getInsets(7);
        NullChecks.checkNotNullValue(systemBars, "windowInsets.getInsets(W…Compat.Type.systemBars())");
        view.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom);
        AppPreferences preferences = ScreenState.preferences;
        ScreenState.statusBarHeight = systemBars.top;
        return WindowInsetsHolder.CONSUMED;
    }

    @Override
    public void d(io.sentry.s1_2 scope) {
        ScopeUpdater updater = new ScopeUpdater(scope);
        // ScopeUpdater runs on scope.r while the monitor of scope.o is held, so it cannot
        // interleave with other code synchronizing on that object.
        synchronized (scope.o) {
            updater.update(scope.r);
            io.sentry.r1_2 current = scope.r;
            io.sentry.protocol.q_2 value = current.a;
            if (current.e != null) {
                Object marker = io.sentry.c_2.e;
            }
            return;
        }
    }

    @Override
    public double transfer(double value) {
        float[] table = ColorTables.table;
        double magnitude;
        // For value = -0.02 the magnitude 0.02 is below 0.04045, giving 0.02 * 0.0774 ≈ 0.00155,
        // and copySign returns -0.00155.
        if (value < 0.0) {
            magnitude = -value;
        } else {
            magnitude = value;
        }
        // Piecewise curve on the magnitude; the sign of the input is restored afterwards.
        return Math.copySign(magnitude >= 0.04045 ? Math.pow(0.9478672985781991 * magnitude + 0.05213270142180095, 2.4)
                : magnitude * 0.07739938080495357, value);
    }

    @Override
    public long getCurrentTimeMillis() {
        int state = io.sentry.android.core.a_2.D;
        // uptimeMillis counts milliseconds since boot and pauses in deep sleep, so this suits
        // measuring intervals, not wall-clock time.
        return SystemClock.uptimeMillis();
    }
}
