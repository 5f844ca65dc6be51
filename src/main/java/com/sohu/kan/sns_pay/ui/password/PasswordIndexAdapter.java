/*
 * Backs a list of plain titles with one TextView row each. Every row gets fixed padding and
 * height, the title, a right arrow chosen by the current skin and themed colors. The list is kept
 * by reference, not copied, so the caller's later edits to it show on the next refresh.
 */
package com.sohu.kan.sns_pay.ui.password;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;

import java.util.List;

/**
 * 支付密码管理页的选项（修改密码、忘记密码），每行标题加右箭头。
 */
public class PasswordIndexAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<String> mList;

    public PasswordIndexAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public String getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row only if it is a TextView. All styling is applied again below, so
        // nothing from the old row carries over.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        // 15dp in pixels; at density 2.0 that is 30px, which makes the row 4 × 30 = 120px (60dp)
        // tall.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, mContext.getResources().getDisplayMetrics());
        row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, padding * 4));
        row.setPadding(padding, 0, padding, 0);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setText(getItem(position));
        row.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                ThemeUtility.Theme_Default == Global.skin ? R.drawable.ic_arrow_right_light : R.drawable.ic_arrow_right_night, 0);
        ThemeUtility.setTextViewColor(row, R.color.Blk_1, R.color.Blk_1_night);
        ThemeUtility.setColorBackground(row, R.color.Blk_11, R.color.Blk_11_night);
        return row;
    }
}
