/*
 * Hands an ObjectClickListener to ClickListenerWrapper and adds no behaviour of its own.
 */
package unnamed;

public final class ObjectClickWrapper extends ClickListenerWrapper {
    public ObjectClickWrapper(ObjectClickListener objectClickListener) {
        super(objectClickListener);
    }
}
