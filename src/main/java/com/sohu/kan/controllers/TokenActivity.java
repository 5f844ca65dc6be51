/*
 * A transparent screen that, while TIMELINEFRAGMENT is true, shows a token-failure dialog 100 ms
 * after creation. The dialog cannot be cancelled, and its single button clears login state, quits
 * chat and sends the user to the login screen. When the flag is false, the activity finishes at
 * once with no animation.
 */
package com.sohu.kan.controllers;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.controllers.fragments.HomeFragment;
import com.sohu.kan.sns_pay.widget.dialog.CommonDialog;

public class TokenActivity extends BaseActivity {

    private CommonDialog tokenDialog;
    /**
     * Static, so one value is shared by every instance and read in onCreate; false makes the
     * screen close immediately.
     */
    public static boolean TIMELINEFRAGMENT = true;

    @Override
    protected void onCreate (Bundle savedInstanceState){
        super.onCreate (savedInstanceState);
        Drawable mWindowBackground = getResources ().getDrawable (R.color.background_for_token_activity);
        // Alpha 0 makes the window background fully transparent, so the screen behind shows around
        // the dialog.
        mWindowBackground.setAlpha (0);
        getWindow ().setBackgroundDrawable (mWindowBackground);
        if (TIMELINEFRAGMENT == false){
            finish ();
            overridePendingTransition (0, 0);
        }else {
            // Posting with a 100 ms delay shows the dialog after onCreate returns rather than
            // during creation.
            new Handler ().postDelayed (new Runnable () {
                @Override
                public void run () {
                    showTokenFailedDialog ();
                }
            }, 100L);
        }
    }



    /**
     * One CommonDialog is reused per activity, and only its right button has an action.
     */
    private void showTokenFailedDialog() {
        if (tokenDialog == null) {
            tokenDialog = new CommonDialog(this);
        }
        String rightText = getString(R.string.sns_token_failed_button);
        String content = getString(R.string.sns_token_failed);
        tokenDialog.setBtnClickListener(new CommonDialog.DialogBtnClickListener() {
            @Override
            public void onLeftBtnClick() {

            }

            @Override
            public void onRightBtnClick() {
                handleTokenFailed();
            }
        });
        // Neither outside taps nor cancel can dismiss it, and onKeyDown swallows Back, so the
        // button is the only way to leave.
        tokenDialog.setCanceledOnTouchOutside(false);
        tokenDialog.setCancelable(false);
        tokenDialog.showSigleButton(rightText, content);
    }

    private void handleTokenFailed() {
        HomeFragment.clearLoginStatus();
        HomeFragment.quitChat(null);
        ActivityModel.logoutToLoginActivity(TokenActivity.this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
