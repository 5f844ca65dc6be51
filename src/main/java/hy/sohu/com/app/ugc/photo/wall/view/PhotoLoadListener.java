/*
 * Adds a newly produced photo to the selection unless it is already selected. On the IO executor
 * it queries pictures through MediaQuery and uses the first result when its absolute path matches
 * the given photo. It then switches to the main looper to make that item the only selection and
 * prepends it to the grid when the current bucket shows every item. After that it notifies the
 * selection change and either finishes the activity in finish-after-preview mode or reloads the
 * data.
 */
package hy.sohu.com.app.ugc.photo.wall.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import hy.sohu.com.app.HyApp;

import java.util.List;
import java.util.Objects;

import unnamed.ActivityUtils;
import unnamed.Logger2;
import unnamed.MediaConstants;
import unnamed.MediaQuery;
import unnamed.PhotoSelectCallback;
import hy.sohu.com.app.timeline.bean.MediaFileBean;

public final class PhotoLoadListener implements PhotoSelectCallback {
    public final PhotoWallListFragment listFragment;
    public PhotoLoadListener(PhotoWallListFragment fragment) {
        this.listFragment = fragment;
    }

    @Override
    public void onPhotoSelected(MediaFileBean photo) {
        // Membership uses contains, so it relies on MediaFileBean equality; an already selected
        // photo triggers no query and no reload.
        if (listFragment.getPhotoAdapter().getSelectedMedia().contains(photo)) return;

        HyApp.getExecutors().getIoExecutor().execute(() -> {
            FragmentActivity activity = listFragment.getActivity();

            // Checked on the background thread because the fragment may have detached, or its
            // activity finished, since the photo arrived; then nothing is queried or posted.
            if (activity == null || ActivityUtils.isFinished(activity)) return;
            Context context = listFragment.getContext();
            // default-argument overload: mask 6 leaves the 2nd and 3rd parameters at their defaults
            List<MediaFileBean> query = MediaQuery.queryPictures$default(MediaQuery.INSTANCE, context, null, 0, 1, 6, null);
            // Falls back to the given photo when the query is empty or its first entry has another
            // path, so item is non-null whenever photo is.
            MediaFileBean item = query.isEmpty() ?
                    photo : (Objects.equals(query.get(0).getAbsolutePath(), photo.getAbsolutePath()) ?
                    query.get(0) : photo);
            // The queried record replaces the caller's photo but keeps the caller's type only
            // through this copy.
            item.type = photo.type;
            // All adapter and fragment state is changed on the main looper, not on the IO thread.
            new Handler(Looper.getMainLooper()).post(() -> {
                // Clearing first drops any earlier selection, leaving exactly this one item.
                listFragment.getPhotoAdapter().getSelectedMedia().clear();
                listFragment.getPhotoAdapter().getSelectedMedia().add(item);
                // only buckets that show every item get the new one prepended
                if ((PhotoWallListFragment.getCurrentBucket(listFragment) == null
                        || Objects.equals(PhotoWallListFragment.getCurrentBucket(listFragment)
                        .getBucketName(), "全部视频")
                        || Objects.equals(PhotoWallListFragment
                        .getCurrentBucket(listFragment).getBucketName(), MediaConstants.defaultBucketName)) &&
                        !listFragment.getPhotoAdapter().getItems().contains(item))
                    PhotoWallListFragment.getRequestHandler(listFragment).post(() -> {
                        // Runs as a separate post on the fragment's request handler, not inline in
                        // this block.
                        listFragment.getPhotoAdapter().prependItem(item);
                        // Starts the position refresh at index 0, because every existing item
                        // shifted down by one.
                        listFragment.getPhotoAdapter().refreshRealPosition(0);
                    });

                PhotoWallListFragment.notifySelectionChangedOf(listFragment);
                // In finish-after-preview mode the selection is pushed with index 0 and the
                // activity is finished at once. requireActivity throws if the fragment has
                // detached.
                if (PhotoWallListFragment.isFinishAfterPreview(listFragment)) {
                    PhotoWallListFragment.updateSelectionOf(listFragment, listFragment.getPhotoAdapter().getSelectedMedia(), 0);
                    listFragment.requireActivity().finish();
                } else {
                    Logger2.print("zf", "2 requestAlbumList");
                    PhotoWallListFragment.reloadDataOf(listFragment, false);
                }
            });
        });
    }
}
