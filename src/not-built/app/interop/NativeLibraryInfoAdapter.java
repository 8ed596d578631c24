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
     * Multiplies after adding. For example, hashCode 7, hash 1, mult 31 gives 248. Overflow wraps.
     */
    public static int hashCombineObject(Object obj, int hash, int mult) {
        return (obj.hashCode() + hash) * mult;
    }

    /**
     * Inflates with the given root and attach flag, then fails with contentDescription as the
     * message if the result is null.
     */
    public static View inflateView(ViewGroup parent, int resId, ViewGroup insets, boolean contentInset, String contentDescription) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(resId, insets, contentInset);
        NullChecks.checkNotNullValue(inflate, contentDescription);
        return inflate;
    }

    public static String concat3(String prefix, String text, String suffix) {
        return new StringBuilder(prefix).append(text).append(suffix).toString();
    }

    public static String appendIntAndChar(StringBuilder builder, int value2, char suffix) {
        builder.append(value2).append(suffix);
        return builder.toString();
    }

    public static StringBuilder newBuilderWith(String prefix) {
        return new StringBuilder().append(prefix);
    }

    /**
     * Values other than 1 or 2 give the string "null".
     */
    public static String resultCodeName(int value) {
        if (value == 1) {
            return "OK";
        } else if (value == 2) {
            return "BAD_CONFIG";
        }
        return "null";
    }

    /**
     * Reads one JSON object into a NativeLibraryInfo. Unknown keys are skipped, and a duplicate
     * key overwrites the earlier value. All three fields are required.
     */
    @Override
    public Object parse(JsonReader jsonReader) throws IOException {
        JsonDataEncoder encoder = ReportJson.ENCODER;
        jsonReader.beginObject();
        String str = null;
        String str2 = null;
        String str3 = null;
        while (jsonReader.hasNext()) {
            String nextName = jsonReader.nextName();
            nextName.getClass();
            nextName.hashCode();
            switch (nextName) {
                case "arch":
                    String nextString = jsonReader.nextString();
                    // A null string is rejected at once, naming the field.
                    if (nextString == null) {
                        throw new NullPointerException("Null arch");
                    }
                    str = nextString;
                    break;
                case "libraryName":
                    String nextString2 = jsonReader.nextString();
                    if (nextString2 == null) {
                        throw new NullPointerException("Null libraryName");
                    }
                    str2 = nextString2;
                    break;
                case "buildId":
                    String nextString3 = jsonReader.nextString();
                    if (nextString3 == null) {
                        throw new NullPointerException("Null buildId");
                    }
                    str3 = nextString3;
                    break;
                default:
                    // Skipping keeps the reader positioned correctly for the next name.
                    jsonReader.skipValue();
                    break;
            }
        }
        jsonReader.endObject();
        // Collects every missing field name before throwing, so one message lists them all. For
        // example, it reads "Missing required properties: arch buildId".
        String str4 = "";
        if (str == null) {
            str4 = " arch";
        }
        if (str2 == null) {
            str4 = str4.concat(" libraryName");
        }
        if (str3 == null) {
            str4 = w1_2.d(str4, " buildId");
        }
        if (!str4.isEmpty()) {
            throw new IllegalStateException("Missing required properties:".concat(str4));
        }
        return new NativeLibraryInfo(str, str2, str3);
    }

    /**
     * Queues a ScanTask only when enabled and when ScanScheduler is not disabled by CrashGuard. A
     * failure to submit to the executor is ignored. Any other Throwable goes to CrashGuard.
     */
    @Override
    public void onResult(boolean enabled) {
        if (enabled) {
            ScanScheduler scheduler = ScanScheduler.INSTANCE;
            if (!CrashGuard.isDisabled(ScanScheduler.class)) {
                try {
                    try {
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
        // Returns the shared executor held in ExecutorsRegistrar.c.
        return (ScheduledExecutorService) ExecutorsRegistrar.c.get();
    }
}
