/*
 * Mutable boolean flag exposed as a feed data source; the field is public and writable directly.
 */
package unnamed;

public final class EnabledFlag implements FeedDataSource {
   public boolean enabled;

   public EnabledFlag(boolean enabled) {
      this.enabled = enabled;
   }

   public final boolean getEnabled() {
      return this.enabled;
   }
}
