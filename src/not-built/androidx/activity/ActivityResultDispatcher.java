/*
 * Delivers a contract's synchronous result to the activity result registry entry for a request
 * code. It either invokes the live callback for that launch or parks the value as a parsed pending
 * result.
 */
package androidx.activity;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultRegistry;

import contract.ActivityResultContract;

public final class ActivityResultDispatcher implements Runnable {
   public final ComponentActivity.ActivityResultRegistryImpl registry;
   /**
    * The request code is looked up in mRcToKey, and a code with no key makes run do nothing.
    */
   public final int index;
   public final ActivityResultContract.SynchronousResult result;

   public ActivityResultDispatcher(ComponentActivity.ActivityResultRegistryImpl registry, int index, ActivityResultContract.SynchronousResult result) {
      this.registry = registry;
      this.index = index;
      this.result = result;
   }

   @Override
   public final void run() {
      Object value = this.result.value;
      ActivityResultRegistry resultRegistry = this.registry;
      String key = (String)resultRegistry.mRcToKey.get(this.index);
      if (key != null) {
         ActivityResultRegistry.CallbackAndContract callbackAndContract = (ActivityResultRegistry.CallbackAndContract)resultRegistry.mKeyToCallback.get(key);
         if (callbackAndContract != null) {
            ActivityResultCallback callback = callbackAndContract.mCallback;
            if (callback != null) {
               // The callback fires only while the key is still marked launched; removing the key
               // means a repeated dispatch for the same launch neither calls back nor stores the
               // value.
               if (resultRegistry.mLaunchedKeys.remove(key)) {
                  callback.onActivityResult(value);
               }

               return;
            }
         }

         // With no callback registered, the value replaces any raw pending result for the key and
         // is kept in mParsedPendingResults.
         resultRegistry.mPendingResults.remove(key);
         resultRegistry.mParsedPendingResults.put(key, value);
      }
   }
}
