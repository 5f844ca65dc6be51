/*
 * Holds one fixed Android resource ID as a compile-time constant.
 */
package unnamed;

public abstract class ResIdHolder {
	public static final int RESOURCE_ID = 2131099684;
}
