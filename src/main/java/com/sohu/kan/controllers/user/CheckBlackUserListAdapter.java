/*
 * Adapter for the selectable user list. It keeps a reference to the list it is given, binds one
 * row layout per user, and reports taps on a row or its checkbox to a single listener. Position
 * and item are stored as view tags at bind time, so the shared click handler needs no lookup. A
 * position whose item is null gets a separate bottom layout.
 */
package com.sohu.kan.controllers.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.models.ImageModel;
import com.sohu.kan.common.view.emotion.EmojiTextView;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.kan.controllers.newchat.util.TimeFormatUtil;

import java.util.ArrayList;

/**
 * 黑名单-添加黑名单列表
 */
public class CheckBlackUserListAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * View type for null items; the other type is ItemViewHolderForNormal.ITEM_TYPE (1), which is
	 * why getViewTypeCount returns 2.
	 */
	private static final int ITEM_TYPE_BOTTOM = 0;

	// Data
	public ArrayList<ApiBeans.BlackUserData> mDataList;
	public LayoutInflater mInflater;
	
	private OnCheckBlackListItemClickListener mListener;

	public CheckBlackUserListAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}
	
	public void setListener(OnCheckBlackListItemClickListener listener) {
        mListener = listener;
    }

	public void setDataList(ArrayList<ApiBeans.BlackUserData> list) {
		// The list is kept by reference, so later changes to it appear after the next
		// notifyDataSetChanged.
		mDataList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDataList != null ? mDataList.size() : 0;
	}

	@Override
	public ApiBeans.BlackUserData getItem(int position) {
		// A null list or an out-of-range position gives null, which getItemViewType maps to the
		// bottom row.
		return (mDataList != null && position >= 0 && position < mDataList
				.size()) ? mDataList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ItemViewHolderForNormal viewHolder = null;
		// A new view gets a holder only for normal rows. A recycled view's holder is read back
		// from its tag and is null for a bottom row, which then needs no binding.
		if (convertView == null) {
			switch (getItemViewType(position)) {
			case ItemViewHolderForNormal.ITEM_TYPE:
				convertView = mInflater.inflate(R.layout.activity_check_black_user_item, null);
				viewHolder = new ItemViewHolderForNormal(convertView);
				convertView.setTag(R.id.newchat_tag_base_item, viewHolder);
				break;
			case ITEM_TYPE_BOTTOM:
			default:
				convertView = mInflater.inflate(R.layout.activity_check_black_user_item_bottom, null);
				break;
			}
		} else {
			viewHolder = (ItemViewHolderForNormal) convertView.getTag(R.id.newchat_tag_base_item);
		}

		if (viewHolder != null) {
			viewHolder.onRefresh(position, getItem(position));
		}

		return convertView;
	}

	@Override
	public int getItemViewType(int position) {
		ApiBeans.BlackUserData data = getItem(position);
		return data == null ? ITEM_TYPE_BOTTOM : ItemViewHolderForNormal.ITEM_TYPE;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	// ==========================================================================
    // 事件响应
    // ==========================================================================

    @Override
    public void onClick(View view) {
        // The row body and its checkbox report the same click, with position and item read from
        // the tags set in onRefresh.
        switch (view.getId()) {
        case R.id.rl_body:
        case R.id.ctv_check:
            if (mListener != null) {
                mListener.onCheckBlackListItemClick((Integer)view.getTag(R.id.newchat_tag_list_position), (ApiBeans.BlackUserData)view.getTag(R.id.newchat_tag_list_data));
            }
            break;
        default:
            break;
        }
    }
	
	// ==========================================================================
	// 子类
	// ==========================================================================

	class ItemViewHolderForNormal {
		private static final int ITEM_TYPE = 1;

		View mRootView;
		CheckedTextView mCheckBox;
		RoundedImageView mImageViewAvatar;
		TextView mTextViewUserName;
		TextView mTextViewTime;
		EmojiTextView mTextViewContent;

		/**
		 * Both clickable views use the adapter as their listener, so one handler serves every row.
		 */
		ItemViewHolderForNormal(View rootView) {
		    mRootView = rootView.findViewById(R.id.rl_body);
			mCheckBox = (CheckedTextView) rootView.findViewById(R.id.ctv_check);
			mImageViewAvatar = (RoundedImageView) rootView.findViewById(R.id.iv_avatar);
			mTextViewUserName = (TextView) rootView.findViewById(R.id.tv_username);
			mTextViewTime = (TextView) rootView.findViewById(R.id.tv_time);
			mTextViewContent = (EmojiTextView) rootView.findViewById(R.id.tv_content);
			
			mRootView.setOnClickListener(CheckBlackUserListAdapter.this);
			mCheckBox.setOnClickListener(CheckBlackUserListAdapter.this);
		}

		public void onRefresh(int position, ApiBeans.BlackUserData data) {
			if (data != null) {
			    // The checked state is read from the item itself, so a selection shows only if it
			    // is recorded on the data object.
			    mCheckBox.setChecked(data.isChecked);
			    
				ImageModel.setUserAvatar(mImageViewAvatar, data.avatar);
				mTextViewUserName.setText(data.userName);
				mTextViewContent.setText(data.content);
				mTextViewTime.setText(TimeFormatUtil.formatTimeStrToBlack(data.timeId));
			}
			
			// Tags are set outside the null check, so a reused row always carries this position
			// and item rather than an earlier one.
			mCheckBox.setTag(R.id.newchat_tag_list_data, data);
			mCheckBox.setTag(R.id.newchat_tag_list_position, Integer.valueOf(position));
			mRootView.setTag(R.id.newchat_tag_list_data, data);
            mRootView.setTag(R.id.newchat_tag_list_position, Integer.valueOf(position));
		}
	}
	
	// ==========================================================================
    // 回调接口
    // ==========================================================================

    public interface OnCheckBlackListItemClickListener {
        public void onCheckBlackListItemClick(int position, ApiBeans.BlackUserData data);
    }

}
