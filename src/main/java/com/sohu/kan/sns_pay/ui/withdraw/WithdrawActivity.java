/*
 * Runs the screen where the user withdraws wallet balance to a bound bank card. On create it shows
 * an opaque loading overlay and starts three requests: the account balance, whether a withdrawal
 * is currently allowed, and the bound card list. Their callbacks post HANDLER_MSG_SYNC to the
 * handler, which hides the overlay once three messages have arrived. A text watcher on the amount
 * field checks the amount against fixed limits, the balance and canWithdraw, then enables the
 * confirm button and picks the tip text. Confirming, or adding a card, first sends the user
 * through the pay activity's password check via WalletBuilder. A BindCardEvent reloads the card
 * list and selects the newly bound card.
 */
package com.sohu.kan.sns_pay.ui.withdraw;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sohu.kan.R;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.view.BaseHeaderBarLeftTitleRightTextView;
import com.sohu.kan.common.view.NormalButton;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.loading.LoadingBarSns;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.controllers.newchat.util.eventhelper.Subscribe;
import com.sohu.kan.controllers.newchat.util.eventhelper.ThreadMode;
import com.sohu.kan.sns_bi.snsbi.SnsBiWalletAgent;
import com.sohu.kan.sns_pay.bean.BindCardEvent;
import com.sohu.kan.sns_pay.common.PolyMap;
import com.sohu.kan.sns_pay.common.Verification;
import com.sohu.kan.sns_pay.common.WalletBuilder;
import com.sohu.kan.sns_pay.common.WalletCallback;
import com.sohu.kan.sns_pay.ui.BaseInputActivity;
import com.sohu.kan.sns_pay.widget.dialog.CommonDialog;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 提现
 */

public class WithdrawActivity extends BaseInputActivity implements View.OnClickListener {
    /**
     * Message code the request callbacks post to the handler, so it can count finished loads.
     */
    private final static int HANDLER_MSG_SYNC = 1;
    /**
     * Number of sync messages needed before the loading overlay hides: one each from balance,
     * withdraw limit and card list.
     */
    private final static int SYNC_TOTAL_NUMBER = 3;
    /**
     * Balance as a decimal string, from the server or from the cached value. It stays null until
     * the balance arrives, and then every Float parse of it throws. The callers catch that, which
     * keeps the confirm button disabled.
     */
    private String hasRemainder;
    private NormalButton confirm;
    private View rootView, bankCardListPanel, addBankLayout, divider, loadingLayout, dividerBank;
    private View bankCardLayout, withdrawLayout, dividerLayout, bankCardListLayout;
    private ImageView close, addSign, clearInput;
    private ImageView iconAddBankCard;
    private TextView tipsBankCard, addBankCard, tipsAddBankCard, tipsChooseBankCard;
    private TextView tipsMoney, tipsSign, tipsRemainder, withdrawAll, tipsLimit;
    private EditText inputMoney;
    private LoadingBarSns loadingBarSns;
    private BaseHeaderBarLeftTitleRightTextView headerView;
    private ListView bankListView;
    private WithdrawAdapter adapter;
    private List<ApiBeans.BindCard.DataBean.BanksBean> bankList;
    /**
     * Card used for the withdrawal. When it is null, tapping the card text starts binding a card
     * instead of opening the card panel.
     */
    private ApiBeans.BindCard.DataBean.BanksBean chosenCard;
    /**
     * lastSelected is the index in bankList whose selected flag was last set, so the item click
     * can clear it. syncNumber counts the sync messages received and is never reset.
     */
    private int lastSelected = 0, syncNumber = 0;
    private Handler handler;
    private boolean hasPassword;
    private CommonDialog commonDialog;
    private String password, certName;
    /**
     * Set to false once the server reports a next withdrawal time. While false, the watcher never
     * enables submit, whatever amount is typed.
     */
    private boolean canWithdraw = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. initData creates bankList before initView hands it to the adapter.
        // initListener creates the handler before getData starts requests whose callbacks post to
        // it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        initData();
        initView();
        initListener();
        getData();
        // The keyboard is requested here and again 100 ms later by the runnable posted in
        // initView.
        showKeyboard(inputMoney);
    }

    private void initData() {
        bankList = new ArrayList<>();
        //关闭滑动退出
        closeSlide = true;
    }

    private void initView() {
        rootView = $(R.id.rootView);
        headerView = (BaseHeaderBarLeftTitleRightTextView) $(R.id.headerView);
        //银行卡选择
        bankCardLayout = $(R.id.bankCardLayout);
        tipsBankCard = (TextView) $(R.id.tipsBankCard);
        addBankCard = (TextView) $(R.id.addBankCard);
        //提现金额输入区
        withdrawLayout = $(R.id.withdrawLayout);
        tipsMoney = (TextView) $(R.id.tipsMoney);
        tipsSign = (TextView) $(R.id.tipsSign);
        inputMoney = (EditText) $(R.id.inputMoney);
        divider = $(R.id.divider);
        tipsRemainder = (TextView) $(R.id.tipsRemainder);
        withdrawAll = (TextView) $(R.id.withdrawAll);
        confirm = (NormalButton) $(R.id.confirm);
        tipsLimit = (TextView) $(R.id.tipsLimit);
        //Loading
        loadingBarSns = (LoadingBarSns) $(R.id.loadingBarSns);
        loadingLayout = $(R.id.loadingLayout);
        //银行卡列表
        bankCardListLayout = $(R.id.bankCardListLayout);
        close = (ImageView) $(R.id.close);
        tipsChooseBankCard = (TextView) $(R.id.tipsChooseBankCard);
        bankListView = (ListView) $(R.id.bankList);
        dividerBank = $(R.id.dividerBank);
        addSign = (ImageView) $(R.id.addSign);
        tipsAddBankCard = (TextView) $(R.id.tipsAddBankCard);
        iconAddBankCard = (ImageView) $(R.id.iconAddBankCard);
        bankCardListPanel = $(R.id.bankCardListPanel);
        addBankLayout = $(R.id.addBankLayout);
        dividerLayout = $(R.id.dividerLayout);
        clearInput = (ImageView) $(R.id.clearInput);
        //初始化主题
        applyTheme();
        //初始化按钮不可用
        disableSubmit();
        //设置标题
        headerView.setTitle(getString(R.string.sns_wallet_withdraw_title));
        // The adapter holds this same list instance. updateBankCardList clears and refills it in
        // place, so notifyDataSetChanged is enough to show new cards.
        adapter = new WithdrawAdapter(this, bankList);
        bankListView.setAdapter(adapter);
        //隐藏loading
        hideLoadingLayout();
        bankCardListLayout.setVisibility(View.GONE);
        clearInput.setVisibility(View.GONE);
        tipsLimit.setAlpha(0.7f);
        // The hint shows the same 30 and 1000 limits that the watcher below hard-codes, so both
        // must change together.
        inputMoney.setHint(getString(R.string.sns_wallet_withdraw_hint_limit, "30","1000"));
        commonDialog = new CommonDialog(this);
        //键盘弹出
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!WithdrawActivity.this.isFinishing()) {
                    showKeyboard(inputMoney);
                }

            }
        }, 100);
    }

    private void initListener() {
        confirm.setOnClickListener(this);
        close.setOnClickListener(this);
        addBankCard.setOnClickListener(this);
        addBankLayout.setOnClickListener(this);
        withdrawAll.setOnClickListener(this);
        attachClearInput(inputMoney, clearInput);
        //将加载时的布局与下面活动分离
        loadingLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        //选择银行卡列表区域点击，会取消选择。

        bankCardListLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideBankListPanel();
                }
                return true;
            }
        });

        //输入框监听
        inputMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString();

                // Empty input disables submit and restores the normal tip. showNormalTips is
                // wrapped because a null balance makes it throw. Control then falls through to
                // parseFloat(""), which throws into the catch below.
                if (TextUtils.isEmpty(input)) {
                    disableSubmit();
                    try {
                        showNormalTips();
                    } catch (Exception e) {

                    }
                }
                try {
                    float money = Float.parseFloat(input);
                    // Submit is enabled only when 30 <= amount <= 1000, the text does not end in
                    // '.', canWithdraw is true and the amount is within the balance. For example,
                    // "50." parses as 50 but stays disabled. "50" against a balance of "40.00" is
                    // disabled, and the balance error is shown.
                    if (money >= 30 && money <= 1000 && !input.endsWith(".") && canWithdraw&&money <= Float.valueOf(hasRemainder)) {
                        enableSubmit();
                    } else {
                        disableSubmit();
                    }
                    // Tips are checked in this order: below 30, then above 1000, then above
                    // balance. So 1200 with a balance of 500 shows the range message, not the
                    // balance message.
                    if (money < 30) {
                        showErrorTips(getString(R.string.sns_wallet_withdraw_money_less_than_30, "30"));
                    } else if (money > 1000) {
                        showErrorTips(getString(R.string.sns_wallet_withdraw_money_out_of_range, "1000"));
                    } else if (money > Float.valueOf(hasRemainder)) {
                        showErrorTips(getString(R.string.sns_wallet_withdraw_money_out_of_balance));
                    } else {
                        showNormalTips();
                    }
                } catch (Exception e) {
                    disableSubmit();
                }
            }
        });
        bankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ApiBeans.BindCard.DataBean.BanksBean data = bankList.get(position);
                //对所有的点亮状态进行处理
                bankList.get(lastSelected).selected = false;
                bankList.get(position).selected = true;
                adapter.notifyDataSetChanged();
                updateChosenCard(data, position);
                hideBankListPanel();
            }
        });

        // The no-argument Handler binds to the looper of the thread running onCreate, so
        // handleMessage runs on the main thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case HANDLER_MSG_SYNC:
                        // Because the counter is never reset, any three sync messages hide the
                        // overlay. Later messages, for example from a reload after binding, only
                        // push it past 3.
                        syncNumber++;   //三次请求加载完毕，关闭loading
                        if (syncNumber >= SYNC_TOTAL_NUMBER) {
                            hideLoadingLayout();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        //注册事件监听
        EventHelper2.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                confirm();
                break;
            case R.id.close:
                hideBankListPanel();
                break;
            case R.id.addBankCard:
                // With a card already chosen, the card text opens the selection panel. With none,
                // it goes straight to binding in the default style.
                if (chosenCard != null) {
                    showBankListPanel();
                } else {
                    toBindCard(false);
                }
                break;
            case R.id.withdrawAll:
                withdrawAll();
                break;
            case R.id.addBankLayout:
                // The add row inside the panel binds a card in the dark interface style.
                toBindCard(true);
                break;
            default:
                break;
        }
    }

    private void getData() {

        // The overlay shown here is hidden only by the handler after three sync messages.
        showLoadingLayout();

        //获取账户信息
        getAccountInfo();

        //是否可以提现
        getWithdrawTimes();

        //获取银行卡列表
        getBankCardList();

    }

    /**
     * 获取账户信息
     */
    private void getAccountInfo() {
        Verification.getAccountInfo(new RequestCallBackListener<ApiBeans.WalletAccount>() {
            @Override
            public void onResponse(ApiBeans.WalletAccount response, String succInfo) {
                if (response != null && response.data != null) {
                    // On status 100000 it shows and stores the balance, then refreshes the tips.
                    // Any other status only toasts the server message. Both paths count one sync.
                    switch (response.status) {
                        case 100000:
                            try {
                                tipsRemainder.setText(getString(R.string.sns_wallet_withdraw_available_remainder, response.data.balance));
                                hasRemainder = response.data.balance;
                                showNormalTips();
                                // This sits inside the try, so an exception from showNormalTips
                                // skips this sync message.
                                handler.sendEmptyMessage(HANDLER_MSG_SYNC);
                            } catch (Exception e) {

                            }
                            break;
                        default:
                            ToastModel.showError(WithdrawActivity.this, response.msg);
                            handler.sendEmptyMessage(HANDLER_MSG_SYNC);
                            break;
                    }
                } else if (response != null) {
                    ToastModel.showError(WithdrawActivity.this, response.msg);
                    handler.sendEmptyMessage(HANDLER_MSG_SYNC);
                }
            }

            @Override
            public void onErrorResponse(Exception error) {
                try {
                    // On network failure the cached balance is used instead. The sync is posted
                    // outside the try, so it is sent even when the cached value is missing and the
                    // tip update throws.
                    hasRemainder = Verification.getRemainderValue();
                    tipsRemainder.setText(getString(R.string.sns_wallet_withdraw_available_remainder, hasRemainder));
                    showNormalTips();
                } catch (Exception e) {

                }
                handler.sendEmptyMessage(HANDLER_MSG_SYNC);
            }
        });
    }

    /**
     * 获取银行卡列表
     */
    private void getBankCardList(final String lastChooseBankName, final String lastChooseCardNo) {
        ApiRequest.walletGetBankCardList(new RequestCallBackListener<ApiBeans.BindCard>() {

            @Override
            public void onResponse(ApiBeans.BindCard response, String succInfo) {
                if (response != null && response.data != null) {
                    // certName is read before the status is checked, and toBindCard later passes
                    // it to the bind screen.
                    certName = response.data.realname;
                    switch (response.status) {
                        case 100000:
                            // The raw success payload is cached, and the error path below parses
                            // it back as BindCard JSON. updateBankCardList posts the sync for this
                            // branch.
                            Verification.setBankListValue(succInfo);
                            updateBankCardList(response, lastChooseBankName, lastChooseCardNo);

                            break;
                        default:
                            ToastModel.showError(WithdrawActivity.this, response.msg);
                            handler.sendEmptyMessage(HANDLER_MSG_SYNC);
                            break;
                    }
                } else if (response != null) {
                    ToastModel.showError(WithdrawActivity.this, response.msg);
                    handler.sendEmptyMessage(HANDLER_MSG_SYNC);
                }
            }

            @Override
            public void onErrorResponse(Exception error) {
                try {
                    // Rebuilds the list from the cached JSON. Gson returns null for a null string,
                    // so a missing cache throws on the data access, and the catch shows the red
                    // error text, clears chosenCard and counts the sync.
                    String cacheJson = Verification.getBankListValue();
                    Gson gson = new Gson();
                    ApiBeans.BindCard apiResponse = gson.fromJson(cacheJson, ApiBeans.BindCard.class);
                    updateBankCardList(apiResponse, lastChooseBankName, lastChooseCardNo);
                } catch (Exception e) {

                    addBankCard.setText(getString(R.string.sns_wallet_withdraw_error_bank_card));
                    ThemeUtility.setTextViewColorFromeXml(addBankCard, R.color.sel_red_1_light, R.color.sel_red_1_night);
                    chosenCard = null;
                    handler.sendEmptyMessage(HANDLER_MSG_SYNC);
                }

            }
        });
    }

    /**
     * 更新银行卡数据
     */
    private void updateBankCardList(ApiBeans.BindCard apiResponse, String lastChooseBankName, String lastChooseCardNo) {
        // When there are no cards, the card text turns into a red error and chosenCard is cleared,
        // so tapping it goes to binding.
        if (CollectionUtils.isEmpty(apiResponse.data.banks)) {
            addBankCard.setText(getString(R.string.sns_wallet_withdraw_error_bank_card));
            ThemeUtility.setTextViewColorFromeXml(addBankCard, R.color.sel_red_1_light, R.color.sel_red_1_night);
            chosenCard = null;
        } else {
            bankList.clear();
            bankList.addAll(apiResponse.data.banks);
            // A previous name and number, given after binding, selects the matching card.
            // Otherwise the first card, at index 0, is chosen.
            if (!TextUtils.isEmpty(lastChooseBankName) && !TextUtils.isEmpty(lastChooseCardNo)) {
                updateChosenCard(lastChooseBankName, lastChooseCardNo);
            } else {
                ApiBeans.BindCard.DataBean.BanksBean data = apiResponse.data.banks.get(0);
                updateChosenCard(data, 0);
            }
            adapter.notifyDataSetChanged();
        }
        // Posted in both branches, so a successful or cached card load counts once.
        handler.sendEmptyMessage(HANDLER_MSG_SYNC);
    }

    /**
     * 获取银行卡列表
     */
    private void getBankCardList() {
        // The first load has no earlier choice, so the first card returned is selected.
        getBankCardList(null, null);
    }

    /**
     * 获得用户是否可以提现
     */
    private void getWithdrawTimes() {
        ApiRequest.walletGetWithdrawTimes(new RequestCallBackListener<ApiBeans.WalletWithdrawTimes>() {

            @Override
            public void onResponse(ApiBeans.WalletWithdrawTimes response, String succInfo) {
                if (response != null && response.data != null) {
                    switch (response.status) {
                        case 100000:
                            // A non-empty next_timestamp means withdrawals are restricted until
                            // that time. An empty one clears the restriction.
                            if (!TextUtils.isEmpty(response.data.next_timestamp)) {
                                //提现受限
                                canWithdraw = false;
                                disableSubmit();

                                //提现受限规则说明,取出日与时
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                // The timestamp is in seconds and becomes milliseconds by
                                // appending "000" to the string; for example, "123" becomes
                                // 123000. substring(0, 16) then drops the ":ss" seconds from the
                                // formatted date.
                                long milliseconds = Long.parseLong(response.data.next_timestamp + "000");
                                // Opacity rises from the initial 0.7 to full, and red text marks
                                // the limit explanation.
                                tipsLimit.setAlpha(1);
                                tipsLimit.setText(getString(R.string.sns_wallet_withdraw_tips_limit_explanation, simpleDateFormat.format(milliseconds).substring(0, 16)));
                                ThemeUtility.setTextViewColor(tipsLimit, R.color.Red_1, R.color.Red_1_night);
                            } else {
                                canWithdraw = true;
                            }
                            handler.sendEmptyMessage(HANDLER_MSG_SYNC);
                            break;
                        default:
                            ToastModel.showError(WithdrawActivity.this, response.msg);
                            handler.sendEmptyMessage(HANDLER_MSG_SYNC);
                            break;
                    }
                } else if (response != null) {
                    ToastModel.showError(WithdrawActivity.this, response.msg);
                    handler.sendEmptyMessage(HANDLER_MSG_SYNC);
                }
            }

            @Override
            public void onErrorResponse(Exception error) {
                // A network failure leaves canWithdraw at its current value and only counts the
                // sync.
                handler.sendEmptyMessage(HANDLER_MSG_SYNC);
            }
        });
    }

    /**
     * 获得银行卡的展示号码
     */
    public static String getBankCardShownNumber(String originNumber) {
        // Strips every '*' from the masked number, so "****1234" becomes "1234". Null or empty
        // input yields "".
        return TextUtils.isEmpty(originNumber) ? "" : originNumber.replaceAll("\\*", "");
    }

    /**
     * 更新右上角银行卡
     */
    private void updateChosenCard(ApiBeans.BindCard.DataBean.BanksBean bankData, int position) {
        // A null card is ignored. Other cards' flags are not cleared here, so callers that switch
        // cards clear the old one themselves. The card text becomes "Name(digits)" in blue.
        if (bankData != null) {
            lastSelected = position;
            bankData.selected = true;
            chosenCard = bankData;
            addBankCard.setText(bankData.bankName + "(" + getBankCardShownNumber(bankData.bankNumber) + ")");
            ThemeUtility.setTextViewColorFromeXml(addBankCard, R.color.sel_blue_1_light, R.color.sel_blue_1_night);
        }
    }

    /**
     * 更新右上角银行卡
     */
    private void updateChosenCard(String lastChooseBankName, String lastChooseCardNo) {
        try {
            for (int i = 0; i < bankList.size(); i++) {
                ApiBeans.BindCard.DataBean.BanksBean bankData = bankList.get(i);
                // A card matches on bank name and the last four characters of both numbers.
                // Several matches leave the last one chosen. With no match, chosenCard keeps its
                // earlier value and every flag is false. A number shorter than four characters
                // throws, and the catch stops the loop early.
                if (lastChooseBankName.equals(bankData.bankName) && lastChooseCardNo.substring(lastChooseCardNo.length() - 4).equals((bankData.bankNumber.substring(bankData.bankNumber.length() - 4)))) {
                    lastSelected = i;
                    bankList.get(i).selected = true;
                    chosenCard = bankData;
                    addBankCard.setText(bankData.bankName + "(" + getBankCardShownNumber(bankData.bankNumber) + ")");
                    ThemeUtility.setTextViewColorFromeXml(addBankCard, R.color.sel_blue_1_light, R.color.sel_blue_1_night);
                } else {
                    bankList.get(i).selected = false;
                }
            }
        } catch (Exception e) {

        }
    }


    /**
     * 确认提现
     */
    private void confirm() {
        // The typed text is formatted first, and the same formatted string is checked and later
        // sent with the withdrawal.
        final String cash = Verification.formatMoney(inputMoney.getText().toString());

        if (!Verification.checkWithdrawMoney(cash, hasRemainder)) {
            ToastModel.showError(this, getString(R.string.sns_wallet_recharge_money_error));
        } else if (chosenCard == null) {
            String leftText = getString(R.string.sns_wallet_cancel);
            String rightText = getString(R.string.sns_wallet_confirm);
            String content = getString(R.string.sns_wallet_go_to_bindcard);
            // Without a card, the dialog's confirm button opens the card list screen, and cancel
            // does nothing.
            commonDialog.setBtnClickListener(new CommonDialog.DialogBtnClickListener() {
                @Override
                public void onLeftBtnClick() {

                }

                @Override
                public void onRightBtnClick() {
                    ActivityModel.toBindCardListActivity(WithdrawActivity.this);
                }
            });
            commonDialog.show(leftText, rightText, content);
        } else {
            PolyMap map = new PolyMap();
            map.put("type", 2);
            map.put("order_type", 0);
            // The map and callback are handed to WalletBuilder, then the pay activity opens. Only
            // a successful password check triggers the withdrawal.
            WalletBuilder.setPolyMap(map);
            WalletBuilder.setWalletCallback(new WalletCallback() {

                @Override
                public void onRedPacketResult(String money, boolean success) {

                }

                @Override
                public void onCheckPasswordResult(String password, boolean success) {
                    if (success) {
                        // chosenCard is read when the callback fires, not when confirm was tapped.
                        withdraw(cash, password, chosenCard.token, chosenCard.bankName, chosenCard.bankNumber);
                    }
                }
            });
            ActivityModel.toPayActivity(this);
        }
    }

    /**
     * 提现
     */
    private void withdraw(final String money, String password, String tokenId, String bank_name, String card_num) {
        // The overlay is transparent here, so the form stays visible while touches are blocked.
        // Every callback path below hides it again.
        showLoadingLayoutTransparent();
        ApiRequest.walletWithdraw(money, password, tokenId, bank_name, card_num, new RequestCallBackListener<ApiStatus>() {
            @Override
            public void onResponse(ApiStatus response, String succInfo) {
                if (response != null) {
                    switch (response.status) {
                        case 100000:
                            // The card text, bank name plus digits, is passed as the card label on
                            // the result screen, and this screen then finishes. The analytics call
                            // logs 0 for success and 1 for failure.
                            toWithdrawResultActivity(money, addBankCard.getText().toString());
                            SnsBiWalletAgent.look_over_withdraw_cash_confirm_click(WithdrawActivity.this, 0);
                            finish();
                            break;
                        default:
                            ToastModel.showError(WithdrawActivity.this, response.msg);
                            SnsBiWalletAgent.look_over_withdraw_cash_confirm_click(WithdrawActivity.this, 1);
                            break;
                    }
                }
                hideLoadingLayout();

            }

            @Override
            public void onErrorResponse(Exception error) {
                ToastModel.showNetworkError(WithdrawActivity.this);
                SnsBiWalletAgent.look_over_withdraw_cash_confirm_click(WithdrawActivity.this, 1);
                hideLoadingLayout();
            }
        });

    }

    /**
     * 点击全部提现
     */
    private void withdrawAll() {
        try {
            // setText triggers the text watcher, so the full balance is checked like typed input.
            // The cursor then moves to the end. A null balance throws, and the exception is
            // swallowed.
            inputMoney.setText(Verification.formatMoney(hasRemainder));
            inputMoney.setSelection(inputMoney.getText().toString().length());

        } catch (Exception e) {

        }
    }

    private void toWithdrawResultActivity(String money, String bank_card) {
        ActivityModel.toWithdrawResultActivity(this, money, bank_card);
    }

    private void toBindCard(boolean isDark) {
        // Uses the same type and order_type values as confirm, plus interface_style 1 for the dark
        // style. A successful password check opens the bind screen with that password and
        // certName.
        PolyMap map = new PolyMap();
        map.put("type", 2);
        map.put("order_type", 0);
        if (isDark) {
            map.put("interface_style", 1);
        }

        WalletBuilder.setPolyMap(map);
        WalletBuilder.setWalletCallback(new WalletCallback() {

            @Override
            public void onRedPacketResult(String money, boolean success) {
            }

            @Override
            public void onCheckPasswordResult(String password, boolean success) {
                if (success) {
                    ActivityModel.toBindCardActivity(WithdrawActivity.this, password, certName);
                }
            }
        });
        ActivityModel.toPayActivity(this);
        SnsBiWalletAgent.look_over_withdraw_cash_bankcard_click(this);
    }


    private void showBankListPanel() {
        // Does nothing if the panel is already showing. The keyboard is hidden so the panel is not
        // covered.
        if (bankCardListLayout == null || bankCardListLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        hideKeyboard(inputMoney);
        bankCardListLayout.requestFocus();
        Animation animation = AnimationUtils.loadAnimation(SnsApplication.getInstance(), R.anim.anim_slide_in_up);
        animation.setDuration(225);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //设置背景半透明
                bankCardListLayout.setBackgroundColor(Color.parseColor("#88000000"));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        bankCardListLayout.startAnimation(animation);
        // The panel becomes visible as soon as the 225 ms animation starts.
        bankCardListLayout.setVisibility(View.VISIBLE);
    }

    private void hideBankListPanel() {
        // Does nothing if the panel is already gone. It stays VISIBLE until the slide-down
        // finishes.
        if (bankCardListLayout == null || bankCardListLayout.getVisibility() == View.GONE) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(SnsApplication.getInstance(), R.anim.anim_slide_down_to_hide);
        animation.setDuration(225);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The backdrop is cleared at the start of the slide, so only the panel animates
                // away.
                bankCardListLayout.setBackgroundColor(Color.TRANSPARENT);
                bankCardListLayout.clearFocus();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                bankCardListLayout.setVisibility(View.GONE);
                // Once the panel is gone, the keyboard returns to the amount field.
                showKeyboard(inputMoney);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        bankCardListLayout.startAnimation(animation);
    }


    private void enableSubmit() {
        confirm.setEnabled(true);
    }

    private void disableSubmit() {
        confirm.setEnabled(false);
    }

    private void showErrorTips(String tips) {
        // Red text and a red divider replace the balance line, and "withdraw all" is hidden.
        // showNormalTips reverses all three.
        ThemeUtility.setTextViewColor(tipsRemainder, R.color.Red_1, R.color.Red_1_night);
        tipsRemainder.setText(tips);
        withdrawAll.setVisibility(View.GONE);
        ThemeUtility.setColorBackground(divider, R.color.Red_1, R.color.Red_1_night);
    }

    private void showNormalTips() {
        // Throws for a null or non-numeric balance, which is why callers wrap it. A balance below
        // 30, such as "25.00", shows the low-balance text and hides "withdraw all".
        if (Float.parseFloat(hasRemainder) < 30) {
            tipsRemainder.setText(getString(R.string.sns_wallet_withdraw_available_remainder_less, hasRemainder));
            withdrawAll.setVisibility(View.GONE);
        } else {
            tipsRemainder.setText(getString(R.string.sns_wallet_withdraw_available_remainder, hasRemainder));
            withdrawAll.setVisibility(View.VISIBLE);
        }
        ThemeUtility.setTextViewColor(tipsRemainder, R.color.Blk_5, R.color.Blk_5_night);
        ThemeUtility.setColorBackground(divider, R.color.Blk_7, R.color.Blk_7_night);
    }


    private void showLoadingLayout() {
        // An opaque themed background hides the form during the first load. The transparent
        // variant below is used while a withdrawal runs.
        ThemeUtility.setColorBackground(loadingLayout, R.color.Blk_11, R.color.Blk_11_night);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingBarSns.setVisibility(View.VISIBLE);
    }

    /**
     * 透明背景
     */

    private void showLoadingLayoutTransparent() {
        loadingLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        loadingLayout.setVisibility(View.VISIBLE);
        loadingBarSns.setVisibility(View.VISIBLE);
    }


    private void hideLoadingLayout() {
        loadingLayout.setVisibility(View.GONE);
        loadingBarSns.setVisibility(View.GONE);
    }

    private void applyTheme() {
        //根布局
        ThemeUtility.setColorBackground(rootView, R.color.Blk_9, R.color.gray_3_night_bg);
        //银行卡选择
        ThemeUtility.setColorBackground(bankCardLayout, R.color.bg_3_light, R.color.bg_3_night);
        ThemeUtility.setTextViewColor(tipsBankCard, R.color.Blk_4, R.color.Blk_4_night);
        ThemeUtility.setTextViewColorFromeXml(addBankCard, R.color.sel_blue_1_light, R.color.sel_blue_1_night);
        //提现
        ThemeUtility.setColorBackground(withdrawLayout, R.color.Blk_11, R.color.Blk_11_night);
        ThemeUtility.setTextViewColor(tipsMoney, R.color.Blk_4, R.color.Blk_4_night);
        ThemeUtility.setTextViewColor(tipsSign, R.color.Blk_4, R.color.Blk_4_night);
        ThemeUtility.setEditTextTextColor(inputMoney, R.color.Blk_4, R.color.Blk_4_night);
        ThemeUtility.setEditTextHintColor(inputMoney, R.color.Blk_7, R.color.Blk_7_night);
        ThemeUtility.setColorBackground(divider, R.color.Blk_7, R.color.Blk_7_night);
        ThemeUtility.setTextViewColor(tipsRemainder, R.color.Blk_5, R.color.Blk_5_night);
        ThemeUtility.setTextViewColorFromeXml(withdrawAll, R.color.sel_blue_1_light, R.color.sel_blue_1_night);
        ThemeUtility.setTextViewColor(tipsLimit, R.color.Blk_5, R.color.Blk_5_night);
        //银行列表
        ThemeUtility.setColorBackground(bankCardListPanel, R.color.Blk_11, R.color.Blk_11_night);
        ThemeUtility.setColorBackground(dividerLayout, R.color.Blk_11, R.color.Blk_11_night);
        ThemeUtility.setDrawableBackground(addBankLayout, R.drawable.sel_gray_8_light, R.drawable.sel_gray_8_night);
        ThemeUtility.setImageViewSrc(close, R.drawable.cancel_gray_light_src, R.drawable.cancel_gray_night_src);
        ThemeUtility.setImageViewSrc(iconAddBankCard, R.drawable.icon_set_arrow_right_light, R.drawable.icon_set_arrow_right_night);
        ThemeUtility.setTextViewColor(tipsChooseBankCard, R.color.Blk_4, R.color.Blk_4_night);
        ThemeUtility.setTextViewColor(tipsAddBankCard, R.color.Blk_4, R.color.Blk_4_night);
        ThemeUtility.setImageViewSrc(addSign, R.drawable.addcard_sign_light, R.drawable.addcard_sign_night);
        ThemeUtility.setColorBackground(dividerBank, R.color.Blk_7, R.color.Blk_7_night);
        ThemeUtility.setImageViewSrc(clearInput, R.drawable.search_icon_delete_selector, R.drawable.search_icon_delete_selector_night);
    }

    /**
     * 返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the card panel is open, back closes the panel instead of leaving the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && bankCardListLayout != null && bankCardListLayout.getVisibility() == View.VISIBLE) {
            hideBankListPanel();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes queued sync messages and stops event delivery before the activity goes away.
        handler.removeMessages(HANDLER_MSG_SYNC);
        EventHelper2.getDefault().unregister(this);
    }

    /**
     * 添加新银行卡后，更新银行列表并选中新添加的银行卡
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindCardSuccess(BindCardEvent bindCardEvent) {
        // Runs on the main thread and reloads the card list with the new card's name and number,
        // so the matching step selects it. The reload posts another sync message, which the
        // counter ignores once past 3.
        getBankCardList(bindCardEvent.bankName, bindCardEvent.bankNo);
    }

}
