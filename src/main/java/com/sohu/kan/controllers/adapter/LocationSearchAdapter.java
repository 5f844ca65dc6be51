/*
 * Backs a ListView of place search results that can instead show a single status row. The status
 * field chooses the mode: OK lists the locations with a check mark on the selected index, while
 * any other value makes getCount report one row. getView fills that row with a message, a refresh
 * button or nothing. Each row layout holds both the result views and the error views, and getView
 * toggles between them. Callers set status, selected and the list, directly or through updateData,
 * and then refresh the view.
 */
package com.sohu.kan.controllers.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;

import java.util.ArrayList;
import java.util.List;

public class LocationSearchAdapter extends BaseAdapter {
    /**
     * Values held in status. Only OK lists locations, and each other value yields one status row.
     */
    public static final int OK = 0;
    public static final int SERVICEERROR = 1;
    public static final int UNSUPPORT = 2;
    public static final int NETWORK = 3;
    public static final int EMPTYDATA = 4;
    public static final int NO_TIP_DATA = 5;

    public List<ApiBeans.MapData> locations = new ArrayList<>();
    /**
     * Index of the checked row. At -1 it matches no position, so no check mark is shown.
     */
    public int selected = -1;
    /**
     * An int field defaults to 0, which equals OK.
     */
    public int status;

    private Context mContext;
    private View.OnClickListener onClickListener;

    public LocationSearchAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        if (status != OK) {
            // One row is reported for any non-OK state, even when locations is empty, so the
            // status message has a row to appear in. getItem on that row reads locations and
            // throws if the list is empty.
            return 1;
        } else {
            return locations != null ? locations.size() : 0;
        }
    }

    @Override
    public ApiBeans.MapData getItem(int position) {
        return locations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView =
                  LayoutInflater.from(mContext).inflate(R.layout.item_locations_search, null);
            viewHolder = new ViewHolder();
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name_location);
            viewHolder.tvDetail = (TextView) convertView.findViewById(R.id.tv_detail_location);
            viewHolder.tvError = (TextView) convertView.findViewById(R.id.tv_error);
            viewHolder.buRrfresh = (Button) convertView.findViewById(R.id.layout_net_error_button);
            viewHolder.imgError = (ImageView) convertView.findViewById(R.id.img_error);
            viewHolder.imgSelect = (ImageView) convertView.findViewById(R.id.img_location_selected);
            viewHolder.normalLayout = (RelativeLayout) convertView.findViewById(R.id.normal_layout);
            viewHolder.errorLayout = (LinearLayout) convertView.findViewById(R.id.error_layout);
            viewHolder.divider = convertView.findViewById(R.id.divider);
            convertView.setTag(viewHolder);

            // Theme colors and images are set only when a view is inflated, so reused views keep
            // the theme they were created with.
            ThemeUtility.setTextViewColor(viewHolder.tvName, R.color.Blk_4, R.color.Blk_6_night);
            ThemeUtility.setTextViewColor(viewHolder.tvDetail, R.color.Blk_5, R.color.Blk_5_night);
            ThemeUtility.setColorBackground(viewHolder.divider, R.color.Blk_7, R.color.Blk_7_night);
            ThemeUtility.setImageViewSrc(viewHolder.imgSelect, R.drawable.ic_yellow_hook_light,
                    R.drawable.ic_yellow_hook_night);
            ThemeUtility.setTextViewColor(viewHolder.tvError, R.color.Blk_5, R.color.Blk_5_night);
            ThemeUtility.setImageViewSrc(viewHolder.imgError, R.drawable.sns_empty_icon_light,
                    R.drawable.sns_empty_icon_night);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (status == OK) {
            viewHolder.normalLayout.setVisibility(View.VISIBLE);
            viewHolder.errorLayout.setVisibility(View.GONE);
            viewHolder.buRrfresh.setVisibility(View.GONE);
            ApiBeans.MapData data = locations.get(position);
            viewHolder.tvName.setText(data.caption);
            viewHolder.tvDetail.setText(data.address);
            // Without an address the detail line is hidden and the name gets 10dp of bottom
            // padding in pixels. Otherwise the padding is reset to 0, so a recycled row does not
            // keep it.
            if (TextUtils.isEmpty(data.address)) {
                viewHolder.tvDetail.setVisibility(View.GONE);
                viewHolder.tvName.setPadding(
                      0,
                      0,
                      0,
                      (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, mContext
                            .getResources().getDisplayMetrics()));
            } else {
                viewHolder.tvDetail.setVisibility(View.VISIBLE);
                viewHolder.tvName.setPadding(0, 0, 0, 0);
            }
            if (selected == position) {
                viewHolder.imgSelect.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the check mark's space, so text does not shift between selected
                // and unselected rows.
                viewHolder.imgSelect.setVisibility(View.INVISIBLE);
            }
        } else {
            // Status rows hide the result layout and the refresh button first, and the branches
            // below then fill the message.
            viewHolder.normalLayout.setVisibility(View.GONE);
            viewHolder.errorLayout.setVisibility(View.VISIBLE);
            viewHolder.buRrfresh.setVisibility(View.GONE);
            // SERVICEERROR, UNSUPPORT and EMPTYDATA each set a fixed message, with no button.
            if (status == SERVICEERROR) {
                viewHolder.tvError.setText("\u641c\u7d22\u5931\u8d25\u8bf7\u7a0d\u540e\u91cd\u8bd5");
            } else if (status == UNSUPPORT) {
                viewHolder.tvError.setText("\u975e\u5e38\u62b1\u6b49\uff0c\u60a8\u7684\u5f53\u524d\u4f4d\u7f6e\u6682\u4e0d\u652f\u6301\u4f4d\u7f6e\u670d\u52a1\u3002");
            } else if (status == EMPTYDATA) {
                viewHolder.tvError.setText("\u6682\u65e0\u641c\u7d22\u6570\u636e");
            } else if (status == NO_TIP_DATA) {
                // NO_TIP_DATA hides both layouts, which leaves an empty row.
                viewHolder.normalLayout.setVisibility(View.GONE);
                viewHolder.errorLayout.setVisibility(View.GONE);
            } else {
                // Any other status, NETWORK included, shows a message and the refresh button. The
                // button runs the listener given to setOnItemClick, and a null listener leaves it
                // with no click action.
                viewHolder.tvError.setText("\u6682\u65e0\u7f51\u7edc\u8fde\u63a5");
                viewHolder.buRrfresh.setVisibility(View.VISIBLE);
                viewHolder.buRrfresh.setOnClickListener(onClickListener);
            }
        }

        return convertView;
    }

    /**
     * This listener serves only the refresh button on the status row, not the result rows.
     */
    public void setOnItemClick(View.OnClickListener l) {
        onClickListener = l;
    }

    class ViewHolder {
        TextView tvName;
        TextView tvDetail;
        TextView tvError;
        Button buRrfresh;
        ImageView imgError;
        ImageView imgSelect;
        RelativeLayout normalLayout;
        LinearLayout errorLayout;
        View divider;
    }

    /**
     * isClear true replaces the list and false appends to it. A null list only clears the current
     * one, and only when asked. Nothing here refreshes the view.
     */
    public void updateData(List<ApiBeans.MapData> l, boolean isClear) {
        if (isClear) {
            locations.clear();
        }
        if (l != null) {
            locations.addAll(l);
        }
    }
}
