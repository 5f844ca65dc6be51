/*
 * Mutable holder for a title and a subtitle; both start as empty strings and the setters accept
 * any value.
 */
package unnamed;

public final class LabeledText {
    public String title = "";
    public String subtitle = "";

    public final String getTitle() {
        return this.title;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

}
