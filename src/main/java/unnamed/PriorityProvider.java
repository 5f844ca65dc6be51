/*
 * Reports an integer priority value for the implementing object.
 */
package unnamed;

public interface PriorityProvider {
    int getPriority();
}
