/*
 * Backs a list of wallet coupons. Each row shows a logo, a marker for unchecked coupons, the
 * coupon name, its description and its expiry date, and then gets day or night colours. Rows are
 * recycled through a ViewHolder stored as the view's tag, so getView rebinds every field on each
 * call. The list field is public and is read directly, and a null list counts as empty.
 */
package com.sohu.kan.sns_pay.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.sns_pay.widget.cardview.CardView;

import java.util.List;

public class WalletCouponAdapter extends BaseAdapter {

    public Context context;
    public List<ApiBeans.WalletCoupon.Info> list;

    public WalletCouponAdapter(Context context, List<ApiBeans.WalletCoupon.Info> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getItem is never reached in that case.
        return list == null ? 0 : list.size();
    }

    @Override
    public ApiBeans.WalletCoupon.Info getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Because the parent is null, layout_ attributes on the XML root are not applied to
            // the row.
            convertView = LayoutInflater.from(context).inflate(R.layout.wallet_item_coupon, null, false);
            viewHolder = new ViewHolder();
            viewHolder.logo = (ImageView) convertView.findViewById(R.id.couponLogo);
            viewHolder.tips = (ImageView) convertView.findViewById(R.id.couponTips);
            viewHolder.cardView = (CardView) convertView.findViewById(R.id.cardView);
            viewHolder.title = (TextView) convertView.findViewById(R.id.couponTitle);
            viewHolder.desc = (TextView) convertView.findViewById(R.id.couponDesc);
            viewHolder.time = (TextView) convertView.findViewById(R.id.couponTime);
            viewHolder.divider = convertView.findViewById(R.id.divider);
            // The holder saved here is what the else branch reads back when the row is recycled.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ApiBeans.WalletCoupon.Info data = getItem(position);
        if (!TextUtils.isEmpty(data.card_icon)) {
            GlideUtils.setImageBmpSimple("https:" + data.card_icon, null, viewHolder.logo);
        } else {
            // Clearing the image stops a recycled row from keeping the previous coupon's logo.
            viewHolder.logo.setImageDrawable(null);
        }
        // is_checked equal to 0 shows the tips marker; any other value hides it.
        if (data.is_checked == 0) {
            viewHolder.tips.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tips.setVisibility(View.GONE);
        }
        viewHolder.title.setText(data.card_name);
        viewHolder.desc.setText(data.card_desc);
        try {
            // Only the first ten characters of end_time go into the formatted string, so a value
            // shaped like "YYYY-MM-DD hh:mm:ss" shows as "YYYY-MM-DD".
            viewHolder.time.setText(context.getResources().getString(R.string.sns_wallet_coupon_date, data.end_time.substring(0, 10)));
        } catch (Exception e) {
            // end_time missing or too short: clear the date
            viewHolder.time.setText("");
        }
        // Colours are set on every bind, not only at inflation, so each row matches the theme that
        // is current when it is shown.
        applyTheme(viewHolder);
        return convertView;
    }

    /**
     * Each ThemeUtility call takes a day and a night resource. The card background is chosen here
     * from SnsUtil.isThemeDefault(), picking Blk_11 or Blk_11_night.
     */
    private void applyTheme(ViewHolder viewHolder) {
        ThemeUtility.setImageViewSrc(viewHolder.tips, R.drawable.img_coupon_tips, R.drawable.img_coupon_tips_night);
        ThemeUtility.setTextViewColor(viewHolder.title, R.color.Blk_4, R.color.Blk_4_night);
        ThemeUtility.setTextViewColor(viewHolder.desc, R.color.Blk_4, R.color.Blk_4_night);
        ThemeUtility.setTextViewColor(viewHolder.time, R.color.Blk_5, R.color.Blk_5_night);
        ThemeUtility.setColorBackground(viewHolder.divider, R.color.Blk_7, R.color.Blk_7_night);
        if (SnsUtil.isThemeDefault()) {
            viewHolder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.Blk_11));
        } else {
            viewHolder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.Blk_11_night));
        }
    }

    /**
     * Caches a row's child views so that findViewById runs only once for each inflated row.
     */
    private class ViewHolder {
        ImageView logo;
        ImageView tips;
        TextView title;
        TextView desc;
        TextView time;
        CardView cardView;
        View divider;
    }

}
