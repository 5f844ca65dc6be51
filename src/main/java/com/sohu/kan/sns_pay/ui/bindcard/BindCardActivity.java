/*
 * Runs the wallet screen where the user binds a bank card by choosing a bank, typing the card
 * number and, when the intent carries no verified name, a name and ID number. onCreate reads the
 * intent extras first, so that isAuth is known before the views and listeners are wired. Every
 * edit and every bank choice goes back through verifyLength, which enables the confirm button. The
 * bank list is fetched on start, cached as raw JSON on success and read back from that cache on
 * error. Confirming sends the bind request, and on success posts a BindCardEvent and finishes.
 */
package com.sohu.kan.sns_pay.ui.bindcard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.view.BaseHeaderBarLeftTitleRightTextView;
import com.sohu.kan.common.view.NormalButton;
import com.sohu.kan.common.view.NumberPickerView;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.popdialog.PopPickerDialog;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.sns_bi.snsbi.SnsBiWalletAgent;
import com.sohu.kan.sns_pay.bean.BindCardEvent;
import com.sohu.kan.sns_pay.common.Verification;
import com.sohu.kan.sns_pay.http.JsonUtil;
import com.sohu.kan.sns_pay.ui.BaseInputActivity;
import com.sohu.kan.sns_pay.widget.dialog.CommonDialog;
import com.sohu.kan.sns_pay.widget.keyboard.VirtualKeyboardView;
import com.sohu.kan.sns_pay.widget.number_separate_view.NumberSeparateEditText;
import com.sohu.kan.sns_pay.widget.number_separate_view.callback.ExpandParameter;
import com.sohu.kan.sns_pay.widget.number_separate_view.callback.NumberTextWatcher;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 绑定银行卡
 */
public class BindCardActivity extends BaseInputActivity implements View.OnTouchListener {
    private static final String TAG = "BindCardActivity";
    /**
     * Key used to read the verified name from the intent; a non-empty value there switches the
     * screen into the verified-name mode.
     */
    public static final String INTENT_CERTNAME = null;
    public static final String INTENT_PASSWORD = "pay_password";
    private String certname;
    private String certno;
    private String bankaccountno;
    private String bank_name;
    private String password;
    /**
     * Shared by both callbacks of the bank-list request and by the picker; it is cleared and
     * refilled as a whole, never merged.
     */
    private List<ApiBeans.SupportBindCard.Card> mBankList = new ArrayList<>();
    /**
     * The last bank chosen in the picker; it is kept across openings of the dialog, so a reopened
     * picker starts at the earlier choice.
     */
    private ApiBeans.SupportBindCard.Card choiceBankBean;
    /**
     * True when a verified name came with the intent; it decides which fields verifyLength checks,
     * what the request sends and what goBack treats as unsaved input.
     */
    private boolean isAuth = false;

    private BaseHeaderBarLeftTitleRightTextView headerView;
    private ScrollView scrollView;
    private TextView tvBindCardBank, tvBindCardBankNumber, tvBindCardChoiceBank, tvBindCardIdcard, tvBindCardName;
    private EditText etBindCardIdcard, etBindCardName;
    private NumberSeparateEditText etBindCardBankNumber;
    private NormalButton btBindCardConfirm;
    private ImageView arrowRight;
    private ImageView tipBottomIv;
    private TextView tipBottom, tipTop;
    private RelativeLayout rlBindCardChoiceBank;
    private RelativeLayout rl_bind_card_idcard;
    private View divider1, divider2, divider3, divider4;
    private VirtualKeyboardView virtualKeyboardView;
    private CommonDialog commonDialog;
    private View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_bind_card);
        // Must run before initEvent, because updateView and verifyLength read isAuth.
        getBundles();
        initView();
        initTitle();
        initListener();
        // initEvent runs after initListener, so the setText in updateView already fires the name
        // watcher; the card number is still empty at that point, so the button stays disabled.
        initData();
        initEvent();
    }

    private void getBundles() {
        Intent intent = getIntent();
        if (intent != null) {
            password = intent.getStringExtra(INTENT_PASSWORD);
            certname = intent.getStringExtra(INTENT_CERTNAME);
        }
        // A null or empty name means unverified; any other value, even a single character, counts
        // as verified.
        if (certname == null || certname.length() == 0) {
            isAuth = false;
        } else {
            isAuth = true;
        }
    }

    private void initEvent() {
        updateButton(false);
        updateView();
    }

    /**
     * In verified mode the name is shown read-only, and the ID row is hidden because no ID number
     * is sent.
     */
    private void updateView() {
        if (isAuth) {
            //已验证姓名
            etBindCardName.setFocusable(false);//不可编辑
            etBindCardName.setText(certname);
            etBindCardName.setEnabled(false);
            rl_bind_card_idcard.setVisibility(View.GONE);
        } else {
            etBindCardName.setEnabled(true);
            etBindCardName.setFocusable(true);
            rl_bind_card_idcard.setVisibility(View.VISIBLE);
        }
    }

    private void updateButton(boolean isOnclick) {
        if (isOnclick) {
            btBindCardConfirm.setEnabled(true);
        } else {
            btBindCardConfirm.setEnabled(false);
        }
    }

    private void initData() {
        getSupportBanksList();
    }

    /**
     * 请求绑定银行卡列表
     */
    private void getSupportBanksList() {
        // On success the raw JSON is stored through Verification so that a later network failure
        // can rebuild the list from it.
        ApiRequest.walletGetSupportBanksList(new RequestCallBackListener<ApiBeans.SupportBindCard>() {
            @Override
            public void onResponse(ApiBeans.SupportBindCard t, String jsonStr) {
                if (t == null || !Verification.isSuccess(t)) {
                    return;
                }
                if (t.data == null) {
                    return;
                }
                // The cache is written only after the status and data checks pass, so a failed
                // reply never replaces a good cached list.
                Verification.setSupportBankListValue(jsonStr);
                mBankList.clear();
                mBankList.addAll(t.data.banks);
            }

            @Override
            public void onErrorResponse(Exception ex) {
                // Fallback path: the cached JSON is parsed with the same checks as a live reply;
                // when the cached value equals the marker string, nothing is parsed and the list
                // keeps its current contents.
                String mValue = Verification.getSupportBankListValue();
                if (mValue.equals("sns_wallet_support_bank_list_null")) {
                    return;
                }
                ApiBeans.SupportBindCard t = JsonUtil.parseJsonToBean(mValue, ApiBeans.SupportBindCard.class);
                if (t == null || !Verification.isSuccess(t)) {
                    return;
                }
                if (t.data == null) {
                    return;
                }
                mBankList.clear();
                mBankList.addAll(t.data.banks);
            }
        });
    }

    private void initListener() {
        btBindCardConfirm.setOnClickListener(this);
        rlBindCardChoiceBank.setOnClickListener(this);
        etBindCardBankNumber.setOnTouchListener(this);
        etBindCardIdcard.setOnTouchListener(this);
        etBindCardName.setOnTouchListener(this);
        // matching returns true only at locations 4, 8, 12 and 16, that is at every fourth
        // position up to 16; the first argument is passed through as given.
        etBindCardBankNumber.setExpand(20, new ExpandParameter() {
            @Override
            public boolean matching(int location) {
                if (location == 4 || location == 8 || location == 12 || location == 16) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        // Any touch on the scroll area hides the custom keyboard; returning false lets the
        // ScrollView still scroll.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (virtualKeyboardView.getVisibility() == View.VISIBLE) {
                    virtualKeyboardView.hide();
                }
                return false;
            }
        });

        // Gaining focus resets the ID divider to its normal colour, and losing focus re-checks the
        // ID and turns the divider red if it is invalid.
        etBindCardIdcard.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ThemeUtility.setColorBackground(divider2,R.color.Blk_7,R.color.Blk_7_night);
                } else {
                    checkIdCardStringLength(etBindCardIdcard.getText().toString().trim());
                }
            }
        });

        // The number given to this watcher is the card digits as the widget reports them, the same
        // value that getNumber returns elsewhere.
        etBindCardBankNumber.addTextChangedListener(new NumberTextWatcher() {
            @Override
            public void onTextChanged(String number) {
                verifyLength(etBindCardIdcard.getText().toString().trim(),etBindCardName.getText().toString().trim(),number,tvBindCardChoiceBank.getText().toString().trim());
            }
        });

        etBindCardIdcard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each watcher passes its own fresh text and reads the other three values from the
                // views, so all three share a single rule.
                verifyLength(s.toString(),etBindCardName.getText().toString().trim(),etBindCardBankNumber.getNumber(),tvBindCardChoiceBank.getText().toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etBindCardName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                verifyLength(etBindCardIdcard.getText().toString().trim(),s.toString(),etBindCardBankNumber.getNumber(),tvBindCardChoiceBank.getText().toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * More than 11 card characters (at least 12) and a name of at least 2 characters are always
     * required. Verified mode also needs a chosen bank; unverified mode instead needs an ID that
     * passes isIDcard. For example, a 16-digit card, the name "AB" and a chosen bank enable the
     * button in verified mode.
     */
    private void verifyLength(String idcard, String name, String cardNumber,String bankName){
        if (isAuth) {

            if (cardNumber.length() > 11&&name.length()>1&&!TextUtils.isEmpty(bankName)) {
                updateButton(true);
            } else {
                updateButton(false);
            }
        } else {
            if (cardNumber.length() > 11&&name.length()>1&&isIDcard(idcard)) {
                updateButton(true);
            } else {
                updateButton(false);
            }
        }
    }
    /**
     * Only recolours the divider under the ID field; it does not change the button state.
     */
    private void checkIdCardStringLength(String idCard){
        if(isIDcard(idCard)){
            ThemeUtility.setColorBackground(divider2,R.color.Blk_7,R.color.Blk_7_night);
        }else{
            ThemeUtility.setColorBackground(divider2,R.color.Red_1,R.color.Red_1_night);
        }

    }

    private void initTitle() {
        headerView.setTitle(getString(R.string.sns_wallet_bind_card));
    }

    private void initView() {
        rootView = $(R.id.rootView);

        headerView = (BaseHeaderBarLeftTitleRightTextView) $(R.id.base_header_bar);
        tvBindCardBank = (TextView) $(R.id.tv_bind_card_bank);
        tvBindCardBankNumber = (TextView) $(R.id.tv_bind_card_bank_number);
        tvBindCardChoiceBank = (TextView) $(R.id.tv_bind_card_choice_bank);
        tvBindCardIdcard = (TextView) $(R.id.tv_bind_card_idcard);
        tvBindCardName = (TextView) $(R.id.tv_bind_card_name);
        etBindCardBankNumber = (NumberSeparateEditText) $(R.id.et_bind_card_bank_number);
        etBindCardIdcard = (EditText) $(R.id.et_bind_card_idcard);
        etBindCardName = (EditText) $(R.id.et_bind_card_name);
        btBindCardConfirm = (NormalButton) $(R.id.bt_bind_card_confirm);
        arrowRight = (ImageView) $(R.id.iv_bind_card_arrow_right);
        tipBottomIv = (ImageView) $(R.id.iv_bind_card_tip_bottom);
        tipBottom = (TextView) $(R.id.tv_bind_card_tip_bottom);
        tipTop = (TextView) $(R.id.tv_bind_card_tip_top);
        rlBindCardChoiceBank = (RelativeLayout) $(R.id.rl_bind_card_choice_bank);
        rl_bind_card_idcard = (RelativeLayout) $(R.id.rl_bind_card_idcard);
        divider1 = $(R.id.divider1);
        divider2 = $(R.id.divider2);
        divider3 = $(R.id.divider3);
        divider4 = $(R.id.divider4);
        virtualKeyboardView = (VirtualKeyboardView) $(R.id.virtualKeyboardView);
        scrollView = (ScrollView) $(R.id.scrollView);

        commonDialog = new CommonDialog(this);

        applyTheme();
    }

    /**
     * 给view应用主题，重绘view
     */
    private void applyTheme() {
        // Each call passes a normal resource and its night counterpart, so ThemeUtility can pick
        // the one for the current theme.
        ThemeUtility.setColorBackground(rootView,R.color.white,R.color.white_night);
        ThemeUtility.setEditTextTextColor(etBindCardBankNumber,R.color.Blk_4,R.color.Blk_4_night);
        ThemeUtility.setEditTextHintColor(etBindCardBankNumber,R.color.bg_3_light,R.color.bg_3_night);
        ThemeUtility.setEditTextTextColor(etBindCardIdcard,R.color.Blk_4,R.color.Blk_4_night);
        ThemeUtility.setEditTextHintColor(etBindCardIdcard,R.color.bg_3_light,R.color.bg_3_night);
        ThemeUtility.setEditTextTextColor(etBindCardName,R.color.Blk_4,R.color.Blk_4_night);
        ThemeUtility.setEditTextHintColor(etBindCardName,R.color.bg_3_light,R.color.bg_3_night);
        ThemeUtility.setTextViewColor(tipTop,R.color.Blk_4,R.color.Blk_4_night);
        ThemeUtility.setTextViewColor(tvBindCardChoiceBank,R.color.Blk_4,R.color.Blk_4_night);
        ThemeUtility.setTextViewColor(tipBottom,R.color.Blk_5,R.color.Blk_5_night);

        ThemeUtility.setColorBackground(divider1,R.color.Blk_7,R.color.Blk_7_night);
        ThemeUtility.setColorBackground(divider2,R.color.Blk_7,R.color.Blk_7_night);
        ThemeUtility.setColorBackground(divider3,R.color.Blk_7,R.color.Blk_7_night);
        ThemeUtility.setColorBackground(divider4,R.color.Blk_7,R.color.Blk_7_night);

        ThemeUtility.setDrawableBackground(arrowRight,R.drawable.icon_set_arrow_right_light,R.drawable.icon_set_arrow_right_night);
        ThemeUtility.setDrawableBackground(tipBottomIv,R.drawable.bind_card_bottom_tip_normal,R.drawable.bind_card_bottom_tip_night);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only ACTION_UP is handled, so a single tap triggers each branch once; returning false
        // keeps the normal EditText handling of focus and cursor.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            switch (view.getId()) {
                case R.id.et_bind_card_name:
                    if (virtualKeyboardView.getVisibility() == View.VISIBLE) {
                        virtualKeyboardView.hide();
                    }
                    // Tapping the name or ID field hides the custom keyboard and calls
                    // showKeyboard with the bank number field.
                    showKeyboard(etBindCardBankNumber);
                    break;
                case R.id.et_bind_card_idcard:
                    if (virtualKeyboardView.getVisibility() == View.VISIBLE) {
                        virtualKeyboardView.hide();

                    }
                    showKeyboard(etBindCardBankNumber);
                    break;
                case R.id.et_bind_card_bank_number:
                    // The bank number field uses the custom keyboard: it is shown and attached
                    // only when hidden, so repeated taps do not re-attach it, and the system
                    // keyboard is then hidden for that field.
                    if (virtualKeyboardView.getVisibility() != View.VISIBLE) {
                        virtualKeyboardView.show();
                        virtualKeyboardView.attachEditText(etBindCardBankNumber);
                    }
                    hideKeyboard(etBindCardBankNumber);

                    break;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_bind_card_choice_bank: {
                // Only one keyboard is dismissed per tap: the custom one if it is showing,
                // otherwise the system input method for the focused view.
                if (virtualKeyboardView.getVisibility() == View.VISIBLE) {
                    virtualKeyboardView.hide();
                } else {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager.isActive()) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                // With no banks loaded yet, the tap only starts a new fetch and returns without a
                // dialog, so the user has to tap again once the list arrives.
                if (mBankList == null || mBankList.size() == 0) {
                    getSupportBanksList();
                    return;
                } else {
                    showBankPickerDialog(mBankList);
                }

            }
            break;
            case R.id.bt_bind_card_confirm: {
                bank_name = tvBindCardChoiceBank.getText().toString().trim();
                bankaccountno = etBindCardBankNumber.getNumber();
                // In verified mode the name and ID are sent as null, so the request carries only
                // the card and bank; the certname read from the intent is overwritten here.
                if (!isAuth) {
                    //未验证过姓名
                    certname = etBindCardName.getText().toString().trim();
                    certno = etBindCardIdcard.getText().toString().trim();
                } else {
                    certname = null;
                    certno = null;
                }
                confirmBindCard();
            }
            break;

        }
    }

    /**
     * 点击提交按钮绑卡
     */
    private void confirmBindCard() {
        ApiRequest.walletBindBankCard(password, certno, certname, bank_name, bankaccountno, new RequestCallBackListener<ApiStatus>() {
            @Override
            public void onResponse(ApiStatus apiStatus, String jsonStr) {
                // Success posts the bank name and card number to listeners, shows a toast, logs BI
                // code 0 and closes the screen. A non-success status shows the server message and
                // logs 1. A null status does nothing.
                if (apiStatus != null && Verification.isSuccess(apiStatus)) {
                    EventHelper2.getDefault().post(new BindCardEvent(bank_name, bankaccountno));
                    ToastModel.showTextToast(mContext, R.string.sns_wallet_bind_card_success);

                    SnsBiWalletAgent.look_over_bindcard_confrim_click(mContext, 0);
                    finish();
                } else if (apiStatus != null) {
                    ToastModel.showError(mContext, apiStatus.msg);
                    SnsBiWalletAgent.look_over_bindcard_confrim_click(mContext, 1);
                }
            }

            @Override
            public void onErrorResponse(Exception ex) {
                // Transport failures show a generic network error and log the same BI failure code
                // 1.
                ToastModel.showNetworkError(mContext);
                SnsBiWalletAgent.look_over_bindcard_confrim_click(mContext, 1);

            }
        });
    }


    private void showBankPickerDialog(final List<ApiBeans.SupportBindCard.Card> mBankList) {
        final PopPickerDialog dialog = new PopPickerDialog(mActivity);
        List<PopPickerDialog.PopPickerModel> pickerModelList = new ArrayList<PopPickerDialog.PopPickerModel>();

        // A single picker column whose data is the bank list; the chosen value is kept in
        // choiceBankBean rather than read when confirming.
        final PopPickerDialog.PopPickerModel pickerModel1 = new PopPickerDialog.PopPickerModel<ApiBeans.SupportBindCard.Card>();
        pickerModel1.setDatas(mBankList);
        pickerModel1.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // Runs only when the wheel moves, so confirming without scrolling keeps the
                // earlier or default choice.
                choiceBankBean = (ApiBeans.SupportBindCard.Card) pickerModel1.getCurPickedData();
            }
        });
        pickerModelList.add(pickerModel1);
        dialog.build(pickerModelList, new PopPickerDialog.OnPopSelectDialogClick() {
            @Override
            public void OnLeftClicked() {
                dialog.dismiss();
            }

            @Override
            public void OnRightClicked() {
                // Puts the chosen bank's display value into the bank text view, then runs the
                // button check again, since choosing a bank is not a text edit any watcher sees.
                tvBindCardChoiceBank.setText(choiceBankBean.getValue());
                verifyLength(etBindCardIdcard.getText().toString().trim(),etBindCardName.getText().toString().trim(),etBindCardBankNumber.getNumber(),tvBindCardChoiceBank.getText().toString().trim());

                dialog.dismiss();
            }
        });
        // On the first opening the default is the picker's first entry, and its key sets the
        // starting position of the wheel.
        if (choiceBankBean == null) {
            choiceBankBean = (ApiBeans.SupportBindCard.Card) pickerModel1.getFirstData();
        }
        pickerModel1.setDefaultPos(choiceBankBean.getKey());
        dialog.show();
    }


    /**
     * Accepts 15 digits, or 18 characters whose first 17 are digits and whose last is a digit, X
     * or x. For example, "12345678901234567X" passes, "1234567890123456" (16 characters) fails,
     * and "12345678901234567Y" fails.
     */
    private static boolean isIDcard(String IDStr) {
        boolean result = false;
        if (IDStr == null || IDStr.trim().isEmpty()) {
            return false;
        }

        if (IDStr.length() == 15 || IDStr.length() == 18) {
            if (IDStr.length() == 18) {
                String strEndofIDStr = IDStr.substring(0, 17);
                if ((IDStr.charAt(17) == 'X' || IDStr.charAt(17) == 'x') && isNumeric(strEndofIDStr)) {
                    result = true;
                } else if (isNumeric(IDStr)) {
                    result = true;
                }
            } else if (IDStr.length() == 15) {
                if (isNumeric(IDStr)) {
                    result = true;
                }
            }
        }
        return result;
    }


    private static boolean isNumeric(String str) {
        // The pattern is compiled on each call; the star means an empty string also matches.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the custom keyboard and only goes on to the exit check when it is
        // already hidden.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //点击返回键
            if (virtualKeyboardView.getVisibility() == View.VISIBLE) {
                virtualKeyboardView.hide();
            } else {
                goBack();
            }
        }
        // Returns true for every key code, so this activity reports every key as handled.
        return true;
    }

    @Override
    public void goBack() {
        // Reads the current inputs into the same fields used for the request, overwriting certname
        // and certno.
        bank_name = tvBindCardChoiceBank.getText().toString().trim();
        bankaccountno = etBindCardBankNumber.getNumber();
        certname = etBindCardName.getText().toString().trim();
        certno = etBindCardIdcard.getText().toString().trim();
        // In verified mode the name field holds the intent value, so only the bank and card number
        // count as user input; otherwise all four values must be empty to leave without asking.
        if (isAuth) {
            //已验证姓名
            if (TextUtils.isEmpty(bank_name) && TextUtils.isEmpty(bankaccountno)) {
                super.goBack();
            } else {
                showQuitDialog();
            }

        } else {
            if (TextUtils.isEmpty(bank_name) && TextUtils.isEmpty(bankaccountno)
                    && TextUtils.isEmpty(certname) && TextUtils.isEmpty(certno)) {
                super.goBack();
            } else {
                showQuitDialog();
            }
        }
    }

    /**
     * Shows the discard prompt with cancel, give up and the detail text passed to CommonDialog in
     * that order.
     */
    private void showQuitDialog() {
        String paybtnstr = this.getString(R.string.sns_wallet_give_up);
        String cancelstr = this.getString(R.string.sns_wallet_cancel);
        String deatilstr = this.getString(R.string.sns_wallet_give_up_bindcard);

        commonDialog.setBtnClickListener(new CommonDialog.DialogBtnClickListener() {
            @Override
            public void onLeftBtnClick() {

            }

            @Override
            public void onRightBtnClick() {
                // Calls the base goBack directly, skipping this class's own input check so the
                // dialog does not appear again.
                BindCardActivity.super.goBack();
            }
        });
        commonDialog.show(cancelstr, paybtnstr, deatilstr);
    }

}
