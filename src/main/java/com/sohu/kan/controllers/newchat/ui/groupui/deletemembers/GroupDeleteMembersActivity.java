/*
 * Lets the user pick other members of a group conversation and remove them from it. The
 * conversation bean comes from the intent extras and supplies the member ids and nicknames for the
 * list adapter. The adapter, the search overlay and the confirmation dialog each report the
 * current selection back through callbacks, and onSelectedUserChanged keeps the finish button's
 * label and enabled state in step with it. Confirming in the dialog runs deleteMembers, which
 * removes members locally or through a server request and then closes the screen with a result
 * code and usually a RESULT_STATE extra. Event tags are registered after the adapter exists and
 * unregistered in onDestroy.
 */
package com.sohu.kan.controllers.newchat.ui.groupui.deletemembers;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.TransportContactBean;
import com.sohu.kan.bussinessmodels.common.beans.UserBriefing;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.view.ToastUtils;
import com.sohu.kan.common.view.NormalButton;
import com.sohu.kan.common.view.friends.FriendsIndexScroller;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshListView;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.friends.view.FriendsSearchHeaderView;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatJoinBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatUserBean;
import com.sohu.kan.controllers.newchat.bean.event.ConversationItemRefreshEvent;
import com.sohu.kan.controllers.newchat.bean.netbean.ChatBaseData;
import com.sohu.kan.controllers.newchat.core.ChatBaseCallBackListener;
import com.sohu.kan.controllers.newchat.model.ChatGroupMsgDataManager;
import com.sohu.kan.controllers.newchat.model.ChatUserDataManager;
import com.sohu.kan.controllers.newchat.ui.forwardfeed.ChatPopContactDialog;
import com.sohu.kan.controllers.newchat.ui.forwardfeed.ContactDialogAdapter;
import com.sohu.kan.controllers.newchat.util.DialogUtil;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventListener;
import com.sohu.kan.controllers.newchat.widget.ChatPopSelectDialog;
import com.sohu.kan.views.SohuhyTitleBar;

import java.util.ArrayList;
import java.util.Map;

public class GroupDeleteMembersActivity extends BaseActivity implements FriendsIndexScroller.OnScroll2ShowTopLayoutListener, EventListener,
        ChatPopSelectDialog.OnPopSelectDialogBtnClickListener, ContactDialogAdapter.onContactClickListener, OnGroupDeleteMembersSelectListener, OnGroupDeleteSearchToActivityListener {
    /**
     * Log tag used by isSoftInputShow.
     */
    private final static String TAG = GroupDeleteMembersActivity.class.getSimpleName();
    private ChatGroupMsgDataManager mChatGroupMsgDataManager;

    public NormalButton mTextViewCancel;

    private PullToRefreshListView mPullToRefreshListView;
    protected ListView mListView;

    //底部栏布局
    protected View friends_footer_bar = null;

    private GroupDeleteMembersListAdapter mMembersListAdapter;

    private View mEmptyView;
    private ImageView mEmptyIconImage;
    private TextView mEmptyTextView;

    private FriendsSearchHeaderView mFriendsSearchHeaderView = null;
    public GroupDeleteSearchView members_search_view = null;

    /**
     * Ids currently ticked for removal; onSelectedUserChanged swaps in whichever list the adapter
     * or search view passes, so several components can end up holding the same list.
     */
    private ArrayList<String> selectUserIds = new ArrayList<>();
    private ChatConversationBean mChatConversationBean;

    private ChatPopContactDialog mDialogContact;

    @Override
    public void onCreate(Bundle saveInstance) {
        // The order matters: initState loads the bean that initData reads, initUI creates the
        // ListView that initData fills, and registerEvent wires the adapter that initData creates.
        super.onCreate(saveInstance);
        setContentView(R.layout.delete_members_activity);
        initState();
        initUI();
        initData();
        registerEvent();
        if (mPullToRefreshListView != null) {
            mPullToRefreshListView.scroll2ShowTopLayout(false);
        }
        closeSlide = true;
    }

    /**
     * Later steps use mChatConversationBean without a null check, so the starting intent must
     * carry it under "CHAT_CONVERSATION_BEAN".
     */
    public void initState() {
        if (this.getIntent() != null) {
            mChatConversationBean = (ChatConversationBean) getIntent().getExtras().get("CHAT_CONVERSATION_BEAN");
        }
    }

    protected void initUI() {
        friends_footer_bar = findViewById(R.id.members_footer_bar);
        SohuhyTitleBar headerBar = (SohuhyTitleBar) findViewById(R.id.members_header_bar);
        headerBar.setTitle(mContext.getResources().getString(R.string.delete_menber_title));
        headerBar.setGoBackVisibility(View.GONE);
        headerBar.setTextLeftVisibility(View.VISIBLE);
        headerBar.setLeftText(getString(R.string.delete_members_btn_cancel));
        // Cancel returns RESULT_CANCELED with RESULT_STATE "GO_BACK", which the caller can tell
        // apart from the back key's "KEY_DOWN".
        headerBar.setTextLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.dismiss();
                Intent intent = new Intent();
                intent.putExtra("RESULT_STATE", "GO_BACK");
                setResult(RESULT_CANCELED, intent);
                goBack();
            }
        });
        mTextViewCancel = headerBar.getRightNormalButton();
        mTextViewCancel.setText(R.string.delete_members_btn_finish);
        mTextViewCancel.setVisibility(View.VISIBLE);
        // Starts disabled; onSelectedUserChanged enables it once at least one member is selected.
        mTextViewCancel.setEnabled(false);

        mTextViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds the confirmation list from the user cache, one TransportContactBean per
                // selected id, preferring group nicknames, then shows the dialog.
                if (selectUserIds.size() > 0) {
                    DialogUtil.dismissDialog(mDialogContact);
                    ArrayList<TransportContactBean> userData = new ArrayList<>();
                    for (int i = 0; i < selectUserIds.size(); i++) {
                        ChatUserBean item = ChatUserDataManager.getInstance(mContext).getUserDataFromCache(selectUserIds.get(i));
                        TransportContactBean tItem = changeChatUserBeanToTransportContactBean(item, mChatConversationBean);
                        userData.add(tItem);
                    }
                    mDialogContact.setShowData(userData);
                    mDialogContact.show(userData);
                }
            }
        });

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.members_pulltorefreshview);

        mListView = mPullToRefreshListView.getRefreshableView();
        mListView.setScrollingCacheEnabled(false);
        // The member list is static, so pull-to-refresh and load-more are switched off.
        mPullToRefreshListView.setPullToRefreshEnabled(false);
        mPullToRefreshListView.setIfHasMore(false);

        //搜索
        mFriendsSearchHeaderView = new FriendsSearchHeaderView(mContext);
        mFriendsSearchHeaderView.onSearchClickListener(new FriendsSearchHeaderView.OnSearchClickListener() {
            @Override
            public void onClick() {
                onTimelineSearchClick();
            }
        });
        // The search header takes list position 0, which is why onGroupDeleteSearchToActivity adds
        // getHeaderViewsCount when it scrolls.
        mListView.addHeaderView(mFriendsSearchHeaderView);
        mPullToRefreshListView.setDefaultHeaderPadding();

        //search
        members_search_view = (GroupDeleteSearchView) findViewById(R.id.members_search_view);
        members_search_view.dismissSearchView(false);
        // When the search overlay closes, the top layout is scrolled back into view.
        members_search_view.OnSearchViewDismissListener(new GroupDeleteSearchView.OnSearchViewDismissListener() {
            @Override
            public void onDismiss() {
                if (mPullToRefreshListView != null) {
                    mPullToRefreshListView.scroll2ShowTopLayout(true);
                }
            }
        });

        mEmptyView = findViewById(R.id.members_empty_layout);
        mEmptyIconImage = (ImageView) findViewById(R.id.common_feed_empty_image);
        mEmptyTextView = (TextView) findViewById(R.id.common_feed_empty_text);
        mEmptyTextView.setText(R.string.delete_members_no_data);
        // ListView shows this view whenever the adapter has no rows, for example when every other
        // member has been excluded.
        mListView.setEmptyView(mEmptyView);
    }

    private void initData() {
        mChatGroupMsgDataManager = ChatGroupMsgDataManager.getInstance(mContext);
        // userIds is the bean's own list, so the removals below also change
        // mChatConversationBean.groupUserIds. Example: ids [A,B,C,D] with pullUserId A, a manager
        // viewer and B at userLevel 2 leave [C,D].
        ArrayList<String> userIds = mChatConversationBean.groupUserIds;
        Map<String, String> userNicknames = mChatConversationBean.groupUserNicknames;
        userIds.remove(mChatConversationBean.pullUserId);
        // When isGroupManager() is true, every member whose userLevel is not 0 is also left out of
        // the list.
        if (mChatConversationBean.isGroupManager()) {
            for (ChatJoinBean bean : mChatConversationBean.groupUsers.values()) {
                if (bean.userLevel != 0) {
                    userIds.remove(bean.userId);
                }
            }
        }

        mMembersListAdapter = new GroupDeleteMembersListAdapter(mContext, userIds, userNicknames);
        mListView.setAdapter(mMembersListAdapter);
    }

    private void registerEvent() {
        // Subscribes to tags 2002, 6010 and 3004, which onEvent handles.
        EventHelper.getInstance().register(this, true, 2002, 6010, 3004);
        // The activity implements both the pop-select and the contact-click listener interfaces,
        // so it is passed in for each.
        mDialogContact = DialogUtil.deleteMembersContactDialog(this, this, this);
        mMembersListAdapter.SetOnGroupSelectListener(this);
        members_search_view.setLitener(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops onEvent from touching views after the activity is gone.
        EventHelper.getInstance().unRegister(this);
        super.onDestroy();
    }

    @Override
    public void onEvent(int tag, Object data) {
        switch (tag) {
            case 2002:
                // Events for other conversations are ignored. A matching refresh is copied into
                // the current bean only if it is equal or has the same joinIds and pullUserId, but
                // the list is redrawn whenever the event carries data.
                if (mChatConversationBean.getConversationSignKey().equals(((ConversationItemRefreshEvent) data).getSignKey())) {
                    ChatConversationBean item = ((ConversationItemRefreshEvent) data).getData();
                    if (item != null) {
                        if (mChatConversationBean.equals(item) || (mChatConversationBean.joinIds.equals(item.joinIds) && mChatConversationBean.pullUserId.equals(item.pullUserId))) {
                            mChatConversationBean.cloneBy(item);
                        }
                        mMembersListAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case 6010:
                // Only redraws rows, which re-read names and avatars from the user cache.
                mMembersListAdapter.notifyDataSetChanged();
                break;
            case 3004:
                // Closes the screen without setting a result.
                goBack();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When the search overlay is open, Back only closes it and the event is consumed.
            if (members_search_view != null && members_search_view.getVisibility() == View.VISIBLE) {
                members_search_view.dismissSearchView(true);
                return ret;
            }
            // Otherwise the result is marked RESULT_CANCELED with "KEY_DOWN" before the base class
            // handles the key.
            Intent intent = new Intent();
            intent.putExtra("RESULT_STATE", "KEY_DOWN");
            setResult(RESULT_CANCELED, intent);
        }
        ret = super.onKeyDown(keyCode, event);
        return ret;
    }

    /**
     * The group nickname wins over the profile name: with nicknames {u1:"Boss"}, user u1 named
     * "Tom" becomes "Boss", and u2 keeps its userName.
     */
    private TransportContactBean changeChatUserBeanToTransportContactBean(ChatUserBean mChatUserBean, ChatConversationBean chatConversationBean) {
        TransportContactBean item = new TransportContactBean();
        item.userId = mChatUserBean.uId;
        item.userName = chatConversationBean.groupUserNicknames.get(mChatUserBean.uId) == null ?
                mChatUserBean.userName : chatConversationBean.groupUserNicknames.get(mChatUserBean.uId);
        item.avatar = mChatUserBean.avatar;
        return item;
    }

    @Override
    public void onPopSelectDialogLeftBtnClick(ChatPopSelectDialog dialog, Object data) {
        // The left button only closes the dialog and keeps the selection.
        DialogUtil.dismissDialog(mDialogContact);
    }

    @Override
    public void onPopSelectDialogRightBtnClick(ChatPopSelectDialog dialog, Object data) {
        // An empty selection only clears the toast; deleteMembers runs only when ids are selected.
        if (data != null) {
            if (selectUserIds.size() == 0) {
                ToastUtils.dismiss();
            } else {
                deleteMembers();
            }
        }
    }

    @Override
    public void onDeleteBtnClick(int position, UserBriefing userBriefing) {
        // Removing a contact in the dialog also unticks it in the list and refreshes the finish
        // button's count.
        selectUserIds.remove(userBriefing.userId);
        mDialogContact.removeOne(userBriefing);
        onSelectedUserChanged(selectUserIds);
        mMembersListAdapter.notifyDataSetChanged();
    }

    /**
     * The loading toast stays up until a result is known: at once for native groups, and in the
     * callback for server groups.
     */
    private void deleteMembers() {
        //显示正在删除
        ToastModel.showLoadingToast(mContext, getResources().getString(R.string.group_chat_dialog_delete_members));
        // Native conversations are changed locally and synchronously, so success is reported right
        // away with RESULT_OK.
        if (mChatConversationBean.isNativeConversation()) {
            // toArray fills the given array because its size matches the list.
            String[] idBuffer = new String[selectUserIds.size()];
            String[] selectedIdArray = selectUserIds.toArray(idBuffer);
            mChatGroupMsgDataManager.removeUserFromNativeGroupBatch(Global.getUserId(), mChatConversationBean.groupId, selectedIdArray);
            mMembersListAdapter.notifyDataSetChanged();
            DialogUtil.dismissDialog(mDialogContact);
            ToastUtils.dismiss();
            ToastModel.showRed(mContext, R.string.group_chat_toast_delete_success);
            setResult(RESULT_OK);
            goBack();
        } else {
            String[] idBuffer = new String[selectUserIds.size()];
            String[] selectedIdArray = selectUserIds.toArray(idBuffer);
            mChatGroupMsgDataManager.removeUserFromGroup(Global.getUserId(), mChatConversationBean.groupId, true,
                    new ChatBaseCallBackListener<ChatBaseData>() {
                        @Override
                        public void onResponse(ChatBaseData response) {
                            ToastUtils.dismiss();
                            // The server reply picks the result: success gives RESULT_OK, status
                            // 410 gives RESULT_CANCELED with "GROUP_DISMISS", and anything else
                            // gives "DELETE_FAIL".
                            if (response.isOkForOtherTeamCode()) {
                                ToastModel.showRed(mContext, R.string.group_chat_toast_delete_success);
                                setResult(RESULT_OK);
                                goBack();
                            } else if (response.status == 410) {
                                Intent intent = new Intent();
                                intent.putExtra("RESULT_STATE", "GROUP_DISMISS");
                                setResult(RESULT_CANCELED, intent);
                                goBack();
                            } else {
                                Intent intent = new Intent();
                                intent.putExtra("RESULT_STATE", "DELETE_FAIL");
                                setResult(RESULT_CANCELED, intent);
                                goBack();
                            }
                        }

                        @Override
                        public void onErrorResponse(Exception e) {
                            // Request exceptions are reported to the caller the same way as a
                            // rejected delete.
                            ToastUtils.dismiss();
                            Intent intent = new Intent();
                            intent.putExtra("RESULT_STATE", "DELETE_FAIL");
                            setResult(RESULT_CANCELED, intent);
                            goBack();
                        }
                    }, selectedIdArray);
            // The dialog closes as soon as the request is sent; the callback finishes the activity
            // later.
            DialogUtil.dismissDialog(mDialogContact);
        }
    }

    @Override
    public void goBack() {
        this.finish();
        // Plays the slide-down exit animation after finish.
        overridePendingTransition(R.anim.anim_slide_keep_state, R.anim.anim_slide_down_to_hide);
    }


    private void onTimelineSearchClick() {
        // Scrolls to the top, opens the search overlay and gives it the member ids, the current
        // selection and the nicknames so its ticks match the list.
        mPullToRefreshListView.smoothScrollTo(0);
        members_search_view.showSearchView(true);
        ArrayList<String> userIds = mChatConversationBean.groupUserIds;
        userIds.remove(mChatConversationBean.pullUserId);
        members_search_view.setUserIds(userIds, selectUserIds, mChatConversationBean.groupUserNicknames);
    }

    //根据底部栏在屏幕上的位置判断软键盘是否弹出
    @Override
    public boolean isSoftInputShow() {
        // Treats the keyboard as open when the footer has been pushed up. Example: if the
        // dimension were 100px, a footer top at y=1000 on a 1920-pixel screen gives 920, which
        // counts as open, while y=1850 gives 70, which counts as closed.
        LogUtils.d(TAG, "---isSoftInputShow---");
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        LogUtils.d(TAG, "screenHeight: " + screenHeight);

        //与顶部距离
        int[] position = new int[2];
        friends_footer_bar.getLocationOnScreen(position);
        LogUtils.d(TAG, "position[1]: " + position[1]);

        return (screenHeight - position[1]) >= mContext.getResources().getDimension(R.dimen.feed_detail_list_margin_bottom);
    }

    @Override
    public boolean isInterceptTouchEvent() {
        // Touch interception is left to the search overlay and is off when it does not exist.
        return members_search_view != null ? members_search_view.isInterceptTouchEvent() : false;
    }

    @Override
    public void scroll2ShowTopLayout() {
        if (mPullToRefreshListView != null) {
            // Hides the top layout again.
            mPullToRefreshListView.scroll2ShowTopLayout(false);
        }
    }

    /**
     * With no selection the button reads the plain finish text and is disabled; with 3 ids it
     * shows the photo_wall_finish format filled with "3".
     */
    public void onSelectedUserChanged(ArrayList<String> mSelectedMembers) {
        selectUserIds = mSelectedMembers;
        int count = mSelectedMembers.size();
        if (count <= 0) {
            mTextViewCancel.setText(R.string.finish);
            mTextViewCancel.setEnabled(false);
        } else {
            mTextViewCancel.setText(String.format(getResources().getString(R.string.photo_wall_finish), count + ""));
            mTextViewCancel.setEnabled(true);
        }
    }

    @Override
    public void onGroupDeleteMembersSelected(ArrayList<String> mSelectUserIds) {
        onSelectedUserChanged(mSelectUserIds);
    }

    @Override
    public void onGroupDeleteSearchToActivity(String clickId, ArrayList<String> mSelectUserIds) {
        // The adapter takes the search view's selection list, so both show the same ticks.
        mMembersListAdapter.setUserFromSearch(mSelectUserIds);
        onSelectedUserChanged(mSelectUserIds);
        ArrayList<String> userIds = mChatConversationBean.groupUserIds;
        // Drops the current user from the bean's member list before looking up the clicked row.
        userIds.remove(Global.getUserId());
        mMembersListAdapter.notifyDataSetChanged();

        // Scrolls to the row clicked in search, offset by the header: an id at index 4 with one
        // header selects position 5. If the id is not found, nothing scrolls.
        for (int i = 0; i < userIds.size(); i++) {
            if (userIds.get(i).equals(clickId)) {
                mListView.setSelection(i + mListView.getHeaderViewsCount());
                break;
            }
        }
    }
}
