/*
 * Turns a list of SettingModel entries into ListView rows of two kinds, divider rows and setting
 * rows, chosen per entry by its viewType. getView asks getItemViewType for the kind and reuses or
 * inflates the matching layout, keeping a ButterKnife-bound holder in the view tag. It then
 * reapplies colors and backgrounds and shows or hides the title, right text, arrow and bottom
 * divider from the entry's feature_id and the kind of the following entry. The list is held by
 * reference, so changes made through getData show after the next redraw.
 */
package com.sohu.kan.controllers.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.StateListModel;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.snsbridge.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SettingAdapter extends BaseAdapter {

    public static final int TYPE_GROUP_DIVIDER = 0;
    public static final int TYPE_ITEM = 1;

    public List<SettingModel> userExtend;
    public Context context;

    public SettingAdapter(List<SettingModel> userExtend, Context context) {
        this.userExtend = userExtend;
        this.context = context;
    }

    @SuppressWarnings("rawtypes")
    public List getData() {
        return userExtend;
    }

    @Override
    public int getCount() {
        // A null list is replaced by an empty one, so the count becomes 0 and later indexing sees
        // an empty list instead of null.
        if (userExtend == null) {
            userExtend = new ArrayList<SettingModel>();
        }
        return userExtend.size();
    }

    @Override
    public Object getItem(int i) {
        return userExtend.get(i);
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the last entry report TYPE_GROUP_DIVIDER, and getView relies on this when
        // it looks one row ahead. Example: with three entries, getItemViewType(3) tests 3 <= 2,
        // which is false, so it returns 0.
        return position <= userExtend.size() - 1 ? userExtend.get(position).viewType : TYPE_GROUP_DIVIDER;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct viewType values, TYPE_GROUP_DIVIDER and TYPE_ITEM, so
        // the ListView recycles rows only into views of the same kind.
        return 2;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View rowView = view;
        HomeItemHolder holder;
        HomeItemDividerHolder dividerHolder;

        int type = getItemViewType(i);
        switch (type) {
            case TYPE_GROUP_DIVIDER:
                if (rowView == null) {
                    rowView = LayoutInflater.from(context).inflate(R.layout.my_home_item_divider, viewGroup, false);
                    dividerHolder = new HomeItemDividerHolder(rowView);
                    rowView.setTag(dividerHolder);
                } else {
                    dividerHolder = (HomeItemDividerHolder) rowView.getTag();
                }

                ThemeUtility.setDrawableBackground(dividerHolder.homeItemDividerBg, R.color.Blk_9, R.color.Blk_12_night);

                break;
            case TYPE_ITEM:
                // The tag check also forces inflation when a recycled row carries no holder.
                if (rowView == null || rowView.getTag() == null) {
                    rowView = LayoutInflater.from(context).inflate(R.layout.setting_item, viewGroup, false);
                    holder = new HomeItemHolder(rowView);
                    rowView.setTag(holder);
                } else {
                    holder = (HomeItemHolder) rowView.getTag();
                }

                // Colors and backgrounds are set on every bind, not only at inflation, so reused
                // rows get the current values.
                holder.settingItemTitle.setTextColor(StateListModel.getColorStatelist(context, "Blk_4"));
                holder.settingItemRightText.setTextColor(StateListModel.getColorStatelist(context, "Blk_5"));
                holder.settingItemTitleMiddle.setTextColor(StateListModel.getColorStatelist(context, "Blk_4"));
                holder.settingItemBg.setBackgroundDrawable(ThemeUtility.getBackground(R.drawable.home_title_click_light, R.drawable.home_title_click_night));

                ThemeUtility.setDrawableBackground(holder.settingItemDivider, R.color.Blk_9, R.color.Blk_9_night);

                SettingModel item = userExtend.get(i);

                // Right text appears only for the clean-cache entry and only when it is non-empty.
                // Every other row hides it, which also hides stale text on a reused row.
                if (!StringUtils.isEmpty(item.rightText) && item.feature_id == SettingModel.SETTING_CLEAN_CACHE) {
                    ViewUtils.show(holder.settingItemRightText);
                    holder.settingItemRightText.setText(item.rightText);

                } else {
                    ViewUtils.dismiss(holder.settingItemRightText);
                }

                if (item.feature_id == SettingModel.SETTING_QUIT || item.feature_id == SettingModel.SETTING_CLEAN_CACHE) {
                    ViewUtils.dismiss(holder.ivSettingItemArrow);
                } else {
                    ViewUtils.show(holder.ivSettingItemArrow);
                }
                // An empty title leaves both title views as they were, so a reused row keeps its
                // previous title and visibility. The quit entry puts its title in the middle text
                // view, and every other entry uses the left one.
                if (!StringUtils.isEmpty(item.title)) {
                    if (item.feature_id != SettingModel.SETTING_QUIT) {
                        ViewUtils.dismiss(holder.settingItemTitleMiddle);
                        ViewUtils.show(holder.settingItemTitle);
                        holder.settingItemTitle.setText(item.title);
                    } else {
                        ViewUtils.dismiss(holder.settingItemTitle);
                        ViewUtils.show(holder.settingItemTitleMiddle);
                        holder.settingItemTitleMiddle.setText(item.title);
                    }
                }

                // The bottom divider shows only when the next row is also a setting row. Example
                // with [item, item, divider, item]: row 0 sees type 1 next and shows it, row 1
                // sees 0 next and hides it, and row 3 is last and hides it.
                if (getItemViewType(i) == getItemViewType(i + 1) && i != getCount() - 1) {
                    ViewUtils.show(holder.settingItemDivider);
                } else {
                    ViewUtils.dismiss(holder.settingItemDivider);
                }
                break;
        }

        return rowView;
    }

    static class HomeItemHolder {
        @BindView(R.id.setting_item_title)
        TextView settingItemTitle;

        @BindView(R.id.iv_setting_item_arrow)
        ImageView ivSettingItemArrow;

        @BindView(R.id.setting_item_divider)
        View settingItemDivider;
        @BindView(R.id.setting_item_bg)
        LinearLayout settingItemBg;
        @BindView(R.id.setting_item_title_middle)
        TextView settingItemTitleMiddle;
        @BindView(R.id.setting_item_right_text)
        TextView settingItemRightText;

        HomeItemHolder(View view) {

            // Bind reaches SettingAdapter$HomeItemHolder_ViewBinding, which fills every annotated
            // field from this row.
            ButterKnife.bind(this,view);
        }
    }

    static class HomeItemDividerHolder {

        @BindView(R.id.home_item_divider_bg)
        LinearLayout homeItemDividerBg;

        HomeItemDividerHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


}
