/*
 * Shows a feed whose source content was deleted. After the base bind, bindDeleted fills the notice
 * text from sourceFeed.content and reports load completion. findViews runs once from the main
 * constructor and makes the content section clickable. A tap shows a toast with that content, or
 * with the feed_detail_deleted string when the content is empty or sourceFeed is null. The
 * two-argument constructor uses layout_timeline_delete, and any other layout passed in must
 * contain the same view ids.
 */
package hy.sohu.com.app.timeline.view.adapter.viewholders;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import hy.sohu.com.app.R;

import unnamed.ViewUtils2;
import unnamed.TextViewUtils;
import unnamed.ToastUtil;

/**
 * 外部feed被删除时，Item内容显示公用viewholder
 */

public class DeletedItemViewHolder extends FeedBaseViewHolder implements View.OnClickListener {
    /**
     * 内容部分角标View
     */
    public ImageView iconView;
    /**
     * 内容部分文案
     */
    public TextView textView;
    /**
     * 被删除时的内容section子View，点击用
     */
    public View contentView;

    public DeletedItemViewHolder(LayoutInflater inflater, ViewGroup parent, int resid) {
        super(inflater, parent, resid);
        // Runs after super so that itemView exists. The views and the listener are set once per
        // holder, not on each bind.
        findViews();
    }

    public DeletedItemViewHolder(LayoutInflater inflater, ViewGroup parent) {
        this(inflater, parent, R.layout.layout_timeline_delete);
    }

    @Override
    public void bindData() {
        super.bindData();
        bindDeleted();
    }

    private void findViews() {
        iconView = itemView.findViewById(R.id.source_feed_news_del_icon);
        textView = itemView.findViewById(R.id.source_feed_news_del_text);
        contentView = itemView.findViewById(R.id.feed_item_content);
        contentView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feed_item_content:
                ToastUtil.show(
                        context,
                        (data.sourceFeed != null && !TextUtils.isEmpty(data.sourceFeed.content)) ?
                                data.sourceFeed.content :
                                context.getResources().getString(R.string.feed_detail_deleted));
                break;
            default:
                break;
        }
    }

    /**
     * 展示被删除提示
     */
    public final void bindDeleted() {
        // Load complete is true only when there is text to show. With no sourceFeed or empty
        // content it reports false and leaves the text and colors from any earlier bind.
        if (data.sourceFeed != null && !TextUtils.isEmpty(data.sourceFeed.content)) {
            textView.setText(data.sourceFeed.content);
            TextViewUtils.setTextColorSafely(textView, R.color.Blk_4);
            ViewUtils2.setBackgroundColorSafely(contentView, R.color.Blk_11);
            notifyLoadComplete(true);
        } else {
            notifyLoadComplete(false);
        }
    }
}
