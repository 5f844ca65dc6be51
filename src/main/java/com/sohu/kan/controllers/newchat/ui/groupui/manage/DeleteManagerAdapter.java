/*
 * Backs the manager list with one row per manager, followed by an "add" row while there are fewer
 * than MAX_MANAGER_COUNT managers. The adapter owns the selection list, which the activity reads
 * through getSelectedList. In delete mode, tapping a row toggles that row's selection, and each
 * change reports the new size through OnSelectedChangeListener. setDeleteMode stores the mode,
 * counts the switches and redraws, so every user row slides its checkbox in or out. Outside delete
 * mode, tapping a row opens the user's profile and tapping the add row opens the add-manager
 * screen.
 */
package com.sohu.kan.controllers.newchat.ui.groupui.manage;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ImageModel;
import com.sohu.kan.bussinessmodels.models.StateListModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.view.emotion.EmojiTextView;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatJoinBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatUserBean;
import com.sohu.kan.controllers.newchat.model.ChatUserDataManager;
import com.sohu.kan.sns_bi.snsbi.SnsBiGroupAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;

import java.util.ArrayList;

public class DeleteManagerAdapter extends BaseAdapter{
    private static final int ITEM_TYPE_USER = 1;
    private static final int ITEM_TYPE_ADD = 2;
    private static final int ANIM_DURATION = 400;

    private Context mContext;
    /** 管理员数据 */
    private ArrayList<ChatJoinBean> mDataList;
    /** 群组信息 */
    private ChatConversationBean mChatConversationBean;
    /** 选中的数据 */
    private ArrayList<ChatJoinBean> mSelectedList;
    /** 选中改变监听 */
    private OnSelectedChangeListener mOnSelectedChangeListener;
    /** 滑动距离 */
    private int slideDistance;
    /** 删除模式切换次数 */
    private int count = 0;
    /** 是否是删除模式 */
    private boolean isDeleteMode = false;

    public DeleteManagerAdapter(Context mContext, ChatConversationBean chatConversationBean, ArrayList<ChatJoinBean> dataList) {
        this.mContext = mContext;
        this.mChatConversationBean = chatConversationBean;
        this.mDataList = dataList;
        this.mSelectedList = new ArrayList<>();
        // A slide distance of 34dp, converted to pixels, is used both for the checkbox offset and
        // for shifting the row body.
        slideDistance = ScreenUtils.dp2Px(mContext, 34);
    }

    /**
     * Replaces the list reference, so the adapter no longer shares the list passed to the
     * constructor. It also resets count, so the next redraw in normal mode plays no slide-out.
     */
    public void setData(ArrayList<ChatJoinBean> data){
        mDataList = data;
        count = 0;
        notifyDataSetChanged();
    }
    @Override
    public int getItemViewType(int position) {
        // The position one past the last manager is the add row. getCount only includes that
        // position while there are fewer than 5 managers.
        if (position == mDataList.size()) {
            return ITEM_TYPE_ADD;
        }
        return ITEM_TYPE_USER;
    }

    @Override
    public int getCount() {
        // For example, 3 managers give 4 rows, the last being the add row. 5 managers give exactly
        // 5 rows and no add row.
        return mDataList.size() < DeleteManagerActivity.MAX_MANAGER_COUNT ? (mDataList.size() + 1) : DeleteManagerActivity.MAX_MANAGER_COUNT;
    }

    public void setOnSelectedChangeListener(OnSelectedChangeListener onSelectedChangeListener) {
        this.mOnSelectedChangeListener = onSelectedChangeListener;
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * 获取选中的Bean
     */
    public ArrayList<ChatJoinBean> getSelectedList() {
        // Returns the live list. The activity iterates it to build the request and passes it to
        // removeAll on its own list.
        return mSelectedList;
    }
    /**
     * 清除选中的Bean
     */
    public void clearSelectedList(){
        if (mSelectedList != null){
            mSelectedList.clear();
        }
    }

    public void setmChatConversationBean(ChatConversationBean chatConversationBean) {
        this.mChatConversationBean.cloneBy(chatConversationBean);
    }

    /**
     * 切换删除模式并刷新列表
     */
    public void setDeleteMode(boolean isDeleteMode) {
        this.isDeleteMode = isDeleteMode;
        // count only matters as a flag. A value of 0 means the mode has not switched since
        // construction or setData, which suppresses the slide-out animation on the first render.
        count++;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type == ITEM_TYPE_USER) {
            // A recycled view is reused only when its id is R.id.group_delete_manager. Otherwise a
            // new item_delete_manager view is inflated and its child views are cached in a
            // UserHolder tag.
            if (convertView == null || convertView.getId() != R.id.group_delete_manager) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_delete_manager,null);
                UserHolder holder = new UserHolder();
                holder.avatarView = (RoundedImageView) convertView.findViewById(R.id.members_list_avatar);
                holder.checkedTextView = (CheckedTextView) convertView.findViewById(R.id.members_checkbox);
                holder.username = (EmojiTextView) convertView.findViewById(R.id.members_list_username);
                holder.divider = convertView.findViewById(R.id.item_divider);
                holder.layout = convertView.findViewById(R.id.members_list_body);
                convertView.setTag(holder);
            }
            UserHolder holder = (UserHolder) convertView.getTag();
            if (holder != null) {
                holder.onRefresh(convertView, position);
            }
        } else if (type == ITEM_TYPE_ADD) {
            // The add row is inflated again on every call instead of reusing convertView.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_delete_manager_add, null);
            View icon = convertView.findViewById(R.id.add_icon);
            View tvAdd = convertView.findViewById(R.id.tv_add);
            View divider = convertView.findViewById(R.id.divider);
            // When there are no managers, the add row is the only row, so its divider is hidden.
            if (mDataList.size() == 0) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
            icon.setBackgroundDrawable(StateListModel.getUserDefinedDrawable(mContext, R.drawable.icon_add_manager_light, R.drawable.icon_add_manager_night, true));
            // In delete mode the add row is dimmed to 0.3 alpha and its click listener is removed.
            if (isDeleteMode) {
                icon.setAlpha(0.3F);
                tvAdd.setAlpha(0.3F);
                convertView.setOnClickListener(null);
            } else {
                icon.setAlpha(1F);
                tvAdd.setAlpha(1F);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes REQUEST_CODE_ADD_MANAGER, the code that
                        // DeleteManagerActivity.onActivityResult checks for.
                        ActivityModel.gotoAddManagerActivity(mContext, mChatConversationBean, DeleteManagerActivity.REQUEST_CODE_ADD_MANAGER);
                        SnsBiGroupAgent.group_manage_add_manager_click(Global.getPid());
                    }
                });
            }
        }
        return convertView;
    }

    public class UserHolder {
        /** 用户头像 */
        public RoundedImageView avatarView;
        /** 选择框 */
        public CheckedTextView checkedTextView;
        /** 用户名 */
        public EmojiTextView username;
        /** 分割线 */
        public View divider;

        public View layout;

        public void onRefresh(View convertView, final int position) {
            // The position is always below mDataList.size(), because only user-type positions
            // reach this method.
            final ChatJoinBean bean = mDataList.get(position);
            // 刷新数据
            ChatUserBean user = ChatUserDataManager.getInstance(mContext).getUserDataFromCache(bean.userId);
            // 设置头像
            ImageModel.setUserAvatar(avatarView, user == null ? "" : user.avatar);
            // 备注名和用户名取其一
            String name = !TextUtils.isEmpty(bean.nickname) ? bean.nickname : (user == null ? "" : user.userName);
            username.setText(name);
            // 分割线
            if (position == mDataList.size() - 1) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
            // 多选操作
            if (isDeleteMode) {
                // Every refresh in delete mode resets the box to unchecked. This is why the
                // activity clears the selection whenever it switches the mode.
                checkedTextView.setChecked(false);
                checkedTextView.setVisibility(View.VISIBLE);
                checkedTextView.setTranslationX(0);
                // The checkbox slides in from -slideDistance to 0. At the same time the body moves
                // right by slideDistance and keeps that offset because of setFillAfter(true).
                TranslateAnimation animation = new TranslateAnimation(-slideDistance, 0, 0, 0);
                animation.setDuration(ANIM_DURATION);
                checkedTextView.startAnimation(animation);
                TranslateAnimation layoutAnimation = new TranslateAnimation(0, slideDistance, 0, 0);
                layoutAnimation.setDuration(ANIM_DURATION);
                layoutAnimation.setFillAfter(true);
                layout.startAnimation(layoutAnimation);
            } else {
                // count is 0 only before any mode switch, so a first render in normal mode skips
                // the slide-out.
                if (count != 0){
                    // The property animator leaves the checkbox's translationX at -slideDistance,
                    // which keeps it shifted left. The body slides back from +slideDistance to 0.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(checkedTextView, "translationX", 0, -slideDistance);
                    animator.setDuration(ANIM_DURATION);
                    animator.start();
                    TranslateAnimation layoutAnimation = new TranslateAnimation(slideDistance, 0, 0, 0);
                    layoutAnimation.setDuration(ANIM_DURATION);
                    layout.startAnimation(layoutAnimation);
                }
            }

            // 点击事件
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 点击事件
                    if (isDeleteMode) {
                        // The row's checked state decides between adding and removing the bean.
                        // The listener then receives the new size of the shared selection.
                        if (checkedTextView.isChecked()) {
                            checkedTextView.setChecked(false);
                            mSelectedList.remove(bean);
                        } else {
                            checkedTextView.setChecked(true);
                            mSelectedList.add(bean);
                        }
                        if (mOnSelectedChangeListener != null){
                            mOnSelectedChangeListener.onSelectedChange(mSelectedList.size());
                        }
                    } else {
                        // Outside delete mode, the profile opens only when the user is found in
                        // the cache. Otherwise the tap does nothing.
                        ChatUserBean user = ChatUserDataManager.getInstance(mContext).getUserDataFromCache(bean.userId);
                        if (user != null) {
                            ActivityModel.toProfileActivity(mContext, user.uId, user.userName, user.avatar, SnsBiPages.ChatDialog);
                        }
                    }
                }
            });
        }

    }

    /**
     * 选择改变接口
     */
    public interface OnSelectedChangeListener {
        /**
         * 当选择发生改变时调用
         * @param count 已经选择的个数
         */
        public void onSelectedChange(int count);
    }
}
