/*
 * Runs an action chosen by kind on a fixed target. Kind 0 runs a FullyDrawnReporter's report.
 * Kinds other than 0 and 1 copy the Sentry options' release, ProGuard UUID, SDK version, dist,
 * environment and tags to every registered options observer.
 */
package androidx.activity;

import io.sentry.IHub;
import io.sentry.IOptionsObserver;
import io.sentry.Sentry;
import io.sentry.SentryOptions;

import java.util.Iterator;

import room.QueryCallbackHost;

import kotlin.jvm.internal.Intrinsics;

public final class ObserverRunnable implements Runnable {
   public final int kind;
   public final Object target;

   public ObserverRunnable(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void run() {
      int kind = this.kind;
      Object target = this.target;
      switch(kind) {
      case 0:
         FullyDrawnReporter.runReport((FullyDrawnReporter)target);
         return;
      case 1:
         Intrinsics.checkNotNullParameter((QueryCallbackHost)target, "this$0");
         throw null;
      default:
         SentryOptions options = (SentryOptions)target;
         ThreadLocal<IHub> currentHub = Sentry.currentHub;
         // Each observer gets values read from options while this runs, so later changes reach
         // observers only when this runs again.
         Iterator iterator = options.getOptionsObservers().iterator();

         while(iterator.hasNext()) {
            IOptionsObserver observer = (IOptionsObserver)iterator.next();
            observer.setRelease(options.getRelease());
            observer.setProguardUuid(options.getProguardUuid());
            observer.setSdkVersion(options.getSdkVersion());
            observer.setDist(options.getDist());
            observer.setEnvironment(options.getEnvironment());
            observer.setTags(options.getTags());
         }
      }

   }
}
