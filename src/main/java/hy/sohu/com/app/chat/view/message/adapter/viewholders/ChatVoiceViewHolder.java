/*
 * Binds and lays out one voice-message bubble in the chat list. bindData sets the unread dot, the
 * seconds label, the bubble width derived from the duration, and either a running play animation
 * or a static icon. Which icon it picks depends on whether ChatVoiceManager's current message has
 * this msgId and is playing. updateLayoutParams mirrors the icon, label, dot and loading layout
 * around contentBg according to isSelfSend, and the four state methods switch among failIcon,
 * progressBar and voiceTimeText. The view fields stay null until initContentViews looks them up,
 * so every other method depends on it having run first.
 */
package hy.sohu.com.app.chat.view.message.adapter.viewholders;

import unnamed.RxBus;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import hy.sohu.com.app.R;
import hy.sohu.com.app.chat.util.ChatItemSizeUtil;

import hy.sohu.com.app.chat.dao.ChatMsgBean;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.VoiceClickEvent;
import unnamed.ChatVoiceManager;

public class ChatVoiceViewHolder extends ChatBaseViewHolder {
    public ImageView voiceImage;
    public ProgressBar progressBar;
    public ImageView failIcon;
    public TextView voiceTimeText;
    public ImageView redTipsView;


    public ChatVoiceViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        super(inflater, parent, viewType);
    }

    @Override
    public void bindData() {
        super.bindData();
        // With no audio payload nothing here is touched, so the views keep whatever an earlier
        // bind left in them.
        if (data.audio != null) {
            if (data.isSelfSend()) {
                redTipsView.setVisibility(View.GONE);
            } else {
                // The red dot shows only on received clips whose isRead is 0; any other value, and
                // every self-sent clip, hides it.
                if (data.audio.isRead == 0) {
                    redTipsView.setVisibility(View.VISIBLE);
                } else {
                    redTipsView.setVisibility(View.GONE);
                }
            }
            // Only sendStatus 0 shows the seconds label; other statuses hide it and also skip the
            // zero-second clamp below.
            if (data.sendStatus == 0) {
                voiceTimeText.setVisibility(View.VISIBLE);
                // A zero-length clip is written back into the bean as 1 second, so the label reads
                // 1'' and the width below is computed from 1 as well.
                if (data.audio.audioSecond == 0) {
                    data.audio.audioSecond = 1;
                }
                // The two single quotes act as the seconds mark, so a 12-second clip renders as
                // 12''.
                voiceTimeText.setText(data.audio.audioSecond + "''");
            } else {
                voiceTimeText.setVisibility(View.GONE);
            }
            // The width is written into the existing layout params object without a
            // setLayoutParams call; when sendStatus is not 0, an unclamped 0 can reach
            // getVoiceBubbleWidth.
            contentBg.getLayoutParams().width = ChatItemSizeUtil.getVoiceBubbleWidth(data.audio.audioSecond);
            ChatMsgBean message = ChatVoiceManager.getInstance().getCurrentMsg();
            // Only the holder whose message is the manager's current one, while it is playing,
            // gets the animation; any other bind puts back the static icon, which is how a rebind
            // clears an earlier animation.
            if (message != null && message.msgId.equals(data.msgId) && ChatVoiceManager.getInstance().isPlaying()) {
                // An AnimationDrawable does not run on its own after setImageResource, hence the
                // explicit start; the cast relies on getPlayAnimationRes returning animation
                // resources.
                voiceImage.setImageResource(getPlayAnimationRes());
                voiceImage.setVisibility(View.VISIBLE);
                ((AnimationDrawable) voiceImage.getDrawable()).start();
            } else {
                voiceImage.setVisibility(View.VISIBLE);
                voiceImage.setImageResource(getVoiceIconRes());
            }
        }

    }

    @Override
    public void updateLayoutParams() {
        super.updateLayoutParams();
        // All four params are later cast to RelativeLayout.LayoutParams, so these views must sit
        // in a RelativeLayout or the casts throw ClassCastException.
        ViewGroup.MarginLayoutParams contentLayoutParams = (ViewGroup.MarginLayoutParams) voiceImage.getLayoutParams();
        ViewGroup.MarginLayoutParams tvLayoutParams = (ViewGroup.MarginLayoutParams) voiceTimeText.getLayoutParams();
        ViewGroup.MarginLayoutParams ivTipLayoutParams = (ViewGroup.MarginLayoutParams) redTipsView.getLayoutParams();
        ViewGroup.MarginLayoutParams pgLayoutParams = (ViewGroup.MarginLayoutParams) loadingLayout.getLayoutParams();
        if (data.isSelfSend()) {
            RelativeLayout.LayoutParams rlLayoutParams = (RelativeLayout.LayoutParams) contentLayoutParams;
            // Each branch removes the other side's rule before adding its own because the params
            // object persists across binds; a holder reused from the other side would otherwise
            // keep both alignment rules.
            rlLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            rlLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            rlLayoutParams.leftMargin = DensityUtils.dp2px(context, 10);
            rlLayoutParams.rightMargin = DensityUtils.dp2px(context, 10);
            voiceImage.setLayoutParams(contentLayoutParams);

            RelativeLayout.LayoutParams tvRlLayoutParams = (RelativeLayout.LayoutParams) tvLayoutParams;
            tvRlLayoutParams.removeRule(RelativeLayout.RIGHT_OF);
            tvRlLayoutParams.addRule(RelativeLayout.LEFT_OF, contentBg.getId());
            // LEFT_OF combined with a right margin of -33dp places the label's right edge 33dp
            // past the bubble's left edge, so it overlaps the bubble instead of sitting beside it.
            tvRlLayoutParams.rightMargin = DensityUtils.dp2px(context, -33);
            tvRlLayoutParams.leftMargin = 0;
            voiceTimeText.setLayoutParams(tvLayoutParams);

            RelativeLayout.LayoutParams tipRlLayoutParams = (RelativeLayout.LayoutParams) ivTipLayoutParams;
            tipRlLayoutParams.removeRule(RelativeLayout.RIGHT_OF);
            tipRlLayoutParams.addRule(RelativeLayout.LEFT_OF, contentBg.getId());
            tipRlLayoutParams.rightMargin = DensityUtils.dp2px(context, -33);
            tipRlLayoutParams.leftMargin = 0;
            redTipsView.setLayoutParams(ivTipLayoutParams);

            RelativeLayout.LayoutParams pgRlLayoutParams = (RelativeLayout.LayoutParams) pgLayoutParams;
            pgRlLayoutParams.removeRule(RelativeLayout.RIGHT_OF);
            pgRlLayoutParams.addRule(RelativeLayout.LEFT_OF, contentBg.getId());
            // A message whose sendStatus is not 0 gets the loading layout offset by -40dp, while
            // status 0 gets -30dp.
            if (data.sendStatus != 0) {
                pgRlLayoutParams.rightMargin = DensityUtils.dp2px(context, -40);
            } else {
                pgRlLayoutParams.rightMargin = DensityUtils.dp2px(context, -30);
            }
            loadingLayout.setLayoutParams(pgLayoutParams);
        } else {
            RelativeLayout.LayoutParams rlLayoutParams = (RelativeLayout.LayoutParams) contentLayoutParams;
            rlLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rlLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            rlLayoutParams.leftMargin = DensityUtils.dp2px(context, 10);
            rlLayoutParams.rightMargin = DensityUtils.dp2px(context, 10);
            voiceImage.setLayoutParams(contentLayoutParams);

            RelativeLayout.LayoutParams tvRlLayoutParams = (RelativeLayout.LayoutParams) tvLayoutParams;
            tvRlLayoutParams.removeRule(RelativeLayout.LEFT_OF);
            tvRlLayoutParams.addRule(RelativeLayout.RIGHT_OF, contentBg.getId());
            // Mirror of the self-sent case: RIGHT_OF with a left margin of -33dp makes the label
            // overlap the bubble's right edge by 33dp.
            tvRlLayoutParams.leftMargin = DensityUtils.dp2px(context, -33);
            tvRlLayoutParams.rightMargin = 0;
            voiceTimeText.setLayoutParams(tvLayoutParams);

            RelativeLayout.LayoutParams tipRlLayoutParams = (RelativeLayout.LayoutParams) ivTipLayoutParams;
            tipRlLayoutParams.removeRule(RelativeLayout.LEFT_OF);
            tipRlLayoutParams.addRule(RelativeLayout.RIGHT_OF, contentBg.getId());
            tipRlLayoutParams.leftMargin = DensityUtils.dp2px(context, -33);
            tipRlLayoutParams.rightMargin = 0;
            redTipsView.setLayoutParams(ivTipLayoutParams);

            RelativeLayout.LayoutParams pgRlLayoutParams = (RelativeLayout.LayoutParams) pgLayoutParams;
            pgRlLayoutParams.removeRule(RelativeLayout.LEFT_OF);
            pgRlLayoutParams.addRule(RelativeLayout.RIGHT_OF, contentBg.getId());
            // For received messages the loading layout takes a fixed -30dp left margin whatever
            // the sendStatus.
            pgRlLayoutParams.leftMargin = DensityUtils.dp2px(context, -30);
            loadingLayout.setLayoutParams(pgLayoutParams);
        }
    }

    @Override
    public void updateBackground() {
        super.updateBackground();
        if (data.isSelfSend()) {
            // Self-sent and received bubbles use different background drawables.
            contentBg.setBackgroundResource(R.drawable.shape_rect_three_corner_10_bg_ylw1);
        } else {
            contentBg.setBackgroundResource(R.drawable.shape_rect_three_corner_10_border_bg_blk8);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_chat_msg_voiceview;
    }

    @Override
    public void initContentViews() {
        super.initContentViews();
        // The play icon is the view with id content_view.
        voiceImage = (ImageView) findViewInContent(R.id.content_view);
        progressBar = (ProgressBar) findViewInContent(R.id.pb_progress);
        failIcon = (ImageView) findViewInContent(R.id.iv_fail);
        voiceTimeText = (TextView) findViewInContent(R.id.tv_voice_time);
        redTipsView = (ImageView) findViewInContent(R.id.iv_voice_red_tips);

    }

    @Override
    public void resetSendState() {
        // Reset hides all three send-state views, including the seconds label that bindData may
        // have shown.
        failIcon.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        voiceTimeText.setVisibility(View.GONE);

    }

    @Override
    public void showFailState() {
        // Failure shows only the fail icon; progress and label are hidden.
        failIcon.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        voiceTimeText.setVisibility(View.GONE);
    }

    @Override
    public void showSentState() {
        failIcon.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        // The sent state leaves only the seconds label visible.
        voiceTimeText.setVisibility(View.VISIBLE);

    }

    @Override
    public void showLoadingState() {
        failIcon.setVisibility(View.GONE);
        // Loading shows only the progress bar.
        progressBar.setVisibility(View.VISIBLE);
        voiceTimeText.setVisibility(View.GONE);

    }

    @Override
    public void bindClickListeners() {
        super.bindClickListeners();
        contentBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A bubble tap only posts a VoiceClickEvent carrying the bound message on RxBus;
                // playback is left to whatever subscribes.
                RxBus.getDefault().post(new VoiceClickEvent(data));
            }
        });
        voiceImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing the icon's tap through performClick makes both views post the same
                // event.
                contentBg.performClick();
            }
        });
        failIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the fail icon hands the message to the item listener's onItemForward.
                listener.onItemForward(data);
            }
        });
    }


    @DrawableRes
    public final int getPlayAnimationRes() {
        // Self-sent clips use the right-facing animation and received ones the left-facing one.
        return data.isSelfSend() ? R.drawable.animation_chat_voice_play_right : R.drawable.animation_chat_voice_play_left;
    }

    @DrawableRes
    public final int getVoiceIconRes() {
        // The static icon is chosen by the same sender-side rule as the animation.
        return data.isSelfSend() ? R.drawable.ic_myvoice_normal : R.drawable.ic_voice_normal;
    }
}
