/*
 * Backs one tab's RecyclerView of group activities, and the tab type it is built with changes what
 * each row shows. Rows come from an internal list that addAll appends to and clearAll empties, and
 * both redraw the whole list. Each bind loads the cover through Glide into a custom target that
 * sets it as the view background and tints it outside the default theme. It also shows a joined
 * badge on the "all" tab and picks a status icon from activity_status. One shared click handler
 * finds the row through a view tag and passes its H5 URL to the registered listener.
 */
package com.sohu.kan.controllers.newchat.ui.groupui.active;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.sohu.kan.R;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.view.emotion.GifEmojiTextView;
import com.sohu.kan.controllers.newchat.bean.netbean.ChatApiBeans;
import com.sohu.kan.controllers.newchat.util.TimeFormatUtil;
import com.sohu.kan.sns_bi.snsbi.SnsBiGroupAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动adapter
 */

public class GroupActiveAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * It must be set through setOnActiveItemClick before any row is clicked, because onClick calls
     * it directly.
     */
    private OnActiveItemClickListener onActiveItemClickListener;

    public interface OnActiveItemClickListener {
        void onActiveItemClicked(String url);
    }

    private Context mContext;
    /**
     * The rows on screen, changed only by addAll and clearAll.
     */
    private ArrayList<ChatApiBeans.ChatGroupAllActive.GroupActiveBean> activeList = new ArrayList<>();
    /**
     * Applied to cover backgrounds whenever SnsUtil.isThemeDefaultSimple() is false.
     */
    private ColorFilter mMaskNightFilter = new PorterDuffColorFilter(0x80FFFFFF, PorterDuff.Mode.MULTIPLY);
    /**
     * One of the GroupActiveActivity TYPE_ACTIVITIES_* values, which decides the first-row tip and
     * the joined badge.
     */
    private int type;

    public GroupActiveAdapter(Context context, int type) {
        mContext = context;
        activeList.clear();
        this.type = type;
    }

    public void setOnActiveItemClick(OnActiveItemClickListener onActiveItemClick) {
        onActiveItemClickListener = onActiveItemClick;
    }

    @Override
    public void onClick(View v) {
        // Reads the position that onBindViewHolder stored on the row view, so it is the position
        // from the last bind.
        int position = (Integer) v.getTag(R.id.group_active_list_position);
        onActiveItemClickListener.onActiveItemClicked(activeList.get(position).activity_h5_url);
        SnsBiGroupAgent.group_active_to_detail_click(Global.getPid(), activeList.get(position).id);
    }

    @Override
    public int getItemCount() {
        return activeList.size();
    }

    public void addAll(List<ChatApiBeans.ChatGroupAllActive.GroupActiveBean> addList) {
        // Appends rather than replaces, so a reload needs clearAll first to avoid duplicate rows.
        activeList.addAll(addList);
        notifyDataSetChanged();
    }

    public void clearAll() {
        activeList.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_group_activity, null);
        ActivityItemHolder holder = new ActivityItemHolder(convertView);
        holder.tabTips = (TextView) convertView.findViewById(R.id.tv_tab_tips);
        holder.cover = (ImageView) convertView.findViewById(R.id.iv_cover);
        holder.activeType = (ImageView) convertView.findViewById(R.id.iv_type);
        holder.activeName = (TextView) convertView.findViewById(R.id.tv_activity_name);
        holder.activeDetail = (GifEmojiTextView) convertView.findViewById(R.id.tv_activity_detail);
        holder.activeDate = (TextView) convertView.findViewById(R.id.tv_date);
        holder.activeStatus = (ImageView) convertView.findViewById(R.id.iv_status);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder activityHolder, int position) {
        final ActivityItemHolder holder = (ActivityItemHolder) activityHolder;
        final ChatApiBeans.ChatGroupAllActive.GroupActiveBean data = activeList.get(position);
        // Tagging the position lets this adapter serve as the single click listener for every row.
        holder.itemView.setTag(R.id.group_active_list_position, position);
        holder.itemView.setOnClickListener(this);
        //群活动第一个item添加提示
        if (position == 0) {
            // Only the joined and published tabs show a tip above their first row.
            if (type == GroupActiveActivity.TYPE_ACTIVITIES_JOINED) {
                holder.tabTips.setVisibility(View.VISIBLE);
                holder.tabTips.setText(R.string.tips_group_active_joined);
            } else if (type == GroupActiveActivity.TYPE_ACTIVITIES_PUBLISHED) {
                holder.tabTips.setVisibility(View.VISIBLE);
                holder.tabTips.setText(R.string.tips_group_active_published);
            }
        } else {
            holder.tabTips.setVisibility(View.GONE);
        }
        //封面
        if (holder.coverTarget != null) {
            Glide.with(mContext).clear(holder.coverTarget);
        }
        // The cover is set as a background instead of an image, and its tint is chosen by the
        // theme at the moment the load finishes.
        holder.coverTarget = Glide.with(mContext).load(data.cover_url)
                .centerCrop()
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable glideDrawable, Transition<? super Drawable> glideAnimation) {
                        holder.cover.setBackgroundDrawable(glideDrawable);
                        if (SnsUtil.isThemeDefaultSimple()) {
                            holder.cover.getBackground().setColorFilter(null);
                        } else {
                            holder.cover.getBackground().setColorFilter(mMaskNightFilter);
                        }
                    }
                });
        //全部活动 已参与标签
        if (type == 1 && "True".equals(data.is_joined)) {
            holder.activeType.setImageResource(SnsUtil.isThemeDefaultSimple() ? R.drawable.has_participated_light : R.drawable.has_participated_night);
        } else {
            // Clearing the badge stops a recycled row from keeping a previous row's joined mark.
            holder.activeType.setImageDrawable(null);
        }
        holder.activeName.setText(data.name);
        holder.activeDetail.setText(data.introduction);
        // Shows the range as "start ~ end", with both times run through
        // TimeFormatUtil.formatTimeToLocal.
        holder.activeDate.setText(TimeFormatUtil.formatTimeToLocal(data.start_time) + " ~ " + TimeFormatUtil.formatTimeToLocal(data.end_time));

        //活动状态
        int statusRes = 0;
        switch (data.activity_status) {
            case 1:
                statusRes = SnsUtil.isThemeDefaultSimple() ? R.drawable.group_activity_prepared : R.drawable.group_activity_prepared_night;
                break;
            case 2:
                statusRes = SnsUtil.isThemeDefaultSimple() ? R.drawable.group_activity_in_process : R.drawable.group_activity_in_process_night;
                break;
            case 3:
                statusRes = SnsUtil.isThemeDefaultSimple() ? R.drawable.group_activity_finished : R.drawable.group_activity_finished_night;
                break;
        }
        Glide.with(mContext).load(statusRes).into(holder.activeStatus);
    }

    /**
     * onCreateViewHolder fills these fields once per view, and coverTarget keeps the last cover
     * request so the next bind can cancel it.
     */
    class ActivityItemHolder extends RecyclerView.ViewHolder {
        private TextView tabTips;
        private ImageView cover;
        private ImageView activeType;
        private TextView activeName;
        private GifEmojiTextView activeDetail;
        private TextView activeDate;
        private ImageView activeStatus;
        private SimpleTarget<Drawable> coverTarget;

        public ActivityItemHolder(View itemView) {
            super(itemView);
        }
    }
}
