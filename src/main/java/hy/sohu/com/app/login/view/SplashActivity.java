/*
 * Launch screen that picks the first page for the user. A new device goes straight to
 * preprocessing. A duplicate launcher start in an existing task just finishes. Otherwise a splash
 * ad is requested through HyAdManager, and its fail or dismiss callback calls navigateNext. A
 * logged-out user is sent to login after the video preparation finishes. A logged-in user gets a
 * guide step from the cache or from the reduced user-info LiveData, and gotoGuidePage routes on
 * that step after 100 ms and then finishes. adRequestStart and adRequestEnd record whether an ad
 * request was started and whether it ended, and onDestroy reports the case where it started but
 * never ended.
 */
package hy.sohu.com.app.login.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.user.bean.UserInfoBean;
import hy.sohu.com.app.userguide.bean.GuideStep;

import unnamed.BaseLaunchActivity;
import unnamed.HyAdManager;
import unnamed.Logger2;
import unnamed.PageViewBean;
import hy.sohu.com.report_module.ReportManager;
import unnamed.SpUtilMigrations;
import unnamed.SplashAdCallback;
import unnamed.StatEvent;
import unnamed.UserManager2;
import unnamed.UserReducedViewModel;
import unnamed.VideoLoginHelper;
import androidx.lifecycle.ViewModelProvider;
import kotlin.Unit;

public class SplashActivity extends BaseLaunchActivity {

    /**
     * Created in initData and observed in setListener, so it must exist before setListener runs.
     */
    public UserReducedViewModel viewModel;
    /**
     * Guide step passed to ActivityModel.gotoPageByUserGuide. It is -1 until navigateNext loads
     * the cached value, and a successful user-info response can overwrite it.
     */
    public int userGuidePage = -1;

    /**
     * Set to a non-empty marker when the splash ad request starts. onDestroy uses it to tell
     * whether a request was ever made.
     */
    public String adRequestStart = "";
    /**
     * Set only by onAdFail or onAdDismissed. If it is still empty at onDestroy while
     * adRequestStart is not, an error is reported.
     */
    public String adRequestEnd = "";

    @Override
    public int getContentViewResId() {
        // SDK_INT above 28 means Android 10 (API 29) or later gets its own layout.
        if (Build.VERSION.SDK_INT > 28)
            return R.layout.activity_splash_v28;
        else
            return R.layout.activity_splash;
    }

    @Override
    public void initData() {
        super.initData();
        viewModel = new ViewModelProvider(this).get(UserReducedViewModel.class);
    }

    @Override
    public void setListener() {
        // Every emission of the reduced user info, successful or not, ends in onUserInfoResponse
        // and so in a navigation.
        viewModel.reducedLiveData.observe(this, this::onUserInfoResponse);
    }

    /**
     * 处理用户精简信息返回，记录引导页状态后跳转
     * @param response getUserInfo返回的返回数据
     */
    private void onUserInfoResponse(BaseResponse response) {
        // On failure, or on success without guide data, userGuidePage keeps its earlier value: the
        // cached step from navigateNext, or -1.
        if (response.isSuccessful) {
            Logger2.d("SplashActivity", "initData getUserShowReduced success");
            UserInfoBean model = (UserInfoBean) response.data;
            if (model != null && model.guide114 != null) {
                userGuidePage = model.guide114.nextStep;
                Logger2.d("SplashActivity", "initData getUserShowReduced success mUserGuidePage=" + userGuidePage);
                // The step is cached so the next launch's navigateNext can read it without waiting
                // for the network.
                SpUtilMigrations.getInstance().putInt(GuideStep.getGuideCacheKey(), userGuidePage);//缓存用户引导页状态
            }
        }
        // This line logs on success as well, because it sits outside the success branch.
        Logger2.d("SplashActivity", "initData getUserShowReduced maybe failed");
        gotoGuidePage();
    }

    public final void gotoGuidePage() {
        // Uses the base class handler. The 100 ms delay runs the routing and finish after the
        // current callback returns.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityModel.gotoPageByUserGuide(mContext, userGuidePage, pageId);
                finish();
            }
        }, 100);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HyApp.getInstance().launchedFromSplash = true;
        // A new device is marked as launched first, so if this process later shows the splash
        // again, shouldFinishOnSafeCheck treats it as a repeat start.
        if (HyApp.isNewDevice) {//若为新设备则走预处理流程
            HyApp.setLaunched(true);
            Logger2.d("SplashActivity", "onCreate newDevice");
            ActivityModel.toPreprocessingActivity(mContext, pageId);
            finish();
        } else {
            if(shouldFinishOnSafeCheck()) {//非任务根且由launcher启动时直接结束
                Logger2.d("SplashActivity", "onCreate alreadyShow");
                HyAdManager.INSTANCE.trackAdEvent("splashAlreadyShow");
                finish();
            } else {
                Logger2.d("SplashActivity", "onCreate oldDeviceToNext");
                startSplashAd();
            }
        }
    }

    /**
     * 非任务根且由launcher启动时需要结束当前页面
     * return true 需要调用finish
     */
    public final boolean shouldFinishOnSafeCheck() {
        // The first splash in a process only sets the launched flag and is never finished here.
        if (!HyApp.isLaunched()) {
            HyApp.setLaunched(true);
            return false;
        }

        // It returns true only when the activity is not its task's root and the intent is
        // ACTION_MAIN with CATEGORY_LAUNCHER. An example is a launcher tap that drops a new splash
        // on top of the app's existing task. Any other non-root start, such as a deep link,
        // continues normally.
        if (isNotTaskRoot()) {
            Logger2.d("SplashActivity", "safeCheck isRoot=false not launcher");
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                    Logger2.d("SplashActivity", "safeCheck isRoot=false call finish");
                    return true;
                }
            }
        }
        Logger2.d("SplashActivity", "safeCheck is root");
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // For example, adRequestStart is "startRequest splashAd" and adRequestEnd is "" when the
        // activity is destroyed before the ad callback fires.
        if(!TextUtils.isEmpty(adRequestStart)&&TextUtils.isEmpty(adRequestEnd)) {
            Logger2.d("SplashActivity", "onDestroy endRequest:" + adRequestEnd);
            Logger2.reportError(new Throwable("SplashActivity onDestroy endRequest is null"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final boolean isNotTaskRoot() {
        return !isTaskRoot();
    }

    public final void startSplashAd(){
        Logger2.d("abc---", "clipBoardCommand toNextActivity" + pageId);
        adRequestStart = "startRequest splashAd";
        // onAdLoaded puts the ad into the content root. Skip, click and exposure only send stats,
        // and only for a non-empty adType. Only onAdFail and onAdDismissed move on, through
        // navigateNext.
        HyAdManager.INSTANCE.checkAndShowSplashAd(new SplashAdCallback() {
            @Override
            public void onAdFail() {
                // Exceptions from navigateNext are caught here and reported. The onAdDismissed
                // path has no such guard.
                try {
                    adRequestEnd = "endRequest onAdFail";
                    navigateNext();
                }catch (Exception e){
                    Logger2.d("SplashActivity", "onAdFail e:" + e.getMessage());
                    Logger2.reportError(new Throwable("SplashActivity onAdFail e："+e.getMessage()));
				}
            }

            @Override
            public void onAdSkip(String adType) {
                if(!TextUtils.isEmpty(adType)) {
                    Logger2.d("SplashActivity", "onAdSkip:" + adType);
                    sendAdSkipStat(adType);
                }
            }

            @Override
            public void onAdClick(String adType) {
                if(!TextUtils.isEmpty(adType)) {
                    Logger2.d("SplashActivity", "onAdClick:" + adType);
                    sendAdClickStat(adType);
                }
            }

            @Override
            public void onAdLoaded() {
                ViewGroup splashRoot = ((ViewGroup) findViewById(android.R.id.content));
                HyAdManager.INSTANCE.showSplashAd(splashRoot);
            }

            @Override
            public void onAdExposure(String adType) {
                if(!TextUtils.isEmpty(adType)) {
                    Logger2.d("SplashActivity", "onAdExposure:" + adType);
                    sendAdExposureStat(adType);
                }
            }

            @Override
            public void onAdDismissed() {
                adRequestEnd = "endRequest onAdDismissed";
                navigateNext();
            }
        });
    }

    public final void navigateNext() {
        // When logged in, the first-login flag is cleared and the cached step is loaded. With the
        // cached step 80, routing starts at once and the fetch runs alongside it. With any other
        // cached value, routing waits for reducedLiveData to deliver a response to
        // onUserInfoResponse.
        if (UserManager2.getInstance().isLoggedIn()) {
            SpUtilMigrations.getInstance().putBoolean("sp_key_isfrist_login", false);
            userGuidePage = SpUtilMigrations.getInstance().getIntOrDefault(GuideStep.getGuideCacheKey(), -1);
            if(80 == userGuidePage) {//引导步骤为80时直接跳转
                viewModel.fetchUserReduced(false,1500L);
                gotoGuidePage();
            } else {
                viewModel.fetchUserReduced(true,1500L);
            }
        } else {
            // When logged out, login opens only after VideoLoginHelper calls back into
            // toLoginAndFinish.
            VideoLoginHelper.prepareVideo(this::toLoginAndFinish);
        }
    }

    /**
     * Typed as returning Unit so it fits the Kotlin function type that prepareVideo takes. It
     * returns null.
     */
    public final Unit toLoginAndFinish() {
        ActivityModel.toLoginActivity(this, pageId);
        finish();
        return null;
    }

    /**
     * A click is reported as an analytics event, with a source id and adType as its activity info.
     */
    public final void sendAdClickStat(String adType){
        StatEvent statEvent = new StatEvent();
        statEvent.setSourceId(431);
        statEvent.setActivityInfo(adType);

        ReportManager.getInstance().reportAnalyticsEvent(statEvent);
    }

    /**
     * An exposure is reported as a page view rather than an analytics event, with adType as its
     * content.
     */
    public final void sendAdExposureStat(String adType){
        PageViewBean event = new PageViewBean();
        event.setPageEnum(331);
        event.setContent(adType);

        ReportManager.getInstance().reportPageView(event);
    }

    /**
     * A skip is reported in the same shape as a click, with a different source id.
     */
    public final void sendAdSkipStat(String adType){
        StatEvent statEvent = new StatEvent();
        statEvent.setSourceId(432);
        statEvent.setActivityInfo(adType);

        ReportManager.getInstance().reportAnalyticsEvent(statEvent);
    }
}
