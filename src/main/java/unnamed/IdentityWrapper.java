/*
 * A MappedValue whose mapping function returns its input unchanged, with the value also kept in
 * its own field.
 */
package unnamed;

public final class IdentityWrapper extends MappedValue {
    public final Object value;

    public static Object identity(Object value) {
        return value;
    }

    public IdentityWrapper(Object value) {
        super(value, IdentityWrapper::identity);
        this.value = value;
    }
}
