/*
 * Holds one resource id constant for use elsewhere.
 */
package unnamed;

public abstract class ResourceIds8 {
  public static final int resourceId = 2130968583;
}
