/*
 * Holds a single constant: 86,400,000 milliseconds, which is 1000 × 60 × 60 × 24.
 */
package unnamed;

public abstract class TimeConstants {

  /** 一天的毫秒数值. */
  public static final long ONE_DAY_MILLIS = 1000L * 60L * 60L * 24L;

}
