/*
 * Holds an immutable name and value pair; the name is required and the value may be null.
 */
package unnamed;

public class NameValuePair implements KeyValueSource {

    public final String name;
    public final String value;

    public NameValuePair(String name, String value) {
        if (name == null) {
            ErrorReporter2.fail("Name may not be null");
            // Throws NullPointerException in case the reporter returns.
            throw null;
        }
        this.name = name;
        this.value = value;
    }

    @Override
    public String getKey() {
        return this.name;
    }

    @Override
    public String getValue() {
        return this.value;
    }
}
