/*
 * Requests the new-followers list. getParams builds the since_time and current-user-id parameters,
 * and getContactList sends them with RequestAgent.get and parses the reply as
 * ApiBeans.ICarePerson.
 */
package com.sohu.kan.bussinessmodels.common.beans;

import com.google.gson.annotations.SerializedName;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.sns_requests.ApiAddress;
import com.sohu.kan.sns_requests.request.RequestAgent;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.snsbridge.StringUtils;

import java.io.Serializable;
import java.util.HashMap;

public class ApiUsersICare implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Read and written by Gson under the key since_time.
     */
    @SerializedName("since_time")
    private String timeSince;

    /**
     * A null or empty timeSince is replaced by a fixed default timestamp, which is stored back
     * into the field, so later calls reuse it.
     */
    public HashMap<String, String> getParams() {
        HashMap<String, String> map = new HashMap<String, String>();
        if (StringUtils.isEmpty(timeSince)) {
            timeSince = "3014-10-8 10:10:57.000";
        }
        map.put("since_time", timeSince);
        map.put("user_id", Global.getUserId());
        return map;
    }

    public void setTimeSince(String timeSince) {
        this.timeSince = timeSince;
    }

    /** 新粉丝 */
    public void getContactList(RequestCallBackListener<ApiBeans.ICarePerson> httpCallback) {
        RequestAgent.get(ApiAddress.getNewFollowersApi(), null, getParams(),
                ApiBeans.ICarePerson.class, httpCallback);
    }

}
