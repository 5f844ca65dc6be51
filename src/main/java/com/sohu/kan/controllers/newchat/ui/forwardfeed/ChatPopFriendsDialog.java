/*
 * Confirm dialog built from the same layout as the contact dialog, but it lists ChatFriendBean
 * items through a FriendsDialogAdapter in a horizontal RecyclerView. initViews inflates the
 * layout, fills the base-class view fields, applies light or night backgrounds and attaches the
 * adapter with 7 dp spacing. The chained setters pass data, mode and delete listener on to that
 * adapter. Removing an item closes the dialog once the adapter reports zero items.
 */
package com.sohu.kan.controllers.newchat.ui.forwardfeed;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.view.emotion.EmojiTextView;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatFriendBean;
import com.sohu.kan.controllers.newchat.widget.ChatPopSelectDialog;

import java.util.ArrayList;

public class ChatPopFriendsDialog extends ChatPopSelectDialog {
    protected RecyclerView mRecyclerView;

    protected FriendsDialogAdapter mAdapter;
    /**
     * Neither constructor assigns this field.
     */
    private Context context;

    public ChatPopFriendsDialog(Context context) {
        super(context);
    }
    public ChatPopFriendsDialog(Context context, int theme) {
        super(context, theme);
    }

    private View rootView;
    /**
     * Builds the dialog with the R.style.Dialog theme.
     */
    public static ChatPopFriendsDialog newInstance(Context context){
        ChatPopFriendsDialog dfragment = new ChatPopFriendsDialog(context, R.style.Dialog);
        return dfragment;
    }

    @Override
    protected void initViews() {
        // Reuses the contact dialog layout, so the view ids below are the same ones
        // ChatPopContactDialog looks up.
        mRootView = mInflater.inflate(R.layout.newchat_pop_dialog_feed_contact, null);
        rootView = mRootView.findViewById(R.id.pop_select_root);
        ThemeUtility.setDrawableBackground(rootView, R.drawable.background_select_dialog_light, R.drawable.background_select_dialog_night);
        mTvContent = (EmojiTextView) mRootView.findViewById(R.id.pop_select_dialog_title);
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.pop_select_dialog_recyclerView);
        mAdapter = new FriendsDialogAdapter(getContext());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(mAdapter);
        // The spacing between avatars is 7 dp converted to pixels for the screen density.
        mRecyclerView.addItemDecoration(new ContactItemDecoration(ScreenUtils.dp2Px(getContext(), 7), 0, false));
        mBtnLeft = (TextView) mRootView.findViewById(R.id.tv_leftBtn);
        mBtnRight = (TextView) mRootView.findViewById(R.id.tv_rightBtn);
        //自适应主题颜色
        ThemeUtility.setDrawableBackground(mBtnLeft, R.drawable.dialog_leftbtn_background_light, R.drawable.dialog_leftbtn_background_night);
        ThemeUtility.setDrawableBackground(mBtnRight, R.drawable.dialog_rightbtn_background_light, R.drawable.dialog_rightbtn_background_night);
        // The root view fills the dialog width and wraps its content height.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addContentView(mRootView, params);
        setContentView(mRootView);
    }


    /**
     * The listener goes to the adapter, which is created in initViews, so that must run before
     * this is called.
     */
    public ChatPopFriendsDialog setDeleteListener(FriendsDialogAdapter.onContactClickListener listener) {
        mAdapter.setListener(listener);
        return this;
    }

    /**
     * The list is handed straight to the adapter; only ChatFriendBean subtypes are accepted.
     */
    public <T extends ChatFriendBean> ChatPopFriendsDialog setShowData(ArrayList<T>dataList){
        mAdapter.setDataList(dataList);
        return this;
    }

    public ChatPopFriendsDialog setMode(int mode) {
        mAdapter.setMode(mode);
        return this;
    }

    /**
     * The dialog dismisses itself when the adapter's item count drops to zero after a removal.
     */
    public <T extends ChatFriendBean> void removeOne(T data){
        mAdapter.removeOne(data);
        if(mAdapter.getItemCount() == 0){
            this.dismiss();
        }
    }
}
