/*
 * A mutable bus event carrying a piece of text with its start and end positions. Nothing checks
 * start and end against the text length or against each other.
 */
package unnamed;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

/**
 * 文字及其起止位置
 */
public final class TextInfo implements BusEvent {

    public String text = "";
    public int start;
    public int end;

    public final String getText() {
        return text;
    }

    public final int getStart() {
        return start;
    }

    public final int getEnd() {
        return end;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final void setStart(int start) {
        this.start = start;
    }

    public final void setEnd(int end) {
        this.end = end;
    }
}
