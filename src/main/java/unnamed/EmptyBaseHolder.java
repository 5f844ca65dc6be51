/*
 * Subclasses Base without adding any members, so it behaves exactly as Base does.
 */
package unnamed;

public class EmptyBaseHolder extends Base {
}
