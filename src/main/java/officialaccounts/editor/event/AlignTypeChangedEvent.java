/*
 * Plain event object carrying one int alignType, fixed at construction.
 */
package officialaccounts.editor.event;

public class AlignTypeChangedEvent {
    public int alignType;

    public AlignTypeChangedEvent(int alignType) {
        this.alignType = alignType;
    }
}
