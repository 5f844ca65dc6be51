/*
 * Handles a picked picture in one of two modes. In single-select mode it sets the picture's type
 * to 2 and hands it to cropping. Otherwise it ignores pictures already selected and reads the
 * picture's size. If the picture is missing from the grid, it posts a type-3 MediaSelectEvent on
 * LiveDataBus and refreshes the list from the adapter's media-only items. With
 * finish-after-preview and a limit of one, the picture is selected and the activity finishes after
 * a delay of 500; otherwise data is reloaded.
 */
package hy.sohu.com.app.ugc.photo.wall.view;

import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;

import java.util.List;

import unnamed.Logger2;
import unnamed.MediaSelectEvent;
import unnamed.PhotoSelectCallback;
import hy.sohu.com.app.timeline.bean.MediaFileBean;

public final class PhotoPickListener implements PhotoSelectCallback {
    public final PhotoWallListFragment listFragment;
    public PhotoPickListener(PhotoWallListFragment fragment) {
        this.listFragment = fragment;
    }

    @Override
    public void onPhotoSelected(MediaFileBean picInfo) {
        if (PhotoWallListFragment.getSingleSelect(listFragment)) {
            picInfo.type = 2;
            listFragment.cropPicture(picInfo);
        } else {
            if (listFragment.getPhotoAdapter().getSelectedMedia().contains(picInfo)) return;
            PhotoWallAdapter.readPictureSize(picInfo);
            // The picture joins the selection here only in this mode, so only then do the count
            // and list posted below include it.
            if (PhotoWallListFragment.isFinishAfterPreview(listFragment) && PhotoWallListFragment.getMaxSelectCount(listFragment) == 1) {
                listFragment.getPhotoAdapter().getSelectedMedia().add(picInfo);
            }
            // The event and the list refresh happen only for pictures not yet among the grid's
            // items.
            if (!listFragment.getPhotoAdapter().getItems().contains(picInfo)) {
                MediaSelectEvent event = new MediaSelectEvent();
                event.setPicInfo(picInfo);
                event.setType(3);
                event.setPageSource(PhotoWallListFragment.getPageSource(listFragment));
                event.setSelectedCount(listFragment.getPhotoAdapter().getSelectedMedia().size());
                event.setSelectedList(listFragment.getPhotoAdapter().getSelectedMedia());
                LiveDataBus.INSTANCE.post(event);
                List<MediaFileBean> now = listFragment.getPhotoAdapter().getMediaOnlyItems();
                PhotoWallListFragment.refreshPhotoListOf(listFragment, now);
            }
            // Same test as above. The delayed finish calls requireActivity, which throws if the
            // fragment detached during the delay.
            if (PhotoWallListFragment.isFinishAfterPreview(listFragment) && PhotoWallListFragment.getMaxSelectCount(listFragment) == 1) {
                PhotoWallListFragment.updateSelectionOf(listFragment, listFragment.getPhotoAdapter().getSelectedMedia(), 0);
                PhotoWallListFragment.getRequestHandler(listFragment).postDelayed(() -> {
                    listFragment.requireActivity().finish();
                }, 500);
            } else {
                Logger2.print("zf", "1 requestAlbumList");
                PhotoWallListFragment.reloadDataOf(listFragment, false);
            }
        }
    }
}
