/*
 * Shows a pull-to-refresh list of places near a point and lets the user pick one, with a search
 * frame over the list. The point comes from picture coordinates passed in "pic_location" when both
 * are nonzero, else from "lng"/"lat" extras, else from a fix obtained through SGLocationUtil and
 * kept in currentLocation. Nearby pages are fetched through ApiRequest.getMapLocation and added to
 * mapDatas. mapDatas is then used to restore the list when search ends, while the index and
 * searchIndex counters track paging for the two modes. Typing runs tip searches, the keyboard's
 * search action runs a paged keyword search, and each response sets adapter.status to pick between
 * rows and a status view. Tapping a row either posts a LocationSelectEvent or returns an intent
 * result, then finishes.
 */
package com.sohu.kan.controllers.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.SGLocationData;
import com.sohu.kan.bussinessmodels.models.StateListModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.permissions.PermissionUtility;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.SGLocationUtil;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.view.SoftInputUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.loading.LoadingBarSns;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshBase;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshListView;
import com.sohu.kan.controllers.BaseFragmentActivity;
import com.sohu.kan.controllers.adapter.LocationSearchAdapter;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.events.LocationSelectEvent;
import com.sohu.kan.sns_bi.snsbi.SnsBiLocation;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.kan.views.LocationSearchView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationActivity extends BaseFragmentActivity {
    /**
     * Key under which currentLocation stores the located fix as one "longitude,latitude" string,
     * split again by getCurrentLongitude and getCurrentLatitude.
     */
    public static final String LOCATION_KEY = "locationInfo";

    /**
     * With STATUS_UNAVAILABLE the unavailable layout is shown and the list hidden; STATUS_NORMAL
     * allows loading places.
     */
    public static final int STATUS_UNAVAILABLE = 0;
    public static final int STATUS_NORMAL = 1;

    /**
     * Modes for shadowLayout set through setShadowLayout; only SHADOW lets a touch on the overlay
     * close the search frame.
     */
    private static final int SHADOW = 1;
    private static final int WHITE = 2;

    /**
     * Load-more on scroll is only requested while the adapter holds fewer rows than these caps. At
     * 20 rows per page, that is at most 20 nearby pages and 5 search pages.
     */
    private static final int MAX_LOCATION_NUM = 400;
    private static final int MAX_SEARCH_NUM = 100;

    private LinearLayout searchBarLayout;
    private ImageView ivSearch;
    private PullToRefreshListView mPullToRefreshListView;
    private LoadingBarSns mLoadingBarSns;
    private ListView mListView;
    private View mRootView;

    private LocationSearchView mSearchView = null;
    private LocationSearchAdapter adapter;

    private LinearLayout unavailableLayout;
    private ImageView unavailableImg;
    private TextView unavailableTitle;
    private TextView unavailableContent;
    private TextView openLocation;
    private int status = STATUS_UNAVAILABLE;

    private LinearLayout shadowLayout;
    private View headerLayout;
    private View searchBarShadow;
    private EditText searchBarEdit;
    private LinearLayout searchBarDelLayout;
    private ImageView searchDel;
    private TextView searchCancel;

    private TextView cancel;
    private TextView tvTittle;
    /**
     * Last response from either the nearby or the keyword request, overwritten by each one.
     */
    private ApiBeans.SougouMapLocation result;
    /**
     * Place passed in as the "chosen" extra; addChosenData puts it near the top of the first
     * nearby page and marks it selected.
     */
    private ApiBeans.MapData chosenData;

    private SGLocationUtil mSGLocationUtil;

    /**
     * Page numbers start at 1 and advance only after a page arrives with a list. Pull-down resets
     * index, and opening the search frame or starting a search resets searchIndex.
     */
    private int index = 1;
    private int searchIndex = 1;
    /**
     * Page size sent with every nearby and keyword search request.
     */
    private int count = 20;
    /**
     * True from openSearchFrame until closeSearchFrame; decides which analytics event a row tap
     * sends and what the back key does.
     */
    private boolean inSearchFrame = false;
    /**
     * Set by a keyboard search. While true, scroll paging calls getMapSearch with searchIndex and
     * the search cap instead of the nearby request.
     */
    private boolean searchMode = false;
    /**
     * Set once a tip search is attempted; only then does clearing the search field restore the
     * nearby list.
     */
    private boolean tipMode = false;
    /**
     * City of the first nearby place, sent as the city of tip and keyword searches; reset to empty
     * when a nearby request brings no list or fails.
     */
    private String currentCity = "";
    private String keyword = "";

    /**
     * Filled by each locate callback; null until the first fix arrives.
     */
    private Map<String, String> currentLocation;
    /**
     * Coordinates from the intent extras. When present, getCurrentLongitude and getCurrentLatitude
     * prefer them over the located fix.
     */
    private String lng;
    private String lat;
    /**
     * Index 0 is read as longitude and index 1 as latitude by getPicLongitude and getPicLatitude.
     */
    private float[] latlng = new float[2];

    /**
     * True when picture coordinates are used. pullDownToRefresh clears it, so every refresh uses
     * the current position instead.
     */
    private boolean getDataFromPic = false;
    /**
     * Page that opened this screen, read from the "from" extra; TimeLine makes a selection go out
     * as an event instead of an activity result.
     */
    private SnsBiPages mPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: initEvent uses the adapter and views built by initView, and
        // initLocation toggles views and may issue requests.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        initData();
        initView();
        initEvent();
        initLocation();
    }

    // 待机恢复同时监测定位权限变更
    // 联动刷新
    @Override
    public void onResume() {
        super.onResume();
        // Returning from the settings screen opened by openLocation lands here. A permission
        // granted while the screen was unavailable switches it to normal and loads places.
        boolean permission = PermissionUtility.isPermissionGranted(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (status == STATUS_UNAVAILABLE && permission) {
            status = STATUS_NORMAL;
            initLocation();
        }
        // Picture coordinates need no permission, so the unavailable layout is only forced when
        // they are not in use.
        if (!permission && !getDataFromPic) {
            showUnavailableLayout();
        }
    }

    private void initData() {
        lng = getIntent().getStringExtra("lng");
        lat = getIntent().getStringExtra("lat");
        // Picture coordinates, checked by hasPicLocation below.
        latlng = getIntent().getFloatArrayExtra("pic_location");
        Bundle data = getIntent().getExtras();
        if (data != null) {
            data.getString("lng");
            mPage = (SnsBiPages) data.getSerializable("from");
        }
        mSGLocationUtil = new SGLocationUtil(this);

        chosenData = (ApiBeans.MapData) getIntent().getSerializableExtra("chosen");

        // getDataFromPic must be set before getPermission, which reads it.
        if (hasPicLocation()) {
            getDataFromPic = true;
        } else {
            getDataFromPic = false;
        }
        // Picture coordinates count as permission here, so a screen opened from a picture starts
        // normal even without location access.
        if (getPermission()) {
            status = STATUS_NORMAL;
        } else {
            status = STATUS_UNAVAILABLE;
        }
        // Created before any request can answer, since every nearby response adds to it.
        mapDatas = new ArrayList<>();
        if (PermissionUtility.isPermissionGranted(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            // Early locate that only fills currentLocation and sends no request; a later pull-down
            // or load can then use the fix without locating again.
            mSGLocationUtil.startLocate()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<SGLocationData>() {
                        @Override
                        public void accept(SGLocationData sgLocationData) throws Exception {
                            currentLocation = new HashMap<>();
                            currentLocation.put(LOCATION_KEY, sgLocationData.longitude + "," + sgLocationData.latitude);
                        }
                    });
        }
    }

    private void initView() {
        mRootView = findViewById(R.id.root_view);

        unavailableLayout = (LinearLayout) findViewById(R.id.unavailable_layout);
        unavailableImg = (ImageView) findViewById(R.id.unavailable_layout_img);
        unavailableTitle = (TextView) findViewById(R.id.unavailable_layout_title);
        unavailableContent = (TextView) findViewById(R.id.unavailable_layout_content);

        openLocation = (TextView) findViewById(R.id.open_location);

        shadowLayout = (LinearLayout) findViewById(R.id.shadow_layout);
        headerLayout = findViewById(R.id.base_header_bar);
        searchBarLayout = (LinearLayout) findViewById(R.id.search_bar_layout);
        searchBarShadow = findViewById(R.id.search_bar_shadow);
        ivSearch = (ImageView) findViewById(R.id.search_bar_icon_image);
        searchBarEdit = (EditText) findViewById(R.id.search_bar_edit);
        searchBarDelLayout = (LinearLayout) findViewById(R.id.search_bar_del_layout);
        searchDel = (ImageView) findViewById(R.id.search_bar_del_image);
        searchCancel = (TextView) findViewById(R.id.search_bar_cancel_text);

        tvTittle = ViewUtils.findView(this, R.id.tv_title);
        tvTittle.setText("所在位置");

        mLoadingBarSns = (LoadingBarSns) findViewById(R.id.loadingBarSns);

        cancel = (TextView) findViewById(R.id.location_cancel_text);

        // Built in code and added as a list header below; showSearchView and hideSearchView add
        // and remove it as responses arrive.
        mSearchView = new LocationSearchView(this);

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.location_pulltorefreshview);
        mListView = mPullToRefreshListView.getRefreshableView();

        // The pull header added here also serves as the spinner for searches, through
        // showSearchingLoading and hideSearchingLoading.
        mPullToRefreshListView.addHeaderlayout(this, mListView);
        ThemeUtility.setDrawableBackground(mPullToRefreshListView.getHeadLayout(), R.drawable.Blk_9, R.drawable.default_background_night);
        mListView.addHeaderView(mSearchView);
        mPullToRefreshListView.getHeadLayout().getHeaderTextView().setText("正在搜索附近的位置...");

        mPullToRefreshListView.setFooterLoadingText("正在搜索附近的位置...");

        adapter = new LocationSearchAdapter(this);

        mListView.setAdapter(adapter);

        applyTheme();
    }

    private void initEvent() {
        initEditTextEvent();
        // The adapter's own click callback reloads the first nearby page through the same path as
        // a pull-down.
        adapter.setOnItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pullDownToRefresh();
            }
        });

        // Opens the system settings; onResume checks the permission again on return.
        openLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtility.goSettings(LocationActivity.this);
            }
        });

        // Returning true consumes every touch, so the list below gets none while the overlay
        // shows. In WHITE mode, used while typing, a touch does not close the frame.
        shadowLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (shadowStatus == SHADOW) {
                    closeSearchFrame();
                }
                return true;
            }
        });

        searchDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the field goes through afterTextChanged, which restores the nearby list
                // if a tip search ran.
                searchBarEdit.setText("");
            }
        });

        searchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSearchFrame();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SnsBiLocation.feed_publish_loc_list_location_search_box_click(LocationActivity.this);
                openSearchFrame();
            }
        });

        // Pull-down reloads nearby page 1. Pull-up is empty because paging runs from the scroll
        // listener below.
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh() {
                pullDownToRefresh();
            }

            @Override
            public void onPullUpToRefresh() {

            }

        });

        // Every header state shows the same searching text.
        mPullToRefreshListView.setIHeaderLayoutEvent(new PullToRefreshBase.IHeaderLayoutEventHandler() {

            @Override
            public void releaseToRefresh() {
                mPullToRefreshListView.getHeadLayout().getHeaderTextView().setText("正在搜索附近的位置...");
            }

            @Override
            public void reset() {
                mPullToRefreshListView.getHeadLayout().getHeaderTextView().setText("正在搜索附近的位置...");
            }

            @Override
            public void refreshing() {
                mPullToRefreshListView.getHeadLayout().getHeaderTextView().setText("正在搜索附近的位置...");
            }

            @Override
            public void pullToRefresh() {
                mPullToRefreshListView.getHeadLayout().getHeaderTextView().setText("正在搜索附近的位置...");
            }

            @Override
            public void OnHeightChanged(int newHeight) {
                mPullToRefreshListView.getHeadLayout().getHeaderTextView().setText("正在搜索附近的位置...");

            }
        });

        mPullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The list's adapter includes header rows, so comparing the last visible position
                // with count and count - 1 treats reaching the end of the list as the trigger.
                // Paging runs only when idle, not already loading and more is reported.
                int position = mListView.getLastVisiblePosition();
                if (!mPullToRefreshListView.isLoadingData() && mPullToRefreshListView.getIfHasMore()
                        && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && (position == (mListView.getAdapter().getCount())
                        || position == (mListView.getAdapter().getCount() - 1))) {
                    // Tip results set hasMore to false, so in tip mode this branch is never
                    // reached with a nearby request.
                    if ((!searchMode && adapter.getCount() < MAX_LOCATION_NUM)
                            || (searchMode && adapter.getCount() < MAX_SEARCH_NUM)) {
                        mPullToRefreshListView.onFooterLoadStart();
                        if (!searchMode) {
                            getMapLocation(index, count, false);
                        } else {
                            getMapSearch(searchIndex, count, false);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }


        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id is used as the index into adapter.locations. The bounds check drops
                // ids outside the data range, and status 0 means the rows hold places rather than
                // a status view.
                int index = (int) id;
                if (index >= 0 && index < adapter.getCount() && adapter.status == 0) {
                    if (inSearchFrame)
                        SnsBiLocation.feed_publish_loc_search_result_location_name_click(LocationActivity.this, index);
                    else
                        SnsBiLocation.feed_publish_loc_list_location_name_click(LocationActivity.this, index);
                    adapter.selected = index;
                    adapter.notifyDataSetChanged();

                    if (mPage == SnsBiPages.TimeLine) {
                        // The TimeLine page gets the place by event; any other caller reads it
                        // from the "select_location" result extra.
                        EventHelper2.getDefault().post(new LocationSelectEvent(adapter.locations.get(index)));
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("select_location", adapter.locations.get(index));
                        setResult(RESULT_OK, intent);
                    }

                    finish();
                }
            }
        });

        // Returning false lets the list still scroll and handle taps after the keyboard is hidden.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInput();
                return false;
            }
        });

        // Tapping the title bar scrolls the list back to the top.
        headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListView != null) {
                    mListView.smoothScrollToPosition(0);
                }
            }
        });
    }

    private void initEditTextEvent() {
        searchBarEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only edits made while the field has focus react, so text set while unfocused
                // starts no search.
                if (searchBarEdit.isFocused()) {
                    if (s != null && s.length() != 0) {
                        searchBarDelLayout.setVisibility(View.VISIBLE);
                        setShadowLayout(WHITE);
                        // Every non-empty change sends a tip search. The white overlay covers the
                        // nearby list until the response hides the overlay.
                        onTipSearch();
                    } else {
                        // Restores the nearby rows from mapDatas and the selection saved by
                        // openSearchFrame, then brings back the dark overlay.
                        if (tipMode) {
                            adapter.status = 0;
                            adapter.selected = selected;
                            adapter.updateData(mapDatas, true);
                            adapter.notifyDataSetChanged();
                            searchBarDelLayout.setVisibility(View.GONE);
                            shadowLayout.setVisibility(View.VISIBLE);
                            setShadowLayout(SHADOW);
                        }
                    }
                }
            }
        });

        searchBarEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // onSearchBtnClick returns true for empty input, consuming the action after a
                // toast, and false once a search has started.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    return onSearchBtnClick();
                }
                return false;
            }
        });
    }

    private void initLocation() {
        if (status == STATUS_UNAVAILABLE) {
            unavailableLayout.setVisibility(View.VISIBLE);
            mPullToRefreshListView.setVisibility(View.GONE);
        } else {
            unavailableLayout.setVisibility(View.GONE);
            mPullToRefreshListView.setVisibility(View.VISIBLE);
            // 定位优先级 浏览照片 > 传入的经纬度 > locationUtils
            if (!getDataFromPic && !hasCurrentLocation()) {
                // No coordinates are known yet, so a fix is requested and page 1 is loaded when it
                // arrives.
                mSGLocationUtil.startLocate()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<SGLocationData>() {
                            @Override
                            public void accept(SGLocationData sgLocationData) throws Exception {
                                currentLocation = new HashMap<>();
                                currentLocation.put(LOCATION_KEY, sgLocationData.longitude + "," + sgLocationData.latitude);
                                if (!getDataFromPic && !hasCurrentLocationCache()) {
                                    getMapLocation(index, count, true);
                                }
                            }
                        });
            } else {
                // Picture coordinates or already known coordinates are used directly for page 1.
                getMapLocation(index, count, true);
            }
        }
    }

    // 利用位置缓存
    // 触发定位获取
    // 跟picture有关联
    private void pullDownToRefresh() {
        SnsBiLocation.feed_publish_loc_list_location_list_down_screen(this);
        // Restarting at page 1 with clear set replaces the list instead of appending to it.
        index = 1;
        getDataFromPic = false;
        // Without permission the refresh spinner is stopped here, since no request will stop it.
        if (!PermissionUtility.isPermissionGranted(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            showUnavailableLayout();
            mPullToRefreshListView.onRefreshComplete();
        } else {
            // Known extras or an earlier fix skip locating.
            if (hasCurrentLocation()) {
                getMapLocation(index, count, true);
            } else {
                // The loading bar is shown only on the locate path. The nearby response, or its
                // failure, dismisses it.
                mLoadingBarSns.showLoadingView();
                mSGLocationUtil.startLocate()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<SGLocationData>() {
                            @Override
                            public void accept(SGLocationData sgLocationData) throws Exception {
                                currentLocation = new HashMap<>();
                                currentLocation.put(LOCATION_KEY, sgLocationData.longitude + "," + sgLocationData.latitude);
                                getMapLocation(index, count, true);
                            }
                        });
            }
        }
    }

    private List<ApiBeans.MapData> mapDatas;
    private int selected;

    private void getMapLocation(int index, int count, boolean clear) {
        // Picture floats are turned into strings with String.valueOf; other coordinates come from
        // the extras or the located fix.
        if (getDataFromPic)
            getMapLocation(getPicLongitude(), getPicLatitude(), index, count, clear);
        else
            getMapLocation(getCurrentLongitude(), getCurrentLatitude(), index, count, clear);
    }

    /**
     * The index parameter shadows the field, so the page counter is advanced below through
     * LocationActivity.this.index.
     */
    private void getMapLocation(String lng, String lat, final int index, int count, final boolean clear) {
        ApiRequest.getMapLocation(this, lng, lat, index, count, new RequestCallBackListener<ApiBeans.SougouMapLocation>() {
            @Override
            public void onResponse(ApiBeans.SougouMapLocation response, String cursor) {

                // Both the loading bar and the refresh header are dismissed before the response is
                // checked, so neither stays up on an empty answer.
                mLoadingBarSns.dismissLoadingView();
                mPullToRefreshListView.onRefreshComplete();
                result = response;
                if (result != null && result.data != null && result.data.list != null) {
                    // clear is true for page 1 requests, so old rows go and a fresh list starts.
                    if (clear) {
                        mapDatas.clear();
                    }

                    showSearchView();
                    // The duplicate of chosenData is removed first, so the chosen place appears
                    // once after addChosenData inserts it.
                    int indexRemoved = removeChosenData(result.data.list);
                    addChosenData(result.data.list, index, indexRemoved);

                    // mapDatas collects every nearby page so closeSearchFrame and a cleared search
                    // field can restore the whole list.
                    mapDatas.addAll(result.data.list);
                    if (mapDatas.size() > 0) {
                        // The first place's city becomes the city for later searches.
                        currentCity = mapDatas.get(0).city;
                    }

                    adapter.status = 0;
                    adapter.updateData(result.data.list, clear);
                    adapter.notifyDataSetChanged();
                    // Paging stops when the server reports no more or the adapter reaches 400
                    // rows. For example, hasMore 1 with 400 rows still turns paging off.
                    mPullToRefreshListView.setIfHasMore(result.data.hasMore == 1 && adapter.getCount() < MAX_LOCATION_NUM, 4);
                    // Advances the field only after a page with a list arrives, so a failed page
                    // is asked for again on the next scroll.
                    LocationActivity.this.index++;

                } else if (result != null) {
                    currentCity = "";
                    mPullToRefreshListView.hideFooterView();
                    showSearchView();
                    if (result.status == 600001) {
                        adapter.status = 2;
                        adapter.notifyDataSetChanged();
                        hideSearchView();
                    } else {
                        adapter.status = 1;
                        adapter.notifyDataSetChanged();
                    }
                }
                mPullToRefreshListView.onFooterLoadComplete();
            }

            @Override
            public void onErrorResponse(Exception error) {
                // A failure clears the city and shows adapter status 3 in place of rows.
                currentCity = "";
                mLoadingBarSns.dismissLoadingView();
                mPullToRefreshListView.onRefreshComplete();
                mPullToRefreshListView.onFooterLoadComplete();
                mPullToRefreshListView.hideFooterView();
                adapter.status = 3;
                adapter.notifyDataSetChanged();
            }
        });
    }

    // 处理 头 挑 尾 三部分
    private void addChosenData(List<ApiBeans.MapData> data, int index, int indexRemoved) {
        // Only the first nearby page takes the chosen place, so later pages are appended
        // unchanged.
        if (index != 1 || chosenData == null) {
            return;
        }
        final int pos;

        // indexRemoved 0 means the chosen place was the top result, so it stays first. Otherwise,
        // whether found lower (say at 3) or not found (-1), it goes in at position 1 and row 1 is
        // selected.
        if (indexRemoved == 0) {
            pos = 0;
        } else {
            pos = 1;
        }
        try {
            // A one-row page whose only row matched the chosen place is empty after removal, so
            // nothing is inserted then.
            if (data != null && data.size() > 0) {
                if (pos == 0) {
                    data.add(pos, chosenData);
                    adapter.selected = pos;
                } else if (data.size() > 1) {
                    data.add(pos, chosenData);
                    adapter.selected = 1;
                } else if (data.size() == 1) {
                    // With one row left, appending puts the chosen place at index 1, the same slot
                    // as the branch above.
                    data.add(chosenData);
                    adapter.selected = 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 删除重复数据
    private int removeChosenData(List<ApiBeans.MapData> data) {
        // Returns the index of the last row matching chosenData, or -1 when none matches or either
        // input is null or empty.
        int index = -1;
        if (chosenData != null && data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                if (isMapDataSame(data.get(i), chosenData)) {
                    index = i;
                }
            }

            if (index != -1) {
                data.remove(data.get(index));
            }
        }
        return index;
    }

    private boolean isMapDataSame(ApiBeans.MapData oldD, ApiBeans.MapData newD) {
        // Two places with ids match by id. Two without ids match by non-empty equal city. Mixed
        // cases never match: ids "a" and "" give false.
        if (!TextUtils.isEmpty(oldD.id) && !TextUtils.isEmpty(newD.id)) {
            return oldD.id.equals(newD.id);
        } else if (TextUtils.isEmpty(oldD.id) && TextUtils.isEmpty(newD.id)) {
            if (!TextUtils.isEmpty(oldD.city) && !TextUtils.isEmpty(newD.city))
                return oldD.city.equals(newD.city);
        }
        return false;
    }

    private void getMapSearch(int searchIndex, int count, boolean clear) {
        if (getDataFromPic)
            getMapSearch(getPicLongitude(), getPicLatitude(), searchIndex, count, clear);
        else
            getMapSearch(getCurrentLongitude(), getCurrentLatitude(), searchIndex, count, clear);
    }

    /**
     * Same coordinate choice as getMapSearch, for the unpaged tip request.
     */
    private void getMapTipSearch(boolean clear) {
        if (getDataFromPic)
            getMapTipSearch(getPicLongitude(), getPicLatitude(), clear);
        else
            getMapTipSearch(getCurrentLongitude(), getCurrentLatitude(), clear);
    }

    private void getMapSearch(String lng, String lat, final int index, int count, final boolean clear) {
        // Pull-to-refresh stays off while search results are shown; closeSearchFrame turns it back
        // on.
        mPullToRefreshListView.setPullToRefreshEnabled(false);
        ApiRequest.getMapSearch(LocationActivity.this, lng, lat, getKeyword(), getCity(), index, count, new RequestCallBackListener<ApiBeans.SougouMapLocation>() {
            @Override
            public void onResponse(ApiBeans.SougouMapLocation response, String cursor) {

                mPullToRefreshListView.onRefreshComplete();
                result = response;
                if (result != null && result.data != null && result.data.list != null) {
                    // Only an empty first page shows status 4. An empty later page falls through,
                    // adds nothing and still advances searchIndex.
                    if (result.data.list.size() <= 0 && clear) {
                        adapter.status = 4;
                        adapter.notifyDataSetChanged();
                        mPullToRefreshListView.hideFooterView();
                    } else {
                        adapter.status = 0;
                        adapter.updateData(result.data.list, clear);
                        adapter.notifyDataSetChanged();
                        mPullToRefreshListView.setIfHasMore(result.data.hasMore == 1 && adapter.getCount() < MAX_SEARCH_NUM, 4);
                        // Advances the field, not the shadowing parameter.
                        LocationActivity.this.searchIndex++;
                    }
                } else if (result != null) {
                    mPullToRefreshListView.hideFooterView();
                    if (result.status == 600001) {
                        adapter.status = 2;
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.status = 1;
                        adapter.notifyDataSetChanged();
                    }
                }
                // The spinner and overlay are removed on every response so the results, or their
                // status view, can be seen.
                hideSearchingLoading();
                shadowLayout.setVisibility(View.GONE);
                mPullToRefreshListView.onFooterLoadComplete();
            }

            @Override
            public void onErrorResponse(Exception error) {
                hideSearchingLoading();
                shadowLayout.setVisibility(View.GONE);
                mPullToRefreshListView.onRefreshComplete();
                mPullToRefreshListView.onFooterLoadComplete();
                mPullToRefreshListView.hideFooterView();
                adapter.status = 3;
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void getMapTipSearch(String lng, String lat, final boolean clear) {
        mPullToRefreshListView.setPullToRefreshEnabled(false);
        // Tip search is a single request without paging; its results replace the list when clear
        // is true.
        ApiRequest.getMapTipSearch(lng, lat, getKeyword(), getCity(), new RequestCallBackListener<ApiBeans.SougouMapTipSearch>() {
            @Override
            public void onResponse(ApiBeans.SougouMapTipSearch response, String cursor) {

                mPullToRefreshListView.onRefreshComplete();
                try {
                    if (response != null && response.data != null && response.data.list != null) {

                        if (response.data.list.size() <= 0 && clear) {
                            adapter.status = 5;
                            adapter.notifyDataSetChanged();
                            mPullToRefreshListView.hideFooterView();
                        } else {
                            adapter.status = 0;
                            adapter.updateData(response.data.list, clear);
                            adapter.notifyDataSetChanged();
                            // No load-more for tip results, so scrolling never requests another
                            // page in tip mode.
                            mPullToRefreshListView.setIfHasMore(false, 4);
                        }
                    } else if (response != null) {
                        mPullToRefreshListView.hideFooterView();
                        if (response.status == 600001) {
                            adapter.status = 2;
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.status = 1;
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    // ignored, the loading state is reset below
                } finally {
                    // Runs even if handling the response throws, so the spinner and overlay are
                    // always cleared.
                    hideSearchingLoading();
                    shadowLayout.setVisibility(View.GONE);
                    mPullToRefreshListView.onFooterLoadComplete();
                }
            }

            @Override
            public void onErrorResponse(Exception error) {
                hideSearchingLoading();
                shadowLayout.setVisibility(View.GONE);
                mPullToRefreshListView.onRefreshComplete();
                mPullToRefreshListView.onFooterLoadComplete();
                mPullToRefreshListView.hideFooterView();
                // Status 5 is shown on failure only when no rows are present; otherwise the
                // current rows stay visible.
                if (CollectionUtils.isEmpty(adapter.locations)) {
                    adapter.status = 5;
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Empty so the default back action does not run; onKeyDown handles the back key.
     */
    @Override
    public void onBackPressed() {
    }

    private boolean onSearchBtnClick() {
        String content = searchBarEdit.getText().toString();
        // Input made only of spaces is rejected the same as empty input.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
            ToastModel.showError(LocationActivity.this, "请输入搜索内容");
            return true;
        }
        searchMode = true;
        // The raw text is sent, unlike the trimmed keyword of a tip search.
        keyword = searchBarEdit.getText().toString();
        showSearchingLoading();
        // Each keyboard search starts at page 1 and replaces the list.
        searchIndex = 1;
        getMapSearch(searchIndex, count, true);
        return false;
    }

    private boolean onTipSearch() {
        tipMode = true;
        // tipMode is set even when the trimmed text is empty, for example two spaces, though no
        // request is sent then.
        keyword = searchBarEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(keyword)) {
            showSearchingLoading();
            getMapTipSearch(true);
            return false;
        }
        return true;
    }

    private void openSearchFrame() {
        inSearchFrame = true;
        shadowLayout.setVisibility(View.VISIBLE);
        setShadowLayout(SHADOW);
        headerLayout.setVisibility(View.GONE);
        // INVISIBLE keeps the header's space in the list while the search bar takes its place on
        // top.
        mSearchView.setVisibility(View.INVISIBLE);
        searchBarLayout.setVisibility(View.VISIBLE);
        searchBarShadow.setVisibility(View.VISIBLE);
        searchIndex = 1;

        // The nearby selection is saved and cleared, so no search row starts highlighted;
        // closeSearchFrame puts it back.
        selected = adapter.selected;
        adapter.selected = -1;
        showSoftInput();
    }

    private void closeSearchFrame() {
        inSearchFrame = false;
        // The modes are cleared before the field is emptied below, so the text watcher's restore
        // branch does nothing this time.
        searchMode = false;
        tipMode = false;
        adapter.status = 0;
        adapter.selected = selected;
        // The nearby rows come back from mapDatas, whatever search results were showing.
        adapter.updateData(mapDatas, true);
        if (!mListView.isStackFromBottom()) {
            mListView.setStackFromBottom(true);
        }
        adapter.notifyDataSetChanged();
        mListView.setStackFromBottom(false);
        searchBarEdit.setText("");
        shadowLayout.setVisibility(View.GONE);
        headerLayout.setVisibility(View.VISIBLE);
        mSearchView.setVisibility(View.VISIBLE);
        searchBarLayout.setVisibility(View.GONE);
        searchBarShadow.setVisibility(View.GONE);
        // Nearby paging resumes from the current index, with pull-down and load-more both allowed
        // again.
        mPullToRefreshListView.setPullToRefreshEnabled(true);
        mPullToRefreshListView.resetFooterInterface();
        mPullToRefreshListView.setIfHasMore(true);
        mPullToRefreshListView.setIsLoadingData(false);
        hideSearchingLoading();
        hideSoftInput();
    }

    private void showUnavailableLayout() {
        // Also marks the status so onResume reloads once permission is granted.
        status = STATUS_UNAVAILABLE;
        unavailableLayout.setVisibility(View.VISIBLE);
        mPullToRefreshListView.setVisibility(View.GONE);
        if (adapter != null && adapter.locations != null) {
            adapter.locations.clear();
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Last mode given to setShadowLayout; it starts at 0, so touches before the first call do not
     * close the frame.
     */
    private int shadowStatus;

    private void showSoftInput() {
        if (searchBarEdit != null) {
            searchBarEdit.requestFocus();
        }
        SoftInputUtils.showSoftInput(searchBarEdit, null);
    }

    private void hideSoftInput() {
        SoftInputUtils.hideSoftInput(searchBarEdit, null);
    }

    private boolean hasPicLocation() {
        // Both values must be nonzero, so a coordinate of exactly 0 counts as absent.
        return latlng[0] != 0 && latlng[1] != 0;
    }

    private String getPicLongitude() {
        return String.valueOf(latlng[0]);
    }

    private String getPicLatitude() {
        return String.valueOf(latlng[1]);
    }

    private boolean hasCurrentLocationCache() {
        // True only when both extras were passed; the locate callback in initLocation sends no
        // request then.
        return !(lat == null || lng == null);
    }

    private boolean hasCurrentLocation() {
        // Either both extras or a located fix counts as a known position.
        return !(lat == null || lng == null) || (currentLocation != null && currentLocation.get(LOCATION_KEY) != null);
    }

    private String getCurrentLongitude() {
        // The extra wins; otherwise the stored string is cut at its first comma, so "116.3,39.9"
        // gives "116.3".
        if (lng != null) {
            return lng;
        } else if (currentLocation != null) {
            String data = currentLocation.get(LOCATION_KEY);
            int index = data.indexOf(',');
            return data.substring(0, index);
        } else {
            return null;
        }
    }

    private String getCurrentLatitude() {
        // Takes the text after the first comma of the stored fix, so "116.3,39.9" gives "39.9".
        if (lat != null) {
            return lat;
        } else if (currentLocation != null) {
            String data = currentLocation.get(LOCATION_KEY);
            int index = data.indexOf(',');
            return data.substring(index + 1);
        } else {
            return null;
        }
    }

    private String getKeyword() {
        return keyword;
    }

    private String getCity() {
        return currentCity;
    }

    private boolean getPermission() {
        // Read only in initData, after getDataFromPic is set.
        return PermissionUtility.isPermissionGranted(this, Manifest.permission.ACCESS_COARSE_LOCATION) || getDataFromPic;
    }

    private void hideSearchView() {
        // Checks the header count, not the view itself, before removing the search header.
        if (mListView.getHeaderViewsCount() >= 1) {
            mListView.removeHeaderView(mSearchView);
        }
    }

    private void showSearchView() {
        // Adds the search header back only when the list has no header, so it is never added
        // twice.
        if (mListView.getHeaderViewsCount() < 1) {
            mListView.addHeaderView(mSearchView);
        }
    }

    private void setShadowLayout(int status) {
        if (status == SHADOW) {
            // SHADOW is a translucent dark overlay; WHITE uses the theme's day or night color to
            // cover the list while typing.
            shadowLayout.setBackgroundColor(Color.parseColor("#88000000"));
        } else {
            ThemeUtility.setColorBackground(shadowLayout, R.color.white, R.color.Blk_11_night);
        }
        shadowStatus = status;

    }

    private void showSearchingLoading() {
        // The pull header's refreshing animation doubles as the search spinner.
        mPullToRefreshListView.getHeadLayout().manulRefreshing();
    }

    private void hideSearchingLoading() {
        mPullToRefreshListView.getHeadLayout().reset();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open search frame and finishes only from the plain list; returning
        // true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (inSearchFrame) {
                closeSearchFrame();
            } else {
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void applyTheme() {
        // Each view gets its day or night resource according to the current theme.
        ThemeUtility.setColorBackground(searchBarLayout, R.color.white, R.color.Blk_11_night);

        ThemeUtility.setTextViewColor(searchBarEdit, R.color.Blk_1, R.color.Blk_1_night);
        if (SnsUtil.isThemeDefaultSimple()) {
            searchBarEdit.setHintTextColor(getResources().getColor(R.color.Blk_5));
        } else {
            searchBarEdit.setHintTextColor(getResources().getColor(R.color.Blk_5_night));
        }
        ThemeUtility.setImageViewSrc(ivSearch, R.drawable.common_search_icon_selector,
                R.drawable.common_search_icon_selector_night);
        ThemeUtility.setImageViewSrc(searchDel, R.drawable.search_icon_delete_selector,
                R.drawable.search_icon_delete_selector_night);
        ThemeUtility.setTextViewColorFromeXml(searchCancel, R.color.sel_gray_4_light, R.color.sel_gray_3_night);

        ThemeUtility.setColorBackground(mRootView, R.color.Blk_9, R.color.default_background_night);

        ThemeUtility.setImageViewSrc(unavailableImg, R.drawable.sns_empty_icon_light, R.drawable.sns_empty_icon_night);

        mListView.setBackgroundDrawable(StateListModel.getStateListDrawable(mActivity, "Blk_11", true));

        mPullToRefreshListView.getHeadLayout().applyTheme();
    }

    @Override
    public void finish() {
        super.finish();
        // Every exit, including after a selection, uses the slide-down animation.
        overridePendingTransition(0, R.anim.anim_slide_down_to_hide);
    }
}
