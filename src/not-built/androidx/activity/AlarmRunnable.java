/*
 * Runs a posted task for one of two targets chosen by kind. Kind 1 runs a DelayMetCommandHandler's
 * queued work; every other kind casts the target to a ScreenController and calls onPostedTask.
 */
package androidx.activity;

import androidx.work.impl.background.systemalarm.DelayMetCommandHandler;

import screens.ScreenController;

public final class AlarmRunnable implements Runnable {
   public final int kind;
   public final Object target;

   public AlarmRunnable(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void run() {
      int kind = this.kind;
      Object target = this.target;
      switch(kind) {
      case 1:
         DelayMetCommandHandler.runQueuedWork((DelayMetCommandHandler)target);
         return;
      default:
         ScreenController controller = (ScreenController)target;
         controller.onPostedTask();
      }
   }
}
