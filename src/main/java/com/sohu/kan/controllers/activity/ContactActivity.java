/*
 * Runs a contact picker screen where the user picks up to a model-supplied number of contacts to
 * @-mention and hands them back as one string. onCreate loads the contacts into a ListView adapter
 * and wires the search box. Typing starts a background SearchListTask whose results replace the
 * list's adapter, and cancelling search puts a full-list adapter back. Picks live in
 * selectedUsers, keyed by user id in the order chosen, and each row click toggles a user there and
 * in the full-list adapter. The done button joins the picks and either sets them as the activity
 * result or posts them as an AtUserEvent, depending on an intent flag.
 */
package com.sohu.kan.controllers.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.common.SnsBiz;
import com.sohu.kan.bussinessmodels.common.beans.TransportContactBean;
import com.sohu.kan.bussinessmodels.common.beans.UserBriefing;
import com.sohu.kan.bussinessmodels.models.ContactModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.bussinessmodels.models.TransportModel;
import com.sohu.kan.common.utils.AsyncTasker;
import com.sohu.kan.common.utils.GsonUtils;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.text.TextWatcherEx;
import com.sohu.kan.common.utils.view.InputUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.dialog.DialogLoading;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.adapter.ContactAdapter;
import com.sohu.kan.controllers.contactlist.ContactItemViewHolder;
import com.sohu.kan.controllers.contactlist.ContactView;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.controllers.newchat.util.eventhelper.Subscribe;
import com.sohu.kan.controllers.newchat.util.eventhelper.ThreadMode;
import com.sohu.kan.events.AtUserEvent;
import com.sohu.kan.events.UserRelationEvent;
import com.sohu.snsbridge.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 通讯录选择界面
 */
public class ContactActivity extends BaseActivity {

    /**
     * Context.
     */
    private Context mContext;

    /**
     * Set to this activity in initVars; used to finish the screen and to ask the model for the
     * selection limit.
     */
    public BaseActivity mActivity;
    /**
     * Contact model class.
     */
    private ContactModel mModel;

    /**
     * Contact view class.
     */
    protected ContactView mView;

    /**
     * Declared but not assigned anywhere in this class.
     */
    private DialogLoading loading;

    /**
     * 控制搜索图标点击状态.
     */
    private boolean onSearch = false;

    /**
     * 可at用户数
     */
    private int lengthRemain = 6;
    /**
     * Shown in red when a click would take selectedUsers past lengthRemain; subclasses can change
     * it since it is protected.
     */
    protected String lengthRemainToast = "您@好友数量已达上限";

    /**
     * list和选中item的map
     */
    protected List<TransportContactBean> contactDataList;
    /**
     * 单选、多选界面adapter
     */
    protected ContactAdapter contactAdapter;

    /**
     * Keyed by userId, so a user can be picked only once; the LinkedHashMap keeps pick order,
     * which sets the order of ids and names in the done result.
     */
    protected LinkedHashMap<String, UserBriefing> selectedUsers = new LinkedHashMap<String, UserBriefing>();

    /**
     * Held only in SearchListTask.onPostExecute while it swaps isSearchMode, filterList and the
     * list adapter.
     */
    private final Object searchLock = new Object();
    /**
     * True only while a finished search task had a non-empty keyword; the item click, the back key
     * and adapter choice all branch on it.
     */
    protected boolean isSearchMode = false;
    /**
     * The latest search task; onSearchCalled cancels it if still running so an older keyword's
     * results never replace newer ones.
     */
    private SearchListTask curSearchTask = null;

    protected boolean hasNear = false;
    protected boolean hasNotNear = false;
    protected boolean isSearch = false;

    /**
     * 搜索展示List 数据.
     */
    private List<TransportContactBean> filterList;

    /**
     * 更改当前adapter
     */
    private ContactAdapter currentAdapter;
    /**
     * Both animations come from the model in initVars and are passed to toggleHeaderBar to hide or
     * show the header when search starts or ends.
     */
    private TranslateAnimation mShowAction;
    private TranslateAnimation mHiddenAction;

    /**
     * Order matters: initVars must run before updateListView because it creates mModel and reads
     * lengthRemain, and the finish view starts at 0 since nothing is selected yet.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A second ContactModel instance, used only to record the chosen ids when the done button
        // is pressed; mModel is created separately in initVars.
        mContactModel = new ContactModel(this);
        mView = new ContactView(this).setClickListener(clickListener);
        setContentView(mView.layout);
        initVars();
        mView.setHeaderView();
        mView.setFooterView();
        mView.updateFinishView(selectedUsers.size());
        initSearchBox();
        updateListView(true); // update list
        SnsBiz.getIns().refreshAtUsers(mContext);
        mView.applyTheme();
        EventHelper2.getDefault().register(this);
    }

    /**
     * Init activity variables.
     */
    private void initVars() {
        mContext = this;
        mActivity = this;
        mModel = new ContactModel(mContext);
        // Replaces the default of 6 with the model's limit, so the toast check in the item click
        // uses this value.
        lengthRemain = mModel.getTransportUserMaxLength(mActivity);

        // When the intent carries true, the done button posts an AtUserEvent instead of setting an
        // activity result.
        mBroadResult = getIntent().getBooleanExtra("KEY_BROAD_RESULT", false);
        filterList = new ArrayList<>();

        mShowAction = mModel.getShowAnimation();
        mHiddenAction = mModel.getHideAnimation();


    }


    @Override
    public void goBack() {
        // Finishes with no enter animation and the slide-down exit animation.
        mActivity.finish();
        mActivity.overridePendingTransition(0, R.anim.anim_slide_down_to_hide);
    }

    /**
     * Update list view.
     *
     * @param createNewAdapter Flag whether adapter should
     *                         be created.
     */
    protected void updateListView(boolean createNewAdapter) {
        // True builds a new adapter and click listener from freshly loaded contacts; false refills
        // the existing contactDataList in place so the current adapter keeps its list object.
        if (createNewAdapter) {
            ViewUtils.dismiss(mView.loadingView);
            ViewUtils.show(mView.loadingView);
            contactDataList = mModel.getContactsList(SnsApplication.getInstance());

            contactAdapter = new ContactAdapter(this,
                    R.layout.layout_transport_contact_item, contactDataList);
            mView.lvContactList.setFastScrollEnabled(true);
            mView.lvContactList.setAdapter(contactAdapter);
            currentAdapter = contactAdapter;
            // The listener reads currentAdapter at click time, so it follows whichever adapter
            // search or cancel has installed.
            mView.lvContactList
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView parent, View v,
                                                final int position, long id) {
                            // Clicks at positions at or past the current adapter's data size are
                            // ignored.
                            if (position < currentAdapter.dataList.size()) {
                                InputUtils.hide(mView.etSearchQuery, mContext);
                                if (!onSearch) {
                                    isSearchMode = onSearch;
                                }
                                ContactItemViewHolder holder = (ContactItemViewHolder) v
                                        .getTag();
                                // Captured before the cancel click below can swap currentAdapter,
                                // so the later notifyDataSetChanged targets the adapter that was
                                // shown when the row was clicked.
                                ContactAdapter temp = currentAdapter;
                                TransportModel
                                        .getAtNameLength(holder.dataBean.userName);
                                // 单选||多选 都包含
                                if (selectedUsers
                                        .containsKey(holder.dataBean.userId)) { // already
                                    // selected.remove
                                    // it
                                    selectedUsers.remove(holder.dataBean.userId);
                                    // In search mode the full-list adapter is updated and the
                                    // visible search row is unchecked directly, since the shown
                                    // adapter is the search one.
                                    if (!isSearchMode) {
                                        temp.updateUserState(holder.dataBean.userId,
                                                false);
                                    } else {
                                        contactAdapter.updateUserState(
                                                holder.dataBean.userId, false);
                                        holder.ctvSelect.setChecked(false);
                                        holder.dataBean.isChecked = false;
                                    }
                                } else {
                                    // Adding is refused once the map already holds lengthRemain
                                    // users; with a limit of 6, the seventh pick shows the toast
                                    // and leaves the map at 6.
                                    if (selectedUsers != null
                                            && selectedUsers.size() >= lengthRemain) {
                                        ToastModel.showRed(mContext,
                                                lengthRemainToast);
                                        return;
                                    }
                                    selectedUsers.put(holder.dataBean.userId,
                                            holder.dataBean);
                                    // Picking from search results ends search: the cancel click
                                    // clears the text and installs a full-list adapter, but
                                    // isSearchMode stays true for the rest of this handler because
                                    // only the async search task resets it.
                                    if (isSearchMode) { // 从搜索列表选中的item定位其在总列表中的位置

                                        isSearch = true;
                                        mView.tvCancelSearch.performClick();
                                        // Scans the full-list adapter for this user's userId and
                                        // records the first two indices where it appears; unused
                                        // slots stay -1.
                                        int count = contactAdapter.getCount();
                                        final int[] indexPos = {-1, -1};
                                        int tar = 0;
                                        for (int i = 0; i < count; i++) {
                                            TransportContactBean b = contactAdapter
                                                    .getItem(i);
                                            if (StringUtils.equals(b.userId,
                                                    holder.dataBean.userId)) {
                                                indexPos[tar] = i;
                                                tar++;
                                            }

                                        }
                                        if (indexPos[0] > 0 || indexPos[1] > 0) {

                                            // Delayed by 100 ms so the scroll happens after the
                                            // adapter swap made by the cancel click; the selection
                                            // is set to each recorded index in turn.
                                            AsyncTasker.executeDelayedTask(100,
                                                    AsyncTasker.Unit.MilliSecond,
                                                    new AsyncTasker.OnPostExecute() {

                                                        @Override
                                                        public void onPostExecute(
                                                                Object object) {
                                                            for (int i : indexPos) {
                                                                mView.lvContactList
                                                                        .setSelection(i);
                                                            }
                                                        }
                                                    });
                                        }

                                    }
                                    // Both branches mark the user as checked in the full-list
                                    // adapter and report the add; the search branch also checks
                                    // the clicked row's own view and bean.
                                    if (!isSearchMode) {
                                        contactAdapter.updateUserState(
                                                holder.dataBean.userId, true);
                                        onItemClickBIEvent(position, true);
                                    } else {
                                        contactAdapter.updateUserState(
                                                holder.dataBean.userId, true);
                                        holder.ctvSelect.setChecked(true);
                                        holder.dataBean.isChecked = true;
                                        onItemClickBIEvent(position, true);
                                        isSearch = true;
                                    }
                                }
                                // Only the non-search path refreshes the captured adapter; after a
                                // search pick it has already been replaced by the cancel click.
                                if (!isSearchMode) {
                                    temp.notifyDataSetChanged();
                                }
                                mView.updateFinishView(selectedUsers.size());
                            }
                        }
                    });
            ViewUtils.dismiss(mView.loadingView);
        } else {
            // Refilling the same list object keeps contactAdapter and any adapter built on
            // contactDataList pointing at current data.
            contactDataList.clear();
            contactDataList.addAll(mModel.getContactsList(mContext));
            contactAdapter.notifyDataSetChanged();
        }
        mView.setEmptyView(contactAdapter.getCount());
    }

    /**
     * Builds a new non-search adapter over the shared contactDataList and makes it the current
     * one; contactAdapter itself is left in place and still receives updateUserState calls.
     */
    public void setNoSearchAdapter() {
        ContactAdapter adapter = new ContactAdapter(mContext,
                R.layout.layout_transport_contact_item, contactDataList);
        adapter.setInSearchMode(false);
        mView.lvContactList.setInSearchMode(false);
        currentAdapter = adapter;
        mView.lvContactList.setAdapter(adapter);
    }

    /**
     * Runs on every text change; the keyword passed to the task is trimmed and uppercased, while
     * the clear button follows the untrimmed text, so input of only spaces shows the button but
     * searches with an empty keyword.
     */
    void onSearchCalled() {
        String text = mView.etSearchQuery.getText().toString();
        if (curSearchTask == null
                || curSearchTask.getStatus() == AsyncTask.Status.FINISHED) {
        } else {
            // A cancelled AsyncTask does not call onPostExecute, so its results never reach the
            // list.
            curSearchTask.cancel(true);
        }
        curSearchTask = new SearchListTask();
        // An empty keyword still runs a task, whose onPostExecute turns search mode off and
        // restores the full list.
        curSearchTask.execute(text.trim().toUpperCase());
        mView.tvCancelSearch.setVisibility(View.VISIBLE);
        if (text.length() > 0) {
            mView.llClearInput.setVisibility(View.VISIBLE);
        } else {
            mView.llClearInput.setVisibility(View.GONE);
        }
    }

    /**
     * 搜索框点击title hidden
     */
    private void initSearchBox() {
        // Tapping the search button and touching the field do the same thing: mark search as
        // active, hide the header, show the no-selection view if the box is empty, and open the
        // keyboard.
        mView.buttonSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSearch = true;
                mView.toggleHeaderBar(false, mHiddenAction);
                LogUtils.e("mView.etSearchQuery.setOnTouchListener", "etSearchQuerysetNoSelectView");
                if (mView.etSearchQuery.getText().length() == 0) {
                    mView.setNoSelectView();
                }
                SnsBiz.getIns().showKeyBoard(mView.etSearchQuery);
            }
        });

        mView.etSearchQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 点击搜索时显示隐藏着的空结果页
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Only a view left INVISIBLE is revealed; returning false lets the default
                    // editor action still run.
                    if (mView.rlSearchContactEmptyView.getVisibility() == View.INVISIBLE) {
                        mView.rlSearchContactEmptyView.setVisibility(View.VISIBLE);
                    }
                }
                return false;
            }
        });

        mView.etSearchQuery.addTextChangedListener(new TextWatcherEx().setAfterChangedLister(new TextWatcherEx.AfterChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                onSearchCalled();
            }
        }));

        mView.etSearchQuery.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Acts only on ACTION_DOWN, and returning false lets the EditText still take focus
                // and place the cursor.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    onSearch = true;
                    mView.toggleHeaderBar(false, mHiddenAction);
                    LogUtils.e("mView.etSearchQuery.setOnTouchListener", "etSearchQuerysetNoSelectView");
                    if (mView.etSearchQuery.getText().length() == 0) {
                        mView.setNoSelectView();
                    }
                    SnsBiz.getIns().showKeyBoard(mView.etSearchQuery);
                }
                return false;
            }
        });

        mView.clearImput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the text watcher, which starts an empty-keyword search
                // that ends search mode.
                mView.etSearchQuery.setText("");
            }
        });


        // Resets text, the onSearch flag and the adapter at once, then shows the header and sets
        // the footer from the restored adapter's count.
        mView.tvCancelSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mView.etSearchQuery.setText("");
                onSearch = false;
                setNoSearchAdapter();
                mView.setNoSelectView();
                InputUtils.hide(mView.etSearchQuery, mContext);
                mView.toggleHeaderBar(true, mShowAction);
                mView.transparent.setVisibility(View.GONE);
                mView.toggleFooterView(currentAdapter.getCount());
            }
        });

    }

    /**
     * Returns true for an empty keyword and skips spaces; any character outside a to z and A to Z
     * makes it false, so "li ming" is true and "li1" or a Chinese name is false.
     */
    private boolean isAllEnglishChar(String keywork) {
        boolean result = true;
        if (!StringUtils.isEmpty(keywork)) {

            for (int i = 0; i < keywork.length(); i++) {
                char c = keywork.charAt(i);
                if (c == ' ') { // 空格不影响判断
                } else if ((c < 'a' || c > 'z') && (c < 'A' || c > 'Z')) {
                    return false;
                }
            }

        }
        return result;
    }

    /**
     * Runs the keyword filter off the main thread and hands the matches to the list in
     * onPostExecute; the String result is always null and unused.
     */
    private class SearchListTask extends AsyncTask<String, Void, String> {

        private final List<TransportContactBean> results = new ArrayList<>();
        private boolean searching = false;

        @Override
        protected String doInBackground(String... params) {

            // The keyword arrives already trimmed and uppercased from onSearchCalled; for example
            // "ZH" matches an item whose pinyin is "zhangsan".
            String keyword = params[0];
            // Kept in the task and copied to isSearchMode on the main thread in onPostExecute.
            searching = (keyword.length() > 0);
            if (searching) {

                boolean isEnglishChar = isAllEnglishChar(keyword);
                // Latin keywords match pinyin case-insensitively. Any other keyword is matched
                // case-insensitively as a substring of userName, already uppercased by
                // onSearchCalled. Items without pinyin are left out either way.
                if (isEnglishChar) {
                    keyword = keyword.toUpperCase();
                    for (TransportContactBean item : contactDataList) {
                        if (!StringUtils.isEmpty(item.pinyin) && item.pinyin.toUpperCase().contains(keyword)) {
                            results.add(item);
                        }
                    }
                } else {
                    for (TransportContactBean item : contactDataList) {
                        if (!StringUtils.isEmpty(item.pinyin) && item.userName.toUpperCase().contains(keyword)) {
                            results.add(item);
                        }
                    }
                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread, so the adapter swap and flag change happen where the click
            // handler and back key read them.
            synchronized (searchLock) {
                isSearchMode = searching;
                filterList = results;
                if (isSearchMode) {
                    ContactAdapter adapter = new ContactAdapter(
                            mContext, R.layout.layout_transport_contact_item,
                            filterList);
                    adapter.setInSearchMode(true);
                    mView.lvContactList.setInSearchMode(true);
                    mView.lvContactList.setAdapter(adapter);
                    currentAdapter = adapter;
                    mView.setSearchResultEmptyView(adapter.getCount());
                } else {
                    ContactAdapter adapter = new ContactAdapter(
                            mContext, R.layout.layout_transport_contact_item,
                            contactDataList);
                    adapter.setInSearchMode(false);
                    mView.lvContactList.setInSearchMode(false);
                    mView.lvContactList.setAdapter(adapter);
                    currentAdapter = adapter;
                    // 重新设置背景pic
                    LogUtils.e("SearchListTask", "SearchListTask  setNoSelectView");
                    // With an empty keyword, the no-selection view is shown only if the user is
                    // still in the search box.
                    if (onSearch) {
                        mView.setNoSelectView();
                    }
                }

            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key leaves search instead of the screen, but only once a search task has set
        // isSearchMode; an empty, focused search box lets the key go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && isSearchMode) {
            mView.tvCancelSearch.performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posts an empty AtUserEvent every time the screen is destroyed, including after the done
        // button has posted a filled one, then stops receiving events.
        EventHelper2.getDefault().post(new AtUserEvent(""));
        EventHelper2.getDefault().unregister(this);
    }


    /**
     * 点击item的bi事件
     *
     * @param position
     */
    protected void onItemClickBIEvent(int position, boolean addOrDis) {

    }

    private ContactModel mContactModel;

    /**
     * Handles the header's left button and both done buttons; the left button cancels search when
     * the header bar is gone and otherwise closes with RESULT_CANCELED.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == mView.headerBar.tvLeft.getId()) {
                if (mView.headerBar.getVisibility() == View.GONE) { // 搜索页隐藏了返回键和HeaderBar
                    mView.tvCancelSearch.performClick();
                } else {
                    setResult(RESULT_CANCELED);
                    goBack();
                }
            } else if (id == mView.tvFooterRight.getId()
                    || id == mView.baseHeaderRight.getId()) { // 完成
                // With no user selected the done button does nothing and the screen stays open.
                int size = selectedUsers.size();
                if (size > 0) {
                    Intent intent = new Intent();
                    StringBuilder sb = new StringBuilder();
                    ArrayList<String> atUserIds = new ArrayList<>();
                    for (String key : selectedUsers.keySet()) {
                        UserBriefing bean = selectedUsers.get(key);
                        // Each user adds "&id|name", and substring(1) drops the leading ampersand;
                        // users 1 named A and 2 named B give "1|A&2|B".
                        sb.append("&" + bean.userId + "|" + bean.userName);
                        atUserIds.add(bean.userId);
                    }
                    LogUtils.e("recent_at_users", GsonUtils.objToStr(atUserIds));
                    // Hands the chosen ids, in pick order, to the model before the result is
                    // delivered.
                    mContactModel.preAppend(mContext, atUserIds);
                    String result = sb.substring(1);
                    if (!mBroadResult) {
                        intent.putExtra("FriendContactResult", result);
                        setResult(RESULT_OK, intent);
                    } else {
                        EventHelper2.getDefault().post(new AtUserEvent(result));
                    }
                    goBack();
                }
            }
        }
    };

    /**
     * Initialised here when the activity is constructed, then overwritten from the intent in
     * initVars.
     */
    private boolean mBroadResult = false;

    /**
     * Marked to run on the main thread; relation event types 1, 2 and 3 reload contacts with a new
     * adapter, replacing currentAdapter even during a search, and other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserRelationMessageReceive(UserRelationEvent ue) {
        switch (ue.type) {
            case 1:
            case 2:
            case 3:
                updateListView(true);
                break;
            default:
                break;

        }
    }
}
