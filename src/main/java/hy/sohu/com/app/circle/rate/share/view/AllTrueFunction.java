/*
 * Folds the Boolean results of zipped image loads into one value: true only when every element is
 * true, and true for an empty array.
 */
package hy.sohu.com.app.circle.rate.share.view;

import io.reactivex.functions.Function;

public final class AllTrueFunction implements Function<Object[], Boolean> {

    @Override
    public Boolean apply(Object[] array) {
        array.getClass();
        boolean result = true;
        for (Object o : array) {
            result = result ? ((Boolean) o).booleanValue() : false;
        }
        return result;
    }
}
