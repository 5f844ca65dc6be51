package unnamed;

/**
 * An item of an alphabetically indexed list: obtain() gives the text (such as the pinyin initial)
 * the item is filed under.
 */
public interface IndexableEntity {
    String obtain();
}
