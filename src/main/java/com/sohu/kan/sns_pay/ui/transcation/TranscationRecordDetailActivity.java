/*
 * Shows the details of one wallet trade, whose id arrives as an intent extra, as rows of left
 * titles and right contents in a RecyclerView. onCreate runs getBundles, initView, initTitle,
 * initData and initEvent in order; initData creates the adapter and starts the async request in
 * refreshData. On success, updateData fills two lists that are matched by index, in one of two
 * layouts: for bo_type below 5, titles come from a comma-separated string resource and values from
 * bean fields in a fixed order; otherwise both come from the server's trade_detail entries. The
 * refresh and red-packet flags, rid, url and new_type are set while parsing, and onClick reads
 * them to pick where the red-packet button leads.
 */
package com.sohu.kan.sns_pay.ui.transcation;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.loading.LoadingViewSns;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.newchat.util.TimeFormatUtil;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_pay.common.Verification;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.kan.sns_requests.request.exception.NoConnException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also handles clicks from its own views and from the adapter's rows, since initEvent registers
 * this activity with both.
 */
public class TranscationRecordDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key that callers must set to the trade id.
     */
    public static final String INTENT_ID = "trade_id";
    private String id;

    private TextView tvTitle;
    private RecyclerView rv;
    private LoadingViewSns loadingView;
    private View faileLoadingView;
    private Button faileLoadingViewButton;
    private TranscationRecordDetailAdapter myAdapter;

    private View rootView;
    /**
     * Left titles and right contents are read by the adapter in pairs; updateData inserts into
     * both lists at the same index to keep them matched.
     */
    private List<String> leftTitle = new ArrayList<>();
    private List<String> rightContent = new ArrayList<>();
    // 根据服务端的字段来判断是否显示退款/红包信息
    private boolean isShowRefundView = false;
    private boolean isShowRedpacketView = false;
    /**
     * Starts as an empty bean so the field is never null before a response arrives; refreshData
     * replaces it, and the bo_type >= 5 builders read this field directly.
     */
    private ApiBeans.TranscationRecordDetail.DataBean.TradeInfosBean tradeInfosBean = new ApiBeans.TranscationRecordDetail.DataBean.TradeInfosBean();
    private static final String RP_SEND = "1"; // 红包已发送
    private static final String NOT_RP_SEND = "0"; // 红包未发送
    private static final String STATUS_SUCESS = "2"; //订单成功
    /**
     * Red-packet id, set only for bo_type 1 and used by onClick for the old-style detail page.
     */
    private String rid;
    /**
     * Red-packet page address, filled only by a type 4 trade_detail entry.
     */
    private String url = "";
    /**
     * Null until updateData takes a branch that sets it: false for bo_type below 5, true when
     * trade_detail is present.
     */
    private Boolean new_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transcation_record_detail);
        getBundles();
        initView();
        initTitle();
        initData();
        initEvent();
    }

    private void getBundles() {
        id = getIntent().getStringExtra(INTENT_ID);
    }

    private void initTitle() {
        tvTitle.setText(R.string.sns_wallet_transcation_record);
    }

    /**
     * Runs after initData, so myAdapter already exists when the listener is attached.
     */
    private void initEvent() {
        myAdapter.setOnItemClick(this);
        faileLoadingViewButton.setOnClickListener(this);
    }

    private void initData() {
        if (myAdapter == null) {
            // The adapter starts with the empty lists and false flags; updateData later passes the
            // real ones through setData.
            myAdapter = new TranscationRecordDetailAdapter(this, leftTitle, rightContent, isShowRefundView, isShowRedpacketView);
            rv.setAdapter(myAdapter);
        } else {
            rv.setAdapter(myAdapter);
        }
        refreshData();
    }

    private void refreshData() {
        ApiRequest.walletGetTradeDetail(id, new RequestCallBackListener<ApiBeans.TranscationRecordDetail>() {
            @Override
            public void onResponse(ApiBeans.TranscationRecordDetail response, String isFromCache) {
                loadingView.dismissLoadingView();
                // For status 96 or 94 the server message is shown as a red toast and the screen
                // closes with no transition; the method still goes on to the success check below.
                if (response != null && (response.status == 96 || response.status == 94)) {
                    ToastModel.showRed(mContext, response.msg);
                    TranscationRecordDetailActivity.this.finish();
                    TranscationRecordDetailActivity.this.overridePendingTransition(0,0);
                }
                if (response != null && Verification.isSuccess(response)) {
                    if (response.data != null && response.data.trade_info != null) {
                        tradeInfosBean = response.data.trade_info;
                        updateData(tradeInfosBean);
                    }
                }
            }

            @Override
            public void onErrorResponse(Exception exception) {
                loadingView.dismissLoadingView();
                // Only a lost connection shows the error layout, and only when nothing has been
                // shown yet, so an earlier loaded detail stays on screen after a failed retry.
                // Other exceptions just hide the loading view.
                if (exception != null && exception instanceof NoConnException) {
                    if (myAdapter != null && myAdapter.getItemCount() == 0) {
                        faileLoadingView.setVisibility(View.VISIBLE);
                    } else {
                        faileLoadingView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * 更新数据
     */
    private void updateData(ApiBeans.TranscationRecordDetail.DataBean.TradeInfosBean tradeInfosBean) {
        // Empties the lists the adapter may still hold; if bo_type is 5 or more and trade_detail
        // is null, they stay empty and the adapter shows no rows.
        leftTitle.clear();
        rightContent.clear();
        // bo_type小于5
        if(tradeInfosBean.bo_type < 5){
            new_type = false;
            leftTitle = getLeftTitleData(tradeInfosBean.bo_type, tradeInfosBean.trade_type);
            rightContent = getRightContentData(tradeInfosBean.bo_type, tradeInfosBean.trade_type);
            if (tradeInfosBean.bo_type == 1) {
                rid = tradeInfosBean.bo_goods_id;
                if (!TextUtils.isEmpty(tradeInfosBean.refund_info)) {
                    isShowRefundView = true;
                } else {
                    isShowRefundView = false;
                }
                // Any value other than "1" or "0" leaves the red-packet flag as it was.
                if (tradeInfosBean.is_rp_send.equals(RP_SEND)) {
                    isShowRedpacketView = true;
                } else if (tradeInfosBean.is_rp_send.equals(NOT_RP_SEND)) {
                    isShowRedpacketView = false;
                }
                // The extra rows go in at index 2, after the icon/title row at 0 and the amount
                // row at 1, and push status, time and ids down. Example: with both a refund and a
                // red packet, refund goes to 2 and the red-packet row to 3. The refund cell joins
                // text and formatted time with "&&".
                if (isShowRefundView && isShowRedpacketView) {
                    leftTitle.add(2, getString(R.string.sns_wallet_trans_refund_record));
                    rightContent.add(2, tradeInfosBean.refund_info + "&&" + TimeFormatUtil.formatTimeStrtoTransationYYMMDDHHMMSS(tradeInfosBean.refund_time));
                    leftTitle.add(3, getString(R.string.sns_wallet_trans_redpacket_detail));
                    rightContent.add(3, getString(R.string.sns_wallet_trans_redpacket_look));
                } else if (isShowRefundView && !isShowRedpacketView) {
                    leftTitle.add(2, getString(R.string.sns_wallet_trans_refund_record));
                    rightContent.add(2, tradeInfosBean.refund_info + "&&" + TimeFormatUtil.formatTimeStrtoTransationYYMMDDHHMMSS(tradeInfosBean.refund_time));
                } else if (!isShowRefundView && isShowRedpacketView) {
                    leftTitle.add(2, getString(R.string.sns_wallet_trans_redpacket_detail));
                    rightContent.add(2, getString(R.string.sns_wallet_trans_redpacket_look));
                }
            }
        } else {
            // Unlike the branch above, this one resets neither flag to false; the builders below
            // only set them to true.
            if(tradeInfosBean.trade_detail != null){
                new_type = true;
                leftTitle = getLeftTitleDataForTypeMoreThanFive();
                rightContent = getRightContentDataForTypeMoreThanFive();
            }
        }
        myAdapter.setData(leftTitle, rightContent, isShowRefundView, isShowRedpacketView);
    }

    /**
     * bo_type>=5时对应的右侧内容
     */
    public List<String> getRightContentDataForTypeMoreThanFive() {
        List<String> rightContentTem = new ArrayList<>();
        for (ApiBeans.TranscationRecordDetail.DataBean.TradeInfosBean.TradeDetailBean bean : tradeInfosBean.trade_detail) {
            if(bean.type == 1){
                rightContentTem.add(bean.key_value.get("title").toString());
                continue;
            }
            if(bean.type == 2){
                rightContentTem.add(bean.key_value.get("money").toString());
                continue;
            }
            if(bean.type == 3){
                isShowRefundView = true;
                String refund_record = bean.key_value.get("refund_record").toString();
                // refund_time may come as a map holding utc_time, which is formatted, or as a
                // plain value, which is used as is; null becomes an empty string.
                Object value = bean.key_value.get("refund_time");
                if(value instanceof Map){
                    String refund_time = ((Map) value).get("utc_time").toString();
                    rightContentTem.add(refund_record + "&&" + TimeFormatUtil.formatTimeStrtoTransationYYMMDDHHMMSS(refund_time));
                } else {
                    rightContentTem.add(refund_record + "&&" + (value != null ? value.toString() : ""));
                }
                continue;
            }
            if(bean.type == 4){
                isShowRedpacketView = true;
                url = bean.key_value.get("url").toString();
                rightContentTem.add(bean.key_value.get("value").toString());
                continue;
            }
            if(bean.type == 5){
                if(bean.key_value_list != null){
                    // Each map in key_value_list adds exactly one value, so the row count matches
                    // the titles added for the same entry.
                    for(HashMap map : bean.key_value_list){
                        Object value = map.get("value");
                        if(value instanceof Map){
                            rightContentTem.add(TimeFormatUtil.formatTimeStrtoTransationYYMMDDHHMMSS(((Map) value).get("utc_time").toString()));
                            continue;
                        }
                        rightContentTem.add(value != null ? value.toString() : "");
                    }
                }
            }
        }
        return rightContentTem;
    }
    /**
     * bo_type>=5时对应的左侧title
     */
    public List<String> getLeftTitleDataForTypeMoreThanFive() {
        List<String> leftTitleTem = new ArrayList<>();
        for (ApiBeans.TranscationRecordDetail.DataBean.TradeInfosBean.TradeDetailBean bean : tradeInfosBean.trade_detail) {
            if(bean.type == 1){
                leftTitleTem.add(bean.key_value.get("icon").toString());
                continue;
            }
            if(bean.type == 5){
                if(bean.key_value_list != null){
                    for(HashMap map : bean.key_value_list){
                        leftTitleTem.add(map.get("title").toString());
                    }
                }
            } else {
                leftTitleTem.add(bean.key_value.get("title").toString());
            }
        }
        return leftTitleTem;
    }
    /**
     * bo_type<5时对应的右侧内容
     */
    public List<String> getRightContentData(int type, int way) {
        List<String> rightTitle = new ArrayList<>();
        rightTitle.add(tradeInfosBean.title);
        rightTitle.add(getString(R.string.sns_wallet_rmb_sign) + " " + tradeInfosBean.cash);
        if (type == 1) {
            rightTitle.add(tradeInfosBean.trade_status_msg);
            rightTitle.add(TimeFormatUtil.formatTimeStrtoTransationYYMMDDHHMMSS(tradeInfosBean.create_time));
            // Outgoing red packets (way 2) add extra_info, matching the pay title resource chosen
            // under the same condition in getLeftTitleData.
            if (way == 2) {
                rightTitle.add(tradeInfosBean.extra_info);
            }
            rightTitle.add(tradeInfosBean.id);
            rightTitle.add(tradeInfosBean.bo_id);
        } else  if(type == 2){
            rightTitle.add(tradeInfosBean.goods_name);
            rightTitle.add(tradeInfosBean.cash);
            rightTitle.add(tradeInfosBean.trade_status_msg);
            rightTitle.add(TimeFormatUtil.formatTimeStrtoTransationYYMMDDHHMMSS(tradeInfosBean.create_time));
            // The completion time row appears only for status "2", the same condition that picks
            // the longer withdraw title resource.
            if (STATUS_SUCESS.equals(tradeInfosBean.trade_status)) {
                rightTitle.add(TimeFormatUtil.formatTimeStrtoTransationYYMMDDHHMMSS(tradeInfosBean.update_time));
            }
            rightTitle.add(tradeInfosBean.extra_info);
            rightTitle.add(tradeInfosBean.id);
        } else  if(type == 3){
            rightTitle.add(tradeInfosBean.goods_name);
            rightTitle.add(tradeInfosBean.trade_status_msg);
            rightTitle.add(TimeFormatUtil.formatTimeStrtoTransationYYMMDDHHMMSS(tradeInfosBean.create_time));
            rightTitle.add(tradeInfosBean.extra_info);
            rightTitle.add(tradeInfosBean.id);
        } else if(type == 4){
            rightTitle.add(tradeInfosBean.trade_status_msg);
            rightTitle.add(TimeFormatUtil.formatTimeStrtoTransationYYMMDDHHMMSS(tradeInfosBean.create_time));
            rightTitle.add(tradeInfosBean.id);
        }
        return rightTitle;
    }

    /**
     * bo_type<5时对应的左侧title
     */
    public List<String> getLeftTitleData(int type, int way) {
        String string = "";
        if (type == 1) {
            if (way == 2) {
                string = getString(R.string.sns_wallet_trans_redpacket_pay_title);
            } else {
                string = getString(R.string.sns_wallet_trans_redpacket_rec_title);
            }
        } else if(type == 2){
            if(STATUS_SUCESS.equals(tradeInfosBean.trade_status)){
                string = getString(R.string.sns_wallet_trans_withdraw_end_title);
            } else {
                string = getString(R.string.sns_wallet_trans_withdraw_title);
            }
        } else if(type == 3){
            string = getString(R.string.sns_wallet_trans_recharge_title);
        } else if(type == 4){
            string = getString(R.string.sns_wallet_trans_refuse_title);
        }
        // For a bo_type outside 1–4, the string stays empty and split returns one empty element,
        // so the result is [icon, ""].
        String[] str = string.split(",");
        List<String> leftTitleTemp = Arrays.asList(str);
        // Copied into an ArrayList because Arrays.asList has a fixed size, and the add at index 0
        // here and the inserts at index 2 in updateData would throw on it.
        List<String> leftTitle = new ArrayList<>(leftTitleTemp);
        // Appending "" turns the icon field into a String.
        leftTitle.add(0, tradeInfosBean.icon + "");
        return leftTitle;
    }

    private void initView() {
        rootView = $(R.id.rootView);
        faileLoadingView = $(R.id.layout_net_error);
        faileLoadingViewButton = (Button) $(R.id.layout_net_error_button);
        tvTitle = (TextView) $(R.id.tv_title);
        loadingView = (LoadingViewSns) $(R.id.rl_loading_view);
        // The loading view is shown before initData starts the request, and both callbacks of
        // refreshData dismiss it.
        loadingView.showLoadingViewDelay();
        rv = (RecyclerView) $(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        applyTheme();
    }

    @Override
    public void onClick(View v) {
        // BaseActivity gets the click first, then this switch handles the ids it knows.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_go_back:
                goBack();
                break;
            case R.id.layout_net_error_button:
                // Retry shows loading again, hides the error layout and requests the same trade
                // id.
                loadingView.showLoadingViewDelay();
                ViewUtils.dismiss(faileLoadingView);
                refreshData();
                break;
            case R.id.tv_trans_redpacket_check:
                // Old-style trades open the red-packet detail page by rid; new-style trades open
                // the url from trade_detail in the in-app browser.
                if (rid != null && !new_type) {
                    ActivityModel.toRedpacketDetailActivityWithoutAnim(this, rid);
                } else if(url != null && new_type){
                    ActivityModel.toHUYOUBrowser(mContext, url, SnsBiPages.Other);
                }
                break;
        }
    }

    private void applyTheme() {
        // Sets the root background to the light or night color from the current theme.
        ThemeUtility.setColorBackground(rootView, R.color.bg_3_light, R.color.bg_3_night);
    }

    @Override
    protected void onDestroy() {
        // Clears the loading view's pending messages before the activity is torn down.
        if (loadingView != null) {
            loadingView.removeAllMessages();
        }
        super.onDestroy();
    }
}
