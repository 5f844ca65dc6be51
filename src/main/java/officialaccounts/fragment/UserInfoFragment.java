/*
 * Collects the applicant's four personal fields and prefills them from InfoBuilder, then from a
 * rejected application's profile, then from the passport phone. Next stays enabled only while
 * every trimmed field is non-empty. One TextWatcher is shared by all four fields; on each edit it
 * hides the error line and rechecks the button. Next runs checkForm, which reports the first field
 * that fails. Only a form that passes is written back to InfoBuilder with the fixed card type, and
 * the host ApplyActivity is then moved one page on; the host may also call clearFocus,
 * alignScrollView and hasInput.
 */
package officialaccounts.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.common.view.NormalButton;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;

import officialaccounts.activity.ApplyActivity;
import officialaccounts.util.InfoBuilder;

/**
 * Step two of applying for an account: the operator's real name, identity card number, mobile
 * number and mail. Next is enabled once all four are filled in; a value in the wrong form is named
 * under the form and keeps the step. The values go to InfoBuilder for the later steps. A rejected
 * application fills the form with what was sent before.
 */
public class UserInfoFragment extends Fragment {

    /** Identity card type of a mainland resident card, the only one this form takes. */
    private static final String CARD_TYPE_ID_CARD = "1";

    private View mRootView;
    private EditText mEditName;
    private EditText mEditIdentity;
    private EditText mEditMobile;
    private EditText mEditMail;
    private TextView mTvError;
    private NormalButton mBtnNext;
    /**
     * Null when the host is not an ApplyActivity; onNext then still saves the values but stays on
     * this page.
     */
    private ApplyActivity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ApplyActivity) {
            mActivity = (ApplyActivity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_info, container, false);
        mRootView = view.findViewById(R.id.rootView);
        mEditName = (EditText) view.findViewById(R.id.edit_user_name);
        mEditIdentity = (EditText) view.findViewById(R.id.edit_user_identity);
        mEditMobile = (EditText) view.findViewById(R.id.edit_user_mobile);
        mEditMail = (EditText) view.findViewById(R.id.edit_user_mail);
        mTvError = (TextView) view.findViewById(R.id.tv_err_userinfo);
        mBtnNext = (NormalButton) view.findViewById(R.id.btn_submit);
        mBtnNext.setText("下一步");
        mTvError.setVisibility(View.GONE);
        // The form is filled before the watchers are added, so the prefilled text neither hides
        // the error nor runs the watcher; the updateNextStatus call at the end sets the button for
        // the prefilled text instead.
        fillForm();
        initListeners();
        applyTheme();
        updateNextStatus();
        return view;
    }

    /**
     * What was entered before in this application, else what a rejected application sent.
     */
    private void fillForm() {
        // For each field, a value already held by InfoBuilder wins over the rejected profile; for
        // example, an empty stored name with a rejected fullName of A shows A.
        InfoBuilder info = InfoBuilder.getInstance();
        String name = info.getUserRealName();
        String identity = info.getUserIdentity();
        String mobile = info.getUserMobile();
        String mail = info.getUserMail();
        ApiBeans.RejectUserInfo reject = info.getUserInfo();
        // Any link of the reject chain may be null, and a null one leaves the stored values as
        // they are.
        if (reject != null && reject.data != null && reject.data.rejectUserInfo != null
                && reject.data.rejectUserInfo.profilePerson != null) {
            ApiBeans.RejectUserInfo.Person person = reject.data.rejectUserInfo.profilePerson;
            name = TextUtils.isEmpty(name) ? person.fullName : name;
            identity = TextUtils.isEmpty(identity) ? person.idCard : identity;
            mobile = TextUtils.isEmpty(mobile) ? person.mobile : mobile;
            mail = TextUtils.isEmpty(mail) ? person.email : mail;
        }
        // The mobile falls back to the passport phone last, and only when both the stored and the
        // rejected values are empty.
        if (TextUtils.isEmpty(mobile)) {
            mobile = info.getPassportPhone();
        }
        mEditName.setText(name);
        mEditIdentity.setText(identity);
        mEditMobile.setText(mobile);
        mEditMail.setText(mail);
    }

    private void initListeners() {
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit in any of the four fields hides an error that is shown.
                mTvError.setVisibility(View.GONE);
                updateNextStatus();
            }
        };
        mEditName.addTextChangedListener(watcher);
        mEditIdentity.addTextChangedListener(watcher);
        mEditMobile.addTextChangedListener(watcher);
        mEditMail.addTextChangedListener(watcher);
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNext();
            }
        });
    }

    private void applyTheme() {
        ThemeUtility.setColorBackground(mRootView, R.color.white, R.color.Blk_11_night);
        ThemeUtility.setTextViewColor(mTvError, R.color.Red_1, R.color.Red_1_night);
    }

    private void updateNextStatus() {
        // Fields are compared after trimming, so a field of only spaces keeps Next disabled.
        mBtnNext.setEnabled(!TextUtils.isEmpty(text(mEditName)) && !TextUtils.isEmpty(text(mEditIdentity))
                && !TextUtils.isEmpty(text(mEditMobile)) && !TextUtils.isEmpty(text(mEditMail)));
    }

    private void onNext() {
        // Validation runs on click, not while typing; the first failing check is shown and nothing
        // is saved.
        String error = checkForm(text(mEditName), text(mEditIdentity), text(mEditMobile), text(mEditMail));
        if (error != null) {
            mTvError.setText(error);
            mTvError.setVisibility(View.VISIBLE);
            return;
        }
        InfoBuilder info = InfoBuilder.getInstance();
        info.setUserRealName(text(mEditName));
        // The card type is always the resident card value, matching the only number format
        // checkForm accepts.
        info.setCardType(CARD_TYPE_ID_CARD);
        info.setUserIdentity(text(mEditIdentity));
        info.setUserMobile(text(mEditMobile));
        info.setUserMail(text(mEditMail));
        if (mActivity != null) {
            // Advances exactly one page from the activity's current page.
            mActivity.setNextPage(mActivity.getPage() + 1);
        }
    }

    /**
     * @return what is wrong with the form, or null when it may be sent
     */
    static String checkForm(String name, String identity, String mobile, String mail) {
        // Checks run in field order and return at the first failure, so only one message shows at
        // a time.
        if (TextUtils.isEmpty(name)) {
            return "请填写真实姓名";
        }
        // matches needs the whole string to fit: 15 digits, or 17 digits then a digit, X or x. So
        // 18 digits passes, while 16 digits or a null value fails.
        if (identity == null || !identity.matches("\\d{15}|\\d{17}[\\dXx]")) {
            return "身份证号格式不正确";
        }
        // Eleven digits starting with 1; a leading +86 or spaces inside the number fail.
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return "手机号格式不正确";
        }
        if (mail == null || !mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return "邮箱格式不正确";
        }
        return null;
    }

    private static String text(EditText edit) {
        // Trimmed, and an empty string for a null Editable, so callers never get null.
        return edit.getText() == null ? "" : edit.getText().toString().trim();
    }

    public boolean hasInput() {
        // False before onCreateView, while the fields are still null; otherwise true when any
        // trimmed field has text.
        return mEditName != null && (!TextUtils.isEmpty(text(mEditName)) || !TextUtils.isEmpty(text(mEditIdentity))
                || !TextUtils.isEmpty(text(mEditMobile)) || !TextUtils.isEmpty(text(mEditMail)));
    }

    /**
     * A touch outside the field being edited ends its editing.
     */
    public void clearFocus(MotionEvent ev) {
        // Nothing happens without a view, a focused child or an event.
        View focused = getView() == null ? null : getView().findFocus();
        if (focused == null || ev == null) {
            return;
        }
        Rect rect = new Rect();
        focused.getGlobalVisibleRect(rect);
        // The touch's raw coordinates are compared with the field's visible rectangle; a touch
        // inside it keeps the focus.
        if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
            focused.clearFocus();
        }
    }

    /**
     * Brings the field being edited back into view after the page changed.
     */
    public void alignScrollView() {
        View focused = getView() == null ? null : getView().findFocus();
        if (focused != null) {
            // The rectangle is in the field's own coordinates and covers all of it, so the parents
            // are asked to bring the whole field on screen.
            focused.requestRectangleOnScreen(new Rect(0, 0, focused.getWidth(), focused.getHeight()));
        }
    }
}
