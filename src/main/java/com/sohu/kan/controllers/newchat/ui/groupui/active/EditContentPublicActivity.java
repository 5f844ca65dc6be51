/*
 * Generic text-edit screen whose behavior comes from an EditConfig passed in the Intent under
 * KEY_CONFIG. onCreate reads the config before building views, because initView uses it
 * throughout. A text watcher keeps the remaining-character count and the send button up to date.
 * Send returns the trimmed text under RESULT_KEY with RESULT_OK, while cancel and back return
 * RESULT_CANCELED. An optional emoji panel replaces the soft keyboard. Its red-point badges are
 * loaded on a background thread and then updated through the RedPointDataManager observer. Event
 * 3004 closes the screen.
 */
package com.sohu.kan.controllers.newchat.ui.groupui.active;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.redpoint.RedPointCallBackModel;
import com.sohu.kan.bussinessmodels.redpoint.RedPointDataManager;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.view.NormalButton;
import com.sohu.kan.common.view.RedPointView;
import com.sohu.kan.common.view.emotion.EmojiEditText;
import com.sohu.kan.common.view.emotion.EmojiGridFragment;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.indicator.IndicatorView;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.newchat.ui.chatmsg.EmojiPagerAdapter;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventListener;
import com.sohu.sns.lib.bolts.Continuation;
import com.sohu.sns.lib.bolts.Task;

import java.io.Serializable;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Callable;

import officialaccounts.editor.view.richedittext.TextLengthFilter;

/**
 * 通用的编辑界面
 */
public class EditContentPublicActivity extends BaseActivity implements View.OnClickListener, EventListener,
        Observer {
    private static final String TAG = EditContentPublicActivity.class.getSimpleName();

    public static final String KEY_CONFIG = "config";
    public static final String RESULT_KEY = "result";
    /**
     * Set once in initData from the Intent. It must not be null, because initView reads its fields
     * directly.
     */
    protected EditConfig mConfig;

    protected TextView mTvCount;
    protected EmojiEditText mEtInput;
    protected NormalButton mTvSend;

    protected View mRootView;
    private boolean changeRedPointFlag;

    protected View mEmojiLayout;
    protected ViewPager mEmojiViewpager;
    protected IndicatorView mIndicatorView;
    protected EmojiPagerAdapter mEmojiAdapter;
    protected View mLastEmoji;
    protected View mSohuGifEmoji;
    protected View mSystemEmoji;
    protected RedPointView mRedPointEmoji;
    protected RedPointView mRedPointLocalGif;

    protected boolean mMoreEmojiRedPoint;
    /**
     * Set by readEmojiRedPoints, cleared by update on type 10000, and checked in changeIndicator
     * to reset GIF data when page 2 is opened.
     */
    public boolean mLocalGifRedPoint;

    /**
     * 通用的编辑界面配置类
     */
    public static class EditConfig implements Serializable {
        public boolean needEmoji = false;  // 是否需要支持输入表情
        public String title; // 标题
        public String content;// 要编辑的内容
        /**
         * maxCount is used for the counter, both input filters and the hint shown when the limit
         * is reached.
         */
        public int maxCount;    // 允许输入内容的最大长度，不大于0时不显示剩余字数
        public String sendBtnText;  //确定按钮的标题
        public String edittextHint;
        public boolean contentNullable = false; //是否允许内容为空
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_edit_notice);
        initData();
        initView();
        closeSlide = false;
        // Listens for event 3004, which onEvent handles by finishing, and observes red-point
        // changes. onDestroy removes both registrations.
        EventHelper.getInstance().register(this, true, 3004);
        RedPointDataManager.getInstance().addObserver(this);
    }

    protected void initData() {
        this.mConfig = (EditConfig) getIntent().getSerializableExtra(KEY_CONFIG);
    }

    protected void initView() {
        mRootView = findViewById(R.id.rl_input_container);
        // A release counts as a tap when it comes within 200 ms of the press and x and y each
        // differ from the press point by less than 30 px. Returning false leaves the touch unconsumed.
        mRootView.setOnTouchListener(new View.OnTouchListener() {
            float x, y;
            long time;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        x = event.getX();
                        y = event.getY();
                        time = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_UP:
                        if (Math.abs(event.getX() - x) < 30 && Math.abs(event.getY() - y) < 30
                                && System.currentTimeMillis() - time < 200) {
                            showInputView(mEtInput);
                        }
                        break;
                }
                return false;
            }
        });

        TextView tvTitle = (TextView) findViewById(R.id.base_header_center_tittle);
        tvTitle.setText(R.string.group_edit_notice_title);
        if (!TextUtils.isEmpty(mConfig.title)) {
            tvTitle.setText(mConfig.title);
        }
        TextView tvCancel = (TextView) findViewById(R.id.tv_title);
        tvCancel.setText(R.string.group_edit_notice_cancel);
        tvCancel.setOnClickListener(this);
        mTvSend = (NormalButton) findViewById(R.id.tv_commit_bottom);
        mTvSend.setOnClickListener(this);

        // The button starts enabled only when empty content is allowed; the text watcher changes
        // this once the user types.
        setSendBtnClickable(mConfig.contentNullable);
        if (!TextUtils.isEmpty(mConfig.sendBtnText)) {
            mTvSend.setText(mConfig.sendBtnText);
        }

        View emojiBtn = findViewById(R.id.emoji_btn);
        emojiBtn.setOnClickListener(this);
        if (!mConfig.needEmoji) {
            emojiBtn.setVisibility(View.GONE);
        }

        mTvCount = (TextView) findViewById(R.id.tv_count);
        mEtInput = (EmojiEditText) findViewById(R.id.et_input_notice);
        final int MAX_LENGTH = mConfig.maxCount;
        final String mLastNotice = mConfig.content;
        if (MAX_LENGTH <= 0) {
            mTvCount.setVisibility(View.INVISIBLE);
        } else if (!TextUtils.isEmpty(mLastNotice)) {
            mTvCount.setText("" + (MAX_LENGTH - mLastNotice.length()));
        } else {
            mTvCount.setText("" + MAX_LENGTH);
        }

        if (!TextUtils.isEmpty(mConfig.edittextHint)) {
            mEtInput.setHint(mConfig.edittextHint);
        }
        // The text watcher is added only after this, so the prefilled text does not run the
        // send-button check.
        if (!TextUtils.isEmpty(mLastNotice)) {
            mEtInput.setText(mLastNotice);
            mEtInput.setSelection(mLastNotice.length());
        }
        // Built with the same limit as the LengthFilter below, and given a hint formatted with
        // that limit.
        TextLengthFilter filter = new TextLengthFilter(MAX_LENGTH, mConfig.needEmoji, this, true);
        filter.setHintText(String.format(getString(R.string.max_input_tip), MAX_LENGTH));
        filter.setUseDefultLength(true);
        // Without a limit (maxCount <= 0) only the emoji filter applies.
        mEtInput.setFilters(MAX_LENGTH > 0 ? new InputFilter[] {
                filter, new InputFilter.LengthFilter(MAX_LENGTH)
        } : new InputFilter[] {filter});
        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                if (text.equals(mLastNotice)) {
                    setSendBtnClickable(false);
                } else {
                    setSendBtnClickable(true);
                }
                // After trimming, empty text disables send unless contentNullable is set; any
                // other text enables it.
                if (TextUtils.isEmpty(text) && !mConfig.contentNullable) {
                    setSendBtnClickable(false);
                } else {
                    setSendBtnClickable(true);
                }

                // Uses the trimmed length, so with a limit of 100, "hello " leaves 95.
                if(MAX_LENGTH>0) {
                    mTvCount.setText("" + (MAX_LENGTH - text.length()));
                }
            }
        });
        // Returns false so the EditText still handles the touch itself, for example to place the
        // cursor.
        mEtInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mEmojiLayout.getVisibility() == View.VISIBLE) {
                    closeEmojiKeyboard();
                }
                showInputView(mEtInput);
                return false;
            }
        });

        mRedPointEmoji = (RedPointView) findViewById(R.id.red_point_emoji3);
        mRedPointLocalGif = (RedPointView) findViewById(R.id.red_point_emoji);
        mEmojiLayout = findViewById(R.id.newchat_include_emoji);
        mEmojiViewpager = (ViewPager) findViewById(R.id.emojis_pager);
        mIndicatorView = (IndicatorView) findViewById(R.id.indicator_view);
        mLastEmoji = findViewById(R.id.sohu_emoji);
        mSohuGifEmoji = findViewById(R.id.sohu_gif);
        mSystemEmoji = findViewById(R.id.system_emoji);
        mEmojiAdapter = new EmojiPagerAdapter(getSupportFragmentManager(),
                EmojiGridFragment.getChatEmojiFragments(this, false, mEtInput));
        mEmojiViewpager.setAdapter(mEmojiAdapter);

        // Registered before setCurrentItem(1), so the first selection also goes through
        // changeIndicator and styles the emoji type buttons.
        mEmojiViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                changeIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The panel opens on page 1, the first GIF page.
        mEmojiViewpager.setCurrentItem(1);

        mLastEmoji.setOnClickListener(this);
        mSohuGifEmoji.setOnClickListener(this);
        mSystemEmoji.setOnClickListener(this);

        applyTheme();
        // Called last because its UI-thread step uses the red-point views found above.
        readEmojiRedPoints();
    }

    private void readEmojiRedPoints() {
        // Both counts are read synchronously off the UI thread. A badge is shown when its unread
        // count is above 0, and a missing more-emoji count falls back to the local GIF flag. The
        // continuation then shows or hides the two badges on the UI thread.
        Task.call(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                ApiBeans.MessageCountBean localGif = RedPointDataManager.getInstance().getLocalGifDataSync(
                        SnsApplication.getInstance());
                mLocalGifRedPoint = localGif == null ? false : localGif.msg_unread_count > 0;
                ApiBeans.MessageCountBean moreEmoji = RedPointDataManager.getInstance().getMoreEmojiRedPointSync(
                        SnsApplication.getInstance());
                if (moreEmoji == null) {
                    mMoreEmojiRedPoint = mLocalGifRedPoint;
                } else {
                    mMoreEmojiRedPoint = moreEmoji.msg_unread_count > 0 ? true : false;
                }
                return null;
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<Object, Object>() {

            @Override
            public Object then(Task<Object> task) throws Exception {
                if (mMoreEmojiRedPoint) {
                    mRedPointEmoji.setVisibility(View.VISIBLE);
                } else {
                    mRedPointEmoji.setVisibility(View.GONE);
                }
                if (mLocalGifRedPoint) {
                    mRedPointLocalGif.setVisibility(View.VISIBLE);
                } else {
                    mRedPointLocalGif.setVisibility(View.GONE);
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    protected void applyTheme() {

    }

    /**
     * Only the enabled state changes; the button stays clickable in the layout either way.
     */
    private void setSendBtnClickable(boolean clickable) {
        if (clickable) {
            mTvSend.setEnabled(true);
        } else {
            mTvSend.setEnabled(false);
        }
    }

    /**
     * Back goes through goBack, so it always returns RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_commit_bottom:
                pressSend();
                break;
            case R.id.tv_title:
                goBack();
                break;
            case R.id.emoji_btn:
                if (mEmojiLayout.getVisibility() == View.VISIBLE) {
                    closeEmojiKeyboard();
                } else {
                    showEmojiKeyboard();
                }
                break;
            // Each type button jumps to its first page and styles the indicator directly: page 0
            // for recent emoji, 1 for GIFs and 3 for system emoji.
            case R.id.sohu_emoji:
                mEmojiViewpager.setCurrentItem(0);
                changeIndicator(0);
                break;
            case R.id.sohu_gif:
                mEmojiViewpager.setCurrentItem(1);
                changeIndicator(1);
                break;
            case R.id.system_emoji:
                mEmojiViewpager.setCurrentItem(3);
                changeIndicator(3);
                break;
        }
    }

    /**
     * The result is the trimmed text, which can be empty only when contentNullable let the button
     * stay enabled.
     */
    protected void pressSend() {
        String newContent = mEtInput.getText().toString().trim();
        Intent result = new Intent();
        result.putExtra(RESULT_KEY, newContent);
        setResult(Activity.RESULT_OK, result);
        closeInputView();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventHelper.getInstance().unRegister(this);
        RedPointDataManager.getInstance().deleteObserver(this);
    }

    @Override
    public void onEvent(int id, Object data) {
        switch (id) {
            // Finishes without setting a result, so the caller gets the Activity default,
            // RESULT_CANCELED.
            case 3004:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void goBack() {
        setResult(Activity.RESULT_CANCELED);
        finish();
        closeInputView();
    }

    /**
     * Page 0 hides the dot indicator. Pages 1 and 2 use two dots, with page 2 giving dot 1. Page 3
     * and later use four dots, so page 5 gives dot 2. Only page 2 resets the local GIF red-point
     * data, and only when its flag is set.
     */
    private void changeIndicator(int position) {
        // 先重置所有表情类型的背景
        mLastEmoji.setBackgroundColor(ThemeUtility.getColor(mContext, R.attr.emoji_type_change_bg));
        mSohuGifEmoji.setBackgroundColor(ThemeUtility.getColor(mContext, R.attr.emoji_type_change_bg));
        mSystemEmoji.setBackgroundColor(ThemeUtility.getColor(mContext, R.attr.emoji_type_change_bg));
        switch (position) {
            case 0:
                mIndicatorView.setVisibility(View.INVISIBLE);
                mLastEmoji.setBackgroundColor(ThemeUtility.getColor(mContext, R.attr.emoji_type_selected_bg));
                break;
            case 1:
            case 2:
                mIndicatorView.setVisibility(View.VISIBLE);
                mIndicatorView.setIndicator(2, position - 1);
                mSohuGifEmoji.setBackgroundColor(ThemeUtility.getColor(mContext, R.attr.emoji_type_selected_bg));
                if (position == 2 && mLocalGifRedPoint) {
                    RedPointDataManager.getInstance().resetGifEmojiData(SnsApplication.getInstance());
                }
                break;
            default:
                mIndicatorView.setVisibility(View.VISIBLE);
                mIndicatorView.setIndicator(4, position - 3);
                mSystemEmoji.setBackgroundColor(ThemeUtility.getColor(mContext, R.attr.emoji_type_selected_bg));
                break;
        }
    }

    /**
     * Any failure while hiding the soft keyboard is printed and ignored.
     */
    protected void closeInputView() {
        try {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mRootView.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing for a null field. Otherwise it closes the emoji panel, focuses the field and
     * asks for the soft keyboard.
     */
    protected void showInputView(final EditText editText) {
        if (editText == null) {
            return;
        }
        if (mEmojiLayout.getVisibility() == View.VISIBLE) {
            closeEmojiKeyboard();
        }
        editText.requestFocus();
        try {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        LogUtils.d(TAG, "---update---");
        // Only RedPointCallBackModel data is handled. Type 10000 clears the GIF flag and badge,
        // type 10002 hides only the more-emoji badge, and any other type is ignored.
        if (data instanceof RedPointCallBackModel) {
            RedPointCallBackModel callbackData = (RedPointCallBackModel) data;
            int valueType = callbackData.valueType;
            switch (valueType) {
                case 10000:
                    mLocalGifRedPoint = false;
                    mRedPointLocalGif.setVisibility(View.GONE);
                    break;
                case 10002:
                    mRedPointEmoji.setVisibility(View.GONE);
                    break;
            }
        }
    }

    protected void closeEmojiKeyboard() {
        mEmojiLayout.setVisibility(View.GONE);
    }

    // 准备打开
    protected void showEmojiKeyboard() {
        // Opening the panel while the more-emoji badge shows resets that red-point data.
        if (mRedPointEmoji.getVisibility() == View.VISIBLE) {
            RedPointDataManager.getInstance().resetMoreEmojiData(SnsApplication.getInstance());
        }
        closeInputView();
        // The panel appears 200 ms after the keyboard is asked to hide, instead of in the same
        // step.
        mEmojiLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEmojiLayout.setVisibility(View.VISIBLE);
            }
        }, 200);
    }
}
