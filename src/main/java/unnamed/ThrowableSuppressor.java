/*
 * Finds Throwable's addSuppressed(Throwable) and getSuppressed methods by reflection, once, in a
 * static holder class. addSuppressedSafely then calls the cached method and rethrows any failure
 * unchecked. createRandom returns a new DefaultRandom on each call.
 */
package unnamed;

import java.lang.reflect.Method;

import kotlin.random.Random;

public abstract class ThrowableSuppressor {
    public ThrowableSuppressor() {
    }

    /**
     * Does nothing if no addSuppressed method was found. A failure inside invoke reaches the
     * caller as the reflective exception itself, such as InvocationTargetException, not as its
     * unwrapped cause.
     */
    public void addSuppressedSafely(final Throwable throwable, final Throwable suppressed) {
        try {
            Method addSuppressedMethod = ThrowableSuppressor.SuppressedMethods.addSuppressedMethod;
            if (addSuppressedMethod != null) {
                addSuppressedMethod.invoke(throwable, suppressed);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public Random createRandom() {
        return new DefaultRandom();
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class SuppressedMethods {
        public static final ThrowableSuppressor.SuppressedMethods INSTANCE = new ThrowableSuppressor.SuppressedMethods();
        public static final Method addSuppressedMethod;
        public static final Method getSuppressedMethod;

        static {
            // getMethods returns public methods, including inherited ones. The first loop stops at
            // the first method named addSuppressed whose parameter types, passed through
            // ArraySupport.elementOrNull, equal Throwable.class. If none matches, both locals end
            // as null.
            Method[] methods = Throwable.class.getMethods();
            int length = methods.length;
            int i = 0;
            Method getSuppressed;
            Method addSuppressed;
            while (true) {
                getSuppressed = null;
                if (i >= length) {
                    addSuppressed = null;
                    break;
                }
                addSuppressed = methods[i];
                if (CompareUtils.areEqual(addSuppressed.getName(), "addSuppressed")) {
                    Class[] parameterTypes = addSuppressed.getParameterTypes();
                    if (CompareUtils.areEqual(ArraySupport.elementOrNull(parameterTypes), Throwable.class)) {
                        break;
                    }
                }
                i++;
            }
            addSuppressedMethod = addSuppressed;
            // The second scan takes the first method named getSuppressed without checking its
            // parameters.
            for (Method method : methods) {
                if (CompareUtils.areEqual(method.getName(), "getSuppressed")) {
                    getSuppressed = method;
                    break;
                }
            }
            getSuppressedMethod = getSuppressed;
        }
    }
}
