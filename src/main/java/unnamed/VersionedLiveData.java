package unnamed;

import androidx.lifecycle.MutableLiveData;

/**
 * Counts setValue calls so that observe can separate values set after registration from earlier
 * ones.
 */
public final class VersionedLiveData extends MutableLiveData {
   public int version;
   public int observedVersion;

   @Override
   public void observe(final i05 owner, final aa6 observer) {
      this.observedVersion = this.version;
      // Values already held when observing started are not passed on.
      gr3 callback = value -> {
         if (version != observedVersion) {
            observer.onChanged(value);
         }
         return lt9.a;
      };
      super.observe(owner, value -> callback.invoke(value));
   }

   @Override
   public void setValue(Object value) {
      // The version is bumped before super.setValue so the callback already sees the new count.
      ++this.version;
      super.setValue(value);
   }
}
