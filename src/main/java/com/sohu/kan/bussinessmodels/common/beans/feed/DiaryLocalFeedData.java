/*
 * Builds the publish request body for a diary post. The inherited post fields and the fields of
 * the attached DiaryBean are copied into a private request bean, which is then serialized to JSON.
 */
package com.sohu.kan.bussinessmodels.common.beans.feed;

import com.sohu.kan.bussinessmodels.models.TransportModel;
import com.sohu.kan.common.utils.JsonUtils;
import com.sohu.kan.controllers.diary.editor.bean.DiaryBean;

import java.util.ArrayList;
import java.util.List;

import officialaccounts.editor.bean.SegmentBean;

public class DiaryLocalFeedData extends TweetPhotoTextRequest {

    /**
     * Must be set before getPublishBody is called, because newDiaryRequest reads it without a null
     * check.
     */
    public DiaryBean mDiaryBean; // 日志bean

    /**
     * Holds only the fields that go into the JSON body, so the serialized output includes exactly
     * these members.
     */
    private static class DiaryRequestBean{
        public String id;
        public String userId;   // 用户id
        public String title;    // 标题
        public String summary;  // 概述
        public String mapId;    // 图组Id
        public String content;  // 正文内容
        public String city;     // 位置
        public String caption;
        public ArrayList<TransportModel.IndexUser> at; // @用户列表
        public List<SegmentBean> segments;

        /**
         * Copies id, title, summary and segments from the DiaryBean, and the rest from the
         * inherited request fields. The @-user list comes from referredUsersForParam, not from the
         * local list.
         */
        public static DiaryRequestBean newDiaryRequest(DiaryLocalFeedData diaryLocalFeedData) {
            DiaryRequestBean bean = new DiaryRequestBean();
            bean.id = diaryLocalFeedData.mDiaryBean.id;
            bean.userId = diaryLocalFeedData.userId;
            bean.title = diaryLocalFeedData.mDiaryBean.title;
            bean.summary = diaryLocalFeedData.mDiaryBean.getSummary();
            bean.mapId = diaryLocalFeedData.mapId;
            bean.content = diaryLocalFeedData.content;
            bean.city = diaryLocalFeedData.city;
            bean.caption = diaryLocalFeedData.caption;
            bean.at = diaryLocalFeedData.referredUsersForParam;
            bean.segments = diaryLocalFeedData.mDiaryBean.segments;
            return bean;
        }
    }

    public String getSummary() {
        // Returns an empty string when no diary is attached.
        return mDiaryBean == null ? "" : mDiaryBean.getSummary();
    }

    /**
     * Each call builds a new snapshot, so changes to the fields made later are not included in a
     * body that has already been returned.
     */
    public String getPublishBody() {
        DiaryRequestBean diaryRequestBean = DiaryRequestBean.newDiaryRequest(this);
        return JsonUtils.objToStr(diaryRequestBean);
    }
}
