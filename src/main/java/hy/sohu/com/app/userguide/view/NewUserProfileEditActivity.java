/*
 * Registration profile screen that hosts a UserGuideFirstFragment and a next button. The fragment
 * is looked up by the tag ProfileFirstFragment first, so a recreated activity reuses the restored
 * instance instead of adding a second one. Activity results, and touches that reach the activity,
 * are forwarded to the fragment only while it is visible. This class attaches no listener to the
 * next button, so its click handling, visibility and enabled state come from outside through the
 * three public setters.
 */
package hy.sohu.com.app.userguide.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.ad.SplashAdStackedObserver;
import hy.sohu.com.app.common.base.view.BaseActivity;

import java.util.Objects;

import unnamed.HyAdManager;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.AccountManager;
import unnamed.UserGuideFirstFragment;

/**
 * @brief 注册后填写资料的Activity
 */
public class NewUserProfileEditActivity extends BaseActivity {

    /**
     * Assigned in initData, either to the instance restored under ProfileFirstFragment or to a new
     * one; null before that.
     */
    public UserGuideFirstFragment firstFragment;
    public ImageView nextView;
    public boolean isBackEnabled = true;

    public TextView completeProfileView;
    public TextView previousView;

    @Override
    public int getContentViewResId() {
        return R.layout.activity_new_user_profile_edit;
    }

    @Override
    public int getReportPageEnumId() {
        return 7;
    }

    @Override
    public void initData() {
        firstFragment = (UserGuideFirstFragment) getSupportFragmentManager().findFragmentByTag("ProfileFirstFragment");
        if (firstFragment == null) {
            firstFragment = new UserGuideFirstFragment();
            // Launch extras, such as the avatar and nickname from startEditWithProfile, become the
            // fragment's arguments; without extras the fragment gets no arguments.
            if (Objects.nonNull(getIntent()) && Objects.nonNull(getIntent().getExtras())) {
                firstFragment.setArguments(getIntent().getExtras());
            }
            // With a null from, switchFragment just adds this fragment under the lookup tag.
            switchFragment(null, firstFragment);
        }
    }

    @Override
    public void initView() {
        setSwipeBackEnable(false);

        nextView = findViewById(R.id.img_next);


        completeProfileView = findViewById(R.id.tv_complete_profile);
        RelativeLayout.LayoutParams completeProfileLp = (RelativeLayout.LayoutParams) completeProfileView.getLayoutParams();
        // The top margin is 50dp converted by dp2px minus the status bar height; the previous
        // button below gets the same offset.
        completeProfileLp.topMargin = DensityUtils.dp2px(this, 50) - hy.sohu.com.comm_lib.utils.DensityUtils.getStatusBarHeight(this);

        previousView = findViewById(R.id.previous);
        RelativeLayout.LayoutParams previousViewLp = (RelativeLayout.LayoutParams) previousView.getLayoutParams();
        previousViewLp.topMargin = DensityUtils.dp2px(this, 50) - hy.sohu.com.comm_lib.utils.DensityUtils.getStatusBarHeight(this);

        // Goes through the static handleBackClick, which only calls exitEdit.
        previousView.setOnClickListener(v -> handleBackClick(NewUserProfileEditActivity.this));

    }

    @Override
    public void setListener() {

    }

    @Override
    public void registerSplashAdObserver() {
        if (HyAdManager.INSTANCE.getSplashData() != null)
            getLifecycle().addObserver(new SplashAdStackedObserver());
    }

    /**
     * description 点击返回键退出
     */
    public static void handleBackClick(NewUserProfileEditActivity activity) {
        activity.exitEdit();
    }

    /**
     * description 注册时填资料
     */
    public static void startEdit(Context context, final Uri uri) {
        // Launches without extras, so the fragment receives no arguments; the Uri travels as
        // intent data.
        Intent intent = new Intent(context, NewUserProfileEditActivity.class);
        intent.setData(uri);
        ActivityModel.goTo(context, intent);
    }

    /**
     * description 三方注册需要预填充相关信息 接受头像/名称相关信息
     */
    public static void startEditWithProfile(Context context, String avatar,
                                            String nickname,
                                            final Uri uri) {
        Intent intent = new Intent(context, NewUserProfileEditActivity.class);
        // Avatar and nickname go into extras under the keys avatar and nickname, which initData
        // copies into the fragment's arguments.
        Bundle bundle = new Bundle();
        bundle.putString("avatar", avatar);
        bundle.putString("nickname", nickname);
        intent.putExtras(bundle);
        intent.setData(uri);
        ActivityModel.goTo(context, intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that arrive while the fragment is hidden or not yet created are not forwarded.
        if (firstFragment != null && firstFragment.isVisible()) {
            firstFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * description 退出编辑
     */
    public void exitEdit() {
        // Back and the previous button both end here, so leaving this page always goes through
        // AccountManager.logout2.
        AccountManager.getInstance().logout2(NewUserProfileEditActivity.this);
    }

    /**
     * description 注册完成填写资料切换fragment的方法
     */
    public void switchFragment(Fragment from, Fragment to) {
        // A null from with a non-null to is the first-add case: the fragment is added under the
        // tag initData looks up and committed without animations. Otherwise the slide animations
        // are set, and if either fragment is null the method returns without committing. In the
        // remaining case, from is hidden if visible, and to is added when new or shown when
        // already added.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (from == null && to != null) {
            transaction.add(R.id.rl_fragment_container, to, "ProfileFirstFragment");
            transaction.commit();
            return;
        }
        transaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left);
        if (from == null || to == null) {
            return;
        }
        if (!to.isAdded()) {
            if (from.isAdded() && from.isVisible()) {
                transaction.hide(from);
            }
            transaction.add(R.id.rl_fragment_container, to, "ProfileFirstFragment");
        } else {
            if (from.isAdded() && from.isVisible()) {
                transaction.hide(from);
            }
            transaction.show(to);
        }
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the default finish does not happen here.
        exitEdit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches not consumed by child views reach this method and are passed to the fragment as
        // outside touches before default handling.
        if (firstFragment != null && firstFragment.isVisible()) {
            firstFragment.onTouchOutside(event);
        }
        return super.onTouchEvent(event);
    }


    /**
     * description 设置下一步的点击事件监听,设置下一步的显示状态
     */
    public void setNextClickListener(View.OnClickListener listener) {
        nextView.setOnClickListener(listener);
    }

    public void setNextVisibility(int visibility) {
        nextView.setVisibility(visibility);
    }

    /**
     * The disabled state is also shown by dropping the alpha to 0.3; enabling restores full
     * opacity.
     */
    public void setNextEnabled(boolean enabled) {
        nextView.setEnabled(enabled);

        if (enabled) {
            nextView.setAlpha(1F);
        } else {
            nextView.setAlpha(0.3F);
        }
    }

}
