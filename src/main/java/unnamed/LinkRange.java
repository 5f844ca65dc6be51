package unnamed;

/**
 * A link span with the range [start, end) of the text it is to cover.
 */
public class LinkRange {
    public LinkSpan span;
    public int start;
    public int end;
}
