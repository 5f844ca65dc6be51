/*
 * Extends TextHolder with a mutable untyped payload, passing the key to the parent constructor.
 */
package unnamed;

public class TextHolder4 extends TextHolder {
    public Object payload;
    public TextHolder4(String key) {
        super(key);
    }
}
