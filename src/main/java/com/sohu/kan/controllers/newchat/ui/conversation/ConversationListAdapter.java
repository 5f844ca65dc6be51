/*
 * Sorts conversation beans and binds each one to either a one-to-one row or a group row.
 * setDataList and refreshItem both sort with OrderByComparator: higher top value first, then newer
 * order time first. getItemViewType returns 2 for group conversations and 1 otherwise, and
 * getConvertViewResId and getViewHolder map that type to a layout and a holder class. Each row's
 * root view passes touches to the adapter, which keeps the raw coordinates of the last ACTION_DOWN
 * for the fragment's long-press popup. User names and avatars come from ChatUserDataManager's
 * cache, and a cache miss falls back to defaults.
 */
package com.sohu.kan.controllers.newchat.ui.conversation;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ColorModel;
import com.sohu.kan.bussinessmodels.models.DrawableModel;
import com.sohu.kan.bussinessmodels.models.ImageModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.view.emotion.EmojiTextViewNoClip;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatUserBean;
import com.sohu.kan.controllers.newchat.core.ChatBaseAdapter;
import com.sohu.kan.controllers.newchat.model.ChatUserDataManager;
import com.sohu.kan.controllers.newchat.widget.ChatRedPointView;
import com.sohu.kan.controllers.newchat.widget.avatar.AvatarCacheLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 会话列表的适配器
 */
public class ConversationListAdapter extends ChatBaseAdapter<ChatConversationBean> implements View.OnTouchListener {
    /**
     * ListView requires every getItemViewType value to be below getViewTypeCount; the types
     * produced here are 1 and 2, so 3 keeps both in range.
     */
    private static final int VIEW_TYPE_MAX = 3;

    private ChatUserDataManager mUserDataManager;

    /**
     * Raw screen coordinates of the most recent ACTION_DOWN on any row; each new touch overwrites
     * them.
     */
    private float lastTouchX;
    private float lastTouchY;

    public ConversationListAdapter(Context context) {
        super(context);
        mUserDataManager = ChatUserDataManager.getInstance(context.getApplicationContext());
    }

    @Override
    public int getConvertViewResId(int viewType) {
        int layoutId = R.layout.newchat_listitem_conversation;
        switch (viewType) {
            case ConversationGroupItemView.VIEW_TYPE:
                layoutId = R.layout.newchat_listitem_conversation_group;
                break;
            case ConversationItemView.VIEW_TYPE:
            default:
                break;
        }

        return layoutId;
    }

    @Override
    public BaseViewHolder getViewHolder(int itemType, View convertView) {
        BaseViewHolder viewHolder;
        switch (getItemViewType(itemType)) {
            case ConversationItemView.VIEW_TYPE:
                viewHolder = new ConversationItemView(convertView);
                break;
            case ConversationGroupItemView.VIEW_TYPE:
                viewHolder = new ConversationGroupItemView(convertView);
                break;
            // Unrecognized types fall back to the one-to-one holder, matching the layout fallback
            // in getConvertViewResId.
            default:
                viewHolder = new ConversationItemView(convertView);
                break;
        }
        return viewHolder;
    }

    @Override
    public void setDataList(ArrayList<ChatConversationBean> list) {
        // Collections.sort reorders the caller's list in place before it reaches the base class,
        // so the caller's own list order changes too.
        Collections.sort(list, new OrderByComparator());
        super.setDataList(list);
    }

    @Override
    public void refreshItem(ChatConversationBean item) {
        // Finds the listed bean equal to the incoming one and copies the new fields into it, so
        // the list keeps its own instance. The list is then re-sorted because the top flag or the
        // time may have changed.
        ChatConversationBean itemPrivate = getItem(indexOfDataList(item));
        if (itemPrivate != null) {
            itemPrivate.cloneBy(item);
        }
        Collections.sort(mDataList, new OrderByComparator());
        notifyDataSetChanged();
    }

    /**
     * 1:显示好友Item 2:显示群组Item
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // A null bean or a non-group conversation yields the one-to-one type.
        ChatConversationBean data = getItem(position);
        if (data != null && data.isGroupConversation()) {
            return ConversationGroupItemView.VIEW_TYPE;
        }
        return ConversationItemView.VIEW_TYPE;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_MAX;
    }

    /**
     * Compares the top value first, larger first; equal tops compare order time, newer first;
     * equal in both gives 0. For example, top 1 with time 100 sorts before top 0 with time 500,
     * and between two rows with top 0, time 500 sorts before time 100.
     */
    public static class OrderByComparator implements Comparator<ChatConversationBean> {
        @Override
        public int compare(ChatConversationBean p1, ChatConversationBean p2) {
            if (p1.top == p2.top) {
                if (p1.getOrderByTime() == p2.getOrderByTime()) {
                    return 0;
                }
                return p1.getOrderByTime() > p2.getOrderByTime() ? -1 : 1;
            }
            // Equal tops have already returned above, so this is reached only with unequal tops
            // and effectively tests p1.top > p2.top.
            return p1.top >= p2.top ? -1 : 1;
        }
    }

    public class ConversationItemView extends BaseViewHolder<ChatConversationBean> {
        /**
         * Returned by getItemViewType for one-to-one rows; it must stay below VIEW_TYPE_MAX.
         */
        private static final int VIEW_TYPE = 1;

        /**
         * These field initializers run right after the BaseViewHolder constructor returns and
         * before the constructor body below.
         */
        View layoutContent = (View) findViewById(R.id.newchat_layout_listitem_conversation_root);
        RoundedImageView imgViewUserAvatar = (RoundedImageView) findViewById(R.id.newchat_roundedImageView_listitem_conversation_user_avatar);
        ChatRedPointView redPointView = (ChatRedPointView) findViewById(R.id.newchat_redPointView_listitem_conversation);
        TextView txtViewUserName = (TextView) findViewById(R.id.newchat_txtView_listitem_conversation_username);
        TextView txtViewLastTime = (TextView) findViewById(R.id.newchat_txtView_listitem_conversation_lasttime);
        TextView txtViewStatus = (TextView) findViewById(R.id.newchat_txtView_listitem_conversation_status);
        ImageView imgViewStatus = (ImageView) findViewById(R.id.newchat_imgView_listitem_conversation_status);
        EmojiTextViewNoClip emojiView = (EmojiTextViewNoClip) findViewById(R.id.newchat_emojiView_listitem_conversation);
        View viewDivider = (View) findViewById(R.id.newchat_view_listitem_conversation_divider);

        public ConversationItemView(View itemView) {
            super(itemView);
            // The adapter's onTouch returns false, so clicks and long clicks on the row still
            // reach the list.
            layoutContent.setOnTouchListener(ConversationListAdapter.this);
        }

        @Override
        public void onRefreshView(ChatConversationBean data) {
            if (data == null) {
                return;
            }
            // Looks up name and avatar in the cache by joinIds; a miss shows the default user name
            // and passes a null avatar.
            ChatUserBean chatUserBean = mUserDataManager.getUserDataFromCache(data.joinIds);
            txtViewUserName.setText(chatUserBean == null ? mContext.getString(R.string.newchat_default_username) : chatUserBean.userName);
            // Resets the avatar unless the view has a plain tag and its list-data tag, set at the
            // end of this method, already holds this same bean.
            if (imgViewUserAvatar.getTag() == null || !imgViewUserAvatar.getTag(R.id.newchat_tag_list_data).equals(data)) {
                ImageModel.setUserAvatar(imgViewUserAvatar,
                        chatUserBean == null ? null : chatUserBean.avatar);
            }
            txtViewLastTime.setText(data.getShowTime());
            // Red preview text only when isShowRed holds and the status is not 0; every other case
            // uses gray.
            if (data.isShowRed()) {
                if (data.getShowMsgStatus() == 0) {
                    ColorModel.setGray3DoubleClickable(emojiView);
                } else {
                    ColorModel.setRed1Double(emojiView);
                }
            } else {
                ColorModel.setGray3DoubleClickable(emojiView);
            }
            // Hides the divider under the last row; INVISIBLE keeps its space, so row height stays
            // the same.
            viewDivider.setVisibility(indexOfDataList(data) == getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
            emojiView.setText(data.getShowMsg());
            emojiView.setVisibility(View.VISIBLE);
            redPointView.setShowCount(data.noread);
            imgViewUserAvatar.setTag(R.id.newchat_tag_list_data, data);
            // 0:草稿 2:发送中 3:发送失败
            switch (data.getShowMsgStatus()) {
                case 0:
                    txtViewStatus.setVisibility(View.VISIBLE);
                    imgViewStatus.setVisibility(View.GONE);
                    break;
                case 2:
                    imgViewStatus.setBackgroundDrawable(DrawableModel.getSending());
                    txtViewStatus.setVisibility(View.GONE);
                    imgViewStatus.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    imgViewStatus.setBackgroundDrawable(DrawableModel.getSendFailSmall());
                    txtViewStatus.setVisibility(View.GONE);
                    imgViewStatus.setVisibility(View.VISIBLE);
                    break;
                // Any other status preloads the fail icon, but shows it only when isShowFail is
                // true.
                default:
                    imgViewStatus.setBackgroundDrawable(DrawableModel.getSendFailSmall());
                    txtViewStatus.setVisibility(View.GONE);
                    imgViewStatus.setVisibility(data.isShowFail() ? View.VISIBLE : View.GONE);
                    break;
            }
        }
    }

    public class ConversationGroupItemView extends BaseViewHolder<ChatConversationBean> {
        private static final int VIEW_TYPE = 2;

        View layoutContent = (View) findViewById(R.id.newchat_layout_listitem_conversation_root);
        AvatarCacheLayout imgViewUserAvatar = (AvatarCacheLayout) findViewById(R.id.newchat_roundedImageView_listitem_conversation_user_avatar);
        ChatRedPointView redPointView = (ChatRedPointView) findViewById(R.id.newchat_redPointView_listitem_conversation);
        TextView txtViewUserName = (TextView) findViewById(R.id.newchat_txtView_listitem_conversation_username);
        TextView txtViewLastTime = (TextView) findViewById(R.id.newchat_txtView_listitem_conversation_lasttime);
        TextView txtViewStatus = (TextView) findViewById(R.id.newchat_txtView_listitem_conversation_status);
        ImageView imgViewStatus = (ImageView) findViewById(R.id.newchat_imgView_listitem_conversation_status);
        EmojiTextViewNoClip emojiView = (EmojiTextViewNoClip) findViewById(R.id.newchat_emojiView_listitem_conversation);
        View viewDivider = (View) findViewById(R.id.newchat_view_listitem_conversation_group_divider);

        public ConversationGroupItemView(View itemView) {
            super(itemView);
            layoutContent.setOnTouchListener(ConversationListAdapter.this);
        }

        @Override
        public void onRefreshView(ChatConversationBean data) {
            if (data == null) {
                return;
            }
            txtViewUserName.setText(data.getGroupName());
            // 群头像最多显示5个成员
            int show = Math.min(data.groupUserIds.size(), 5);
            // At least one slot is shown, so that index 0 exists for the dismissed-group image.
            imgViewUserAvatar.setShowItem(show >= 1 ? show : 1);
            if (show == 0) {
                // The light image is used under the default skin; any other skin gets the night
                // image.
                if (Global.skin == ThemeUtility.Theme_Default) {
                    imgViewUserAvatar.getItemImageView(0).setImageResource(R.drawable.ic_group_dismiss_light);
                } else {
                    imgViewUserAvatar.getItemImageView(0).setImageResource(R.drawable.ic_group_dismiss_night);
                }
            } else {
                for (int i = 0; i < show; i++) {
                    ChatUserBean chatUserBean = mUserDataManager.getUserDataFromCache(data.groupUserIds.get(i));
                    // A member missing from the cache gets the default avatar through ImageModel.
                    if (chatUserBean == null) {
                        ImageModel.setUserAvatar(imgViewUserAvatar.getItemImageView(i), null);
                    } else if (imgViewUserAvatar.getItemImageView(i).getTag(GlideUtils.getImageViewTagId()) == null || !chatUserBean.avatar.equals(imgViewUserAvatar.getItemImageView(i).getTag(R.id.newchat_tag_list_data))) {
                        // A null or empty avatar becomes an empty-string model; the error drawable
                        // is the default avatar.
                        Glide.with((Context) mContext).asBitmap().load(TextUtils.isEmpty(chatUserBean.avatar) ? "" : chatUserBean.avatar)
                                .error(DrawableModel.getDefaultAvatar(mContext))
                                .diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(imgViewUserAvatar.getItemImageView(i));
                        // Remembers the loaded URL for the skip check on the next bind.
                        imgViewUserAvatar.getItemImageView(i).setTag(R.id.newchat_tag_list_data, chatUserBean.avatar);
                    }
                }
            }
            txtViewLastTime.setText(data.getShowTime());
            if (data.isShowRed()) {
                if (data.getShowMsgStatus() == 0) {
                    ColorModel.setGray3DoubleClickable(emojiView);
                } else {
                    ColorModel.setRed1Double(emojiView);
                }
            } else {
                ColorModel.setGray3DoubleClickable(emojiView);
            }
            viewDivider.setVisibility(indexOfDataList(data) == getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
            // The group preview is parsed as HTML and always drawn at 13 text size.
            emojiView.setText(Html.fromHtml(data.getShowMsg()));
            emojiView.setTextSize(13.0f);
            emojiView.setVisibility(View.VISIBLE);
            // The unread count is shown only when isShowCount holds; otherwise the badge is given
            // 0.
            redPointView.setShowCount(data.isShowCount() ? data.noread : 0);
            // 0:草稿 2:发送中 3:发送失败 10:有人@我
            switch (data.getShowMsgStatus()) {
                // Cases 0 and 10 share txtViewStatus, so each case that shows it sets its own
                // text.
                case 0:
                    txtViewStatus.setVisibility(View.VISIBLE);
                    txtViewStatus.setText(mContext.getString(R.string.newchat_draft));
                    imgViewStatus.setVisibility(View.GONE);
                    break;
                case 2:
                    imgViewStatus.setBackgroundDrawable(DrawableModel.getSending());
                    txtViewStatus.setVisibility(View.GONE);
                    imgViewStatus.setVisibility(View.VISIBLE);
                    break;
                case 10:
                    txtViewStatus.getPaint().setFakeBoldText(false);
                    txtViewStatus.setVisibility(View.VISIBLE);
                    txtViewStatus.setText("[有人@我]");
                    imgViewStatus.setVisibility(View.GONE);
                    break;
                case 3:
                    imgViewStatus.setBackgroundDrawable(DrawableModel.getSendFailSmall());
                    txtViewStatus.setVisibility(View.GONE);
                    imgViewStatus.setVisibility(View.VISIBLE);
                    break;
                default:
                    imgViewStatus.setBackgroundDrawable(DrawableModel.getSendFailSmall());
                    txtViewStatus.setVisibility(View.GONE);
                    imgViewStatus.setVisibility(data.isShowFail() ? View.VISIBLE : View.GONE);
                    break;
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN is recorded; raw coordinates are screen-relative, so the popup can be
        // placed without knowing the row's position.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchX = event.getRawX();
            lastTouchY = event.getRawY();
        }
        // Returning false leaves the event unconsumed, so the ListView still detects clicks and
        // long presses.
        return false;
    }

    /**
     * Read by the fragment's long-press handler to position the delete popup.
     */
    public float getLastTouchX() {
        return lastTouchX;
    }

    public float getLastTouchY() {
        return lastTouchY;
    }
}
