/*
 * Confirm dialog that shows a horizontal strip of UserBriefing avatars above a left and a right
 * button, with backgrounds that follow the light or night theme. initViews inflates the layout and
 * connects a ContactDialogAdapter to the RecyclerView. The chained setters only pass data, mode
 * and listener on to that adapter. removeOne closes the dialog once the adapter holds no items.
 */
package com.sohu.kan.controllers.newchat.ui.forwardfeed;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.UserBriefing;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.view.emotion.EmojiTextView;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.newchat.widget.ChatPopSelectDialog;

import java.util.ArrayList;

public class ChatPopContactDialog extends ChatPopSelectDialog {
    protected RecyclerView mRecyclerView;

    protected ContactDialogAdapter mAdapter;

    /**
     * Assigned only by the themed constructor; the one-argument constructor leaves it null.
     */
    private Context context;

    public ChatPopContactDialog(Context context) {
        super(context);
    }
    public ChatPopContactDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    private View rootView;

    /**
     * Uses the R.style.Dialog theme, so the context field is set.
     */
    public static ChatPopContactDialog newInstance(Context context){
        ChatPopContactDialog dfragment = new ChatPopContactDialog(context, R.style.Dialog);
        return dfragment;
    }

    @Override
    protected void initViews() {
        // The layout supplies the themed background root, the title text, the recycler and both
        // buttons; the base-class fields mRootView, mTvContent, mBtnLeft and mBtnRight are filled
        // from it.
        mRootView = mInflater.inflate(R.layout.newchat_pop_dialog_feed_contact, null);
        rootView = mRootView.findViewById(R.id.pop_select_root);//整个弹窗的背景
        ThemeUtility.setDrawableBackground(rootView, R.drawable.background_select_dialog_light, R.drawable.background_select_dialog_night);
        mTvContent = (EmojiTextView) mRootView.findViewById(R.id.pop_select_dialog_title);
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.pop_select_dialog_recyclerView);
        mAdapter = new ContactDialogAdapter(getContext());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(mAdapter);
        // The decoration spacing is 7 dp converted to pixels for the current screen.
        mRecyclerView.addItemDecoration(new ContactItemDecoration(ScreenUtils.dp2Px(getContext(), 7), 0, false));
        mBtnLeft = (TextView) mRootView.findViewById(R.id.tv_leftBtn);
        mBtnRight = (TextView) mRootView.findViewById(R.id.tv_rightBtn);
        //自适应主题颜色
        ThemeUtility.setDrawableBackground(mBtnLeft, R.drawable.dialog_leftbtn_background_light, R.drawable.dialog_leftbtn_background_night);
        ThemeUtility.setDrawableBackground(mBtnRight, R.drawable.dialog_rightbtn_background_light, R.drawable.dialog_rightbtn_background_night);
        // The inflated root becomes the dialog content, matching the parent width and wrapping its
        // height.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addContentView(mRootView, params);
        setContentView(mRootView);
    }


    /**
     * The adapter reports a delete click only in MODE_DELETE, so this listener needs setMode with
     * the delete mode.
     */
    public ChatPopContactDialog setDeleteListener(ContactDialogAdapter.onContactClickListener listener) {
        mAdapter.setListener(listener);
        return this;
    }

    /**
     * The adapter keeps this very list, not a copy, so later removals also change the caller's
     * list.
     */
    public <T extends UserBriefing> ChatPopContactDialog setShowData(ArrayList<T>dataList){
        mAdapter.setDataList(dataList);
        return this;
    }

    public ChatPopContactDialog setMode(int mode) {
        mAdapter.setMode(mode);
        return this;
    }

    /**
     * Removal goes through the adapter, and the dialog closes by itself when the last item is
     * gone.
     */
    public <T extends UserBriefing> void removeOne(T data){
        mAdapter.removeOne(data);
        if(mAdapter.getItemCount() == 0){
            this.dismiss();
        }
    }
}
