/*
 * A mutable holder of ten text fields, each starting as the empty string, nine of them with a
 * getter and setter. Each of those setters ignores null, so values written through them are never
 * null. The fields are public, so direct assignment bypasses that rule.
 */
package unnamed;

public final class TextConfig {
    public String primaryText = "";

    public final String getPrimaryText() {
        return this.primaryText;
    }

    /**
     * A null argument is ignored and the previous value is kept, so null cannot clear a field.
     */
    public final void setPrimaryText(String text) {
        if (text != null) {
            this.primaryText = text;
        }
    }

    public String titleText = "";

    public final String getTitleText() {
        return this.titleText;
    }

    public final void setTitleText(String text) {
        if (text != null) {
            this.titleText = text;
        }
    }

    public String tertiaryText = "";

    public final String getTertiaryText() {
        return this.tertiaryText;
    }

    public final void setTertiaryText(String text) {
        if (text != null) {
            this.tertiaryText = text;
        }
    }

    public String labelText = "";

    public final String getLabelText() {
        return this.labelText;
    }

    public final void setLabelText(String text) {
        if (text != null) {
            this.labelText = text;
        }
    }

    public String secondaryText = "";

    public final String getSecondaryText() {
        return this.secondaryText;
    }

    public final void setSecondaryText(String text) {
        if (text != null) {
            this.secondaryText = text;
        }
    }

    public String subtitleText = "";

    public final String getSubtitleText() {
        return this.subtitleText;
    }

    public final void setSubtitleText(String text) {
        if (text != null) {
            this.subtitleText = text;
        }
    }

    public String footerText = "";

    public final String getFooterText() {
        return this.footerText;
    }

    public final void setFooterText(String text) {
        if (text != null) {
            this.footerText = text;
        }
    }

    public String captionText = "";

    public final String getCaptionText() {
        return this.captionText;
    }

    public final void setCaptionText(String text) {
        if (text != null) {
            this.captionText = text;
        }
    }

    public String hintText = "";

    public final String getHintText() {
        return this.hintText;
    }

    public final void setHintText(String text) {
        if (text != null) {
            this.hintText = text;
        }
    }

    /**
     * Has no getter or setter, so it is read and written directly and gets no null check.
     */
    public String actionText = "";


}
