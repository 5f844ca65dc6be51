package unnamed;

/**
 * Marks a span that stays on the text when the other styling spans are stripped.
 */
public interface PreservedSpan {
}
