/*
 * Backs the photo wall screen with two independent loads: loadPhotos asks an AlbumRepository for
 * the album buckets of a media type and publishes them in photoList, while requestPhotos packs
 * type, bucket and range into a MediaFileRequest for a MediaFileRepository together with
 * resultLiveData. Views observe getPhotoList and getLoadState. All four fields are created once in
 * the constructor and never replaced, so observers can attach at any time.
 */
package hy.sohu.com.app.ugc.photo.viewmodel;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import hy.sohu.com.app.ugc.photo.MediaType;
import hy.sohu.com.app.ugc.photo.bean.AlbumResponseBean;
import hy.sohu.com.app.ugc.photo.bean.MediaFileRequest;
import hy.sohu.com.app.ugc.photo.bean.MediaFileResponseBean;
import hy.sohu.com.app.ugc.photo.wall.bean.AlbumBucketBean;

import unnamed.AlbumRepository;
import unnamed.MediaFileRepository;
import unnamed.ResultCallback;

/**
 * Description : 相册列表页面
 */
public final class PhotoWallViewModel extends BaseViewModel<String, String> {
    @NotNull
    public final MediaFileRepository photoLoader;
    @NotNull
    public final MutableLiveData<MediaFileResponseBean> resultLiveData;
    @NotNull
    public final AlbumRepository mediaSource;
    @NotNull
    public final MutableLiveData<List<AlbumBucketBean>> photoList;

    @NotNull
    public final MutableLiveData<List<AlbumBucketBean>> getPhotoList() {
        return this.photoList;
    }

    public final void loadPhotos(@NotNull MediaType mediaType) {
        // The callback writes with setValue, which LiveData only allows on the main thread, so the
        // repository must deliver the result there; a null album list is published as it is.
        this.mediaSource.processData(mediaType, (ResultCallback<AlbumResponseBean>) result -> this.photoList.setValue(result.getAlbumList()));
    }

    @NotNull
    public final MutableLiveData<MediaFileResponseBean> getLoadState() {
        return this.resultLiveData;
    }

    /**
     * Fills in defaults for each bit set in mask: 1 sets PHOTO, 2 an empty bucketId, 4 start 0, 8
     * count Integer.MAX_VALUE. For example, mask 12 keeps the given type and bucket but resets
     * start and count. The last argument is ignored.
     */
    public static void requestPhotos$default(PhotoWallViewModel photoWallViewModel, MediaType mediaType2, String bucketId, int start, int count, int mask, Object object) {
        if ((mask & 1) != 0) {
            mediaType2 = MediaType.PHOTO;
        }
        if ((mask & 2) != 0) {
            bucketId = "";
        }
        if ((mask & 4) != 0) {
            start = 0;
        }
        if ((mask & 8) != 0) {
            count = Integer.MAX_VALUE;
        }
        photoWallViewModel.requestPhotos(mediaType2, bucketId, start, count);
    }

    public final void requestPhotos(@NotNull MediaType mediaType, @NotNull String bucketId, int start, int count) {
        MediaFileRequest photoRequest = new MediaFileRequest();
        photoRequest.setMediaType(mediaType);
        photoRequest.setBucketId(bucketId);
        photoRequest.setStart(start);
        photoRequest.setCount(count);
        // resultLiveData is passed instead of a callback, and getLoadState returns this same
        // object, so observers registered through that getter are the ones that see what the
        // repository puts there.
        this.photoLoader.processDataForResponse(photoRequest, this.resultLiveData);
    }

    public PhotoWallViewModel() {
        this.photoLoader = new MediaFileRepository();
        this.resultLiveData = new MutableLiveData<>();
        this.mediaSource = new AlbumRepository();
        this.photoList = new MutableLiveData<>();
    }
}
