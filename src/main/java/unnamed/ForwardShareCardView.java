/*
 * Renders a forwarded feed as a share card, made of an optional line with the source author and
 * text plus an optional nested card view held in an inner container. Binding first fills the
 * source line from the feed. If the nested view is itself a ShareCardView2, it then receives the
 * width and the feed and reports the result. Otherwise this view reports itself through the
 * callback. setContentWidth must run before bindFeed for the nested view to get the width.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean;
import hy.sohu.com.ui_lib.emojitextview.EmojiTextView;

public final class ForwardShareCardView extends FrameLayout implements ShareCardView2 {
    public FrameLayout feedItemForwardContent;
    public EmojiTextView tvShareSourceContent;
    public View childView;
    public int mWidth;

    /**
     * initViews runs first so that the container exists before a child is added. With a null view,
     * the container keeps its layout visibility and childView stays null.
     */
    public ForwardShareCardView(Context context, View view) {
        super(context);
        this.initViews();
        if (view != null) {
            this.childView = view;
            // Visibility 0 is View.VISIBLE.
            this.getFeedItemForwardContent().setVisibility(0);
            this.getFeedItemForwardContent().addView(this.childView);
        }
    }

    @Override
    public void bindFeed(NewFeedBean newFeedBean, ResultCallback3 resultCallback3) {
        CharSequence linkContent = newFeedBean.sourceFeedLinkContent;
        boolean isEmpty = true;
        if (linkContent != null && linkContent.length() > 0) {
            isEmpty = false;
        }
        // Visibility 8 is View.GONE, so missing or empty link content removes the source line from
        // the layout.
        if (isEmpty) {
            EmojiTextView emojiTextView = this.tvShareSourceContent;
            emojiTextView.setVisibility(8);
        } else {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            SpannableString spannableString = new SpannableString("@" + newFeedBean.sourceFeed.userName + ": ");
            // Example: for the user name Ann the prefix is "@Ann: " with length 6. The span covers
            // indexes 0 to 5, which colours "@Ann:" but not the trailing space. Flag 34 is
            // SPAN_EXCLUSIVE_INCLUSIVE.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF9202")), 0, spannableString.length() - 1, 34);
            spannableStringBuilder.append(spannableString);
            NewSourceFeedBean sourceFeed = newFeedBean.sourceFeed;
            spannableStringBuilder.append(TextFormatUtils.buildTextWithLinks(sourceFeed.content, sourceFeed.at, sourceFeed.anchorIndices));
            EmojiTextView textView = this.tvShareSourceContent;
            textView.setText(spannableStringBuilder);
            textView = this.tvShareSourceContent;
            textView.setVisibility(0);
        }
        if (this.childView != null) {
            // Returning here leaves the result to the nested card, which receives the same
            // callback object.
            if (this.childView instanceof ShareCardView2) {
                ShareCardView2 shareCardView = (ShareCardView2) this.childView;
                shareCardView.setContentWidth(this.mWidth);
                shareCardView.bindFeed(newFeedBean, resultCallback3);
                return;
            }
        }
        resultCallback3.onResult(this);
    }

    public final void initViews() {
        // Inflating with this view as root attaches the layout to this FrameLayout, so the lookups
        // below search the inflated tree.
        View view = View.inflate(this.getContext(), R.layout.forward_share_card_content_container, this);
        View view2 = view.findViewById(R.id.feed_item_forward_content);
        this.setFeedItemForwardContent((FrameLayout)view2);
        view = view.findViewById(R.id.tv_share_source_content);
        this.setTvShareSourceContent((EmojiTextView)view);
    }

    public final View getChildView() {
        return this.childView;
    }

    public final FrameLayout getFeedItemForwardContent() {
        return this.feedItemForwardContent;
    }

    public final int getMWidth() {
        return this.mWidth;
    }

    public final EmojiTextView getTvShareSourceContent() {
        return this.tvShareSourceContent;
    }

    public final void setChildView(View view) {
        this.childView = view;
    }

    @Override
    public void setContentWidth(int n) {
        this.mWidth = n;
    }

    public final void setFeedItemForwardContent(FrameLayout frameLayout) {
        this.feedItemForwardContent = frameLayout;
    }

    public final void setMWidth(int n) {
        this.mWidth = n;
    }

    public final void setTvShareSourceContent(EmojiTextView emojiTextView) {
        this.tvShareSourceContent = emojiTextView;
    }
}
