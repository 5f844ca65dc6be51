package unnamed;

/**
 * A text part of a HyCustomButton layout. Implemented by views, which supply getMeasuredHeight.
 */
public interface TextLayer {
    void setTextValue(CharSequence text);

    int getMeasuredHeight();

    default void setContentText(CharSequence text) {
        setTextValue(text);
    }
}
