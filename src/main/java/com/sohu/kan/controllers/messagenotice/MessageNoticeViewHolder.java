package com.sohu.kan.controllers.messagenotice;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ViewHolders;
import com.sohu.kan.bussinessmodels.models.DrawableModel;
import com.sohu.kan.bussinessmodels.models.FeedContentModel;
import com.sohu.kan.bussinessmodels.models.FeedModel;
import com.sohu.kan.bussinessmodels.models.StateListModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.utils.text.SpannableStringUtils;
import com.sohu.kan.common.view.CeilImageView;
import com.sohu.kan.common.view.emotion.EmojiTextView;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.snsbridge.StringUtils;

/**
 * One row of the message notice list. It builds its own layout and binds one MessageNoticeBean at
 * a time, so every bind has to reset whatever an earlier row may have set.
 */
public class MessageNoticeViewHolder extends ViewHolders.Basic {

    private Context mContext;
    public RelativeLayout llLeft;
    public View llTitle;
    public EmojiTextView tvUserName, etvTitleInOneLine;
    public ImageView ivRelation;
    public EmojiTextView etvContent;
    public TextView tvContentDeleted;//内容被删除
    public TextView tvTimestamp;

    public RelativeLayout rlRight;
    public RelativeLayout rlRightImage;
    public CeilImageView ivRightImage;//右边图片
    public ImageView ivVideoIcon;
    public RelativeLayout rlRightText;
    public TextView etvTextRight;

    private MessageNoticeBean mData;

    public MessageNoticeViewHolder(Context context) {
        mContext = context;

        layout = LayoutInflater.from(mContext).inflate(R.layout.message_item_new, null);

        findViews();

        applyTheme();
    }

    public MessageNoticeViewHolder findViews() {
        llLeft = (RelativeLayout) layout.findViewById(R.id.ll_left);
        llTitle = layout.findViewById(R.id.ll_title);
        tvUserName = (EmojiTextView) layout.findViewById(R.id.tv_user_name);
        ivRelation = (ImageView) layout.findViewById(R.id.iv_relation);
        etvTitleInOneLine = (EmojiTextView) layout.findViewById(R.id.etv_title_in_one_line);
        etvContent = (EmojiTextView) layout.findViewById(R.id.etv_content);
        tvContentDeleted = (TextView) layout.findViewById(R.id.tv_content_deleted);
        tvTimestamp = (TextView) layout.findViewById(R.id.tv_timestamp);


        rlRight = (RelativeLayout) layout.findViewById(R.id.rl_right);
        //right image view
        rlRightImage = (RelativeLayout) layout.findViewById(R.id.rl_right_image);
        ivRightImage = (CeilImageView) layout.findViewById(R.id.iv_image);
        ivVideoIcon = (ImageView) layout.findViewById(R.id.iv_video_icon);
        //right text view
        rlRightText = (RelativeLayout) layout.findViewById(R.id.rl_right_text);
        etvTextRight = (TextView) layout.findViewById(R.id.etv_text_right);

        // Lets the list adapter get this holder back from a recycled row view.
        layout.setTag(this);
        return this;
    }

    /**
     * Call this before setViews; setViews does nothing while no bean is set.
     */
    public MessageNoticeViewHolder setMessageCenterBean(MessageNoticeBean data) {
        mData = data;
        return this;
    }

    public MessageNoticeViewHolder setViews(final int position) {
        // With no bean, the row keeps whatever an earlier bind left in it.
        if (mData == null) {
            return this;
        }

        setSeparate(position);
        setTitleLine();
        setContent();
        setRight();
        setTimeStamp();

        return this;
    }


    /**
     * Colors are picked once, at construction, for the current day or night theme.
     */
    private void applyTheme() {
        ThemeUtility.setTextViewColor(tvUserName, R.color.Blk_5, R.color.Blk_5_night);
        ThemeUtility.setTextViewColor(etvTitleInOneLine, R.color.Blk_5, R.color.Blk_5_night);
        ThemeUtility.setTextViewColor(tvContentDeleted, R.color.Blk_5, R.color.Blk_5_night);
        ThemeUtility.setTextViewColor(etvContent, R.color.Blk_4, R.color.Blk_4_night);
    }

    private void setTitleLine() {
        // A repost of a comment and every non-repost message use the name line (llTitle). A plain
        // repost uses the single line that lists the reposting users.
        if (mData.isRepost()) {//转发
            if (mData.isRepostComment()) {
                llTitle.setVisibility(View.VISIBLE);
                etvTitleInOneLine.setVisibility(View.GONE);
                String name = mContext.getString(R.string.newchat_default_username);
                if (mData.userInfo != null && mData.userInfo.userName != null) {
                    name = mData.userInfo.userName;
                }
                setNameText(tvUserName, name);
                // A non-empty msgDesc always replaces the built-in wording.
                tvUserName.append(com.sohu.snsbridge.StringUtils.isNotEmpty(mData.msgDesc) ? mData.msgDesc : "转发了我的状态");
            } else {
                llTitle.setVisibility(View.GONE);
                etvTitleInOneLine.setVisibility(View.VISIBLE);
                etvTitleInOneLine.setText(mData.getRepostPureUsers(mContext));
                String msgDesc = com.sohu.snsbridge.StringUtils.isNotEmpty(mData.msgDesc) ? mData.msgDesc : "转发动态";
                // A count is added only for more than three users. With no msgDesc, 5 users give "
                // 等5人转发动态" and 3 users give " 转发动态".
                String s = CollectionUtils.size(mData.userList) > 3 ? "等" + CollectionUtils.size(mData.userList) + "人" + msgDesc : msgDesc;
                etvTitleInOneLine.append(" " + s);
            }

        } else {
            llTitle.setVisibility(View.VISIBLE);
            etvTitleInOneLine.setVisibility(View.GONE);
            String name = mContext.getString(R.string.newchat_default_username);
            if (mData.userInfo != null && mData.userInfo.userName != null) {
                name = mData.userInfo.userName;
            }
            if (mData.isAT()) {//@我
                setNameText(tvUserName, name);
                tvUserName.append(com.sohu.snsbridge.StringUtils.isNotEmpty(mData.msgDesc) ? mData.msgDesc : "在评论中@了我");
            }
            // setNameText resets the text, so when a bean is both an @ and a comment, the comment
            // wording wins.
            if (mData.isComment()) {//评论或者回复
                setNameText(tvUserName, name);
                if (mData.isCommentReplay()) {
                    tvUserName.append(com.sohu.snsbridge.StringUtils.isNotEmpty(mData.msgDesc) ? mData.msgDesc : "回复了我的评论");
                } else {
                    tvUserName.append(com.sohu.snsbridge.StringUtils.isNotEmpty(mData.msgDesc) ? mData.msgDesc : "评论我");
                }
            }


            ivRelation.setVisibility(View.GONE);
        }
    }

    /**
     * The name goes in as a colored span, followed by a space so the appended description stays
     * separate.
     */
    private static void setNameText(TextView tv, String name) {
        SpannableString temp = SpannableStringUtils.getForeColorSpanBlue1Double(tv.getContext(), name);
        tv.setText(temp);
        tv.append(" ");
    }

    private void setTimeStamp() {
        String showTime = FeedModel.getShowTime(mData.timeId);
        tvTimestamp.setText(showTime);
    }

    private void setContent() {
        if (mData.isContentDeleted()) {
            etvContent.setVisibility(View.GONE);

            // msgType 4 or 5, or msgType 1 with a commentId, shows as a deleted comment. Every
            // other deleted case shows as a deleted post.
            if (mData.msgType == 4 || mData.msgType == 5) {//评论已删除
                tvContentDeleted.setVisibility(View.VISIBLE);
                tvContentDeleted.setText(mContext.getResources().getString(R.string.comment_has_deleted));
            } else if (mData.msgType == 1) {
                if (mData.commentId != null) {//评论已删除
                    tvContentDeleted.setVisibility(View.VISIBLE);
                    tvContentDeleted.setText(mContext.getResources().getString(R.string.comment_has_deleted));
                } else {//动态已删除
                    tvContentDeleted.setVisibility(View.VISIBLE);
                    tvContentDeleted.setText(mContext.getResources().getString(R.string.feed_has_deleted));
                }
            } else {//动态已删除
                tvContentDeleted.setVisibility(View.VISIBLE);
                tvContentDeleted.setText(mContext.getResources().getString(R.string.feed_has_deleted));
            }
        } else {
            // Both views start hidden here, so each branch only turns on what it needs in a
            // recycled row.
            etvContent.setVisibility(View.GONE);
            tvContentDeleted.setVisibility(View.GONE);
            if (mData.isRepost()) {//转发
                if (mData.isRepostComment()) {
                    if (StringUtils.isEmpty(mData.content)) {
                        etvContent.setVisibility(View.GONE);
                        tvContentDeleted.setVisibility(View.GONE);
                    } else {
                        etvContent.setVisibility(View.VISIBLE);
                        StringBuilder temp = FeedContentModel.getContent(mData.content, mData.atUsers);
                        // If getContent returns an empty result, the raw content text is shown
                        // instead.
                        etvContent.setText(mData.getShowText(temp.length() == 0 ? mData.content : temp.toString()));
                    }
                } else {
                    etvContent.setVisibility(View.GONE);
                    tvContentDeleted.setVisibility(View.GONE);
                }
            } else if (mData.isAT()) {//@我
                if (!TextUtils.isEmpty(mData.content)) {
                    etvContent.setVisibility(View.VISIBLE);
                    etvContent.setText(mData.getAtUserListContent().toString());
                } else {
                    if (mData.hasTopic()) {
                        etvContent.setVisibility(View.VISIBLE);
                        etvContent.setText(mData.getAtUserListContent().toString());
                    } else {
                        etvContent.setVisibility(View.GONE);
                        etvContent.setText("");
                    }
                }
            } else if (mData.isComment()) {//评论或回复
                etvContent.setVisibility(View.VISIBLE);
                StringBuilder temp = FeedContentModel.getContent(mData.comment, mData.atUsers);
                if (mData.isCommentReplay()) {
                    // A reply is shown as "@<own user name>: " followed by the comment. When no
                    // content could be built, only the prefix appears.
                    String preName = "@" + Global.getUserDetail().userName + ": ";
                    if (temp == null) {
                        etvContent.setText(preName);
                    } else {
                        etvContent.setText(preName + mData.getShowText(temp.length() == 0 ? mData.comment : temp.toString()));
                    }
                } else {
                    if (temp == null) {
                        etvContent.setText("");
                    } else {
                        etvContent.setText(mData.getShowText(temp.length() == 0 ? mData.comment : temp.toString()));
                    }
                }
            }
        }
    }


    private void setRight() {
        // Without a displayFeed, both right side views are hidden.
        if (mData.displayFeed == null) {
            rlRightText.setVisibility(View.GONE);
            rlRightImage.setVisibility(View.GONE);
        } else {
            if (mData.displayFeed.isShowText()) {
                rlRightText.setVisibility(View.VISIBLE);
                rlRightImage.setVisibility(View.GONE);
                // If building the text throws any exception, the raw titleContent is shown
                // instead.
                try {
                    // Clears the framed background the diary branch may have left on this recycled
                    // row. The diary style also centers the text, so gravity is reset here.
                    rlRightText.setBackgroundDrawable(null);
                    etvTextRight.setGravity(Gravity.NO_GRAVITY);
                    StringBuilder sb = FeedContentModel.getContent(mData.displayFeed.titleContent, mData.displayFeed.at);
                    etvTextRight.setText(sb.toString());
                } catch (Exception e) {
                    etvTextRight.setText(mData.displayFeed.titleContent);
                }
            } else if (mData.displayFeed.needShowDiaryUI()) {
                rlRightText.setVisibility(View.VISIBLE);
                rlRightImage.setVisibility(View.GONE);
                try {
                    rlRightText.setBackgroundDrawable(StateListModel.setRectangleBackground(mContext, "white", "Blk_7", 0.5f, 0f, true));
                    StringBuilder sb = FeedContentModel.getContent(mData.displayFeed.titleContent, mData.displayFeed.at);
                    etvTextRight.setGravity(Gravity.CENTER);
                    etvTextRight.setText(sb.toString());
                } catch (Exception e) {
                    etvTextRight.setText(mData.displayFeed.titleContent);
                }
            } else {
                rlRightText.setVisibility(View.GONE);
                // The link icon is shown first and is also passed to the loader as its default
                // image.
                ivRightImage.setImageDrawable(DrawableModel.getDrawable(R.drawable.icon_message_link, R.drawable.icon_message_link_night));
                rlRightImage.setVisibility(View.VISIBLE);
                if (mData.displayFeed.needShowVideoIcon()) {
                    GlideUtils.setImageBmp(mData.displayFeed.getVideoCoverPic(), DrawableModel.getDrawable(R.drawable.icon_message_link, R.drawable.icon_message_link_night), ivRightImage);
                    ivVideoIcon.setBackgroundDrawable(null);
                    ivVideoIcon.setVisibility(View.VISIBLE);

                } else if (mData.displayFeed.needShowLiveIcon()) {
                    GlideUtils.setBmpFromLocalOrNet(mData.displayFeed.getLiveCoverPic(), DrawableModel.getDrawable(R.drawable.icon_message_link, R.drawable.icon_message_link_night), ivRightImage);

                    // Live rows reuse ivVideoIcon, with the live badge set as its background.
                    ThemeUtility.setDrawableBackground(ivVideoIcon, R.drawable.transport_fragment_live_icon_light, R.drawable.transport_fragment_live_icon_night);
                    ivVideoIcon.setVisibility(View.VISIBLE);

                } else {

                    GlideUtils.setImageBmp(mData.displayFeed.getShowImage(), DrawableModel.getDrawable(R.drawable.icon_message_link, R.drawable.icon_message_link_night), ivRightImage);
                    ivVideoIcon.setVisibility(View.GONE);

                }
            }
        }
    }

    public void setSeparate(int pos) {
        // The separator is hidden only above the first row.
        layout.findViewById(R.id.ll_sep).setVisibility(pos == 0 ? View.GONE : View.VISIBLE);
    }
}
