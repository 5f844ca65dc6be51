/*
 * Feed list holder that adds a rounded small-video view to the content container and binds it to
 * the feed item on each updateUI.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean;
import hy.sohu.com.app.timeline.view.FeedSmallVideoView;

/**
 * Description : 缩略图holder基类
 */
public abstract class FeedVideoHolder extends FeedContentHolder {

    public FeedSmallVideoView videoView;

    public FeedVideoHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        super(inflater, parent, viewType);
        videoView = new FeedSmallVideoView(context);
        videoView.setId(com.sohu.sohuhy.R.id.feed_video_view);
        videoView.setRadius(10f);
        contentContainer.addView(videoView);
        // Records through setThumbnailLoaded whether the thumbnail loaded; both callbacks return
        // false so Glide still applies its own default handling of the result.
        videoView.setRequestListener(new RequestListener() {
            /**
             * 视频缩略图是否加载成功
             */
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                setThumbnailLoaded(false);
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                setThumbnailLoaded(true);
                return false;
            }
        });
    }

    @Override
    public void updateUI() {
        super.updateUI();
        ((NewFeedBean) mData).sourceFeed = new NewSourceFeedBean();
        ((NewFeedBean) mData).sourceFeed.videoFeed =  ((NewFeedBean) mData).funcCont.videoFeed;
        // The bean's sourceFeed has just been replaced by a new object carrying
        // funcCont.videoFeed, so bindFeed reads the video from there, and any earlier sourceFeed
        // on the bean is overwritten. mData must be a NewFeedBean or the casts fail.
        videoView.bindFeed((NewFeedBean) mData, position);
    }
}
