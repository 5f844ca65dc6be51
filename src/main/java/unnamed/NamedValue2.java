package unnamed;

/**
 * Adds no behaviour; it only passes the value to NamedValue.
 */
public class NamedValue2 extends NamedValue {


    public NamedValue2(String value) {
        super(value);
    }
}
