/*
 * Shows a forwarded text post: the text holder binds into the forward layout, then the content
 * area is made to open the feed on tap.
 */
package hy.sohu.com.app.timeline.view.adapter.viewholders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hy.sohu.com.app.R;

public class ForwardTextViewHolder extends TextViewHolder {

    public View contentView;

    public ForwardTextViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        super(layoutInflater, parent, R.layout.timeline_viewholder_forward_text);
        contentView = itemView.findViewById(R.id.feed_item_content);
    }

    @Override
    public void bindData() {
        super.bindData();
        // Set anew on each bind, replacing the listener from the holder's previous use.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToFeed(true);
            }
        });
    }
}
