/*
 * Packs several unrelated deferred actions into one Runnable, picking the action by type and
 * casting target and argument to fit it. Type 0 sets a compose view's minimum height to the cart
 * layout's current height. Type 1 forwards an application id and a list built from an event to a
 * call tagged CUSTOM_APP_EVENTS. Type 2 hands a FirebaseMessaging call's result, or its exception,
 * to a callback. Any other type runs a span check on a Sentry OkHttp object. A target or argument
 * that does not match the type throws ClassCastException when run.
 */
package profile;

import android.view.View;

import com.obvomex.baselibrary.composeview.AmsComposeView;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class TaskRunnable implements Runnable {

    @Override
    public final void run() {
        int type = this.type;
        Object argument = this.argument;
        Object target = this.target;
        switch (type) {
            case 0: {
                View view = (AmsComposeView) target;
                DashboardFragment fragment = (DashboardFragment) argument;
                // mCartLayoutParent must be set before this runs; if it is null, Kotlin's
                // uninitialized-property exception is thrown. The height is read at run time, not
                // at construction.
                View mCartLayoutParent = fragment.mCartLayoutParent;
                if (mCartLayoutParent == null) {
                    ik.Intrinsics.throwUninitializedPropertyAccessException("mCartLayoutParent");
                    throw null;
                }
                view.setMinimumHeight(mCartLayoutParent.getHeight());
                return;
            }
            case 1: {
                String applicationId = (String) target;
                p9.d_2 event = (p9.d_2) argument;
                z9.b_2 analyticsFacade = z9.b_2.a;
                // The whole step is skipped when ia.a_2.b returns true for the outer class, and
                // the inner call is skipped likewise for its own class. Throwables from either
                // level go to ia.a_2.a instead of propagating.
                if (!ia.a_2.b(z9.b_2.class)) {
                    try {
                        ik.Intrinsics.checkNotNullParameter(applicationId, "$applicationId");
                        ik.Intrinsics.checkNotNullParameter(event, "$event");
                        z9.d_2 customEventLogger = z9.d_2.a;
                        List eventParams = ma.b_2.A(event);
                        if (!ia.a_2.b(z9.d_2.class)) {
                            try {
                                z9.d_2.a.b(z9.d_2.a_2.CUSTOM_APP_EVENTS, applicationId, eventParams);
                            } catch (Throwable th) {
                                ia.a_2.a(z9.d_2.class, th);
                            }
                        }
                    } catch (Throwable th2) {
                        ia.a_2.a(z9.b_2.class, th2);
                    }
                }
                return;
            }
            case 2: {
                FirebaseMessaging messaging = (FirebaseMessaging) target;
                pc.j_2 tokenCallback = (pc.j_2) argument;
                com.google.firebase.messaging.a_2 taskExecutor = FirebaseMessaging.n;
                // getClass() on a null target throws NullPointerException here, before the try
                // block.
                messaging.getClass();
                try {
                    // Exceptions from messaging.a() go to the callback's a method instead of
                    // propagating; only b receives a result.
                    tokenCallback.b(messaging.a());
                } catch (Exception e) {
                    tokenCallback.a(e);
                }
                return;
            }
            default: {
                io.sentry.android.okhttp.a_2 interceptor = (io.sentry.android.okhttp.a_2) target;
                io.sentry.d2_2 timestamp = (io.sentry.d2_2) argument;
                ik.Intrinsics.checkNotNullParameter(timestamp, "$timestamp");
                // Nothing happens once interceptor.h is set.
                if (!interceptor.h.get()) {
                    Iterable spans = (Iterable) interceptor.c.values();
                    // true when every tracked span reports f()
                    boolean allFinished = true;
                    // An empty span map counts as all finished.
                    if (!(spans instanceof Collection) || !((Collection) spans).isEmpty()) {
                        Iterator it = spans.iterator();
                        while (it.hasNext()) {
                            if (!((io.sentry.k0_2) it.next()).f()) {
                                allFinished = false;
                                break;
                            }
                        }
                    }
                    // If some span in interceptor.c has not reported f(), the step is skipped only
                    // when interceptor.e exists and its own f() is true. Otherwise b runs with the
                    // timestamp, null and 2.
                    if (!allFinished) {
                        io.sentry.k0_2 span = interceptor.e;
                        if (span != null && span.f()) {
                            return;
                        }
                    }
                    io.sentry.android.okhttp.a_2.b(interceptor, timestamp, null, 2);
                }
                return;
            }
        }
    }

    final public Object argument;
    final public Object target;
    final public int type;

    public TaskRunnable(Object target, int type, Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

}
