/*
 * Shows the user's bound bank cards in a list and lets them start binding a new card. onCreate
 * builds the views, attaches an adapter over the shared list and requests the card list; on
 * success the raw reply is cached, and on failure that cached copy is parsed and shown instead.
 * The footer button checks the wallet password state and either offers to set a password or opens
 * the pay screen to enter it. A successful password check opens the bind screen with the password
 * and the real name from the list reply. A BindCardEvent reloads the list, and onDestroy reports
 * whether any card is listed.
 */
package com.sohu.kan.sns_pay.ui.bindcard;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.NormalButton;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.loading.LoadingBarSns;
import com.sohu.kan.common.view.loading.LoadingViewSns;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshListView;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.controllers.newchat.util.eventhelper.Subscribe;
import com.sohu.kan.sns_pay.bean.BindCardEvent;
import com.sohu.kan.sns_pay.common.PolyMap;
import com.sohu.kan.sns_pay.common.Verification;
import com.sohu.kan.sns_pay.common.WalletBuilder;
import com.sohu.kan.sns_pay.common.WalletCallback;
import com.sohu.kan.sns_pay.http.JsonUtil;
import com.sohu.kan.sns_pay.widget.dialog.CommonDialog;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

import java.util.ArrayList;
import java.util.List;

public class BindCardListActivity extends BaseActivity {

    private static final String TAG = "BindCardListActivity";
    private PullToRefreshListView mTranscationList;
    private RelativeLayout mRootView;
    private ListView lv;
    private View mHeader, lvFooter, faileLoadingView, emptyView;
    private Button faileLoadingViewButton;
    private BankListAdapter adapter;
    /**
     * The adapter holds this same list object, so every refresh clears and refills it in place and
     * then notifies the adapter; onDestroy also reads it to decide the bind status.
     */
    private List<ApiBeans.BindCard.DataBean.BanksBean> mlist = new ArrayList<>();
    private Context context;
    private CommonDialog commonDialog;
    private NormalButton btToBindBank;
    /**
     * Set only from a successful server reply, not from the cached fallback, so it stays null if
     * the list never loaded and is then passed as null to the bind screen.
     */
    private String certname;
    private LoadingBarSns loadingBarSns;
    private LoadingViewSns loadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_bank_list);
        // Registration lets updateList receive BindCardEvent; onDestroy unregisters it.
        EventHelper2.getDefault().register(this);
        context = this;
        // The order matters: initListView creates lv and the footer button, which initData and
        // initListener use, and initView creates loadingView, which the request callbacks dismiss.
        getBundles();
        initView();
        setTitleBar();
        initListView();
        initListener();
        initData();
    }

    private void getBundles() {

    }

    private void initData() {

        // On the first call from onCreate the adapter is always null; the else branch only
        // re-attaches an existing adapter.
        if (adapter == null) {
            adapter = new BankListAdapter(context, mlist);
            lv.setAdapter(adapter);
        } else {
            lv.setAdapter(adapter);
        }
        refreshData();
    }

    private void refreshData() {
        ApiRequest.walletGetBankCardList(new RequestCallBackListener<ApiBeans.BindCard>() {
            @Override
            public void onResponse(ApiBeans.BindCard response, String tip) {
                loadingView.dismissLoadingView();
                if (response != null && (Verification.isSuccess(response)) && (response.data != null)) {
                    // The tip string is stored as the cached list; onErrorResponse later parses it
                    // back into a BindCard, so it must hold the reply's JSON for the fallback to
                    // work.
                    Verification.setBankListValue(tip);
                    certname = response.data.realname;
                    mlist.clear();
                    mlist.addAll(response.data.banks);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                // Fall back to the cached bank list when the request fails
                String bankList = Verification.getBankListValue();
                // A cached value equal to this marker string means nothing is stored, so parsing
                // is skipped and the list keeps whatever it already shows.
                if (!bankList.equals("sns_wallet_bank_list_null")) {
                    ApiBeans.BindCard response = JsonUtil.parseJsonToBean(bankList, ApiBeans.BindCard.class);
                    if (response != null && (Verification.isSuccess(response)) && (response.data != null)) {
                        mlist.clear();
                        mlist.addAll(response.data.banks);
                        adapter.notifyDataSetChanged();
                    }
                }

                // The loading view is dismissed whether or not the fallback found usable data.
                loadingView.dismissLoadingView();
            }
        });
    }

    private void initView() {
        loadingView = (LoadingViewSns) findViewById(R.id.rl_loading_view);
        faileLoadingView = findViewById(R.id.layout_net_error);
        faileLoadingViewButton = (Button) faileLoadingView.findViewById(R.id.layout_net_error_button);
        // The activity is the click listener; onClick handles only the bind button and hands every
        // click to super.onClick first.
        faileLoadingViewButton.setOnClickListener(this);
        ViewUtils.dismiss(faileLoadingView);
        // The loading view stays up until one of the request callbacks dismisses it.
        loadingView.showLoadingViewDelay();
        loadingBarSns = (LoadingBarSns) findViewById(R.id.loading_view);
        emptyView = findViewById(R.id.layout_empty_view);
    }

    private void setTitleBar() {
        getTitleView().setText(R.string.sns_wallet_bank_card);
    }

    private void initListView() {
        mRootView = (RelativeLayout) findViewById(R.id.root_view);
        ThemeUtility.setDrawableBackground(mRootView, R.color.Blk_11, R.color.Blk_11_night);
        mTranscationList = (PullToRefreshListView) findViewById(R.id.bank_list);
        // The refresh header's spinner and text are hidden and pulling is turned off further down,
        // so the list behaves as a plain static list.
        mTranscationList.getHeadLayout().getLoadingView().setVisibility(View.INVISIBLE);
        mTranscationList.getHeadLayout().getHeaderTextView().setVisibility(View.INVISIBLE);
        mTranscationList.setDefaultHeaderPadding();
        mHeader = findViewById(R.id.base_header_bar);
        ThemeUtility.setDrawableBackground(mHeader, R.color.Blk_11, R.color.Blk_11_night);
        mTranscationList.setFooterViewBackGround(R.drawable.Blk_11, R.drawable.Blk_11_night);
        lv = mTranscationList.getRefreshableView();
        lvFooter = View.inflate(this, R.layout.layout_bank_list_footer, null);
        btToBindBank = (NormalButton) lvFooter.findViewById(R.id.bt_to_bind_bank);
        lv.setScrollingCacheEnabled(false);
        // The bind button sits in a footer, so it is always shown after the last card and still
        // appears when the list is empty.
        lv.addFooterView(lvFooter);
        mTranscationList.resetFooter();
        mTranscationList.setPullToRefreshEnabled(false);
        commonDialog = new CommonDialog(mContext);
    }

    private void initListener() {
        btToBindBank.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_to_bind_bank:
                confirmPassWord();
                break;
        }
    }

    private void confirmPassWord() {
        // When the password status flag is already true, the account lookup is skipped and the
        // password screen opens at once.
        if (Verification.getPasswordStatus()) {
            inputPassword();
        } else {
            Verification.getAccountInfo(new RequestCallBackListener<ApiBeans.WalletAccount>() {
                @Override
                public void onResponse(ApiBeans.WalletAccount response, String tip) {
                    if (response != null && response.data != null) {
                        // Only status 100000 goes on to inspect password_init; any other status
                        // shows the server's message as an error toast.
                        switch (response.status) {
                            case 100000:
                                // With no password set, the dialog offers to go set one; the left
                                // button only closes the dialog.
                                if (!response.data.password_init) {
                                    String rightText = getString(R.string.sns_wallet_set_password);
                                    String leftText = getString(R.string.sns_wallet_cancel);
                                    String content = getString(R.string.sns_wallet_tips_set_password);
                                    commonDialog.setBtnClickListener(new CommonDialog.DialogBtnClickListener() {
                                        @Override
                                        public void onLeftBtnClick() {
                                        }

                                        @Override
                                        public void onRightBtnClick() {
                                            ActivityModel.toCheckPhoneActivity(mContext);
                                        }
                                    });
                                    commonDialog.show(leftText, rightText, content);
                                } else {
                                    inputPassword();
                                }
                                break;

                            default:
                                ToastModel.showError(BindCardListActivity.this, response.msg);
                                break;
                        }
                    } else {
                        // A reply whose data is null still shows its message; a null reply shows
                        // nothing.
                        if (response != null) {
                            ToastModel.showError(BindCardListActivity.this, response.msg);
                        }
                    }
                }

                @Override
                public void onErrorResponse(Exception e) {
                    ToastModel.showNetworkError(mContext);
                }
            });
        }
    }

    private void inputPassword() {
        // The request map is handed to WalletBuilder before the pay screen starts, with type 2 and
        // order_type 0 as the values used for this password check.
        PolyMap polyMap = new PolyMap();
        polyMap.put("type", 2);
        polyMap.put("order_type", 0);
        WalletBuilder.setPolyMap(polyMap);
        // The callback is registered before the pay screen is launched, and
        // WalletBuilder.clearCallback removes it in onDestroy.
        WalletBuilder.setWalletCallback(new WalletCallback() {
            @Override
            public void onRedPacketResult(String redPacketId, boolean success) {
            }

            @Override
            public void onCheckPasswordResult(String password, boolean success) {
                // Only a successful check opens the bind screen; a failed check leaves the user on
                // this list.
                if (success) {
                    ActivityModel.toBindCardActivity(BindCardListActivity.this, password, certname);
                }
            }
        });
        ActivityModel.toPayActivity(context);
    }

    @Subscribe
    public void updateList(BindCardEvent event) {
        refreshData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventHelper2.getDefault().unregister(this);
        // The bind status is computed from whatever the list holds at destruction, after event
        // delivery has been stopped.
        notifyBindCardStatus();
        WalletBuilder.clearCallback();
    }

    public void notifyBindCardStatus(){
        // An empty list gives 0 and a list with, say, three cards gives 1; the card count itself
        // is not reported.
        int bindCardStatus = (mlist == null || mlist.size() == 0) ? 0 : 1;
        WalletBuilder walletBuilder = new WalletBuilder();
        // The status is sent with an empty string and 2, the same number used as the type in
        // inputPassword.
        walletBuilder.notifyResult(bindCardStatus,"", 2);
    }
}
