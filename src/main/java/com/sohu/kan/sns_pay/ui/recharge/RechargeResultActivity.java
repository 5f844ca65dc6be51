/*
 * Shows the outcome of a wallet recharge. It reads the pay type, result code and amount from the
 * launching Intent, fills the result screen and themes it for day or night mode. onCreate runs
 * initData before initView because initView reads the pay type and amount that initData stores.
 * The confirm button calls goBack. Whenever the activity is destroyed, a PayResultEvent carrying
 * the result code is posted on EventHelper2's default bus, so listeners get the outcome however
 * the screen was left.
 */
package com.sohu.kan.sns_pay.ui.recharge;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.common.view.BaseHeaderBarLeftTitleRightTextView;
import com.sohu.kan.common.view.NormalButton;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.sns_pay.bean.PayResultEvent;
import com.sohu.kan.sns_pay.common.Verification;

/**
 * 充值结果页面
 */
public class RechargeResultActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Keys for the Intent extras. The pay type must be put as an int, and the result code and
     * amount as strings, because initData reads them with getIntExtra and getStringExtra.
     */
    public static final String INTENT_PAY_TYPE = "pay_type";
    public static final String INTENT_RESULT_CODE = "pay_result_code";
    public static final String INTENT_MONEY = "pay_money";
    private View rootView;
    private BaseHeaderBarLeftTitleRightTextView headerView;
    private NormalButton confirm;
    private ImageView imgSuccess;
    private TextView tipsSuccess;
    private TextView payType;
    private TextView payName;
    private TextView payMoney;
    private TextView moneyNumber;
    /**
     * 支付方式
     */
    private int payTypeData;
    /**
     * 金额数
     */
    private String payMoneyData;
    /**
     * 支付结果
     */
    private String payResultCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_result);
        // The order matters: initView formats text from fields set here, and initListener needs
        // the confirm button that initView finds.
        initData();
        initView();
        initListener();
    }

    private void initData() {
        // A missing pay type falls back to 1, which initView shows as the Alipay label.
        payTypeData = getIntent().getIntExtra(INTENT_PAY_TYPE, 1);
        payResultCode = getIntent().getStringExtra(INTENT_RESULT_CODE);
        payMoneyData = getIntent().getStringExtra(INTENT_MONEY);
        // Formatting is skipped when no amount was passed, since there is nothing to format.
        if (payMoneyData != null)
            payMoneyData = Verification.formatMoney(payMoneyData);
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
        // Pay type 1 selects the Alipay label and 2 the WeChat label. Any other value leaves
        // payName with whatever text the layout gives it.
        if (payTypeData == 1)
            payName.setText(getString(R.string.sns_wallet_recharge_choice_alipay));
        if (payTypeData == 2)
            payName.setText(getString(R.string.sns_wallet_recharge_choice_wechat));
        // The currency sign string is put in front of the formatted amount.
        moneyNumber.setText(getString(R.string.sns_wallet_rmb_sign) + payMoneyData);
        // Called only after every view has been found, because each theming call uses one of those
        // fields.
        applyTheme();
        headerView.setTitle(getString(R.string.sns_wallet_recharge_title));
    }

    private void initListener() {
        confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                goBack();
                break;
            default:
                break;
        }
    }

    /**
     * 更改主题
     */
    private void applyTheme() {
        // Each ThemeUtility call takes a day resource and a night resource for the same view.
        ThemeUtility.setColorBackground(rootView, R.color.Blk_11, R.color.Blk_11_night);
        ThemeUtility.setTextViewColor(tipsSuccess, R.color.Blk_4, R.color.Blk_4_night);
        ThemeUtility.setTextViewColor(payType, R.color.Blk_4, R.color.Blk_4_night);
        ThemeUtility.setTextViewColor(payName, R.color.Blk_4, R.color.Blk_4_night);
        ThemeUtility.setTextViewColor(payMoney, R.color.Blk_4, R.color.Blk_4_night);
        ThemeUtility.setTextViewColor(moneyNumber, R.color.Blk_4, R.color.Blk_4_night);
        ThemeUtility.setImageViewSrc(imgSuccess, R.drawable.image_success, R.drawable.image_success_night);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The event is built here rather than on confirm, so the result code reaches listeners
        // even when the user leaves by back or the system ends the activity.
        PayResultEvent event = new PayResultEvent();
        event.resultCode = payResultCode;
        EventHelper2.getDefault().post(event);
    }
}
