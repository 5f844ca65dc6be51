/*
 * Backs the result list of the delete-members search. setData loads the matched users, the
 * selected id list and a nickname map, and getView binds each row through a ViewHolder that shows
 * a name, the avatar and a check box. Tapping a row toggles that user's id in the selected list
 * and reports the id and the whole list to the listener. The selected list is held by reference,
 * so a toggle here also changes the caller's list. setListener must be called before any row is
 * tapped, because onClick calls the listener without checking it.
 */
package com.sohu.kan.controllers.newchat.ui.groupui.deletemembers;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.sohu.kan.R;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.view.emotion.EmojiTextView;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatUserBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GroupDeleteSearchListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The adapter's own copy of the rows; setData clears it and refills it, so later changes to
     * the caller's list do not reach it.
     */
    private ArrayList<ChatUserBean> mDataList = new ArrayList<>();
    /**
     * Replaced by the list passed to setData rather than copied; onClick adds and removes ids in
     * that same list object.
     */
    private ArrayList<String> mSelectList = new ArrayList<>();
    /**
     * Maps a user id (uId) to a display nickname that takes priority over the user name.
     */
    private Map<String, String> nicknames = new HashMap<>();

    private OnGroupDeleteAdapterToSearchListener mOnGroupDeleteAdapterToSearchListener;

    public GroupDeleteSearchListAdapter(Context context) {
        super();
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDataList.clear();
    }

    /**
     * When dataArr is null the rows are emptied, but the previous selection list and nickname map
     * stay in place.
     */
    public void setData(ArrayList<ChatUserBean> dataArr, ArrayList<String> list, Map<String,String> names) {
        mDataList.clear();
        if(dataArr != null) {
            mDataList.addAll(dataArr);
            mSelectList=list;
            nicknames=names;
        }
    }

    public void setListener(OnGroupDeleteAdapterToSearchListener listener){
        this.mOnGroupDeleteAdapterToSearchListener=listener;

    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only a new row inflates a ViewHolder; the tag lets recycled rows reuse the holder found
        // here.
        if(convertView == null) {
            ViewHolder holder = new ViewHolder().findViews();
            convertView = holder.layout;
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        ChatUserBean data = mDataList.get(position);

        if(holder != null) {
            holder.onRefresh(position, data,nicknames);
        }
        return holder.layout;
    }

    /**
     * One holder per row view, also acting as the row's click handler, so a tap on any part of the
     * row toggles it.
     */
    class ViewHolder implements View.OnClickListener {
        public View layout = null;
        public LinearLayout rlBody;
        public RoundedImageView ivAvatar;
        public EmojiTextView tvUsername;
        public CheckedTextView ctvCheckBox;
        public ViewHolder() {
            layout = LayoutInflater.from(mContext).inflate(R.layout.group_members_list_item, null);
        }

        public ViewHolder findViews() {
            rlBody=layout.findViewById(R.id.members_list_body);
            ivAvatar=layout.findViewById(R.id.members_list_avatar);
            tvUsername=layout.findViewById(R.id.members_list_username);
            ctvCheckBox=layout.findViewById(R.id.members_checkbox);

            // The check-box style follows the skin at inflate time; rows already built keep their
            // style until they are inflated again.
            if (Global.skin == ThemeUtility.Theme_Default) {
                ctvCheckBox.setBackgroundResource(R.drawable.sel_group_create_check_box_light);
            }else{
                ctvCheckBox.setBackgroundResource(R.drawable.sel_group_create_check_box_night);
            }

            layout.setOnClickListener(this);
            layout.setTag(this);
            return this;
        }

        public void onRefresh(int position, ChatUserBean data,Map<String, String> nicknames) {
            if (null != data) {
                // A non-empty nickname wins, otherwise the user name is shown. For example, with
                // {"u1":"Amy"}, row u1 shows Amy, while u2 with no entry shows its userName.
                tvUsername.setText(TextUtils.isEmpty(nicknames.get(data.uId))?data.userName:nicknames.get(data.uId));

                GlideUtils.setPortraitBmp(data.avatar,ivAvatar);

                // The check state is set on every bind, because a recycled row may still show the
                // state of the user it held before.
                if(mSelectList.contains(data.uId)){
                    ctvCheckBox.setChecked(true);
                }else {
                    ctvCheckBox.setChecked(false);
                }

                // Stores this row's current position on the view, because the holder is reused
                // across positions and onClick must know which user it now shows.
                layout.setTag(R.id.groupchat_tag_user_list_delete_search_position, position);

            }
        }

        @Override
        public void onClick(final View v) {
            // Reads the position that onRefresh stored at the last bind.
            int position = (int) v.getTag(R.id.groupchat_tag_user_list_delete_search_position);

            //处理选中的用户
            if(mSelectList.contains(mDataList.get(position).uId)){
                mSelectList.remove(mDataList.get(position).uId);
                mOnGroupDeleteAdapterToSearchListener.onGroupDeleteAdapterToSearch(mDataList.get(position).uId,mSelectList);
            } else {
                mSelectList.add(mDataList.get(position).uId);
                mOnGroupDeleteAdapterToSearchListener.onGroupDeleteAdapterToSearch(mDataList.get(position).uId,mSelectList);

            }
        }
    }

}
