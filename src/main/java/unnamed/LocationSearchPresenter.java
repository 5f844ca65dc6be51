/*
 * Gets the device location after checking permissions, then runs a paged nearby point-of-interest
 * search around it and posts the results to LiveData. Flow: requestLocation checks or asks for
 * location permission, locateAndSearch gets a fix and stores it as currentLocation, and
 * searchNearby queries around it and highlights keyword matches. Search results and all failures
 * (status -104, -105 or -10) go to the inherited getLiveData(), and the located position goes to
 * resultLiveData. Subclasses build the query object and turn raw results into a FeedListResult.
 */
package unnamed;

import androidx.lifecycle.LifecycleOwner;

import android.text.TextUtils;
import android.Manifest;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.circle.bean.PageInfoBean;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.net.ResponseThrowable;
import hy.sohu.com.app.timeline.bean.MapDataBean;
import hy.sohu.com.comm_lib.utils.map.LocationData;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class LocationSearchPresenter extends KeyWordDataBinder {

    /**
     * Receives only the located position, kept apart from the search responses on getLiveData().
     */
    public MutableLiveData<MapDataBean> resultLiveData = new MutableLiveData<>();

    public LocationSearchPresenter(MutableLiveData liveData, LifecycleOwner owner) {
        super(liveData, owner);
    }

    /**
     * Replaced with a new bean on every successful location fix.
     */
    public MapDataBean currentLocation;
    public MapDataBean targetLocation;
    public final MutableLiveData<MapDataBean> getResultLiveData() {
        return this.resultLiveData;
    }

    public final MapDataBean getCurrentLocation() {
        return this.currentLocation;
    }

    public final MapDataBean getTargetLocation() {
        return this.targetLocation;
    }

    /**
     * 定位组件封装
     */
    public void requestLocation(@NonNull PageInfoBean pageInfo, @Nullable MapDataBean location, @NonNull Fragment fragment){
        // Both fine and coarse permission must be held. If either is missing, the dialog is shown.
        if (PermissionUtils.hasPermission(fragment.getContext(),Manifest.permission.ACCESS_FINE_LOCATION)
                &&PermissionUtils.hasPermission(fragment.getContext(),Manifest.permission.ACCESS_COARSE_LOCATION)
        ){
           locateAndSearch(pageInfo,location,fragment);
        } else {
            // The fragment's context is cast to FragmentActivity, so a fragment attached to
            // another context type throws here.
            DialogHelper2.showPermissionDialog((FragmentActivity) fragment.getContext(), HyApp.n().getResources().getString(R.string.permission_location),
                    new PermissionUtils.AgreeListener() {
                        @Override
                        public void onAgree() {
                            locateAndSearch(pageInfo,location,fragment);

                        }

                        @Override
                        public void onRefuse() {
                            // Refusal posts a failure with status -104 and an empty message, the
                            // same status used for ordinary location errors below.
                            BaseResponse baseResponse = new BaseResponse();
                            baseResponse.status = -104;
                            baseResponse.responseThrowable = new ResponseThrowable(-104, "");
                            baseResponse.isSuccessful = false;
                            getLiveData().postValue(baseResponse);
                        }
                    });
        }
    }

    public final void locateAndSearch(@NonNull PageInfoBean pageInfo, @Nullable MapDataBean location, @NonNull Fragment fragment) {
        LocationSearchHelper.INSTANCE.locateFromFragment(fragment, new LocateCallback() {
            @Override
            public void onLocated(@NonNull LocationInfo locationInfo) {
                // A fresh bean per fix means no field from an earlier location carries over. The
                // null checks that follow always pass because the bean was just set.
                LocationSearchPresenter.this.setCurrentLocation(new MapDataBean());
                MapDataBean currentLocation1 = LocationSearchPresenter.this.getCurrentLocation();
                if (currentLocation1 != null) {
                    currentLocation1.address = locationInfo.getAddress();
                }
                MapDataBean currentLocation2 = LocationSearchPresenter.this.getCurrentLocation();
                if (currentLocation2 != null) {
                    currentLocation2.city = locationInfo.getCity();
                }
                MapDataBean currentLocation3 = LocationSearchPresenter.this.getCurrentLocation();
                if (currentLocation3 != null) {
                    currentLocation3.province = locationInfo.getProvince();
                }
                MapDataBean currentLocation4 = LocationSearchPresenter.this.getCurrentLocation();
                if (currentLocation4 != null) {
                    currentLocation4.longitude = locationInfo.getLongitude();
                }
                MapDataBean currentLocation5 = LocationSearchPresenter.this.getCurrentLocation();
                if (currentLocation5 != null) {
                    currentLocation5.latitude = locationInfo.getLatitude();
                }

                // The search starts before the location is posted. Both calls are asynchronous, so
                // observers may receive them in either order.
                searchNearby(pageInfo, location, getCurrentLocation());
                getResultLiveData().postValue(LocationSearchPresenter.this.getCurrentLocation());
            }

            @Override
            public void onError(@NonNull String message) {
                BaseResponse baseResponse = new BaseResponse();
                // Only the exact message GPS_UNENABLE maps to -105, and every other error maps to
                // -104.
                if (TextUtils.equals(message, "GPS_UNENABLE")) {
                    baseResponse.status = -105;
                    baseResponse.responseThrowable = new ResponseThrowable(-105, message);
                } else {
                    baseResponse.status = -104;
                    baseResponse.responseThrowable = new ResponseThrowable(-104, message);
                }
                baseResponse.isSuccessful = false;
                getLiveData().postValue(baseResponse);
            }
        });
    }

    /**
     * 搜索当前位置
     */
    public abstract PoiQuery createSearchRequest(MapDataBean currentLocation);

    public final void setCurrentLocation(MapDataBean currentLocation) {
        this.currentLocation = currentLocation;
    }

    public final void setTargetLocation(MapDataBean targetLocation) {
        this.targetLocation = targetLocation;
    }

    /**
     * Receives the page number that was requested, so the subclass can build paging state.
     */
    public abstract FeedListResult createResultBean(int i, @NotNull ArrayList<LocationData> result);


    public final void searchNearby(@NonNull final PageInfoBean pageInfo, @Nullable MapDataBean location, @Nullable MapDataBean currentLocation) {
        final PoiQuery request = createSearchRequest(currentLocation);
        // A missing location or missing coordinate falls back to 0.0, centring the search at
        // latitude and longitude zero.
        double latitude = (currentLocation != null && currentLocation.latitude != null) ? currentLocation.latitude : 0.0;
        double longitude = (currentLocation != null && currentLocation.longitude != null) ? currentLocation.longitude : 0.0;
        // The bound is centred on the current position with a fixed 1000 and true passed to
        // PoiBound.
        PoiBound bound = new PoiBound(latitude, longitude, 1000, true);
        // A null location means a first load, page 1. Otherwise the next page is the truncated
        // score plus one, for example score 2.0 gives page 3. Pages hold 20 items.
        int page = location != null ? (int) pageInfo.score + 1 : 1;
        request.setPageNum(page);
        request.setPageSize(20);

        LocationSearchHelper.INSTANCE.search(request, bound, new PoiResultCallback() {
            @Override
            public void onResult(@NonNull ArrayList<LocationData> result) {
                BaseResponse baseResponse = new BaseResponse();
                if (result.size() > 0) {
                    for (LocationData element : result) {
                        // keyWord and every caption must be non-null, because Pattern.quote and
                        // matcher throw NullPointerException on null.
                        String text = element.getCaption();
                        // keyWord is quoted and matched as literal text, so pattern characters in
                        // it carry no syntax. Every match is coloured Ylw_2.
                        Matcher matcher = Pattern.compile(Pattern.quote(LocationSearchPresenter.this.keyWord)).matcher(text);
                        // Without any matches the spannable is plain caption text with no spans.
                        SpannableString spannableString = new SpannableString(text);
                        while (matcher.find()) {
                            int start = matcher.start();
                            int end = matcher.end();
                            // The highlight colour is looked up once for each match.
                            spannableString.setSpan(new ForegroundColorSpan(HyApp.n().getColor(R.color. Ylw_2)), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        }
                        element.setHighLightText(spannableString);
                    }
                    // Status 100000 marks success. The payload is the subclass's FeedListResult
                    // for this page.
                    baseResponse.data = LocationSearchPresenter.this.createResultBean(request.getPageNum(), result);
                    baseResponse.status = 100000;
                    baseResponse.isSuccessful = true;
                } else {
                    // An empty result still carries a FeedListResult with hasMore false, so
                    // observers can stop paging while reading the failure code -10.
                    FeedListResult f = new FeedListResult();
                    f.setHasMore(false);
                     baseResponse.data = f;
                     baseResponse.setFailure(-10,"location search data is empty!");
                }
                ((FeedListResult) baseResponse.data).setScore(request.getPageNum());
                // In both branches the data's score was just set to the requested page number, so
                // a caller that passes it back as pageInfo.score with a non-null location gets the
                // next page.
                LocationSearchPresenter.this.getLiveData().postValue(baseResponse);
            }
        });

    }

}
