/*
 * Shows a forwarded link post: the link holder's binding runs on a forward layout, then the link
 * background is set to white and the surrounding content area opens the feed when tapped.
 */
package hy.sohu.com.app.timeline.view.adapter.viewholders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hy.sohu.com.app.R;

public class ForwardLinkViewV2Holder extends LinkViewV2Holder {

    public View contentView;

    public ForwardLinkViewV2Holder(LayoutInflater layoutInflater, ViewGroup parent) {
        super(layoutInflater, parent, R.layout.timeline_viewholder_forward_link_v2);
        contentView = itemView.findViewById(R.id.feed_item_content);
    }

    @Override
    public void bindData() {
        super.bindData();
        // Comes after super.bindData, so it follows the link view's binding of the feed.
        setLinkBackground(R.color.white);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToFeed(true);
            }
        });
    }
}
