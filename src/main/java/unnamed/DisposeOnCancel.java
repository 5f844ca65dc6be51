/*
 * Disposes the held ResourceDisposable when a is called and ignores the Throwable it is given.
 */
package unnamed;

/**
 * Logic wrapper for [ResourceDisposable.dispose].
 *
 */
public final class DisposeOnCancel implements kotlinx.coroutines.b {
   public final ResourceDisposable handle;

   public DisposeOnCancel(ResourceDisposable handle) {
      this.handle = handle;
   }

   @Override
   public void a(Throwable cause) {
      handle.dispose();
  }

   @Override
   public String toString() {
      return "DisposeOnCancel[" + handle + ']';
   }
}
