/*
 * Shared helpers for wallet input screens: showing and hiding the soft keyboard for an EditText, a
 * clear button bound to an input's text, a gyroscope sampler, and a dialog for a frozen account
 * that fetches a service phone number and opens the dialer. The gyroscope readings go into a
 * bounded buffer and come back as a nested array string. Subclasses call applySensor before
 * registering a listener, feed readings through appendGyroscopeData from that listener, and read
 * them with getGyroStringArray.
 */
package com.sohu.kan.sns_pay.ui;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.sns_pay.common.Verification;
import com.sohu.kan.sns_pay.widget.dialog.CommonDialog;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

import java.util.LinkedList;

/**
 * 钱包中带输入框的页面：弹出/收起软键盘，输入框的清除按钮；输入支付密码时记录陀螺仪读数（随密码校验上传）；
 * 账户被禁用时的提示框和拨打客服电话。
 */
public class BaseInputActivity extends BaseActivity {

    /** 最多保留的陀螺仪读数条数 */
    private static final int GYRO_MAX = 50;

    /**
     * Both stay null until applySensor runs; registerGyroscopeSensor checks them, so calling it
     * before applySensor does nothing instead of crashing.
     */
    private SensorManager mSensorManager;
    private Sensor mGyroscope;
    /**
     * Oldest reading first, each entry already formatted as "[x,y,z]" text; only the two
     * synchronized methods touch it, so they share the instance lock.
     */
    private final LinkedList<String> mGyroData = new LinkedList<>();

    /**
     * 输入框获得焦点并弹出软键盘
     */
    public void showKeyboard(EditText editText) {
        if (editText == null) {
            return;
        }
        // Focus comes first because showSoftInput acts on the focused view; without it the show
        // request can be ignored.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT is a soft request, so the system may decline it, for example when a
            // hardware keyboard is attached.
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void hideKeyboard(EditText editText) {
        if (editText == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hides by the window token, so the keyboard goes away whichever view in that window
            // holds focus.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * 输入框有内容时显示清除按钮，点击清空
     */
    public void attachClearInput(final EditText editText, final ImageView clear) {
        // Sets the starting visibility from the current text, because the watcher below only
        // reacts to later edits.
        clear.setVisibility(TextUtils.isEmpty(editText.getText()) ? View.GONE : View.VISIBLE);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clear.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            }
        });
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting "" runs afterTextChanged above, which hides the button again.
                editText.setText("");
            }
        });
    }

    /**
     * 取得陀螺仪（设备没有时为null，之后的注册不做任何事）
     */
    public void applySensor() {
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor returns null on a device without a gyroscope; that null makes
        // registerGyroscopeSensor a no-op.
        mGyroscope = mSensorManager == null ? null : mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
    }

    public void registerGyroscopeSensor(SensorEventListener listener) {
        if (mSensorManager != null && mGyroscope != null) {
            // SENSOR_DELAY_NORMAL is the slowest of the standard sensor rates.
            mSensorManager.registerListener(listener, mGyroscope, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void unregisterGyroscopeSensor(SensorEventListener listener) {
        if (mSensorManager != null) {
            // Removes the listener from every sensor it was registered for; only the manager is
            // checked, so this also runs when no gyroscope was found.
            mSensorManager.unregisterListener(listener);
        }
    }

    /**
     * 记一次读数，超过GYRO_MAX条时丢掉最早的
     */
    public synchronized void appendGyroscopeData(String x, String y, String z) {
        // Adds first and trims after, so inside the lock the list briefly holds GYRO_MAX + 1
        // entries; one removal is enough because each call adds one. Example: the 51st reading
        // pushes out the first.
        mGyroData.add("[" + x + "," + y + "," + z + "]");
        if (mGyroData.size() > GYRO_MAX) {
            mGyroData.removeFirst();
        }
    }

    /**
     * 最近的读数，形如 [[x,y,z],[x,y,z]]
     */
    public synchronized String getGyroStringArray() {
        StringBuilder sb = new StringBuilder("[");
        for (String item : mGyroData) {
            // The builder starts as "[", so a length above 1 means an item is already in and a
            // comma is needed. Example: readings (1,2,3) and (4,5,6) give "[[1,2,3],[4,5,6]]", and
            // no readings give "[]".
            if (sb.length() > 1) {
                sb.append(',');
            }
            sb.append(item);
        }
        return sb.append(']').toString();
    }

    public void toDialPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        // ACTION_DIAL only fills the dialer with the number and leaves placing the call to the
        // user, so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // NEW_TASK starts the dialer in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 钱包账户被禁用：提示并可拨打客服电话（电话号码向服务端查询）
     */
    public void showBannedDialog() {
        final CommonDialog dialog = new CommonDialog(this);
        // The left button's handler is empty, so it only closes the dialog; the right one asks the
        // server for the service phone number before dialing.
        dialog.setBtnClickListener(new CommonDialog.DialogBtnClickListener() {
            @Override
            public void onLeftBtnClick() {
            }

            @Override
            public void onRightBtnClick() {
                ApiRequest.walletGetVioceCaptchaText(new RequestCallBackListener<ApiBeans.WalletVoiceCaptchaText>() {
                    @Override
                    public void onResponse(ApiBeans.WalletVoiceCaptchaText response, String result) {
                        // Dials only for a successful response that has data. A failed response
                        // shows its own message, and a null response does nothing.
                        if (response != null && Verification.isSuccess(response) && response.data != null) {
                            toDialPhone(response.data.phone);
                        } else if (response != null) {
                            ToastModel.showError(BaseInputActivity.this, response.msg);
                        }
                    }

                    @Override
                    public void onErrorResponse(Exception e) {
                        // Transport failures show the generic network error toast rather than a
                        // server message.
                        ToastModel.showNetworkError(BaseInputActivity.this);
                    }
                });
            }
        });
        // Passes the cancel label, the contact-service label and the frozen-account message as
        // string resources.
        dialog.show(getString(R.string.sns_wallet_cancel), getString(R.string.sns_wallet_contact_service),
                getString(R.string.sns_wallet_bind_phone_account_freeze));
    }
}
