/*
 * Runs one of four actions, chosen by kind, on a target fixed at construction. The actions are:
 * draining a report-fully-drawn executor's pending runnable, syncing a dropdown end icon with the
 * popup's visibility, notifying a OneSignal waiter, or recursively deleting an array of files. The
 * target must match the kind's expected type, because run casts it without checking.
 */
package androidx.activity;

import files.FileUtils;

import io.sentry.IHub;
import io.sentry.Sentry;

import java.io.File;

import textfield.DropdownMenuEndIconDelegate;

public final class DispatchRunnable implements Runnable {
   public final int kind;
   public final Object target;

   public DispatchRunnable(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void run() {
      int kind = this.kind;
      Object target = this.target;
      boolean popupShowing = false;
      Runnable pending;
      switch(kind) {
      case 0:
         ComponentActivity.ReportFullyDrawnExecutorApi16Impl executor = (ComponentActivity.ReportFullyDrawnExecutorApi16Impl)target;
         // The pending runnable runs before it is cleared, so a second run finds null and does
         // nothing; if it throws, the runnable stays set.
         pending = executor.mRunnable;
         if (pending != null) {
            pending.run();
            executor.mRunnable = null;
            return;
         }
         break;
      case 1:
         DropdownMenuEndIconDelegate delegate = (DropdownMenuEndIconDelegate)target;
         // The icon's checked state and the dirty flag both mirror whether the popup is showing at
         // the moment this runs.
         popupShowing = delegate.autoCompleteTextView.isPopupShowing();
         delegate.setEndIconChecked(popupShowing);
         delegate.dropdownPopupDirty = popupShowing;
         return;
      case 2:
         com.onesignal.core.internal.application.impl.ApplicationService.notifyWaiter((com.onesignal.common.threading.Waiter)target);
         return;
      default:
         File[] files = (File[])target;
         ThreadLocal<IHub> currentHub = Sentry.currentHub;
         // A null array deletes nothing, and otherwise each entry is deleted recursively in array
         // order.
         if (files != null) {
            int count = files.length;

            for(int i = 0; i < count; ++i) {
               FileUtils.deleteRecursively(files[i]);
            }

            return;
         }
      }

   }
}
