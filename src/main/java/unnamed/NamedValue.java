/*
 * Adds a fixed int count to a string-built AtTag, exposed as a double or as bracketed text.
 */
package unnamed;

public abstract class NamedValue extends AtTag {

    public final int count;

    public NamedValue(String str, int i) {
        super(str);
        this.count = i;
    }

    public double toDouble() {
        return (double) this.count;
    }

    public String formatWith(String str) {
        return "[" + super.toString() + str + "'" + this.count + "']";
    }
}
