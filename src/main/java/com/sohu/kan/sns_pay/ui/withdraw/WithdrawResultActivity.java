/*
 * Shows the result screen after a withdrawal. onCreate sets the layout, then initData reads the
 * amount and withdrawal type from the launching intent and formats the amount. initView binds the
 * views, fills them with those values, applies the day/night theme and sets the title.
 * initListener then wires the confirm button, which closes the screen. Whenever the activity is
 * destroyed, it posts a WithdrawSuccessEvent through EventHelper2 so subscribers learn that the
 * result screen has gone away.
 */
package com.sohu.kan.sns_pay.ui.withdraw;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.common.view.BaseHeaderBarLeftTitleRightTextView;
import com.sohu.kan.common.view.NormalButton;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.sns_pay.bean.WithdrawSuccessEvent;
import com.sohu.kan.sns_pay.common.Verification;

public class WithdrawResultActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Amount text taken from the intent, formatted by Verification.formatMoney when it is
     * non-empty.
     */
    private String money;

    /**
     * Withdrawal type text taken from the intent, shown as-is in payName.
     */
    private String bank;

    private BaseHeaderBarLeftTitleRightTextView headerView;
    private View ivGoback;
    private View rootView;
    private NormalButton confirm;
    private ImageView imgSuccess;
    private TextView tipsSuccess;
    private TextView payType;
    private TextView payName;
    private TextView payMoney;
    private TextView moneyNumber;
    private TextView tipsLimit;

    /**
     * Intent extra key for the withdrawn amount, read as a String.
     */
    public static final String INTENT_MONEY = "withdraw_money";

    /**
     * Intent extra key for the withdrawal type label, read as a String.
     */
    public static final String INTENT_WITHDRAW_TYPE = "withdraw_bank";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_result);
        // initData must run before initView, because initView writes money and bank into the
        // views.
        initData();
        initView();
        initListener();
    }

    private void initData() {
        money = getIntent().getStringExtra(INTENT_MONEY);
        bank = getIntent().getStringExtra(INTENT_WITHDRAW_TYPE);
        // A null or empty amount skips formatting and is passed on unchanged.
        if (!TextUtils.isEmpty(money)) {
            money = Verification.formatMoney(money);
        }
    }

    private void initView() {

        rootView = $(R.id.rootView);
        headerView = (BaseHeaderBarLeftTitleRightTextView) $(R.id.headerView);
        confirm = (NormalButton) $(R.id.confirm);
        imgSuccess = (ImageView) $(R.id.imgSuccess);
        tipsSuccess = (TextView) $(R.id.tipsSuccess);
        payType = (TextView) $(R.id.payType);
        payName = (TextView) $(R.id.payName);
        payMoney = (TextView) $(R.id.payMoney);
        moneyNumber = (TextView) $(R.id.moneyNumber);
        tipsLimit = (TextView) $(R.id.tipsLimit);

        moneyNumber.setText(getString(R.string.sns_wallet_rmb_sign) + money);
        payName.setText(bank);

        // applyTheme runs only after every themed view has been bound, since it reads each of
        // those fields.
        applyTheme();
        headerView.setTitle(getString(R.string.sns_wallet_withdraw_title));
    }

    private void initListener() {
        confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The header's left-button id and the confirm button share one path: both end the
            // screen through goBack.
            case R.id.base_header_left:
            case R.id.confirm:
                goBack();
                break;
            default:
                break;
        }
    }

    private void applyTheme(){
        ThemeUtility.setColorBackground(rootView, R.color.Blk_11, R.color.Blk_11_night);
        ThemeUtility.setTextViewColor(tipsSuccess, R.color.Blk_4, R.color.Blk_4_night);
        ThemeUtility.setTextViewColor(payType, R.color.Blk_4, R.color.Blk_4_night);
        ThemeUtility.setTextViewColor(payName, R.color.Blk_4, R.color.Blk_4_night);
        ThemeUtility.setTextViewColor(payMoney, R.color.Blk_4, R.color.Blk_4_night);
        ThemeUtility.setTextViewColor(moneyNumber, R.color.Blk_4, R.color.Blk_4_night);
        ThemeUtility.setTextViewColor(tipsLimit, R.color.Blk_4, R.color.Blk_4_night);
        ThemeUtility.setImageViewSrc(imgSuccess, R.drawable.image_success, R.drawable.image_success_night);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted on every destroy, including when the user leaves with the system back key, not
        // only after confirm.
        EventHelper2.getDefault().post(new WithdrawSuccessEvent());
    }
}
