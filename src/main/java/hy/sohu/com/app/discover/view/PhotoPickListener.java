/*
 * Handles an item chosen in a picker dialog for a NewFriendFragment, such as the one
 * ContactsLoadCallback shows. It reports action 261 for the fragment's list page type and then
 * passes a non-null item to onAreaSelected. The event is reported even when the item is null.
 */
package hy.sohu.com.app.discover.view;

import unnamed.PickerData;
import hy.sohu.com.ui_lib.pickerview.PickerDialog;
import unnamed.StatEvent;
import hy.sohu.com.report_module.ReportManager;

public final class PhotoPickListener implements PickerDialog.PhotoPickedListener {
    public final NewFriendFragment fragment;

    public PhotoPickListener(NewFriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPhotoPicked(PickerData.Item item) {
        StatEvent event = new StatEvent();
        event.setActionId(261);
        event.setPageId(fragment.getListPageType());
        ReportManager statisticsManager = ReportManager.getInstance();
        if (statisticsManager != null) {
            statisticsManager.report(event);
        }

        if (item != null) {
            NewFriendFragment.onAreaSelected(fragment, item);
        }

    }
}
