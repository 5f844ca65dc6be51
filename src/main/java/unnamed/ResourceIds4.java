/*
 * Holds three integer resource identifiers as compile-time constants.
 */
package unnamed;

public abstract class ResourceIds4 {
  public static final int idFirst = 2131362909;

  public static final int idSecond = 2131364851;

  public static final int idThird = 2131366016;
}
