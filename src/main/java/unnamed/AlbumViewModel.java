/*
 * Holds two LiveData streams for a media picker: one page of media files from a bucket, and the
 * list of album buckets. requestMediaFiles builds a request and hands it, together with
 * albumResponse, to MediaFileRepository. loadAlbums asks AlbumRepository for buckets and stores
 * the result in albumList through postAlbumList.
 */
package unnamed;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.ugc.photo.MediaType;
import hy.sohu.com.app.ugc.photo.bean.AlbumResponseBean;
import hy.sohu.com.app.ugc.photo.bean.MediaFileRequest;
import hy.sohu.com.app.ugc.photo.bean.MediaFileResponseBean;
import hy.sohu.com.app.ugc.photo.wall.bean.AlbumBucketBean;

import java.util.List;

public final class AlbumViewModel extends BaseViewModel {
    public final MediaFileRepository repository = new MediaFileRepository();
    public final MutableLiveData<MediaFileResponseBean> albumResponse = new MutableLiveData<>();
    public final AlbumRepository mediaProcessor = new AlbumRepository();
    public final MutableLiveData<List<AlbumBucketBean>> albumList = new MutableLiveData<>();

    public final MutableLiveData<MediaFileResponseBean> getAlbumResponse() {
        return this.albumResponse;
    }

    /**
     * start and count go into the request unchanged; no range check is made here.
     */
    public final void requestMediaFiles(MediaType type, String albumId, int start, int count) {
        MediaFileRequest request = new MediaFileRequest();
        request.setMediaType(type);
        request.setBucketId(albumId);
        request.setStart(start);
        request.setCount(count);
        this.repository.processDataForResponse(request, this.albumResponse);
    }

    public final MutableLiveData<List<AlbumBucketBean>> getAlbumList() {
        return this.albumList;
    }

    public final void loadAlbums(MediaType type) {
        AlbumRepository processor = this.mediaProcessor;
        processor.processData(type, (ResultCallback<AlbumResponseBean>) it -> AlbumViewModel.postAlbumList(AlbumViewModel.this, it));
    }

    public static void postAlbumList(AlbumViewModel viewModel, final AlbumResponseBean it) {
        // LiveData.setValue must run on the main thread, so the callback from processData has to
        // be delivered there; observers receive the bean's album list as given.
        viewModel.albumList.setValue(it.getAlbumList());
    }
}
