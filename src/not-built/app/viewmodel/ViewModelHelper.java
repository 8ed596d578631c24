/*
 * Pairs an owner with its ViewModelStore in an OwnerWrapper; an owner that is not a
 * ViewModelStoreOwner fails the cast.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.n_2;

public abstract class ViewModelHelper {

    public interface ResultCallback<D> {}

    public static OwnerWrapper wrapOwner(n_2 owner) {
        return new OwnerWrapper(owner, ((ViewModelStoreOwner) owner).getViewModelStore());
    }
}
