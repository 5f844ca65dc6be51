/*
 * Builds and sends follow and unfollow requests through RequestAgent.get, with each reply parsed
 * as ApiStatus. The care methods put the follower id, followed id, token, device gid, pid, cid and
 * an optional from_type in the parameters. They also fill a header map of recoid, temp and cur,
 * whose source depends on Global.mCurrPage. The uncare methods send the ids, token and gid with no
 * header map. The instance part is a small fluent holder for another user's id and the original
 * relation: build creates it and chained setters fill it.
 */
package com.sohu.kan.bussinessmodels.common.beans;

import android.text.TextUtils;

import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.device_info.DeviceInfoDataManager;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.constants.UserRelation;
import com.sohu.kan.sns_bi.sns.collector.CareActionBIUtil;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_requests.ApiAddress;
import com.sohu.kan.sns_requests.request.RequestAgent;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.snsbridge.StringUtils;

import java.util.HashMap;

public class ApiRelation {
    
    /**
     * Stays UserRelation.clean until setOriginRelation or setFromUser changes it.
     */
    private int originRelation = UserRelation.clean;
    private String otherUserId;
    
    /**
     * Private, so instances come only from build.
     */
    private ApiRelation() {
        
    }
    
    public static ApiRelation build() {
        return new ApiRelation();
    }
    
    public int getOriginRelation() {
        return originRelation;
    }
    public ApiRelation setOriginRelation(int originRelation) {
        this.originRelation = originRelation;
        return this;
    }
    public String getOtherUserId() {
        return otherUserId;
    }
    public ApiRelation setOtherUserId(String otherUserId) {
        this.otherUserId = otherUserId;
        return this;
    }
    
    
    /**
     * Copies the user's userId and bilateral value; a null user throws NullPointerException.
     */
    public ApiRelation setFromUser(UserBriefing user) {
        this.otherUserId = user.userId;
        this.originRelation = user.bilateral;
        return this;
    }

    /**
     * Delegates with a null from_type, so no from_type parameter is sent.
     */
    public static void careOther(String followerUserId, String friendId, String token, String cur,
            String temp, String recoid, RequestCallBackListener<ApiStatus> httpCallback) {
      
        careOther(followerUserId, friendId, token, cur, temp, recoid, null, httpCallback);
    }

    public static void careOther(String followerUserId, String friendId, String token, String cur,
            String temp, String recoid, String from_type, RequestCallBackListener<ApiStatus> httpCallback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("follower_user_id", followerUserId);
        params.put("token", token);
        params.put("follow_user_id", friendId);
        params.put("gid", DeviceInfoDataManager.getInstance().getGid(SnsApplication.getInstance()));
        params.put("pid", Global.getPid());
        params.put("cid", Global.getCid());
        // A null or empty from_type is left out rather than sent blank.
        if (!TextUtils.isEmpty(from_type)) {
            params.put("from_type", from_type);
        }
        
        HashMap<String, String> header = new HashMap<String, String>();
        // On the profile dynamic page, recoid and temp come from CareActionBIUtil's static fields
        // and the recoid and temp arguments are ignored. Empty values become "-1" for recoid and
        // "" for temp and cur.
        if (Global.mCurrPage == SnsBiPages.ProfileDynamic) {
            header.put("recoid", StringUtils.isEmpty(CareActionBIUtil.mRecoid) ? "-1" : CareActionBIUtil.mRecoid);
            header.put("temp", StringUtils.isEmpty(CareActionBIUtil.mActionType) ? "" : CareActionBIUtil.mActionType);
            header.put("cur", StringUtils.isEmpty(cur) ? "" : cur);
        } else {
            // On other pages the arguments are used: an empty recoid becomes "-1", cur is sent
            // only when not empty, and a null temp becomes "".
            if (!StringUtils.isEmpty(recoid)) {
                header.put("recoid", "" + recoid);
            } else {
                header.put("recoid", "-1");
            }
            if (!StringUtils.isEmpty(cur)) {
                header.put("cur", cur);
            }
            header.put("temp", temp == null ? "" : temp);
        }
        // Sent to ApiAddress.CareUser with both the header and the parameter maps; the ApiStatus
        // result goes to httpCallback.
        RequestAgent.get(ApiAddress.CareUser, header, params, ApiStatus.class,
                httpCallback);

    }

    /**
     * Unlike careOther, sends no pid, cid or from_type and passes null as the header map.
     */
    public static void unCareOther(String followerUserId, String followUserId, String token,
            RequestCallBackListener<ApiStatus> httpCallback) {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("follower_user_id", followerUserId);
        data.put("follow_user_id", followUserId);
        data.put("token", token);
        data.put("gid", DeviceInfoDataManager.getInstance().getGid(SnsApplication.getInstance()));
        RequestAgent.get(ApiAddress.UnCareUser, null, data, ApiStatus.class,
                httpCallback);
    }
    
    /**
     * Same as careOther, except that pid and cid come from the caller instead of Global, and temp
     * is always "" outside the profile dynamic page.
     */
    public static void careMediaOther(String followerUserId, String friendId, String token,
            String pid, String cid, String cur, String recoid, String from_type, RequestCallBackListener<ApiStatus> httpCallback) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("follower_user_id", followerUserId);
        params.put("token", token);
        params.put("gid", DeviceInfoDataManager.getInstance().getGid(SnsApplication.getInstance()));
        params.put("follow_user_id", friendId);
        
        // The caller's pid and cid are put as given, with no empty check.
        params.put("pid", pid);
        params.put("cid", cid);
        
        if (!TextUtils.isEmpty(from_type)) {
            params.put("from_type", from_type);
        }
        
        HashMap<String, String> header = new HashMap<String, String>();
        if (Global.mCurrPage == SnsBiPages.ProfileDynamic) {
            header.put("recoid", StringUtils.isEmpty(CareActionBIUtil.mRecoid) ? "-1" : CareActionBIUtil.mRecoid);
            header.put("temp", StringUtils.isEmpty(CareActionBIUtil.mActionType) ? "" : CareActionBIUtil.mActionType);
            header.put("cur", StringUtils.isEmpty(cur) ? "" : cur);
        } else {
            if (!StringUtils.isEmpty(recoid)) {
                header.put("recoid", "" + recoid);
            } else {
                header.put("recoid", "-1");
            }
            if (!StringUtils.isEmpty(cur)) {
                header.put("cur", cur);
            }
            header.put("temp", "");
        }
        RequestAgent.get(ApiAddress.CareUser, header, params, ApiStatus.class,
                httpCallback);
    }

    /**
     * Like unCareOther, but adds the caller's pid and cid; it uses the same UnCareUser address.
     */
    public static void unCareMediaOther(String followerUserId, String followUserId, String token,
            String pid, String cid, RequestCallBackListener<ApiStatus> httpCallback) {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("follower_user_id", followerUserId);
        data.put("follow_user_id", followUserId);
        data.put("token", token);
        data.put("pid", pid);
        data.put("cid", cid);

        data.put("gid", DeviceInfoDataManager.getInstance().getGid(SnsApplication.getInstance()));
        RequestAgent.get(ApiAddress.UnCareUser, null, data, ApiStatus.class,
                httpCallback);
    }

}
