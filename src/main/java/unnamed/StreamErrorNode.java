/*
 * Holds error text and shows it as "stream:error (text)"; null prints "null".
 */
package unnamed;

public class StreamErrorNode {
    public String errorText;

    public StreamErrorNode(String errorText) {
        this.errorText = errorText;
    }

    @Override
    public String toString() {
        return "stream:error (" + this.errorText + ")";
    }
}
