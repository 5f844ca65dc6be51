/*
 * Runs an SMS verification screen for the phone number passed in the intent. It shows the number
 * formatted, enables submit once exactly six characters are typed, checks the code with the server
 * and returns the outcome to the caller through setResult. A TimerHandler counts down a 60-second
 * resend lock one second at a time, then turns the timer text into a resend link. The remaining
 * time is saved to SharedPreferences in onStop and read back in onResume by checkToStartCount, so
 * the lock carries on across leaving and returning to the page.
 */
package officialaccounts.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

import java.lang.ref.WeakReference;

public class MessageVerifyActivity extends BaseActivity implements View.OnClickListener{

    public static final String VERIFY_PHONE_NUM = "verify_phone_num";

    private TextView mTvVerifyCodeDes, mTvPhoneNum, mTvTimerDes;
    private EditText mEditVerifyCode;
    private ImageView mBtnBack;
    private Button mBtnSubmit;
    private View mRootView, mFooterDivider, mEditDivider;
    private String mPhoneNum;
    /**
     * Raw number as received. mPhoneNum is replaced with the display form, so the requests and the
     * returned result use this field.
     */
    private String mPhoneNumSrc;
    /**
     * True while a countdown runs in this instance. startTimer does nothing while it is set, and
     * onStop clears it so that onResume can start again.
     */
    private boolean mIsCounting;
    /**
     * Becomes true at the first startTimer call and is never reset, which lets checkToStartCount
     * tell a fresh page from one that has already counted.
     */
    private boolean mHasCounted;
    private TimerHandler mHandler;
    private SharedPreferences mSp;
    private static final String PREFERENCE_NAME = "lib_account_sp";
    private static final String LAST_SYSTEM_TIME = "last_system_time";
    private static final String LAST_REST_TIME = "last_rest_time";
    private static final long second_60 = 60*1000;
    /**
     * Stays 0 until startTimer sets it, so the handler made in initHandler starts with 0 until
     * setTime replaces it.
     */
    private long mRestTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_verify);

        initData();
        initUi();
        initEvent();
        initHandler();
    }

    private void initData(){
        mPhoneNum = getIntent().getStringExtra(VERIFY_PHONE_NUM);
        mPhoneNumSrc = mPhoneNum;
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("+86").append(" ");
        // Only an 11-digit number is split into groups, so 12345678901 becomes +86 123 4567 8901;
        // any other value leaves just the +86 prefix and a space.
        if(!TextUtils.isEmpty(mPhoneNum) && mPhoneNum.length() == 11){
            stringBuffer.append(mPhoneNum.substring(0,3)).append(" ");
            stringBuffer.append(mPhoneNum.substring(3,7)).append(" ");
            stringBuffer.append(mPhoneNum.substring(7,11));
        }
        mPhoneNum = stringBuffer.toString();
        mSp = getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    private void initEvent(){
        mBtnBack.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        // Submit stays disabled until the text watcher sees six characters.
        mBtnSubmit.setClickable(false);
        mEditVerifyCode.addTextChangedListener(textWatcher);
    }

    private void initUi(){
        mTvVerifyCodeDes = (TextView) findViewById(R.id.tv_verify_code_des);
        mTvPhoneNum = (TextView) findViewById(R.id.tv_phone_number);
        mTvTimerDes = (TextView) findViewById(R.id.tv_timer_des);
        mEditVerifyCode = (EditText) findViewById(R.id.edit_verify_code);
        mBtnBack = (ImageView) findViewById(R.id.base_header_bar_left_image);
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
        mRootView = findViewById(R.id.root_view);
        mFooterDivider = findViewById(R.id.footer_divider);
        mEditDivider = findViewById(R.id.edit_divider);
        if(!TextUtils.isEmpty(mPhoneNum)){
            mTvPhoneNum.setText(mPhoneNum);
        }
        applyTheme();
    }

    public void applyTheme() {
        ThemeUtility.setTextViewColor(mTvVerifyCodeDes, R.color.Blk_1, R.color.Blk_1_night);
        ThemeUtility.setTextViewColor(mTvPhoneNum, R.color.Blk_1, R.color.Blk_1_night);
        ThemeUtility.setTextViewColor(mTvTimerDes, R.color.Blk_5, R.color.Blk_5_night);
        ThemeUtility.setImageViewSrc(mBtnBack, R.drawable.go_back_src_light, R.drawable.go_back_src_night);
        ThemeUtility.setColorBackground(mRootView, R.color.white, R.color.Blk_11_night);
        ThemeUtility.setColorBackground(mFooterDivider, R.color.Blk_9, R.color.Blk_9_night);
        ThemeUtility.setDrawableBackground(mBtnSubmit, R.drawable.background_button_submit_click, R.drawable.background_button_submit_night_click);
        ThemeUtility.setButtonTextColor(mBtnSubmit, R.color.white, R.color.Blk_11_night);
        ThemeUtility.setColorBackground(mEditDivider, R.color.Blk_9, R.color.Blk_9_night);
    }

    private void initHandler(){
        mHandler = new TimerHandler(mRestTime, mTvTimerDes);
        // The activity doubles as the handler's resend listener: the handler calls onClick with
        // the timer TextView, whose id routes to resendMessage.
        mHandler.resendListener = this;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_submit){
            doVerifyCode();
        }else if(v.getId() == R.id.tv_timer_des){
            resendMessage();
        }else if(v.getId() == R.id.base_header_bar_left_image){
            verifyFinish(false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns a false status like the header back button, and the event still
        // goes on to the superclass afterwards.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            verifyFinish(false);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        // Saving must happen before mIsCounting is cleared, because recordExitTime writes only
        // while a countdown runs; removing all messages stops the pending ticks.
        recordExitTime();
        mIsCounting = false;
        mHandler.removeCallbacksAndMessages(null);
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkToStartCount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // resume the countdown from the time saved when the page was left
    public void checkToStartCount(){
        // Both default to 0, which means nothing was saved yet and starts a full 60 seconds.
        long mLastSystemTime = mSp.getLong(LAST_SYSTEM_TIME, 0);
        long mLastRestTime = mSp.getLong(LAST_REST_TIME, 0);
        long diffTime = System.currentTimeMillis() - mLastSystemTime;
        // For example, 30000 ms left and saved 10000 ms ago gives diffTime 10000 and restTime
        // 20000, so the countdown resumes at 20000. A saved -1 or an expired time makes restTime
        // negative: a fresh instance restarts at 60 seconds, while one that already counted gets
        // startTimer(0), which shows the resend link at once.
        long restTime = mLastRestTime - diffTime;
        if(mLastRestTime == 0 || mLastSystemTime == 0){
            startTimer(second_60);
        }else{
            if(restTime <= second_60 && restTime >0 && diffTime < second_60){
                startTimer(restTime);
            }else if(restTime < 0 && !mHasCounted){
                startTimer(second_60);
            }else if(restTime < 0 && mHasCounted){
                startTimer(0);
            }
        }
    }

    private void doVerifyCode(){
        checkSmsCode();
    }

    private void resendMessage(){
        getSmsCode();
    }

    private void startTimer(final long restTime){
        // The null check on mHandler lets a timer start even while mIsCounting is set, as long as
        // no handler exists.
        if(!mIsCounting || mHandler == null){
            mHasCounted = true;
            mIsCounting = true;
            mRestTime = restTime;
            if(mHandler == null){
                mHandler = new TimerHandler(mRestTime, mTvTimerDes);
            }
            mHandler.setTime(restTime);
            // The first tick is posted rather than handled here. handleMessage subtracts 1000
            // before showing the time, so 60000 first shows 59s.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(1);
                }
            });
        }
    }

    private void recordExitTime(){
        if(mIsCounting && mHandler!=null){
            // A remaining time of 0 is stored as -1, because checkToStartCount reads 0 as nothing
            // saved and would start a full 60 seconds.
            mSp.edit().putLong(LAST_REST_TIME, mHandler.getRestTime() == 0 ? -1 : mHandler.getRestTime()).apply();
            mSp.edit().putLong(LAST_SYSTEM_TIME, System.currentTimeMillis()).apply();
        }
    }

    private void verifyFinish(boolean verifyStatus){
        Intent intent = new Intent();
        intent.putExtra("status", verifyStatus);
        intent.putExtra("mobile", mPhoneNumSrc);
        // RESULT_OK is set for both outcomes. The caller reads the status extra to tell success
        // from failure, and mobile carries the raw number.
        setResult(RESULT_OK, intent);
        finish();
    }

    private String getInputSmsCode(){
        return mEditVerifyCode.getText().toString().trim();
    }

    private void getSmsCode(){
        ApiRequest.getSmsCode(mPhoneNumSrc, new RequestCallBackListener<ApiBeans.MobileCheckBean>() {
            @Override
            public void onResponse(ApiBeans.MobileCheckBean response, String request) {
                if(response != null && response.isStatusOk() && response.data != null){
                    // A result that mentions both has and bind ends the screen with a false
                    // status. Any other OK result goes to checkToStartCount, which leaves a
                    // running countdown untouched because mIsCounting is still set.
                    if(response.data.result.contains("has") && response.data.result.contains("bind")){
                        verifyFinish(false);
                    }else {
                        checkToStartCount();
                    }
                }
            }

            @Override
            public void onErrorResponse(Exception exception) {
                ToastModel.showError(MessageVerifyActivity.this, "验证码获取失败，请稍后重试");
            }
        });
    }

    private void checkSmsCode(){
        ApiRequest.checkSmsCode(mPhoneNumSrc, getInputSmsCode(), new RequestCallBackListener<ApiBeans.MobileCheckBean>() {
            @Override
            public void onResponse(ApiBeans.MobileCheckBean response, String request) {
                if(response != null && response.isStatusOk() && response.data != null && response.data.result != null){
                    // The result text is matched by substring: success returns true, wrong shows a
                    // wrong-code toast, and anything else shows a retry toast.
                    if(response.data.result.contains("success")){
                        verifyFinish(true);
                    }else if(response.data.result.contains("wrong")){
                        ToastModel.showError(MessageVerifyActivity.this, "验证码错误");
                    }else {
                        ToastModel.showError(MessageVerifyActivity.this, "验证码检验失败，请稍后重试");
                    }
                }
            }

            @Override
            public void onErrorResponse(Exception exception) {
                ToastModel.showError(MessageVerifyActivity.this, "验证码检验失败，请稍后重试");
            }
        });
    }

    final TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The length counts the untrimmed text. Above six nothing changes, so the button keeps
            // the state it had before.
            if(mEditVerifyCode.getText().length() < 6){
                ThemeUtility.setDrawableBackground(mBtnSubmit, R.drawable.background_button_submit_click, R.drawable.background_button_submit_night_click);
                mBtnSubmit.setClickable(false);
            }else if(mEditVerifyCode.getText().length() == 6){
                ThemeUtility.setDrawableBackground(mBtnSubmit, R.drawable.sel_background_button_submit, R.drawable.sel_background_button_submit_night);
                mBtnSubmit.setClickable(true);
            }
        }
    };

    private static class TimerHandler extends Handler{
        WeakReference<Long> weakTime;
        WeakReference<TextView> weakDes;
        /**
         * time holds the remaining milliseconds that recordExitTime reads, and timerDes is the
         * view the countdown writes to.
         */
        Long time;
        TextView timerDes;
        View.OnClickListener resendListener;

        TimerHandler(long restTime, TextView tvTimerDes){
            weakDes = new WeakReference<>(tvTimerDes);
            weakTime = new WeakReference<>(restTime);
            timerDes = weakDes.get();
            time = weakTime.get();
        }

        long getRestTime(){
            return time;
        }

        void setTime(long rightTime){
            weakTime = new WeakReference<>(rightTime);
            time = weakTime.get();
        }

        /**
         * Called from the resend link: it resets the time to 60 seconds and sends a tick, which
         * shows 59s first.
         */
        void restart(){
            time = second_60;
            this.sendEmptyMessage(1);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    // Each tick subtracts one second first. While at least 1000 remains, the text
                    // shows whole seconds and is not clickable, and the next tick follows one
                    // second later. Once the time falls below 1000, as when 1000 becomes 0 or
                    // startTimer(0) gives -1000, the text turns into a clickable resend link and
                    // pending ticks are removed.
                    time -= 1000;
                    if(time >= 1000){
                        ThemeUtility.setTextViewColor(timerDes, R.color.Blk_5, R.color.Blk_5_night);
                        timerDes.setOnClickListener(null);
                        timerDes.setText((time/1000) + "s后重新获取验证码");
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                TimerHandler.this.sendEmptyMessage(1);
                            }
                        }, 1000);
                    }else {
                        ThemeUtility.setBlue2DoubleClickable(timerDes);
                        timerDes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TimerHandler.this.restart();
                                if(resendListener != null){
                                    resendListener.onClick(v);
                                }
                            }
                        });
                        timerDes.setText("重新获取验证码");
                        removeMessages(1);
                    }
                break;
            }
        }
    }
}
