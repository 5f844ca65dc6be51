/*
 * Reacts to the end of an image crop, but only when the fragment is set to finish after preview.
 * It then prepares the cropped list through the fragment, posts it in a MediaSelectEvent on
 * LiveDataBus, and posts a SelectionChangedEvent with the adapter's selected media on RxBus.
 * Finally it finishes the host activity after a delay of 500 on the fragment's request handler.
 * With the flag off, a finished crop does nothing here.
 */
package hy.sohu.com.app.ugc.photo.wall.view;

import unnamed.RxBus;

import android.app.Activity;

import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;

import java.util.List;
import java.util.Objects;

import unnamed.ImageCropCallback;
import unnamed.MediaSelectEvent;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import unnamed.SelectionChangedEvent;

public final class AlbumLoadListener implements ImageCropCallback {
    public final PhotoWallListFragment listFragment;
    public AlbumLoadListener(PhotoWallListFragment fragment) {
        this.listFragment = fragment;
    }

    @Override
    public void onCropBegin(List<? extends MediaFileBean> list) {
    }

    @Override
    public void onCropFinished(List<? extends MediaFileBean> pictureList) {
        if (PhotoWallListFragment.isFinishAfterPreview(listFragment)) {
            MediaSelectEvent event = new MediaSelectEvent();
            event.setType(4);
            event.setPageSource(PhotoWallListFragment.getPageSource(listFragment));
            // The list is prepared before it is attached to the event, so subscribers receive it
            // after that step.
            PhotoWallListFragment.prepareSelectedItems(listFragment, pictureList);
            event.setSelectedList(pictureList);
            LiveDataBus.INSTANCE.post(event);
        }

        if (PhotoWallListFragment.isFinishAfterPreview(listFragment)) {
            // requireNonNull throws if the adapter has no selected list, before the RxBus post and
            // before the finish is scheduled.
            RxBus.getDefault().post(new SelectionChangedEvent(PhotoWallListFragment.getPageSource(listFragment), Objects.requireNonNull(listFragment.getPhotoAdapter().getSelectedMedia())));
            PhotoWallListFragment.getRequestHandler(listFragment).postDelayed(() -> finishHostActivity(listFragment), 500);
        }
    }

    /**
     * Does nothing when getActivity returns null, which can be the case by the time the delayed
     * post runs.
     */
    public static void finishHostActivity(PhotoWallListFragment itself) {
        Activity hostActivity = itself.getActivity();
        if (hostActivity != null) hostActivity.finish();
    }
}
