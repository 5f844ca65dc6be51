/*
 * Binds a video feed item through FeedSmallVideoView and reports load completion from the Glide
 * listener on its cover, false on failure and true when ready. When FeedBeanUtils says links
 * should collapse, bindData instead shows the source video's first picture through bindPics and
 * skips the video view. onReset releases the cover after the base reset.
 */
package hy.sohu.com.app.timeline.view.adapter.viewholders;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import hy.sohu.com.app.R;
import hy.sohu.com.app.timeline.view.FeedSmallVideoView;

import java.util.ArrayList;
import java.util.List;

import unnamed.FeedBeanUtils;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
public class VideoViewHolder extends FeedBaseViewHolder {
    public FeedSmallVideoView videoView;

    public VideoViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, parent, R.layout.viewholder_video);
        // videoView is used right after super returns, so it must already be looked up by then;
        // the radius is 10.
        setupRequestListener();
        videoView.setRadius(10);
    }

    public VideoViewHolder(LayoutInflater inflater, ViewGroup parent, int resourceId) {
        super(inflater, parent, resourceId);
        setupRequestListener();
        videoView.setRadius(10);
    }

    private void setupRequestListener() {
        videoView.setRequestListener(new RequestListener<Object>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                notifyLoadComplete(false);
                // Returning false in both callbacks lets Glide go on to set the resource or error
                // on the target itself.
                return false;
            }


            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                notifyLoadComplete(true);
                return false;
            }
        });
    }

    @Override
    public void onReset() {
        super.onReset();
        // Cover release follows the base reset.
        videoView.releaseCover();
    }

    @Override
    public void bindData() {
        super.bindData();

        // Collapsed case: takes the first picture of the source video feed and sets its absolute
        // path to bp, or "" when bp is empty. It binds that one-item list and returns before
        // videoView.bindFeed. The path is written on the bean taken from the list, and the list
        // must have at least one picture.
        if (FeedBeanUtils.shouldCollapseLinks(data, context)) {//转发信息已被归档或删除
            List<MediaFileBean> arrayList = new ArrayList<>();
            MediaFileBean picInfo = new MediaFileBean();
            picInfo = data.sourceFeed.videoFeed.pics.get(0);
            picInfo.setAbsolutePath(TextUtils.isEmpty(picInfo.bp) ? "" : picInfo.bp);
            arrayList.add(picInfo);
            bindPics(arrayList);
            return;
        }

        videoView.bindFeed(data, isOnlyShowContent);
    }

    @Override
    public void init() {
        super.init();
        videoView = itemView.findViewById(R.id.feed_video_view);
    }

}
