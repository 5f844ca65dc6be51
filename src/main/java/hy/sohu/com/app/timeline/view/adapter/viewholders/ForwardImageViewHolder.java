/*
 * View holder for forwarded image feeds that inflates the forward-image layout through
 * ImageViewHolder. On each bind it marks itself as a forward, hides or shows the image block as
 * TimelineVisibilityUtil decides, and then runs the parent's binding. A tap on the forwarded
 * content area opens the feed detail screen.
 */
package hy.sohu.com.app.timeline.view.adapter.viewholders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import hy.sohu.com.app.R;
import hy.sohu.com.app.timeline.util.TimelineVisibilityUtil;

/**
 * @Description: 转发的图片动态viewholder
 */
public class ForwardImageViewHolder extends ImageViewHolder{
    View llForwardContent = itemView.findViewById(R.id.feed_item_content);
    RelativeLayout layoutTimelineImageViewHolder = (RelativeLayout)itemView.findViewById(R.id.layout_timeline_image_viewholder);

    public ForwardImageViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, parent, R.layout.timeline_viewholder_forward_image);
    }

    @Override
    public void updateUI() {
        // The flag and the visibility are set before super.updateUI(), so the parent's binding can
        // read them.
        isForwardImage = true;//是转发的图片viewholder
        if(TimelineVisibilityUtil.shouldHideLayout(mData,mContext)){
            layoutTimelineImageViewHolder.setVisibility(View.GONE);
        }else{
            layoutTimelineImageViewHolder.setVisibility(View.VISIBLE);
        }
        super.updateUI();

        llForwardContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                toFeedDetailActivity(true);
            }
        });
    }
}
