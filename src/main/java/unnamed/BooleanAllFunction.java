/*
 * Zip combiner: apply casts its input to Object[] and returns true only if every element is true;
 * an empty array gives true.
 */
package unnamed;

import io.reactivex.functions.Function;

/**
 * 只有所有布尔（Boolean）型的值全为true的时候才接收
 */
public final class BooleanAllFunction implements Function {

    public Boolean allTrue(Object[] objectArrays) {
        boolean r = true;
        for (Object object : objectArrays) {
            r = r && (Boolean) object;
        }
        return r;
    }

    @Override
    public Object apply(Object o) {
        return allTrue((Object[]) o);
    }
}
