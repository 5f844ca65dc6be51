/*
 * Builds the rows of a list of payment types, one row per PayTypeData held in the caller's list.
 * The list is kept by reference, not copied. getView inflates the row layout only when no recycled
 * view is given and stores its child views in a ViewHolder tag. It then rebinds the title, icon,
 * selection marker, colors and divider from the item on every call.
 */
package com.sohu.kan.sns_pay.ui.recharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.sns_pay.bean.PayTypeData;

import java.util.List;

public class PayTypeAdapter extends BaseAdapter {

	private Context context;
	private List<PayTypeData> list;

	public PayTypeAdapter(Context context, List<PayTypeData> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list passed to the constructor throws here.
		return list.size();
	}

	@Override
	public PayTypeData getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not follow an item when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A recycled row still shows the previous item's state, so every view that varies is set
		// again below.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_pay_type_list, null, false);
			viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
			viewHolder.img2 = (ImageView) convertView.findViewById(R.id.img2);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.rootView = convertView.findViewById(R.id.rootView);
			viewHolder.divider = convertView.findViewById(R.id.pay_list_divider);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		PayTypeData data = getItem(position);
		// A type other than 1 or 2 leaves the title and icon as the recycled row had them.
		switch (data.type) {
			// WeChat
			case 1:
				viewHolder.title.setText(context.getString(R.string.sns_wallet_recharge_choice_wechat));
				ThemeUtility.setImageViewSrc(viewHolder.img, R.drawable.sns_wallet_pay_type_wechat, R.drawable.sns_wallet_pay_type_wechat);
				break;
			// Alipay
			case 2:
				viewHolder.title.setText(context.getString(R.string.sns_wallet_recharge_choice_alipay));
				ThemeUtility.setImageViewSrc(viewHolder.img, R.drawable.sns_wallet_pay_type_alipay, R.drawable.sns_wallet_pay_type_alipay);
				break;
		}
		// The marker appears only for available items, filled when selected and empty otherwise.
		// Unavailable items hide it whatever their selection.
		if (data.selcted) {
			if (data.available) {
				viewHolder.img2.setVisibility(View.VISIBLE);
				ThemeUtility.setImageViewSrc(viewHolder.img2, R.drawable.sel_photo_wall_selected_light, R.drawable.sel_photo_wall_selected_night);
			} else {
				viewHolder.img2.setVisibility(View.GONE);
			}
		} else {
			if (data.available) {
				viewHolder.img2.setVisibility(View.VISIBLE);
				ThemeUtility.setImageViewSrc(viewHolder.img2, R.drawable.img_choose_empty, R.drawable.img_choose_empty_night);
			} else {
				viewHolder.img2.setVisibility(View.GONE);
			}
		}
		ThemeUtility.setDrawableBackground(viewHolder.rootView, R.drawable.sel_gray_8_light, R.drawable.sel_gray_8_night);
		// Unavailable rows get the lighter text color and an icon at 30% opacity.
		if (data.available) {
			ThemeUtility.setTextViewColor(viewHolder.title, R.color.Blk_4, R.color.Blk_4_night);
			viewHolder.img.setAlpha(1f);
		} else {
			ThemeUtility.setTextViewColor(viewHolder.title, R.color.Blk_5, R.color.Blk_5_night);
			viewHolder.img.setAlpha(0.3f);
		}
		// With 3 items only position 2 hides its divider.
		if (position == list.size() - 1) {
			viewHolder.divider.setVisibility(View.GONE);
		} else {
			viewHolder.divider.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	public class ViewHolder {
		View rootView;
		ImageView img;
		ImageView img2;
		TextView title;
		View divider;
	}
}
