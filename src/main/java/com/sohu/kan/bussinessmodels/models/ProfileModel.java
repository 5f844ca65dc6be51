/*
 * Loads a user's profile feed and holds the string keys used to pass profile data between screens.
 * It also wraps click listeners so they fire only while the user is logged in to SNS. The feed
 * call chooses between the full feed and the original-only feed from the isOrigin flag of the
 * hosting ProfileActivity, which it reads through the mContext kept by BaseModel.
 */
package com.sohu.kan.bussinessmodels.models;

import android.content.Context;
import android.view.View;

import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.controllers.activity.ProfileActivity;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

/**
 * 个人中心的profile model层
 * */
public class ProfileModel extends BaseModel<ProfileModel> {

    private static final String TAG = ProfileModel.class.getSimpleName();

    public ProfileModel(Context context) {
        super(context);
    }


    public void getFeeds(String passportId,String maxId,int count, RequestCallBackListener<ApiBeans.ApiFeeds> callback){
        // Defaults to the full feed when the context is not a ProfileActivity. The flag is read at
        // the moment of each call, so toggling it on the activity changes the next request.
        boolean isOrigin = false;
        if (mContext instanceof ProfileActivity) {
            isOrigin = ((ProfileActivity) mContext).isOrigin;
        }
        // Both endpoints take the same passportId, maxId and count paging arguments, so only the
        // endpoint differs.
        if (!isOrigin) {
            //全部
            ApiRequest.getProfileFeedList(passportId,maxId,count, callback);
        } else {
            //原创
            ApiRequest.profileOriginFeed(passportId,maxId,count,callback);
        }
    }

    /**
     * Sender and receiver look data up by these exact strings, so changing a value breaks any
     * reader still using the old one.
     */
    public static class Keys{

        public static String Key_User_Id = "key_user_id";//要进入个人中心用户的id
        public static String Key_User_Name = "key_user_name";//要进入个人中心的用户名称

        public static String Key_Avatar = "key_avatar";//要进入个人中心的用户头像
        public static String Key_From_Where = "key_from_where";
        public static String Key_Second_Protocol_Link  = "Key_Second_Protocol_Link";//二级协议

        public static String Key_New_Detail_Type = "key_news_detail_type";

        public static String KEY_REFER  =  "refer";  //行为PV 来源
        public static String KEY_CHANNELID  =   "key_channelId";
    }


    //仅在已登录时响应点击
    public void setOnClickListener(View v, final View.OnClickListener listener){
        // The login check runs on each click rather than at registration. A view wired up while
        // logged out starts working once login happens, and until then clicks are dropped
        // silently.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Global.isLoginSns()){
                    listener.onClick(v);
                }
            }
        });
    }

}
