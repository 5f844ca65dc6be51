/*
 * Shows a full-screen upgrade prompt over a translucent background that the back key cannot close.
 * The ForceUpdateData passed under the "extra" intent key supplies the description text, with a
 * string resource as fallback, and the button hands off to UpGradeManager.update. The activity
 * finishes itself whenever it is paused, except when the pause follows a button press, so leaving
 * for an app market keeps the prompt for the user's return.
 */
package com.sohu.kan.bussinessmodels.update;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.models.StateListModel;
import com.sohu.kan.common.utils.view.MEIZUStatusBarColorUtils;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.view.NormalButton;
import com.sohu.kan.common.view.emotion.EmojiTextView;
import com.sohu.kan.controllers.BaseActivity;

public class ForceUpgradeActivity extends BaseActivity {
    @BindView(R.id.iv_upgrade)
    ImageView mIvUpgrade;
    @BindView(R.id.tv_upgrade)
    EmojiTextView mTvUpgrade;
    @BindView(R.id.btn_upgrade)
    NormalButton mBtnUpgrade;
    @BindView(R.id.rl_upgrade)
    RelativeLayout mRlUpgrade;
    private boolean shouldFinishFlag = false;
    private ApiBeans.ForceUpdateData data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature and window background are set before super.onCreate and
        // setContentView, because window features cannot be requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.drawable.Blk_1_alpha_40);
        super.onCreate(savedInstanceState);
        getDataPassed(getIntent());
        setContentView(R.layout.activity_force_upgrade);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void setImmersiveStatusBar() {
        ScreenUtils.setImmersiveStatusBar(this, true, 23);
        setStatusBarTextColor();
    }

    public void setStatusBarTextColor() {
        if (Build.VERSION.SDK_INT >= 23) {
            // Only on API 23 and above: the layout extends under the status bar, and dark status
            // bar icons are requested through MEIZUStatusBarColorUtils.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            MEIZUStatusBarColorUtils.setStatusBarDarkIcon(this, true);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getDataPassed(intent);
        // getDataPassed sets data to null when the new intent has no extra; the views then keep
        // their previous text instead of being reset.
        if (data != null) {
            initViews();
        }
    }

    private void initViews() {
        String desc = null;

        // Any exception while reading the description, such as a null data or data.data, leaves
        // desc null, so the default string is shown.
        try {
            desc = data.data.desc;
        } catch (Exception e) {
        }

        if (TextUtils.isEmpty(desc)) {
            desc = getResources().getString(R.string.upgrade_desc);
        }

        mTvUpgrade.setText(desc);
        mBtnUpgrade.setText(getResources().getString(R.string.upgrade_default));
        mBtnUpgrade.setOnClickListener(this);

        mRlUpgrade.setBackgroundDrawable(StateListModel.setRectangleBackground(this, "Blk_11", 4, false));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_upgrade:
                // Cleared before leaving for the market so that the onPause that follows does not
                // finish the prompt; onResume sets it again when the user returns.
                shouldFinishFlag = false;
                UpGradeManager.getInstance().update(this);
                break;
        }
    }

    private void getDataPassed(Intent intent) {
        if (intent != null) {
            data = (ApiBeans.ForceUpdateData) intent.getSerializableExtra("extra");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (shouldFinishFlag) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        shouldFinishFlag = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses are consumed, so the back key never closes the prompt.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
