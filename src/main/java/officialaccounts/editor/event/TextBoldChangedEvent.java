/*
 * Plain event object carrying one boolean bold flag, fixed at construction.
 */
package officialaccounts.editor.event;

public class TextBoldChangedEvent {
    public boolean bold;

    public TextBoldChangedEvent(boolean bold) {
        this.bold = bold;
    }
}
