/*
 * Holder whose of() factory builds a non-sticky instance and whose emit() passes a value on to
 * publish.
 */
package unnamed;

public class ObjectHolder extends ObjectHolderBase {
    public ObjectHolder(final Object value, final boolean sticky) {
        super(value, sticky);
    }

    public static ObjectHolder of(final Object value) {
        return new ObjectHolder(value, false);
    }

    public void emit(final Object value) {
        publish(value);
    }
}
