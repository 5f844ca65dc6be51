/*
 * Lets the user edit a single signature of up to 30 characters and save it through UserModel.
 * onCreate sets up the header bar, fills the field from UserAccessor and keeps a countdown label
 * in step with the text through setTextAndColor on every change. commit sends the trimmed text. On
 * success its callback stores the text in Global's user detail, returns it under result code 101
 * with a "signature" extra, posts a UserSettingEvent and leaves the screen. MyHandler handles a
 * TYPE_UPDATE_SIGNATURE message from UserModel with the same success steps plus a green toast.
 * onWindowFocusChanged records the status bar and view heights, and setEditTextListener reads the
 * status bar height when it pads the control bar.
 */
package com.sohu.kan.controllers.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.common.beans.UserAccessor;
import com.sohu.kan.bussinessmodels.models.ColorModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.bussinessmodels.models.UserModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.text.TextWatcherEx;
import com.sohu.kan.common.utils.view.ClickUtils;
import com.sohu.kan.common.utils.view.DialogUtils;
import com.sohu.kan.common.view.FullWidthBar;
import com.sohu.kan.common.view.dialog.DialogLoading;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.events.UserSettingEvent;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

import java.util.HashMap;
import java.util.Map;

public class UserSignatureActivity extends BaseActivity {
    private FullWidthBar fullWidthBar;
    private TextView tvSaveNew;
    private EditText etText;
    private RelativeLayout rlContainer;
    private ImageView iv_back;
    private TextView tv_count_down;
    private DialogLoading loadingView;

    /**
     * userModel is given osHandler, so the messages it sends are handled by MyHandler. That
     * handler is bound to the looper of the thread that runs onCreate.
     */
    private UserModel userModel;
    private UserAccessor user;
    private Context mContext;
    private MyHandler osHandler;

    /**
     * maxCount drives the countdown label and MAX_LENGTH drives the input filter and the limit
     * toast. They must stay equal, or the label will show a limit the field does not enforce.
     */
    private final int maxCount = 30;
    private final int MAX_LENGTH = 30;

    private View mHeaderBar,mControlBar;

    /**
     * These are zero until onWindowFocusChanged runs with focus for the first time.
     */
    int mScreenHeightForApp;
    int mStatusBarHeight;
    int mScreenPhysicHeightPixels;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_edit_text);
        mContext = this;
        osHandler = new MyHandler();
        userModel = new UserModel(this, osHandler);
        loadingView = new DialogLoading(this);


        setFullWidthBarView(R.id.base_footer_bar, R.layout.base_header_bar_left_image_go_back, null,
                R.layout.base_header_bar_right_text);
        setFullWidthBarContent(null, null,
                R.string.save);
        fullWidthBar = getFullWidthBar();
        fullWidthBar.setOnClickListener(this);
        mControlBar = findViewById(R.id.ll_control);
        mHeaderBar = findViewById(R.id.base_header_bar);
        getTitleView().setText(R.string.activity_signature_sns);

        // 初始化一些控件
        user = new UserAccessor();
        rlContainer = (RelativeLayout) findViewById(R.id.rl_input_container);
        iv_back = (ImageView)fullWidthBar.Left.view;
        tvSaveNew = (TextView) fullWidthBar.Right.view;
        ColorModel.setRed1Double(mContext, tvSaveNew);

        etText = (EditText) findViewById(R.id.et_signature);
        tv_count_down = (TextView) findViewById(R.id.tv_count_down);

        // Returning true for every event with KEYCODE_ENTER, down and up alike, stops key events
        // from putting a line break into the signature.
        etText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                return keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });

        // Tapping anywhere in the input container brings the soft keyboard back up for the edit
        // field.
        rlContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager inputManager = (InputMethodManager) etText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etText, 0);
            }
        });

        tvSaveNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commit();
            }
        });

        // The same goBack listener goes on both the left layout and its image, so a tap on either
        // target leaves the screen.
        ClickUtils.setAll(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        }, fullWidthBar.Left.layout, fullWidthBar.Left.view);

        // This runs once, 300 ms after onCreate, on the UI thread.
        etText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) etText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etText, 0);
            }
        }, 300);

        // The field is filled before the text watcher is added, so the watcher does not fire for
        // the stored signature. The label is updated directly just below instead.
        etText.setText(user.getSignature());
        etText.setHint(R.string.hint_for_signature);

        setTextAndColor(user.getSignature());

        etText.addTextChangedListener(new TextWatcherEx(null, new TextWatcherEx.OnChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String e = s.toString();
                // The length filter stops the text at 30, so in practice this toast shows whenever
                // a change leaves the field at exactly 30 characters.
                if (e.length() >= MAX_LENGTH) {
                    ToastModel.showRed(mContext, getString(R.string.length_max_30));
                }
                setTextAndColor(e);

            }
        }, null));

        // The filter is added after the text is filled in, so a stored signature is shown without
        // being cut. The 30 character limit applies only to later edits.
        setMax();

        // 设置光标的起始位置是文字的末尾
        Spannable spanText = etText.getText();
        Selection.setSelection(spanText, etText.length());
    }

    /**
     * Empty text shows "30" in gray. Otherwise remaining = 30 - length, clamped at 0, and shown in
     * red when 10 or fewer remain, gray when more remain. For example, 22 characters give "8" in
     * red and 5 characters give "25" in gray.
     */
    private void setTextAndColor(String s) {// 设置textView文本和颜色
        // 设置数字和颜色
        if (TextUtils.isEmpty(s)) {
            ColorModel.setGray3Double(mContext, tv_count_down);
            tv_count_down.setText("30");
        } else {
            int count = maxCount - s.length();
            // The clamp keeps the label at 0 instead of going negative when a stored signature is
            // longer than 30 characters.
            tv_count_down.setText(count > 0 ? count + "" : 0 + "");

            ColorModel.setRed1Double(mContext, tv_count_down);
            if (count <= 10) {
                ColorModel.setRed1Double(mContext, tv_count_down);
            } else {
                ColorModel.setGray3Double(mContext, tv_count_down);
            }
        }
    }

    /**
     * The loading dialog stays up until the callback dismisses it. The request carries the trimmed
     * text, so leading and trailing spaces are never saved.
     */
    private void commit() {
        String userDescription = etText.getText().toString();

        DialogUtils.show(loadingView);
        userModel.updateSignature(Global.getUserId(), Global.getToken(), userDescription.trim(), new RequestCallBackListener<ApiStatus>() {
            @Override
            public void onResponse(ApiStatus response, String jsonString) {
                try {
                    if (response.isStatusOk()) {
                        // The field is read again when the response arrives, and that trimmed
                        // value is what gets stored and returned to the caller.
                        String userDescription = etText.getText().toString().trim();
                        Global.getUserDetail().description = userDescription;

                        Intent mIntent = new Intent();
                        mIntent.putExtra("signature", userDescription);

                        // The caller reads result code 101 and the "signature" extra to get the
                        // new text.
                        self.setResult(101, mIntent);

                        Map<String, Boolean> refreshMap = new HashMap<>();
                        refreshMap.put("signature", true);
                        // Other listeners on EventHelper2 get a map flagging "signature" as
                        // changed, so they can refresh it.
                        EventHelper2.getDefault().post(new UserSettingEvent(2, refreshMap));
                        DialogUtils.dismiss(loadingView);
                        self.goBack();
                    } else {
                        ToastModel.showRed(mContext, R.string.tip_save_fail_sns);
                    }
                } catch (Exception e) {
                } finally {
                    // The finally block dismisses the dialog on every path: success, the failure
                    // toast, and any exception thrown inside the try.
                    DialogUtils.dismiss(loadingView);
                }
            }

            @Override
            public void onErrorResponse(Exception jsonString) {
                // A failed request only shows the network error toast. The screen stays open, so
                // the user can try again.
                ToastModel.showNetworkError(mContext);
                DialogUtils.dismiss(loadingView);
            }
        });
    }



    /**
     * setFilters replaces the whole filter array, so any filters set on the field before this call
     * are dropped.
     */
    public void setMax() {
        InputFilter[] fArray = new InputFilter[1];
        fArray[0] = new InputFilter.LengthFilter(MAX_LENGTH);
        etText.setFilters(fArray);
    }

    /**
     * The root view height is compared with the visible window frame to detect the keyboard. If
     * the difference is more than a third of the root height, the control bar gets bottom padding
     * equal to that difference minus mStatusBarHeight. For example, root 1920, visible frame 1000
     * and status bar 60 give a difference of 920, which is more than 640, so the padding is 860.
     */
    private void setEditTextListener() {
        final RelativeLayout rootView = (RelativeLayout)findViewById(R.id.root_view);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // 判别虚拟键盘是否弹起
                Rect r = new Rect();
                // 获取当前界面可视部分
                rootView.getWindowVisibleDisplayFrame(r);
                // 获取屏幕的高度
                int screenHeight = rootView.getRootView().getHeight();
                // 此处就是用来获取键盘高度的，在键盘没有弹出的时候，此高度为0 键盘弹出的时候为一个正数
                final int heightDifference = screenHeight - (r.bottom - r.top);
                LogUtils.e("diff",heightDifference);

                // 判断键盘是否弹出
                if (heightDifference > screenHeight / 3) {
                    // 说明弹出了键盘
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // mStatusBarHeight comes from onWindowFocusChanged. If this runs
                            // before the window gains focus, the full height difference is used as
                            // padding.
                            mControlBar.setPadding(0, 0, 0, heightDifference-mStatusBarHeight);
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            mControlBar.setPadding(0, 0, 0, 0);
                        }
                    });
                }
            }
        });
    }

    /**
     * 上方的状态栏高度
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // The heights are read only on gaining focus. By then layout has run and getHeight returns
        // real sizes, and each later gain of focus overwrites them.
        if(hasFocus){
            DisplayMetrics metric = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metric);
            //取得屏幕高度
            Rect frame = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            // The top of the visible display frame is taken as the status bar height.
            // mScreenHeightForApp is the physical height minus that value.
            mStatusBarHeight = frame.top;
            mScreenPhysicHeightPixels = metric.heightPixels;
            mScreenHeightForApp = mScreenPhysicHeightPixels - mStatusBarHeight;
            mControlBarHeight = mControlBar.getHeight();
            mHeaderHeight = mHeaderBar.getHeight();
            mEditTextHeight = etText.getHeight();
        }
    }

    /**
     * These view heights are captured together with the screen values in onWindowFocusChanged.
     */
    int mControlBarHeight;
    int mEditTextHeight;
    int mHeaderHeight;

    /**
     * In the message, arg1 of -1 means a network error and arg2 of -1 means the server rejected
     * the save. Any other values count as success and follow the same steps as commit's callback.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            // 修改用户签名
            if (msg.what == UserModel.TYPE_UPDATE_SIGNATURE) {
                if (msg.arg1 == -1) {
                    ToastModel.showNetworkError(mContext);
                } else if (msg.arg2 == -1) {
                    ToastModel.showRed(mContext, R.string.tip_save_fail_sns);
                } else {
                    String userDescription = etText.getText().toString().trim();
                    ToastModel.showGreen(mContext, R.string.tip_save_success_sns);
                    Global.getUserDetail().description = userDescription;

                    Intent mIntent = new Intent();
                    mIntent.putExtra("signature", userDescription);

                    self.setResult(101, mIntent);
                    self.goBack();
                }
            }
        }
    }

}
