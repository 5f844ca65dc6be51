/*
 * Feed item holder that shows a block for a deleted source feed. updateUI runs the base binding,
 * then updateSourceFeed hides the block when there is no source feed or its content is empty.
 * Otherwise it fills in the text, applies the grey colours and shows the block. Tapping the block
 * shows the content, or a deleted notice, as a toast.
 */
package unnamed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.timeline.bean.NewFeedBean;

public class SourceFeedDeletedViewHolder extends FeedItemViewHolder implements View.OnClickListener {

    public SourceFeedDeletedViewHolder(LayoutInflater inflater, ViewGroup parent) {
        this(inflater, parent, R.layout.layout_timeline_delete);
    }

    /**
     * findOwnViews must run before the listener is attached, because contentView stays null until
     * then. The layout must contain feed_item_content.
     */
    public SourceFeedDeletedViewHolder(LayoutInflater inflater, ViewGroup parent, int resId) {
        super(inflater, parent, resId);
        findOwnViews();
        contentView.setOnClickListener(this);
    }

    public ImageView deleteIcon;
    public TextView deleteText;
    public View contentView;

    private void findOwnViews() {
        deleteIcon = itemView.findViewById(R.id.source_feed_news_del_icon);
        deleteText = itemView.findViewById(R.id.source_feed_news_del_text);
        contentView = itemView.findViewById(R.id.feed_item_content);
    }

    /** Shows or hides the deleted-source block. */
    private void setContentVisible(boolean visible) {
        contentView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    // 更新源动态
    public void updateSourceFeed() {
        // mData must be a NewFeedBean. A missing source feed or empty content collapses the block
        // with GONE, so it takes no space.
        if (((NewFeedBean) mData).sourceFeed == null || TextUtils.isEmpty(((NewFeedBean) mData).sourceFeed.content)) {
            setContentVisible(false);
            return;
        }
        deleteText.setText(((NewFeedBean) mData).sourceFeed.content);
        TextViewUtils.setTextColorSafely(deleteText,R.color.Blk_4);
        ViewUtils2.setBackgroundColorSafely(contentView,R.color.Blk_11);
        setContentVisible(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.feed_item_content: {
                // Falls back to the feed_detail_deleted string when content is empty. The block
                // can only be tapped while it is visible, and updateSourceFeed shows it only when
                // sourceFeed is not null.
                ToastUtil.showToastText(mContext,
                        !TextUtils.isEmpty(((NewFeedBean) mData).sourceFeed.content) ? ((NewFeedBean) mData).sourceFeed.content : mContext.getResources().getString(R.string.feed_detail_deleted));
            }
            break;

        }
    }

    @Override
    public void updateUI() {
        super.updateUI();
        updateSourceFeed();
    }
}
