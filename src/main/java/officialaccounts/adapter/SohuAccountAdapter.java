/*
 * Lists the account function entries from SohuAccountBean. Each row shows a title, a day or night
 * icon taken from the bean, a right arrow, an optional red point and a divider. getView reuses
 * rows through ViewHolder, then updateUI binds text and visibility and applyTheme sets colors and
 * drawables. setData only swaps the list reference, so the list is not redrawn until
 * notifyDataSetChanged is called afterwards.
 */
package officialaccounts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ColorModel;
import com.sohu.kan.common.view.RedPointView;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;

import java.util.ArrayList;
import java.util.List;

import officialaccounts.bean.SohuAccountBean;

/**
 * 类描述：搜狐号的功能列表
 */

public class SohuAccountAdapter extends BaseAdapter {

    /**
     * Empty until setData, so getCount returns 0 before any data is given.
     */
    private List<SohuAccountBean> mDatas = new ArrayList<>();
    private Context mContext;

    public SohuAccountAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<SohuAccountBean> sohuAccs) {
        mDatas = sohuAccs;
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
        // Uses the row position as the id, so ids shift if the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            int layoutId = R.layout.item_manage_sohu_account;
            convertView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tvDes = (TextView) convertView.findViewById(R.id.tv_des);
            viewHolder.ivDes = (ImageView) convertView.findViewById(R.id.iv_des);
            viewHolder.ivArrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
            viewHolder.ivRedPoint = (RedPointView) convertView.findViewById(R.id.iv_red_point);
            viewHolder.vDivider = convertView.findViewById(R.id.divider);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both steps run on every bind, since a recycled row still carries the previous entry's
        // text, icons and visibility.
        updateUI(viewHolder, position);
        applyTheme(viewHolder, position);
        return convertView;
    }

    private void updateUI(ViewHolder viewHolder, int position) {
        viewHolder.tvDes.setText(mDatas.get(position).title);
        // GONE removes the red point's space when it is not needed.
        viewHolder.ivRedPoint.setVisibility(mDatas.get(position).showRedPoint ? View.VISIBLE : View.GONE);
        // The last row hides its divider. With three entries, positions 0 and 1 show one and
        // position 2 does not.
        viewHolder.vDivider.setVisibility(position != mDatas.size() - 1 ? View.VISIBLE :
                View.GONE);
    }

    private void applyTheme(ViewHolder viewHolder, int position) {
        // Text and arrow colors come from the shared theme helpers, so each bind follows the
        // current day or night mode.
        ColorModel.setGrayText2Clickable(viewHolder.tvDes);
        // The icon drawable ids come from each bean, so every entry supplies its own light and
        // night images.
        ThemeUtility.setDrawableBackground(viewHolder.ivDes, mDatas.get(position).img_light,
                mDatas.get(position).img_night);
        // 右箭头
        ThemeUtility.setDrawableBackground(viewHolder.ivArrow, R.drawable
                        .icon_set_arrow_right_light,
                R.drawable.icon_set_arrow_right_night);
    }

    /**
     * Static because it needs no reference to the adapter; it only caches the row's child views.
     */
    private static class ViewHolder {

        TextView tvDes;
        ImageView ivDes;
        ImageView ivArrow;
        RedPointView ivRedPoint;
        View vDivider;
    }

}
