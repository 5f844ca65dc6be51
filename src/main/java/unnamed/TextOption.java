/*
 * Bus event pairing an option's text with its selected flag; the constructor throws
 * NullPointerException on null text through text.getClass().
 */
package unnamed;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

public final class TextOption implements BusEvent {
    public final String text;
    public final boolean selected;

    public TextOption(String text, boolean selected) {
        text.getClass();
        this.text = text;
        this.selected = selected;
    }

    public final String getText() {
        return this.text;
    }

    public final boolean isSelected() {
        return this.selected;
    }
}
