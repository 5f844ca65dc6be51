/*
 * Loading screen that reads an action type from the "action_type" extra, runs the async step that
 * action needs, opens the target screen and then finishes itself. Type 100 loads the logged-in
 * user's details and opens profile settings. Type 101 runs the bind-phone check and opens the
 * photo wall if upload limits allow. A missing type finishes at once. Any failure swaps the
 * loading shimmer for an error view, whose button retries asyncActionLoad with the same type.
 */
package com.sohu.kan.bussinessmodels.secondgenerationprotocol;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.RequestBeans;
import com.sohu.kan.bussinessmodels.common.beans.feed.TweetPhotoTextRequest;
import com.sohu.kan.bussinessmodels.feeds.LocalTweetFeedManager;
import com.sohu.kan.bussinessmodels.feeds.LocalVideoFeedManager;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.bussinessmodels.models.UserModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.photos.photowall.PhotoWallActivity;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

import java.util.ArrayList;

public class DispatchActionLoadActivity extends BaseActivity {
    /**
     * Sentinel returned by getIntExtra when the extra is absent, which makes startAction finish
     * straight away.
     */
    private final int mDefaultType = -1;

    /**
     * 分发类型
     * */
    public static final String DISPATCH_TYPE= "action_type";

    /**
     * 跳转到个人资料设置
     */
    public static final int DISPATCH_TYPE_TO_SETTING_ACTIVITY = 100;
    /**
     * 跳转到传图页面
     */
    public static final int DISPATCH_TYPE_TO_PHOTO_WALL_ACTIVITY = 101;

    private View mLoadingLayout;
    private View mNetErrorView;
    private View mNetErrorViewButton;
    private ImageView mImgGoback;
    private int mActionType;

    /*===========================================
                请求数据集合
    *===========================================
    */

    //个人详细信息请求
    private RequestBeans.ApiUserShow mUserShow;

    /*===========================================
                数据请求回调
     *===========================================
      */
    //个人详细信息请求回调
    private RequestCallBackListener<ApiBeans.UserShow> mUserShowCallback;
    //检查绑定手机号回调
    private ActivityModel.CheckBindPhoneNumListener mBindPhoneCallback;

    /**
     * The order matters: views must exist before listeners are attached to them, and mActionType
     * must be read before startAction dispatches on it.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispatch_action_load);
        findViews();
        getPassedData();
        initListeners();
        startAction();
    }

    /**
     * 1.初始化控件
     * */
    private void findViews(){
        mLoadingLayout=findViewById(R.id.net_loading_layout);
        mImgGoback= (ImageView) findViewById(R.id.base_header_bar_left_image);
        mNetErrorView= findViewById(R.id.layout_net_error);
        // The retry button is looked up inside the error layout rather than the whole content
        // view.
        mNetErrorViewButton= mNetErrorView.findViewById(R.id.layout_net_error_button);
        initShimmer();
    }

    /**
     * 1.初始化各种事件
     * */
    private void initListeners(){
        mImgGoback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
        mNetErrorViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry reuses the request bean and callbacks built once by initActionData; they
                // are not rebuilt.
                asyncActionLoad(mActionType);
            }
        });
    }

    /**
     * 获取前一个Activity传递过来的信息
     */
    private void getPassedData(){
        Intent intent= getIntent();
        mActionType= intent.getIntExtra(DISPATCH_TYPE,mDefaultType);
    }

    /**
     * 开始
     */
    private void startAction(){
        mLoadingLayout.setVisibility(View.VISIBLE);
        startShimmerAnim();
        if(mActionType==mDefaultType){
            doneAction();
        }
        else{
            // initActionData has to run first, otherwise asyncActionLoad would pass null request
            // and callback fields to the models.
            initActionData(mActionType);
            asyncActionLoad(mActionType);
        }
    }

    /**
     * 初始化数据
     * @param type 动作分发
     */
    private void initActionData(int type){
        switch (type){
            case DISPATCH_TYPE_TO_SETTING_ACTIVITY:
                initUserShow();
                initUserShowCallback();
                break;
            case DISPATCH_TYPE_TO_PHOTO_WALL_ACTIVITY:
                initBindPhoneCallback();
                break;
            default:
                break;
        }

    }

    /**
     * 异步数据加载
     * @param type 动作分发
     */
    private void asyncActionLoad(int type){
        // Every attempt, including a retry, resets the view state to loading before the request
        // starts.
        mNetErrorView.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.VISIBLE);
        startShimmerAnim();
        switch (type){
            case DISPATCH_TYPE_TO_SETTING_ACTIVITY:
                UserModel.getUserDetailMedia(mUserShow, mUserShowCallback, null);
                break;
            case DISPATCH_TYPE_TO_PHOTO_WALL_ACTIVITY:
                ActivityModel.checkBindPhoneNum(mContext,mBindPhoneCallback);
                break;
            default:
                break;
        }
    }

    /**
     * 动作跳转完毕
     */
    private void doneAction(){
        stopShimmerAnim();
        // Finishing after the target screen is launched keeps this screen out of the back stack.
        this.finish();
    }

    /**
     * 数据加载失败
     */
    private void errLoad(){
        stopShimmerAnim();
        mLoadingLayout.setVisibility(View.GONE);
        mNetErrorView.setVisibility(View.VISIBLE);
    }
    /*===========================================
                    用户详情
     *===========================================
      */
    private void initUserShow(){
        // The request asks for the logged-in user's own profile: user_id and profile_user_id are
        // both the global user id, sid also takes the pid value, and column_id is "0".
        mUserShow= new RequestBeans.ApiUserShow();
        mUserShow.user_id= Global.getUserId();
        mUserShow.profile_user_id= Global.getUserId();
        mUserShow.p1= Global.getCid();
        mUserShow.apiversion= Global.getNewsUserInfo().api_version;
        mUserShow.pid=Global.getPid();
        mUserShow.sid=Global.getPid();
        mUserShow.column_id= "0";
    }

    private void initUserShowCallback(){
        mUserShowCallback= new RequestCallBackListener<ApiBeans.UserShow>() {
            @Override
            public void onResponse(ApiBeans.UserShow response, String httpResult) {
                // An OK status with null data is also handled as a failure, since there is no
                // profile to open.
                if(response.isStatusOk()) {
                    if (response.data == null) {
                        errLoad();
                    } else {
                        ActivityModel.toProfileSettingActivity(mContext, SnsBiPages.Other, response.data, true, null);
                        doneAction();
                    }
                }
                else{
                    errLoad();
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                errLoad();
            }
        };
    }

    /*===========================================
                    传图
     *===========================================
      */
    /*
     * 初始化检查绑定手机号流程的 callback
     */
    private void initBindPhoneCallback() {
        mBindPhoneCallback = new ActivityModel.CheckBindPhoneNumListener() {
            @Override
            public void callBack() {
                // Two limits gate the photo wall: the failed photo-text post count must pass
                // isFailLessThanMax, and there must be fewer than 3 local videos. For example,
                // with 3 local videos videoFlag is false and the video-limit toast is shown.
                boolean picFlag = TweetPhotoTextRequest.isFailLessThanMax(LocalTweetFeedManager.getInstance().getFailedCount());
                boolean videoFlag = LocalVideoFeedManager.getInstance().getLocalVideoDataList().size() < 3;
                if (picFlag && videoFlag) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("goto_timeline", true);
                    PhotoWallActivity.Config config = PhotoWallActivity.Config.getDefaultConfig(SnsBiPages.Other);
                    ActivityModel.toPhotoWallActivityForResult(mContext, new ArrayList<>(), PhotoWallActivity.REQUEST_CODE_FROM_TIMELINE, bundle, config);
                } else if (!picFlag) {
                    ToastModel.showRed(mContext, R.string.too_much_feed_limit);
                } else if (!videoFlag) {
                    ToastModel.showRed(mContext, R.string.too_much_video_limit);
                }
                // The screen finishes on every branch, including after a limit toast, so the user
                // returns to the previous screen.
                doneAction();
            }
        };
    }
}
