/*
 * A friend-picker screen, built on FriendsActivity, that returns a chosen recipient for forwarding
 * a message. onCreate reads the message from the intent and builds a confirmation dialog. Tapping
 * a friend calls onUserItemClick, which opens that dialog for the friend. When the dialog's right
 * button is pressed, the activity finishes with RESULT_OK and sends back the message and a
 * ChatUserBean for the friend. Cancel finishes with RESULT_CANCELED. notify2UpdateUI replaces the
 * list adapter each time friend data arrives so that row taps reach this activity.
 */
package com.sohu.kan.controllers.newchat.ui.forwardfriend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.controllers.friends.FriendsActivity;
import com.sohu.kan.controllers.friends.FriendsAdapter;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatFriendBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatMessageBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatUserBean;
import com.sohu.kan.controllers.newchat.util.DialogUtil;
import com.sohu.kan.controllers.newchat.widget.ChatPopSelectDialog;

import java.util.List;

/**
 * @description: 瀑布流转发至好友
 */
public class ForwardFriendActivity extends FriendsActivity implements OnUserItemClickListener, ChatPopSelectDialog.OnPopSelectDialogBtnClickListener{

    @Override
    public void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        if (getIntent() != null) {
            msgBean = (ChatMessageBean) getIntent().getSerializableExtra("NEW_CHAT_INTENT_KEY_BEAN");
            isFriends = getIntent().getBooleanExtra("NEW_CHAT_INTENT_KEY_FLAG", false);
            // The dialog is only built when an intent exists. Otherwise mDialogForward stays null,
            // and onUserItemClick then does nothing.
            mDialogForward = DialogUtil.newMsgForwardDialog(this, msgBean, this);
        }
        // The inherited footer bar is hidden, and a cancel button in the title returns
        // RESULT_CANCELED.
        friends_footer_bar.setVisibility(View.GONE);
        mTitleBtnCancel = findViewById(R.id.tv_cancel);
        mTitleBtnCancel.setVisibility(View.VISIBLE);
        mTitleBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                goBack();
            }
        });
    }

    private ChatPopSelectDialog mDialogForward;
    private ChatMessageBean msgBean;
    private boolean isFriends;
    private TextView mTitleBtnCancel;

    @Override
    public void onUserItemClick(ChatFriendBean userBean) {
        // The dialog is dismissed first and then shown again with the newly tapped friend, so it
        // always reflects the latest choice.
        DialogUtil.dismissDialog(mDialogForward);
        if (mDialogForward != null) {
            mDialogForward.show(userBean);
        }
    }

    @Override
    public void onSelectOneGroupItemClicked(int groupPosition, ChatFriendBean userModel) {

    }

    @Override
    public void onPopSelectDialogLeftBtnClick(ChatPopSelectDialog dialog, Object data) {

    }

    @Override
    public void onPopSelectDialogRightBtnClick(ChatPopSelectDialog dialog, Object data) {
        // Only friend beans produce a result. The returned ChatUserBean copies just the ID, avatar
        // and name, and is sent under a separate key next to the message.
        if (data != null && data instanceof ChatFriendBean) {
            ChatUserBean bean = ChatUserBean.newInstance()
                    .setUserId(((ChatFriendBean) data).userId)
                    .setAvatar(((ChatFriendBean) data).avatar)
                    .setUserName(((ChatFriendBean) data).userName);
            Intent inte = new Intent();
            inte.putExtra("NEW_CHAT_INTENT_KEY_BEAN", msgBean);
            inte.putExtra("NEW_CHAT_INTENT_KEY_BEAN_OTHER", bean);
            setResult(Activity.RESULT_OK, inte);
            goBack();
        }
    }

    @Override
    public void goBack() {
        // The transition override follows finish, so the screen slides down as it closes.
        finish();
        overridePendingTransition(R.anim.anim_slide_keep_state, R.anim.anim_slide_down_to_hide);
    }

    @Override
    protected void initUI() {
        super.initUI();
        friends_search_view.setListener(this);
    }

    @Override
    protected void notify2UpdateUI() {
        super.notify2UpdateUI();
        if (mFriendsData != null && mFriendsData.data != null && mFriendsData.data.userList != null) {
            ForwardFriendsAdapter adapter = new ForwardFriendsAdapter(mContext, R.layout.friends_list_item, mFriendsData.data.userList)
                    .setUserListener(this);
            adapter.setInSearchMode(false);
            mTransportContactListView.setInSearchMode(false);
            mTransportContactListView.setFastScrollEnabled(true);
            mTransportContactListView.setAdapter(adapter);
        }
    }



    /**
     * Uses FriendsAdapter's views and view types unchanged, and holds the listeners given through
     * its chaining setters.
     */
    private static class ForwardFriendsAdapter extends FriendsAdapter {

        public ForwardFriendsAdapter(Context context, int resource, List<ChatFriendBean> userList) {
            super(context, resource, userList);
        }

        @Override
        public int getViewTypeCount() {
            return super.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            return view;
        }

        public ForwardFriendsAdapter setUserListener(OnUserItemClickListener listener) {
            this.listenerUser = listener;
            return this;
        }

        public ForwardFriendsAdapter setSelectOneListener(OnSelectOneItemClickListener listener) {
            listenerSelectOne = listener;
            return this;
        }

        private OnUserItemClickListener listenerUser;
        private OnSelectOneItemClickListener listenerSelectOne;
    }

}
