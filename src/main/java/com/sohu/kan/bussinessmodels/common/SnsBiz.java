package com.sohu.kan.bussinessmodels.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.UserBriefing;
import com.sohu.kan.bussinessmodels.common.beans.modle.BgInfo;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.database.Repo;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.constants.NetworkState;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.service.UpdateUsersICareThread;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_requests.ApiAddress;
import com.sohu.kan.sns_requests.request.RequestAgent;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.snsbridge.JumpFrom;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SNS 业务上的小工具：数字显示、单位换算、网络状态、最近@的人等
 */
public class SnsBiz {

    private static final String TAG = "SnsBiz";

    private static final SnsBiz INSTANCE = new SnsBiz();

    /** Set after posting or editing something with @; the next refreshAtUsers then reloads. */
    private static boolean needRefreshAtInfo = true;

    /** Whether the timeline, and with it its ad exposure log, is active. */
    private static boolean timelineAdLogActive;

    private SnsBiz() {
    }

    public static SnsBiz getIns() {
        return INSTANCE;
    }

    /** 10000 and more as "1.2万", smaller counts as they are. */
    public String getBigNumText(int num) {
        if (num < 10000) {
            return String.valueOf(Math.max(num, 0));
        }
        return new DecimalFormat("#.#").format(num / 10000f) + "万";
    }

    /** A repost or comment count for a button; zeroText when there is none. */
    public String getRespostUserNum(int num, Context context, String zeroText) {
        return num > 0 ? getBigNumText(num) : zeroText;
    }

    /** The value as text, "" for null; for values handed to H5 pages. */
    public String getTarNum(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    public static void setNeedRefreshAtInfo(boolean need) {
        needRefreshAtInfo = need;
    }

    /**
     * Reloads the contact list (UpdateUsersICareThread: the users one follows, then the users one
     * recently @-ed) when something changed since the last load.
     */
    public void refreshAtUsers(final Context context) {
        if (!needRefreshAtInfo || !Global.isLoginSns()) {
            return;
        }
        new Thread(new UpdateUsersICareThread(context)).start();
    }

    /** The users the current user recently @-ed, put first in the contact list order. */
    private static void loadRecentAtUsers(final Context context) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", Global.getUserId());
        RequestAgent.get(ApiAddress.RECENT_AT_USERS, null, params, ApiBeans.ApiRecentAtUser.class,
                new RequestCallBackListener<ApiBeans.ApiRecentAtUser>() {
                    @Override
                    public void onResponse(ApiBeans.ApiRecentAtUser response, String text) {
                        if (response == null || !response.isStatusOk() || response.data == null
                                || response.data.userList == null) {
                            return;
                        }
                        ArrayList<String> ids = new ArrayList<String>();
                        for (UserBriefing user : response.data.userList) {
                            ids.add(user.userId);
                        }
                        Repo.getUserContact(context).preAppendRecentUsers(Global.getUserId(), ids);
                        needRefreshAtInfo = false;
                    }

                    @Override
                    public void onErrorResponse(Exception error) {
                        LogUtils.e(TAG, "refreshAtUsers: " + error);
                    }
                });
    }

    /**
     * After the user versions were checked: users one @-ed are loaded into the contact list order.
     */
    public static void getRecentList(ApiBeans.DataUserVersion version, Context context) {
        if (version != null && version.ats > 0) {
            loadRecentAtUsers(context);
        }
    }

    /**
     * The feed a detail page opens for feed: the source feed it carries (with the source's id and
     * user), or feed itself when it has none.
     */
    public static Feed getToFeedDetailId(Feed feed) {
        if (feed != null && feed.sourceFeed != null && feed.sourceFeed.feedId != null) {
            Feed source = new Feed();
            source.feedId = feed.sourceFeed.feedId;
            source.userId = feed.sourceFeed.userId;
            return source;
        }
        return feed;
    }

    public static NetworkState getNetState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkState.NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkState.WIFI : NetworkState.GPRS;
    }

    public static int dip2pix(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Named as in the callers; converts dp to pixels like dip2pix. */
    public int px2dip(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Page index (from 1) for the next page of pageSize items when count are held. */
    public static int getPageSize(int count, int pageSize) {
        return count / pageSize + 1;
    }

    /** Opens the download page of the full app. */
    public void update(String url, Context context, SnsBiPages page) {
        LogUtils.d(TAG, "update from " + page);
        ActivityModel.toHUYOUBrowser(context, url, null);
    }

    public static void updateTimelineAdLog(boolean active) {
        timelineAdLogActive = active;
        LogUtils.d(TAG, "timeline ad log active: " + timelineAdLogActive);
    }

    /** The map as one "key1=value1&key2=value2" string, in the map's order. */
    public static String convertHashMapToStringString(HashMap<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }

    public void showKeyBoard(EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public boolean ifDoubleClick() {
        return SnsUtil.isFastDoubleClick();
    }

    /** Page codes "1" to "8" of the news entry points; 0 for SNS itself and unknown ones. */
    public int getFromWhere(JumpFrom from) {
        if (from == null) {
            return 0;
        }
        switch (from) {
            case sohu_news_subscription_channel_magazine:
                return 1;
            case sohu_news_subscription_plaza_magazine:
                return 2;
            case sohu_news_comment_user:
                return 3;
            case sohu_news_video_channel:
                return 4;
            case sohu_news_news_detail:
                return 5;
            case sohu_news_message_pushed_bar:
                return 6;
            case sohu_news_search:
                return 7;
            case sohu_news_third_share:
                return 8;
            default:
                return 0;
        }
    }

    /** The backgrounds of the given style, in list order. */
    public List<BgInfo> getSelectStyleBg(List<BgInfo> list, String style) {
        List<BgInfo> result = new ArrayList<BgInfo>();
        for (BgInfo info : list) {
            if (info.style != null && info.style.equals(style)) {
                result.add(info);
            }
        }
        return result;
    }

    /** Index of target in list by id, 0 when absent. */
    public int getTargetPostion(List<BgInfo> list, BgInfo target) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).id == target.id) {
                return i;
            }
        }
        return 0;
    }

    /** Width and height to show the bitmap at, scaled by scale to the screen width at most. */
    public int[] getShowWithAndHight(float scale, Bitmap bitmap) {
        int width = (int) (bitmap.getWidth() * scale);
        int height = (int) (bitmap.getHeight() * scale);
        if (Global.screenWidth > 0 && width > Global.screenWidth) {
            height = height * Global.screenWidth / width;
            width = Global.screenWidth;
        }
        return new int[]{width, height};
    }

    /** Saves the bitmap to the gallery and tells the media scanner. */
    public static void saveImageToGallery(Context context, Bitmap bitmap) {
        String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                "sns_" + System.currentTimeMillis(), null);
        if (url != null) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(url)));
        }
    }
}
