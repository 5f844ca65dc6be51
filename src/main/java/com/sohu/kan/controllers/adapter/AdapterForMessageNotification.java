/*
 * Binds notification messages to rows showing an avatar, a user name, a relative time, a
 * type-dependent content line and a detail column. Care messages show a fixed string and hide the
 * detail. Other types build the detail from the message's linkContent chain and cache it on the
 * bean in showDetail, so it is built once per message while the result is non-empty. Tapping the
 * avatar or the name opens that user's profile.
 */
package com.sohu.kan.controllers.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.MessageBean;
import com.sohu.kan.bussinessmodels.common.beans.ViewHolders;
import com.sohu.kan.bussinessmodels.common.beans.modle.feedmode.FeedLine;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ColorModel;
import com.sohu.kan.bussinessmodels.models.FeedModel;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.utils.view.ClickUtils;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.snsbridge.StringUtils;

import java.util.List;

public class AdapterForMessageNotification extends AdapterItemOnly {

    public AdapterForMessageNotification(Context mContext) {
        super(mContext, 0);
    }

    @Override
    public View getView(int posInSub, View v, ViewGroup parent) {
        return getItemView(posInSub, v, parent);
    }

    public View getItemView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder = null;
        // A row without a tag is inflated fresh, and its child views are cached in an
        // ItemViewHolder stored as the tag. Later binds read the holder back instead of searching
        // the views again.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ItemViewHolder();
            convertView = mInflater.inflate(R.layout.message_notification_item, null);
            holder.layout = convertView;
            holder.avatar = (RoundedImageView) convertView.findViewById(R.id.message_item_avatar);

            holder.tvUserName = (TextView) convertView.findViewById(R.id.tv_username);
            holder.tvCreateTime = (TextView) convertView.findViewById(R.id.tv_create_time);
            holder.tvContent = (TextView) convertView.findViewById(R.id.message_content);
            holder.tvDetail = (TextView) convertView.findViewById(R.id.tv_right_column);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        // The position indexes getDataList directly and the item is cast to MessageBean, so the
        // list must hold only MessageBean entries.
        final MessageBean snsMessage = (MessageBean) getDataList().get(position);
        setAvatar(holder.avatar, snsMessage);
        setUserName(holder.tvUserName, snsMessage);
        setTime(holder.tvCreateTime, snsMessage);
        setContent(holder.tvContent, snsMessage);
        setDetail(holder.tvDetail, snsMessage);
        ClickUtils.setAll(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到用户主页
                ActivityModel.toProfileActivity(mContext, snsMessage.userId, snsMessage.userName, snsMessage.avatar, SnsBiPages.Other);
            }
        }, holder.avatar, holder.tvUserName);
        return convertView;
    }

    private void setTime(TextView tv, MessageBean snsMessage) {
        if (!StringUtils.isEmpty(snsMessage.createTime)) {
            tv.setText(FeedModel.getShowTime(snsMessage.createTime));
        } else {
            tv.setText("");
        }
    }

    private void setAvatar(RoundedImageView view, MessageBean snsMessage) {
        //设置头像
        GlideUtils.setPortraitBmp(snsMessage.avatar, view);
    }

    private void setContent(TextView tv, MessageBean snsMessage) {
        // Care uses a fixed string resource in the lighter gray. Tweet uses its content, or an
        // empty-description resource, in the darker gray. Any other type falls back to the
        // placeholder text.
        if (snsMessage.getType() == MessageBean.FeedType.Care) {
            tv.setText(mContext.getString(R.string.activity_message_care));
            ColorModel.setGray3Double(mContext, tv);
        } else if (snsMessage.getType() == MessageBean.FeedType.Tweet) {
            tv.setText(StringUtils.isNotEmpty(snsMessage.content) ?
                    snsMessage.content : mContext.getString(R.string.activity_message_content_empty_description));
            ColorModel.setGray1Double(mContext, tv);
        } else {
            tv.setText("暂无简介");
            ColorModel.setGray3Double(mContext, tv);
        }
    }

    private void setDetail(TextView tv, MessageBean feed) {
        if (feed.getType() == MessageBean.FeedType.Care) {
            tv.setVisibility(View.GONE);
        } else {
            try {
                // The detail is built only when showDetail is empty; a stored value is reused on
                // later binds of the same bean.
                if (StringUtils.isEmpty(feed.showDetail)) {
                    boolean process = true;

                    List<FeedLine> list = feed.linkContent;
                    StringBuilder sb = new StringBuilder();

                    // Each link is prefixed with //, and every link after the first also with
                    // @userName:. The loop stops once the text passes 50 characters, so the last
                    // link appended can push it past 50. For links ("a") then ("u","b"), the
                    // builder holds //a//@u:b and cutting the first two characters gives a//@u:b.
                    for (int i = 0; i < list.size() && process; i++) {
                        sb.append("//");
                        FeedLine linkContent = list.get(i);
                        sb.append((i > 0 ? "@" + linkContent.userName + ":" : "") + linkContent.content);
                        if (sb.length() > 50) {
                            process = false;
                        }
                    }
                    // A builder of two characters or fewer holds only the leading // or nothing at
                    // all, so the stored result is empty.
                    feed.showDetail = sb.length() > 2 ? sb.substring(2) : "";
                }
            } catch (Exception e) {
            }
            // If building threw, showDetail is left as it was, and the placeholder text is shown
            // when it is empty.
            tv.setText(StringUtils.isNotEmpty(feed.showDetail) ? feed.showDetail : "暂无简介");
            tv.setVisibility(View.VISIBLE);
        }
    }

    private void setUserName(TextView tv, MessageBean snsMessage) {
        tv.setText(snsMessage.userName);
    }
 
    private static class ItemViewHolder extends ViewHolders.Basic {

        public RoundedImageView avatar;
        public TextView tvUserName;
        public TextView tvCreateTime;
        public TextView tvContent;
        public TextView tvDetail;

    }

}
