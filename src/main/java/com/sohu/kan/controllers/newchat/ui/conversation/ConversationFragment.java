/*
 * Shows one list of chat conversations, either friend conversations (type 1) or fan conversations
 * (type 2), chosen by the argument that newInstance stores and onCreate reads back. initData only
 * asks the conversation data manager to load. The adapter's rows change only when event 2001
 * arrives for this fragment's type, or when event 2002 carries a single conversation. A long press
 * opens a one-item delete popup at the last touch point recorded by the adapter. Picking that item
 * opens a confirm dialog, and its right button deletes the conversation through ChatDataManager.
 * Scroll-state changes are forwarded to an optional listener.
 */
package com.sohu.kan.controllers.newchat.ui.conversation;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.view.popupwindow.BaseListPopupWindow;
import com.sohu.kan.common.view.popupwindow.ListTextPopupWindow;
import com.sohu.kan.common.view.popupwindow.TextViewItem;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshListView;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;
import com.sohu.kan.controllers.newchat.bean.event.ConversationItemRefreshEvent;
import com.sohu.kan.controllers.newchat.bean.event.ConversationListRefreshEvent;
import com.sohu.kan.controllers.newchat.core.ChatBaseFragment;
import com.sohu.kan.controllers.newchat.model.ChatConversationDataManager;
import com.sohu.kan.controllers.newchat.model.ChatDataManager;
import com.sohu.kan.controllers.newchat.util.DialogUtil;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventListener;
import com.sohu.kan.controllers.newchat.widget.ChatPopSelectDialog;

/**
 *
 * 信息页面的会话Fragment
 *
 */
public class ConversationFragment extends ChatBaseFragment implements View.OnClickListener, EventListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener, BaseListPopupWindow.OnPopWindowDataItemClickListener, ChatPopSelectDialog.OnPopSelectDialogBtnClickListener {
    /**
     * Bundle key under which newInstance stores the type, which onCreate reads back into mType.
     */
    public static final String ARG_TYPE = "ConversationFragment.ARG_TYPE";

    private PullToRefreshListView mSohuListView;
    private ListView mListView;

    private View mTopEmptyView;

    private View mEmptyView;
    private TextView mEmptyViewText;

    private ConversationListAdapter mListAdapter;
    private ChatDataManager mDataModel;
    private ChatConversationDataManager mConversationDataModel;
    /**
     * 1 means friends and 2 means fans. It stays 0 when the fragment has no arguments: no 2001
     * event then matches, and loadData falls into the fan branch.
     */
    private int mType;

    private ListTextPopupWindow mChatPopWindow;
    private ChatPopSelectDialog mDialogDelete;

    private OnListScrollListener mListener;

    /**
     * Height of the first visible child, captured on the first getListScrollHeight call that finds
     * a child and then reused as the height of every row.
     */
    private int mItemHeight;

    private boolean isShowing;

    /**
     * @param type 1:好友会话 2:粉丝会话
     */
    public static ConversationFragment newInstance(int type) {
        // Only 1 and 2 are accepted, so mType is limited to these two values whenever the fragment
        // is made through this factory.
        if (type != 1 && type != 2) {
            throw new RuntimeException("会话显示类型错误 type=" + type);
        }
        ConversationFragment fragment = new ConversationFragment();
        Bundle args = new Bundle();
        // Stored with putSerializable as a boxed Integer; onCreate reads it with getInt, which
        // returns it as an int.
        args.putSerializable(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentLayoutResources() {
        return R.layout.newchat_fragment_conversation;
    }

    @Override
    protected void initUtils() {
        mListAdapter = new ConversationListAdapter(getActivity());
        mDataModel = ChatDataManager.getInstance(getActivity());
        mConversationDataModel = ChatConversationDataManager.getInstance(getActivity().getApplicationContext());
        mChatPopWindow = ListTextPopupWindow.newInstance(getActivity());
        // The dialog reports its button clicks back to this fragment; only the right button acts.
        mDialogDelete = DialogUtil.newConversationDeleteAskDialog(getActivity(), this);
    }

    @Override
    protected void initViews(View baseView) {
        mSohuListView = (PullToRefreshListView) findSpecificViewById(R.id.newchat_pullToRefresh_list);
        mSohuListView.setFooterViewBackGround(R.drawable.bg_3_light, R.drawable.bg_3_night);
        // The inner ListView has header views, which shift adapter positions; the click handlers
        // subtract getHeaderViewsCount to compensate.
        mListView = mSohuListView.getRefreshableView();

        mEmptyView = findSpecificViewById(R.id.newchat_include_empty);
        mEmptyViewText = findSpecificViewById(R.id.newchat_txtView_empty_info);
        mSohuListView.addHeaderlayout(mContext, mListView);
        mSohuListView.setLoadingHeightForPrivateMessage();
        // Pull-to-refresh and load-more are both off, so list content arrives only through events.
        mSohuListView.setPullToRefreshEnabled(false);
        mSohuListView.setIfHasMore(false);
        mSohuListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Set when a touch scroll begins, so that the next onScroll notifies the listener once
            // and then clears the flag.
            private boolean isStartScroll;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                isStartScroll = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
                // Notifies the listener on every state change, including idle and fling, not just
                // at the start of a touch scroll.
                if (mListener != null) {
                    mListener.onListScrollListener();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mListener != null && isStartScroll) {
                    isStartScroll = false;
                    mListener.onListScrollListener();
                }
            }
        });
    }

    @Override
    protected void initListeners() {
        mListView.setOnItemLongClickListener(this);
        mListView.setOnItemClickListener(this);
        // Subscribes to the six event ids handled in onEvent; onDestroy removes the registration.
        EventHelper.getInstance().register(this, true, 2001, 2003, 2002, 3001, 6010, 2014);
    }

    @Override
    protected void initData() {
        // Type 1 uses the friend empty text; any other type uses the fan text.
        mEmptyViewText.setText(mType == 1 ? R.string.newchat_empty_conversation_friend : R.string.newchat_empty_conversation_fans);
        mListView.setAdapter(mListAdapter);
        loadData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mType keeps its default of 0.
        if (getArguments() != null) {
            mType = getArguments().getInt(ARG_TYPE);
        }
    }

    @Override public void onResume() { super.onResume(); }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventHelper.getInstance().unRegister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * Dismisses the delete popup only if it is currently showing; other classes can call this.
     */
    public void clearPopWindow() {
        if (mChatPopWindow != null && mChatPopWindow.isShowing()) {
            mChatPopWindow.dismiss();
        }
    }

    @Override
    public void onEvent(int eventId, Object eventArg) {
        switch (eventId) {
            // Full refresh, ignored unless the event type equals mType, so friend and fan
            // fragments can share this event id. The adapter sorts the manager's list as it takes
            // it.
            case 2001:
                if (eventArg instanceof ConversationListRefreshEvent) {
                    ConversationListRefreshEvent event = (ConversationListRefreshEvent)eventArg;
                    if (event.getType() == mType) {
                        mListAdapter.setDataList(mType == 1 ? mConversationDataModel.getDataListFriends() : mConversationDataModel.getDataListFans());
                        refreshView();
                        mSohuListView.onFooterLoadComplete();
                    }
                }
                break;
            // Single-item change: status 1 takes the animated removal path. Otherwise the item is
            // refreshed in place if it is already listed, or the whole list is reloaded if it is
            // new.
            case 2002:
                if (eventArg instanceof ConversationItemRefreshEvent) {
                    ChatConversationBean item =  ((ConversationItemRefreshEvent)eventArg).getData();
                    if (item.status == 1) {
                        mListAdapter.removeItemShowAnim(item);
                        refreshView();
                    } else {
                        if (mListAdapter.isInDataList(item)) {
                            mListAdapter.refreshItem(item); //刷新item
                        } else {
                            loadData();
                        }
                    }
                }
                break;
            // 2003, 2014 and 3001 only ask the manager to reload; the adapter itself changes only
            // under 2001 or 2002.
            case 2003:
                loadData();
                break;
            case 2014:
                loadData();
                break;
            case 3001:
                loadData();
                break;
            case 6010:
                // Redraws the rows from the current data without reloading.
                mListAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * 设置Fragment当前是否可见
     * @param isShowing
     */
    public void setShowing(boolean isShowing) {
        this.isShowing = isShowing;
    }

    /**
     * Type 1 loads friend conversations; every other value loads fan conversations.
     */
    private void loadData() {
        if (mType == 1) {
            mConversationDataModel.loadConversationFriends();
        } else {
            mConversationDataModel.loadConversationFans();
        }
    }

    /**
     * Runs after the adapter's data changes. With zero rows, it shows the empty view and registers
     * it as the list's empty view.
     */
    private void refreshView() {
        if (mListAdapter.getCount() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            mListView.setEmptyView(mEmptyView);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The position counts header rows, so the header count is subtracted to index the adapter;
        // a null result means no conversation is at that position.
        ChatConversationBean item = mListAdapter.getItem(position - mListView.getHeaderViewsCount());
        if (item != null) {
            // The popup's single item carries the conversation as its data. It is shown at the raw
            // screen coordinates that the adapter recorded on the last ACTION_DOWN.
            mChatPopWindow.setTextItem(new TextViewItem.Builder(getActivity()).strResId(R.string.newchat_pop_btn_delete).tag(R.string.newchat_pop_btn_delete).data(item).build())
                    .setOnItemClickListener(this).show(view, mListAdapter.getLastTouchX(), mListAdapter.getLastTouchY());
        }
        // Returning true consumes the long press, so onItemClick does not also open the chat
        // window.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChatConversationBean item = mListAdapter.getItem(position - mListView.getHeaderViewsCount());
        if (item != null) {
            ActivityModel.toNewChatWindowActivity(getActivity(), item, null);
        }
    }

    @Override
    public void onPopItemClick(View v, int tag, Object data) {
        // Anything other than a conversation is ignored; the tag is not checked because the popup
        // holds one item.
        if (data == null || !(data instanceof  ChatConversationBean)) {
            return;
        }
        // Closes the dialog before showing it again with the newly chosen conversation.
        DialogUtil.dismissDialog(mDialogDelete);
        mDialogDelete.show(data);
    }

    @Override
    public void onPopSelectDialogLeftBtnClick(ChatPopSelectDialog dialog, Object data) {

    }

    @Override
    public void onPopSelectDialogRightBtnClick(ChatPopSelectDialog dialog, Object data) {
        // Acts only for the delete dialog with a conversation payload; the deletion is scoped to
        // the current user id.
        if (dialog == mDialogDelete && data != null && (data instanceof ChatConversationBean)) {
            mDataModel.deleteConversation(Global.getUserId(), (ChatConversationBean) data);
        }
    }

    /**
     * 设置监听列表是否滑动过
     * @param listener 列表滑动监听
     */
    public void setOnListScrollListener(OnListScrollListener listener) {
        mListener = listener;
    }

    public interface OnListScrollListener {
        void onListScrollListener();
    }

    /**
     * Returns an approximate scroll offset in pixels, assuming all rows are equally tall. For
     * example, a first visible position of 3, item height 120 and first child top of -40 give
     * 3*120 - (-40) = 400. It returns 0 when the list has no children.
     */
    public int getListScrollHeight() {
        int scrollHeight = 0;
        if (mListView != null) {
            View firstView = mListView.getChildAt(0);
            if (firstView != null) {
                if (mItemHeight == 0) {
                    mItemHeight = firstView.getHeight();
                }
                scrollHeight = mListView.getFirstVisiblePosition() * mItemHeight - firstView.getTop();
            }
        }
        return scrollHeight;
    }
}
