package unnamed;

public final class TextHolder3 implements Copyable {
    /**
     * Starts empty, but setText stores whatever it receives, including null.
     */
    public String text = "";

    public final String getText() {
        return this.text;
    }

    public final void setText(String str) {
        this.text = str;
    }
}
