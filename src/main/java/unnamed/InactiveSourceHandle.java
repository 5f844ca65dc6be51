/*
 * Wraps a SourceHandle in the HandleState form for the inactive case: isActive always returns
 * false, and the handle is returned as given.
 */
package unnamed;

public final class InactiveSourceHandle implements HandleState {
   public final SourceHandle handle;

   public InactiveSourceHandle(SourceHandle handle) {
      this.handle = handle;
   }

   @Override
   public SourceHandle getHandle() {
      return this.handle;
   }

   @Override
   public boolean isActive() {
      return false;
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
