/*
 * Hosts a single Fragment chosen at run time. The class name comes from the "fragment_clsname"
 * extra and is instantiated by reflection; the fragment receives all Intent extras as arguments
 * and goes into frament_contant. The "show_type" extra switches between bottom and right-side
 * enter/exit animations and turns swipe-back off. The "check_memory" extra enables a stack and
 * memory check once the view is drawn.
 */
package hy.sohu.com.app.common.base.view;

import android.os.Bundle;

import com.sohu.sohuhy.R;

import androidx.fragment.app.Fragment;

public class ContainActivity extends BaseActivity {
    public Fragment fragment;
    public boolean showFromBottom = false;
    public boolean checkMemory = false;

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        setSwipeBackEnable(!showFromBottom);
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        // Both flags are read before super.onCreate, so they are set before the base class runs
        // its setup and picks its animations.
        if (getIntent() != null) {
            showFromBottom = getIntent().getBooleanExtra("show_type", false);
            checkMemory = getIntent().getBooleanExtra("check_memory", false);
        }
        super.onCreate(saveInstanceState);
        //通过类名反射fragment
        if (fragment == null) {
            try {
                // A missing extra, an unknown class or a class that is not a Fragment lands in the
                // catch block and leaves the fragment null.
                fragment = (Fragment) Class.forName(getIntent().getStringExtra("fragment_clsname")).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (fragment != null) {
                fragment.setArguments(getIntent().getExtras());
                getSupportFragmentManager().beginTransaction().replace(R.id.frament_contant, fragment).commit();
                // Only a newly created and committed fragment returns here; every other path
                // reaches finish below, so the activity never stays open without content.
                return;
            }
        }
        finish();
    }

    @Override
    public void setListener() {

    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_fragmentcontain;
    }

    @Override
    public int getOpenEnterAnim() {
        // Bottom mode enters from the bottom and leaves through the out_from_top animation;
        // otherwise it slides in and out on the right.
        return showFromBottom ? R.anim.in_from_bottom : R.anim.in_from_right;
    }

    @Override
    public int getCloseExitAnim() {
        return showFromBottom ? R.anim.out_from_top : R.anim.out_to_right;
    }

    @Override
    public void initDataAfterDrawView() {
        if (checkMemory) checkStackSizeAndMemory();
    }

    @Override
    public int getOpenExitAnim() {
        return R.anim.anim_no;
    }

    @Override
    public int getCloseEnterAnim() {
        return R.anim.anim_no;
    }
}
