/*
 * ListProcessor whose apply always returns null, shared through the static INSTANCE.
 */
package unnamed;

import java.util.List;

public class NullResultHandler2 implements ListProcessor {
    public static NullResultHandler2 INSTANCE = new NullResultHandler2();

    @Override
    public Object apply(List request, ValueHolder2 type) {
        return null;
    }
}
