/*
 * When permission is granted, resets and reloads the photo wall, then broadcasts a
 * BucketChangeEvent carrying the fragment's media type on RxBus; a denial changes nothing.
 */
package hy.sohu.com.app.ugc.photo.wall.view;

import unnamed.RxBus;

import unnamed.BucketChangeEvent;
import unnamed.PermissionUtils;

public final class PhotoPermissionListener implements PermissionUtils.PermissionCallback {
    public final PhotoWallListFragment listFragment;
    public PhotoPermissionListener(PhotoWallListFragment fragment) {
        this.listFragment = fragment;
    }

    @Override
    public void onAllow() {
        listFragment.resetAndReload();
        BucketChangeEvent bucketChangeEvent = new BucketChangeEvent();
        bucketChangeEvent.setBucket(PhotoWallListFragment.getMediaType(listFragment));
        // Posted after the reset, so subscribers act on a fragment that has already been reset.
        RxBus.getDefault().post(bucketChangeEvent);
    }

    @Override
    public void onDeny() {
    }
}
