/*
 * Fetches the square page's tab list through ApiRequest and keeps an Activity reference that
 * callers set after construction.
 */
package com.sohu.kan.bussinessmodels.models;

import android.app.Activity;
import android.content.Context;

import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

/**
 * 广场model层
 * */
public class SquareModel extends BaseModel<SquareModel>{

    private static String TAG = "ProfileModel";
    private Activity activity;
    public void setActivity(Activity activity) {
        this.activity = activity;
    }
    public SquareModel(Context context) {
        super(context);
    }

    /**
     * timeStamp is forwarded unchanged, and the tab data or error arrives on callback.
     */
    public void getTabs(String timeStamp,RequestCallBackListener<ApiBeans.SquareTabs> callback){
        ApiRequest.getSquareTabs(timeStamp,callback);
    }
}
