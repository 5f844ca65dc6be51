package com.sohu.kan.controllers.newchat.ui.chatmsg;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.live.player.PlayerManager;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.view.popupwindow.BaseListPopupWindow;
import com.sohu.kan.common.view.popupwindow.ListTextPopupWindow;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatMessageBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatUserBean;
import com.sohu.kan.controllers.newchat.core.RecyclerViewBaseAdapter;
import com.sohu.kan.controllers.newchat.model.ChatUserDataManager;
import com.sohu.kan.controllers.newchat.util.DialogUtil;
import com.sohu.kan.controllers.newchat.widget.ChatMsgClickableSpan;
import java.util.ArrayList;

/**
 * Adapter for the messages of a chat conversation.
 */
public class ChatListAdapter extends RecyclerViewBaseAdapter<ChatMessageBean>
        implements View.OnClickListener,
                   View.OnLongClickListener,
                   BaseListPopupWindow.OnPopWindowDataItemClickListener,
                   View.OnTouchListener
{
    private OnChatActionListener mListener;

    private ChatUserDataManager userDataManager;
    private ChatConversationBean chatConversationBean;

    private ListTextPopupWindow mChatPopWindow;

    /**
     * Touch coordinates are kept so the long-click popup is placed at the last touch point rather
     * than at a fixed spot on the view.
     */
    private float lastTouchX;
    private float lastTouchY;

    private int voiceMaxWidth;
    private int voiceMinWidth;

    private SpannableStringBuilder deleteClickSpan;
    private ChatMsgClickableSpan mChatMsgClickableSpan;

    private String mAvatar;

    private boolean shouldClosePopMenu=true;

    public ChatListAdapter(Context context)
    {
        super(context);
        // The shared manager is given the application context rather than the passed one, so
        // whatever it keeps is not tied to an Activity's lifetime.
        userDataManager = ChatUserDataManager.getInstance(context.getApplicationContext());

        mChatPopWindow = ListTextPopupWindow.newInstance(context);
        // The voice bubble width bounds are in pixels. getDimensionPixelOffset truncates them to
        // int.
        voiceMaxWidth = context.getResources().getDimensionPixelOffset(R.dimen.listitem_width_voice_max);
        voiceMinWidth = context.getResources().getDimensionPixelOffset(R.dimen.listitem_width_voice_min);

        deleteClickSpan = new SpannableStringBuilder(mContext.getString(R.string.newchat_system_message_msg_btn));
        mChatMsgClickableSpan = new ChatMsgClickableSpan(this);
        // The clickable span covers the whole label. Because it is EXCLUSIVE_EXCLUSIVE, text
        // inserted at either end is not covered by it.
        deleteClickSpan.setSpan(mChatMsgClickableSpan,0,deleteClickSpan.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // A fresh empty list replaces whatever data list the base constructor may have set up.
        mDataList = new ArrayList<ChatMessageBean>();

        // The avatar is read once here, so a later change to the user detail is not reflected in
        // this adapter.
        mAvatar = Global.getUserDetail().avatar;
    }


    public void setChatConversationBean(ChatConversationBean chatConversationBean) {
        this.chatConversationBean = chatConversationBean;
    }

    public boolean isNewsLine(int position) {
        ChatMessageBean data = getItem(position);
        // Type -2 marks the "news line" entry. A position with no item counts as not being one.
        return data != null && data.type == -2;
    }

    public int getNewsLinePosition() {
        for (int pos=0; pos<getItemCount(); pos++) {
            ChatMessageBean data = getItem(pos);
            if(data.type==-2){
                return pos;
            }
        }
        // Returns 0 both when the marker sits at position 0 and when no item has type -2. Callers
        // cannot tell these two cases apart from the result.
        return 0;
    }

    @Override
    public void refreshItem(ChatMessageBean item) {
        // The flag is false only while the base class refreshes this one item, and is then set
        // back to true.
        shouldClosePopMenu=false;
        super.refreshItem(item);
        shouldClosePopMenu=true;
    }

    public void setListener(OnChatActionListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId())
        {
            // my
            case R.id.newchat_layout_listitem_my_feed_content:
            case R.id.newchat_layout_listitem_my_h5_content:
            case R.id.newchat_layout_listitem_my_text_content:
            case R.id.newchat_layout_listitem_my_voice_content:
            case R.id.newchat_imgView_listitem_my_gif_content:
            case R.id.newchat_imgView_listitem_my_pic_content:
            case R.id.newchat_imgView_listitem_my_sticker_content:
            case R.id.newchat_emojiView_listitem_my_text:
                // other
            case R.id.newchat_layout_listitem_other_feed_content:
            case R.id.newchat_layout_listitem_other_h5_content:
            case R.id.newchat_layout_listitem_other_text_content:
            case R.id.newchat_layout_listitem_other_voice_content:
            case R.id.newchat_imgView_listitem_other_gif_content:
            case R.id.newchat_imgView_listitem_other_pic_content:
            case R.id.newchat_imgView_listitem_other_sticker_content:
            case R.id.newchat_emojiView_listitem_other_text:
            // root_view is handled like message content on long press. On a plain click, it is
            // treated as a red packet message.
            case R.id.root_view:
                ChatMessageBean data = (ChatMessageBean) v.getTag(R.id.newchat_tag_list_data);
                // Returning false leaves the long press unconsumed, so no popup appears for an
                // untagged view or when no listener is set.
                if (null == data || mListener == null) {
                    return false;
                }

                // The listener is told about the long press before the popup is built and shown.
                mListener.onLongLickMenuPop(data);

                // The popup's item count and entries depend on the sender and the message type
                if (data.isSelfSend() && data.type == 0) {
                    boolean available = data.isCanRecall();
                    // The count argument equals the number of true flags passed after it. For type
                    // 0 that is true, true, available, true, which gives 4 when recall is
                    // available and 3 otherwise. Keep the count and the flags in step when editing
                    // any branch.
                    DialogUtil.refreshLongClickPopWindow(mContext, mChatPopWindow, this, data, available ? 4 : 3, true, true, available, true)
                              .showLocation(v, lastTouchX, lastTouchY);
                }
                else if (data.isSelfSend() && data.type == 1) {
                    boolean available = data.isCanRecall();
                    DialogUtil.refreshLongClickPopWindow(mContext, mChatPopWindow, this, data, available ? 3 : 2, false, true, available, true)
                              .showLocation(v, lastTouchX, lastTouchY);
                }
                else if (data.isSelfSend() && data.type == 2) {
                    boolean available = data.isCanRecall();
                    DialogUtil.refreshLongClickPopWindow(mContext, mChatPopWindow, this, data, available ? 2 : 1, false, false, available, true)
                              .showLocation(v, lastTouchX, lastTouchY);
                }
                else if (data.isSelfSend() && data.type == 3) {
                    boolean available = data.isCanRecall();
                    DialogUtil.refreshLongClickPopWindow(mContext, mChatPopWindow, this, data, available ? 3 : 2, false, true, available, true)
                              .showLocation(v, lastTouchX, lastTouchY);
                }
                else if (data.isSelfSend() && data.type == 4) {
                    DialogUtil.refreshLongClickPopWindow(mContext, mChatPopWindow, this, data, 1, false, false, false, true)
                              .showLocation(v, lastTouchX, lastTouchY);
                }
                else if (data.isSelfSend() && data.type == 6) {
                    boolean available = data.isCanRecall();
                    DialogUtil.refreshLongClickPopWindow(mContext, mChatPopWindow, this, data, available ? 4 : 3, true, true, available, true)
                              .showLocation(v, lastTouchX, lastTouchY);
                }
                else if (data.isSelfSend() && data.type == 8) {
                    boolean available = data.isCanRecall();
                    DialogUtil.refreshLongClickPopWindow(mContext, mChatPopWindow, this, data, available ? 3 : 2, false, true, available, true)
                              .showLocation(v, lastTouchX, lastTouchY);
                }
                else if (data.isSelfSend() && data.type == 9) {
                    boolean available = data.isCanRecall();
                    DialogUtil.refreshLongClickPopWindow(mContext, mChatPopWindow, this, data, available ? 2 : 1, false, false, available, true)
                              .showLocation(v, lastTouchX, lastTouchY);
                }
                else if (data.isSelfSend() && data.type == 10) {
                    DialogUtil.refreshLongClickPopWindow(mContext, mChatPopWindow, this, data, 1, false, false, false, true)
                              .showLocation(v, lastTouchX, lastTouchY);
                }
                else if (data.isSelfSend() && data.type == 14) {
                    DialogUtil.refreshLongClickPopWindow(mContext, mChatPopWindow, this, data, 2, true, false, false, true)
                              .showLocation(v, lastTouchX, lastTouchY);
                }
                else if (data.isSelfSend() && data.type != 100) {
                    boolean available = data.isCanRecall();
                    DialogUtil.refreshLongClickPopWindow(mContext, mChatPopWindow, this, data, available ? 2 : 1, false, false, available, true)
                              .showLocation(v, lastTouchX, lastTouchY);
                }

                else if (!data.isSelfSend() && data.type == 0) {
                    DialogUtil.refreshLongClickPopWindow(mContext, mChatPopWindow, this, data, 3, true, true, false, true)
                              .showLocation(v, lastTouchX, lastTouchY);
                }
                else if (!data.isSelfSend() && data.type == 1) {
                    DialogUtil.refreshLongClickPopWindow(mContext, mChatPopWindow, this, data, 2, false, true, false, true)
                              .showLocation(v, lastTouchX, lastTouchY);
                }
                else if (!data.isSelfSend() && data.type == 2) {
                    DialogUtil.refreshLongClickPopWindow(mContext, mChatPopWindow, this, data, 1, false, false, false, true)
                              .showLocation(v, lastTouchX, lastTouchY);
                }
                else if (!data.isSelfSend() && data.type == 3) {
                    DialogUtil.refreshLongClickPopWindow(mContext, mChatPopWindow, this, data, 2, false, true, false, true)
                              .showLocation(v, lastTouchX, lastTouchY);
                }
                else if (!data.isSelfSend() && (data.type == 4
                                                || data.type == 5)) {
                    DialogUtil.refreshLongClickPopWindow(mContext, mChatPopWindow, this, data, 1, false, false, false, true)
                              .showLocation(v, lastTouchX, lastTouchY);
                }
                else if (!data.isSelfSend() && data.type == 6) {
                    DialogUtil.refreshLongClickPopWindow(mContext, mChatPopWindow, this, data, 3, true, true, false, true)
                              .showLocation(v, lastTouchX, lastTouchY);
                }
                else if (!data.isSelfSend() && data.type == 8) {
                    DialogUtil.refreshLongClickPopWindow(mContext, mChatPopWindow, this, data, 2, false, true, false, true)
                              .showLocation(v, lastTouchX, lastTouchY);
                }
                else if (!data.isSelfSend() && data.type == 9) {
                    DialogUtil.refreshLongClickPopWindow(mContext, mChatPopWindow, this, data, 1, false, false, false, true)
                              .showLocation(v, lastTouchX, lastTouchY);
                }
                else if (!data.isSelfSend() && data.type == 10) {
                    DialogUtil.refreshLongClickPopWindow(mContext, mChatPopWindow, this, data, 1, false, false, false, true)
                              .showLocation(v, lastTouchX, lastTouchY);
                }
                else if (!data.isSelfSend() && data.type == 14) {
                    DialogUtil.refreshLongClickPopWindow(mContext, mChatPopWindow, this, data, 2, true, false, false, true)
                              .showLocation(v, lastTouchX, lastTouchY);
                }
                else if (!data.isSelfSend() && data.type != 100) {
                    DialogUtil.refreshLongClickPopWindow(mContext, mChatPopWindow, this, data, 1, false, false, false, true)
                              .showLocation(v, lastTouchX, lastTouchY);
                }
                return true;

            case R.id.newchat_imgView_listitem_other_feed_avatar:
            case R.id.newchat_imgView_listitem_other_h5_avatar:
            case R.id.newchat_imgView_listitem_other_text_avatar:
            case R.id.newchat_imgView_listitem_other_voice_avatar:
            case R.id.newchat_imgView_listitem_other_gif_avatar:
            case R.id.newchat_imgView_listitem_other_pic_avatar:
            case R.id.newchat_imgView_listitem_other_sticker_avatar:
            case R.id.newchat_imgView_listitem_other_rp_avatar:
                {
                    ChatMessageBean chatMessageBean = (ChatMessageBean) v.getTag(R.id.newchat_tag_list_data);
                    if (chatMessageBean == null) {
                        return false;
                    }

                    // Another user's avatar is resolved to a user through the cache only. If the
                    // sender is not cached, the long press is left unconsumed.
                    ChatUserBean chatUserBean = userDataManager.getUserDataFromCache(chatMessageBean.fromId);
                    if (chatUserBean == null) {
                        return false;
                    }

                    mListener.onGroupAtPerson(chatUserBean);
                    return true;
                }
            // Long presses on any other view are consumed with no action.
            default:
                return true;
        }
    }

    @Override
    public void onClick(View v) {
        // Without a listener, every click is ignored, including the voice checks below.
        if (mListener == null)
            {return;}

        switch (v.getId())
        {
            /// my
            // avatar
            case R.id.newchat_imgView_listitem_my_feed_avatar:
            case R.id.newchat_imgView_listitem_my_text_avatar:
            case R.id.newchat_imgView_listitem_my_voice_avatar:
            case R.id.newchat_imgView_listitem_my_sticker_avatar:
            case R.id.newchat_imgView_listitem_my_gif_avatar:
            case R.id.newchat_imgView_listitem_my_h5_avatar:
            case R.id.newchat_imgView_listitem_my_pic_avatar:
            case R.id.newchat_imgView_listitem_my_rp_avatar:
                // A tap on one's own avatar opens the own profile, so no user id is passed.
                mListener.onJumpProfile(true, null);
                break;
            // fail
            case R.id.newchat_imgView_listitem_my_text_fail:
            case R.id.newchat_imgView_listitem_my_feed_fail:
            case R.id.newchat_imgView_listitem_my_voice_fail:
            case R.id.newchat_imgView_listitem_my_sticker_fail:
            case R.id.newchat_imgView_listitem_my_pic_fail:
            case R.id.newchat_imgView_listitem_my_h5_fail:
            case R.id.newchat_imgView_listitem_my_gif_fail:
            case R.id.newchat_imgView_listitem_my_rp_fail:
                {
                    ChatMessageBean data = (ChatMessageBean) v.getTag(R.id.newchat_tag_list_data);
                    if (data != null) {
                        mListener.onMsgResend(data);
                    }
                }
                break;
            // message
            case R.id.newchat_layout_listitem_my_voice_content:
                {
                    ChatMessageBean data = (ChatMessageBean) v.getTag(R.id.newchat_tag_list_data);
                    if ((data != null) && (data.voiceBean != null)) {
                        // Voice playback is refused while the live player is playing.
                        // getInstance() is only reached after isPlayerInited() returns true.
                        if (PlayerManager.isPlayerInited() && PlayerManager.getInstance().isPlaying()) {
                            ToastModel.showRed(mContext, R.string.please_quit_live_before_use_the_function);
                        }
                        else {
                            mListener.onMsgVoicePlay(data);
                        }
                    }
                }
                break;
            case R.id.newchat_imgView_listitem_my_gif_content:
            case R.id.newchat_imgView_listitem_my_pic_content:
                {
                    ChatMessageBean data = (ChatMessageBean) v.getTag(R.id.newchat_tag_list_data);
                    // A picture or GIF message without a media bean opens nothing.
                    if ((data != null) && (data.mediaBean != null)) {
                        mListener.onJumpPhoto(data);
                    }
                }
                break;
            case R.id.newchat_include_msg_ice_feed:
            case R.id.newchat_imgView_ice_feed:
            case R.id.newchat_layout_listitem_my_feed_content:
            case R.id.newchat_layout_listitem_my_h5_content:
            case R.id.newchat_layout_listitem_other_feed_content:
            case R.id.newchat_layout_listitem_other_h5_content:
            case R.id.newchat_imgView_listitem_my_feed:
            case R.id.newchat_imgView_listitem_my_h5:
            case R.id.newchat_imgView_listitem_other_feed:
            case R.id.newchat_imgView_listitem_other_h5:
                {
                    ChatMessageBean data = (ChatMessageBean) v.getTag(R.id.newchat_tag_list_data);
                    if (data != null) {
                        mListener.onJumpH5(data);
                    }
                }
                break;
            // alert
            case R.id.newchat_txtView_msg_system:
                {
                    ChatMessageBean data = (ChatMessageBean) v.getTag(R.id.newchat_tag_list_data);
                    if (data != null) {
                        mListener.onSystemMsgClick(data);
                    }
                }
                break;
            /// other
            case R.id.newchat_layout_listitem_other_voice_content:
                {
                    ChatMessageBean data = (ChatMessageBean) v.getTag(R.id.newchat_tag_list_data);
                    if ((data != null) && (data.voiceBean != null)) {
                        if (PlayerManager.isPlayerInited() && PlayerManager.getInstance().isPlaying()) {
                            ToastModel.showRed(mContext, R.string.please_quit_live_before_use_the_function);
                        }
                        else {
                            mListener.onMsgVoicePlay(data);
                        }
                    }
                }
                break;
            case R.id.newchat_imgView_listitem_other_gif_content:
            case R.id.newchat_imgView_listitem_other_pic_content:
                {
                    ChatMessageBean data = (ChatMessageBean) v.getTag(R.id.newchat_tag_list_data);
                    if ((data != null) && (data.mediaBean != null)) {
                        mListener.onJumpPhoto(data);
                    }
                }
                break;
            // voice reload
            case R.id.newchat_imgView_listitem_my_voice_reload:
            case R.id.newchat_imgView_listitem_other_voice_reload:
                {
                    ChatMessageBean data = (ChatMessageBean) v.getTag(R.id.newchat_tag_list_data);
                    if (data != null) {
                        mListener.onVoiceReload(data);
                    }
                }
                break;
            // avatar
            case R.id.newchat_imgView_listitem_other_feed_avatar:
            case R.id.newchat_imgView_listitem_other_h5_avatar:
            case R.id.newchat_imgView_listitem_other_text_avatar:
            case R.id.newchat_imgView_listitem_other_gif_avatar:
            case R.id.newchat_imgView_listitem_other_pic_avatar:
            case R.id.newchat_imgView_listitem_other_voice_avatar:
            case R.id.newchat_imgView_listitem_other_sticker_avatar:
            case R.id.newchat_imgView_listitem_other_rp_avatar:
                {
                    ChatMessageBean data = (ChatMessageBean) v.getTag(R.id.newchat_tag_list_data);
                    if (data != null) {
                        // Unlike the own avatar, another user's avatar opens the profile by the
                        // sender id of the message.
                        mListener.onJumpProfile(false, data.fromId);
                    }
                }
                break;
            case R.id.root_view:
                {
                    ChatMessageBean data = (ChatMessageBean) v.getTag(R.id.newchat_tag_list_data);
                    if (data != null) {
                        mListener.onRedPacketMsgClick(data);
                    }
                }
                break;
        }
    }

    public ArrayList<ChatMessageBean> getImgDataList()
    {
        ArrayList<ChatMessageBean> imgDataList = new ArrayList<ChatMessageBean>();
        for (ChatMessageBean item : mDataList) {
            // Types 1 and 8 are the ones gathered as images here. Null entries are skipped.
            if (item != null && (item.type == 1 || item.type == 8)) {
                // Inserting at index 0 reverses list order, so the last image in mDataList comes
                // first. For example, images at indices 2 and 7 give [item 7, item 2].
                imgDataList.add(0, item);
            }
        }
        return imgDataList;
    }

    public ImageView getPicItemView(View view)
    {
        // Returns the picture view of picture and GIF holders only. Any other holder, or a null
        // view, gives null.
        ImageView imageView = null;
        if (view != null) {
            RecyclerViewBaseAdapter.BaseViewHolder holder =
                    (RecyclerViewBaseAdapter.BaseViewHolder) view.getTag(R.id.newchat_tag_base_item);
            if (holder instanceof ChatListAdapter.ChatItemViewForMyPic) {
                imageView = ((ChatListAdapter.ChatItemViewForMyPic) holder).imgViewPic;
            }
            else if (holder instanceof ChatListAdapter.ChatItemViewForOtherPic) {
                imageView = ((ChatListAdapter.ChatItemViewForOtherPic) holder).imgViewPic;
            }
            else if (holder instanceof ChatListAdapter.ChatItemViewForMyGif) {
                imageView = ((ChatListAdapter.ChatItemViewForMyGif) holder).imgViewGif;
            }
            else if (holder instanceof ChatListAdapter.ChatItemViewForOtherGif) {
                imageView = ((ChatListAdapter.ChatItemViewForOtherGif) holder).imgViewGif;
            }
        }
        return imageView;
    }

    /**
     * Narrower than getPicItemView: only GIF holders yield a view here.
     */
    public ImageView getGifItemView(View view)
    {
        ImageView imageView = null;
        if (view != null) {
            RecyclerViewBaseAdapter.BaseViewHolder holder =
                    (RecyclerViewBaseAdapter.BaseViewHolder) view.getTag(R.id.newchat_tag_base_item);
            if (holder instanceof ChatListAdapter.ChatItemViewForMyGif) {
                imageView = ((ChatListAdapter.ChatItemViewForMyGif) holder).imgViewGif;
            }
            else if (holder instanceof ChatListAdapter.ChatItemViewForOtherGif) {
                imageView = ((ChatListAdapter.ChatItemViewForOtherGif) holder).imgViewGif;
            }
        }
        return imageView;
    }


    public ArrayList<ChatMessageBean> getVoiceDataList(final ChatMessageBean data)
    {
        ArrayList<ChatMessageBean> voiceDataList = new ArrayList<ChatMessageBean>();
        // The lookup goes by List.indexOf, which uses equals(). A message not in the list gives an
        // empty result.
        int pos = mDataList.indexOf(data);
        if (pos != -1) {
            int count = mDataList.size();
            // Walks backward from the tapped message toward index 0, so the result starts with the
            // tapped message (if it qualifies) and then holds older entries in descending index
            // order. For example, pos = 5 visits indices 5, 4, 3, 2, 1, 0. Only type 2 messages
            // with a voice bean still marked unread are collected.
            for (int i = pos; (i < count) && (i >= 0); i--) {
                ChatMessageBean element = mDataList.get(i);
                if (element != null && element.type == 2 && element.voiceBean != null && element.voiceBean.isUnread) {
                    voiceDataList.add(element);
                }
            }
        }
        return voiceDataList;
    }
}
