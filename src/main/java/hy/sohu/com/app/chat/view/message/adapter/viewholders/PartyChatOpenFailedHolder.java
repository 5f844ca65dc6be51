/*
 * Shows a chat message saying opening failed, ending in a bold, colored phrase that can be
 * clicked, and keeps that phrase in step with whether the chat partner is blacklisted. bindData
 * first shows the IN_BLACK wording, finds the partner id among the message's users and asks the
 * view model for privacy status. The LiveData observer from bindLiveData and the RemoveBlackEvent
 * handler can each switch the text to the NOT_IN_BALCK wording. The holder listens on RxBus only
 * while its view is attached. For type 119 messages the first bind also posts room events and
 * closes the room according to extraData.code.
 */
package hy.sohu.com.app.chat.view.message.adapter.viewholders;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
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
import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.chat.bean.ChatGroupUserBean;
import hy.sohu.com.app.chat.event.MaskPartyRelationChangeEvent;
import hy.sohu.com.app.chat.event.RemoveBlackEvent;
import hy.sohu.com.app.chat.event.RoomStatusEvent;
import hy.sohu.com.app.chat.event.MaskOpenEvent;
import hy.sohu.com.app.chat.util.MaskPartyManager;
import hy.sohu.com.app.chat.view.message.viewmodel.PartyChatOpenFailedViewModel;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.profile.bean.ProfileUserPrivacyBean;
import unnamed.UserManager2;
import unnamed.Logger2;
import unnamed.RxBus;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.viewholder.VHLiveData;
import unnamed.CollectionUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import org.jetbrains.annotations.NotNull;
import androidx.annotation.Keep;

public class PartyChatOpenFailedHolder extends ChatBaseViewHolder {
    /**
     * Static and shared by every holder, so a message handled by one holder is skipped by all
     * others. Keys are weak, so an entry goes away once nothing else references the message, and
     * membership follows the message's equals and hashCode.
     */
    private static final Set<Object> HANDLED_RELATION_MSGS =
            Collections.newSetFromMap(new WeakHashMap<Object, Boolean>());
    private TextView mTv;

    /**
     * Read at click time by the span listener: clicking does something only while this is
     * IN_BLACK.
     */
    private UserStatus mStatus = UserStatus.IN_BLACK;
    /**
     * Set by getPrivacyStatus and matched against RemoveBlackEvent.userId; it stays empty until
     * the first bind finds a partner.
     */
    private String mPartnerUid = "";
    private PartyChatOpenFailedViewModel mViewModel;

    public PartyChatOpenFailedHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        super(inflater, parent, viewType);
        mViewModel = new PartyChatOpenFailedViewModel(this);
        // Registering on attach and unregistering on detach keeps recycled, off-screen holders
        // from reacting to events. The isRegistered checks stop a second register or unregister
        // when attach or detach repeats.
        this.itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!RxBus.getDefault().isRegistered(PartyChatOpenFailedHolder.this)) {
                    RxBus.getDefault().register(PartyChatOpenFailedHolder.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (RxBus.getDefault().isRegistered(PartyChatOpenFailedHolder.this)) {
                    RxBus.getDefault().unRegister(PartyChatOpenFailedHolder.this);
                }
            }
        });
    }

    @Keep
    @Override
    public ArrayList<Pair<VHLiveData<?>, Observer<?>>> bindLiveData(@NotNull ArrayList<Pair<VHLiveData<?>, Observer<?>>> list) {
        // Only the first entry of a successful, non-empty response is read; any other response
        // leaves the current text and status unchanged.
        list.add(new Pair<>(mViewModel.getMProfileUserPrivacyBean(), new Observer<BaseResponse<List<ProfileUserPrivacyBean>>>() {
            @Override
            public void onChanged(@Nullable BaseResponse<List<ProfileUserPrivacyBean>> profileUserPrivacyBeanBaseResponse) {
                if (profileUserPrivacyBeanBaseResponse.isStatusOk()) {
                    if (!CollectionUtils2.isEmpty(profileUserPrivacyBeanBaseResponse.data)) {
                        // A true value keeps IN_BLACK and leaves the text that bindData set.
                        boolean isInBlack = profileUserPrivacyBeanBaseResponse.data.get(0).showRemoveBlack();
                        if (isInBlack) {
                            mStatus = UserStatus.IN_BLACK;
                        } else {
                            mStatus = UserStatus.NOT_IN_BALCK;
                            String groupNickName = "";
                            // Uses the first user who is not the current user; if there is none,
                            // an empty nickname is formatted into the template.
                            if (data.extraData.users != null && data.extraData.users.size() > 0) {
                                for (ChatGroupUserBean bean : data.extraData.users) {
                                    if (!UserManager2.getInstance().getUserId().equals(bean.userId)) {
                                        groupNickName = bean.groupNickName;
                                        break;
                                    }
                                }
                            }
                            // Same template as bindData, but with the not-in-black phrase and the
                            // maskparty_text color.
                            mTv.setText(getClickableSpan(String.format(context.getResources().getString(R.string.maskparty_open_failed), groupNickName), context.getResources().getString(R.string.maskparty_not_in_black), context.getResources().getColor(R.color.maskparty_text)));
                        }
                    }
                }
            }
        }));
        // The superclass adds its own pairs after this one and returns the list.
        return super.bindLiveData(list);
    }

    /**
     * This holder shows no send state, so the four send-state callbacks are left empty.
     */
    @Override
    public void showLoadingState() {
        // do nothing
    }

    @Override
    public void showSentState() {
        // do nothing

    }

    @Override
    public void showFailState() {
        // do nothing

    }

    @Override
    public void resetSendState() {
        // do nothing

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveBlackListEvent(RemoveBlackEvent event) {
        // Reacts only when the removed user is the partner found at the last bind. Unlike
        // bindData, this path does not check data.extraData for null.
        if (event.userId.equals(mPartnerUid)) {
            mStatus = UserStatus.NOT_IN_BALCK;
            String groupNickName = "";
            if (data.extraData.users != null && data.extraData.users.size() > 0) {
                for (ChatGroupUserBean bean : data.extraData.users) {
                    if (!UserManager2.getInstance().getUserId().equals(bean.userId)) {
                        groupNickName = bean.groupNickName;
                        break;
                    }
                }
            }
            mTv.setText(getClickableSpan(String.format(context.getResources().getString(R.string.maskparty_open_failed), groupNickName), context.getResources().getString(R.string.maskparty_not_in_black), context.getResources().getColor(R.color.maskparty_text)));
        }
    }

    @Override
    public void bindData() {
        super.bindData();
        // Each bind starts from IN_BLACK, so the text is set for this message and a new query is
        // sent.
        mStatus = UserStatus.IN_BLACK;
        String groupNickName = "";
        if (data.extraData != null && data.extraData.users != null && data.extraData.users.size() > 0) {
            for (ChatGroupUserBean bean : data.extraData.users) {
                if (!UserManager2.getInstance().getUserId().equals(bean.userId)) {
                    groupNickName = bean.groupNickName;
                    break;
                }
            }
        }
        mTv.setText(getClickableSpan(String.format(context.getResources().getString(R.string.maskparty_open_failed), groupNickName), context.getResources().getString(R.string.maskparty_in_black), context.getResources().getColor(R.color.mask_open_mask)));
        // The query runs asynchronously; its result comes back through the observer registered in
        // bindLiveData.
        getPrivacyStatus();
        // The first time a message is bound, posts status 2 for this room on all three events
        // before closing the room; rebinding the same message does not repeat them.
        if (data.type == 119 && HANDLED_RELATION_MSGS.add(data)) {
            Logger2.d("lunarfox", "data.type == TYPE_MSG_MASK_RELATION" + "data.roomId: " + data.roomId);
            RxBus.getDefault().post(new RoomStatusEvent(data.roomId, 2));
            RxBus.getDefault().post(new MaskOpenEvent(data.roomId, 2));
            RxBus.getDefault().post(new MaskPartyRelationChangeEvent(data));

            if (data.extraData != null) {
                // Code 1 closes with argument 1, codes 2 and 3 close with argument 0, and any
                // other code closes nothing.
                switch (data.extraData.code) {
                    case 1:
                        MaskPartyManager.Companion.getInstance().closeRoom(1, data.roomId);
                        break;
                    case 2:
                        MaskPartyManager.Companion.getInstance().closeRoom(0, data.roomId);
                        break;
                    case 3:
                        MaskPartyManager.Companion.getInstance().closeRoom(0, data.roomId);
                        break;
                }
            }
        }

    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_mask_chat_msg_heart;
    }


    @Override
    public void initContentViews() {
        super.initContentViews();
        mTv = (TextView) findViewInContent(R.id.tv_heart);
        mTv.setLineSpacing(0, 1.2f);
        // Without LinkMovementMethod the TextView would not pass taps to the Clickable span.
        mTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 获取可点击部分
     *
     * @param content        内容
     * @param chooseContent  可点击内容
     * @param chooseColorRes 可点击内容颜色
     */
    private SpannableString getClickableSpan(String content, String chooseContent, @ColorInt int chooseColorRes) {
        // Checks mStatus when the tap happens, not when the span is built.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mStatus == UserStatus.IN_BLACK) {
                    sendOpenMaskMsg();
                }
            }
        };
        // Example: content "ab" and chooseContent "xyz" give start 2 and end 5, so all three spans
        // cover only "xyz". EXCLUSIVE_INCLUSIVE means text inserted at the end would extend the
        // spans.
        SpannableString spanString = new SpannableString(content + chooseContent);
        int start = content.length();
        int end = spanString.length();
        Clickable clickableSpan = new Clickable(listener);
        spanString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // Despite its name, chooseColorRes holds a resolved color, because callers pass getColor
        // results.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(chooseColorRes);
        spanString.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        StyleSpan stylespan = new StyleSpan(Typeface.BOLD);
        spanString.setSpan(stylespan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spanString;
    }

    private void getPrivacyStatus() {
        if (data.extraData != null && data.extraData.users != null) {
            for (ChatGroupUserBean bean : data.extraData.users) {
                // Unlike the nickname loops, this one does not break, so the last non-current user
                // wins.
                if (!bean.userId.equals(UserManager2.getInstance().getUserId())) {
                    mPartnerUid = bean.userId;
                }
            }
        }
        // Runs even when no partner was found, passing whatever mPartnerUid holds.
        mViewModel.getPrivacyStatus(mPartnerUid);
    }

    /**
     * A ClickableSpan that forwards taps to the given listener and draws in the paint's link color
     * with no underline.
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
            ds.setUnderlineText(false);    //去掉下划线
        }
    }

    private void sendOpenMaskMsg() {
        // Opens the privacy user list screen with argument 9.
        ActivityModel.toPrivacyUserListActivity(context,9);
    }

    public enum UserStatus{
        IN_BLACK,
        NOT_IN_BALCK,
    }
}
