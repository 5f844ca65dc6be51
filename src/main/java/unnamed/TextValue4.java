package unnamed;

/**
 * Plain holder of a mutable text field, with no validation.
 */
public class TextValue4 implements CircleItemBinder {

    public String text;

    public TextValue4(String text) {
        this.text = text;
    }
}
