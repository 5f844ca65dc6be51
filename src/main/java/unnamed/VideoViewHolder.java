/*
 * Feed view holder for video posts, built around a FeedSmallVideoView found by id. The
 * constructors use videoView right after super, so it must already be assigned by then. They
 * attach a Glide listener that reports each cover load result to onImageLoaded, and they round the
 * corners. updateUI either binds the whole feed into the video view or, when links are collapsed,
 * binds only the source video's first picture as plain media.
 */
package unnamed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.view.FeedSmallVideoView;

import java.util.ArrayList;
import java.util.List;

public class VideoViewHolder extends FeedItemViewHolder {
    public FeedSmallVideoView videoView;

    public VideoViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater,parent, R.layout.viewholder_video);
        setupRequestListener();
        videoView.setRadius(10);
    }

    public VideoViewHolder(LayoutInflater inflater, ViewGroup parent, int layoutId) {
        super(inflater,parent, layoutId);
        setupRequestListener();
        videoView.setRadius(10);
    }

    /**
     * Both callbacks return false, which per Glide's contract still lets Glide update the target
     * itself. This listener only adds the onImageLoaded notification.
     */
    private void setupRequestListener(){
        videoView.setRequestListener(new RequestListener() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                onImageLoaded(false);
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                onImageLoaded(true);
                return false;
            }
        });
    }

    @Override
    public void findViews() {
        super.findViews();
        videoView = itemView.findViewById(R.id.feed_video_view);
    }

    /**
     * The cover is released when the holder is recycled, so a reused row does not keep the
     * previous feed's image.
     */
    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        videoView.releaseCover();
    }

    @Override
    public void updateUI() {
        super.updateUI();
        // The collapsed path requires sourceFeed.videoFeed.pics to be non-empty, because it reads
        // element 0. The absolute path becomes bp, or the empty string when bp is empty.
        if (FeedBeanUtils.shouldCollapseLinks((NewFeedBean) mData, mContext)) {
            List<MediaFileBean> mediaFileBeans = new ArrayList<>();
            MediaFileBean mediaFileBean = new MediaFileBean();
            mediaFileBean = ((NewFeedBean) mData).sourceFeed.videoFeed.pics.get(0);
            mediaFileBean.setAbsolutePath(TextUtils.isEmpty(mediaFileBean.bp) ? "" : mediaFileBean.bp);
            mediaFileBeans.add(mediaFileBean);
            bindMedia(mediaFileBeans);
        } else {
            videoView.bindFeed((NewFeedBean) mData, mContentOnly);
        }
    }
}
