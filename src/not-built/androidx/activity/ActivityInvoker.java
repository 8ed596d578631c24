/*
 * Adapts a ComponentActivity to a no-argument function: each invoke returns the result of
 * ComponentActivity.invokeActivityCallback for the stored activity.
 */
package androidx.activity;

import functions.NoArgFunction;

public final class ActivityInvoker implements NoArgFunction {
   public final ComponentActivity activity;

   public ActivityInvoker(ComponentActivity activity) {
      this.activity = activity;
   }

   @Override
   public final Object invoke() {
      return ComponentActivity.invokeActivityCallback(this.activity);
   }
}
