/*
 * Hosts a two-page new-user profile guide, with each page held by a fragment placed in one
 * container, and moves between the pages with a right-to-left slide. gotoPage chooses the page,
 * and changeFragment adds, hides or shows fragments under their class-name tags, which initDatas
 * later uses to find them again after the activity is recreated. The skip button shows only while
 * the second page is displayed. Activity results, permission results and touch events are passed
 * on to the visible fragment. The fragments drive the shared next button through updateNextUI and
 * setNextBtnClickListener.
 */
package com.sohu.kan.userguide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.sns_bi.sns_mixpanel_bi.bi.MixPanelBIAgent;

/**
 * 新用户信息编辑页（用户引导流程页面）
 *
 */
public class NewUserProfileEditActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "NewUserProfileEditActivity";
    //外部指定显示信息页（引导流程是哪一页）
    private static final String KEY_PAGE_INDEX = "key_page_index";

    //指定显示页（第一页、默认为第一页）
    private int mInitPageIndex = 0;

    public static void launch(Context context) {
        Intent intent = new Intent(context, NewUserProfileEditActivity.class);
        ActivityModel.goTo(context, intent);
    }

    /**
     * The page index is read once in initDatas and applied only on a fresh start, not when
     * restoring from saved state.
     */
    public static void launch(Context context, int pageIndex) {
        Intent intent = new Intent(context, NewUserProfileEditActivity.class);
        intent.putExtra(KEY_PAGE_INDEX, pageIndex);
        ActivityModel.goTo(context, intent);
    }

    private ProfileFirstFragment mProfileFirstFragment;
    private ProfileSecondFragment mProfileSecondFragment;

    private ImageView mImgNext;
    private TextView jump;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_user_profile_edit);


        // findViews must run before initDatas, because initDatas attaches the skip listener to the
        // view found here.
        findViews();
        initDatas();
        // With saved state, the fragment manager has already restored the fragments, so they are
        // not added again. Only the skip button's visibility is rebuilt from the second fragment's
        // shown state.
        if (savedInstanceState == null) {
            initViews();
        } else {
            jump.setVisibility(mProfileSecondFragment.isAdded() && !mProfileSecondFragment.isHidden()
                    ? View.VISIBLE : View.GONE);
        }
    }

    private void findViews() {
        mImgNext = (ImageView) findViewById(R.id.img_next);
        jump = (TextView) findViewById(R.id.jump);
    }

    private void initDatas() {
        // These tags match the class-name tags that changeFragment uses, so restored instances are
        // reused rather than duplicated.
        Fragment first = getSupportFragmentManager().findFragmentByTag(ProfileFirstFragment.class.getName());
        Fragment second = getSupportFragmentManager().findFragmentByTag(ProfileSecondFragment.class.getName());
        mProfileFirstFragment = first instanceof ProfileFirstFragment ? (ProfileFirstFragment) first : new ProfileFirstFragment();
        mProfileSecondFragment = second instanceof ProfileSecondFragment ? (ProfileSecondFragment) second : new ProfileSecondFragment();

        if (getIntent() != null) {
            // A missing extra gives 0, the first page.
            mInitPageIndex = getIntent().getIntExtra(KEY_PAGE_INDEX, 0);
        }

        jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MixPanelBIAgent.app_guide_click_8();
                ActivityModel.toMainTabActivity(mContext);
            }
        });

    }

    private void initViews() {
        gotoPage(mInitPageIndex);
    }

    /**
     * 页面切换
     *
     * @param pageIndex 需要显示的页面位置下标
     */
    public void gotoPage(int pageIndex) {
        // Any index other than 1 falls back to the first page. For example, launch(context, 5)
        // shows page one with the skip button hidden.
        switch (pageIndex) {
            case 0:
                changeFragment(null, mProfileFirstFragment);
                jump.setVisibility(View.GONE);
                break;
            case 1:
                // When launched straight to page 1, the first fragment was never added, so
                // changeFragment skips the hide. It only adds the second fragment, with the slide
                // animation.
                changeFragment(mProfileFirstFragment, mProfileSecondFragment);
                jump.setVisibility(View.VISIBLE);
                break;
            default:
                changeFragment(null, mProfileFirstFragment);
                jump.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super is not called. Only the visible fragment receives the result, and the first page
        // is checked first.
        if (mProfileFirstFragment != null && mProfileFirstFragment.isVisible()) {
            mProfileFirstFragment.onActivityResult(requestCode, resultCode, data);
        } else if (mProfileSecondFragment != null && mProfileSecondFragment.isVisible()) {
            mProfileSecondFragment.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first page receives permission results. A visible second page gets none.
        if (mProfileFirstFragment != null && mProfileFirstFragment.isVisible()) {
            mProfileFirstFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /*
        将触摸事件转发给当前显示的第一页
    */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        LogUtils.d(TAG, "onTouchEvent: event: " + event.getAction());

        //只有第一页需要处理触摸事件
        if (mProfileFirstFragment != null && mProfileFirstFragment.isVisible()) {
            mProfileFirstFragment.onTouchEvent(event);
        } 

        // The fragment's handling does not affect the return value, which is always the superclass
        // result.
        return super.onTouchEvent(event);
    }

    public void changeFragment(Fragment currentFragment, Fragment targetFragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The initial add runs without animation. A null target with a non-null current commits
        // nothing.
        if (currentFragment == null && targetFragment != null) {
            fragmentTransaction.add(R.id.rl_fragment_container, targetFragment, targetFragment.getClass().getName());
            // Allowing state loss lets this commit run after state is saved, but such a change may
            // be dropped when the activity is restored.
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            fragmentTransaction.setCustomAnimations(
                    R.anim.in_from_right, R.anim.out_to_left);

            if (currentFragment != null && targetFragment != null) {

                // 隐藏当前正在显示的页面
                if (currentFragment.isAdded() && currentFragment.isVisible()) {
                    fragmentTransaction.hide(currentFragment);
                }
                // An already-added target is shown again instead of being added a second time,
                // which keeps one instance per tag.
                if (targetFragment.isAdded()) {
                    fragmentTransaction.show(targetFragment);
                } else {
                    fragmentTransaction.add(R.id.rl_fragment_container, targetFragment, targetFragment.getClass().getName());
                }
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
    }

    public void updateNextUI(boolean enabled) {
        mImgNext.setEnabled(enabled);
        // A disabled button is not removed but dimmed to 30% opacity, while still taking up its
        // place.
        if (enabled) {
            mImgNext.setAlpha(1f);
        } else {
            mImgNext.setAlpha(0.3f);
        }
    }

    /**
     * Each call replaces the previous listener, so whichever page set it last controls what next
     * does.
     */
    public void setNextBtnClickListener(View.OnClickListener l) {
        mImgNext.setOnClickListener(l);
    }
}
