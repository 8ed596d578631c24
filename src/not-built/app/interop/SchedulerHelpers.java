/*
 * Provides a scheduled executor to a service container, plus static hash, null-check and
 * code-to-name helpers.
 */
package app.interop;

import checks.NullChecks;

import com.google.firebase.concurrent.ExecutorsRegistrar;

import components.ServiceContainer;
import components.ServiceFactory;

import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

public final class SchedulerHelpers implements ServiceFactory {

    /**
     * Computes (list.hashCode() + hash) * mult, wrapping on int overflow; a null list throws
     * NullPointerException.
     */
    public static int hashCombine(List list, int hash, int mult) {
        return (list.hashCode() + hash) * mult;
    }

    public static void checkNotNullPairs(String first, String firstName, String second, String secondName,
            String third, String thirdName) {
        // Checks run in argument order, so when several values are null only the first one's name
        // is reported.
        NullChecks.checkNotNullParameter(first, firstName);
        NullChecks.checkNotNullParameter(second, secondName);
        NullChecks.checkNotNullParameter(third, thirdName);
    }

    public static String orientationName(int value) {
        if (value == 1) {
            return "Horizontal";
        } else if (value == 2) {
            return "Vertical";
        }
        return "null";
    }

    /**
     * Codes 1 to 3 map to names; other values give the string "null".
     */
    public static String statusName(int value) {
        if (value == 1) {
            return "OK";
        } else if (value == 2) {
            return "BAD_CONFIG";
        } else if (value == 3) {
            return "AUTH_ERROR";
        }
        return "null";
    }

    @Override
    public Object create(ServiceContainer container) {
        return (ScheduledExecutorService) ExecutorsRegistrar.b.get();
    }
}
