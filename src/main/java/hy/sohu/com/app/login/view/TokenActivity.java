/*
 * Shows a single-button dialog when the login token fails, then clears the account and returns to
 * login. Any context can open it through launch(), which passes an optional message and turns off
 * the transition animation. The window background is fully transparent, so only the dialog is
 * visible. The static enabled flag lets the rest of the app stop the dialog, in which case the
 * activity finishes at once. Back is blocked, so the only way out is the dialog, and both
 * confirming and dismissing it log out.
 */
package hy.sohu.com.app.login.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;

import com.sohu.sohuhy.R;

import unnamed.AccountManager;
import unnamed.BaseDialogFragment;
import unnamed.DialogHelper2;
import unnamed.OrientationFixActivity;

public class TokenActivity extends OrientationFixActivity {
    /**
     * Read in onCreate. While it is false, any launched instance finishes immediately with no
     * animation.
     */
    public static boolean enabled = true;
    /**
     * A null context does nothing. A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK
     * to start an activity. The transition is turned off on the Activity itself, or on the
     * Activity wrapped by a ContextThemeWrapper. Any other context keeps the default animation.
     */
    public static void launch(Context context, String message) {
        if (context != null) {
            Intent intent = new Intent(context, TokenActivity.class);
            intent.putExtra("message", message);
            boolean isActivity = context instanceof Activity;
            if (!isActivity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            if (isActivity) {
                ((Activity) context).overridePendingTransition(0, 0);
            } else if (context instanceof ContextThemeWrapper
                    && ((ContextThemeWrapper) context).getBaseContext() instanceof Activity) {
                ((Activity)((ContextThemeWrapper) context).getBaseContext()).overridePendingTransition(0, 0);
            }
        }
    }

    public String message = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The color resource is loaded as a drawable and its alpha is set to 0, so the window
        // behind the dialog is fully see-through.
        Drawable background = getResources().getDrawable(R.color.background_for_token_activity);
        background.setAlpha(0);
        getWindow().setBackgroundDrawable(background);
        if (!enabled) {
            //如果没有启用，直接退出
            finish();
            overridePendingTransition(0, 0);
            return;
        }
        Intent intent = getIntent();
        message = intent.getStringExtra("message");
        // The dialog appears 100 ms after onCreate rather than during it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showTokenFailedDialog();
            }
        }, 100);
    }

    public final void logoutAndRestart() {
        AccountManager.getInstance().clearLocalData();
        AccountManager.getInstance().resetAppState();
        AccountManager.startLoginActivity(this);
    }

    public final void showTokenFailedDialog() {
        String temp = getString(R.string.sns_token_failed);
        // An empty or missing "message" extra falls back to the sns_token_failed string.
        final String des = TextUtils.isEmpty(message)? temp : message;

        // Both the button and a dismiss run logoutAndRestart, so no way of closing the dialog
        // leaves the user logged in.
        DialogHelper2.showSingleButtonDialog(this, des, "确定", new BaseDialogFragment.DialogListener() {
            @Override
            public void onPositive(BaseDialogFragment dialog) {
                logoutAndRestart();
            }

            @Override
            public void onDismiss() {
                logoutAndRestart();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed so the dialog cannot be skipped. Other keys go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
