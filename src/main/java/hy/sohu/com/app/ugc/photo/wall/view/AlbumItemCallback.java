/*
 * Handles a tap on one entry of the album list. It reads the bucket at the stored position; if
 * that bucket differs from the fragment's current one by id or by name, it resets paging, shows
 * the loading state, requests that bucket's photos and passes the new name to the fragment's
 * bucket-name callback when one is set. In every case it then makes the tapped bucket current in
 * both adapters. It refreshes the previously recorded rows (or row 0 when none are recorded) and
 * the tapped row, and keeps the tapped position as the only recorded selection.
 */
package hy.sohu.com.app.ugc.photo.wall.view;

import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;

import java.util.Objects;

import unnamed.Callback;
import unnamed.Logger2;
import unnamed.MediaBucket;

public final class AlbumItemCallback implements Callback {
    public final AlbumListAdapter albumAdapter;
    /**
     * Fixed when the callback is built and used as an index into the adapter's items when the tap
     * is handled, so it only points at the right bucket while the item list keeps its order.
     */
    public final int position;
    public final PhotoWallListFragment listFragment;
    public AlbumItemCallback(AlbumListAdapter adapter, int pos, PhotoWallListFragment fragment) {
        this.albumAdapter = adapter;
        this.position = pos;
        this.listFragment = fragment;
    }

    public void onBucketClicked(boolean result) {
        MediaBucket bucket = (MediaBucket) albumAdapter.getItems().get(position);
        // A null current bucket compares as null id and null name, so the first tap on a bucket
        // with a non-null id always loads it. A bucket that matches in both id and name skips the
        // reload but still goes through the selection update below.
        if (!Objects.equals(PhotoWallListFragment.getCurrentBucket(listFragment) != null ?
                        PhotoWallListFragment.getCurrentBucket(listFragment).getBucketId() : null, bucket.getBucketId()) ||
                !Objects.equals(PhotoWallListFragment.getCurrentBucket(listFragment) != null ?
                        PhotoWallListFragment.getCurrentBucket(listFragment).getBucketName() : null, bucket.getBucketName())) {
            PhotoWallListFragment.setPageStartIndex(listFragment, 0);
            PhotoWallListFragment.setHasMore(listFragment, true);
            // default-argument overload: mask 1 leaves the first parameter at its default
            HyBaseNormalAdapter.showLoadingProgress$default(listFragment.getPhotoAdapter(), false, 1, null);
            Logger2.print("zf", "closeAlbumList requestPhotoListData");
            // The page start index is set to 0 again right before the request, so the load begins
            // from the first page.
            PhotoWallListFragment.setPageStartIndex(listFragment, 0);
            PhotoWallListFragment.requestPhotoListOf(listFragment, bucket.getBucketId());
            if (PhotoWallListFragment.getBucketNameCallback(listFragment) != null) {
                // The callback receives only the name; listeners hear nothing when the tapped
                // bucket matches the current one.
                PhotoWallListFragment.getBucketNameCallback(listFragment).onCallback(bucket.getBucketName());
            }
        }

        PhotoWallListFragment.setCurrentBucket(listFragment, bucket);
        listFragment.getPhotoAdapter().setCurrentBucket(PhotoWallListFragment.getCurrentBucket(listFragment));
        albumAdapter.setSelectedBucket(PhotoWallListFragment.getCurrentBucket(listFragment));
        // When no position has been recorded yet, row 0 is refreshed in place of a previous
        // selection.
        if (PhotoWallListFragment.getSelectedPositions(listFragment).isEmpty()) {
            albumAdapter.notifyItemChanged(0);
        } else {
            for (Integer pos : PhotoWallListFragment.getSelectedPositions(listFragment))
                albumAdapter.notifyItemChanged(pos);
        }
        albumAdapter.notifyItemChanged(position);
        // Clearing and then adding leaves exactly one recorded position, the tapped row, which the
        // next tap will refresh.
        PhotoWallListFragment.getSelectedPositions(listFragment).clear();
        PhotoWallListFragment.getSelectedPositions(listFragment).add(position);
    }

    @Override
    public void onCallback(Object data) {
        // The payload is cast to Boolean and unboxed. Any other type throws ClassCastException,
        // and a null payload throws NullPointerException.
        onBucketClicked((Boolean) data);
    }
}
