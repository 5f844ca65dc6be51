/*
 * Builds keyboard keys for a grid from a list of maps, reading each key's label under
 * VirtualKeyboardView.KEY_KEYNAME. The label "del" becomes an image key; any other label becomes a
 * text key. Its background is dark only for the blank slot of the password type. Views are created
 * anew on each call, so a recycled view of the other kind is never reused.
 */
package com.sohu.kan.sns_pay.widget.keyboard;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;

import java.util.List;
import java.util.Map;

/**
 * 虚拟数字键盘的12个键（3列4行）：1-9、附加键（小数点、X或空）、0、删除。
 */
public class KeyBoardAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<Map<String, String>> mValueList;
    /**
     * Defaults to the password type, where slot 9 is blank. In this adapter the type changes only
     * that slot's background.
     */
    private int mKeyboardType = VirtualKeyboardView.TYPE_PASSWORD;

    public KeyBoardAdapter(Context context, List<Map<String, String>> valueList) {
        mContext = context;
        mValueList = valueList;
    }

    public void setKeyboardType(int keyboardType) {
        mKeyboardType = keyboardType;
    }

    @Override
    public int getCount() {
        return mValueList.size();
    }

    @Override
    public Map<String, String> getItem(int position) {
        return mValueList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 54dp per key, which is 162px at density 3.0.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 54, mContext.getResources().getDisplayMetrics());
        String name = getItem(position).get(VirtualKeyboardView.KEY_KEYNAME);
        // Compared as "del".equals(name), so a map without a label (null) falls through to a text
        // key with no text.
        if ("del".equals(name)) {
            ImageView delete = new ImageView(mContext);
            delete.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            delete.setScaleType(ImageView.ScaleType.CENTER);
            delete.setImageResource(R.drawable.ic_emoji_delete_normal);
            ThemeUtility.setColorBackground(delete, R.color.Blk_7, R.color.Blk_7_night);
            return delete;
        }
        TextView key = new TextView(mContext);
        key.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        key.setGravity(Gravity.CENTER);
        key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        key.setText(name);
        ThemeUtility.setTextViewColor(key, R.color.Blk_1, R.color.Blk_1_night);
        // 密码键盘的附加键是空的，和删除键一样用深色底
        boolean blank = position == 9 && mKeyboardType == VirtualKeyboardView.TYPE_PASSWORD;
        // In a three-column grid, slot 9 is the left cell of the fourth row (rows hold indices
        // 0–2, 3–5, 6–8, 9–11). For any other keyboard type it keeps the light key color.
        ThemeUtility.setColorBackground(key, blank ? R.color.Blk_7 : R.color.Blk_11, blank ? R.color.Blk_7_night : R.color.Blk_11_night);
        return key;
    }
}
