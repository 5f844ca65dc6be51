/*
 * Hosts a wallet payment sheet that slides up over a dimmed or clear window and shows either a
 * confirm step or a password step in one fragment container. onCreate reads the request from the
 * PolyMap held by WalletBuilder and builds both fragments. It then shows a loading bar for 250 ms
 * before sliding the container in. The fragments call back into switchToInputPasswordFragment,
 * switchToPayConfirmFragment, setQuit and goBack. The back key and the give-up dialog leave
 * through goBack, which only plays the slide-down and finishes while quit is true. Gyroscope
 * readings are collected from onCreate to onDestroy through inherited helpers.
 */
package com.sohu.kan.sns_pay.ui.pay;

import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.sohu.kan.R;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.loading.LoadingBarSns;
import com.sohu.kan.sns_bi.snsbi.SnsBiWalletAgent;
import com.sohu.kan.sns_pay.common.PolyMap;
import com.sohu.kan.sns_pay.common.Verification;
import com.sohu.kan.sns_pay.common.WalletBuilder;
import com.sohu.kan.sns_pay.ui.BaseInputActivity;
import com.sohu.kan.sns_pay.ui.WalletActivity;
import com.sohu.kan.sns_pay.widget.dialog.CommonDialog;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class PayActivity extends BaseInputActivity implements SensorEventListener {
    /**
     * Keys read from the PolyMap in initData; the pay name, money and order type keys are reused
     * as Bundle keys for the two fragments.
     */
    public static final String KEY_INTENT_TYPE = "type";
    public static final String KEY_INTENT_PAYNAME = "pay_name";
    public static final String KEY_INTENT_MONEY = "cash";
    public static final String KEY_INTENT_ORDER_TYPE = "order_type";
    public static final String KEY_INTENT_INTERFACE_STYLE = "interface_style";
    /**
     * Values of the type key: 1 starts on PayConfirmFragment, and 2 goes straight to
     * InputPasswordFragment. 2 is the default when the key is absent.
     */
    public static final int INTENT_TYPE_CONFIRM = 1;
    public static final int INTENT_TYPE_PASSWORD = 2;
    /**
     * Values of the interface style key. initView uses them to choose the root background, and
     * setImmersiveStatusBar uses them to choose the status bar handling.
     */
    public static final int TRANSLUCENT = 0;
    public static final int TRANSPARENT = 1;
    public int type; // 确认支付界面 密码支付界面
    public String payName;
    public String money;
    public int style;//半透黑显示, 全透 0, 1


    /**
     * Values of the order type key; this activity only forwards the chosen one to
     * InputPasswordFragment.
     */
    public static final int ORDER_TYPE_CHECK_PASSWORD = 0;
    public static final int ORDER_TYPE_RP = 1;
    public static final int ORDER_TYPE_TP = 2;
    private int orderType;

    private View rootView;
    private FrameLayout fragmentContainer;
    private InputPasswordFragment inputPasswordFragment;
    private PayConfirmFragment payConfirmFragment;
    private LoadingBarSns loadingBarSns;

    private PolyMap polyMap;
    /**
     * Gate checked by goBack; while it is false, back presses and goBack calls leave the sheet
     * open. Fragments read it through isQuit and change it through setQuit.
     */
    private boolean quit = true;
    private CommonDialog commonDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the decor background so only rootView's own color, set in initView, covers what
        // lies behind the activity.
        getWindow().getDecorView().setBackgroundColor(Color.parseColor("#00000000"));
        setContentView(R.layout.activity_pay);
        // initData must run first, because initView reads style and initFragment reads type,
        // payName, money and orderType.
        initData();
        initView();
        getData();
        // Sensor registration is paired with unregisterGyroscopeSensor in onDestroy; readings
        // arrive in onSensorChanged.
        applySensor();
        registerGyroscopeSensor(PayActivity.this);
    }

    private void initData() {
        // With no PolyMap there is no request to show. The caller is notified with status 0 and
        // the activity finishes without a window transition.
        polyMap = WalletBuilder.getPolyMap();
        if (polyMap == null) {
            notifyExceptionStatus(0);
            finish();
            overridePendingTransition(0, 0);
        } else {
            // A failing read leaves the remaining fields at their Java defaults (0 or null). With
            // type 0, initFragment adds no fragment.
            try {
                type = polyMap.get(KEY_INTENT_TYPE, INTENT_TYPE_PASSWORD);
                payName = polyMap.get(KEY_INTENT_PAYNAME, "");
                money = polyMap.get(KEY_INTENT_MONEY, "");
                orderType = polyMap.get(KEY_INTENT_ORDER_TYPE, ORDER_TYPE_CHECK_PASSWORD);
                // Money is formatted once here and written back into the PolyMap, so later readers
                // of the map and both fragments get the same formatted string.
                money = Verification.formatMoney(money);
                style = polyMap.get(KEY_INTENT_INTERFACE_STYLE, TRANSLUCENT);
                polyMap.put(KEY_INTENT_MONEY, money);
            } catch (Exception e) {

            }
        }
    }

    private void initView() {
        commonDialog = new CommonDialog(PayActivity.this);
        fragmentContainer = $(R.id.fragment_container);
        rootView = $(R.id.rootView);
        loadingBarSns = $(R.id.loadingView);

        // Starts hidden so that showPanel's visibility check passes and the slide-in plays once
        // the loading delay ends.
        fragmentContainer.setVisibility(View.GONE);
        switch (style) {
            case TRANSLUCENT:
                // An alpha of 0x88 is about 53% opaque black, which dims the screen behind the
                // sheet; TRANSPARENT leaves it fully clear.
                rootView.setBackgroundColor(Color.parseColor("#88000000"));
                break;
            case TRANSPARENT:
                rootView.setBackgroundColor(Color.parseColor("#00000000"));
                break;
        }
        initFragment();
        SnsBiWalletAgent.look_over_wallet_payment_exposure(this);
    }

    private void getData() {
        // Both requests start while the UI is being built, and nothing here waits on them.
        ApiRequest.walletSecurityData(PayActivity.this);
        ApiRequest.walletGetVioceCaptchaText(new RequestCallBackListener<ApiBeans.WalletVoiceCaptchaText>() {
            @Override
            public void onResponse(ApiBeans.WalletVoiceCaptchaText response, String msg) {
                if (response != null && Verification.isSuccess(response) && response.data != null) {
                    // Stores the service phone in a static field of WalletActivity. On a failed
                    // check or an error, the old value stays.
                    WalletActivity.SERVICE_PHONE = response.data.phone;
                }
            }

            @Override
            public void onErrorResponse(Exception error) {

            }
        });
    }

    private void initFragment() {
        // Both fragments are built up front, so the switch methods reuse the same instances and
        // their arguments.
        Bundle confirmBundle = new Bundle();
        confirmBundle.putString(KEY_INTENT_PAYNAME, payName);
        confirmBundle.putString(KEY_INTENT_MONEY, money);
        payConfirmFragment = new PayConfirmFragment();
        payConfirmFragment.setArguments(confirmBundle);

        Bundle passwordBundle = new Bundle();
        passwordBundle.putInt(KEY_INTENT_ORDER_TYPE, orderType);
        passwordBundle.putString(KEY_INTENT_MONEY, money);
        inputPasswordFragment = new InputPasswordFragment();
        inputPasswordFragment.setArguments(passwordBundle);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        switch (type) {

            case INTENT_TYPE_CONFIRM:
                ft.replace(R.id.fragment_container, payConfirmFragment);
                break;
            case INTENT_TYPE_PASSWORD:
                ft.replace(R.id.fragment_container, inputPasswordFragment);
                break;
            // Any other type commits an empty transaction, which leaves the container without a
            // fragment.
            default:
        }
        ft.commit();
        loadingBarSns.setVisibility(View.VISIBLE);
        // After 250 ms the loading bar gives way to the 225 ms slide-in, so the sheet is fully
        // shown about 475 ms after onCreate. A goBack during this delay finds the container GONE
        // and does nothing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingBarSns.setVisibility(View.GONE);
                showPanel();
            }
        }, 250);
    }

    /**
     * Called by the confirm fragment once it has checked the balance and the password state;
     * slides the password fragment in from the right.
     */
    public void switchToInputPasswordFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left);
        ft.replace(R.id.fragment_container, inputPasswordFragment);
        ft.commit();
    }

    public void switchToPayConfirmFragment() {
        // Only a flow that started on the confirm step can go back to it; a password-only flow
        // closes through goBack instead.
        if (type == INTENT_TYPE_CONFIRM) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.in_from_left, R.anim.out_to_right);
            ft.replace(R.id.fragment_container, payConfirmFragment);
            ft.commit();
        } else {
            goBack();
        }
    }

    private void showPanel() {
        // The visibility check keeps a second call from restarting the animation.
        if (fragmentContainer != null && fragmentContainer.getVisibility() != View.VISIBLE) {
            Animation an = AnimationUtils.loadAnimation(SnsApplication.getInstance(), R.anim.anim_slide_in_up);
            an.setDuration(225);
            an.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    fragmentContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            fragmentContainer.setLayerType(View.LAYER_TYPE_NONE, null);
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // The hardware layer is kept only for the slide. It is dropped in onAnimationEnd
            // through a post to the view's queue, rather than inside the callback itself.
            fragmentContainer.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            fragmentContainer.startAnimation(an);
            fragmentContainer.setVisibility(View.VISIBLE);
        }
    }

    private void hidePanel() {
        // If the container is already GONE (before showPanel has run), no animation starts and the
        // activity does not finish.
        if (fragmentContainer != null && fragmentContainer.getVisibility() != View.GONE) {
            Animation an = AnimationUtils.loadAnimation(SnsApplication.getInstance(), R.anim.anim_slide_down_to_hide);
            an.setDuration(225);
            an.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The dim background is cleared as soon as the slide-down starts, so the sheet
                    // slides away over a clear window.
                    rootView.setBackgroundColor(Color.parseColor("#00000000"));
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    fragmentContainer.setVisibility(View.GONE);
                    // The activity finishes only when the slide-down ends, with no window
                    // transition, so the slide-down is the only visible exit.
                    finish();
                    overridePendingTransition(0, 0);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            fragmentContainer.startAnimation(an);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: the confirm flow asks first through the dialog, and the
        // password flow goes straight to goBack. Other keys get the default handling.
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (type == INTENT_TYPE_CONFIRM) {
                showConfirmDialog();
            } else {
                goBack();
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * The left button does nothing here. The right button reports -1 through notifyExceptionStatus
     * and sets quit to true so that goBack cannot be blocked, then closes the sheet.
     */
    public void showConfirmDialog() {
        String btnStrRight = getString(R.string.sns_wallet_give_up);
        String btnStrLeft = getString(R.string.sns_wallet_cancel);
        String contentStr = getString(R.string.sns_wallet_give_up_payment);
        commonDialog.setBtnClickListener(new CommonDialog.DialogBtnClickListener() {
            @Override
            public void onLeftBtnClick() {
                // do nothing
            }

            @Override
            public void onRightBtnClick() {
                notifyExceptionStatus(-1);
                setQuit(true);
                goBack();
            }
        });
        commonDialog.show(btnStrLeft, btnStrRight, contentStr);

    }

    @Override
    public void goBack() {
        if (quit) {
            hidePanel();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the callbacks held by WalletBuilder on every destroy, and stops the sensor
        // registered in onCreate.
        WalletBuilder.clearCallback();
        unregisterGyroscopeSensor(PayActivity.this);
        super.onDestroy();
    }

    public void setQuit(boolean quit) {
        this.quit = quit;
    }

    public boolean isQuit() {
        return quit;
    }

    @Override
    protected void setImmersiveStatusBar() {
        // TRANSPARENT keeps the base class status bar. TRANSLUCENT tries MIUISetImmersiveStatusBar
        // first. If that fails on API 23 or later, it draws a transparent status bar over a
        // full-screen layout itself.
        if (style == TRANSPARENT) {
            super.setImmersiveStatusBar();
        } else {
            if (!MIUISetImmersiveStatusBar()) {
                if (Build.VERSION.SDK_INT >= 23) {
                    Window window = getWindow();
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(getResources().getColor(R.color.transparent));
                }

            }
        }
    }

    /**
     * 动态设置 android 6.0 状态栏背景色
     */
    protected boolean MIUISetImmersiveStatusBar() {
        // Returns true only on API 23 or later, and only when the reflected LayoutParams class,
        // its field and the window's setExtraFlags method all exist. Any missing one lands in the
        // catch, and the result stays false.
        boolean result = false;
        if (Build.VERSION.SDK_INT >= 23) {
            Window window = getWindow();
            if (window == null)
                return result;
            Class clazz = window.getClass();
            try {
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The field is static, so getInt ignores the object passed in.
                int darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                // The night theme passes 0 with the flag as the second argument; other themes pass
                // the flag for both arguments.
                if (Global.skin == ThemeUtility.Theme_Night) {
                    extraFlagField.invoke(window, 0, darkModeFlag);
                } else {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                }
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(0x00000000);
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // For each event, axes 0 to 2 are turned into strings and passed on to
        // appendGyroscopeData.
        String x = "" + sensorEvent.values[0];
        String y = "" + sensorEvent.values[1];
        String z = "" + sensorEvent.values[2];
        appendGyroscopeData(x, y, z);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    /**
     * Called with 0 when the PolyMap is missing and with -1 when the user gives up. Each call
     * makes the same two four-argument notifyResult calls on a new WalletBuilder, then the
     * three-argument call carrying type.
     */
    public void notifyExceptionStatus(int type) {
        WalletBuilder builder = new WalletBuilder();
        builder.notifyResult(1, "", "", false);
        builder.notifyResult(0, "", "", false);
        builder.notifyResult(type, "", 2);
    }
}
