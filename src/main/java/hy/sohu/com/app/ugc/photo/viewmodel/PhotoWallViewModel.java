package hy.sohu.com.app.ugc.photo.viewmodel;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import unnamed.MediaBucket;
import unnamed.MediaSource;
import unnamed.MediaType2;
import unnamed.PagedResult;
import unnamed.PhotoLoader;
import unnamed.PhotoRequest;

/**
 * Description : 相册列表页面
 */
public final class PhotoWallViewModel extends BaseViewModel<String, String> {
    @NotNull
    public final PhotoLoader photoLoader;
    @NotNull
    public final MutableLiveData<PagedResult> resultLiveData;
    @NotNull
    public final MediaSource mediaSource;
    @NotNull
    public final MutableLiveData<List<MediaBucket>> photoList;

    @NotNull
    public final MutableLiveData<List<MediaBucket>> getPhotoList() {
        return this.photoList;
    }

    public final void loadPhotos(@NotNull MediaType2 mediaType) {
        // LiveData.setValue must run on the main thread, so this callback has to be delivered
        // there.
        this.mediaSource.loadBuckets(mediaType, result -> this.photoList.setValue(result.getBuckets()));
    }

    @NotNull
    public final MutableLiveData<PagedResult> getLoadState() {
        return this.resultLiveData;
    }

    /**
     * Fills in defaults for each bit set in mask: 1 sets PHOTO, 2 an empty bucketId, 4 sortBy 0, 8
     * count Integer.MAX_VALUE. For example, mask 12 keeps the given type and bucket but resets
     * sortBy and count. The last argument is ignored.
     */
    public static void requestPhotos$default(PhotoWallViewModel photoWallViewModel, MediaType2 mediaType2, String bucketId, int sortBy, int count, int mask, Object object) {
        if ((mask & 1) != 0) {
            mediaType2 = MediaType2.PHOTO;
        }
        if ((mask & 2) != 0) {
            bucketId = "";
        }
        if ((mask & 4) != 0) {
            sortBy = 0;
        }
        if ((mask & 8) != 0) {
            count = Integer.MAX_VALUE;
        }
        photoWallViewModel.requestPhotos(mediaType2, bucketId, sortBy, count);
    }

    public final void requestPhotos(@NotNull MediaType2 mediaType, @NotNull String bucketId, int sortBy, int count) {
        PhotoRequest photoRequest = new PhotoRequest();
        photoRequest.setMediaType(mediaType);
        photoRequest.setBucketId(bucketId);
        photoRequest.setSortBy(sortBy);
        photoRequest.setCount(count);
        // Results go into resultLiveData, which callers observe through getLoadState.
        this.photoLoader.loadPhotos(photoRequest, this.resultLiveData);
    }

    public PhotoWallViewModel() {
        this.photoLoader = new PhotoLoader();
        this.resultLiveData = new MutableLiveData<>();
        this.mediaSource = new MediaSource();
        this.photoList = new MutableLiveData<>();
    }
}
