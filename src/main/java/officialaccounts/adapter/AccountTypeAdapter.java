/*
 * Backs a list with one TextView row per Category, showing its categoryName; a null list shows no
 * rows. A new TextView gets its padding, gravity and themed color once, and a recycled row only
 * gets new text.
 */
package officialaccounts.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;

import java.util.List;

/**
 * The account types to choose from when applying for an account: one row per category name.
 */
public class AccountTypeAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<ApiBeans.SohuStatement.Category> mList;

    public AccountTypeAdapter(Context context, List<ApiBeans.SohuStatement.Category> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ApiBeans.SohuStatement.Category getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow row order, not the category.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are always TextViews made below, since this adapter returns nothing else.
        TextView row = (TextView) convertView;
        if (row == null) {
            row = new TextView(mContext);
            int padding = ScreenUtils.dp2Px(mContext, 14);
            row.setPadding(padding, padding, padding, padding);
            row.setGravity(Gravity.CENTER_VERTICAL);
            ThemeUtility.setTextViewColor(row, R.color.Blk_1, R.color.Blk_1_night);
        }
        row.setText(getItem(position).categoryName);
        return row;
    }
}
