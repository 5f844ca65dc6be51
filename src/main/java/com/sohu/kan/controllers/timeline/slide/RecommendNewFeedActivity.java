/*
 * Hosts RecommendNewFeedFragment full screen and forwards the launching intent's template_id,
 * reco_index and title extras into the fragment's arguments. onCreate reads the extras before it
 * builds the fragment, since the arguments are copied at that point. Back key presses go to the
 * fragment first, through onKeyDown. finish closes the screen, after stopping and resetting the
 * shared video player, only when the fragment is absent or is not showing video.
 */
package com.sohu.kan.controllers.timeline.slide;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.sohu.kan.R;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.video.SnsVideoPlayerControl;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;

public class RecommendNewFeedActivity extends BaseActivity {

    private static final String TAG = RecommendNewFeedActivity.class.getSimpleName();

    private String title;
    private int template_id;
    private String reco_index;

    private RecommendNewFeedFragment mSquareLoginFragment = null;

    @Override
    public void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        setContentView(R.layout.square_login_activity);
        initData();
        replaceSqureLoginFragment();
        setFullWidthBarView(R.id.base_footer_bar, R.layout.base_header_bar_left_image_go_back, null, null);
        setGoBack(getFullWidthBar().Left.layout);
    }

    private void initData() {
        Intent intent =getIntent();
        reco_index=intent.getStringExtra("reco_index");
        // 0 when the extra is missing.
        template_id=intent.getIntExtra("template_id",0);
        title=intent.getStringExtra("title");
    }

    private void replaceSqureLoginFragment() {
        mSquareLoginFragment = new RecommendNewFeedFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("template_id",template_id);
        bundle.putString("reco_index",reco_index);
        bundle.putString("title",title);
        mSquareLoginFragment.setArguments(bundle);
        // replace discards any fragment already in the container, so there is only one fragment at
        // a time.
        getSupportFragmentManager().beginTransaction().replace(R.id.square_login_root_layout, mSquareLoginFragment).commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isFragmentIntercept = false;
        // If the fragment consumes the back key, the activity's own handling is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK && mSquareLoginFragment != null) {
            isFragmentIntercept = mSquareLoginFragment.handleBack();
            if (isFragmentIntercept){
                return isFragmentIntercept;
            }
        }
        // Every other key, and an unconsumed back key, goes to the base activity.
        isFragmentIntercept = super.onKeyDown(keyCode, event);
        return isFragmentIntercept;
    }

    /**
     * Left empty, so a back press that reaches onBackPressed does nothing.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this screen as the current page for BI events sent while it is in front.
        Global.mCurrPage = SnsBiPages.Container_2;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void finish() {
        // While the fragment reports that video is showing, finish does nothing and the activity
        // stays open.
        if (mSquareLoginFragment != null && !mSquareLoginFragment.isVideoShow()) {
            SnsVideoPlayerControl.getInstance().stop();
            SnsVideoPlayerControl.getInstance().reset();
            super.finish();
        } else if (mSquareLoginFragment == null) {
            SnsVideoPlayerControl.getInstance().stop();
            SnsVideoPlayerControl.getInstance().reset();
            super.finish();
        }
    }


}
