/*
 * Renders a one-time picker of recommended users, with a title row above them, where each row can
 * be ticked or unticked. Ticks are kept as user ids in one shared set, not on the rows. That lets
 * a recycled row redraw its tick state from the set each time it is bound. Every toggle rewrites
 * an external finish label with the running count. It also decides whether the label can be
 * clicked, from how many users are ticked and how many candidates exist.
 */
package com.sohu.kan.controllers.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.UserBriefing;
import com.sohu.kan.bussinessmodels.common.beans.ViewHolders;
import com.sohu.kan.bussinessmodels.models.ColorModel;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.utils.view.ClickUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.kan.views.UserRecommendView;
import com.sohu.snsbridge.StringUtils;

import java.util.HashSet;

public class AdapterForFollowPrestige extends TemplateAdapterTopItemBottom {

    public boolean isToRecommend = false;

    /**
     * User ids currently ticked. The set is keyed by userId, not by row, so ticks survive row
     * recycling, and two rows with the same id share one tick state.
     */
    private HashSet<String> selected = new HashSet<>();

    /**
     * Only the two-argument constructor assigns this. The click handler built in setRelation
     * writes to it on every toggle.
     */
    private TextView tvFinish;

    private Context mContext;

    public AdapterForFollowPrestige(Context context) {
        super(context, 0);
        mContext = context;
    }

    public AdapterForFollowPrestige(Context context, TextView finish_tv) {
        super(context, 0);
        mContext = context;
        tvFinish = finish_tv;
    }

    /**
     * Returns the live set itself, not a copy, so callers see later toggles, and anything they
     * remove changes the icons on the next bind.
     */
    public HashSet<String> getUserSelected() {
        return selected;
    }

    @Override
    public int getBottomSize() {
        return 0;
    }

    @Override
    public int getTopSize() {
        // One title row sits above the items whenever any item exists. An empty list gets no
        // header at all.
        return getItemSize() == 0 ? 0 : 1;
    }

    @Override
    public int getCount() {
        // Bottom size is 0, so the count is header plus items. For example, 7 users give 1 + 7 + 0
        // = 8 rows.
        return getTopSize() + getItemSize() + getBottomSize();
    }

    @Override
    public View getTopView(int posInSub, View convertView, ViewGroup parent, Object subData) {
        TitleViewHolder holder;
        // A recycled view without a tag is treated like no view at all, and a fresh title row is
        // inflated.
        if (convertView == null || convertView.getTag() == null) {
            holder = new TitleViewHolder();
            convertView = mInflater.inflate(R.layout.lv_item_sub_list_title_for_set_up_relation, null);

            holder.layout = convertView;
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);

            holder.layout.setTag(holder);
            convertView.setTag(holder);
        } else {
            holder = (TitleViewHolder) convertView.getTag();
        }
        return convertView;
    }

    @Override
    public View getItemView(final int posInSub, int positionInList, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        // The holder inflates its own row and tags its layout, so a later convertView for that row
        // comes back through the else branch.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ItemViewHolder(mContext);
            holder.findHolderViews();
            holder.layout.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        // posInSub is the position inside the item section, so the header row does not shift the
        // lookup.
        final UserBriefing user = (UserBriefing) getItem(posInSub);

        setAvatar(holder.userAvatar, user);
        setDescription(holder.userDescription, user);
        setUsername(holder.userName, user);
        setRelation(holder, user);
        setReason(holder, user);

        return holder.layout;
    }

    @Override
    public View getBottomView(int posInSub, View convertView, ViewGroup parent, Object snap) {
        AllLoadedViewHolder holder;
        if (convertView == null || convertView.getTag() == null) {
            holder = new AllLoadedViewHolder();
            holder.layout = mInflater.inflate(R.layout.lv_item_sub_list_footer, null);
            holder.tvContent = (TextView) holder.findView(R.id.tv_text);

            holder.layout.setTag(holder);
        } else {
            holder = (AllLoadedViewHolder) convertView.getTag();
        }
        // The text is set on every bind, not only when the footer is inflated.
        holder.tvContent.setText(R.string.tip_all_loaded_sns);
        return holder.layout;
    }

    private void setAvatar(RoundedImageView imageView, UserBriefing user) {
        GlideUtils.setPortraitBmp(user.avatar, imageView);
    }

    private void setReason(ItemViewHolder holder, UserBriefing user) {
        // An empty or missing reason falls back to the default recommendation string resource.
        if (!StringUtils.isEmpty(user.reason)) {
            holder.tvWhy.setText(user.reason);
        } else {
            holder.tvWhy.setText(R.string.default_recommend_reason_sns);
        }
    }

    private void setDescription(TextView textView, UserBriefing user) {
        if (!StringUtils.isEmpty(user.description)) {
            textView.setText(user.description);
        } else {
            textView.setText("暂无简介");
        }
    }

    private void setUsername(TextView textView, UserBriefing user) {
        // Users without a name show the generic app-user string instead of a blank.
        if (StringUtils.isEmpty(user.userName)) {
            textView.setText(R.string.sohu_news_app_user_sns);
        } else {
            textView.setText(user.userName);
        }
    }

    /**
     * Draws the ticked or unticked circle from the light and night drawable pairs, then installs a
     * listener that flips membership in selected. The listener redraws the icon and refreshes the
     * finish label.
     */
    private void setRelation(ItemViewHolder holder, final UserBriefing user) {
        if (selected.contains(user.userId)) {
            Drawable drawable = ThemeUtility.getBackground(R.drawable.sel_related_circle_light, R.drawable.sel_related_circle_night);
            holder.ivRelation.setImageDrawable(drawable);
        } else {
            Drawable drawable = ThemeUtility.getBackground(R.drawable.sel_unrelated_circle_light, R.drawable.sel_unrelated_circle_night);
            holder.ivRelation.setImageDrawable(drawable);
        }

        // The listener is re-created on every bind because it captures this bind's user and
        // holder. A recycled row keeping an older listener would toggle the previously shown user.
        // The same listener is given for both the relation icon and the whole row.
        ClickUtils.setAll(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is changed before the set, and both follow the old membership. Tapping
                // a ticked user shows the empty circle and removes the id.
                if (selected.contains(user.userId)) {
                    Drawable drawable = ThemeUtility.getBackground(R.drawable.sel_unrelated_circle_light, R.drawable.sel_unrelated_circle_night);
                    holder.ivRelation.setImageDrawable(drawable);
                    selected.remove(user.userId);
                } else {
                    Drawable drawable = ThemeUtility.getBackground(R.drawable.sel_related_circle_light, R.drawable.sel_related_circle_night);
                    holder.ivRelation.setImageDrawable(drawable);
                    selected.add(user.userId);
                }
                if (selected != null && selected.size() != 0) {
                    // With 1–4 ticks the label reads, say, "完成 (3)" in gray, and stays enabled but
                    // not clickable. At 5 or more, e.g. "完成 (5)", it turns red and becomes
                    // clickable.
                    if (selected.size() > 0 && selected.size() < 5) {
                        tvFinish.setText("完成 (" + selected.size() + ")");
                        ColorModel.setGray3Double(mContext, tvFinish);
                        tvFinish.setClickable(false);
                        tvFinish.setEnabled(true);
                    } else if (selected.size() >= 5) {
                        tvFinish.setText("完成 (" + selected.size() + ")");
                        ColorModel.setRed1DoubleClickable((TextView) tvFinish);
                        tvFinish.setClickable(true);
                        tvFinish.setEnabled(true);
                    }
                } else {
                    // Zero ticks drop the count from the label entirely.
                    tvFinish.setText("完成");
                    ColorModel.setGray3Double(mContext, tvFinish);
                    tvFinish.setClickable(false);
                    tvFinish.setEnabled(true);
                }

                // With fewer than five candidates, finishing is always allowed
                if (CollectionUtils.size(getListData()) < 5) {
                    // Runs after the threshold branches, so it overrides them. With 3 candidates
                    // and 0 ticks the label reads "完成" yet is red and clickable.
                    tvFinish.setClickable(true);
                    tvFinish.setEnabled(true);
                    ColorModel.setRed1DoubleClickable((TextView) tvFinish);
                }
            }
        }, holder.ivRelation, holder.layout);
    }

    private class AllLoadedViewHolder extends ViewHolders.Basic {

        public TextView tvContent;
    }

    private class TitleViewHolder extends ViewHolders.Basic {

        public TextView tvTitle;
    }

    private class ItemViewHolder extends ViewHolders.Basic {

        public RoundedImageView userAvatar;
        public TextView userName;
        public TextView userDescription;
        public TextView tvWhy;
        public ImageView ivRelation;
        private Context mContext;

        public ItemViewHolder(Context mContext) {
            this.mContext = mContext;
            // The row is inflated without a parent. findHolderViews must run before any view field
            // is read.
            layout = LayoutInflater.from(mContext).inflate(R.layout.layout_follow_prestige_row_item, null);
        }

        public ItemViewHolder findHolderViews() {
            // Avatar, name, description and reason views come out of the UserRecommendView inside
            // the row. The relation icon is looked up on the row directly.
            UserRecommendView layoutUserRecommendInfoView = (UserRecommendView) layout.findViewById(R.id.user_info_view);
            userAvatar = layoutUserRecommendInfoView.userAvatar;
            userName = layoutUserRecommendInfoView.userName;
            userDescription = layoutUserRecommendInfoView.userDescription;
            tvWhy = layoutUserRecommendInfoView.tvWhy;
            ivRelation = (ImageView) layout.findViewById(R.id.iv_relation);
            return this;
        }
    }
}
