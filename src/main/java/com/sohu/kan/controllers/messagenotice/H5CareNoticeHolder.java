/*
 * Binds one message notice of the H5 profile care kind to a row layout. The constructor inflates
 * the layout and caches its child views once. updateUI then fills the name, time, content and
 * avatar from a MessageNoticeBean and applies text colours. updateUI must run before the private
 * setters are used, because they read mData, which it assigns first.
 */
package com.sohu.kan.controllers.messagenotice;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ViewHolders;
import com.sohu.kan.bussinessmodels.models.FeedModel;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.utils.text.SpannableStringUtils;
import com.sohu.kan.common.view.emotion.EmojiTextView;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.imageview.RoundedImageView;

public class H5CareNoticeHolder extends ViewHolders.Basic {
    private EmojiTextView userName;
    private EmojiTextView content;
    private TextView time;
    private RoundedImageView avatar;
    private View divider;
    private MessageNoticeBean mData;
    public Context mContext;
    private int position;

    public H5CareNoticeHolder(Context context) {
        mContext = context;

        // Inflated without a parent, so the adapter returns this layout directly as the row view.
        layout = LayoutInflater.from(mContext).inflate(R.layout.message_item_profile_care, null);
        findViews();
    }

    public void updateUI(MessageNoticeBean data, final int position) {
        mData = data;

        setSeparate(position);
        setNameText(userName, data.userName);
        setShowTime();
        setContent();
        setAvatar();

        applyTheme();
    }

    private void setAvatar() {
        GlideUtils.setImageBmp(mData.avatar, avatar);
    }


    private void setContent() {
        content.setText(mData.getShowText(mData.msgContent));
    }

    private void setNameText(TextView tv, String name) {

        // An empty or null name is replaced with the default user name string before it is styled.
        if (TextUtils.isEmpty(name)) {
            name = mContext.getString(R.string.newchat_default_username);
        }

        SpannableString temp = SpannableStringUtils.getForeColorSpanBlue1Double(tv.getContext(), name);
        tv.setText(temp);
    }

    private void setShowTime() {
        time.setText(FeedModel.getShowTime(mData.timeId));
    }

    /**
     * Runs on every bind, so a recycled row gets these colour resource pairs again each time it is
     * bound.
     */
    private void applyTheme() {
        ThemeUtility.setTextViewColor(userName, R.color.Blk_5, R.color.Blk_5_night);
        ThemeUtility.setTextViewColor(this.content, R.color.Blk_4, R.color.Blk_4_night);
        ThemeUtility.setTextViewColor(time, R.color.Blk_5, R.color.Blk_5_night);
    }


    private void findViews() {
        userName = (EmojiTextView) layout.findViewById(R.id.tv_user_name);
        content = (EmojiTextView) layout.findViewById(R.id.etv_content);
        time = (TextView) layout.findViewById(R.id.tv_timestamp);
        avatar = (RoundedImageView) layout.findViewById(R.id.iv_user_avatar);
        divider = layout.findViewById(R.id.ll_sep);
    }

    /**
     * The divider is hidden for position 0 and shown otherwise, so only rows below the first get a
     * separator.
     */
    public void setSeparate(final int pos) {
        divider.setVisibility(pos == 0 ? View.GONE : View.VISIBLE);
    }
}
