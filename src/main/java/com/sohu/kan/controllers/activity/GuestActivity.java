/*
 * Shows the guest screen. It inflates the layout and sets the header background, then plays an
 * opening clip animation only when two vertical positions come in the intent. Last it adds a
 * full-width bar whose left part acts as a back button.
 */
package com.sohu.kan.controllers.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.sohu.kan.R;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.clip_anima.ClipAnimatorUtil;
import com.sohu.kan.controllers.BaseActivity;

public class GuestActivity extends BaseActivity {

    private static final String TAG = "GuestActivity";
    private RelativeLayout mRootView;
    private RelativeLayout mBackGound;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guest);
        mRootView = (RelativeLayout)findViewById(R.id.guest_clip_root_layout);
        mBackGound = (RelativeLayout)mRootView.findViewById(R.id.rl_profile_top);
        mBackGound.setBackgroundResource(R.drawable.profile_head_background);

        int windowAnimationStartY1 = getIntent().getIntExtra(
                "intent_key_windowanimationstarty1", 0);
        int windowAnimationStartY2 = getIntent().getIntExtra(
                "intent_key_windowanimationstarty2", 0);
        LogUtils.e(TAG, "windowAnimationStartY1: " + windowAnimationStartY1);
        LogUtils.e(TAG, "windowAnimationStartY2: " + windowAnimationStartY2);
        // Both Y extras default to 0, so the animation runs only when both were passed and are
        // non-zero; for example, Y1=120 with Y2 missing opens without it.
        if (windowAnimationStartY1 != 0 && windowAnimationStartY2 != 0) {
            ClipAnimatorUtil.setupNewsTabItemOpenActivityAnimation(this,
                    mRootView, windowAnimationStartY1, windowAnimationStartY2);
        }

        setFullWidthBarView(R.id.base_footer_bar,
                R.layout.base_header_bar_left_image_go_back, null, null);
        // Uses the left layout of the bar installed by the call just above.
        setGoBack(getFullWidthBar().Left.layout);
    }



}
