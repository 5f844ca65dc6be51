/*
 * Chat list holder for a card message that shows a feed's title, text and image inside a bubble.
 * findViews binds the child views, updateUI fills them from the bound message's feed, and
 * updateBackground picks a bubble drawable by sender. The state methods toggle a fail icon and a
 * progress bar. Taps on the card go to the item listener, with taps that come too quickly dropped.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.chat.dao.ChatMsgBean;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.ui_lib.emojitextview.EmojiTextView;
import hy.sohu.com.ui_lib.widgets.CeilImageView;

public class ChatCardMsgHolder extends BaseChatHolder {

    public LinearLayout contentView;
    public CeilImageView cardImage;
    public EmojiTextView titleView;
    public EmojiTextView descView;
    public ImageView failIcon;
    public ProgressBar progressBar;

    public ChatCardMsgHolder(LayoutInflater inflater, ViewGroup parent, int layoutId) {
        super(inflater, parent, layoutId);
    }

    @Override
    public void hideLoadingState() {
        // hideLoadingState and hideAllStates hide both indicators in the same way.
        failIcon.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showFailState() {
        failIcon.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void hideAllStates() {
        failIcon.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showLoadingState() {
        failIcon.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops a tap that ClickGuard reports as coming too soon after the previous one.
                if (ClickGuard.isFastClick()) {
                    return;
                }
                // itemListener and mData come from the base holder; the listener may be unset, and
                // the bound data must be a ChatMsgBean for the cast to succeed.
                if (itemListener != null) {
                    itemListener.onMsgResend((ChatMsgBean) mData);
                }
            }
        });
    }

    @Override
    public void updateLayoutMargins() {
        super.updateLayoutMargins();
        RelativeLayout.LayoutParams bubbleLayoutParam = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        // After the base margins are applied, both side margins are set to 10 dp converted to
        // pixels for the current screen density.
        bubbleLayoutParam.leftMargin = DensityUtils.dp2Px(context, 10.0F);
        bubbleLayoutParam.rightMargin = DensityUtils.dp2Px(context, 10.0F);
        contentView.setLayoutParams(bubbleLayoutParam);
    }

    @Override
    public void updateBackground() {
        // The choice depends only on isSelfSend; bubbleView is inherited from the base holder.
        if (((ChatMsgBean) mData).isSelfSend()) {
            bubbleView.setBackgroundResource(R.drawable.shape_rect_three_corner_line_10_bg_ylw1);
        } else {
            bubbleView.setBackgroundResource(R.drawable.shape_rect_three_corner_line_10_bg_blk8);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_chat_msg_cardview;
    }

    @Override
    public void updateUI() {
        super.updateUI();
        // Without a feed, the title, description and image keep whatever content they showed
        // before.
        if (((ChatMsgBean) mData).feed != null) {
            titleView.setText(((ChatMsgBean) mData).feed.feedTitle);
            descView.setText(((ChatMsgBean) mData).feed.feedContent);
            ImageLoadUtils.loadImageLogError(cardImage, ((ChatMsgBean) mData).feed.feedImgUrl);
        }
    }

    @Override
    public void findViews() {
        super.findViews();
        titleView = (EmojiTextView) findView(R.id.emoji_tv_title);
        descView = (EmojiTextView) findView(R.id.emoji_tv_des);
        cardImage = (CeilImageView) findView(R.id.civ_card_image);
        // findViews must run before the state methods and updateUI, which use these fields
        // directly.
        contentView = (LinearLayout) findView(R.id.content_view);
        progressBar = (ProgressBar) findView(R.id.pb_progress);
        failIcon = (ImageView) findView(R.id.iv_fail);
    }
}
