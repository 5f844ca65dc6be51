/*
 * Declares nothing itself; concrete subclasses must still supply whatever AbstractApi leaves
 * abstract.
 */
package unnamed;

public abstract class CpBaseApi extends AbstractApi {
}
