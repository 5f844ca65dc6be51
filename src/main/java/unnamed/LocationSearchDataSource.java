/*
 * Drives the location search list: it builds POI queries, picks how to search, and turns
 * LocationData results into MapDataBean rows for a page. searchLocation either searches near the
 * target location, geocodes the target city first, or falls back to the current location or a
 * location request. When feedType is 1, buildPage first adds a no-location row, the target itself
 * and a city-level row. It then maps each result, dropping city-only entries and duplicates of the
 * target. disableLocation removes the no-location row and the city and type filters from queries.
 */
package unnamed;

import androidx.lifecycle.LifecycleOwner;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.circle.bean.PageInfoBean;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.search.location.LocationSearchActivity;
import hy.sohu.com.app.timeline.bean.MapDataBean;
import hy.sohu.com.comm_lib.utils.map.LocationData;

import java.util.ArrayList;
import java.util.List;

public class LocationSearchDataSource extends LocationSearchPresenter {
    public FragmentActivity activity;
    /**
     * When true, queries carry no POI types or city, and page one gets no no-location row.
     */
    public boolean disableLocation = false;
    /**
     * In MODE_MANUAL, searchLocation ignores the target location and goes straight to
     * searchFallback.
     */
    public int searchType = LocationSearchActivity.MODE_MANUAL;


    public void setDisableLocation(boolean disable) {
        disableLocation = disable;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public LocationSearchDataSource(MutableLiveData requestData, LifecycleOwner owner) {
        super(requestData, owner);
        // activity stays null for any other owner type, yet searchFallback needs it whenever no
        // current location is known.
        if (owner instanceof FragmentActivity) {
            this.activity = (FragmentActivity) owner;
        }
    }

    @Override
    public BaseResponse convertData(Object data) {
        // The cast picks the BaseResponse overload below, which returns the response unchanged;
        // without the cast this method would call itself.
        return convertData((BaseResponse) data);
    }

    @Override
    public void deleteData(int deleteType, Object data) {
        removeData(deleteType, (MapDataBean) data);
    }

    @Override
    public PoiQuery createSearchRequest(MapDataBean reqParam) {
        if (disableLocation) {
            // With location disabled, the query carries only the keyword, empty type and city
            // strings, and false as its last argument.
            return new PoiQuery(keyWord, "", "", 1, 20, false);
        }
        // A blank keyword, as StringUtil2.isBlankText judges it, searches the configured LBS POI
        // types in the target city. Any other keyword is searched within the city with no type
        // filter.
        return StringUtil2.isBlankText(keyWord) ? new PoiQuery(keyWord, ConfigInitManager.INSTANCE.getLbsPoiTypes(), reqParam.city, 1, 20, true) : new PoiQuery(keyWord, "", reqParam.city, 1, 20, true);
    }

    @Override
    public FeedListResult createResultBean(int feedType, ArrayList resultList) {
        return buildPage(feedType, resultList);
    }

    @Override
    public void loadData(Object reqParam, PageInfoBean requestLoadType) {
        searchLocation(((MapDataBean) reqParam), requestLoadType);
    }

    public final void addLocation(ArrayList<Object> list, LocationData locationData) {
        MapDataBean bean = new MapDataBean();
        bean.mapId = "";
        bean.address = "";
        bean.caption = locationData.getCity();
        bean.city = locationData.getCity();
        bean.province = locationData.getProvince();
        Logger2.log("dev_log", "city = " + locationData.getCity());
        // The city row is left out when it equals the target, as MapDataBean.equals decides.
        if (bean.equals(getTargetLocation())) {
            return;
        }
        list.add(bean);
    }


    public final void addNoLocationItem(ArrayList<Object> list) {

        // Empty ids and an empty city mark this row as the choice of no location.
        MapDataBean bean = new MapDataBean();
        bean.mapId = "";
        bean.address = "";
        bean.caption = "不显示地理位置";
        bean.city = "";
        bean.province = "";
        list.add(bean);
    }


    public final FeedListResult buildPage(int feedType, ArrayList resultList) {
        FeedListResult pageResultBean = new FeedListResult();
        pageResultBean.setInfoCount(resultList.size());
        // hasMore depends on the raw result count before filtering. 20 results give true even if
        // some rows are dropped later, and 19 give false, matching the page size of 20 used in the
        // queries.
        if (resultList.size() < 20) {
            pageResultBean.setHasMore(false);
        } else {
            pageResultBean.setHasMore(true);
        }
        ArrayList<Object> resultList2 = new ArrayList<Object>();

        Logger2.log("dev_log", "pageIndex = " + feedType);
        if (feedType == 1) {

            if (!disableLocation) {
                addNoLocationItem(resultList2);
            }
            // The target is shown only when it is a real location, not the no-location choice.
            if (getTargetLocation() != null && !getTargetLocation().isNoLocation()) {
                resultList2.add(getTargetLocation());
            }
            if (resultList.size() > 0) {
                // The first result's city becomes a city-level row.
                addLocation(resultList2, (LocationData) resultList.get(0));
            }
        }
        for (LocationData locationData : (ArrayList<LocationData>) resultList) {
            // Results whose caption equals their city are city-level entries and are skipped; on
            // page one the city row already stands for them.
            if (locationData.getCaption().equals(locationData.getCity())) {
                continue;
            }
            MapDataBean mapDataBean = new MapDataBean();
            mapDataBean.mapId = locationData.getPoiId();
            mapDataBean.address = locationData.getAddress();
            mapDataBean.city = locationData.getCity();
            mapDataBean.caption = locationData.getCaption();
            mapDataBean.district = locationData.getDistrict();
            mapDataBean.province = locationData.getProvince();
            mapDataBean.longitude = locationData.getLongitude();
            mapDataBean.latitude = locationData.getLatitude();

            mapDataBean.type = locationData.getType();
            mapDataBean.highLightString = locationData.getHighLightText();
            // The target is dropped from every page because page one already lists it.
            if (mapDataBean.equals(getTargetLocation())) {
                continue;
            }
            resultList2.add(mapDataBean);
        }

        pageResultBean.setFeedList(resultList2);
        return pageResultBean;
    }

    public void removeData(int deleteType, MapDataBean data) {

    }

    public BaseResponse convertData(BaseResponse request) {
        return request;
    }

    public final void fillLatLng(PageInfoBean requestLoadType, MapDataBean params, ArrayList<LocationData> result) {
        // An empty geocode result leaves the target's coordinates null, and searchNearby still
        // runs with it.
        if (result.size() > 0) {
            getTargetLocation().latitude = result.get(0).getLatitude();
            getTargetLocation().longitude = result.get(0).getLongitude();
        }
        searchNearby(requestLoadType, params, getTargetLocation());
    }

    public void searchLocation(MapDataBean param, PageInfoBean requestLoadType) {

        if (searchType == LocationSearchActivity.MODE_MANUAL) {
            searchFallback(requestLoadType, param);
            return;
        }
        // A target with both coordinates needs no geocoding.
        if (getTargetLocation().latitude != null && getTargetLocation().longitude != null) {
            searchNearby(requestLoadType, param, getTargetLocation());
            return;
        }

        // Without a target city there is nothing to geocode, so the fallback is used.
        if (TextUtils.isEmpty(getTargetLocation().city)) {
            searchFallback(requestLoadType, param);
            return;
        }

        // resolve the city to coordinates before searching nearby
        LocationSearchHelper.INSTANCE.geocode(getTargetLocation().city, new GeocodeCallback2() {
            @Override
            public void onResult(List<LocationData> location) {
                // Copied into an ArrayList because fillLatLng takes that type.
                fillLatLng(requestLoadType, param, new ArrayList<>(location));
            }
        }, getTargetLocation().city);
    }

    public final void searchFallback(PageInfoBean pageInfo, MapDataBean mapData) {
        // A known current location is preferred over requesting a new one.
        if (getCurrentLocation() != null) {
            searchNearby(pageInfo, mapData, getCurrentLocation());
            return;
        }

        FragmentManager fm =
                activity.getSupportFragmentManager();
        // findFragmentByTag returns null when no fragment has that tag, and that null is passed on
        // to requestLocation.
        Fragment f =
                fm.findFragmentByTag("search_fragment");

        requestLocation(pageInfo, mapData, f);
    }
}
