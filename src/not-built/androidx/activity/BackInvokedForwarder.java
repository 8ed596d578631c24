/*
 * Forwards the platform's back-invoked callback to a stored no-argument function, after checking
 * that the function is non-null, and discards whatever the function returns.
 */
package androidx.activity;

import android.window.OnBackInvokedCallback;

import functions.NoArgFunction;

import kotlin.jvm.internal.Intrinsics;

public final class BackInvokedForwarder implements OnBackInvokedCallback {
   public final NoArgFunction callback;

   public BackInvokedForwarder(NoArgFunction callback) {
      this.callback = callback;
   }

   @Override
   public final void onBackInvoked() {
      NoArgFunction onBackInvoked = this.callback;
      Intrinsics.checkNotNullParameter(onBackInvoked, "$onBackInvoked");
      onBackInvoked.invoke();
   }
}
