/*
 * Holds one resource attribute id as a constant, assigned in a static initializer.
 */
package unnamed;

public abstract class ResourceIds6 {
   public static final int ATTR_ID;

   static {
      ATTR_ID = 2130968973;
   }
}
