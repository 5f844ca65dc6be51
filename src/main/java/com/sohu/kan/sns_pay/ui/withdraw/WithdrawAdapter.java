/*
 * Renders the bound bank cards as single-line TextViews that read "bank name(last digits)", with a
 * check mark on each entry whose selected flag is set. Selection lives in the beans, so the caller
 * changes it and refreshes the list.
 */
package com.sohu.kan.sns_pay.ui.withdraw;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;

import java.util.List;

/**
 * 提现时选择到账银行卡：每行“银行名(尾号1234)”，选中的一行带勾。
 */
public class WithdrawAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<ApiBeans.BindCard.DataBean.BanksBean> mList;

    public WithdrawAdapter(Context context, List<ApiBeans.BindCard.DataBean.BanksBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem and getView are never asked for a position in
        // it.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ApiBeans.BindCard.DataBean.BanksBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, mContext.getResources().getDisplayMetrics());
        row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, padding * 4));
        row.setPadding(padding, 0, padding, 0);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        ApiBeans.BindCard.DataBean.BanksBean bank = getItem(position);
        // A null card number becomes "", which shows as the bank name followed by "()".
        String number = bank.bankNumber == null ? "" : bank.bankNumber;
        // Keeps the last four characters of a longer number: "6222000011112222" gives "2222",
        // while "123" stays "123".
        String tail = number.length() > 4 ? number.substring(number.length() - 4) : number;
        row.setText(bank.bankName + "(" + tail + ")");
        // Resource 0 removes the right drawable, so a recycled row that was checked loses its
        // mark.
        row.setCompoundDrawablesWithIntrinsicBounds(0, 0, bank.selected ? R.drawable.exo_ic_check : 0, 0);
        ThemeUtility.setTextViewColor(row, R.color.Blk_1, R.color.Blk_1_night);
        return row;
    }
}
