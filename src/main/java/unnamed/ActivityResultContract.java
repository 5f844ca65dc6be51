/*
 * Subclasses turn an input into an Intent that launches an activity, and turn the returned result
 * code and Intent back into an output; by default no synchronous result is offered.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public abstract class ActivityResultContract {
    public abstract Intent createIntent(Context context, Object i);

    public abstract Object parseResult(int i, Intent intent);

    public SynchronousResult getSynchronousResult(Context context, Object i) {
        context.getClass();
        return null;
    }

    public static final class SynchronousResult {
        public final Object value;

        public SynchronousResult(Object t) {
            this.value = t;
        }

        public final Object getValue() {
            return value;
        }
    }
}
