package com.sohu.kan.controllers.newchat.ui.chatmsg;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ImageModel;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.view.emotion.EmojiTextView;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.kan.common.view.popupwindow.BaseListPopupWindow;
import com.sohu.kan.common.view.popupwindow.ListTextPopupWindow;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatMessageBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatUserBean;
import com.sohu.kan.controllers.newchat.core.RecyclerViewBaseAdapter;
import com.sohu.kan.controllers.newchat.model.ChatUserDataManager;
import com.sohu.kan.controllers.newchat.ui.sticker.view.StickerImageView;
import com.sohu.kan.controllers.newchat.util.TimeFormatUtil;

import java.io.File;

/**
 * 描述：私信页，信息滚动列表adapter.<br>
 * 说明：与私信和群聊相关的各种类型的消息在这里. <br>
 */
public class ChatListAdapter extends RecyclerViewBaseAdapter<ChatMessageBean> implements View.OnClickListener,
        View.OnLongClickListener, BaseListPopupWindow.OnPopWindowDataItemClickListener, View.OnTouchListener {

    private OnChatActionListener mListener;
    private float lastTouchX;
    private float lastTouchY;
    private ChatUserDataManager userDataManager;//用户管理器,获取用户信息、还有缓存
    private ListTextPopupWindow mChatPopWindow;
    private ChatConversationBean chatConversationBean;//当前会话

    /**
     * 消息滚动列表,分隔线view
     */
    public class ChatItemViewForLine extends BaseViewHolder<ChatMessageBean> {
        /**
         * View types share one int space with the numeric literals in getItemViewType. The numbers
         * in use are 1 to 23 except 13, 15 and 21, which are taken by these VIEW_TYPE constants. A
         * new type must not collide with any of them.
         */
        private static final int VIEW_TYPE = 15;

        public ChatItemViewForLine(View rootView) {
            super(rootView);
        }

        @Override
        public void onRefreshView(ChatMessageBean data, int position) {
        }
    }

    /**
     * 自己被删除
     */
    public class ChatItemViewForDelete extends BaseViewHolder<ChatMessageBean> {
        private static final int VIEW_TYPE = 13;

        public ChatItemViewForDelete(View rootView) {
            super(rootView);
        }

        @Override
        public void onRefreshView(ChatMessageBean data, int position) {
        }
    }

    /**
     * 关闭正在显示的popwindow
     */
    public void clearPopWindow() {
        if (mChatPopWindow != null && mChatPopWindow.isShowing()) {
            mChatPopWindow.dismiss();
        }
    }

    /**
     * @param data 需要刷新的item
     */
    public void refreshItemShowDeleteAnim(ChatMessageBean data) {
        // Refreshes only when the adapter is attached to a parent and has data. Otherwise the call
        // does nothing.
        if (mViewGroupParent != null && mDataList != null) {
            refreshItem(data);
        }
    }

    @Override
    public int indexOfDataList(ChatMessageBean bean) {
        // Mirrors getItem so that a list index becomes an adapter position, for example index 4 of
        // 5 becomes position 0. The mapping only matches getItem while getItemCount() equals
        // mDataList.size(). A miss stays -1.
        int pos = super.indexOfDataList(bean);
        if (pos != -1) {
            pos = getItemCount() - pos - 1;
        }
        return pos;
    }

    @Override
    public ChatMessageBean getItem(int position) {
        // Adapter positions run in reverse of mDataList: position 0 is the last list element. With
        // 5 items, position 0 reads index 4 and position 4 reads index 0. Any position outside
        // 0..size-1 gives null instead of throwing.
        return mDataList != null && mDataList.size() > position && position >= 0 ? mDataList.get(mDataList.size() - position - 1) : null;
    }

    @Override
    public int getItemViewType(int position) {
        ChatMessageBean item = getItem(position);
        // A missing item or an isHXmsg() item uses the delete row. This check has to come before
        // any check that reads item.type.
        if (item == null || item.isHXmsg()) {
            return ChatItemViewForDelete.VIEW_TYPE;
        }

        if (item.type == -2) {
            return ChatItemViewForLine.VIEW_TYPE;
        }

        //系统消息
        if (item.type == 100 || item.type == 102 || item.type == 103 || item.type == 104
                || (item.isRecall() && item.type != 6)) {
            return 1;
        }

        if (item.type == 0 && item.isSelfSend()) {//文字
            return 2;
        } else if (item.type == 1 && item.isSelfSend()) {//图片
            return 3;
        } else if (item.type == 8 && item.isSelfSend() && !item.isOldUnknownMsg(mContext)) {//gif
            return 18;
        } else if (item.type == 9 && item.isSelfSend() && !item.isOldUnknownMsg(mContext)) {//贴纸
            return 20;
        } else if (item.type == 2 && item.isSelfSend() && !item.isOldUnknownMsg(mContext)) {//语音
            return 9;
        } else if (item.type == 3 && item.isSelfSend() && !item.isOldUnknownMsg(mContext)) {//feed
            return 11;
        } else if (item.type == 4 && item.isSelfSend() && !item.isOldUnknownMsg(mContext)) {//H5
            return 14;
        } else if (item.type == 5 && item.isSelfSend() && !item.isOldUnknownMsg(mContext)) {//H5
            return 14;
        } else if (item.type == 6 && item.isSelfSend() && !item.isOldUnknownMsg(mContext)) {//ice 文字
            return 16;
        } else if (item.type == 10 && item.isSelfSend()) {//红包
            // Self-sent red packets skip the isOldUnknownMsg check. The received one below also
            // needs a mediaBean, and without one it falls through to the unsupported types.
            return 22;
        } else if (item.type == 14 && item.isSelfSend()) {
            return 2;
        } else if (item.type == 0 && !item.isSelfSend()) {
            return 4;
        } else if (item.type == 1 && !item.isSelfSend()) {
            return 5;
        } else if (item.type == 8 && !item.isSelfSend() && !item.isOldUnknownMsg(mContext)) {
            return 19;
        } else if (item.type == 9 && !item.isSelfSend() && !item.isOldUnknownMsg(mContext)) {
            return ChatItemViewForOtherSticker.VIEW_TYPE;
        } else if (item.type == 2 && !item.isSelfSend() && !item.isOldUnknownMsg(mContext)) {
            return 10;
        } else if (item.type == 3 && !item.isSelfSend() && !item.isOldUnknownMsg(mContext)) {
            return 12;
        } else if (item.type == 4 && !item.isSelfSend() && !item.isOldUnknownMsg(mContext)) {
            return 8;
        } else if (item.type == 5 && !item.isSelfSend() && !item.isOldUnknownMsg(mContext)) {
            return 8;
        } else if (item.type == 6 && !item.isSelfSend() && !item.isOldUnknownMsg(mContext)) {
            return 17;
        } else if (item.type == 10 && !item.isSelfSend() && !item.isOldUnknownMsg(mContext)
                && item.mediaBean != null) {
            return 23;
        } else if (item.type == 14 && !item.isSelfSend() && !item.isOldUnknownMsg(mContext)) {
            return 4;
        }
        // Fallback for unmatched or old unknown messages. Self-sent gives 6. From others, a string
        // unknown gives 7 and anything else gives 8, which is the same type and holder as a
        // received H5 card.
        return item.isSelfSend() ? 6 : item.getUnknownType().isString() ? 7 : 8;
    }

    @Override
    public int getConvertViewResId(int viewType) {
        int resId;
        // Every view type here needs a matching case in getViewHolder. Otherwise the layout and
        // the holder's findViewById ids disagree. Type 1 and any unlisted type fall to the system
        // layout.
        switch (viewType) {
            case 18: {
                resId = R.layout.newchat_listitem_msg_my_gif;
                break;
            }
            case 19: {
                resId = R.layout.newchat_listitem_msg_other_gif;
                break;
            }
            case 16: {
                resId = R.layout.newchat_listitem_msg_my_ice_feed_text;
                break;
            }
            case 17: {
                resId = R.layout.newchat_listitem_msg_other_ice_feed_text;
                break;
            }
            case 2: {
                resId = R.layout.newchat_listitem_msg_my_text;
                break;
            }
            case 4: {
                resId = R.layout.newchat_listitem_msg_other_text;
                break;
            }
            case 3: {
                resId = R.layout.newchat_listitem_msg_my_pic;
                break;
            }
            case 5: {
                resId = R.layout.newchat_listitem_msg_other_pic;
                break;
            }
            // The unsupported self message (6) reuses the plain text layout but binds through its
            // own holder.
            case 6: {
                resId = R.layout.newchat_listitem_msg_my_text;
                break;
            }
            case 7: {
                resId = R.layout.newchat_listitem_msg_other_text;
                break;
            }
            case 8: {
                resId = R.layout.newchat_listitem_msg_other_h5;
                break;
            }
            case 9: {
                resId = R.layout.newchat_listitem_msg_my_voice;
                break;
            }
            case 10: {
                resId = R.layout.newchat_listitem_msg_other_voice;
                break;
            }
            case 20: {
                resId = R.layout.newchat_listitem_msg_my_sticker;
                break;
            }
            case ChatItemViewForOtherSticker.VIEW_TYPE: {
                resId = R.layout.newchat_listitem_msg_other_sticker;
                break;
            }
            case 22: {
                resId = R.layout.newchat_listitem_msg_my_rp;
                break;
            }
            case 23: {
                resId = R.layout.newchat_listitem_msg_other_rp;
                break;
            }
            case 11: {
                resId = R.layout.newchat_listitem_msg_my_feed;
                break;
            }
            case 12: {
                resId = R.layout.newchat_listitem_msg_other_feed;
                break;
            }
            case ChatItemViewForDelete.VIEW_TYPE: {
                resId = R.layout.newchat_listitem_msg_delete;
                break;
            }
            case 14: {
                resId = R.layout.newchat_listitem_msg_my_h5;
                break;
            }
            case ChatItemViewForLine.VIEW_TYPE: {
                resId = R.layout.newchat_listitem_msg_line;
                break;
            }
            default: {//系统消息
                resId = R.layout.newchat_listitem_msg_system;
                break;
            }
        }
        return resId;
    }

    @Override
    public BaseViewHolder getViewHolder(int viewType, View convertView) {
        // Keep these cases in step with getConvertViewResId. Each holder expects the layout chosen
        // there for the same view type.
        switch (viewType) {
            case 18: {
                return new ChatItemViewForMyGif(convertView);
            }
            case 19: {
                return new ChatItemViewForOtherGif(convertView);
            }
            case 16: {
                return new ChatItemViewForIceMyText(convertView);
            }
            case 17: {
                return new ChatItemViewForIceOtherText(convertView);
            }
            case 2: {
                return new ChatItemViewForMyText(convertView);
            }
            case 4: {
                return new ChatItemViewForOtherText(convertView);
            }
            case 3: {
                return new ChatItemViewForMyPic(convertView);
            }
            case 5: {
                return new ChatItemViewForOtherPic(convertView);
            }
            case 6: {
                return new ChatItemViewForMyUnSupported(convertView);
            }
            case 7: {
                return new ChatItemViewForOtherUnSupported(convertView);
            }
            case 12: {
                return new ChatItemViewForOtherFeed(convertView);
            }
            case 11: {
                return new ChatItemViewForMyFeed(convertView);
            }
            case 10: {
                return new ChatItemViewForOtherVoice(convertView);
            }
            case 9: {
                return new ChatItemViewForMyVoice(convertView);
            }
            case 8: {
                return new ChatItemViewForOtherH5(convertView);
            }
            case ChatItemViewForDelete.VIEW_TYPE: {
                return new ChatItemViewForDelete(convertView);
            }
            case 14: {
                return new ChatItemViewForMyH5(convertView);
            }
            case ChatItemViewForLine.VIEW_TYPE: {
                return new ChatItemViewForLine(convertView);
            }
            case 20: {
                return new ChatItemViewForMySticker(convertView);
            }
            case ChatItemViewForOtherSticker.VIEW_TYPE: {
                return new ChatItemViewForOtherSticker(convertView);
            }
            case 22: {
                return new ChatItemViewForMyRedpkt(convertView);
            }
            case 23: {
                return new ChatItemViewForOtherRedpkt(convertView);
            }
            default: {//系统消息
                return new ChatItemViewForSystem(convertView);
            }
        }
    }

    @Override
    public void onPopItemClick(View v, int pos, Object item) {
        if (null == item || !(item instanceof ChatMessageBean)) {
            return;
        }
        // pos carries the string resource id of the tapped menu label, not a row index. Ids not
        // listed are ignored. mListener is dereferenced without a check, so it must be set before
        // a popup can deliver a click.
        switch (pos) {
            case R.string.newchat_pop_btn_repeat: {//转发
                mListener.onMsgForward(((ChatMessageBean) item));
                break;
            }
            case R.string.newchat_pop_btn_copy: {//复制
                mListener.onMsgPaste(((ChatMessageBean) item));
                break;
            }
            case R.string.newchat_pop_btn_back: {//撤销
                mListener.onMsgCancel(((ChatMessageBean) item));
                break;
            }
            case R.string.newchat_pop_btn_delete: {//删除
                mListener.onMsgDelete(((ChatMessageBean) item));
                break;
            }
        }
    }

    public ChatMessageBean getTopItem() {
        if (mDataList == null || mDataList.size() == 0) {
            return null;
        }
        ChatMessageBean topItem;
        // Walks up from position 0 past null slots and returns the first real item. It returns
        // null once position reaches the list size, because getItem returns null beyond the range.
        int position = 0;
        topItem = getItem(position);
        while (null == topItem) {
            if (position >= mDataList.size()) {
                return null;
            }
            topItem = getItem(++position);
        }
        return topItem;
    }

    public String getShowTime(ChatMessageBean data) {
        if (data == null) {
            return "";
        }
        // Looks for the nearest non-null item at a lower adapter position. For index 3 with
        // position 2 null, it tries 1 and then 0 and stops at 0. If none is found, or data is not
        // in the list (index -1), -1 is passed as the previous time.
        int topOffset = 1;
        int index = indexOfDataList(data);
        ChatMessageBean mid = getItem(index - topOffset);
        while (null == mid && index - topOffset > 0) {
            mid = getItem(index - (++topOffset));
        }
        return TimeFormatUtil.formatTimeStrToNewChat(mid == null ? -1 : mid.getTime(), data.getTime());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the raw screen coordinates of the last ACTION_DOWN are kept. Returning false leaves
        // the event unconsumed, so click and long-click still fire on the same views.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchX = event.getRawX();
            lastTouchY = event.getRawY();
        }
        return false;
    }

    public void recycle() {
        // Clearing the data and dropping mContext only happen when a popup window exists. Once
        // mContext is null, rows must not be bound again.
        if (mChatPopWindow != null) {
            mChatPopWindow.dismiss();
            mChatPopWindow = null;

            clearData();
            mContext = null;
        }
    }

    /**
     * 别人发送的表情
     */
    public class ChatItemViewForOtherSticker extends BaseViewHolder<ChatMessageBean> {
        /**
         * Unlike the other sticker type (20), this one is referenced by its constant in all three
         * switches.
         */
        private static final int VIEW_TYPE = 21;
        TextView txtViewTime;
        TextView txtViewMark;
        EmojiTextView txtViewName;
        View layoutContent;
        RoundedImageView imgViewUserAvatar;
        StickerImageView imgViewSticker;
        ProgressBar proBarLoading;

        public ChatItemViewForOtherSticker(View rootView) {
            super(rootView);
            txtViewTime = (TextView) findViewById(R.id.newchat_txtView_msg_time);
            txtViewMark = (TextView) findViewById(R.id.newchat_txtView_msg_system);
            txtViewName = (EmojiTextView) findViewById(R.id.newchat_emojiView_listitem_other_sticker_name);
            layoutContent = (View) findViewById(R.id.newchat_layout_listitem_other_sticker_content);
            imgViewUserAvatar = (RoundedImageView) findViewById(R.id.newchat_imgView_listitem_other_sticker_avatar);
            imgViewSticker = (StickerImageView) findViewById(R.id.newchat_imgView_listitem_other_sticker_content);
            proBarLoading = (ProgressBar) findViewById(R.id.newchat_progressbar_listitem_other_sticker_loading);

            layoutContent.setOnLongClickListener(ChatListAdapter.this);
            layoutContent.setOnTouchListener(ChatListAdapter.this);
            imgViewUserAvatar.setOnClickListener(ChatListAdapter.this);
            imgViewUserAvatar.setOnLongClickListener(ChatListAdapter.this);
            imgViewSticker.setOnClickListener(ChatListAdapter.this);
            imgViewSticker.setOnLongClickListener(ChatListAdapter.this);
            imgViewSticker.setOnTouchListener(ChatListAdapter.this);
            // The sticker view handles click, long-click and touch itself, so it does not rely on
            // layoutContent receiving those events.
            imgViewSticker.setLongClickable(true);
        }

        @Override
        public void onRefreshView(final ChatMessageBean data, int position) {
            if (data == null) {
                return;
            }

            String timeStr = getShowTime(data);
            txtViewTime.setText(timeStr);
            txtViewTime.setVisibility(TextUtils.isEmpty(timeStr) ? View.GONE : View.VISIBLE);

            ChatUserBean userDataFromCache = userDataManager.getUserDataFromCache(data.fromId);
            ImageModel.setChatMsgUserAvatar(imgViewUserAvatar, null == userDataFromCache ? "" : userDataFromCache.avatar);
            // The resolved avatar is written back into the message bean, and a cache miss stores
            // an empty string.
            data.userAvatar = null == userDataFromCache ? "" : userDataFromCache.avatar;
            String name;
            // Name precedence: a placeholder when the user is not cached, then the group nickname,
            // then the cached user name. chatConversationBean must be set whenever a cached user
            // is found. The name is only shown for group messages.
            if (userDataFromCache == null) {
                name = "搜狐网友";
            } else if (chatConversationBean.groupUserNicknames.get(data.fromId) == null) {
                name = userDataFromCache.userName;
            } else {
                name = chatConversationBean.groupUserNicknames.get(data.fromId);
            }
            txtViewName.setText(name);
            txtViewName.setVisibility(data.isGroupMsg() ? View.VISIBLE : View.GONE);

            if (data.mediaBean != null) {
                imgViewSticker.setVisibility(View.VISIBLE);
                if (null == imgViewSticker.getTag() || !imgViewSticker.getTag(R.id.newchat_tag_list_data).equals(data)) {
                    //还没有显示
                    imgViewSticker.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // Stickers are always laid out as a fixed 110dp square with center crop,
                    // whatever the image size.
                    imgViewSticker.setLayoutParams(new RelativeLayout.LayoutParams(ScreenUtils.dp2Px(mContext, 110), ScreenUtils.dp2Px(mContext, 110)));
                    // The URL tag is set before the asynchronous download starts. A later bind of
                    // this recycled view overwrites it, so a late callback for an older sticker no
                    // longer matches and is dropped.
                    imgViewSticker.setTag(R.id.newchat_tag_list_view_tag, data.mediaBean.stickerGifUrl);
                    Glide.with((Context) mContext)
                            .load(data.mediaBean.stickerGifUrl)
                            .downloadOnly(new SimpleTarget<File>() {
                                @Override
                                public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                                    // 只有当前view仍对应这条贴纸时才显示，避免复用错位
                                    if (imgViewSticker.getTag(R.id.newchat_tag_list_view_tag) != null
                                            && imgViewSticker.getTag(R.id.newchat_tag_list_view_tag).equals(data.mediaBean.stickerGifUrl)) {
                                        imgViewSticker.setImageResource(resource.getPath());
                                        imgViewSticker.applyTheme(R.color.Blk_11, R.color.Blk_11_night, R.color.Blk_11_night_alpha_50);
                                    }
                                }
                            });
                }
            } else {
                imgViewSticker.setVisibility(View.GONE);
            }

            // A cache miss passes a null name into getStatusShow. An empty result hides the mark
            // line entirely.
            String showText = data.getStatusShow(null == userDataFromCache ? null : userDataFromCache.userName);

            txtViewMark.setText(TextUtils.isEmpty(showText) ? "" : showText);
            txtViewMark.setVisibility(TextUtils.isEmpty(showText) ? View.GONE : View.VISIBLE);

            // Tagging happens last, after the sticker check above has read the previous message
            // tag. The adapter is the shared listener for these views, and this tag ties each view
            // to its message.
            layoutContent.setTag(R.id.newchat_tag_list_data, data);
            imgViewSticker.setTag(R.id.newchat_tag_list_data, data);
            imgViewUserAvatar.setTag(R.id.newchat_tag_list_data, data);
        }
    }
}
