/*
 * Location picker search page on SearchActivityBase. initView uses mapData to choose whether the
 * page starts in MODE_CURRENT_LOCATION or MODE_MANUAL. It passes that mode to the
 * LocationSearchDataSource and gives the fragment mapData as its selected item. In
 * current-location mode the navigation bar's right text button toggles the mode: each click flips
 * locationMode, rebuilds the button through updateRightAction, sends the new mode to the data
 * source and reloads the list behind a loading indicator. The static accessors only hand the
 * anonymous listeners the activity's dataGetter and listFragment.
 */
package hy.sohu.com.app.search.location;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.sohu.hy.api.LauncherService;

import hy.sohu.com.app.timeline.bean.MapDataBean;
import hy.sohu.com.app.timeline.view.widgets.feedlist.ListUIConfig;

import unnamed.BaseListFragment;
import unnamed.KeyWordDataBinder;
import unnamed.LocationSearchAdapter;
import unnamed.LocationSearchDataSource;
import unnamed.LocationSearchFragment;
import unnamed.SearchActivityBase;

/**
 * Description: 选择位置的搜索页，使用单独的数据获取类和 fragment
 */
public class LocationSearchActivity extends SearchActivityBase {
    /**
     * Mode values compared against locationMode and passed to
     * LocationSearchDataSource.setSearchType.
     */
    public static int MODE_MANUAL = 0;
    public static int MODE_CURRENT_LOCATION = 1;
    /**
     * Starts as current-location; initView sets it again from mapData.
     */
    public int locationMode = MODE_CURRENT_LOCATION;
    public MapDataBean mapData;
    /**
     * Passed to setDisableLocation when the data binder is created.
     */
    public boolean autoLocate = false;

    /**
     * Static wrappers let the anonymous click listeners in updateRightAction reach instance
     * members; this one rebuilds the right button for the new mode.
     */
    public static void refreshNavigation(LocationSearchActivity activity) {
        activity.updateRightAction();
    }

    public static KeyWordDataBinder getBinderForLocateCheck(LocationSearchActivity activity) {
        return activity.dataGetter;
    }

    public static KeyWordDataBinder getBinderForLocateUpdate(LocationSearchActivity activity) {
        return activity.dataGetter;
    }

    public static BaseListFragment getFragmentForLocateLoading(LocationSearchActivity activity) {
        return activity.listFragment;
    }

    public static BaseListFragment getFragmentForLocateRefresh(LocationSearchActivity activity) {
        return activity.listFragment;
    }

    public static KeyWordDataBinder getBinderForCancelCheck(LocationSearchActivity activity) {
        return activity.dataGetter;
    }

    public static KeyWordDataBinder getBinderForCancelUpdate(LocationSearchActivity activity) {
        return activity.dataGetter;
    }

    public static BaseListFragment getFragmentForCancelLoading(LocationSearchActivity activity) {
        return activity.listFragment;
    }

    public static BaseListFragment getFragmentForCancelRefresh(LocationSearchActivity activity) {
        return activity.listFragment;
    }

    @Override
    public BaseListFragment createSearchFragment() {
        return new LocationSearchFragment();
    }

    @Override
    public String getAdapterClassName() {
        return LocationSearchAdapter.class.getName();
    }

    @Override
    public KeyWordDataBinder getDataGetBinder() {
        // Built when the base class asks for a binder, so autoLocate and mapData must be set
        // before then.
        LocationSearchDataSource dataGet = new LocationSearchDataSource(new MutableLiveData<>(), this);
        dataGet.setDisableLocation(autoLocate);
        dataGet.setTargetLocation(mapData);
        return dataGet;
    }

    @Override
    public View getEmptyKeyWordPage() {
        // No separate page is shown for an empty keyword.
        return null;
    }

    @Override
    public ListUIConfig getListUIConfig() {
        ListUIConfig config = new ListUIConfig();
        config.setRefreshEnable(false);
        return config;
    }

    @Override
    public int getReportPageEnumId() {
        return 126;
    }

    @Override
    public void initView() {
        LauncherService.bind(this);
        super.initView();
        searchBar.setVisibility(View.VISIBLE);
        searchBar.setShowCancel(false);//默认不显示取消
        searchBar.setHint("搜索附近位置");
        navigation.setVisibility(View.VISIBLE);
        navigation.setTextLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A map id or city, or failing that both coordinates, counts as a usable location and
        // turns on current-location mode with the right button; otherwise the button is hidden and
        // the mode is manual. For example, empty mapId and city with latitude and longitude set
        // still ends in MODE_CURRENT_LOCATION.
        if (mapData != null) {
            if (!TextUtils.isEmpty(mapData.mapId) || !TextUtils.isEmpty(mapData.city)) {
                locationMode = MODE_CURRENT_LOCATION;
                updateRightAction();
            } else {
                if (mapData.latitude != null && mapData.longitude != null) {
                    locationMode = MODE_CURRENT_LOCATION;
                    updateRightAction();
                } else {
                    navigation.setTextRightVisibility(View.GONE);
                    locationMode = MODE_MANUAL;
                }
            }
        } else {
            navigation.setTextRightVisibility(View.GONE);
            locationMode = MODE_MANUAL;
        }

        // instanceof is false for null or any other type, so the mode is only sent when the base
        // class holds a LocationSearchDataSource.
        if (dataGetter instanceof LocationSearchDataSource) {
            ((LocationSearchDataSource) dataGetter).setSearchType(locationMode);
        }

        // The fragment gets the same mapData object as its selected item, which may be null.
        if (listFragment instanceof LocationSearchFragment) {
            ((LocationSearchFragment) listFragment).selectedItem = mapData;
        }
    }

    @Override
    public boolean isShowSoftInputWhenOpen() {
        return false;
    }

    //清空搜索词时不自动显示软键盘
    @Override
    public boolean openSoftInputWhenClear() {
        return false;
    }

    //右上角按钮及对应的逻辑
    public final void updateRightAction() {
        // Label and listener are chosen from the mode at this call; each click replaces the
        // listener by calling back into this method.
        int modeTmp = locationMode;
        if (modeTmp == MODE_CURRENT_LOCATION) {
            // In current-location mode the button reads 当前定位 and a click switches to MODE_MANUAL.
            navigation.setRightText("当前定位");
            navigation.setTextRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    locationMode = MODE_MANUAL;
                    refreshNavigation(LocationSearchActivity.this);
                    if (getBinderForLocateCheck(LocationSearchActivity.this) instanceof LocationSearchDataSource) {
                        ((LocationSearchDataSource) getBinderForLocateUpdate(LocationSearchActivity.this)).setSearchType(locationMode);  //更新搜索类型
                    }
                    // The loading indicator is shown before refreshData, so it covers the reload
                    // with the new search type.
                    getFragmentForLocateLoading(LocationSearchActivity.this).showOperateLoading();
                    getFragmentForLocateRefresh(LocationSearchActivity.this).refreshData(4);
                }
            });
        } else {
            // In manual mode the button reads 取消当前定位 and a click switches back to
            // MODE_CURRENT_LOCATION, with the same data source update and reload.
            navigation.setRightText("取消当前定位");
            navigation.setTextRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    locationMode = MODE_CURRENT_LOCATION;
                    refreshNavigation(LocationSearchActivity.this);
                    if (getBinderForCancelCheck(LocationSearchActivity.this) instanceof LocationSearchDataSource) {
                        ((LocationSearchDataSource) getBinderForCancelUpdate(LocationSearchActivity.this)).setSearchType(locationMode);  //更新搜索类型
                    }
                    getFragmentForCancelLoading(LocationSearchActivity.this).showOperateLoading();
                    getFragmentForCancelRefresh(LocationSearchActivity.this).refreshData(4);
                }
            });
        }
        // Set visible after every rebuild, so once the toggle has been used the button stays shown
        // in manual mode as well.
        navigation.setTextRightVisibility(View.VISIBLE);
    }

}
