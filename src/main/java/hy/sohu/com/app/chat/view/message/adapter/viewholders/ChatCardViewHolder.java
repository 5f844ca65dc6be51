/*
 * Shows a shared-feed card message: title, description and image from data.feed inside a bordered
 * bubble, with a progress bar and fail icon for the send state. During the base construction its
 * initContentViews override finds these views and its bindClickListeners override adds a tap
 * handler on the card. Each bind lets the base lay out the row and then fills the card.
 */
package hy.sohu.com.app.chat.view.message.adapter.viewholders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import hy.sohu.com.app.R;
import hy.sohu.com.app.chat.view.message.adapter.ChatListAdapter;
import hy.sohu.com.ui_lib.emojitextview.EmojiTextView;
import hy.sohu.com.ui_lib.widgets.CeilImageView;

import unnamed.ClickGuard;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils;

public class ChatCardViewHolder extends ChatBaseViewHolder {

    public EmojiTextView titleText;

    public EmojiTextView descText;

    public CeilImageView cardImage;

    /**
     * Same view as the base contentView, both found by content_view, so it also receives the
     * bubble's long-press and touch listeners.
     */
    public LinearLayout contentLayout;

    public ProgressBar progressBar;

    public ImageView failIcon;

    public ChatCardViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        super(inflater, parent, viewType);
    }

    @Override
    public void bindData() {
        super.bindData();

        // Without feed data the card views are left untouched.
        if (data.feed != null) {
            titleText.setText(data.feed.feedTitle);

            descText.setText(data.feed.feedContent);
            GlideUtils.loadImage(cardImage, data.feed.feedImgUrl);
        }

    }

    /**
     * Adds 10 dp side margins to the card content after the base alignment; unlike the bubble
     * rules, these do not depend on the sender.
     */
    @Override
    public void updateLayoutParams() {
        super.updateLayoutParams();
        RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        contentLayoutParams.leftMargin = DensityUtils.dp2px(context, 10.0F);
        contentLayoutParams.rightMargin = DensityUtils.dp2px(context, 10.0F);
        contentLayout.setLayoutParams(contentLayoutParams);
    }

    @Override
    public void updateBackground() {
        // Self-sent cards use a bordered drawable instead of the base plain one.
        if (data.isSelfSend()) {
            contentBg.setBackgroundResource(R.drawable.shape_rect_three_corner_line_10_bg_ylw1);

        } else {
            contentBg.setBackgroundResource(R.drawable.shape_rect_three_corner_line_10_bg_blk8);
        }
    }


    @Override
    public int getLayoutResId() {
        return R.layout.item_chat_msg_cardview;
    }

    @Override
    public void initContentViews() {
        super.initContentViews();

        titleText = (EmojiTextView) findViewInContent(R.id.emoji_tv_title);
        descText = (EmojiTextView) findViewInContent(R.id.emoji_tv_des);
        cardImage = (CeilImageView) findViewInContent(R.id.civ_card_image);
        contentLayout = (LinearLayout) findViewInContent(R.id.content_view);
        progressBar = (ProgressBar) findViewInContent(R.id.pb_progress);
        failIcon = (ImageView) findViewInContent(R.id.iv_fail);

    }

    @Override
    public void resetSendState() {
        failIcon.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showFailState() {
        failIcon.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showSentState() {
        failIcon.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showLoadingState() {
        failIcon.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * A card tap is dropped when ClickGuard reports a fast repeat or no listener is set; otherwise
     * it reports onItemDelete with the bound message.
     */
    @Override
    public void bindClickListeners() {
        super.bindClickListeners();
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ClickGuard.isFastClick()) {
                    ChatListAdapter.MessageActionListener listener = ChatCardViewHolder.this.listener;
                    if (listener != null) {
                        listener.onItemDelete(data);
                    }
                }
            }
        });
    }
}
