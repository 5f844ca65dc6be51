/*
 * Mutable holder for two strings, set through setters and read directly.
 */
package unnamed;

public class TextPair {
    public String first;
    public String second;

    public void setFirst(String first) {
        this.first = first;
    }

    public void setSecond(String second) {
        this.second = second;
    }
}
