/*
 * Calls a method as a special, non-dispatched call and rethrows any failure unchanged. The private
 * Lookup constructor is fetched and made accessible once, then cached in a static field shared by
 * all callers; a race only repeats that step. Each call builds a new lookup for clazz, unreflects
 * the method from clazz, binds the receiver and passes args.
 */
package unnamed;

import java.lang.invoke.MethodHandles;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Invokes a method non-virtually (for example an interface default method) through a
 * MethodHandles.Lookup created with its private constructor.
 */
public abstract class ReflectionInvoker {

    // Cached private MethodHandles.Lookup(Class, int) constructor
    public static Constructor cachedLookupConstructor;

    public static Object invokeSpecial(final Method method, final Class<?> clazz, final Object object, final Object[] args)
            throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        try {
            Constructor lookupConstructor = cachedLookupConstructor;

            if (lookupConstructor == null) {
                lookupConstructor = MethodHandles.Lookup.class.getDeclaredConstructor(Class.class, int.class);
                lookupConstructor.setAccessible(true);
                cachedLookupConstructor = lookupConstructor;
            }

            // -1 as the mode sets every access-mode bit of the lookup.
            MethodHandles.Lookup lookup = (MethodHandles.Lookup) lookupConstructor.newInstance(clazz, -1);
            return lookup.unreflectSpecial(method, clazz).bindTo(object).invokeWithArguments(args);
        } catch (Throwable thrown) {
            // Failures from the invoked method or from the reflection steps reach the caller as
            // they were thrown, not wrapped.
            throw ReflectionInvoker.<RuntimeException>sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
