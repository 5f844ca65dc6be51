/*
 * Builds and sends the request for new message notices of one type, and stores a received list
 * locally. A caller constructs it with a type, can set or reset the since time, then calls get.
 * getParams and getAddress supply the request, and the reply is parsed into MessageNoticeResponse.
 * Its data carries the flags and the MessageNoticeBean list, which saveToLocal can write through
 * Repo on a background task.
 */
package com.sohu.kan.controllers.messagenotice;

import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.database.Repo;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.AsyncTasker;
import com.sohu.kan.sns_requests.ApiAddress;
import com.sohu.kan.sns_requests.request.RequestAgent;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ApiMessageNew {

    public boolean isNewMessage;
    public boolean hasMore;
    /**
     * Default since_time, sent whenever no since time has been set or after resetTimeSince.
     */
    public static final String SINCE_TIME = "3014-10-10 10:10:10.000";
    private String sinceTime;
    private int type = 1;

    @SuppressWarnings("unused")
    private ApiMessageNew() {
    }

    public ApiMessageNew(int type) {
        this.type = type;
    }

    /**
     * Each call builds a fresh parameter map, so the type and since time held at the moment of the
     * call are what gets sent.
     */
    public void get(RequestCallBackListener<MessageNoticeResponse> callback) {
        RequestAgent.get(getAddress(), null, getParams(), MessageNoticeResponse.class, callback);
    }

    public ApiMessageNew setTimeSince(String timeSince) {
        this.sinceTime = timeSince;
        return this;
    }

    public ApiMessageNew resetTimeSince() {
        this.sinceTime = SINCE_TIME;
        return this;
    }

    public HashMap<String, String> getParams() {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("user_id", Global.getUserId());
        data.put("type", "" + type);
        data.put("since_time", sinceTime == null ? SINCE_TIME : sinceTime);
        return data;
    }

    public String getAddress() {
        return ApiAddress.getNewMessage();
    }

    /**
     * The insert runs off the UI thread and this method returns at once; the list is stored under
     * this instance's type.
     */
    public void saveToLocal(final ArrayList<MessageNoticeBean> msgList) {
        AsyncTasker.executeNoneUITask(new AsyncTasker.DoInBackground() {

            @Override
            public <T> T doInBackground() {
                Repo.getInstance().getMessageNotice().create(msgList, ApiMessageNew.this.type);
                return null;
            }
        });
    }

    public static class MessageNoticeResponse extends ApiStatus implements Serializable {
        private static final long serialVersionUID = 5468335797443850679L;
        public MessageNoticeData data;

        public boolean hasMore() {
            // True only when data was parsed and its flag is exactly 1; a flag of 0 or any other
            // number counts as false.
            return data != null && data.hasMore == 1;
        }

        public boolean isNewMsg() {
            return data != null && data.isNewMsg == 1;
        }
    }

    public static class MessageNoticeData implements Serializable {
        public int infoCount;
        public int isNewMsg;
        public int hasMore;
        public ArrayList<MessageNoticeBean> msgList;
    }
}
