/*
 * Adapts SettingUserInfo entries into rows of black_user_item, showing the avatar, name and
 * description of each user. The last entry becomes a footer that shows bottomView. It follows the
 * same row logic as BaseUserAdapter but has no tip text. Instead it drops the row background on
 * the footer and restores the background saved at inflation on every other row. A per-row touch
 * listener stores the raw position of the latest press for getLastTouchX and getLastTouchY.
 */
package com.sohu.kan.controllers.user;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.sohu.kan.common.view.emotion.EmojiTextView;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.snsbridge.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class BlackUserListAdapter extends BaseAdapter {
    /**
     * Shared across all rows and overwritten by each ACTION_DOWN, so it holds the last press
     * anywhere in the list.
     */
    private float lastTouchX;
    private float lastTouchY;

    public List<SettingUserInfo> list = new ArrayList<SettingUserInfo>();

    private Context context;

    public LayoutInflater mInflater;

    public BlackUserListAdapter(Context context, List<SettingUserInfo> list) {
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        if (list == null) {
            // A null list is replaced lazily, so list.size() here and later lookups do not fail.
            list = new ArrayList<>();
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
            convertView = mInflater.inflate(R.layout.black_user_item, null);

            holder.mRootView = convertView.findViewById(R.id.layout_root_set_black_user);
            // Captured once when the row is created, before any footer binding can clear it, so
            // the saved drawable is the layout's own background.
            holder.rootBackground = holder.mRootView.getBackground();
            holder.avater = (RoundedImageView) convertView.findViewById(R.id.iv_user_avatar);
            holder.userDetail = (LinearLayout) convertView.findViewById(R.id.ll_user_detail);
            holder.userName = (TextView) convertView.findViewById(R.id.tv_user_name);
            holder.userDiscription = (EmojiTextView) convertView.findViewById(R.id.tv_user_description);
            holder.bottomView = (RelativeLayout) convertView.findViewById(R.id.bottom_view);
            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        // With n entries, rows 0 to n-2 show users and row n-1 shows only the footer; the footer
        // entry's data is never read.
        if (position == list.size() - 1) {
            holder.bottomView.setVisibility(View.VISIBLE);
            holder.userDetail.setVisibility(View.GONE);
            // Clears the root view's background on the footer row only. Other positions set the
            // original one back.
            holder.mRootView.setBackgroundDrawable(null);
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
            // Because views are recycled, a row that was once the footer would otherwise keep a
            // blank background when reused for a user.
            holder.mRootView.setBackgroundDrawable(holder.rootBackground);
        }
        // The listener is reassigned on every bind. Returning false lets the touch continue to the
        // list's own click handling.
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

    private void setAvatar(RoundedImageView view, SettingUserInfo info) {
        ImageModel.setUserAvatar(view, info.avatar);
    }

    private void setDescription(TextView textView, SettingUserInfo info) {
        // An empty description gets the placeholder text, so a recycled row does not show the
        // previous user's description.
        if (!StringUtils.isEmpty(info.description)) {
            textView.setText(info.description);
        } else {
            textView.setText("暂无简介");
        }
    }

    private void setUsername(TextView textView, SettingUserInfo info) {
        // A null info or an empty name clears the text for the same reason.
        if (info != null && !StringUtils.isEmpty(info.userName)) {
            textView.setText(info.userName);
        } else {
            textView.setText("");
        }
    }

    class ViewHolder {
        public View mRootView;
        /**
         * The row background as inflated, kept so that a footer's cleared background can be put
         * back.
         */
        public Drawable rootBackground;
        public RoundedImageView avater; // 用户头像
        public LinearLayout userDetail; // 用户信息
        public TextView userName; // 用户名
        public EmojiTextView userDiscription; // 用户描述信息
        public RelativeLayout bottomView; // 底部的view
    }
}
