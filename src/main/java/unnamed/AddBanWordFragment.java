/*
 * Shows a comment-input dialog that adds one blocked word to a circle. initView reads the circle
 * id and gets the view model, and initEditText wires the input field. onSendClick checks the word
 * and calls viewModel.addKeywords, and the observer registered in setListener handles the reply.
 * The submitting flag is shared between send and observer, so only one request is in flight at a
 * time. setListener uses viewModel, so it relies on initView having run first.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import hy.sohu.com.app.circle.bean.CircleBanWordResp;
import hy.sohu.com.app.circle.view.CircleBanWordListActivity;
import hy.sohu.com.app.common.net.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class AddBanWordFragment extends CommentInputDialog {
    public BanWordViewModel viewModel = null;
    public String circleId = "";
    public List<String> keywords = new ArrayList<>();

    public static String CIRCLE_ID_KEY = "circle_id";

    public static AddBanWordFragment newInstance() {
        AddBanWordFragment dialog = new AddBanWordFragment();
        return dialog;
    }

    @Override
    public void initView() {
        super.initView();
        // The value read here is replaced by the read under CIRCLE_ID_KEY at the end of this
        // method.
        circleId = getArguments().getString("INTENT_DATA", "");
        titleText.setText("添加屏蔽词");
        tipsText.setVisibility(View.VISIBLE);
        viewModel = FragmentWrappers.wrapFragment(this).a(BanWordViewModel.class);
        circleId = getArguments().getString(AddBanWordFragment.CIRCLE_ID_KEY);
    }

    @Override
    public void initEditText() {
        editText.setInputLimit(20);
        editText.setHint("请输入");
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.setEnabled(true);
        editText.requestFocus();

        // Returning false leaves every pre-IME key event to the normal handling instead of
        // consuming it here.
        editText.setOnKePreImeListener((keycode, event) -> {
            return false;
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing clears any server error shown by the result observer.
                errorText.setVisibility(View.INVISIBLE);
                // Whitespace-only text still enables send here, but onSendClick trims it to empty
                // and then does nothing.
                setSendButtonEnabled(s != null && s.toString().length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public boolean submitting = false;

    @Override
    public void onSendClick(View view) {
        String keyword = editText.getText().toString().trim();
        // The word is trimmed before this check, so "a " becomes "a" with length 1 and shows the
        // toast. Empty input skips both branches silently.
        if (!TextUtils.isEmpty(keyword) && keyword.length() < 2) {
            ToastUtil.showToastText(getActivity(), "屏蔽词最少输入2个字");
            return;
        }
        if (!TextUtils.isEmpty(keyword) && !submitting) {
            // The list is reused for every request and cleared so that only this one word is sent.
            keywords.clear();
            keywords.add(keyword);
            // The flag is set before the call so a second tap before the reply is ignored. The
            // observer clears it.
            submitting = true;
            viewModel.addKeywords(keywords, 1, circleId);
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        viewModel.getAddResult().observe(this, new LiveDataObserver() {
            public void handleResponse(BaseResponse<CircleBanWordResp> baseResponse) {
                if (baseResponse.isStatusOk()) {
                    // The list is updated and the toast shown only when the host is the ban-word
                    // list activity.
                    if (getActivity() != null && getActivity() instanceof CircleBanWordListActivity) {
                        if (baseResponse.data != null && !CollectionUtils2.isEmpty(baseResponse.data.getKeywordInfos())) {
                            ((CircleBanWordListActivity) getActivity()).prependKeyword(baseResponse.data.getKeywordInfos().get(0));
                            // The dialog closes only when the reply carries keyword infos.
                            // Otherwise it stays open, but the success toast still shows.
                            hideWithAnimation();
                        }
                        ToastUtil.showToastText(getActivity(), "屏蔽词添加成功");
                    }
                } else {
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText(baseResponse.getShowMessage());
                }
                // The flag is reset on both success and failure so the user can submit again.
                submitting = false;
            }

            @Override
            public void onChanged(Object o) {
                handleResponse((BaseResponse<CircleBanWordResp>) o);
            }
        });
    }
}
