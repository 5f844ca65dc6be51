/*
 * Drives the friends search result list. It keeps its own copy of the matching ChatFriendBean rows
 * and inflates friends_list_item rows showing name and avatar. A tap anywhere on a row goes to
 * gotoAction, which reads the forward type that FriendsActivity stored in the shared
 * FriendsDataManager. In type 3013 the bean is handed to the registered listener; otherwise a chat
 * window with that friend opens.
 */
package com.sohu.kan.controllers.friends;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.friends.FriendsDataManager;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.common.constants.UserRelation;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatFriendBean;

import java.util.ArrayList;

public class FriendsSearchListAdapter extends BaseAdapter {
    // 搜索名字的底层数据
    private ArrayList<ChatFriendBean> mDataList = new ArrayList<ChatFriendBean>();

    private Context mContext;
    private LayoutInflater mInflater;

    private FriendsDataManager mFriendsDataManager = FriendsDataManager.getInstance();

    public FriendsSearchListAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDataList.clear();
    }

    private OnSearchAdapterToViewListener mOnSearchAdapterToViewListener;

    public void setListener(OnSearchAdapterToViewListener listener) {
        mOnSearchAdapterToViewListener = listener;
    }

    /**
     * Copies the beans into the adapter's own list, so later changes to the caller's list do not
     * change the rows, and null just clears them. It does not notify, so rows change only after
     * the caller notifies or sets the adapter again.
     */
    public void setData(final ArrayList<ChatFriendBean> data) {
        mDataList.clear();
        if (data != null) {
            mDataList.addAll(data);
        }
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated once and its child views are cached in a ViewHolder tag, so recycled
        // rows skip the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.friends_list_item, null);
            holder.rlBody = (LinearLayout) convertView
                    .findViewById(R.id.friends_list_body);
            holder.ivAvatar = (RoundedImageView) convertView.findViewById(R.id.friends_list_avatar);
            holder.tvUsername = (TextView) convertView
                    .findViewById(R.id.friends_list_username);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The click listeners are set again on every bind so a recycled row acts on the bean now
        // at this position, not the one it was first built for.
        final ChatFriendBean data = mDataList.get(position);

        holder.tvUsername.setText(data.userName);
        GlideUtils.setPortraitBmp(data.avatar, holder.ivAvatar);

        holder.rlBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoAction(data);
            }
        });
        holder.ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoAction(data);
            }
        });
        holder.tvUsername.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoAction(data);
            }
        });
        return convertView;
    }

    protected void gotoAction(ChatFriendBean dataBean) {
        // In type 3013 the listener must already be set through setListener, because it is called
        // without a null check.
        if (mFriendsDataManager.getForwordType() == 3013) {
            mOnSearchAdapterToViewListener.onSearchAdapterToViewClicked(dataBean);
        } else {
            ActivityModel.toNewChatWindowActivity(mContext, dataBean.userId, dataBean.userName, dataBean.avatar, UserRelation.friends, null);
        }
    }

    final static class ViewHolder {
        public LinearLayout rlBody = null;
        public RoundedImageView ivAvatar = null;
        public TextView tvUsername = null;
    }
}
