/*
 * Thin request layer for follower and subscription lists. Each method forwards its arguments to
 * the matching static ApiRequest call and returns at once, with results delivered later to the
 * supplied RequestCallBackListener. The context parameter is accepted but not passed on.
 */
package com.sohu.kan.bussinessmodels.models;

import android.content.Context;

import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

public class FolowModel extends BaseModel<FolowModel> {

    public FolowModel(Context context) {
        super(context);
    }

    /**
     * 关注列表
     *
     * @param userId
     * @param profileUserId
     * @param timeStramp
     * @param count
     * @param res
     */
    public void getFasList(Context context, String userId, String profileUserId,
            String timeStramp, int count,
            RequestCallBackListener<ApiBeans.Followers2> res) {
        // userId, profileUserId, timeStramp and count are forwarded unchanged; the list arrives in
        // the callback as ApiBeans.Followers2.
        ApiRequest.getFolowFansList(userId, profileUserId, timeStramp, count,
                res);
    }

    /**
     * 订阅请求详情列表数据
     *
     * @param userId
     * @param page_size
     * @param page_index
     * @param httpCallback
     */
    public void getCategoryDetailList(Context context, String userId, String categoryId,
            int page_index, int page_size, RequestCallBackListener<ApiBeans.CategoryUserListDetail> httpCallback) {
        // page_index comes before page_size both in this signature and in the ApiRequest call, and
        // categoryId selects which category's users are listed.
        ApiRequest.getCategoryDetailList(userId, categoryId, page_index, page_size, httpCallback);
    }

    /**
     * 订阅请求第一层列表数据
     *
     * @param userId
     * @param httpCallback
     */
    public void getCategroyList(Context context, String userId, int page_index, int page_size, RequestCallBackListener<ApiBeans.PushUserList> httpCallback) {
        // Top-level subscription list, paged by page_index and page_size; the callback receives
        // ApiBeans.PushUserList.
        ApiRequest.getCategoryList(userId, page_index, page_size, httpCallback);
    }

    /**
     * 订阅 - 获取特别推荐列表
     *
     * @param context
     * @param userId
     * @param httpCallback
     */
    public void getSuperUserPushList(Context context, String userId,
            int page_index, int page_size,
            RequestCallBackListener<ApiBeans.SpecialRecommend> httpCallback) {
        // Special-recommendation list, paged the same way; the callback receives
        // ApiBeans.SpecialRecommend.
        ApiRequest.getSuperUserPushList(userId, page_index, page_size, httpCallback);
    }

}
