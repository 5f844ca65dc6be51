/*
 * Feeds a list view with SettingUserInfo entries, drawing each row from special_user_item with an
 * avatar, name and description. The last entry is not drawn as a user: its row shows bottomView
 * and hides the user details. The type set through setAdapterType picks the tip text written into
 * newly created rows. A touch listener on every row records where the latest press began, which
 * getLastTouchX and getLastTouchY read back.
 */
package com.sohu.kan.controllers.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans.SettingUserInfo;
import com.sohu.kan.bussinessmodels.models.ImageModel;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.emotion.EmojiTextView;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.snsbridge.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseUserAdapter extends BaseAdapter {

	/**
	 * Holds one of UN_SHOW, UN_COMM or UN_REC_AT, and is read only when a row is inflated.
	 */
	private int mAdapterType;
	/**
	 * Raw screen coordinates of the most recent ACTION_DOWN on any row, shared by all rows.
	 */
	private float lastTouchX;
	private float lastTouchY;
	
	/**
	 * These are the values for mAdapterType. UN_SHOW has no case in setContentTip, so it leaves
	 * the layout's own tip text.
	 */
	public static final int UN_SHOW = 0x1; // 不看他（她）
	public static final int UN_COMM = 0x2; // 不让他评论我
	public static final int UN_REC_AT = 0x3;// 不接受他的@消息
	
	public List<SettingUserInfo> list = new ArrayList<SettingUserInfo>();

	private Context context;

	public LayoutInflater mInflater;

	public BaseUserAdapter(Context context, List<SettingUserInfo> list) {
		this.context = context;
		this.list = list;
		mInflater = LayoutInflater.from(context);
	}

	public void setAdapterType(int type){
		mAdapterType = type;
	}

	@Override
	public int getCount() {
		// A null list is replaced with an empty one, so calls made after getCount see a non-null
		// list.
		if (list == null) {
			list = new ArrayList<SettingUserInfo>();
		}
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			ViewHolder holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.special_user_item, null);

			holder.mRootView = convertView.findViewById(R.id.root_view);
		
			holder.avater = (RoundedImageView) convertView
					.findViewById(R.id.iv_user_avatar);
			holder.userDetail = (LinearLayout) convertView
					.findViewById(R.id.ll_user_detail);
			holder.userName = (TextView) convertView
					.findViewById(R.id.tv_user_name);
			holder.userDiscription = (EmojiTextView) convertView
					.findViewById(R.id.tv_user_description);
			holder.bottomView = (RelativeLayout) convertView
					.findViewById(R.id.bottom_view);

			holder.txtTip1 = (TextView) convertView
					.findViewById(R.id.content_one);
			holder.txtTip2 = (TextView) convertView
					.findViewById(R.id.content_tow);
			// Tips are set only here, when a row is inflated. Recycled rows keep the text from
			// when they were made, so setAdapterType needs to be called before the list first
			// draws rows.
			setContentTip(holder);
			convertView.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();
		// With n entries, users 0 to n-2 are drawn and entry n-1 only shows bottomView, so its
		// data is never read. A list with one entry shows only the footer.
		if (position == list.size() - 1) {
			holder.bottomView.setVisibility(View.VISIBLE);
			holder.userDetail.setVisibility(View.GONE);
		} else {
			SettingUserInfo info = list.get(position);

			// 头像
			setAvatar(holder.avater, info);
			// 设置描述信息
			setDescription(holder.userDiscription, info);
			// 设置用户名
			setUsername(holder.userName, info);

			holder.bottomView.setVisibility(View.GONE);
			holder.userDetail.setVisibility(View.VISIBLE);
		}
		// A new listener is set on each bind, replacing the recycled row's old one. Returning
		// false leaves the event to the row's normal click and long-press handling.
		convertView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					lastTouchX = event.getRawX();
					lastTouchY = event.getRawY();
				}
				return false;
			}
		});
		return convertView;
	}

	public float getLastTouchX() {
		return lastTouchX;
	}

	public float getLastTouchY() {
		return lastTouchY;
	}
	
	/**
	 * 设置若干弹出提示
	 * @param holder
	 */
	private void setContentTip(ViewHolder holder){
		switch (mAdapterType) {
		case UN_REC_AT:
			holder.txtTip1.setText("添加后，您将不会收到Ta@您的消息提醒");
			ViewUtils.dismiss(holder.txtTip2);
			break;
			
		case UN_COMM:
			holder.txtTip1.setText("添加后，Ta不能评论您的动态");
			ViewUtils.dismiss(holder.txtTip2);
			break;

		default:
			break;
		}
	}

	private void setAvatar(RoundedImageView view, SettingUserInfo info) {
		ImageModel.setUserAvatar(view, info.avatar);
	}

	private void setDescription(TextView textView, SettingUserInfo info) {
		// An empty description shows a placeholder, so a recycled row never keeps another user's
		// text.
		if (!StringUtils.isEmpty(info.description)) {
			textView.setText(info.description);
		} else {
			textView.setText("暂无简介");
		}
	}

	private void setUsername(TextView textView, SettingUserInfo info) {
		// A null info or an empty name leaves the name blank rather than keeping a recycled row's
		// old name.
		if (info != null && !StringUtils.isEmpty(info.userName)) {
			textView.setText(info.userName);
		} else {
			textView.setText("");
		}
	}

	class ViewHolder {
		public View mRootView;
		public RoundedImageView avater; // 用户头像
		public LinearLayout userDetail; // 用户信息
		public TextView userName; // 用户名
		public EmojiTextView userDiscription; // 用户描述信息
		public RelativeLayout bottomView; // 底部的view

		public TextView txtTip1, txtTip2; // 若干提示
	}
}
