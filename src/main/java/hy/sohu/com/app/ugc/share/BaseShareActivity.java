/*
 * Base activity for the feed-posting and share pages. initView gets the shared view model and the
 * current draft, and the activity stays registered with RxBus from initView until onDestroy. The
 * integer mFromType, with sourcePage, is read by a set of boolean predicates that classify how the
 * page was opened and whether drafts apply. initLocationUI fills a LocationView in one of three
 * ways: it locates the device and takes the first nearby POI, it restores a draft or preset
 * location, or it resets the view. Static helpers build the ACTION_SHARE callback intent and join
 * strings with CONTENT_SPLIT.
 */
package hy.sohu.com.app.ugc.share;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.circle.bean.CircleBean;
import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.timeline.bean.MapDataBean;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.ugc.draft.bean.FeedDraftBean;
import hy.sohu.com.app.ugc.share.bean.TagSuggestBean;
import hy.sohu.com.app.ugc.share.view.LocationView;
import hy.sohu.com.comm_lib.utils.map.LocationData;
import hy.sohu.com.share_module.AdditionalParam;

import java.util.ArrayList;

import unnamed.ConfigInitManager;
import unnamed.DeviceInfo4;
import unnamed.DialogHelper2;
import unnamed.DraftManager;
import unnamed.FragmentWrappers;
import unnamed.LocateCallback;
import unnamed.LocationInfo;
import unnamed.LocationSearchHelper;
import unnamed.Logger2;
import unnamed.PermissionUtils;
import unnamed.PoiBound;
import unnamed.PoiQuery;
import unnamed.PoiResultCallback;
import unnamed.RxBus;
import unnamed.ShareCorpusViewModel;

/**
 * Description: 发Feed及分享页面的公共基类
 * <p>
 */
public class BaseShareActivity extends BaseActivity {
    public static final String FEED_TYPE = "feed_type";
    public static final String RESPONSE = "responseCode";
    public static final String CONTENT_SPLIT = "|||";
    public static final String PUBLISH_AND_GOTO_TIMELINE = "goto_timeline";
    public static final int FEED_TYPE_NORMAL = 0;// 发Feed
    public static final int FEED_TYPE_TEXT = 1;// 发状态
    public static final int MAX_FOR_SNS = 4;//图片选择的最大值
    public static final String ANT_MOVE_TYPE_SHARE = "share";
    public static final String ANT_MOVE_TYPE_VIDEO = "video";
    public static final String ANT_MOVE_TYPE_PENDING = "pending";
    public static final String ANT_MOVE_TYPE_NODATA = "noData";
    public static final String ACTION_SHARE = "com.sohu.snssharesdk.ACTION_SHARE";
    public static final int MAX_FOR_THIRD_PARTY = 1;//图片选择的最大值
    /**
     * Assigned in initView, so it is null before that runs.
     */
    protected ShareCorpusViewModel mViewModel;
    public String referId;
    public String frompageId;
    public CircleBean circleBean;
    /**
     * Static, so one value is shared by every instance of this activity and its subclasses.
     */
    public static String circleName = "";
    /**
     * Location used when no draft location applies; poiSearch stores the first POI result here.
     */
    protected MapDataBean mapDataBean;
    /**
     * Location restored from a draft; initLocationUI applies it once and then sets it to null.
     */
    protected MapDataBean draftMapData;
    /**
     * Taken from DraftManager in initView.
     */
    protected FeedDraftBean draft;
    public AdditionalParam jsSharePicBean;
    /** The tag the page was opened with (from a tag page); it is put in the text at start. */
    public TagSuggestBean.TagBean tagBean;
    /**
     * Compared with 32, where drafts are turned off, and with 52, where initLocationUI asks for
     * the device location.
     */
    public int sourcePage = 0;//来源页面，默认为0
    public int flowName = 0;
    public int mSourceType = 1;
    // 进入发布页的来源类型
    public int mFromType = 272;
    public ArrayList<MediaFileBean> mMediaList = new ArrayList();//附带内容的图片

    public String title = "";
    public String description = "";
    public String thumbUri = "";
    public String s_host = "";
    public String thirdPartyAppName;
    public String thirdPartyAppId;
    public String thirdPartyAppKey;
    public String thirdPartyPackageName;
    public boolean isBackToTimeline = true;
    public boolean isBackToThirdParty;
    public String playUrl = "";
    public String storyId = "";
    public String pkOption = "";
    public String url;

    @Override
    public int getLayoutType() {
        return 1;
    }

    public LocationView getLocationView() {
        // Returns null here; the location and draft branches of initLocationUI run only when a
        // view is returned.
        return null;
    }

    @Override
    public int getContentViewResId() {
        return 0;
    }

    @Override
    public int getOpenEnterAnim() {
        return R.anim.in_from_bottom;
    }

    @Override
    public int getCloseExitAnim() {
        return R.anim.out_from_top;
    }

    @Override
    public void initView() {
        // Registered here and unregistered in onDestroy; keep the two calls paired if either one
        // moves.
        RxBus.getInstance().register(this);
        mViewModel = FragmentWrappers.wrapActivity(this).get(ShareCorpusViewModel.class);
        draft = DraftManager.getInstance().getDraft();
        setSwipeBackEnable(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the enter transition to in_from_bottom while the old screen stays put;
        // getOpenEnterAnim returns the same animation.
        overridePendingTransition(R.anim.in_from_bottom, R.anim.anim_stay);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unregister(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {
    }

    /**
     * True for the SDK share, H5 picture, third-party, link-local and link-story sources, plus
     * codes 1072 and 800; e.g. 1088 is true through isThirdParty, while the default 272 is false.
     */
    public boolean isOpenFromShare() {
        if (isFromShareSdk() || isFromH5Pic() || isThirdParty() || mFromType == 1072
                || mFromType == 800
                || isFromLinkLocal()
                || isFromLinkStory()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 289 and 290 are also accepted by isFromShareSdk, so this is a subset of it.
     */
    public boolean isFromSDKPic() {
        return mFromType == 289
                || mFromType == 290;
    }

    public boolean isFromShareSdk() {
        return mFromType == 1056
                || mFromType == 289
                || mFromType == 290
                || mFromType == 800;
    }

    public boolean isAntMoveLink() {
        return mFromType == 1088
                || mFromType == 1056
                || mFromType == 1040
                || mFromType == 800
                ;
    }

    public boolean isLinkShareAudio() {
        return mFromType == 800;
    }

    public boolean isFromH5Pic() {
        return mFromType == 306;
    }

    public boolean isFromLinkLocal() {
        return mFromType == 1104;
    }

    public boolean isFromLinkStory() {
        return mFromType == 608;
    }

    /**
     * 608 makes isOpenFromShare true, yet this still returns true; all other share sources return
     * false.
     */
    public boolean isPhotoWallHalfScreen() {
        return !isOpenFromShare() || isFromLinkStory();
    }

    /**
     * Includes every isAntMoveLink code, plus 1072, 1104 and 608.
     */
    public boolean isLink() {
        return mFromType == 1088
                || mFromType == 1056
                || mFromType == 1072
                || mFromType == 1040
                || mFromType == 800
                || mFromType == 1104
                || isFromLinkStory();
    }


    public boolean isThirdParty() {
        return mFromType == 1088;
    }

    public boolean isVote() {
        return mFromType == 1552;
    }

    public boolean isRecordAudio() {
        return mFromType == 784;
    }

    public boolean isSupportDraft() {
        // All three checks must pass; e.g. fromType 272 with sourcePage 32 gives false.
        return isFromTypeSupportDraft() && isSourcePageSupportDraft() && !isFromLinkStory();
    }

    private boolean isFromTypeSupportDraft() {
        return mFromType == 272
                || mFromType == 528
                || mFromType == 1040
                || mFromType == 784
                || mFromType == 1552;
    }

    private boolean isSourcePageSupportDraft() {
        //该来源页不支持草稿
        if (sourcePage == 32) {
            return false;
        }
        return true;
    }

    /**
     * 初始化定位
     */
    public void initLocationUI() {
        // The branches are tried in order. With a view and sourcePage 52 it locates the device,
        // asking for permission first. Otherwise a draft location wins over mapDataBean, and if
        // neither applies the view is reset.
        if (getLocationView() != null && sourcePage == 52) {
            // Either fine or coarse location permission is enough to start locating.
            if (PermissionUtils.hasPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) ||
                    PermissionUtils.hasPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                location();
            } else {
                DialogHelper2.showPermissionDialog(this, getResources().getString(R.string.permission_location), new PermissionUtils.AgreeListener() {
                    @Override
                    public void onAgree() {
                        location();
                    }

                    @Override
                    public void onRefuse() {
                        // On refusal the view is reset only if its location is not fixed.
                        if (!getLocationView().isFixed()) {
                            getLocationView().reset();
                        }
                    }
                });
            }
        } else if (isSupportDraft() && getLocationView() != null && draftMapData != null) {
            getLocationView().setLocation(draftMapData, false);
            // Cleared after use, so a later call falls through to mapDataBean or to a reset.
            draftMapData = null;
        } else if (mapDataBean != null) {
            getLocationView().setLocation(mapDataBean, false);
        } else {
            if (getLocationView() != null) {
                getLocationView().reset();
            }
        }
    }

    //获取当前位置
    private void location() {
        // Locates asynchronously and hands the coordinates to poiSearch; on error the view is
        // reset unless its location is fixed.
        LocationSearchHelper.INSTANCE.locateFromActivity(BaseShareActivity.this, new LocateCallback() {
            @Override
            public void onLocated(LocationInfo data) {
                double lat = data.getLatitude();
                double lon = data.getLongitude();
                Logger2.d("kami", "city = " + data.getCity());
                poiSearch(lat, lon, true);
            }

            @Override
            public void onError(String msg) {
                if (!getLocationView().isFixed()) {
                    getLocationView().reset();
                }
            }
        });
    }

    private void poiSearch(double lat, double lon, boolean isMainThread) {
        PoiQuery query = new PoiQuery("", ConfigInitManager.INSTANCE.getLbsPoiTypes(), "", 1, 20, false);
        // Searches the configured POI types within a bound of 500 around the located point.
        PoiBound bound = new PoiBound(lat, lon, 500, true);
        LocationSearchHelper.INSTANCE.search(query, bound, new PoiResultCallback() {
            @Override
            public void onResult(ArrayList<LocationData> list) {
                // Only the first result is used; a null or empty list resets the view unless it is
                // fixed.
                if (list != null && list.size() > 0) {
                    LocationData data = (LocationData) list.get(0);
                    MapDataBean mapDataBean = new MapDataBean();
                    mapDataBean.mapId = data.getPoiId();
                    mapDataBean.caption = data.getCaption();
                    mapDataBean.latitude = data.getLatitude();
                    mapDataBean.longitude = data.getLongitude();
                    mapDataBean.province = data.getProvince();
                    mapDataBean.city = data.getCity();
                    mapDataBean.address = data.getAddress();
                    mapDataBean.district = data.getDistrict();
                    getLocationView().setLocation(mapDataBean, false);
                    // The local mapDataBean shadows the field, hence the qualified this; the field
                    // is only set when isMainThread is true, but the view is updated either way.
                    if (isMainThread) {
                        BaseShareActivity.this.mapDataBean = mapDataBean;
                    }
                } else {
                    if (!getLocationView().isFixed()) {
                        getLocationView().reset();
                    }
                }
            }
        });
    }

    /**
     * The first argument is stored under RESPONSE, the second under "packageName", and the app's
     * version code under "snsShareVersion".
     */
    public static Intent getCallBackIntent(int packageName, String mpackageName) {
        Intent intent = new Intent(ACTION_SHARE);
        intent.putExtra(RESPONSE, packageName);
        intent.putExtra("packageName", mpackageName);
        intent.putExtra("snsShareVersion", DeviceInfo4.getInstance().getVersionCode());
        return intent;
    }


    /**
     * Writes the literal "null" for null or empty values, so each value keeps its position; e.g.
     * ("a", "", "b") gives a|||null|||b, and no arguments give an empty string.
     */
    public static String getContentString(String... strings) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < strings.length; i++) {
            String string = strings[i];
            if (TextUtils.isEmpty(string)) {
                sb.append("null");
            } else {
                sb.append(string);
            }
            if (i != strings.length - 1) {//非最后一个
                sb.append(CONTENT_SPLIT);
            }
        }
        return sb.toString();
    }


}
