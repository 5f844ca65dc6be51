/*
 * Lets the user pick users from a paged list and add the chosen ones to a blacklist. Data passes
 * through the shared BlackListDataManager: the activity asks it to refresh, page or search, and
 * the results come back asynchronously through EventHelper events handled in onEvent, which pushes
 * the manager's lists into the adapter or the search view. Selection state lives in the manager.
 * Row taps toggle it, and the finish button opens a contact dialog listing the selection, whose
 * confirm button submits the selected ids. A successful add event closes the screen with
 * RESULT_OK, while goBack and onLRGoBack clear the manager's selection and search state on the way
 * out.
 */
package com.sohu.kan.controllers.user;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.blacklist.BlackListAddEvent;
import com.sohu.kan.bussinessmodels.blacklist.BlackListDataManager;
import com.sohu.kan.bussinessmodels.blacklist.BlackListRefreshEvent;
import com.sohu.kan.bussinessmodels.blacklist.BlackListSearchEvent;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.UserBriefing;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.view.SoftInputUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshBase;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshListView;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.friends.view.FriendsSearchHeaderView;
import com.sohu.kan.controllers.newchat.ui.forwardfeed.ChatPopContactDialog;
import com.sohu.kan.controllers.newchat.ui.forwardfeed.ContactDialogAdapter;
import com.sohu.kan.controllers.newchat.util.DialogUtil;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventListener;
import com.sohu.kan.controllers.newchat.widget.ChatPopSelectDialog;
import com.sohu.kan.views.user.BlackListSearchView;

import java.util.ArrayList;
import java.util.Date;

/**
 * 黑名单管理-添加黑名单
 */
public class CheckBlackUserActivity extends BaseActivity implements EventListener, AbsListView.OnScrollListener,
        PullToRefreshBase.OnRefreshListener2, CheckBlackUserListAdapter.OnCheckBlackListItemClickListener,
        ChatPopSelectDialog.OnPopSelectDialogBtnClickListener, ContactDialogAdapter.onContactClickListener,
        BlackListSearchView.OnBlackListSearchViewEventListener {

	// View
	private FriendsSearchHeaderView mSearchHeaderView = null;
	private PullToRefreshListView mPullToRefreshListView = null;
	protected BlackListSearchView mSearchView = null;
	private ListView mListView;
	private View mNetErrorView;
	private View mNetErrorViewButton;
	private View mEmptyView;
	private View mShadow;
	private TextView mCancelTextView;
	public TextView mBtnFinish;
	
	private ChatPopContactDialog mDialogContact;

	// Data
	public BlackListDataManager mDataModel;
	private CheckBlackUserListAdapter mAdapter;

	private static final int MODE_NORMAL = 11;
	private static final int MODE_SEARCH = 21;
	/**
	 * Only MODE_NORMAL and MODE_SEARCH are used, and refreshMode changes this only on a real
	 * transition between the two.
	 */
	private int mMode = MODE_NORMAL;
	/**
	 * Keyword of the current search, or null when none is active; search events whose keyword
	 * differs are ignored, so late results for an older query are not shown.
	 */
	private String mSearchKey;
	/**
	 * Last search page applied, taken from the search event; onLoadMore asks for the page after
	 * it. Reset to 1 whenever a search starts, is cleared or is cancelled.
	 */
	private int mPageIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getContentLayoutResources());

		closeSlide = true;

		// blacklist refresh, search and add events
		EventHelper.getInstance().register(this, true,
				101001,
				102001,
				103001);

		// The order matters: initListeners needs the views and adapter built by initUtils and
		// initViews, and initData starts the first load, whose event reaches this activity only
		// because it was registered above.
		initUtils();
		initViews();
		initTheme();
		initListeners();
		initData();
	}
	
	@Override
	protected void onDestroy() {
		// Unregister so the singleton helper stops delivering events to a destroyed activity.
		EventHelper.getInstance().unRegister(this);
		super.onDestroy();
	}

	private int getContentLayoutResources() {
		return R.layout.activity_check_black_user;
	}

	private void initUtils() {
		mDataModel = BlackListDataManager.getInstance(getApplicationContext());
		mAdapter = new CheckBlackUserListAdapter(this);
		// The activity is passed in as context and as listener; it implements both dialog listener
		// interfaces whose callbacks appear further down.
		mDialogContact = DialogUtil.newBlackContactDialog(this, this, this);
	}

	private void initViews() {
		getTitleView().setText(mContext.getResources().getString(R.string.check_black_title));
		mCancelTextView = (TextView) findViewById(R.id.tv_cancel);
		mCancelTextView.setText(R.string.cancel_sns);
		mShadow = findViewById(R.id.shadow_check_black_user_activity);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.black_user_rel_list);
		mListView = mPullToRefreshListView.getRefreshableView();
		mListView.setScrollingCacheEnabled(false);
		mPullToRefreshListView.addHeaderlayout(mContext, mListView);
		mSearchHeaderView = (FriendsSearchHeaderView) findViewById(R.id.members_friendsSearchHeaderView);

		mPullToRefreshListView.setPullToRefreshEnabled(true);

		mNetErrorView = findViewById(R.id.layout_net_error);
		mNetErrorViewButton = mNetErrorView.findViewById(R.id.layout_net_error_button);
		mEmptyView = findViewById(R.id.layout_empty_view);
		
		mSearchView = (BlackListSearchView) findViewById(R.id.black_user_search);
		mBtnFinish = (TextView) findViewById(R.id.tv_commit_bottom);
	}

	public void initTheme() {
		ThemeUtility.setDrawableBackground(mShadow,
				R.drawable.header_shadow_light,
				R.drawable.header_shadow_night);
	}

	private void initListeners() {
		mPullToRefreshListView.setOnScrollListener(this);
		mPullToRefreshListView.setOnRefreshListener(this);
		// All four views are routed to onClick below, which switches on the view id.
		mBtnFinish.setOnClickListener(this);
		mCancelTextView.setOnClickListener(this);
		mSearchHeaderView.setOnClickListener(this);
		mNetErrorViewButton.setOnClickListener(this);
		mAdapter.setListener(this);
		mSearchView.setListener(this);
	}

	private void initData() {
	    mBtnFinish.setVisibility(View.VISIBLE);
	    updateFinishView();
		mPullToRefreshListView.setLastUpdatedTime(new Date(System.currentTimeMillis()));
		mPullToRefreshListView.scroll2ShowTopLayout(false);
		mListView.setAdapter(mAdapter);
		// The first load passes a null cursor; later pages pass the last item's timeId from
		// onScrollStateChanged.
		mDataModel.refreshData(Global.getUserId(), null);
	}

	/**
	 * Switches between the normal list and the search overlay. Each branch runs only when the mode
	 * actually changes, so a call with the current mode does nothing; leaving search also hides
	 * the keyboard and clears the manager's search results.
	 */
	private void refreshMode(int mode) {
		if (mMode != MODE_SEARCH && mode == MODE_SEARCH) {
			mPullToRefreshListView.smoothScrollTo(0);
			mSearchHeaderView.setVisibility(View.GONE);
			mSearchView.show();
			mMode = mode;

		} else if (mMode == MODE_SEARCH
				&& mode == MODE_NORMAL) {
			mPullToRefreshListView.scroll2ShowTopLayout(true);
			mSearchHeaderView.setVisibility(View.VISIBLE);
			mSearchView.hide();
			SoftInputUtils.hideSoftInput(this, null);
			mDataModel.clearSearch();
			mMode = mode;
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.tv_cancel:
			setResult(RESULT_CANCELED);
			goBack();
			break;
		case R.id.tv_commit_bottom:
			// With nothing selected the button does nothing; updateFinishView draws it at 0.3
			// alpha in that state.
			if (mDataModel.getSelectCount() > 0) {
				// Dismiss any showing instance before loading it with the current selection and
				// showing it again.
				DialogUtil.dismissDialog(mDialogContact);
				ArrayList<ApiBeans.BlackUserData> userData = mDataModel.getContactListSelected();
				mDialogContact.setShowData(userData);
				mDialogContact.show(userData);
			}
			break;
		case R.id.members_friendsSearchHeaderView:
			refreshMode(MODE_SEARCH);
			break;
		case R.id.layout_net_error_button:
			if (mPullToRefreshListView != null) {
				// Shows the refreshing indicator while the retry runs; the result arrives through
				// onEvent.
				mPullToRefreshListView.setRefreshing();
			}
			mDataModel.refreshData(Global.getUserId(), null);
			break;
		default:
			break;
		}
	}
	
	@Override
    public void goBack() {
	    // Selection and search live in the shared manager, so they are cleared here; otherwise
	    // they would still be there the next time this screen opens.
	    mDataModel.clearSelected();
	    mDataModel.clearSearch();
        super.goBack();
        overridePendingTransition(R.anim.anim_slide_keep_state, R.anim.anim_slide_down_to_hide);
    }

	// ==========================================================================
	// PullToRefreshBase.OnRefreshListener2
	// ==========================================================================

	@Override
	public void onPullDownToRefresh() {
		// Reloads from the start with a null cursor, the same request as initData.
		mDataModel.refreshData(Global.getUserId(), null);
	}

	/**
	 * Paging is driven by onScrollStateChanged, not by the pull-up gesture.
	 */
	@Override
	public void onPullUpToRefresh() {
	}

	// ==========================================================================
	// AbsListView.OnScrollListener
	// ==========================================================================

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Turns the last visible list position into a 1-based row count by removing header views;
		// for example, with one header and last visible position 20, position is 20.
		final int position = mListView.getLastVisiblePosition() - mListView.getHeaderViewsCount() + 1;
		// Load the next page only when scrolling has stopped, nothing is loading, the last result
		// reported more, and the last or second-to-last row is in view.
		if ((!mPullToRefreshListView.isLoadingData()) 
				&& mPullToRefreshListView.getIfHasMore()
			&& (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
			&& (position == mListView.getAdapter().getCount() || position == mListView.getAdapter().getCount() - 1)) {
			
			// The last item's timeId is the paging cursor for the next request; if there is no
			// last item, no load starts.
			ApiBeans.BlackUserData lastData = mAdapter.getItem(mAdapter.getCount() - 1);
			if (lastData != null) {
				mPullToRefreshListView.onFooterLoadStart();
				mDataModel.refreshData(Global.getUserId(), String.valueOf(lastData.timeId));
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onEvent(int tag, Object data) {
        // Every handled event needs its payload, so a null one is dropped before any cast.
        if (data == null) {
            return;
        }
        
		switch (tag) {
		case 101001:
			// Events under this tag carry a BlackListRefreshEvent; isAdd marks a next-page result
			// that is appended, otherwise the result replaces the whole list.
			BlackListRefreshEvent event = (BlackListRefreshEvent)data;
			if (event.isAdd) {
				if (event.dataList != null) {
					// Append into the manager, rebind the adapter to the manager's full list, then
					// re-read the selection count for the button.
					mDataModel.addData(event.dataList);
					mAdapter.setDataList(mDataModel.getContactListAll());
					updateFinishView();
				}
				// Footer loading is ended whether or not the page arrived.
				mPullToRefreshListView.onFooterLoadComplete();
				mPullToRefreshListView.setIfHasMore(event.hasMore);
			} else {
				if (event.dataList != null) {
					mDataModel.setData(event.dataList);
					mAdapter.setDataList(mDataModel.getContactListAll());
					mPullToRefreshListView.setLastUpdatedTime(new Date());
					// An empty result shows the empty view and a non-empty one shows the list.
					if (mAdapter.getCount() == 0) {
						showEmptyView();
					} else {
						showContentView();
					}
					updateFinishView();
				} else {
				    // A null list on a full refresh is treated as a network failure, which turns
				    // off pull-to-refresh until the retry button reloads.
				    showNetErrorView();
				}
				mPullToRefreshListView.setIfHasMore(event.hasMore);
				mPullToRefreshListView.onRefreshComplete();
			}
			break;
			
		case 102001:
			// Results are applied only when their keyword equals mSearchKey, so results for a
			// changed or cancelled query (mSearchKey null) leave the search list unchanged.
			BlackListSearchEvent eventSearch = (BlackListSearchEvent)data;
			boolean isSuccess = false;
				if (eventSearch.isAdd) {
					if (eventSearch.dataList != null
							&& (mSearchKey != null && mSearchKey.equals(eventSearch.keyword))) {
						mDataModel.addSearchData(eventSearch.dataList);
						mPageIndex = eventSearch.pageIndex;
						isSuccess = true;
					}
				} else {
					if (eventSearch.dataList != null
							&& (mSearchKey != null && mSearchKey.equals(eventSearch.keyword))) {
						mDataModel.setSearchData(eventSearch.dataList);
						mPageIndex = eventSearch.pageIndex;
						isSuccess = true;
					}
				}

			// The search view is always notified, with isSuccess false for failed or stale
			// results, and gets the manager's current search list either way.
			mSearchView.notifyDataSetChanged(mDataModel.getContactListSearch(),
					isSuccess,
					eventSearch.hasMore);

			break;
			
		case 103001:
			BlackListAddEvent eventAdd = (BlackListAddEvent)data;
			// Only a successful add closes the screen; a failed add leaves the dialog and the
			// selection in place.
			if (eventAdd.isSuccess) {
			    DialogUtil.dismissDialog(mDialogContact);
			    // RESULT_OK reports the additions to the caller, and goBack then clears the
			    // selection and search state.
			    setResult(RESULT_OK);
			    goBack();
			}
            break;

		default:
			break;
		}
	}

	/**
	 * The three show methods choose which view the ListView uses as its empty view and which of
	 * the empty and error views is visible. The empty state keeps pull-to-refresh on so the user
	 * can reload, but turns off the top layout.
	 */
	public void showEmptyView() {
		mListView.setEmptyView(mEmptyView);
		mEmptyView.setVisibility(View.VISIBLE);
		mNetErrorView.setVisibility(View.GONE);
		mPullToRefreshListView.setTopLayoutEnable(false);
		mPullToRefreshListView.setPullToRefreshEnabled(true);
	}

	public void showNetErrorView() {
		mListView.setEmptyView(mNetErrorView);
		mEmptyView.setVisibility(View.GONE);
		mNetErrorView.setVisibility(View.VISIBLE);
		mPullToRefreshListView.setTopLayoutEnable(false);
		// The error state also turns off pull-to-refresh, which leaves the retry button as the
		// only way to reload here.
		mPullToRefreshListView.setPullToRefreshEnabled(false);
	}

	public void showContentView() {
		mListView.setEmptyView(mEmptyView);
		mEmptyView.setVisibility(View.GONE);
		mNetErrorView.setVisibility(View.GONE);
		mPullToRefreshListView.setTopLayoutEnable(true);
		mPullToRefreshListView.setPullToRefreshEnabled(true);
	}
	
	/**
	 * Puts the selection count on the finish button, capped in the text at "99+": 5 selected gives
	 * "5" in the count string and 150 gives "99+". With none selected, the plain label is shown at
	 * 0.3 alpha, matching onClick, which ignores the button at zero.
	 */
	public void updateFinishView() {
        int size = mDataModel.getSelectCount();
        String showSize;
        if (size > 99) {
            showSize = "99+";
        } else {
            showSize = String.valueOf(size);
        }
        
        if (size == 0) {
            mBtnFinish.setText(R.string.check_black_btn_finish);
            mBtnFinish.setAlpha(0.3f);
        } else {
            mBtnFinish.setText(String.format(getString(R.string.check_black_btn_finish_count), showSize));
            mBtnFinish.setAlpha(1.0f);
        }
    }

	// ==========================================================================
	// CheckBlackUserListAdapter.OnCheckBlackListItemClickListener
	// ==========================================================================

	@Override
	public void onCheckBlackListItemClick(int position, ApiBeans.BlackUserData data) {
		// A row tap toggles that user's selection in the manager, then the list is redrawn so each
		// row shows its new checked state.
		if (data != null) {
		    if (mDataModel.isSelected(data)) {
		        mDataModel.unSelectedOne(data);
		    } else {
		        mDataModel.selectedOne(data);
		    }
			mAdapter.notifyDataSetChanged();
			updateFinishView();
		}
	}

    // ==========================================================================
    // ChatPopSelectDialog.OnPopSelectDialogBtnClickListener
    // ==========================================================================

    @Override
    public void onPopSelectDialogLeftBtnClick(ChatPopSelectDialog selectDialog, Object data) {
        // The left button only closes the dialog and keeps the selection.
        DialogUtil.dismissDialog(mDialogContact);
    }

    @Override
    public void onPopSelectDialogRightBtnClick(ChatPopSelectDialog selectDialog, Object data) {
        if (data != null) {
            // Submits the ids of every selected user from the manager, not the dialog's data
            // object, which is only checked for null; the outcome returns as an add event in
            // onEvent.
            mDataModel.addUserToBlackList(Global.getUserId(), mDataModel.getContactIdListSelected());
        }
    }

    // ==========================================================================
    // ContactDialogAdapter.onContactClickListener
    // ==========================================================================

    @Override
    public void onDeleteBtnClick(int position, UserBriefing data) {
        // Removing a contact in the dialog also unselects it in the manager and the list. The cast
        // holds because onClick fills the dialog with BlackUserData from getContactListSelected.
        mDataModel.unSelectedOne((ApiBeans.BlackUserData) data);
        mAdapter.notifyDataSetChanged();

        mDialogContact.removeOne(data);
        updateFinishView();
    }

    // ==========================================================================
    // key event
    // ==========================================================================

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // While searching, Back leaves search mode and consumes the key instead of closing the
            // screen.
            if (mMode == MODE_SEARCH) {
                refreshMode(MODE_NORMAL);
                result = true;
            } else {
                result = super.onKeyDown(keyCode, event);
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        
        return result;
    }

    // ==========================================================================
    // BlackListSearchView.OnBlackListSearchViewEventListener
    // ==========================================================================

    @Override
    public void onCancelBtnClick() {
        refreshMode(MODE_NORMAL);
        // Clearing the key makes any search result still in flight be ignored in onEvent.
        mSearchKey = null;
        mPageIndex = 1;
        mDataModel.clearSearch();
    }

    @Override
    public void onDeleteBtnClick() {
        // Clearing the search input resets the query but stays in search mode.
        mSearchKey = null;
        mPageIndex = 1;
        mDataModel.clearSearch();
    }

    @Override
    public void onSearchBtnClick(String key) {
        // Old results are cleared and the view redrawn before the new key is stored, so pages for
        // the previous keyword are dropped if they arrive later.
        mDataModel.clearSearch();
        mSearchView.notifyDataSetChanged();
        mSearchKey = key;
        mPageIndex = 1;
        mDataModel.searchData(Global.getUserId(), mPageIndex, mSearchKey);
    }

    @Override
    public void onLoadMore() {
        // Asks for the page after the last one applied; mPageIndex moves only when that page's
        // event arrives, so a failed load asks for the same page again.
        mDataModel.searchData(Global.getUserId(), mPageIndex + 1, mSearchKey);
    }

    @Override
    public void onLRGoBack() {
        super.onLRGoBack();
        // This exit path also clears the shared selection and search, after the base handling.
        mDataModel.clearSelected();
        mDataModel.clearSearch();
    }
	
}
