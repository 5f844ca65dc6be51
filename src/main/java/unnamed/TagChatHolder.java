/*
 * Binds a chat message that carries a shared feed. initViews looks up the progress bar, fail icon,
 * title and content views, and updateUI fills the title and content from the message's feed.
 * updateLayout and updateBackground set the margins and pick the bubble drawable by sender, while
 * the four status methods toggle only the fail icon and the progress bar. Taps on the content area
 * open the feed's URL, and taps on the fail icon reach the click listener's onFailClick;
 * ClickGuard drops both when it reports a fast click.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.chat.dao.ChatMsgBean;
import hy.sohu.com.comm_lib.utils.DensityUtils;

public final class TagChatHolder extends BaseChatHolder {
    public ImageView failView;
    public ProgressBar progressBar;
    public TextView tagContentView;
    public TextView tagTitleView;

    public TagChatHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int i) {
        super(layoutInflater, viewGroup, i);
    }

    /**
     * Called from the content view's listener; it opens the feed URL with no extra bundle, so
     * mData must be a ChatMsgBean whose feed is set.
     */
    public static void onFeedClick(TagChatHolder tagChatHolder, View view) {
        if (ClickGuard.isFastClick()) {
            return;
        }
        WebPageLauncher.openWithBundle(tagChatHolder.context, ((ChatMsgBean)tagChatHolder.mData).feed.feedUrl, null);
    }

    @Override
    public void hideStatus() {
        // The status methods null-check each view, so they run without error even if initViews
        // found no matching view.
        ImageView imageView = this.failView;
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
        }
        ProgressBar progressBar = this.progressBar;
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showFail() {
        ImageView imageView = this.failView;
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
        }
        ProgressBar progressBar = this.progressBar;
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSuccess() {
        ImageView imageView = this.failView;
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
        }
        ProgressBar progressBar = this.progressBar;
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showProgress() {
        ImageView imageView = this.failView;
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
        }
        ProgressBar progressBar = this.progressBar;
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        ImageView imageView = this.failView;
        if (imageView != null) {
            imageView.setOnClickListener(this);
        }
        // The content view gets a lambda rather than this holder, so its taps go to onFeedClick
        // and not to onClick.
        contentView.setOnClickListener(view -> onFeedClick(this, view));
    }

    @Override
    public void onClick(View view) {
        // The superclass sees every click first, including ones the fast-click guard then drops
        // here.
        super.onClick(view);
        if (ClickGuard.isFastClick()) {
            return;
        }
        int id = view.getId();
        // Only the fail icon and the ll_content_bg view are handled; any other id returns after
        // the superclass call.
        if (id != R.id.iv_fail) {
            if (id != R.id.ll_content_bg) {
                return;
            }
            this.clickListener.onContentClick((ChatMsgBean)this.mData);
        } else {
            this.clickListener.onFailClick((ChatMsgBean)this.mData);
        }
    }

    @Override
    public void updateLayout() {
        super.updateLayout();
        ViewGroup.LayoutParams layoutParams = this.contentView.getLayoutParams();
        // The content view's params are cast, so the content view must sit in a RelativeLayout;
        // both side margins become 10dp converted to pixels.
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) layoutParams;
        layoutParams2.leftMargin = DensityUtils.dpToPx(this.context, 10.0F);
        layoutParams2.rightMargin = DensityUtils.dpToPx(this.context, 10.0F);
        this.contentView.setLayoutParams(layoutParams2);
    }

    @Override
    public void updateBackground() {
        // Own messages get the ylw1 bubble drawable and received ones the blk8 drawable.
        if (((ChatMsgBean)this.mData).isSelfSend()) {
            this.bubbleView.setBackgroundResource(R.drawable.shape_rect_three_corner_line_10_bg_ylw1);
        } else {
            this.bubbleView.setBackgroundResource(R.drawable.shape_rect_three_corner_line_10_bg_blk8);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_chat_msg_tag;
    }

    @Override
    public void updateUI() {
        super.updateUI();
        TextView textView = this.tagTitleView;
        TextView textView2;
        // Unlike the status methods, a missing title or content view here throws an
        // uninitialized-property error that names the view.
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTvTagTitle");
            textView = null;
        }
        textView.setText(((ChatMsgBean)this.mData).feed.feedTitle);
        textView2 = this.tagContentView;
        if (textView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTvTagContent");
            textView2 = null;
        }
        textView2.setText(((ChatMsgBean)this.mData).feed.feedContent);
    }

    @Override
    public void initViews() {
        super.initViews();
        View findView = findView(R.id.pb_progress);
        this.progressBar = (ProgressBar)findView;
        View findView2 = findView(R.id.iv_fail);
        this.failView = (ImageView)findView2;
        View findView3 = findView(R.id.tv_tag_title);
        this.tagTitleView = (TextView)findView3;
        View findView4 = findView(R.id.tv_tag_content);
        this.tagContentView = (TextView)findView4;
    }
}
