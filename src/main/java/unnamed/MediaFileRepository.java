package unnamed;

import android.content.Context;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.ugc.photo.MediaType;
import hy.sohu.com.app.ugc.photo.bean.MediaFileRequest;
import hy.sohu.com.app.ugc.photo.bean.MediaFileResponseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads one page of photos and/or videos of an album bucket from the media store, off the main
 * thread, and delivers it on the main thread.
 */
public final class MediaFileRepository extends BaseRepository<MediaFileRequest, MediaFileResponseBean> {
    @Override
    public BaseRepository.DataStrategy getStrategy() {
        return BaseRepository.DataStrategy.LOCAL_GET_ONLY;
    }

    @Override
    public void getLocalData(final MediaFileRequest request, final BaseRepository.RepoCallback<MediaFileResponseBean> callBack) {
        HyApp.getAppExecutors().diskIO().execute(() -> {
            Context context = HyApp.getContext();
            MediaQuery query = MediaQuery.instance;
            String bucketId = request.getBucketId();
            int start = request.getStart();
            int count = request.getCount();
            List<MediaFileBean> page;
            if (request.getMediaType() == MediaType.PHOTO) {
                page = query.getPhotosInBucket(context, bucketId, start, count);
            } else if (request.getMediaType() == MediaType.VIDEO) {
                page = query.getVideosInBucket(context, bucketId, start, count);
            } else {
                // Photos and videos mixed by modify time: both are read up to the end of this
                // page, merged newest first, and the page is cut out of the merge.
                int end = count == Integer.MAX_VALUE ? Integer.MAX_VALUE : start + count;
                List<MediaFileBean> all = new ArrayList<>(query.getPhotosInBucket(context, bucketId, 0, end));
                all.addAll(query.getVideosInBucket(context, bucketId, 0, end));
                query.sortByModifyTime(all, false);
                page = start >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(start, Math.min(all.size(), end)));
            }
            final MediaFileResponseBean response = new MediaFileResponseBean();
            response.startIndex = start;
            response.mediaFileList.addAll(page);
            // A full page means the bucket may hold more.
            response.hasMore = count != Integer.MAX_VALUE && page.size() >= count;
            HyApp.getAppExecutors().mainThread().execute(() -> {
                if (callBack != null) {
                    callBack.onSuccess(response);
                }
            });
        });
    }
}
