/*
 * A screen for sending feedback: feedback text of up to 200 characters, an optional contact and
 * attached images. setListener wires text watchers, focus listeners and a keyboard-visibility
 * listener, and together they switch the character counter, the contact hint and the submit
 * button's style. Tapping submit runs sendFeedback, which checks the trimmed text and posts a
 * signed request through NetManager's home API. On a successful response it shows a toast, hides
 * the keyboard, finishes and reports the click. The keyboard listener registered in setListener is
 * released in onDestroy.
 */
package hy.sohu.com.app.home.view.feedback.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.common.net.BaseRequest;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.net.NetManager;
import hy.sohu.com.app.home.bean.FeedBackRequest;
import hy.sohu.com.app.ugc.share.view.widget.CustomScrollView;
import unnamed.ClickGuard;
import unnamed.ResultCallback3;
import unnamed.StringUtil2;
import unnamed.ToastUtil;
import hy.sohu.com.report_module.ReportManager;
import hy.sohu.com.ui_lib.common.utils.SoftInputUtils;
import hy.sohu.com.ui_lib.widgets.HyKeyboardResizeLayout;
import hy.sohu.com.ui_lib.widgets.HyNavigation;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar;

/**
 * home - 意见反馈
 */
public class FeedbackActivity extends BaseActivity {

    /**
     * Scrolling this view hides the keyboard, as set up in setListener.
     */
    @BindView(R.id.srl_feedback)
    CustomScrollView customRelativeLayout;
    @BindView(R.id.hy_navigation)
    HyNavigation hyNavigation;
    @BindView(R.id.et_feedback)
    EditText etFeedback;
    @BindView(R.id.et_feedback_connect)
    EditText etFeedbackConnect;
    @BindView(R.id.tv_feeback_connect)
    TextView tvFeebackConnect;
    @BindView(R.id.tv_feeback_count)
    TextView tvFeebackCount;
    @BindView(R.id.rl_feedback_root)
    HyKeyboardResizeLayout rootView;
    @BindView(R.id.tv_enter_circle)TextView tvEnterCircle;
    @BindView(com.sohu.sohuhy.R.id.recycler_view)
    UploadImageRecyclerView mRecyclerView;
    /**
     * The trimmed feedback text and contact, captured again on each submit in sendFeedback.
     */
    private String text, contact_way;
    /**
     * Handle returned by the keyboard-visibility registration in setListener. onDestroy calls
     * unregister on it, so setListener must have run before the activity is destroyed.
     */
    Unregistrar mUnregistrar;

    @Override
    public void initView() {
        initNavigation();

    }

    @Override
    public void initData() {
        // The hint becomes clickable from the first '客' character to the end of its text. For
        // example, a 20-character hint with that character at index 12 gets a TextClick span over
        // 12..20. LinkMovementMethod is what lets the TextView pass taps to the span.
        String s = tvFeebackConnect.getText().toString();
        tvFeebackConnect.setMovementMethod(LinkMovementMethod.getInstance());
        int firstindexOf = s.indexOf("客");
        int length = s.length();
        SpannableStringBuilder ssb = new SpannableStringBuilder(s);
        ssb.setSpan(new TextClick(this), firstindexOf, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvFeebackConnect.setText(ssb);
    }

    @Override
    public void setListener() {

        customRelativeLayout.setOnScrollListener(new CustomScrollView.OnScrollListener() {
            @Override
            public void onScroll() {
                rootView.hideKeyboard();
            }
        });

        // Focusing the contact field hides the counter, which only tracks the main feedback text.
        etFeedbackConnect.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tvFeebackCount.setVisibility(View.GONE);
                }
            }
        });

        // While the keyboard is up, the contact hint is hidden and the counter shows only if the
        // contact field lacks focus. When the keyboard goes down, the hint comes back and the
        // counter hides.
        mUnregistrar = KeyboardVisibilityEvent.INSTANCE.registerEventListener(this, new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                if (visible) {
                    // This sets the feedback field's focus listener and replaces it on every
                    // keyboard show. Moving focus back to that field then shows the counter again
                    // after the contact listener hid it.
                    etFeedback.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                tvFeebackCount.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    if (!etFeedbackConnect.hasFocus()) {
                        tvFeebackConnect.setVisibility(View.GONE);
                        tvFeebackCount.setVisibility(View.VISIBLE);
                    } else {
                        tvFeebackConnect.setVisibility(View.GONE);
                        tvFeebackCount.setVisibility(View.GONE);
                    }

                } else {
                    tvFeebackConnect.setVisibility(View.VISIBLE);
                    tvFeebackCount.setVisibility(View.GONE);
                }
            }
        });

        etFeedback.addTextChangedListener(new TextWatcher() {
            // Characters left out of 200, recomputed on every change.
            int num = 200;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before,
                                          int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The submit button gets its default style and the text grows to 15sp only for
                // 1..200 characters. Empty or over-long text drops to 13sp with a gray button.
                // This length is untrimmed, so whitespace-only text gets the default style even
                // though sendFeedback rejects it.
                if (s.length() != 0 && s.length() <= 200) {
                    hyNavigation.getRightNormalButton().applyDefaultStyle();
                    etFeedback.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
                } else {
                    etFeedback.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
                    hyNavigation.getRightNormalButton().applyGrayStyle();
                }
                // The counter shows characters left. 190 typed gives 10, which is not above 10, so
                // it turns Red_1. 189 typed gives 11, shown in Blk_4. 205 typed gives -5.
                num = 200 - s.length();
                if (num > 10) {
                    tvFeebackCount.setTextColor(getResources().getColor(R.color.Blk_4));

                } else {
                    tvFeebackCount.setTextColor(getResources().getColor(R.color.Red_1));
                }

                tvFeebackCount.setText("" + num);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etFeedbackConnect.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before,
                                          int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The contact field follows the same sizing as the main field: 13sp when empty,
                // 15sp otherwise.
                if (s.length() == 0) {
                    etFeedbackConnect.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
                } else {
                    etFeedbackConnect.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setPreviewEnabled(true)
                .setClickListener(new ResultCallback3<FeedbackPhotoAdapter.PositionedPhoto>() {
                    @Override
                    public void onResult(FeedbackPhotoAdapter.PositionedPhoto data) {
                        // A result carrying a photo is added to the grid's media files; a null
                        // result or null photo is ignored.
                        if (data != null && data.getPhoto() != null) {
                            mRecyclerView.addMediaFile(data.getPhoto());
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                }).setAddListener(new ResultCallback3<FeedbackPhotoAdapter.PositionedPhoto>() {
            @Override
            public void onResult(FeedbackPhotoAdapter.PositionedPhoto data) {
                // When a photo is added, the submit style is recomputed with the watcher's 1..200
                // length rule, because adding a photo does not fire the text watcher.
                int length = etFeedback.getText().length();
                if (length == 0 || length > 200) {
                    hyNavigation.getRightNormalButton().applyGrayStyle();
                } else {
                    hyNavigation.getRightNormalButton().applyDefaultStyle();
                }
            }

            @Override
            public void onCancel() {

            }
        }).setupAdapter();

        // Opens the circle screen with fixed arguments; inside the lambda, this is the activity.
        tvEnterCircle.setOnClickListener(view -> ActivityModel.toCircleTogetherActivity(this, "631166553286543488",
                0, 44, "", ""));
    }

    private void initNavigation() {
        hyNavigation.setTitle(getResources().getString(R.string.home_feedback));
        hyNavigation.setDefaultGoBackClickListener(this);
        hyNavigation.setRightNormalButtonText(getResources().getString(R.string.home_feedback_submit));
        hyNavigation.setRightNormalButtonVisibility(View.VISIBLE);
        // The submit button starts gray; the text watcher switches it once valid text is typed.
        hyNavigation.getRightNormalButton().applyGrayStyle();
        hyNavigation.setDefaultGoBackClickListener(this);
        hyNavigation.setRightNormalButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fast repeat tap is dropped, so one tap sends at most one request.
                if (ClickGuard.isFastDoubleClick()) {
                    return;
                }
                sendFeedback();
            }
        });
    }

    private void sendFeedback() {
        // Both inputs are trimmed before the checks, so "  ok  " is sent as "ok" and
        // whitespace-only text counts as empty.
        text = etFeedback.getText().toString().trim();
        contact_way = etFeedbackConnect.getText().toString().trim();
        if (text.length() > 0 && text.length() <= 200) {
            FeedBackRequest request = new FeedBackRequest();
            request.setContact_way(contact_way);
            request.setText(text);
            // Image URLs are set only when the grid's list is non-empty; otherwise the request
            // leaves them unset.
            if (!StringUtil2.isEmpty(mRecyclerView.getImageList())) {
                request.setImage_urls(mRecyclerView.getImageList());
            }
            // The request runs on the executor from HyApp.getExecutors().networkIO(). Results come back on the main
            // thread, where the toasts and finish() touch views.
            NetManager.getHomeApi().submitFeedback(BaseRequest.getBaseHeader(), request.makeSignMap())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.from(HyApp.getExecutors().networkIO()))
                    .unsubscribeOn(Schedulers.from(HyApp.getExecutors().networkIO()))
                    .subscribe(new Observer<BaseResponse<String>>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Any network error shows a retry toast and leaves the screen open
                            // with its input kept.
                            ToastUtil.showRetryToast(mContext);
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onNext(BaseResponse<String> data) {
                            // A null or non-200 response shows the try-again tip and returns,
                            // keeping the screen open. Only a success hides the keyboard, finishes
                            // and reports the click.
                            if (data == null || !data.isStatusOk200()) {
                                ToastUtil.showToastByResId(mContext, R.string.home_feedback_again_tip);
                                return;
                            } else {
                                ToastUtil.showToastByResId(mContext, R.string.home_feedback_thanks_tip);
                            }
                            if (etFeedbackConnect != null && etFeedback != null) {
                                SoftInputUtils.hideSoftInputForEditText(etFeedback, null);
                                SoftInputUtils.hideSoftInputForEditText(etFeedbackConnect, null);
                            }
                            finish();
                            reportSubmitClick();
                        }
                    });

        } else if (StringUtil2.isEmpty(text)) {
            // Reached when the trimmed text is empty. Text over 200 characters gets a different
            // tip below.
            ToastUtil.showToastByResId(mContext, R.string.home_feedback_empty_tip);
        } else if (text.length() > 200) {
            ToastUtil.showToastByResId(mContext, R.string.home_feedback_more_tip);
        }
    }

    private void reportSubmitClick(){
        // Sends click event 247 through the report module after a successful submit.
        ReportManager.getInstance().reportClick(247);
    }


    @Override
    public void finish() {
        // After finishing, the keyboard is hidden again and the exit plays the left-in/right-out
        // animation. overridePendingTransition has to come after finish() to apply to this exit.
        super.finish();
        if (etFeedbackConnect != null & etFeedback != null) {
            SoftInputUtils.hideSoftInputForEditText(etFeedback, null);
            SoftInputUtils.hideSoftInputForEditText(etFeedbackConnect, null);
        }
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);

    }

    @Override
    public void setStatusBarColor(int color) {
        // Ignores the requested color and always passes white to the base class.
        super.setStatusBarColor(R.color.white);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the listener registered in setListener.
        mUnregistrar.unregister();
    }

    /**
     * Click span for the contact hint. It holds the activity only weakly, so the span kept in the
     * TextView's text has no strong reference to it.
     */
    private static class TextClick extends ClickableSpan {
        private WeakReference<Activity> reference;

        public TextClick(Activity activity) {
            reference = new WeakReference<Activity>(activity);
        }

        @Override
        public void onClick(View widget) {
            if (ClickGuard.isFastDoubleClick()) {
                return;
            }
            // Opens a system chooser for composing mail to a fixed address; fast repeat taps are
            // ignored.
            reference.get().startActivity(Intent.createChooser(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:feedback@mail.example")), null));
        }

        //设置文本样式
        @Override
        public void updateDrawState(TextPaint ds) {
            // Only the link color is set. super is not called, so the span does not underline the
            // text.
            ds.setColor(reference.get().getResources().getColor(R.color.Blu_1));
        }
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_home_feedback;
    }

    @Override
    public int getLayoutType() {
        return 1;
    }

    @Override
    public int getReportPageEnumId() {
        return 88;
    }
}
