/*
 * Serializes crash reports to UTF-8 JSON bytes, applies system-bar insets as view padding and
 * builds a constrained selection range, with static helpers that classify codes 1 to 4 and build
 * strings. The insets handler matches the one in AppHelpers and writes the top inset to
 * ScreenState.statusBarHeight; the other methods keep no state.
 */
package app.interop;

import android.view.View;

import app.dalnerio.android.ui.activities.MainActivity;

import checks.NullChecks;

import display.ScreenState;

import encoding.JsonDataEncoder;

import format.ValueFormatter;

import graphics.InsetValues;

import insets.InsetsListener;
import insets.WindowInsetsHolder;

import json.ReportJson;

import prefs.AppPreferences;

import report.CrashReport;

import selection.RangeAdjuster;
import selection.SelectableEntry;
import selection.SelectionRange;
import selection.SelectionRules;
import selection.SelectionSnapshot;

import serialization.ReportSerializer;

import transport.Transformer;

import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.Charset;

public final class WindowInsetsCodec implements RangeAdjuster, InsetsListener, Transformer {

    /**
     * 1 and 2 give true, 3 and 4 give false; any other value throws NullPointerException through
     * throw null.
     */
    public static boolean isActiveState(int value) {
        switch (value) {
            case 1:
                return true;
            case 2:
                return true;
            case 3:
                return false;
            case 4:
                return false;
            default:
                throw null;
        }
    }

    /**
     * Codes 1 and 3 give true, 2 and 4 give false; other values throw NullPointerException.
     */
    public static boolean isBoundMode(int value) {
        switch (value) {
            case 1:
                return true;
            case 2:
                return false;
            case 3:
                return true;
            case 4:
                return false;
            default:
                throw null;
        }
    }

    public static String concatWithLong(String prefix, long value) {
        return new StringBuilder(prefix).append(value).toString();
    }

    public static StringBuilder newStringBuilder(String text, String suffix) {
        return new StringBuilder().append(text).append(suffix);
    }

    public static void appendFormattedTime(long value, StringBuilder builder, String suffix) {
        // The cast makes append(Object) take the formatter's result, appending its toString().
        builder.append((Object) ValueFormatter.format(value)).append(suffix);
    }

    public static String wrapModeName(int value) {
        if (value == 1) {
            return "Wrap";
        } else if (value == 2) {
            return "Expand";
        }
        return "null";
    }

    @Override
    public SelectionRange adjust(SelectionSnapshot snapshot) {
        SelectableEntry entry = snapshot.current;
        // Builds the same start and end anchor range as AppHelpers.adjust, then
        // SelectionRules.constrain adjusts it against the snapshot before it is returned.
        return SelectionRules.constrain(new SelectionRange(
            entry.anchorAt(entry.startOffset),
            entry.anchorAt(entry.endOffset),
            snapshot.direction() == 1
        ), snapshot);
    }

    @Override
    public Object apply(Object input) {
        CrashReport report = (CrashReport) input;
        ReportSerializer.INSTANCE.getClass();
        JsonDataEncoder encoder = ReportJson.ENCODER;
        encoder.getClass();
        StringWriter stringWriter = new StringWriter();
        try {
            encoder.encode(stringWriter, report);
        } catch (IOException e) {
        }
        String json = stringWriter.toString();
        // The JSON text is returned as UTF-8 encoded bytes.
        Charset utf8 = Charset.forName("UTF-8");
        return json.getBytes(utf8);
    }

    @Override
    public WindowInsetsHolder onApplyInsets(View view, WindowInsetsHolder windowInsets) {
        int instance = MainActivity.INSTANCE;
        NullChecks.checkNotNullParameter(view, "view");
        // Top padding is left at 0 and the top inset is stored in ScreenState.statusBarHeight
        // instead.
        InsetValues systemBars = windowInsets.impl.getInsets(7);
        NullChecks.checkNotNullValue(systemBars, "windowInsets.getInsets(W…Compat.Type.systemBars())");
        view.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom);
        AppPreferences preferences = ScreenState.preferences;
        ScreenState.statusBarHeight = systemBars.top;
        return WindowInsetsHolder.CONSUMED;
    }
}
