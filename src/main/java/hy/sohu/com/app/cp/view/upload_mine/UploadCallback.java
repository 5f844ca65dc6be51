/*
 * Posts a PicsChangedEvent each time the upload list reports an item, ignoring which item it was,
 * so listeners only learn that the picture set changed.
 */
package hy.sohu.com.app.cp.view.upload_mine;

import androidx.annotation.NonNull;

import hy.sohu.com.app.home.view.feedback.view.UploadImageListAdapter;

import unnamed.Callback;
import unnamed.EventCenter;
import unnamed.PicsChangedEvent;

public final class UploadCallback implements Callback<UploadImageListAdapter.PositionedItem> {


    @Override
    public void onCallback(@NonNull UploadImageListAdapter.PositionedItem userData) {
        EventCenter.getDefault().post(new PicsChangedEvent());
    }


}
