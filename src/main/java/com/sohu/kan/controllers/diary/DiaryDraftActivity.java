/*
 * Hosts a diary list fragment below a title bar that has a back button and a right-hand action.
 * When a network is connected, that action opens the diary-writing page through
 * ActivityModel.toHUYOUBrowser; otherwise it shows a network-error toast. onCreate registers with
 * EventHelper2 and onDestroy unregisters, so onShowDiaryLogin receives ShowLoginEvent on the main
 * thread while the activity is alive. The handler fills the fragment's login view with a re-login
 * prompt, adds the device and time of the other login when both are known, and then shows the
 * view. Other code can hide or show the right button and pass refresh completion on to the
 * fragment.
 */
package com.sohu.kan.controllers.diary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.StateListModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.utils.DateUtil;
import com.sohu.kan.common.utils.NetworkUtils;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.diary.event.ShowLoginEvent;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.controllers.newchat.util.eventhelper.Subscribe;
import com.sohu.kan.controllers.newchat.util.eventhelper.ThreadMode;
import com.sohu.kan.views.SohuhyTitleBar;

/**
 * 日记草稿箱
 */
public class DiaryDraftActivity extends BaseActivity {

    private View mIvGoBack;
    private SohuhyTitleBar titleBar;

    private DiaryListFragment mFragment;

    /**
     * From an Activity this starts directly with the in_from_right/out_to_left transition pair;
     * any other Context is handed to ActivityModel.goTo.
     */
    public static void launch(Context context){
        Intent intent=new Intent(context,DiaryDraftActivity.class);
        if (context instanceof Activity) {
            ((Activity)context).startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
        } else {
            ActivityModel.goTo(context, intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary_draft);

        // The object registered here is mContext, and onDestroy unregisters the same object; the
        // two must match or the subscription outlives the activity.
        EventHelper2.getDefault().register(mContext);

        findViews();
        initDatas();
        initViews();
    }

    private void findViews() {
        mIvGoBack=findViewById(R.id.base_header_left);
        titleBar=(SohuhyTitleBar)findViewById(R.id.titleBar);
        // initTitleBar relies on titleBar, which is found on the line above.
        initTitleBar();

    }

    private void initTitleBar() {
        titleBar.setTitle("日记");
        titleBar.showDivider();
        titleBar.setDefaultGoBackClickListener(this);
        titleBar.setImageRight1Visibility(View.VISIBLE);
        titleBar.setImgRight1Drawble(StateListModel.getUserDefinedDrawable(this,R.drawable.ic_group_chat_more_light, R.drawable.ic_group_chat_more_night, true));
        titleBar.setImageRight1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(NetworkUtils.isConnect(mContext)){
                    ActivityModel.toHUYOUBrowser(mContext,"sns://writeDiary/", null);
                }else{
                    ToastModel.showNetworkError(mContext);
                }
            }
        });
    }

    private void initDatas() {
        mFragment = new DiaryListFragment();

        // The fragment replaces whatever is in ll_body; commit is scheduled asynchronously, so the
        // fragment's views may not exist yet when onCreate returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.ll_body, mFragment).commit();
    }

    private void initViews(){

    }

    public void hideRightButton(){
        titleBar.setImageRight1Visibility(View.GONE);
    }

    public void showRightButton(){
        titleBar.setImageRight1Visibility(View.VISIBLE);
    }

    public void onRefreshComplete(){
        // The null check covers calls made before initDatas has created the fragment.
        if(mFragment!=null){
            mFragment.onRefreshComplete();
        }
    }

    /**
     * 日记需要login时 触发的回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowDiaryLogin(ShowLoginEvent s) {

        // A null event is ignored, and no login view is shown.
        if (s != null) {
            mFragment.mLoginView.setTextTip("请重新登录，以便在当前设备继续使用日记功能");
            // The device sentence is added only when dev is non-null and loginTimeId is non-zero;
            // otherwise only the generic tip is set.
            if (s.dev != null && s.loginTimeId != 0) {
                mFragment.mLoginView.setShowText("您的狐友账号于" + DateUtil.formatDateTimeForDiaryLogin(s.loginTimeId) + "在一台" + s.dev + "设备上登录，如果您想在当前设备继续使用日记功能，请重新登录。");
            }
            mFragment.mLoginView.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventHelper2.getDefault().unregister(mContext);
    }
}
