/*
 * Binds a voice message in a chat list. initViews must run first, because the status, listener and
 * layout methods use its views without null checks. updateUI shows the duration, the unread dot
 * and either a static icon or a running play animation, and it sizes the bubble from the duration.
 * updateLayout places the icon and the side views to the right or left by sender. Taps on the
 * bubble or the icon post a VoiceClickEvent on RxBus.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.chat.dao.ChatMsgBean;
import hy.sohu.com.app.chat.util.ChatItemSizeUtil;
import hy.sohu.com.comm_lib.utils.DensityUtils;

public class VoiceChatHolder extends BaseChatHolder {
    public ImageView voiceContentView;

    public ProgressBar progressBar;

    public ImageView failView;

    public TextView voiceTimeView;

    public ImageView redTipsView;

    public VoiceChatHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int i) {
        super(layoutInflater, viewGroup, i);
    }

    /**
     * Of the three status views, the duration text shows only in the success state; the hide, fail
     * and progress states keep it gone.
     */
    @Override
    public void hideStatus() {
        this.failView.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.GONE);
        this.voiceTimeView.setVisibility(View.GONE);
    }

    @Override
    public void showFail() {
        this.failView.setVisibility(View.VISIBLE);
        this.progressBar.setVisibility(View.GONE);
        this.voiceTimeView.setVisibility(View.GONE);
    }

    @Override
    public void showSuccess() {
        this.failView.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.GONE);
        this.voiceTimeView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showProgress() {
        this.failView.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.VISIBLE);
        this.voiceTimeView.setVisibility(View.GONE);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        this.bubbleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the currently bound message as a VoiceClickEvent for RxBus subscribers.
                RxBus.getInstance().post(new VoiceClickEvent((ChatMsgBean)VoiceChatHolder.this.mData));
            }
        });
        this.voiceContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forwards to the bubble so that icon taps take the same path and post the same
                // event.
                VoiceChatHolder.this.bubbleView.performClick();
            }
        });
        this.failView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VoiceChatHolder.this.clickListener.onFailClick((ChatMsgBean)VoiceChatHolder.this.mData);
            }
        });
    }

    /**
     * Own messages use the right play animation and received ones the left; updateUI casts this
     * drawable to AnimationDrawable.
     */
    public final int getPlayAnimRes() {
        if (((ChatMsgBean)this.mData).isSelfSend()) {
            return R.drawable.animation_chat_voice_play_right;
        }
        return R.drawable.animation_chat_voice_play_left;
    }

    /**
     * The static icon shown when this message is not the one playing, chosen by sender.
     */
    public final int getVoiceIconRes() {
        if (((ChatMsgBean)this.mData).isSelfSend()) {
            return R.drawable.ic_myvoice_normal;
        }
        return R.drawable.ic_voice_normal;
    }

    @Override
    public void updateLayout() {
        super.updateLayout();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.voiceContentView.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams)this.voiceTimeView.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams)this.redTipsView.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams)this.sendStatusView.getLayoutParams();
        // The four casts require every one of these views to sit in a RelativeLayout; each view's
        // params are edited in place and set back on it.
        if (((ChatMsgBean)this.mData).isSelfSend()) {
            // Rule 9 is ALIGN_PARENT_LEFT and 11 is ALIGN_PARENT_RIGHT, with -1 meaning
            // RelativeLayout.TRUE; the opposite rule is removed first so that one left from an
            // earlier bind for the other side does not stay in the params.
            layoutParams.removeRule(9);
            layoutParams.addRule(11, -1);
            layoutParams.leftMargin = DensityUtils.dpToPx(this.context, 10.0F);
            layoutParams.rightMargin = DensityUtils.dpToPx(this.context, 10.0F);
            this.voiceContentView.setLayoutParams(layoutParams);
            layoutParams2.removeRule(RelativeLayout.RIGHT_OF);
            layoutParams2.addRule(RelativeLayout.LEFT_OF, this.bubbleView.getId());
            // The time text sits left of the bubble with a -33dp right margin, which pulls it 33dp
            // toward the bubble.
            layoutParams2.rightMargin = DensityUtils.dpToPx(this.context, -33.0F);
            layoutParams2.leftMargin = 0;
            this.voiceTimeView.setLayoutParams(layoutParams2);
            layoutParams3.removeRule(RelativeLayout.RIGHT_OF);
            layoutParams3.addRule(RelativeLayout.LEFT_OF, this.bubbleView.getId());
            layoutParams3.rightMargin = DensityUtils.dpToPx(this.context, -33.0F);
            layoutParams3.leftMargin = 0;
            this.redTipsView.setLayoutParams(layoutParams3);
            layoutParams4.removeRule(RelativeLayout.RIGHT_OF);
            layoutParams4.addRule(RelativeLayout.LEFT_OF, this.bubbleView.getId());
            // A nonzero sendStatus gives the status icon a -40dp margin, and status 0 gives -30dp.
            if (((ChatMsgBean)this.mData).sendStatus != 0) {
                layoutParams4.rightMargin = DensityUtils.dpToPx(this.context, -40.0F);
            } else {
                layoutParams4.rightMargin = DensityUtils.dpToPx(this.context, -30.0F);
            }
            this.sendStatusView.setLayoutParams(layoutParams4);
            return;
        }
        layoutParams.removeRule(11);
        layoutParams.addRule(9, -1);
        layoutParams.leftMargin = DensityUtils.dpToPx(this.context, 10.0F);
        layoutParams.rightMargin = DensityUtils.dpToPx(this.context, 10.0F);
        this.voiceContentView.setLayoutParams(layoutParams);
        // Here rule 0 is LEFT_OF and rule 1 is RIGHT_OF, mirroring the own-message case with
        // negative left margins.
        layoutParams2.removeRule(0);
        layoutParams2.addRule(1, this.bubbleView.getId());
        layoutParams2.leftMargin = DensityUtils.dpToPx(this.context, -33.0F);
        layoutParams2.rightMargin = 0;
        this.voiceTimeView.setLayoutParams(layoutParams2);
        layoutParams3.removeRule(0);
        layoutParams3.addRule(1, this.bubbleView.getId());
        layoutParams3.leftMargin = DensityUtils.dpToPx(this.context, -33.0F);
        layoutParams3.rightMargin = 0;
        this.redTipsView.setLayoutParams(layoutParams3);
        layoutParams4.removeRule(0);
        layoutParams4.addRule(1, this.bubbleView.getId());
        // On this side the status icon's left margin is -30dp whatever the send status.
        layoutParams4.leftMargin = DensityUtils.dpToPx(this.context, -30.0F);
        this.sendStatusView.setLayoutParams(layoutParams4);
    }

    @Override
    public void updateBackground() {
        super.updateBackground();
        // Own messages get the ylw1 fill drawable and received ones the bordered blk8 drawable.
        if (((ChatMsgBean)this.mData).isSelfSend()) {
            this.bubbleView.setBackgroundResource(R.drawable.shape_rect_three_corner_10_bg_ylw1);
        } else {
            this.bubbleView.setBackgroundResource(R.drawable.shape_rect_three_corner_10_border_bg_blk8);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_chat_msg_voiceview;
    }

    @Override
    public void updateUI() {
        super.updateUI();
        // Without audio data the method stops after the superclass call and leaves these views
        // unchanged.
        if (((ChatMsgBean)this.mData).audio != null) {
            if (((ChatMsgBean)this.mData).isSelfSend()) {
                this.redTipsView.setVisibility(View.GONE);
            } else {
                ImageView imageView = this.redTipsView;
                // The unread dot shows only for a received message whose isRead is 0; own messages
                // never show it.
                if (((ChatMsgBean)this.mData).audio.isRead == 0) {
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.GONE);
                }
            }

            if (((ChatMsgBean)this.mData).sendStatus == 0) {
                this.voiceTimeView.setVisibility(View.VISIBLE);
                // A zero duration is rewritten to 1 in the message itself, so both the text and
                // the bubble width use at least one second: 0 becomes 1 and shows as 1''.
                if (((ChatMsgBean)this.mData).audio.audioSecond == 0) {
                    ((ChatMsgBean)this.mData).audio.audioSecond = 1;
                }
                TextView textView = this.voiceTimeView;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(((ChatMsgBean)this.mData).audio.audioSecond);
                // Two apostrophes follow the seconds, so 12 seconds reads 12''.
                stringBuilder.append("''");
                textView.setText(stringBuilder.toString());
            } else {
                // Any nonzero sendStatus hides the duration.
                this.voiceTimeView.setVisibility(View.GONE);
            }
            // The width is set on the existing params from the seconds count and is applied
            // whatever the send status.
            this.bubbleView.getLayoutParams().width = ChatItemSizeUtil.getVoiceBubbleWidth(((ChatMsgBean)this.mData).audio.audioSecond);

            ChatMsgBean msgBean = ChatVoiceManager.getInstance().getCurrentMsg();
            // The animation goes only to the message the voice manager holds as current, matched
            // by msgId, and only while it is playing; it is started after the view is made
            // visible.
            if (msgBean != null && msgBean.msgId.equals(((ChatMsgBean)this.mData).msgId) && ChatVoiceManager.getInstance().isPlaying()) {
                this.voiceContentView.setImageResource(this.getPlayAnimRes());
                this.voiceContentView.setVisibility(View.VISIBLE);
                ((AnimationDrawable)this.voiceContentView.getDrawable()).start();
            } else {
                // Otherwise the static icon replaces whatever drawable the view held, including a
                // play animation.
                this.voiceContentView.setVisibility(View.VISIBLE);
                this.voiceContentView.setImageResource(this.getVoiceIconRes());
            }
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        this.voiceContentView = (ImageView)this.findView(R.id.content_view);
        this.progressBar = (ProgressBar)this.findView(R.id.pb_progress);
        this.failView = (ImageView)this.findView(R.id.iv_fail);
        this.voiceTimeView = (TextView)this.findView(R.id.tv_voice_time);
        this.redTipsView = (ImageView)this.findView(R.id.iv_voice_red_tips);
    }
}
