/*
 * Shows a forwarded video post. After the video holder binds, the source header is bound. The
 * player is then either shown or, when the feed's links are collapsed, hidden in favour of an icon
 * and a mask. Tapping the content area opens the feed.
 */
package hy.sohu.com.app.timeline.view.adapter.viewholders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import hy.sohu.com.app.R;

import unnamed.FeedBeanUtils;
public class ForwardVideoViewHolder extends VideoViewHolder {

    public View contentView;
    public ImageView videoIconView;
    public ImageView videoMaskView;

    public ForwardVideoViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        super(layoutInflater, parent, R.layout.timeline_viewholder_forward_video);
        contentView = itemView.findViewById(R.id.feed_item_content);
        videoIconView = (ImageView) itemView.findViewById(R.id.iv_video_icon);
        videoMaskView = (ImageView) itemView.findViewById(R.id.iv_video_mask);
    }

    @Override
    public void bindData() {
        super.bindData();

        bindSourceHeader();
        // Each branch sets all three views, so a recycled holder keeps no visibility from a
        // previous feed.
        if (FeedBeanUtils.shouldCollapseLinks(data,context)) {
            videoView.setVisibility(View.GONE);
            videoIconView.setVisibility(View.VISIBLE);
            videoMaskView.setVisibility(View.VISIBLE);
        } else {
            videoView.setVisibility(View.VISIBLE);
            videoIconView.setVisibility(View.GONE);
            videoMaskView.setVisibility(View.GONE);
        }
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToFeed(true);
            }
        });
    }
}
