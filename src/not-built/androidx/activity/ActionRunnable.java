/*
 * Runs one of several unrelated actions, chosen by kind, on a target fixed at construction. The
 * actions are: invalidating an activity's menu, syncing stored app locales to the platform on API
 * 33+, registering a Room multi-instance invalidation callback, sizing a compose view, releasing a
 * timed-out messaging bind request, or running a task under the Pusher event lock. run casts
 * target without checking, so each kind must be paired with a target of the matching type, or a
 * ClassCastException is thrown. Kinds other than 0 to 4 fall to the default branch.
 */
package androidx.activity;

import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.LocaleList;
import android.os.RemoteException;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.AppLocalesStorageHelper;

import collection.ArraySet;
import collection.IndexBasedArrayIterator;

import com.obvomex.baselibrary.composeview.AmsComposeView;

import connection.PusherConnection;

import java.lang.ref.WeakReference;

import logging.Logger2;

import messaging.WithinAppServiceConnection;

import os.BuildCompat;
import os.LocaleListCompat;
import os.LocaleListPlatformWrapper;

import room.IMultiInstanceInvalidationService;
import room.InvalidationTracker;
import room.MultiInstanceInvalidationClient;

import kotlin.jvm.internal.Intrinsics;

import shared.StaticHolder;

public final class ActionRunnable implements Runnable {
   /**
    * Selects the branch in run; any value outside 0 to 4 treats target as a Runnable.
    */
   public final int kind;
   public final Object target;

   public ActionRunnable(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void run() {
      int kind = this.kind;
      // Stays null unless a live delegate with a context yields the locale system service, and
      // null leads to the empty locale list below.
      Object localeManager = null;
      switch(kind) {
      case 0:
         ((ComponentActivity)this.target).invalidateMenu();
         return;
      case 1:
         Context context = (Context)this.target;
         // Below API 33 nothing is migrated and only the checked flag is set.
         if (Build.VERSION.SDK_INT >= 33) {
            AppLocalesStorageHelper.SerialExecutor executor = AppCompatDelegate.sSerialExecutorForLocalesStorage;
            ComponentName component = new ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService");
            // The holder service's enabled setting acts as a marker: once it is set to 1 below,
            // later runs skip the whole migration.
            if (context.getPackageManager().getComponentEnabledSetting(component) != 1) {
               LocaleListCompat locales;
               // On T and later the current locales come from the platform locale manager, reached
               // through the first live delegate's context; otherwise they come from the in-memory
               // requested locales.
               if (BuildCompat.isAtLeastT()) {
                  ArraySet<WeakReference<AppCompatDelegate>> delegates = AppCompatDelegate.sActiveDelegates;
                  IndexBasedArrayIterator iterator = delegates.new ElementIterator();

                  // Entries whose delegate was collected are skipped, and the loop stops at the
                  // first delegate with a non-null context.
                  while(iterator.hasNext()) {
                     AppCompatDelegate delegate = (AppCompatDelegate)((WeakReference)iterator.next()).get();
                     if (delegate == null) {
                        continue;
                     }

                     Context delegateContext = delegate.getContextForDelegate();
                     if (delegateContext != null) {
                        localeManager = delegateContext.getSystemService("locale");
                        break;
                     }
                  }

                  if (localeManager != null) {
                     LocaleList list = AppCompatDelegate.Api33Impl.localeManagerGetApplicationLocales(localeManager);
                     locales = new LocaleListCompat(new LocaleListPlatformWrapper(list));
                  } else {
                     locales = LocaleListCompat.sEmptyLocaleList;
                  }
               } else {
                  locales = AppCompatDelegate.sRequestedAppLocales;
                  if (locales == null) {
                     locales = LocaleListCompat.sEmptyLocaleList;
                  }
               }

               // Stored locales are pushed to the platform only when it reports none, so locales
               // already set there are not overwritten.
               if (locales.mImpl.isEmpty()) {
                  String storedLocales = AppLocalesStorageHelper.readLocales(context);
                  Object systemService = context.getSystemService("locale");
                  if (systemService != null) {
                     AppCompatDelegate.Api33Impl.localeManagerSetApplicationLocales(systemService, AppCompatDelegate.Api24Impl.localeListForLanguageTags(storedLocales));
                  }
               }

               // Runs whether or not locales were pushed, so a missing locale service still marks
               // the migration done.
               context.getPackageManager().setComponentEnabledSetting(component, 1, 1);
            }
         }

         // Set on every path, including below API 33 and when the component was already enabled.
         AppCompatDelegate.sIsFrameworkSyncChecked = true;
         return;
      case 2:
         MultiInstanceInvalidationClient client = (MultiInstanceInvalidationClient)this.target;

         try {
            IMultiInstanceInvalidationService service = client.service;
            // Without a bound service nothing is registered, and the client id and observer stay
            // as they were.
            if (service != null) {
               // The service-assigned id is stored first; the local observer is added only after
               // remote registration succeeds, because a RemoteException skips addObserver.
               client.clientId = service.registerCallback(client.callback, client.name);
               InvalidationTracker tracker = client.invalidationTracker;
               InvalidationTracker.Observer observer = client.observer;
               // observer is a late-initialised property, so reaching this before it is assigned
               // throws instead of adding a null observer.
               if (observer == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("observer");
                  throw null;
               }

               tracker.addObserver(observer);
            }
         } catch (RemoteException e) {
            // The failure is logged and swallowed, which leaves the tracker without this observer.
            Logger2.logThrowable("ROOM", "Cannot register multi-instance invalidation callback", e);
         }
         return;
      case 3:
         View composeView = (AmsComposeView)this.target;
         int sharedValue = StaticHolder.value;
         // The minimum height is 40% of the current width, truncated: a width of 1080 gives 432,
         // and an unmeasured width of 0 gives 0.
         composeView.setMinimumHeight((int)((double)composeView.getWidth() * 0.4D));
         return;
      case 4:
         WithinAppServiceConnection.BindRequest request = (WithinAppServiceConnection.BindRequest)this.target;
         // Acts as a timeout: it logs the intent action, then completes the task with null so
         // waiters stop waiting; trySetResult leaves an already-completed task unchanged.
         Logger2.logMessage("FirebaseMessaging", "Service took too long to process intent: " + request.intent.getAction() + " Releasing WakeLock.");
         request.taskCompletionSource.trySetResult((Object)null);
         return;
      default:
         Runnable task = (Runnable)this.target;
         // Holding PusherConnection.eventLock serialises the task with other code synchronising on
         // that lock.
         synchronized(PusherConnection.eventLock) {
            task.run();
            return;
         }
      }
   }
}
