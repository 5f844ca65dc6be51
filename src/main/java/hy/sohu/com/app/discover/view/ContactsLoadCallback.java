/*
 * Receives the result of loading picker items grouped by ContactGroup for a NewFriendFragment.
 * Both outcomes first set the fragment's blank page to status -3. A failure then shows a
 * parse-error toast, while a success passes the map to the fragment's location helper along with a
 * PhotoPickListener for the same fragment.
 */
package hy.sohu.com.app.discover.view;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import unnamed.ContactGroup;
import unnamed.DataCallback;
import unnamed.PickerData;
import unnamed.ToastUtil;

public final class ContactsLoadCallback implements DataCallback {
    public final NewFriendFragment fragment;

    public ContactsLoadCallback(NewFriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Exception e) {
        NewFriendFragment.getBlankPage(fragment).setStatus(-3);
        ToastUtil.show(fragment.getActivity(), HyApp.getContext().getResources().getString(R.string.tip_request_response_data_parser_error));
    }

    @Override
    public void onSuccess(LinkedHashMap<ContactGroup, ArrayList<PickerData.Item>> result) {
        NewFriendFragment.getBlankPage(fragment).setStatus(-3);
        // The map is a LinkedHashMap, so groups reach showResult in the order they were inserted.
        NewFriendFragment.getLocationHelper(fragment).showResult(fragment.getActivity(), result, new PhotoPickListener(fragment));
    }
}
