package unnamed;

/**
 * An item that can be filed under a letter of an index (such as an area under its initial).
 */
public interface LetterSource {
    String obtain();
}
