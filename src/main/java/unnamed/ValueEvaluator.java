/*
 * Computes a float from the current context and the previous frame.
 */
package unnamed;

public interface ValueEvaluator {
    float evaluate(ValueContext currContext, ValueFrame prevValueFrame);
}
