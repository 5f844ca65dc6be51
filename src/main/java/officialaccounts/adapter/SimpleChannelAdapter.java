/*
 * Shows a list of ChannelBean rows for SelectChannelActivity, where mType (0, 1 or 2) decides both
 * the row background and which activity callback a tap fires. getView inflates a row or reuses a
 * recycled one through ViewHolder. It then binds the name and selection marker in updateUI and
 * applies theme colors in applyTheme. Finally it stores the row position as a keyed tag on the
 * root view, which onClick reads back to find the tapped entry. setData swaps the list and
 * refreshes the view.
 */
package officialaccounts.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ColorModel;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;

import java.util.ArrayList;
import java.util.List;

import officialaccounts.activity.SelectChannelActivity;
import officialaccounts.bean.ChannelBean;
import officialaccounts.view.TriangleWithBorder;

/**
 * 【可能是频道，也可能是主题】的选择结果adapter
 */
public class SimpleChannelAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Starts empty so getCount is 0 before setData; setData keeps the caller's list reference
     * instead of copying it.
     */
    private List<ChannelBean> mDatas = new ArrayList<>();

    private SelectChannelActivity mActivity;

    /**
     * 0 calls onFirstChannelSelected, 1 onSecondChannelSelected and 2 onColumnSelected; any other
     * value sets no row background and makes taps do nothing.
     */
    private int mType;

    public SimpleChannelAdapter(SelectChannelActivity context, int type) {
        mActivity = context;
        mType = type;
    }

    public void setData(List<ChannelBean> data) {
        mDatas = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids follow list order and change whenever setData reorders
        // the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means the list has no recycled row, so one is inflated without
        // attaching it; the list attaches it itself.
        if (convertView == null) {
            int layoutId = R.layout.item_channel;
            convertView = LayoutInflater.from(mActivity).inflate(layoutId, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.rootView = convertView.findViewById(R.id.root_view);
            viewHolder.redLine = convertView.findViewById(R.id.view_red_slider);
            viewHolder.tvChannelName = (TextView) convertView.findViewById(R.id.tv_channel_name);
            viewHolder.mTriangle = (TriangleWithBorder) convertView.findViewById(R.id.ic_triangle);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // These steps run on every bind, because a recycled row still holds the previous row's
        // text, marker, background and position.
        updateUI(viewHolder, position);
        applyTheme(viewHolder);
        initListener(viewHolder);
        // The tag is keyed by R.id.item_position so it cannot overwrite the ViewHolder tag, even
        // if rootView is convertView itself.
        viewHolder.rootView.setTag(R.id.item_position, position);
        return convertView;
    }

    protected void updateUI(final ViewHolder viewHolder, int position) {
        // A null holder or null entry returns before any binding.
        if (viewHolder == null || mDatas.get(position) == null) {
            return;
        }
        viewHolder.tvChannelName.setText(mDatas.get(position).name);
        // A selected entry shows the red slider and triangle. INVISIBLE rather than GONE keeps the
        // slider's space, so the text does not shift between states.
        if (mDatas.get(position).selected) {
            viewHolder.redLine.setVisibility(View.VISIBLE);
            viewHolder.mTriangle.showTriangle(true);
        } else {
            viewHolder.redLine.setVisibility(View.INVISIBLE);
            viewHolder.mTriangle.showTriangle(false);
        }
    }

    protected void applyTheme(ViewHolder vhl) {
        ColorModel.setGrayText2(vhl.tvChannelName);
        ThemeUtility.setDrawableBackground(vhl.redLine, R.drawable.bg_slider_light, R.drawable
                .bg_slider_night);

        // Type 1 uses the second-list selector; types 0 and 2 share the common item selector.
        if (mType == 1) {
            ThemeUtility.setColorBackground(vhl.rootView, R.drawable
                    .sel_second_list_item_bg_light_selector, R.drawable
                    .sel_second_list_item_bg_night_selector);
        } else if (mType == 0 || mType == 2) {
            ThemeUtility.setColorBackground(vhl.rootView, R.drawable
                    .commen_item_bg_light_selector, R.drawable
                    .commen_item_bg_night_selector);
        }
    }

    private void initListener(ViewHolder viewHolder) {
        // The adapter itself is the listener for every row; onClick tells rows apart only through
        // the position tag.
        viewHolder.rootView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.root_view:
                // The instanceof test accepts only the Integer position written in getView, so a
                // missing or foreign tag is ignored.
                if (v.getTag(R.id.item_position) != null && v.getTag(R.id.item_position) instanceof
                        Integer) {
                    int position = (int) v.getTag(R.id.item_position);
                    if (mType == 0) {
                        // Type 0 passes the entry id with false, type 1 passes only the position,
                        // and type 2 passes the id with true.
                        mActivity.onFirstChannelSelected(mDatas.get(position).id, position, false);
                    } else if (mType == 1) {
                        mActivity.onSecondChannelSelected(position, true);
                    } else if (mType == 2) {
                        mActivity.onColumnSelected(mDatas.get(position).id, position, true);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row, not on every bind.
     */
    private class ViewHolder {
        View rootView;
        View redLine;
        TextView tvChannelName;
        TriangleWithBorder mTriangle;
    }

}
