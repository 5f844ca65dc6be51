/*
 * Adapts an unlink reason bean to a picker item, so the picker shows the reason text. The item's
 * key tells the confirm handler whether to ask for a note.
 */
package hy.sohu.com.app.timeline.util;

import hy.sohu.com.ui_lib.pickerview.HyPickerView;

import hy.sohu.com.app.circle.bean.FeedCircleUnlinkReasonBean;

public final class UnlinkReasonItem implements HyPickerView.PickerItem<Boolean> {
    private final FeedCircleUnlinkReasonBean reason;

    public UnlinkReasonItem(FeedCircleUnlinkReasonBean reason) {
        this.reason = reason;
    }

    @Override
    public Boolean getKey() {
        return reason.isNote();
    }

    @Override
    public String getValue() {
        return reason.getReason();
    }
}
