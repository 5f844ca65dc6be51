/*
 * A half-screen input sheet that adds one ban word to a circle and reports the result to its host
 * list. setupPage reads the circle id from the arguments and gets a fragment-scoped view model,
 * which must exist before initViews observes its add result, or the observe call throws
 * NullPointerException. While the user types, setupEditText hides the error text and turns the
 * send button on or off. onSendClick checks the trimmed text and submits it as a one-item list.
 * The submitting flag links the send and the observer so a second request cannot start before the
 * first result arrives.
 */
package hy.sohu.com.app.circle.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import hy.sohu.com.app.circle.view.circletogether.InputHalfScreenFragment;
import hy.sohu.com.app.circle.viewmodel.CircleBanWordViewModel;

import java.util.ArrayList;
import java.util.List;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.circle.bean.CircleBanWordBean;
import hy.sohu.com.app.circle.bean.CircleBanWordResp;
import unnamed.ToastUtil;
import unnamed.CollectionUtils2;

/**
 * Description: 圈子添加屏蔽词页面
 */
public class CircleAddBanWordFragment extends InputHalfScreenFragment {
    /**
     * Stays null until setupPage runs, and initViews dereferences it, so setupPage has to come
     * first.
     */
    public CircleBanWordViewModel viewModel = null;
    /**
     * Argument key whose value setupPage keeps as circleId and sends with every add request.
     */
    public static String CIRCLE_ID_KEY = "circle_id";
    public String circleId = "";
    /**
     * Reused for each send: cleared and refilled with the single trimmed word, so each request
     * carries exactly one keyword.
     */
    public List<String> keywords = new ArrayList<>();
    /**
     * Set to true just before a request and back to false in the result observer on either
     * outcome. While true, send taps are ignored.
     */
    public boolean submitting = false;

    /**
     * Sets no arguments, so the caller must supply a bundle before the page is set up, because
     * setupPage calls getArguments() without a null check.
     */
    public static CircleAddBanWordFragment newInstance() {
        CircleAddBanWordFragment fragment = new CircleAddBanWordFragment();
        return fragment;
    }

    @Override
    public void initViews() {
        super.initViews();

        // On success with a non-empty keyword list, the first CircleBanWordBean goes to the host
        // activity and the sheet closes. On failure the server message is shown and the sheet
        // stays open for another try.
        viewModel.getAddKeywordsResult().observe(this, new Observer<BaseResponse<CircleBanWordResp>>() {
            @Override
            public void onChanged(BaseResponse<CircleBanWordResp> data) {
                // A successful status with an empty keyword list changes no list and leaves the
                // sheet open.
                if (data.isStatusOk()) {
                    if (getActivity() != null) {
                        if (getActivity() instanceof CircleBanWordListActivity) {
                            if (data.data != null) {
                                CircleBanWordResp listData = data.data;
                                if(listData != null){
                                    if(!CollectionUtils2.isEmpty(listData.getKeywordInfos())){
                                        // Only the first returned bean is used, which matches the
                                        // single keyword that onSendClick sends.
                                        CircleBanWordBean actualResult = listData.getKeywordInfos().get(0);
                                        ((CircleBanWordListActivity) getActivity()).prependKeyword(actualResult);
                                        dismissFragment(CircleAddBanWordFragment.this);
                                    }
                                }
                            }
                            // Shown for any OK status while the host is the ban word list
                            // activity, whether or not a bean was prepended.
                            ToastUtil.show(getActivity(), "屏蔽词添加成功");
                        }
                    }
                } else {
                    // The error and tip helpers all resolve to the same errorText view, so the
                    // failure message here is hidden again by the next keystroke.
                    getErrorView(CircleAddBanWordFragment.this).setVisibility(View.VISIBLE);
                    getErrorText(CircleAddBanWordFragment.this).setText(data.getShowMessage());
                }
                // Reset on both branches so that a failed attempt can be retried with the send
                // button.
                submitting = false;
            }
        });
    }

    public static void dismissFragment(CircleAddBanWordFragment circleAddBanWordFragment) {
        circleAddBanWordFragment.dismiss();
    }

    public static TextView getErrorView(CircleAddBanWordFragment circleAddBanWordFragment) {
        return circleAddBanWordFragment.errorText;
    }

    public static TextView getErrorText(CircleAddBanWordFragment circleAddBanWordFragment) {
        return circleAddBanWordFragment.errorText;
    }

    @Override
    public void setupEditText() {

        // Upper bound on input. onSendClick separately rejects fewer than 2 characters after
        // trimming.
        editText.setInputLimit(20);

        editText.setHint("请输入");
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.setEnabled(true);
        // Focus is requested here so the sheet opens ready for typing.
        editText.requestFocus();

        editText.setOnKePreImeListener((keyCode, event) -> false);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clears a failure message left from the last submit as soon as the text changes.
                getTipView(CircleAddBanWordFragment.this).setVisibility(View.INVISIBLE);
                // Send is enabled only when the raw text is non-empty. For example, "a" gives true
                // and "" gives false. Text of spaces only still enables it, but onSendClick trims
                // it to empty and sends nothing.
                updateClearIcon(CircleAddBanWordFragment.this, s != null && s.toString().length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Only forwards the flag to updateSendButton; no icon is touched here.
     */
    public static void updateClearIcon(CircleAddBanWordFragment circleAddBanWordFragment, boolean b) {
        circleAddBanWordFragment.updateSendButton(b);
    }

    public static TextView getTipView(CircleAddBanWordFragment circleAddBanWordFragment) {
        return circleAddBanWordFragment.errorText;
    }


    @Override
    public void setupPage() {
        super.setupPage();
        // This value is overwritten at the end of setupPage by the circle_id argument. That later
        // read has no default, so a missing key leaves circleId null.
        circleId = getArguments().getString("INTENT_DATA", "");
        titleText.setText("添加屏蔽词");

        tipsText.setVisibility(View.VISIBLE);

        // Scoped to this fragment, so the add result LiveData lives as long as the sheet.
        viewModel = ViewModelProviders.of(this).get(CircleBanWordViewModel.class);

        circleId = getArguments().getString(CIRCLE_ID_KEY);
    }

    @Override
    public void onSendClick(View view) {
        // Trimmed before checking. For example, "  a " becomes "a", length 1, so the
        // minimum-length toast is shown and nothing is sent. Input that trims to empty returns
        // silently with no toast.
        String result = editText.getText().toString().trim();
        if (!TextUtils.isEmpty(result) && result.length() < 2) {
            ToastUtil.show(getActivity(), "屏蔽词最少输入2个字");
            return;
        }
        if (!TextUtils.isEmpty(result)) {
            // Drops repeated taps while a request is pending; the observer clears the flag.
            if (submitting) {
                return;
            } else {
                keywords.clear();
                keywords.add(result);
                submitting = true;
                // Sends the reused one-item list together with the circle id read in setupPage.
                viewModel.addKeywords(keywords, 1, circleId);
            }
        }
    }
}
