package com.sohu.kan.bussinessmodels.redpoint;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;

import java.util.ArrayList;
import java.util.List;

/**
 * The red-point data kept on disk, one preferences file per user (keyed by passport id): one
 * MessageCountBean per red-point type, the medal and bubble lists, and whether the home entry
 * of the timeline shows a red point.
 */
public class RedPointCacheDataModel {

    private static final String FILE_PREFIX = "sns_red_point_";
    private static final String KEY_TYPE = "type_";
    private static final String KEY_IS_SHOW_RED_POINT = "is_show_red_point";

    private final Gson gson = new Gson();
    private List<ApiBeans.MessageCountBean> mBubbleData = new ArrayList<ApiBeans.MessageCountBean>();
    private List<ApiBeans.MessageCountBean> mMedalData = new ArrayList<ApiBeans.MessageCountBean>();
    private final List<ApiBeans.MessageCountBean> mPendingBubbleData = new ArrayList<ApiBeans.MessageCountBean>();

    private static SharedPreferences prefs(Context context, String passportId) {
        return context.getApplicationContext().getSharedPreferences(FILE_PREFIX + passportId, Context.MODE_PRIVATE);
    }

    /** The bean stored for type, null when there is none. */
    public ApiBeans.MessageCountBean getData(Context context, String passportId, int type) {
        String json = prefs(context, passportId).getString(KEY_TYPE + type, null);
        return json == null ? null : gson.fromJson(json, ApiBeans.MessageCountBean.class);
    }

    public void cacheData(Context context, String passportId, int type, ApiBeans.MessageCountBean bean) {
        prefs(context, passportId).edit().putString(KEY_TYPE + type, gson.toJson(bean)).apply();
    }

    public List<ApiBeans.MessageCountBean> getListData(Context context, String passportId, int type) {
        String json = prefs(context, passportId).getString(KEY_TYPE + type, null);
        List<ApiBeans.MessageCountBean> list = json == null ? null
                : gson.<List<ApiBeans.MessageCountBean>>fromJson(json, new TypeToken<List<ApiBeans.MessageCountBean>>() {
                }.getType());
        return list == null ? new ArrayList<ApiBeans.MessageCountBean>() : list;
    }

    public void cacheListData(Context context, String passportId, int type, List<ApiBeans.MessageCountBean> list) {
        prefs(context, passportId).edit().putString(KEY_TYPE + type, gson.toJson(list)).apply();
    }

    public ApiBeans.MessageCountBean getPrivacyDataFromXml(Context context, String passportId) {
        return getData(context, passportId, RedPointDataManager.TYPE_PRIVACY);
    }

    public ApiBeans.MessageCountBean getCardsHolderDataFromXml(Context context, String passportId) {
        return getData(context, passportId, RedPointDataManager.TYPE_CARDS_HOLDER);
    }

    /** The medal entries; also kept for getMedalData. */
    public List<ApiBeans.MessageCountBean> getMedalDataFromXml(Context context, String passportId) {
        mMedalData = getListData(context, passportId, RedPointDataManager.TYPE_MEDAL);
        return mMedalData;
    }

    /** The medal entries of the last getMedalDataFromXml. */
    public List<ApiBeans.MessageCountBean> getMedalData() {
        return mMedalData;
    }

    public ApiBeans.MessageCountBean getWriteDiaryDataFromXml(Context context, String passportId) {
        return getData(context, passportId, RedPointDataManager.TYPE_WRITE_DIARY);
    }

    public ApiBeans.MessageCountBean getProfileCardDataFromXml(Context context, String passportId) {
        return getData(context, passportId, RedPointDataManager.TYPE_PROFILE_CARD);
    }

    public ApiBeans.MessageCountBean getSecurityDataFromXml(Context context, String passportId) {
        return getData(context, passportId, RedPointDataManager.TYPE_SECURITY);
    }

    public ApiBeans.MessageCountBean getAnswerPageDataFromXml(Context context, String passportId) {
        return getData(context, passportId, RedPointDataManager.TYPE_ANSWER_PAGE);
    }

    public ApiBeans.MessageCountBean getSettingDataFromXml(Context context, String passportId) {
        return getData(context, passportId, RedPointDataManager.TYPE_SETTING);
    }

    /** The new-feature bubbles; replaces the list AddBubbleData adds to. */
    public List<ApiBeans.MessageCountBean> getBubbleDataFromXml(Context context, String passportId) {
        mBubbleData = getListData(context, passportId, RedPointDataManager.TYPE_BUBBLE);
        return mBubbleData;
    }

    public void AddBubbleData(ApiBeans.MessageCountBean bean) {
        mBubbleData.add(bean);
        mPendingBubbleData.add(bean);
    }

    public void cacheBubbleData2xml(Context context, List<ApiBeans.MessageCountBean> list, String passportId) {
        cacheListData(context, passportId, RedPointDataManager.TYPE_BUBBLE, list);
    }

    /** Adds the bubbles given to AddBubbleData to the stored ones. */
    public void cacheBubbleData2xml(Context context, String passportId) {
        List<ApiBeans.MessageCountBean> all = getListData(context, passportId, RedPointDataManager.TYPE_BUBBLE);
        all.addAll(mPendingBubbleData);
        mPendingBubbleData.clear();
        cacheListData(context, passportId, RedPointDataManager.TYPE_BUBBLE, all);
    }

    public void cacheIsShowRedPointData2xml(Context context, String passportId, boolean show) {
        prefs(context, passportId).edit().putBoolean(KEY_IS_SHOW_RED_POINT, show).apply();
    }

    public boolean getIsShowRedPointDataFromXml(Context context, String passportId) {
        return prefs(context, passportId).getBoolean(KEY_IS_SHOW_RED_POINT, false);
    }
}
