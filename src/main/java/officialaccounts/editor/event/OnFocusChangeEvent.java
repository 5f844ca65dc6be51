/*
 * Event object holding the BaseViewHolder passed at construction, in public focusHolder.
 */
package officialaccounts.editor.event;

import officialaccounts.editor.viewholder.BaseViewHolder;

public class OnFocusChangeEvent {

    public BaseViewHolder focusHolder;

    public OnFocusChangeEvent(BaseViewHolder holder) {
        this.focusHolder = holder;
    }
}
