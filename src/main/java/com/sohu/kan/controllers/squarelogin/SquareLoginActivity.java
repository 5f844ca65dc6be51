/*
 * Hosts a single SquareLoginFragment in the root layout and adds a full-width bar whose left image
 * works as go-back. Back handling and closing both depend on the fragment's state. The back key
 * goes to the fragment first and falls through to the default handling only when the fragment
 * declines it. Closing is refused while the fragment reports a video showing; otherwise the shared
 * SnsVideoPlayerControl is stopped and reset before the activity finishes.
 */
package com.sohu.kan.controllers.squarelogin;

import android.os.Bundle;
import android.view.KeyEvent;

import com.sohu.kan.R;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.video.SnsVideoPlayerControl;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;

public class SquareLoginActivity extends BaseActivity {

    private static final String TAG = SquareLoginActivity.class.getSimpleName();

    private SquareLoginFragment mSquareLoginFragment = null;

    @Override
    public void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        setContentView(R.layout.square_login_activity);
        replaceSqureLoginFragment();
        setFullWidthBarView(R.id.base_footer_bar, R.layout.base_header_bar_left_image_go_back, null, null);
        setGoBack(getFullWidthBar().Left.layout);

    }

    private void replaceSqureLoginFragment() {
        mSquareLoginFragment = new SquareLoginFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.square_login_root_layout, mSquareLoginFragment).commit();
    }

    /**
     * back press
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handleBack = false;
        // If the fragment consumes the back key, true is returned at once, so super.onKeyDown
        // never sees the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && mSquareLoginFragment != null) {
            handleBack = mSquareLoginFragment.handleBack();
            if (handleBack)
                return handleBack;
        }
        handleBack = super.onKeyDown(keyCode, event);
        return handleBack;
    }

    /**
     * Left empty so the default back action, which would finish the activity, does nothing here.
     */
    @Override
    public void onBackPressed() {
        // nothing
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume so the page tag is restored after returning from another screen.
        Global.mCurrPage = SnsBiPages.LoggedPlaza;
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    public void finish() {
        if (mSquareLoginFragment != null) {
            // While the fragment reports a video showing, finish does nothing and the activity
            // stays open.
            if (!mSquareLoginFragment.isVideoShow()) {
                SnsVideoPlayerControl.getInstance().stop();
                SnsVideoPlayerControl.getInstance().reset();
                super.finish();
            }
        } else {
            SnsVideoPlayerControl.getInstance().stop();
            SnsVideoPlayerControl.getInstance().reset();
            super.finish();
        }

    }

}
