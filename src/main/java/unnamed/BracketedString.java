/*
 * Holds one string and prints it wrapped in angle brackets, as <text>.
 */
package unnamed;

public final class BracketedString {

    public final String text;

    public BracketedString(String str) {
        this.text = str;
    }

    @Override
    public String toString() {
        return "<" + this.text + ">";
    }
}
