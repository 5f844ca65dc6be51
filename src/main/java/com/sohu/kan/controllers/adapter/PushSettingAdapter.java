/*
 * Binds a list of PushSetting entries to switch rows, each showing the entry's title and its open
 * flag on a SohuSwitch. Rows are recycled through a ViewHolder kept in the view tag. Each bind
 * attaches a switch listener that reports the row position to an optional callback set through
 * setItemSwitchChangeEvent, and reapplies the day and night colours.
 */
package com.sohu.kan.controllers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.PushSetting;
import com.sohu.kan.common.view.SohuSwitch;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;

import java.util.List;

public class PushSettingAdapter extends BaseAdapter {

    private Context context;
    private List<PushSetting> lists;

    public PushSettingAdapter(Context context, List<PushSetting> lists) {
        this.context = context;
        this.lists = lists;
    }

    /**
     * The callback gets only the row position, not the new checked state, so the receiver must
     * read or update the matching PushSetting itself.
     */
    public interface ItemSwitchChangeEvent {
        void onItemSwitchChangeEvent(int position);
    }

    private ItemSwitchChangeEvent itemSwitchChangeEvent;

    public void setItemSwitchChangeEvent(ItemSwitchChangeEvent itemSwitchChangeEvent) {
        this.itemSwitchChangeEvent = itemSwitchChangeEvent;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getItem and getView are not reached for it.
        return lists != null ? lists.size() : 0;
    }

    @Override
    public PushSetting getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only fresh rows are inflated and searched for child views; recycled rows bring their
        // holder in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_switch, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.sohuSwitch = (SohuSwitch) convertView.findViewById(R.id.sohu_switch);
            viewHolder.divider = convertView.findViewById(R.id.divider);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final PushSetting pushSetting = getItem(position);
        viewHolder.title.setText(pushSetting.title);
        viewHolder.sohuSwitch.setChecked(pushSetting.open, true);
        // A new listener replaces the one left from the row's earlier position, so a recycled
        // switch reports its current position.
        viewHolder.sohuSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (itemSwitchChangeEvent != null) {
                    itemSwitchChangeEvent.onItemSwitchChangeEvent(position);
                }
            }
        });
        // Theme runs on every bind, not only at inflation, so recycled rows pick up a day or night
        // change.
        applyTheme(viewHolder);
        return convertView;
    }

    private void applyTheme(ViewHolder viewHolder) {
        ThemeUtility.setTextViewColor(viewHolder.title, R.color.Blk_4, R.color.Blk_6_night);
        ThemeUtility.setColorBackground(viewHolder.divider, R.color.Blk_7, R.color.Blk_7_night);
        viewHolder.sohuSwitch.applyTheme();
    }

    private class ViewHolder {
        TextView title;
        SohuSwitch sohuSwitch;
        View divider;
    }
}
