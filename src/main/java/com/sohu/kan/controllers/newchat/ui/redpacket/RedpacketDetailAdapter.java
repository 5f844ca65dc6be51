/*
 * Shows the receivers of one red packet in a RecyclerView, with one row per received entry and an
 * optional footer row after them. setData stores the detail bean and takes its receive list as the
 * rows. For a group packet it also loads the group conversation, so rows can show group nicknames.
 * onCreateViewHolder builds either the footer holder or a themed receiver row, and
 * onBindViewHolder fills each row from the list and the user cache. isMyself and setOnItemClick
 * must be called before binding, so that the current user's row and the leave-message and record
 * buttons work. Avatar clicks are handled by the adapter itself and open the receiver's profile.
 */
package com.sohu.kan.controllers.newchat.ui.redpacket;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.DrawableModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatUserBean;
import com.sohu.kan.controllers.newchat.database.ChatGroupDbUtil;
import com.sohu.kan.controllers.newchat.model.ChatUserDataManager;
import com.sohu.kan.controllers.newchat.util.Arith;
import com.sohu.kan.controllers.newchat.util.TimeFormatUtil;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.snsbridge.StringUtils;

import java.util.List;

public class RedpacketDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * View type for receiver rows; getItemViewType returns it for every position while no footer
     * is set.
     */
    public static final int TYPE_NORMAL = 0;

    /**
     * View type for the single footer row, which takes the last position once a footer view is
     * set.
     */
    public static final int TYPE_FOOTER = 1;

    /**
     * Pattern used to parse each entry's receive_time string before it is turned into display
     * text.
     */
    public static final String FORMAT_TIME_REDPACKET = "yyyy-MM-dd HH:mm:ss.SSS";

    /**
     * Rows to show, taken from the receive list of the bean passed to setData; it stays null until
     * then, so getItemCount reports zero.
     */
    private List<ApiBeans.RedPacketReceivedDetailBean.RedPacketReceivedDetail.Received> mDataList;

    private ApiBeans.RedPacketReceivedDetailBean.RedPacketReceivedDetail mReceivedDetailBean;

    /**
     * View shown after all rows; while it is null no footer row exists, and onCreateViewHolder
     * never builds the footer holder.
     */
    private View mFooterView;

    private Context mContext;
    /**
     * Listener set by setOnItemClick and attached to both the leave-message button and the
     * footer's record link.
     */
    private View.OnClickListener onClickListener;
    /**
     * Id compared with each entry's user_id to find the current user's row; it is set through
     * isMyself.
     */
    private String myUserId;
    /**
     * User looked up by the last avatar click.
     */
    private ChatUserBean receiver;
    /**
     * Group conversation for the packet, looked up only when the info has a group_id; its
     * groupUserNicknames take precedence over cached user names.
     */
    private ChatConversationBean chatConversationBean;


    public RedpacketDetailAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // The footer holder is used only when a footer view exists and the type asks for it; every
        // other case builds a receiver row.
        if (mFooterView != null && viewType == TYPE_FOOTER) {
            holder = new RedpacketBottomViewHolder(mFooterView);
        } else {
            // Inflated against the parent but not attached, because RecyclerView attaches the row
            // itself.
            View convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_redpacket_receive_msg_list_item, parent, false);
            RedpacketDetailViewHolder mHolder = new RedpacketDetailViewHolder(convertView);
            mHolder.bestImg = (ImageView) convertView.findViewById(R.id.redpacket_best_img);
            mHolder.bestText = (TextView) convertView.findViewById(R.id.redpacket_best_text);
            mHolder.leaveMsg = (TextView) convertView.findViewById(R.id.leaveMsgButton);
            mHolder.receiveMsg = (TextView) convertView.findViewById(R.id.redpacket_receive_msg);
            mHolder.receiveNumber = (TextView) convertView.findViewById(R.id.redpacket_receive_number);
            mHolder.yuan = (TextView) convertView.findViewById(R.id.redpacket_yuan);
            mHolder.receiverName = (TextView) convertView.findViewById(R.id.redpacket_receiver_name);
            mHolder.receiveTime = (TextView) convertView.findViewById(R.id.redpacket_receive_time);
            mHolder.receiverAvatar = (RoundedImageView) convertView.findViewById(R.id.redpacket_receiver_avatar);
            // Theme colors are applied once, when the row is created, so a recycled row keeps the
            // skin that was active at creation.
            applyTheme(mHolder);
            holder = mHolder;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mHolder, int position) {
        if (mHolder instanceof RedpacketDetailViewHolder) {
            final RedpacketDetailViewHolder holder = (RedpacketDetailViewHolder) mHolder;
            // A top value of 1 marks the best entry and shows the badge; any other value hides it,
            // so a recycled row never keeps a stale badge.
            if (mDataList.get(position).top == 1) {
                holder.bestImg.setVisibility(View.VISIBLE);
                holder.bestText.setVisibility(View.VISIBLE);
            } else {
                holder.bestImg.setVisibility(View.GONE);
                holder.bestText.setVisibility(View.GONE);
            }
            // A null message hides the message line, while an empty but non-null message still
            // shows it with empty text.
            if (mDataList.get(position).message != null) {
                ViewUtils.show(holder.receiveMsg);
                // The current user's own message is drawn at 0.85 alpha, and other rows are reset
                // to full opacity.
                if (mDataList.get(position).user_id.equals(myUserId)) {
                    holder.receiveMsg.setAlpha(0.85f);
                } else {
                    holder.receiveMsg.setAlpha(1f);
                }
                holder.receiveMsg.setText(mDataList.get(position).message);
            } else {
                holder.receiveMsg.setText(null);
                ViewUtils.dismiss(holder.receiveMsg);
            }
            // receive_time is parsed with FORMAT_TIME_REDPACKET into a timestamp, which
            // TimeFormatUtil then formats into the shown string.
            Long timestamp = TimeFormatUtil.formatTimeStr(FORMAT_TIME_REDPACKET, mDataList.get(position).receive_time);
            String timeString = TimeFormatUtil.formatTimeStrtoRedpacket(timestamp);
            holder.receiveTime.setText(timeString);
            // The amount is converted to float and formatted by Arith.getTwoValidDigitsString.
            String amount = Arith.getTwoValidDigitsString(mDataList.get(position).amount.floatValue());
            holder.receiveNumber.setText(amount);
            // Name and avatar come from the local user cache; on a miss the row falls back to the
            // default avatar and default name.
            ChatUserBean userBean = ChatUserDataManager.getInstance(mContext).getUserDataFromCache(mDataList.get(position).user_id);
            if (userBean != null) {
                // The group nickname is shown when the conversation has one for this user;
                // otherwise the cached user name is used.
                if (chatConversationBean != null && chatConversationBean.groupUserNicknames != null && chatConversationBean.groupUserNicknames.get(userBean.uId) != null) {
                    holder.receiverName.setText(chatConversationBean.groupUserNicknames.get(userBean.uId));
                } else {
                    holder.receiverName.setText(userBean.userName);
                }
                GlideUtils.setPortraitBmp(userBean.avatar, holder.receiverAvatar);
                // The row position is stored on the avatar so onClick can find the entry; on a
                // cache miss the tag and listener are cleared, so the avatar does nothing when
                // tapped.
                holder.receiverAvatar.setTag(R.id.redpacket_receiver_avatar, position);
                holder.receiverAvatar.setOnClickListener(this);
            } else {
                holder.receiverAvatar.setImageDrawable(DrawableModel.getDefaultAvatar());
                holder.receiverAvatar.setTag(R.id.redpacket_receiver_avatar, null);
                holder.receiverAvatar.setOnClickListener(null);
                holder.receiverName.setText(R.string.newchat_default_username);
            }

            // The leave-message button shows only on the current user's row when it has no
            // message; StringUtils.isEmpty treats empty text the same as null here.
            if (mDataList.get(position).user_id.equals(myUserId) && StringUtils.isEmpty(mDataList.get(position).message)) {
                ViewUtils.show(holder.leaveMsg);
                holder.leaveMsg.setOnClickListener(onClickListener);
            } else {
                ViewUtils.dismiss(holder.leaveMsg);
            }
        } else {
            // Any holder that is not a receiver row is the footer, which is bound without reading
            // mDataList.
            RedpacketBottomViewHolder holder = (RedpacketBottomViewHolder) mHolder;
            ThemeUtility.setTextViewColor(holder.toRecord, R.color.Blu_1, R.color.Blu_1_night);
            ThemeUtility.setTextViewColor(holder.tipsRefund, R.color.Blk_5, R.color.Blk_5_night);
            holder.toRecord.setOnClickListener(onClickListener);
        }
    }

    /**
     * Non-default skins dim the best badge to 0.46 alpha, and text colors are picked by
     * ThemeUtility from day and night pairs.
     */
    private void applyTheme(RedpacketDetailViewHolder holder) {
        if (Global.skin != ThemeUtility.Theme_Default) {
            holder.bestImg.setAlpha(0.46f);
            holder.bestText.setAlpha(0.46f);
        }
        ThemeUtility.setTextViewColor(holder.receiverName, R.color.Blk_1, R.color.Blk_1_night);
        ThemeUtility.setTextViewColor(holder.receiveNumber, R.color.Blk_1, R.color.Blk_1_night);
        ThemeUtility.setTextViewColor(holder.yuan, R.color.Blk_1, R.color.Blk_1_night);
        ThemeUtility.setTextViewColor(holder.receiveTime, R.color.Blk_5, R.color.Blk_5_night);
        ThemeUtility.setTextViewColor(holder.leaveMsg, R.color.Blu_1, R.color.Blu_1_night);
        ThemeUtility.setTextViewColor(holder.receiveMsg, R.color.Blk_5, R.color.Blk_5_night);
    }

    /**
     * Needs a non-null bean with non-null info; the group conversation is looked up only when
     * info.group_id is set, and the whole list is then redrawn.
     */
    public void setData(ApiBeans.RedPacketReceivedDetailBean.RedPacketReceivedDetail mReceivedDetailBean) {
        this.mReceivedDetailBean = mReceivedDetailBean;
        this.mDataList = mReceivedDetailBean.receive_list;
        if (mReceivedDetailBean.info.group_id != null) {
            chatConversationBean = ChatGroupDbUtil.getConversationByGroup(mContext, Global.getUserId(), mReceivedDetailBean.info.group_id);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Zero before setData; otherwise one item per entry plus one for the footer, so 5 entries
        // with a footer give 6 items.
        return mDataList != null ? mFooterView == null ? mDataList.size() : mDataList.size() + 1 : 0;
    }

    /**
     * Footer holder; it finds the record link and the refund tip inside the footer view.
     */
    class RedpacketBottomViewHolder extends RecyclerView.ViewHolder {

        private TextView toRecord;
        private TextView tipsRefund;

        public RedpacketBottomViewHolder(View itemView) {
            super(itemView);
            toRecord = (TextView) itemView.findViewById(R.id.textView_toRedpacketRecord);
            tipsRefund = (TextView) itemView.findViewById(R.id.tips_refund);

        }
    }

    /**
     * Receiver row holder; its views are assigned by onCreateViewHolder, not by this constructor.
     */
    class RedpacketDetailViewHolder extends RecyclerView.ViewHolder {
        private ImageView bestImg;
        private TextView bestText;
        private TextView leaveMsg;
        private TextView receiveMsg;
        private TextView receiveNumber;
        private TextView yuan;
        private TextView receiverName;
        private TextView receiveTime;
        private RoundedImageView receiverAvatar;

        public RedpacketDetailViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (mFooterView == null) {
            return TYPE_NORMAL;
        }
        // With a footer, only the last position is the footer: 5 entries give 6 items, and
        // position 5 is the footer.
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }


    public void setOnItemClick(View.OnClickListener clickListener) {
        onClickListener = clickListener;
    }

    /**
     * Notifies an insert at the new last position, which is the footer's position once mFooterView
     * is set.
     */
    public void setmFooterView(View FooterView) {
        mFooterView = FooterView;
        notifyItemInserted(getItemCount() - 1);
    }

    public View getmFooterView() {
        return mFooterView;
    }

    /**
     * Stores the current user's id, which binding uses to spot that user's own row.
     */
    public void isMyself(String myUserId) {
        this.myUserId = myUserId;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.redpacket_receiver_avatar:
                // The tag holds the position set during binding; the user is looked up again from
                // the cache, and a miss opens nothing.
                int tag = (int) view.getTag(R.id.redpacket_receiver_avatar);
                receiver = ChatUserDataManager.getInstance(mContext).getUserDataFromCache(mDataList.get(tag).user_id);
                if (receiver != null) {
                    ActivityModel.toProfileActivity(mContext, receiver.uId, receiver.userName, receiver.avatar, SnsBiPages.Other);
                }
                break;
        }
    }
}
