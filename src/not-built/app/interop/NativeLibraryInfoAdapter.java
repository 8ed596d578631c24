/*
 * Parses a JSON object into a NativeLibraryInfo, supplies a scheduled executor to a service
 * container, and queues a ScanTask when a feature gate reports enabled, next to small hash, string
 * and inflation helpers. The parser holds the main logic: it reads one object, keeps the three
 * known string fields and rejects the record if any of them is absent. The scan path guards itself
 * with CrashGuard so failures do not reach the gate.
 */
package app.interop;

import android.util.JsonReader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.w1_2;

import checks.NullChecks;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.concurrent.ExecutorsRegistrar;

import components.ServiceContainer;
import components.ServiceFactory;

import encoding.JsonDataEncoder;

import features.FeatureGate;
import features.FeatureUtils;

import json.ReportJson;

import profile.ProductDetailFragment;

import report.NativeLibraryInfo;

import safety.CrashGuard;

import scanning.ScanScheduler;
import scanning.ScanTask;

import sdk.SdkConfig;

import java.io.IOException;
import java.util.concurrent.ScheduledExecutorService;

public final class NativeLibraryInfoAdapter
    implements ServiceFactory, com.google.android.material.tabs.d_2.b_2, FeatureGate.Listener, ReportJson.ObjectParser {

    /**
     * Adds hash to obj.hashCode() and multiplies by mult, with int overflow wrapping; a null obj
     * throws NullPointerException. For example hashCode 7, hash 3, mult 31 gives 310.
     */
    public static int hashCombineObject(Object obj, int hash, int mult) {
        return (obj.hashCode() + hash) * mult;
    }

    /**
     * Inflates with the given root and attach flag, then fails with nullMessage as the
     * message if the result is null.
     */
    public static View inflateView(ViewGroup parent, int resId, ViewGroup root, boolean attachToRoot, String nullMessage) {
        // parent supplies only the Context; the new view is attached to root, and only when
        // attachToRoot is true.
        View view = LayoutInflater.from(parent.getContext()).inflate(resId, root, attachToRoot);
        NullChecks.checkNotNullValue(view, nullMessage);
        return view;
    }

    public static String concatWithString(String prefix, String text, String suffix) {
        return new StringBuilder(prefix).append(text).append(suffix).toString();
    }

    public static String appendIntAndChar(StringBuilder builder, int value, char suffix) {
        builder.append(value).append(suffix);
        return builder.toString();
    }

    public static StringBuilder newBuilderWith(String prefix) {
        return new StringBuilder().append(prefix);
    }

    /**
     * 1 maps to OK, 2 to BAD_CONFIG and any other value to the string "null".
     */
    public static String resultCodeName(int value) {
        if (value == 1) {
            return "OK";
        } else if (value == 2) {
            return "BAD_CONFIG";
        }
        return "null";
    }

    @Override
    public Object parse(JsonReader jsonReader) throws IOException {
        JsonDataEncoder encoder = ReportJson.ENCODER;
        jsonReader.beginObject();
        String arch = null;
        String libraryName = null;
        String buildId = null;
        while (jsonReader.hasNext()) {
            String nextName = jsonReader.nextName();
            // getClass() throws NullPointerException on a null name before the switch runs.
            nextName.getClass();
            nextName.hashCode();
            // Unknown keys are skipped with skipValue so nested values do not leave the reader
            // mid-value; a repeated known key overwrites the earlier value.
            switch (nextName) {
                case "arch":
                    String archValue = jsonReader.nextString();
                    if (archValue == null) {
                        throw new NullPointerException("Null arch");
                    }
                    arch = archValue;
                    break;
                case "libraryName":
                    String libraryNameValue = jsonReader.nextString();
                    if (libraryNameValue == null) {
                        throw new NullPointerException("Null libraryName");
                    }
                    libraryName = libraryNameValue;
                    break;
                case "buildId":
                    String buildIdValue = jsonReader.nextString();
                    if (buildIdValue == null) {
                        throw new NullPointerException("Null buildId");
                    }
                    buildId = buildIdValue;
                    break;
                default:
                    jsonReader.skipValue();
                    break;
            }
        }
        jsonReader.endObject();
        // Absent fields are gathered into one message; for example, with only buildId present the
        // error reads "Missing required properties: arch libraryName".
        String missing = "";
        if (arch == null) {
            missing = " arch";
        }
        if (libraryName == null) {
            missing = missing.concat(" libraryName");
        }
        if (buildId == null) {
            missing = w1_2.d(missing, " buildId");
        }
        if (!missing.isEmpty()) {
            throw new IllegalStateException("Missing required properties:".concat(missing));
        }
        return new NativeLibraryInfo(arch, libraryName, buildId);
    }

    @Override
    public void onResult(boolean enabled) {
        if (enabled) {
            ScanScheduler scheduler = ScanScheduler.INSTANCE;
            if (!CrashGuard.isDisabled(ScanScheduler.class)) {
                try {
                    try {
                        // Any Exception from getting the executor or submitting the task is
                        // swallowed by the inner catch, so the outer handler only sees Errors and
                        // other non-Exception throwables.
                        SdkConfig.getExecutor().execute(new ScanTask());
                    } catch (Exception unused) {
                        FeatureUtils utils = FeatureUtils.INSTANCE;
                        SdkConfig config = SdkConfig.INSTANCE;
                    }
                } catch (Throwable e) {
                    CrashGuard.handle(ScanScheduler.class, e);
                }
            }
        }
    }

    @Override
    public void g(TabLayout.f_2 tab) {
        int instance = ProductDetailFragment.INSTANCE;
    }

    @Override
    public Object create(ServiceContainer container) {
        // Returns the value held by ExecutorsRegistrar.c, cast to ScheduledExecutorService.
        return (ScheduledExecutorService) ExecutorsRegistrar.c.get();
    }
}
