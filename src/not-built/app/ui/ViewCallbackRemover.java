/*
 * Cancels a callback posted to the host's handler by removing the stored runnable, so a pending
 * post does not run; disposing after it has run, or disposing twice, has no further effect.
 */
package app.ui;

import coroutines.Disposable;

public final class ViewCallbackRemover implements Disposable {
   public final ViewHost host;
   public final Runnable callback;

   public ViewCallbackRemover(ViewHost host, Runnable callback) {
      this.host = host;
      this.callback = callback;
   }

   @Override
   public final void dispose() {
      this.host.handler.removeCallbacks(this.callback);
   }
}
