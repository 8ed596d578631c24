/*
 * Supplies a scheduled executor to a service container and starts event tracking when a feature
 * gate reports it enabled, next to small string and recorder helpers.
 */
package app.interop;

import com.google.firebase.concurrent.ExecutorsRegistrar;

import components.ServiceContainer;
import components.ServiceFactory;

import features.FeatureGate;

import node.NodeFactory;

import runtime.GroupRecorder;

import safety.CrashGuard;

import tracking.EventTracker;

import java.util.concurrent.ScheduledExecutorService;

public final class BackgroundExecutorProvider implements ServiceFactory, FeatureGate.Listener {

    public static String appendBoolAndChar(StringBuilder builder, boolean value, char suffix) {
        builder.append(value).append(suffix);
        return builder.toString();
    }

    public static void startGroupAndUpdate(int key, GroupRecorder recorder, int value, NodeFactory.Holder.Setter setter) {
        recorder.startGroup(key);
        recorder.update(value, setter);
    }

    /**
     * Codes 1 to 6 map to names; anything else yields the string "null".
     */
    public static String networkTypeName(int value) {
        if (value == 1) {
            return "NOT_REQUIRED";
        } else if (value == 2) {
            return "CONNECTED";
        } else if (value == 3) {
            return "UNMETERED";
        } else if (value == 4) {
            return "NOT_ROAMING";
        } else if (value == 5) {
            return "METERED";
        } else if (value == 6) {
            return "TEMPORARILY_UNMETERED";
        }
        return "null";
    }

    @Override
    public void onResult(boolean enabled) {
        if (enabled) {
            EventTracker tracker = EventTracker.INSTANCE;
            // Nothing runs while CrashGuard has EventTracker disabled; otherwise the flag is set
            // before start(), and any Throwable from either goes to CrashGuard.handle instead of
            // propagating.
            if (!CrashGuard.isDisabled(EventTracker.class)) {
                try {
                    EventTracker.enabled = true;
                    EventTracker.INSTANCE.start();
                } catch (Throwable e) {
                    CrashGuard.handle(EventTracker.class, e);
                }
            }
        }
    }

    @Override
    public Object create(ServiceContainer container) {
        // Returns the value held by ExecutorsRegistrar.a; the cast throws ClassCastException if it
        // is not a ScheduledExecutorService.
        return (ScheduledExecutorService) ExecutorsRegistrar.a.get();
    }
}
