package unnamed;

import io.reactivex.functions.Function;

/**
 * Returns true only if every zipped result is true.
 */
public final class AllTrueFunction implements Function<Object[], Boolean> {
    /**
     * Stops at the first false. An empty array yields true. Items must be Booleans, or the cast
     * fails.
     */
    @Override
    public Boolean apply(Object[] objects) {
        boolean allTrue = true;
        for (Object item : objects) {
            if (!allTrue) {
                break;
            } else {
                allTrue = (boolean)item;
            }
        }
        return allTrue;
    }
}
