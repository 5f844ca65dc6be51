/*
 * Puts a rounded FeedSmallVideoView into the container area and binds the container's video to it.
 * The view is created in the constructor, after the base constructor has run initViews and found
 * containerLayout. Its Glide request listener turns each load outcome into
 * notifyLoadComplete(false) or notifyLoadComplete(true).
 */
package hy.sohu.com.app.timeline.view.adapter.viewholders;

import hy.sohu.com.app.timeline.bean.NewSourceFeedBean;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import hy.sohu.com.app.R;
import hy.sohu.com.app.timeline.view.FeedSmallVideoView;


/**
 * Description:内容流视频容器
 */
public abstract class BaseContainerVideoViewHolder extends BaseContainerViewHolder {
    public FeedSmallVideoView videoView;

    public BaseContainerVideoViewHolder(LayoutInflater inflater,
                                 ViewGroup parent, int layout_id) {
        super(inflater, parent, layout_id);
        videoView = new FeedSmallVideoView(context);
        videoView.setId(R.id.feed_video_view);
        videoView.setRadius(10);
        containerLayout.addView(videoView);

        videoView.setRequestListener(new RequestListener() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target
                    target, boolean isFirstResource) {
                notifyLoadComplete(false);
                // Returning false lets Glide go on with its normal handling of the failure, and
                // also of the loaded resource below.
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target,
                                           DataSource dataSource, boolean isFirstResource) {
                notifyLoadComplete(true);
                return false;
            }
        });

    }

    @Override
    public void bindData() {
        super.bindData();
        // A fresh NewSourceFeedBean is made on every bind and given funcCont's videoFeed, so
        // bindFeed gets the video through sourceFeed. Any earlier sourceFeed on the bean is
        // replaced.
        data.sourceFeed = new NewSourceFeedBean();
        data.sourceFeed.videoFeed = data.funcCont.videoFeed;
        videoView.bindFeed(data, isOnlyShowContent);
    }


}
