/*
 * MutableLiveData that counts setValue calls and wraps each observer so it fires only once the
 * count has moved past its value at the most recent observe call.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

public final class VersionedLiveData<T> extends MutableLiveData<T> {
   public int version;
   public int observedVersion;

   @Override
   public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
      // observedVersion is one shared field, so every observe call resets the baseline for earlier
      // observers too.
      this.observedVersion = this.version;
      // Values already held when observing started are not passed on.
      super.observe(owner, value -> {
         if (version != observedVersion) {
            observer.onChanged(value);
         }
      });
   }

   @Override
   public void setValue(T value) {
      // The count rises before super.setValue, so the wrapped observers already see the change.
      ++this.version;
      super.setValue(value);
   }
}
