package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * An action without arguments, usable wherever a Kotlin {@code () -> Unit} is expected.
 */
public interface Action2 extends Function0<Unit> {

    @Override
    Unit invoke();
}
