/*
 * Lets the user edit one text field of their own profile, picked by the integer "type" extra: 0
 * username, 1 occupation, 2 signature, 3 a username that is only checked and handed back to the
 * caller. onCreate reads the type, which sets the character limit and the starting text, and then
 * fills the editor. A text watcher keeps a remaining-character counter up to date and turns on the
 * save button only when the trimmed text differs from the starting text. Save sends the matching
 * InputSettingModel request. On success, types 0 to 2 update the global user detail and go back,
 * while type 3 returns the name through setResult.
 */
package com.sohu.kan.controllers.personalprofile.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.common.beans.UserAccessor;
import com.sohu.kan.bussinessmodels.common.beans.userinfo.UserDetailWithEx;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.bussinessmodels.models.UserModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.text.TextWatcherEx;
import com.sohu.kan.common.utils.view.ClickUtils;
import com.sohu.kan.common.utils.view.DialogUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.FullWidthBar;
import com.sohu.kan.common.view.NormalButton;
import com.sohu.kan.common.view.dialog.DialogLoading;
import com.sohu.kan.common.view.emotion.EmojiEditText;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.controllers.personalprofile.model.InputSettingModel;
import com.sohu.kan.events.UserSettingEvent;
import com.sohu.kan.sns_bi.sns_exception.SnsMPAgent;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 个人中心修改用户名、个性签名等文本信息
 */
public class InputSettingActivity extends BaseActivity {

    private static final String TAG = "InputSettingActivity";
    /**
     * Extra key under which the checked name is put in the result intent, and only for type 3.
     */
    public static final String KEY_MP_USERNAME = "key_mp_username";

    /**
     * These limits become mCurMaxCount, which drives both the LengthFilter in setMax and the
     * counter in changeTextAndColor.
     */
    private static final int MAX_COUNT_SET_USERNAME = 15;  // 最大可输入字数
    private static final int MAC_COUNT_SET_OCCUPATION = 15;// 设置职业 最大可输入字数
    private static final int MAX_COUNT_SET_PROFILE = 50;
    private final int LengthForAlert = 10;

    /**
     * Starting value from UserAccessor; save stays off while the trimmed editor text equals it.
     */
    private String mPreInputStr;
    /**
     * Read once from the intent; 0 username, 1 occupation, 2 signature, 3 username check.
     */
    private int mCurType;
    /**
     * Stays 0 when the type is outside 0 to 3, because setCurMaxCountByType has no default branch.
     */
    private int mCurMaxCount;

    private DialogLoading mLoadingView;
    private InputSettingModel mModel;
    private UserAccessor mUserAccessor;

    private TextView mTvBack;
    private TextView mTvHeadMid;
    private TextView mTvCountDown;

    private EmojiEditText mEdTxt;
    private NormalButton mTvCommit;
    private ImageView mIvBack;
    private RelativeLayout mRlContainer;
    private FullWidthBar mFullWidthBar;

    private int mHeaderHeight;// 标题栏高度
    private int mEditTextHeight;// 输入框高度
    private int mControlBarHeight;// 底部控制栏高度
    private int mScreenPhysicHeightPixels;// 手机屏幕物理高度
    private int mStatusBarHeight;// 状态条高度
    private int mScreenHeightForApp;// (应用界面高度)
    private View mControlBar;
    private View mHeaderBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initViews needs the views from findViews and the limit and starting
        // text from initDatas, and the text watcher is added in initListeners only after the
        // starting text is set, so loading it never triggers the limit toast.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_username_text);
        findViews();
        initDatas();// 获取传递数据、初始化数据模型
        initViews();
        initListeners();
        applyTheme();
    }

    private void applyTheme() {
        ThemeUtility.setEditTextHighlightColor(mEdTxt, R.color.Blu_1_alpha_30, R.color.Blu_1_night_alpha_30);
    }

    private void findViews() {
        // One loading dialog is reused; each request shows it and its callbacks dismiss it.
        mLoadingView = new DialogLoading(this);
        // The header bar gets a left go-back image and a right text slot; the right text view,
        // looked up below, becomes the character counter.
        setFullWidthBarView(R.id.base_footer_bar,
                R.layout.base_header_bar_left_image_go_back,
                null,
                R.layout.base_header_bar_right_text);

        setFullWidthBarContent(null, null, R.string.save);

        mFullWidthBar = getFullWidthBar();

        mRlContainer = (RelativeLayout) findViewById(R.id.rl_input_container);

        // The left image is hidden by dismissGoback but still registered as a goBack click target.
        mIvBack = (ImageView) mFullWidthBar.Left.view;
        mTvBack = (TextView) ViewUtils.findView(this, R.id.tv_title);
        // The title text is relabeled as cancel and is the visible way out.
        mTvBack.setText(R.string.cancel_sns);
        mTvHeadMid = (TextView) ViewUtils.findView(this, R.id.base_header_center_tittle);

        mTvCommit = (NormalButton) ViewUtils.findView(this, R.id.tv_commit_bottom);
        mTvCommit.setText(R.string.save);

        mControlBar = findViewById(R.id.ll_control);
        mHeaderBar = findViewById(R.id.base_header_bar);
        mEdTxt = (EmojiEditText) findViewById(R.id.et_signature);

        // changeTextAndColor writes the remaining count into this view.
        mTvCountDown = (TextView) findViewById(R.id.base_header_bar_right_text);

        dismissGoback();
    }

    private void dismissGoback() {
        ViewUtils.dismiss(mFullWidthBar.Left.view);
        ViewUtils.dismiss(mFullWidthBar.Left.layout);
    }

    private void initDatas() {
        // 获取传递数据
        Intent intent = getIntent();
        if (intent != null) {
            // getInt returns 0 when "type" is absent, so a missing extra means the username mode.
            mCurType = intent.getExtras().getInt("type");
            // The limit must be set before initViews, which uses it for the counter and the
            // filter.
            setCurMaxCountByType(mCurType);
        }

        mModel = new InputSettingModel();
        mUserAccessor = new UserAccessor();
        mPreInputStr = getInputStrByType(mCurType);
    }

    // 根据类型判断返回的数据
    private String getInputStrByType(int curType) {
        String inputStr = "";
        // Types 0 and 3 both start from the current username.
        switch (mCurType) {
            case 0:
            case 3: {
                inputStr = mUserAccessor.getUserName(); 
                break;
            }
            case 2: {
                inputStr = mUserAccessor.getSignature();
                break;
            }
            case 1:{
                inputStr = mUserAccessor.getOccupationWithoutDefault();
                break;
            }
            default:
                break;
        }
        return inputStr;
    }

    private void initViews() {
        // The text is set before setMax installs the filter, so a starting value longer than the
        // limit is still shown in full.
        mEdTxt.setText(mPreInputStr);
        changeTextAndColor(mPreInputStr);// 数字变化
        setMax();// 字数最多限制个数
        Spannable spanText = mEdTxt.getText();
        // The cursor goes to the end and then everything is selected, so the first keystroke
        // replaces the old value.
        Selection.setSelection(spanText, mEdTxt.length());
        Selection.selectAll(spanText);

        initViewsByType();

        // changeTextAndColor above already turns save off, because the text still equals
        // mPreInputStr; this keeps it off before any edit.
        mTvCommit.setEnabled(false);
    }

    private void initListeners() {
        // Header bar clicks go to the activity's own onClick handler.
        mFullWidthBar.setOnClickListener(this);
        // 键盘Enter键
        mEdTxt.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Every Enter key event is consumed, so no line breaks can be typed; other keys
                // are not consumed.
                return ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER) ? true : false);
            }
        });

        // 变化输入文本监听器
        mEdTxt.addTextChangedListener(new TextWatcherEx(null, new TextWatcherEx.OnChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                // The LengthFilter stops the text from going past the limit, so this fires
                // whenever a change leaves it exactly at the limit; with a limit of 15, typing the
                // 15th character shows the toast.
                if (text.length() >= mCurMaxCount) {
                    ToastModel.showRed(mContext, "最多输入" + mCurMaxCount + "个字符");
                }
                // The counter and the save state are recomputed on every change.
                changeTextAndColor(text);
            }
        }, null));

        // Tapping the empty area around the editor brings the keyboard back.
        mRlContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager inputManager = (InputMethodManager) mEdTxt.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEdTxt, 0);
            }
        });

        // A touch clears the select-all from initViews and puts the cursor at the end; returning
        // false lets the click above still run.
        mRlContainer.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Spannable spanText = mEdTxt.getText();
                Selection.removeSelection(spanText);
                Selection.setSelection(spanText, mEdTxt.length());
                return false;
            }
        });

        // The save listener is attached only by changeTextAndColor, once the text has changed.
        mTvCommit.setOnClickListener(null);

        // The cancel text and the hidden left views all call goBack, which adds the slide-down
        // exit.
        ClickUtils.setAll(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        }, mFullWidthBar.Left.layout, mFullWidthBar.Left.view, mTvBack);

        // 延迟弹出软键盘
        Timer timer = new Timer();
        // The keyboard is requested from the Timer's background thread 300 ms after the listeners
        // are set.
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) mEdTxt.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEdTxt, 0);
            }
        }, 300);
    }

    /**
     * Installed on the save button by changeTextAndColor and removed again when the text returns
     * to its starting value.
     */
    private View.OnClickListener mCommitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            submitByType(mCurType);
        }
    };

    /**
     * A type outside 0 to 3 makes save do nothing.
     */
    private void submitByType(int type) {
        switch (type) {
            case 0:
                updateUsername();
                break;
            case 1:
                updateOccupation();
                break;
            case 2:
                updateProfile();
                break;
            case 3:
                checkMpUserName();
                break;
        }
    }

    /**
     * 更新 职业信息
     */
    private void updateOccupation() {
        // The occupation is checked before trimming but sent trimmed, so leading or trailing
        // spaces fail the pattern; " teacher" is rejected.
        final String username = mEdTxt.getText().toString();
        String temp = isOccupationValid(username);
        if (temp != null) {
            ToastModel.showError(mContext, temp);
        } else {
            DialogUtils.show(mLoadingView);
            mModel.updateOccupation(Global.getUserId(), username.trim(), new RequestCallBackListener<ApiStatus>() {
                @Override
                public void onResponse(ApiStatus response, String requestUrl) {
                    try {
                        if (response.isStatusOk()) {
                            // The editor is read again here instead of using the submitted value,
                            // and trimmed the same way.
                            String career = mEdTxt.getText().toString().trim();
                            UserDetailWithEx.ResultData<String> careerData = new UserDetailWithEx.ResultData<String>();
                            // An empty career is stored as type 2 with a placeholder text, and a
                            // non-empty one as type 1 with the text itself.
                            if(TextUtils.isEmpty(career)){
                                careerData.type = 2;
                                careerData.resultData = "未填写";
                            }else{
                                careerData.type = 1;
                                careerData.resultData = career;
                            }
                            Global.getUserDetail().career=careerData;

                            ToastModel.showGreen(mContext, R.string.tip_save_success_sns);

                            DialogUtils.dismiss(mLoadingView);

                            self.goBack();
                        } else {
                            ToastModel.showRed(mContext, R.string.tip_save_fail_sns);
                        }
                    } catch (Exception e) {
                        ToastModel.showRed(mContext, R.string.tip_save_fail_sns);
                        SnsMPAgent.addCommonException(e, SnsMPAgent.getCallerStackTraceElement());
                    } finally {
                        // The finally block dismisses the loader on every response path, including
                        // a non-OK status and an exception.
                        DialogUtils.dismiss(mLoadingView);
                    }
                }

                @Override
                public void onErrorResponse(Exception error) {
                    ToastModel.showNetworkError(mContext);
                    DialogUtils.dismiss(mLoadingView);
                }
            });
        }
    }

    /**
     * 判断 职业是否合法
     */
    public String isOccupationValid(String occupation){
        final String RegexOccupation = "^([a-zA-Z0-9_\\u4e00-\\u9fa5]|[-])+$";//只能由中英文、数字、-或_组成
        String errorInfo = null;
        // An empty string returns null, which callers treat as valid, so a career can be cleared.
        if (!occupation.isEmpty() && !occupation.matches(RegexOccupation)) {
            errorInfo = "只能使用中英文、数字、-或_";
        }
        return errorInfo;
    }

    /*
     * 更新个人资料签名等信息
     */
    private void updateProfile() {
        // The signature gets no local check beyond the length filter and is sent trimmed.
        final String profile = mEdTxt.getText().toString();

        DialogUtils.show(mLoadingView);
        mModel.updateSignature(Global.getUserId(), Global.getToken(), profile.trim(),
                new RequestCallBackListener<ApiStatus>() {
                    @Override
                    public void onResponse(ApiStatus response, String requestUrl) {
                        try {
                            if (response.isStatusOk()) {
                                String signature = mEdTxt.getText().toString().trim();

                                ToastModel.showGreen(mContext, R.string.tip_save_success_sns);

                                Global.getUserDetail().description = signature;

                                // 通知 签名 已更新
                                Map<String, Boolean> updateMap = new HashMap<>();
                                updateMap.put("signature", true);
                                EventHelper2.getDefault().post(new UserSettingEvent(2, updateMap));

                                DialogUtils.dismiss(mLoadingView);

                                self.goBack();
                            } else {
                                ToastModel.showRed(mContext, R.string.tip_save_fail_sns);
                            }
                        } catch (Exception e) {
                            SnsMPAgent.addCommonException(e, SnsMPAgent.getCallerStackTraceElement());
                            ToastModel.showRed(mContext, R.string.tip_save_fail_sns);
                        } finally {
                            DialogUtils.dismiss(mLoadingView);
                        }
                    }

                    @Override
                    public void onErrorResponse(Exception error) {
                        ToastModel.showNetworkError(mContext);
                        DialogUtils.dismiss(mLoadingView);
                    }
                });
    }

    private void updateUsername() {
        // Unlike occupation, the username is trimmed before validation, and the current name is
        // passed in for comparison.
        final String username = mEdTxt.getText().toString().trim();

        // A non-null result is an error message to show, and nothing is sent.
        String temp = UserModel.isUsernameValid(username, mUserAccessor.getUserName(), true);

        if (temp != null) {
            ToastModel.showError(mContext, temp);
        } else {
            DialogUtils.show(mLoadingView);

            mModel.updateUsername(Global.getUserId(), Global.getToken(), username,
                    new RequestCallBackListener<ApiStatus>() {
                        @Override
                        public void onResponse(ApiStatus response, String requestUrl) {
                            try {
                                if (response.isStatusOk()) {
                                    String username = mEdTxt.getText().toString().trim();
                                    // The global user detail gets the trimmed editor text, and
                                    // nameIsUnique is set to 0.
                                    Global.getUserDetail().userName = username;
                                    LogUtils.d(TAG, "Global.getUserDetail().userName: " + Global.getUserDetail().userName);
                                    Global.getUserDetail().nameIsUnique = 0;
                                    DialogUtils.dismiss(mLoadingView);

                                    // 更新 用户名 相关的 标识
                                    Map<String, Boolean> updateMap = new HashMap<>();
                                    updateMap.put("username", true);
                                    EventHelper2.getDefault().post(new UserSettingEvent(2, updateMap));


                                    // 发广播 通知 昵称 已修改
                                    Intent intent = new Intent();
                                    intent.setAction("com.sohu.newssdk.action.userInfoEditSuccess");
                                    intent.putExtra("nickname", username);
                                    sendBroadcast(intent);

                                    self.goBack();
                                } else {
                                    LogUtils.e("==status===", "" + response.status);
                                    // The two listed status codes get their own toasts, and any
                                    // other non-OK status gets the generic update-failure toast.
                                    switch (response.status) {
                                        case 304014:
                                            ToastModel.showRed(mContext, R.string.tip_activity_improve_profile_nickname_not_valid);
                                            break;
                                        case 304015:
                                            ToastModel.showRed(mContext, R.string.tip_nickname_exist);
                                            break;
                                        default:
                                            ToastModel.showError(mContext, R.string.tip_activity_setting_nickname_update_fail);
                                            break;
                                    }
                                }
                            } catch (Exception e) {
                            } finally {
                                DialogUtils.dismiss(mLoadingView);
                            }
                        }

                        @Override
                        public void onErrorResponse(Exception error) {
                            ToastModel.showError(mContext, R.string.tip_save_fail_sns);
                            DialogUtils.dismiss(mLoadingView);
                        }
                    });
        }
    }

    public void checkMpUserName() {
        final String username = mEdTxt.getText().toString().trim();
        // Validated like updateUsername, but the name goes to the checkMpUsername request with the
        // passport id, and no global state is changed.
        String temp = UserModel.isUsernameValid(username, mUserAccessor.getUserName(), true);
        if (temp != null) {
            ToastModel.showError(mContext, temp);
        } else {
            DialogUtils.show(mLoadingView);
            mModel.checkMpUsername(Global.getPassportId(), username,
                    new RequestCallBackListener<ApiBeans.CheckMpUsername>() {
                        @Override
                        public void onResponse(ApiBeans.CheckMpUsername response, String requestUrl) {
                            try {
                                // A null response, a non-OK status or missing data all show the
                                // generic failure toast.
                                if (response != null && response.isStatusOk() && response.data != null) {
                                    // Codes 1500, 4444 and 1100 show the server's own message.
                                    // Code 0 returns the name, and any other code only dismisses
                                    // the loader, so the screen stays open.
                                    switch (response.data.code) {
                                        case 1500:
                                        case 4444:
                                        case 1100:
                                            ToastModel.showRed(mContext, response.data.msg);
                                            break;
                                        case 0:
                                            String username = mEdTxt.getText().toString().trim();
                                            Intent data = new Intent();
                                            data.putExtra(KEY_MP_USERNAME, username);
                                            // The caller receives RESULT_OK and the trimmed name
                                            // under KEY_MP_USERNAME; finish is used here instead
                                            // of goBack, so no slide-down animation is set.
                                            setResult(Activity.RESULT_OK, data);
                                            DialogUtils.dismiss(mLoadingView);
                                            finish();
                                            break;
                                    }
                                } else {
                                    ToastModel.showError(mContext, R.string.tip_save_fail_sns);
                                }
                            } catch (Exception e) {
                            } finally {
                                DialogUtils.dismiss(mLoadingView);
                            }
                        }

                        @Override
                        public void onErrorResponse(Exception error) {
                            ToastModel.showError(mContext, R.string.tip_save_fail_sns);
                            DialogUtils.dismiss(mLoadingView);
                        }
                    });
        }
    }

    /**
     * Types 0 and 3 share the username limit.
     */
    private void setCurMaxCountByType(int type) {
        switch (type) {
            case 0:
                mCurMaxCount = MAX_COUNT_SET_USERNAME;
                break;
            case 3:
                mCurMaxCount = MAX_COUNT_SET_USERNAME;
                break;
            case 1:
                mCurMaxCount = MAC_COUNT_SET_OCCUPATION;
                break;
            case 2:
                mCurMaxCount = MAX_COUNT_SET_PROFILE;
                break;
        }
    }

    /**
     * Types 0 and 3 share the same title and hint; the other types set their own.
     */
    private void initViewsByType() {
        switch (mCurType) {
            case 0:
            case 3:
                initViewsWhenSetUsername();
                break;
            case 1:
                initViewsWhenSetOccupation();
                break;
            case 2:
                initViewsWhenSetProfile();
                break;
        }
    }

    private void initViewsWhenSetUsername() {
        mTvHeadMid.setText(R.string.activity_username_sns);
        mEdTxt.setHint(R.string.tip_activity_username_edittext);
    }

    private void initViewsWhenSetProfile() {
        mTvHeadMid.setText(R.string.activity_signature_sns);
        mEdTxt.setHint("介绍一下你自己吧...");
    }

    /**
     * 设置职业 setOccupation
     */
    private void initViewsWhenSetOccupation() {
        mTvHeadMid.setText(R.string.profile_second_career);
        mEdTxt.setHint("介绍一下你的职业...");
    }

    /**
     * Example with a limit of 15: "abcdefgh" leaves 7, which is 10 or less, so it shows red; "abc"
     * leaves 12 and shows gray. A negative remainder would be shown as 0.
     */
    private void changeTextAndColor(String s) {
        int remain;
        if (!TextUtils.isEmpty(s)) {
            remain = mCurMaxCount - s.length();
        } else {
            remain = mCurMaxCount;
        }
        mTvCountDown.setText(remain > 0 ? remain + "" : 0 + "");
        if (remain >10) {
            mTvCountDown.setTextColor(ThemeUtility.getColor(mTvCountDown.getContext(), R.attr.gray_3_double));
        } else {
            mTvCountDown.setTextColor(ThemeUtility.getColor(mTvCountDown.getContext(), R.attr.red_1_double));
        }
        // The length is counted on the untrimmed text, but the comparison is trimmed, so adding
        // only outer spaces to the starting value keeps save off.
        if (mEdTxt.getText().toString().trim().equals(mPreInputStr) || remain > mCurMaxCount) {
            mTvCommit.setEnabled(false);
            mTvCommit.setOnClickListener(null);
        } else {
            mTvCommit.setEnabled(true);
            mTvCommit.setOnClickListener(mCommitClickListener);
        }
    }

    private void setMax() {
        // LengthFilter counts UTF-16 chars, so a character outside the BMP, such as many emoji,
        // uses two of the limit.
        InputFilter[] filters = new InputFilter[] {
            new InputFilter.LengthFilter(mCurMaxCount)
        };
        mEdTxt.setFilters(filters);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Sizes are captured each time the window gains focus, when layout has run. The status bar
        // height is the top of the visible frame, and the app height is the screen height minus
        // it; a 1920-pixel screen with a frame top of 72 gives 1848.
        if (hasFocus) {
            DisplayMetrics metric = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metric);
            Rect frame = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            mStatusBarHeight = frame.top;

            mScreenPhysicHeightPixels = metric.heightPixels;
            mScreenHeightForApp = mScreenPhysicHeightPixels - mStatusBarHeight;
            mControlBarHeight = mControlBar.getHeight();
            mHeaderHeight = mHeaderBar.getHeight();
            mEditTextHeight = mEdTxt.getHeight();
        }
    }

    @Override
    public void goBack() {
        super.goBack();
        overridePendingTransition(0, R.anim.anim_slide_down_to_hide);
    }
}
