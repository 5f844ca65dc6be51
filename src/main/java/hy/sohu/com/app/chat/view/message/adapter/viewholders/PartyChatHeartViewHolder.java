/*
 * Shows a mask-party chat row whose text ends in a clickable action, and keeps that action in step
 * with the room's open state. mStatus holds that state (0 open, 1 waiting, 2 opened), and only 0
 * lets a tap send an open request through the view model. The state is set from three sources: the
 * view model's room-status LiveData after bindData, its invite-response LiveData, and RxBus
 * MaskOpenEvent posts, which arrive only while the row is attached to a window.
 */
package hy.sohu.com.app.chat.view.message.adapter.viewholders;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.lifecycle.Observer;

import hy.sohu.com.app.R;
import hy.sohu.com.app.chat.bean.MaskInviteInfoBean;
import hy.sohu.com.app.chat.dao.ChatMsgBean;
import hy.sohu.com.app.chat.event.MaskOpenEvent;
import unnamed.ChatMsgHelper;
import hy.sohu.com.app.chat.util.MaskPartyMsgFactory;
import hy.sohu.com.app.chat.view.message.viewmodel.PartyChatHeartViewModel;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.RxBus;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.viewholder.VHLiveData;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

import androidx.annotation.Keep;
import org.jetbrains.annotations.NotNull;

public class PartyChatHeartViewHolder extends ChatBaseViewHolder {
    private PartyChatHeartViewModel mViewModel;
    private TextView mTv;
    /**
     * Starts at 0 so the row is clickable before any status arrives; the values match
     * OpenMaskStatus.
     */
    private int mStatus =0;
    public PartyChatHeartViewHolder(LayoutInflater inflater, ViewGroup viewGroup, int viewType) {
        super(inflater, viewGroup, viewType);
        mViewModel = new PartyChatHeartViewModel(this);

        // Registration follows window attachment, so detached rows stop getting events; the
        // isRegistered checks keep a re-attach from registering twice.
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!RxBus.getDefault().isRegistered(PartyChatHeartViewHolder.this)) {
                    RxBus.getDefault().register(PartyChatHeartViewHolder.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (RxBus.getDefault().isRegistered(PartyChatHeartViewHolder.this)) {
                    RxBus.getDefault().unRegister(PartyChatHeartViewHolder.this);
                }
            }
        });
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface OpenMaskStatus {
        /**
         * open
         */
        int OPEN = 0;
        /**
         * wait
         */
        int WAIT = 1;
        /**
         * opened
         */
        int OPENED = 2;
    }

    /**
     * Only the chooseContent part is clickable, coloured and bold: for content of 5 characters and
     * chooseContent of 3, the spans cover 5 to 8. The click reads mStatus when tapped, not when
     * the text was built, so an older span stops sending once the status leaves 0.
     */
    private SpannableString getClickableSpan(String content, String chooseContent, @ColorInt int color) {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               if(mStatus == 0) sendOpenMaskMsg();
            }
        };
        SpannableString spanableInfo = new SpannableString(content + chooseContent);
        int start = content.length();
        int end = spanableInfo.length();
        spanableInfo.setSpan(new Clickable(clickListener), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }

    /**
     * mStatus becomes 1 and the waiting text shows before the invite request finishes, so further
     * taps do nothing until a response or status update resets it.
     */
    private void sendOpenMaskMsg() {
        mViewModel.report(data.roomId);
        mStatus =1;
        mTv.setText(getClickableSpan(context.getResources().getString(R.string.maskparty_heart_openmask), context.getResources().getString(R.string.maskparty_wait_openmask), context.getResources().getColor(R.color.maskparty_text)));
        mViewModel.maskInvite(data.roomId);
    }

    /**
     * Wraps a click listener as a span whose paint uses the link colour with no underline.
     */
    class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    }

    /**
     * Adds two LiveData and observer pairs to the given list and returns that same list.
     */
    @Override
    @Keep
    public ArrayList<Pair<VHLiveData<?>, Observer<?>>> bindLiveData(@NotNull ArrayList<Pair<VHLiveData<?>, Observer<?>>> list) {
        list.add(new Pair(mViewModel.getMInviteResponse(), new Observer<BaseResponse<MaskInviteInfoBean>>() {
            @Override
            public void onChanged(@Nullable BaseResponse<MaskInviteInfoBean> response) {
                // On a 200 response the waiting text is shown and mStatus is left unchanged; if
                // the invite has content, a local mask party message built from title, content,
                // roomId and score goes to the conversation id made from roomId. Any other or null
                // response resets mStatus to 0 and restores the clickable text.
                if (response != null && response.isStatusOk200()) {
                    mTv.setText(getClickableSpan(context.getResources().getString(R.string.maskparty_heart_openmask), context.getResources().getString(R.string.maskparty_wait_openmask), context.getResources().getColor(R.color.maskparty_text)));
                    if (response.data.content != null && !response.data.content.isEmpty()) {
                        ChatMsgBean maskBean = MaskPartyMsgFactory.create(response.data.title, response.data.content, data.roomId,data.score);
                        mViewModel.sendLocalMaskPartyMsg(ChatMsgHelper.buildConversationId("", "", "", data.roomId), maskBean);
                    }
                }else{
                    mStatus = 0;
                    mTv.setText(getClickableSpan(context.getResources().getString(R.string.maskparty_heart_openmask), context.getResources().getString(R.string.maskparty_openmask_now), context.getResources().getColor(R.color.mask_open_mask)));
                }
            }
        }));
        list.add(new Pair(mViewModel.getMRoomStatus(), new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer status) {
                // status is unboxed when passed to setRoomText, so a null value would throw
                // NullPointerException.
                setRoomText(status);
            }
        }));
        return list;
    }

    /**
     * Maps a room status to mStatus and text: -1 becomes 1 (waiting), 2 stays 2 (opened), and
     * every other value, including 0 and 1, becomes 0 with the clickable open text.
     */
    private void setRoomText(int status) {
        switch (status){
            case -1:
                mStatus = 1;
                mTv.setText(getClickableSpan(context.getResources().getString(R.string.maskparty_heart_openmask), context.getResources().getString(R.string.maskparty_wait_openmask), context.getResources().getColor(R.color.maskparty_text)));
                break;
            case 2:
                mStatus = 2;
                mTv.setText(getClickableSpan(context.getResources().getString(R.string.maskparty_heart_openmask), context.getResources().getString(R.string.maskparty_mask_opened), context.getResources().getColor(R.color.maskparty_text)));
                break;
            default:
                mStatus = 0;
                mTv.setText(getClickableSpan(context.getResources().getString(R.string.maskparty_heart_openmask), context.getResources().getString(R.string.maskparty_openmask_now), context.getResources().getColor(R.color.mask_open_mask)));
                break;
        }
    }

    @Override
    public void initContentViews() {
        super.initContentViews();

        mTv = (TextView) findViewInContent(R.id.tv_heart);
        mTv.setLineSpacing(0, 1.2f);

        // Starts in the open, clickable state until the status lookup from bindData or an event
        // changes it.
        mTv.setText(getClickableSpan(context.getResources().getString(R.string.maskparty_heart_openmask), context.getResources().getString(R.string.maskparty_openmask_now), context.getResources().getColor(R.color.mask_open_mask)));
        // needed for the clickable span to receive clicks
        mTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenMaskEvent(MaskOpenEvent event) {
        // Events for other rooms are ignored; event.roomId is dereferenced first, so it must not
        // be null.
        if (event.roomId.equals(data.roomId)) {
            setRoomText(event.status);
        }
    }

    @Override
    public void bindData() {
        super.bindData();
        // The result arrives through the room-status observer, which calls setRoomText.
        mViewModel.setRoomStatus(data.roomId);
    }

    /**
     * This row shows no sending progress, so the send-state hooks do nothing.
     */
    @Override
    public void showLoadingState() {

    }

    @Override
    public void showSentState() {

    }

    @Override
    public void showFailState() {

    }

    @Override
    public void resetSendState() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_mask_chat_msg_heart;
    }
}
