/*
 * Holds a text and an enabled flag as a FeedDataSource.
 */
package unnamed;

public final class TextOption2 implements FeedDataSource {
    public String text;

    public boolean enabled;

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final String getText() {
        return this.text;
    }

    public TextOption2(String paramString, boolean paramBoolean) {
        // getClass() throws NullPointerException for a null text, so the constructor rejects it.
        paramString.getClass();
        this.text = paramString;
        this.enabled = paramBoolean;
    }
}
