/*
 * Pairs a Class with a name. Equality and hashing use only the Class, so two instances for one
 * class with different names are equal.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ClassReferenceImpl implements TypedClassProvider {

    public ClassReferenceImpl(Class theType, String defaultValue) {
        theType.getClass();
        defaultValue.getClass();
        type = theType;
        name = defaultValue;
    }

    public final Class type;

    public final String name;

    @Override
    public Class getTargetClass() {
        return type;
    }

    @Override
    public boolean equals(Object other) {
        return (other instanceof ClassReferenceImpl && Intrinsics.areEqual(getTargetClass(), ((ClassReferenceImpl) other).getTargetClass()));
    }

    @Override
    public int hashCode() {
        return getTargetClass().hashCode();
    }

    @Override
    public String toString() {
        // The name is left out of the text; only the class and a fixed note appear.
        return getTargetClass().toString() + " (Kotlin reflection is not available)";
    }
}
