/*
 * Contract for objects that hand out a ResultFactory to delegate to.
 */
package unnamed;

public interface DelegateProvider {
    ResultFactory getDelegate();
}
