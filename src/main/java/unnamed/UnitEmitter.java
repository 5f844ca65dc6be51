/*
 * Stateless collector whose emit discards the value and continuation and returns Unit; INSTANCE is
 * its shared instance.
 */
package unnamed;

import kotlin.Unit;

public final class UnitEmitter implements ValueCollector {




    @Override
    public Object emit(Object value, ContinuationCallback continuation) {
        return Unit.INSTANCE;
    }

    public static final UnitEmitter INSTANCE = new UnitEmitter();
}
