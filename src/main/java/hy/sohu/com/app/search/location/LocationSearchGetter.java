/*
 * Loads location search results for the search screen and turns them into a list of MapDataBean
 * items. loadData picks the centre point in this order: the current location for the
 * current-location type, then the stored search data's coordinates, then a geocode of its city,
 * and the current location when no city is set. searchData then runs with that point. getQuery
 * builds the POI query from keyWord and that point, and covertDatasToSearchItemBeen maps the
 * results, adding header items on the first page. setFromH5 and setSearchType are read during
 * loading, so they must be called before it to take effect.
 */
package hy.sohu.com.app.search.location;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.poisearch.PoiSearch;

import hy.sohu.com.app.circle.bean.PageInfoBean;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.home.model.InitConfigRepository;
import hy.sohu.com.app.timeline.bean.MapDataBean;
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataList;
import unnamed.Logger2;
import unnamed.StringUtil2;
import hy.sohu.com.comm_lib.utils.map.LocationData;
import hy.sohu.com.comm_lib.utils.map.MapSearchHelper;

import java.util.ArrayList;

import kotlin.Unit;
import p9.d_2;
import p9.e;

public class LocationSearchGetter extends BaseLocationSearchGetter {
    /**
     * When true, getQuery searches around the point without a city limit, and the first page
     * leaves out the no-location item.
     */
    boolean isFromH5 = false;
    FragmentActivity act;
    /**
     * Chooses the branch in loadData and starts as the current-location search.
     */
    int type = LocationSearchActivity.CURRENT_LOCATION;
    public LocationSearchGetter(@d_2 MutableLiveData<BaseResponse<DataList<MapDataBean>>> liveData, @d_2 LifecycleOwner lifeOwner) {
        super(liveData, lifeOwner);
        // act is set only for FragmentActivity owners; searchCurrentLocation uses it to find the
        // fragment tagged search_fragment.
        if (lifeOwner instanceof FragmentActivity) {
            act = (FragmentActivity) lifeOwner;
        }
    }

    public void setFromH5(boolean fromH5){
        isFromH5 = fromH5;
    }


    public void setSearchType(int type){
        this.type = type;
    }

    @d_2
    @Override
    public BaseResponse<DataList<MapDataBean>> convertData(BaseResponse<DataList<MapDataBean>> mResponse) {
        // Responses pass through unchanged.
        return mResponse;
    }

    @Override
    public void deleteData(int index, MapDataBean data) {

    }

    @Override
    public void loadData(@e MapDataBean lastData, PageInfoBean pageInfoBean) {
        if (type == LocationSearchActivity.CURRENT_LOCATION) {
            searchCurrentLocation(pageInfoBean, lastData);
        }else {
            // The coordinates are already known, so the search runs around them directly.
            if (getSearchData().latitude != null && getSearchData().longitude != null) {
                searchData(pageInfoBean, lastData, getSearchData());
            }else if(TextUtils.isEmpty(getSearchData().city)){
                searchCurrentLocation(pageInfoBean, lastData);
            }else {
                // Geocodes the city and stores the first match's coordinates on the search data,
                // so a later load with the same search data takes the coordinates branch. With no
                // match the coordinates stay null and searchData still runs.
                MapSearchHelper.Companion.searchLocation(getSearchData().city, data -> {
                    if (data.size() > 0) {
                        getSearchData().latitude = data.get(0).getLatitude();
                        getSearchData().longitude = data.get(0).getLongitude();
                    }
                    searchData(pageInfoBean, lastData, getSearchData());
                    return Unit.INSTANCE;
                }, getSearchData().city);
            }
        }

    }

    private void searchCurrentLocation(PageInfoBean pageInfoBean, MapDataBean lastData){
        // A cached current location is reused; otherwise location is asked to obtain one and is
        // given the fragment tagged search_fragment.
        if (getCurrentData() != null) {
            searchData(pageInfoBean, lastData, getCurrentData());
        } else {
            location(pageInfoBean, lastData, act.getSupportFragmentManager().findFragmentByTag("search_fragment"));
        }
    }

    @Override
    @NonNull
    public PoiSearch.Query getQuery(MapDataBean mapDataBean) {
        PoiSearch.Query query;
        // H5 callers get a keyword-only query with no POI type or city, no distance sorting, and
        // the bean's coordinates as its centre.
        if(isFromH5){
            query = new PoiSearch.Query(keyWord, "");
            query.setCityLimit(false);
            query.setDistanceSort(false);
            query.setLocation(new LatLonPoint(mapDataBean.latitude, mapDataBean.longitude ));
        }else{
            // An empty keyword searches by the configured POI types in the bean's city, so the
            // list still has results by category; a typed keyword searches with no type filter.
            if (StringUtil2.isEmpty(keyWord)) {
                query = new PoiSearch.Query(keyWord, InitConfigRepository.Companion.getPoiTypes(), mapDataBean.city);
            } else {
                query = new PoiSearch.Query(keyWord, "", mapDataBean.city);
            }
            //根据城市限制查询
            query.setCityLimit(true);
        }
        return query;
    }

    @NonNull
    @Override
    public DataList<MapDataBean> searchLocationDataConvert(int pageIndex, @NonNull ArrayList<LocationData> safeGetDatas) {
        return covertDatasToSearchItemBeen(pageIndex, safeGetDatas);
    }

    /**
     * Builds a city-only entry from a result's city and province; it is left out when it equals
     * the current search data per MapDataBean.equals.
     */
    private void addCity(ArrayList<MapDataBean> data, LocationData locationData){
        MapDataBean mapDataBean = new MapDataBean();
        mapDataBean.mapId = "";
        mapDataBean.address = "";
        mapDataBean.caption = locationData.getCity();
        mapDataBean.city = locationData.getCity();
        mapDataBean.province = locationData.getProvince();
        Logger2.d("zeta", "city = " +  locationData.getCity());
        if (!mapDataBean.equals(getSearchData())) {
            data.add(mapDataBean);
        }
    }

    /**
     * Entry for choosing not to show a location, with empty id, address, city and province.
     */
    private void addNoLocationItem(ArrayList<MapDataBean> data) {
        MapDataBean mapDataBean = new MapDataBean();
        mapDataBean.mapId = "";
        mapDataBean.address = "";
        mapDataBean.caption = "不显示地理位置";
        mapDataBean.city = "";
        mapDataBean.province = "";
        data.add(mapDataBean);

    }
    /**
     * infoCount and hasMore come from the raw result count, before any items are added or skipped;
     * 19 results mean no more pages, while 20 mean more.
     */
    private DataList covertDatasToSearchItemBeen(int pageIndex, ArrayList<LocationData> defData) {
        DataList mappedDatas = new DataList<MapDataBean>();
        mappedDatas.setInfoCount(defData.size());
        if (defData.size() < 20) {
            mappedDatas.setHasMore(false);
        } else {
            mappedDatas.setHasMore(true);
        }
        ArrayList<MapDataBean> datas = new ArrayList<>();

        Logger2.d("zeta", "pageIndex = " + pageIndex);
        // Page 1 starts with the no-location item (not for H5), then the current selection unless
        // it is the no-location choice, then the city of the first result, so 20 results can give
        // up to 23 items.
        if (1 == pageIndex) {
            if (!isFromH5) {
                addNoLocationItem(datas);
            }
            if (getSearchData() != null && !getSearchData().isNoLocation()) {
                datas.add(getSearchData());
            }
            if (defData.size() > 0) {
                addCity(datas, defData.get(0));
            }
        }
        for (LocationData data : defData) {
            // Results whose caption is just their city name are dropped; page 1 carries a separate
            // city entry.
            if (data.getCaption().equals(data.getCity())) {
                continue;
            }
            MapDataBean mapDataBean = new MapDataBean();
            mapDataBean.mapId = data.getMapId();
            mapDataBean.address = data.getAddress();
            mapDataBean.city = data.getCity();
            mapDataBean.caption = data.getCaption();
            mapDataBean.district = data.getDistrict();
            mapDataBean.province = data.getProvince();
            mapDataBean.longitude = data.getLongitude();
            mapDataBean.latitude = data.getLatitude();
            mapDataBean.type = data.getType();
            mapDataBean.highLightString = data.getHighLightString();
            // The current selection is dropped here because page 1 already lists it near the top.
            if (!mapDataBean.equals(getSearchData())) {
                datas.add(mapDataBean);
            }
        }
        mappedDatas.setFeedList(datas);
        return mappedDatas;
    }
}
