/*
 * Lets a user fill in and pay for a red packet in a one-to-one or group chat, then returns the
 * packet's details to the caller as the activity result. The conversation passed in the intent
 * picks a SendActionsInterface strategy that builds the mode-specific views and sets the amount
 * limits; group mode also offers tabs that switch between a random-split packet and equal
 * per-packet amounts. Text watchers on the amount and count fields feed changeAmountShow, which
 * keeps the total, per-packet amount and count in step and then calls preSend, while a delayed
 * handler message re-enables the send button. Sending validates those values, creates a server
 * group first for a local-only group conversation, requests a packet id and opens the wallet pay
 * page, whose success callback sets the result and closes the page.
 */
package com.sohu.kan.controllers.newchat.ui.redpacket;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.view.NormalButton;
import com.sohu.kan.common.view.SliderView;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.loading.LoadingViewSns;
import com.sohu.kan.common.view.popdialog.PopItemDialog;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;
import com.sohu.kan.controllers.newchat.bean.netbean.ChatApiBeans;
import com.sohu.kan.controllers.newchat.common.ChatNetConfig;
import com.sohu.kan.controllers.newchat.core.ChatBaseActivity;
import com.sohu.kan.controllers.newchat.core.ChatBaseCallBackListener;
import com.sohu.kan.controllers.newchat.model.ChatGroupMsgDataManager;
import com.sohu.kan.controllers.newchat.util.Arith;
import com.sohu.kan.controllers.newchat.util.DialogUtil;
import com.sohu.kan.sns_bi.snsbi.SnsBiRedPacketAgent;
import com.sohu.kan.sns_pay.common.PolyMap;
import com.sohu.kan.sns_pay.common.WalletBuilder;
import com.sohu.kan.sns_pay.common.WalletCallback;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description 发送红包页面控制类
 */
public class SendRedpacketActivity extends ChatBaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    private static final String TAG = SendRedpacketActivity.class.getSimpleName();

    /** 会话bean */
    public static final String EXTRA_KEY_PAGE_TYPE = "page_type";
    /**
     * Key for the recipient's display name, which one-to-one mode appends to the "send to" label.
     */
    public static final String EXTRA_KEY_UNAME     = "uname";
    /** 红包ID */
    public static final String RESULT_KEY_RPID      = "rpid";
    /** 红包金额 */
    public static final String RESULT_KEY_AMOUNT    = "amount";
    /** 红包个数（如果是群红包） */
    public static final String RESULT_KEY_COUNT     = "count";
    /** 红包内容 */
    public static final String RESULT_KEY_CONTENT   = "content";
    /** 红包类型 */
    public static final String RESULT_KEY_TYPE      = "type";
    /** 支付结果的回执ID */
    public static final String RESULT_KEY_RECEIPT   = "receipt";

    /** 根布局 */
    private View mRootView;
    /**
     * Title bar view, used only to apply the themed background.
     */
    private View mTitleBar;
    /** 发送的红包的总金额 */
    private float  mFloatAmount;
    /** 发送的红包的个数 */
    private int mIntCount;
    /** 发送的红包的单个金额 */
    private float  mFloatAmountEach;
    /** 发送的红包的内容 */
    private String mRpContent;
    /** 发送的红包的类型（"10" 单聊，"11" 群普通，"12" 群拼手气） */
    private String mRedPktType;
    /** 红包接收方ID（用户或群） */
    private String mRpToUserid;
    /** 红包ID */
    private String mRpid;
    /** 发送红包按钮 */
    private NormalButton mBtnSend;
    /** 红包类型选项卡下的滑块 */
    private SliderView mSliderView;
    /** 输入的金额 */
    private EditText mEdAmount;
    /** 输入的个数 */
    private EditText mEdCount;
    /** 输入的红包内容 */
    private EditText mEdContent;
    /** 拼手气标签 */
    private TextView mRandomTag;
    /** 金额总和显示 */
    private TextView mTvAmountShow;
    /** 红包说明 */
    private TextView mRefundTip;
    /** 拼手气红包按钮 */
    private TextView mTvRandomRp;
    /** 普通红包按钮 */
    private TextView mTvNormalRp;
    /** 个数显示标题 */
    private TextView mTvCountTx;
    /** 金额显示标题 */
    private TextView mTvAmount;
    /** 个数显示单位 */
    private TextView mTvCountUnitText;
    /** 金额显示单位 */
    private TextView mTvAmountUnitText;
    /** 金额显示 单位符号 */
    private TextView mTvRmbTag;
    /** 右上角按钮（打开帮助弹窗） */
    private ImageView mRightIv;
    /** 帮助弹窗 */
    private PopItemDialog mHelpDialog;

    /**
     * Handler message that re-evaluates whether the send button is enabled; both watchers post it
     * 100 ms after each edit.
     */
    private static final int MSG_WHAT_REFRESH_BTN_STATE = 1;

    /** 群聊和单聊分别 的操作桥接类 */
    private SendActionsInterface mPageAction;
    /** 红包最小限制 */
    private float mRpLimitMin         = 0.01F;
    /** 红包最大限制 */
    private float mRpLimitMax = 200.0F;
    /** 会话bean */
    private ChatConversationBean mConversationBean;

    /**
     * Loading overlay shown across the group-create and packet-id requests; showLoading and
     * hideLoading both tolerate it being null.
     */
    private LoadingViewSns mLoadingView;

    /**
     * Accepts digits with an optional dot-and-digits part, e.g. "12" or "12.5"; rejects "", ".5",
     * "12." and signs. isNumber drops a trailing dot before matching.
     */
    private static final String ONLY_NUMBER_REGEX = "^\\d+(\\.\\d+)?$";

    @Override
    protected int getContentLayoutResources() {
        return R.layout.activity_send_red_packet;
    }

    @Override
    protected void initUtils() {
        // Picks the mode from the conversation extra. A group conversation starts as a
        // random-split packet ("12") addressed to the group id; anything else starts as a
        // one-to-one packet ("10") addressed to joinIds. This must run before initViews, which
        // ends by calling mPageAction.initViews.
        Intent intent = getIntent();
        if (intent != null) {
            mConversationBean = (ChatConversationBean) intent.getSerializableExtra(EXTRA_KEY_PAGE_TYPE);
            if (mConversationBean != null && mConversationBean.isGroupConversation()) {
                mPageAction = new GroupSendActions();
                mRedPktType = "12";
                mRpToUserid = mConversationBean.groupId;

                SnsBiRedPacketAgent.toSendGroupRp(this);
            } else {
                mPageAction = new SingleSendActions();
                mRedPktType = "10";
                mRpToUserid = mConversationBean.joinIds;

                SnsBiRedPacketAgent.toSendSingleRp(this);
            }
        }

        closeSlide = true;
    }

    @Override
    protected void initViews() {
        // Views shared by both modes are bound here. The tabs, slider and count field are bound
        // only by GroupSendActions.initViews, so they stay null in one-to-one mode.
        mRootView = findSpecificViewById(R.id.root_view);
        mTitleBar = findSpecificViewById(R.id.base_header_bar);

        mTvAmountUnitText =findSpecificViewById(R.id.tv_amount_unit);
        mTvAmount=findSpecificViewById(R.id.tv_amount_tx);
        mTvRmbTag=findSpecificViewById(R.id.tv_amount_rmb);
        mLoadingView = findSpecificViewById(R.id.loading_view);

        TextView title = findSpecificViewById(R.id.tv_title);
        title.setText(getString(R.string.send_red_packet));

        View backView = findViewById(R.id.goBack);
        backView.setOnClickListener(this);
        findViewById(R.id.tv_right).setVisibility(View.GONE);
        mRightIv = findSpecificViewById(R.id.iv_right);
        mRightIv.setOnClickListener(this);
        mRightIv.setVisibility(View.VISIBLE);
        mRefundTip = findSpecificViewById(R.id.tv_refund_tip);

        mBtnSend = findSpecificViewById(R.id.btn_send);
        mBtnSend.setOnClickListener(this);
        // Disabled until the handler message finds valid input.
        mBtnSend.setEnabled(false);
        mEdContent = findSpecificViewById(R.id.edit_red_packet_content);
        mEdContent.setOnFocusChangeListener(this);
        mTvAmountShow = findSpecificViewById(R.id.tv_amount_show);
        setAmountText(getString(R.string.send_amount_hint));
        mEdAmount = findSpecificViewById(R.id.edit_amount);
        mEdAmount.setOnFocusChangeListener(this);
        // Limits input to two decimals and, when there is no dot, to five digits: "12.345" becomes
        // "12.34" and "123456" becomes "12345". Each setText in this watcher re-enters it with the
        // shortened text, so that nested call also updates the amounts.
        mEdAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    String editNumber = s.toString();
                    // 小数最多两位，整数最多五位
                    if (editNumber.length() > 0 && editNumber.contains(".") && editNumber.length() - 1 - editNumber.indexOf(".") > 2) {
                        editNumber = editNumber.substring(0, editNumber.indexOf(".") + 3);
                        mEdAmount.setText(editNumber);
                        mEdAmount.setSelection(editNumber.length());
                    } else if (!editNumber.contains(".") && editNumber.length() > 5) {
                        editNumber = editNumber.substring(0, 5);
                        mEdAmount.setText(editNumber);
                        mEdAmount.setSelection(editNumber.length());
                    }

                    // 如果输入以“.”开头，自动在前面补0
                    if (editNumber.startsWith(".")) {
                        editNumber = "0" + editNumber;
                        mEdAmount.setText(editNumber);
                        mEdAmount.setSelection(2);
                    }

                    // A valid number updates the stored amounts. An empty field resets the display
                    // to the hint. Any other text leaves the stored amounts unchanged.
                    if (isNumber(editNumber)) {
                        changeAmountShow(editNumber);
                    } else {
                        if (s.length() <= 0) {
                            changeAmountShow(getString(R.string.send_amount_hint));
                        }
                    }
                    // The button state is refreshed 100 ms later through the handler, not here.
                    // Several quick edits can queue several messages, and each one simply re-reads
                    // the fields.
                    mHandler.sendEmptyMessageDelayed(MSG_WHAT_REFRESH_BTN_STATE, 100);
                }
            }
        });

        mHelpDialog = DialogUtil.createHelpDialog(this);

        applyTheme();

        // Mode-specific setup runs last because GroupSendActions relies on mTvAmount and the other
        // shared views bound above.
        mPageAction.initViews();
    }

    /**
     * Each call pairs a day resource with its _night counterpart.
     */
    private void applyTheme() {
        ThemeUtility.setTextViewColor(mTvAmount,R.color.Blk_4,R.color.Blk_4_night);
        ThemeUtility.setTextViewColor(mTvRmbTag, R.color.Blk_4, R.color.Blk_4_night);
        ThemeUtility.setTextViewColor(mTvAmountUnitText, R.color.Blk_4, R.color.Blk_4_night);
        ThemeUtility.setImageViewSrc(mRightIv, R.drawable.more_normal, R.drawable.more_normal_night);

        ThemeUtility.setDrawableBackground(mRootView, R.drawable.Blk_9, R.drawable.Blk_9_night);
        ThemeUtility.setDrawableBackground(mTitleBar, R.color.Blk_11, R.color.Blk_11_night);
        ThemeUtility.setTextViewColor(mRefundTip,R.color.Blk_5,R.color.Blk_5_night);
        ThemeUtility.setTextViewColor(mTvAmountShow,R.color.Blk_4,R.color.Blk_4_night);

        ThemeUtility.setEditTextHintColor(mEdAmount, R.color.Blk_7_alpha_30,R.color.Blk_7_night_alpha_30);
        ThemeUtility.setEditTextHintColor(mEdContent,R.color.Blk_5,R.color.Blk_5_night);
        ThemeUtility.setTextViewColor(mEdAmount,R.color.Blk_4,R.color.Blk_4_night);
        ThemeUtility.setTextViewColor(mEdContent,R.color.Blk_4,R.color.Blk_4_night);

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onClick(View v) {
        // Every path except the two early tab returns ends by clearing focus from the three edit
        // fields.
        switch (v.getId()) {
            case R.id.goBack:
                setResult(Activity.RESULT_CANCELED);
                goBack();
                break;
            case R.id.tv_random_rp:
                // Re-selecting the current tab returns at once, which also skips the focus
                // clearing below.
                if (mRedPktType.equals("12")) {
                    return;
                }

                mRedPktType = "12";
                setTabitemSelected(mTvRandomRp);
                setTabitemNormal(mTvNormalRp);
                mSliderView.moveToDestin(mTvRandomRp);
                mTvAmount.setText(getString(R.string.send_amount_all));

                mRandomTag.setVisibility(View.VISIBLE);

                // In random mode the amount field holds the total, so the stored total is written
                // back once a count exists. The setText re-runs the amount watcher, which
                // recomputes the per-packet share.
                if (mIntCount > 0) {
                    mEdAmount.setText(mFloatAmount + "");
                }
                break;
            case R.id.tv_normal_rp:
                if (mRedPktType.equals("11")) {
                    return;
                }

                mRedPktType = "11";
                setTabitemSelected(mTvNormalRp);
                setTabitemNormal(mTvRandomRp);
                mSliderView.moveToDestin(mTvNormalRp);
                mTvAmount.setText(getString(R.string.send_amount_each));
                mRandomTag.setVisibility(View.GONE);

                // In equal mode the field holds the per-packet amount. If the random split left a
                // share below 0.01, which changeAmountShow stores as 0 when it falls under
                // redPktMin, the total is written instead; otherwise the share is written. For
                // example, a total of 1.0 over 4 packets puts "0.25" in the field.
                if (mFloatAmountEach < 0.01F && mIntCount > 0) {
                    mEdAmount.setText(mFloatAmount + "");
                } else {
                    if (mIntCount > 0) {
                        mEdAmount.setText(mFloatAmountEach + "");
                    }
                }
                break;
            case R.id.btn_send:
                // The analytics click is recorded after toSendRp returns, whether or not
                // validation let the send go ahead.
                toSendRp();
                if ("10".equals(mRedPktType)) {
                    SnsBiRedPacketAgent.clickSendSingleRp(this, mRpToUserid, mFloatAmount + "");
                } else {
                    SnsBiRedPacketAgent.clickSendGroupRp(this, mRpToUserid, mFloatAmount + "", mIntCount, mRedPktType);
                }
                break;
            case R.id.iv_right:
                mHelpDialog.show();
                break;
        }

        clearEdittextFocus(mEdAmount, mEdContent, mEdCount);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && v instanceof EditText) {
            // Posted with a 10 ms delay so the cursor move runs after the focus change has been
            // handled; it places the cursor at the trimmed text length.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EditText edit = (EditText) v;
                    edit.setSelection(edit.getText().toString().trim().length());
                }
            }, 10);

        }
    }

    /**
     * Skips null entries, such as mEdCount in one-to-one mode. A null or empty array does nothing.
     */
    private void clearEdittextFocus(EditText... edits) {
        if (edits == null || edits.length <= 0) {
            return;
        }

        for (EditText edit: edits) {
            if (edit != null) {
                edit.clearFocus();
            }
        }
    }

    /**
     * Description 发送红包
     */
    private void toSendRp() {
        // Checks run in this order, and each stops at the first failure with a toast: total above
        // the maximum, total below the minimum, no count for a group packet, more than 100
        // packets. The limits compared are the totals set by preSend, while the toasts show the
        // per-packet config values.
        if (mFloatAmount > mRpLimitMax) {
            // toast warning
            ToastModel.showError(this, String.format(getString(R.string.send_limit_tips_max),
                    ChatNetConfig.getInstance().redPktSingleMax + ""));
            return;
        }

        if (mFloatAmount < mRpLimitMin) {
            // toast warning
            ToastModel.showError(this, String.format(getString(R.string.send_limit_tips_min),
                    ChatNetConfig.getInstance().redPktMin + ""));
            return;
        }

        if (!"10".equals(mRedPktType) && mIntCount <= 0) {
            // toast warning
            ToastModel.showError(this, getString(R.string.send_limit_tips_count));
            return;
        }

        if (mIntCount > 100) {
            ToastModel.showError(this,
                                 String.format(getString(R.string.send_limit_tips_count_max), "100"));
            return;
        }

        // Newlines are stripped from the greeting, and an empty result falls back to the default
        // string resource.
        mRpContent = mEdContent.getText().toString().replaceAll("\n", "");
        if (TextUtils.isEmpty(mRpContent)) {
            mRpContent = getString(R.string.send_content_default);
        }

        showLoading();
        // Only a group conversation that exists just locally needs the server group first; every
        // other case requests the packet id directly.
        if (mConversationBean.isGroupConversation() && mConversationBean.isNativeConversation()) {
            // 本地群会话需先在服务端创建群，再申请红包ID
            String userId   = Global.getUserId();
            // Builds the member list without the current user, so members A, me and B give "A,B".
            // The trailing comma is removed only when at least one id was added.
            String[] userIds = new String[mConversationBean.getGroupUsersCount()];
            StringBuilder sb       = new StringBuilder();
            for (String id : mConversationBean.groupUserIds.toArray(userIds)) {
                if (!id.equals(userId)) {
                    sb.append(id).append(",");
                }
            }

            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }

            ChatGroupMsgDataManager.getInstance(this)
                    .createNetConversationByGroup(userId, mConversationBean.groupId,
                            mConversationBean.groupName,
                            new ChatBaseCallBackListener<ChatApiBeans.ChatGroupCreateResult>() {
                                @Override
                                public void onResponse(ChatApiBeans.ChatGroupCreateResult response) {
                                    if (mIsFinished) {
                                        return;
                                    }
                                    if (response.isOkForOtherTeamCode()) {
                                        // The server's group id replaces the local one in the
                                        // conversation and as the packet recipient, so the chained
                                        // packet-id request targets the new group. The loading
                                        // view stays up through that chained request.
                                        mConversationBean.groupId = response.data.group_id;
                                        mRpToUserid = response.data.group_id;
                                        requestGetRpid();
                                    } else {
                                        hideLoading();
                                        ToastModel.showError(SendRedpacketActivity.this,
                                                response.msg);
                                    }
                                }

                                @Override
                                public void onErrorResponse(Exception e) {
                                    hideLoading();
                                    ToastModel.showNetworkError(SendRedpacketActivity.this);
                                }
                            }, 1, 0, sb.toString());

        } else {
            requestGetRpid();
        }
    }

    private void requestGetRpid() {

        // Equal packets ("11") send the per-packet amount, and single and random packets send the
        // total. So 5 packets of 0.20 send "0.2" in equal mode and "1.0" in random mode.
        float repLimitAmount = mFloatAmount;
        if ("11".equals(mRedPktType)) {
            repLimitAmount = mFloatAmountEach;
        }

        // After the listener the arguments are type, amount, content, count and recipient. In
        // one-to-one mode changeAmountShow has set the count to 1.
        ApiRequest.getRedPacketId(new RequestCallBackListener<ApiBeans.RedPacketIdBean>() {
            @Override
            public void onResponse(ApiBeans.RedPacketIdBean response, String str) {
                if (mIsFinished) {
                    return;
                }
                if (response.isOkForOtherTeamCode()) {
                    mRpid = response.data.rpid;
                    showPayActivity();
                } else {
                    ToastModel.showError(SendRedpacketActivity.this, response.msg);
                }
                // Loading is hidden for both OK and non-OK replies, after showPayActivity has
                // opened the pay page.
                hideLoading();
            }

            @Override
            public void onErrorResponse(Exception e) {
                LogUtils.w(TAG, "getRpid onErrorResponse");
                hideLoading();
                ToastModel.showNetworkError(SendRedpacketActivity.this);
            }
        },
                mRedPktType,
                repLimitAmount + "",
                mRpContent,
                mIntCount + "",
                mRpToUserid);
    }

    private void showPayActivity() {
        if (mIsFinished) {
            return;
        }
        // The wallet always gets the total as "cash", even for equal packets, unlike the amount
        // sent to getRedPacketId. The map and callback are set on WalletBuilder before the pay
        // page is opened.
        PolyMap map=new PolyMap();
        map.put("cash",mFloatAmount+"");
        map.put("type", 1);
        map.put("order_type", 1);
        map.put("pay_name", getString(R.string.red_packet_pay_name));
        map.put("rp_id", mRpid);
        map.put("rp_num", Integer.parseInt(mIntCount + ""));
        map.put("nickname", Global.getUserDetail().userName);
        WalletBuilder.setPolyMap(map);
        WalletBuilder.setWalletCallback(new WalletCallback() {
            @Override
            public void onCheckPasswordResult(String password, boolean success) {

            }

            @Override
            public void onRedPacketResult(String receiptId, boolean result) {
                // Only a successful payment sets the result and closes the page. A failed one
                // leaves the user on this page with the form intact.
                if (result) {
                    setSendResult(receiptId);
                }
            }
        });
        ActivityModel.toPayActivity(this);
    }

    private void setSendResult(String receiptId) {
        // All values go back as strings, for example amount "1.0" and count "5", under the
        // RESULT_KEY_ constants.
        Intent intent = new Intent();
        intent.putExtra(RESULT_KEY_RPID, mRpid);
        intent.putExtra(RESULT_KEY_AMOUNT, mFloatAmount + "");
        intent.putExtra(RESULT_KEY_COUNT, mIntCount + "");
        intent.putExtra(RESULT_KEY_CONTENT, mRpContent);
        intent.putExtra(RESULT_KEY_TYPE, mRedPktType);
        intent.putExtra(RESULT_KEY_RECEIPT, receiptId);
        setResult(Activity.RESULT_OK, intent);
        goBack();
    }

    /**
     * Description 顶部红包类型选项卡 选中项设置
     * @param tab 选中的tab
     */
    private void setTabitemSelected(TextView tab) {
        ThemeUtility.setTextViewColor(tab,R.color.Blk_1,R.color.Blk_1_night);
    }


    /**
     * Description 顶部红包类型选项卡 非选中项设置
     * @param tab 非选中的tab
     */
    private void setTabitemNormal(TextView tab) {
        ThemeUtility.setTextViewColor(tab,R.color.Blk_5,R.color.Blk_5_night);
    }

    /**
     * Description 修改金额
     * @param amountText 金额字符串
     */
    private void changeAmountShow(String amountText) {

        // What amountText means depends on the mode: it is the total for single and random packets
        // and the per-packet amount for equal packets. Each branch updates the total (through
        // setAmountText), the share and the count, then preSend rescales the limits from the new
        // count.
        String f = amountText;
        // 末尾带小数点的时候，去掉
        if (amountText.length() > 1 && amountText.endsWith(".")) {
            f = amountText.substring(0, amountText.length() - 1);
        }

        if ("10".equals(mRedPktType)) {
            setAmountText(f);
            mFloatAmountEach = mFloatAmount;
            mIntCount = 1;
        } else if ("11".equals(mRedPktType)) {
            // Equal packets: total = share × count through Arith.mulFloat, e.g. 0.50 × 4 = 2.0.
            // With no count entered, the count becomes 0 and the display shows the hint.
            mFloatAmountEach = Float.valueOf(f);
            String rpCount = mEdCount.getText().toString().trim();
            if (!TextUtils.isEmpty(rpCount)) {
                mIntCount = Integer.parseInt(rpCount);
                setAmountText(String.valueOf(Arith.mulFloat(mFloatAmountEach,
                        mIntCount)));
            } else {
                mIntCount = 0;
                setAmountText(getString(R.string.send_amount_hint));
            }
        } else if ("12".equals(mRedPktType)) {
            setAmountText(f);
            String rpCount = mEdCount.getText().toString().trim();
            if (!TextUtils.isEmpty(rpCount)) {
                mIntCount = Integer.parseInt(rpCount);
                if (mIntCount > 0) {
                    // Random packets: share = total / count, e.g. 1.00 / 4 = 0.25. A share under
                    // redPktMin is stored as 0, which the equal tab treats as a cue to show the
                    // total. A count of 0 leaves the previous share in place.
                    mFloatAmountEach = Arith.divFloat(mFloatAmount, mIntCount);
                    if (mFloatAmountEach < ChatNetConfig.getInstance().redPktMin) {
                        mFloatAmountEach = 0;
                    } else {
                        mFloatAmountEach = Float.valueOf(Arith.getTwoValidDigitsString(mFloatAmountEach));
                    }
                }
            } else {
                mIntCount = 0;
                mFloatAmountEach = 0;
            }

        } else {
            // An unknown type is only logged, and preSend still runs.
            LogUtils.w(TAG, "changeAmountShow error type = " + mRedPktType);
        }

        mPageAction.preSend();
    }

    /**
     * Description 显示红包金额数据状态信息 (红包金额的合计)
     *
     * @param str 输入的字符串
     */
    private void setAmountText(String str) {
        // This is the only place mFloatAmount is assigned, so the displayed sum and the stored
        // total come from the same formatted string.
        String formatedStr = Arith.getTwoValidDigitsString(str);
        mFloatAmount = Float.valueOf(formatedStr);
        mTvAmountShow.setText(formatedStr);
    }

    /**
     * Description(是否是数字)
     *
     * @param numberStr 要检查的数字
     * @return true 是, false 否
     */
    private boolean isNumber(String numberStr) {
        boolean isNumber = false;

        // The trailing dot is dropped first, so an unfinished "12." counts as a number. A lone "."
        // is kept and fails the pattern.
        String f = numberStr;
        // 末尾带小数点的时候，去掉
        if (numberStr.length() > 1 && numberStr.endsWith(".")) {
            f = numberStr.substring(0, numberStr.length() - 1);
        }

        Pattern pattern = Pattern.compile(ONLY_NUMBER_REGEX);
        Matcher matcher = pattern.matcher(f);
        if (matcher.find()) {
            isNumber = true;
        }

        return isNumber;
    }

    /**
     * Description(是否可以发送)
     *
     * @return true 可以发送
     */
    private boolean canSendButtonClick() {
        // Only checks that the fields parse as numbers; the limits are enforced in toSendRp. A
        // count of "0" still enables the button and is then rejected there.
        String str = mEdAmount.getText().toString().trim();
        boolean isAmountEnable = isNumber(str);
        if (!"10".equals(mRedPktType)) {
            String rpCount = mEdCount.getText().toString().trim();
            boolean isCountEnable = isNumber(rpCount);
            isAmountEnable = isAmountEnable && isCountEnable;
        }

        return isAmountEnable;
    }

    private void showLoading() {
        if (null != mLoadingView) {
            mLoadingView.showLoadingViewDelay();
        }
    }

    private void hideLoading() {
        if (null != mLoadingView) {
            mLoadingView.dismissLoadingView();
        }
    }

    /**
     * Set in onPause when the page is finishing, and in onDestroy; cleared in onResume. Network
     * callbacks that arrive after that return early, which also skips their hideLoading call. A
     * page only paused, as when the user briefly switches away, still handles them.
     */
    private boolean mIsFinished;

    @Override
    public void onResume() {
        super.onResume();
        mIsFinished = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsFinished = isFinishing();
    }

    @Override
    public void onDestroy() {
        // Pending refresh messages are dropped before the handler reference is released.
        if (mHandler != null) {
            mHandler.removeMessages(MSG_WHAT_REFRESH_BTN_STATE);
            mHandler = null;
        }
        mIsFinished = true;
        super.onDestroy();
    }

    /**
     * Created without an explicit looper, so it uses the looper of the thread that builds the
     * activity. handleMessage touches mBtnSend from there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT_REFRESH_BTN_STATE:
                    mBtnSend.setEnabled(canSendButtonClick());
                    break;
            }
        }
    };

    /**
     * Group mode shows the type tabs with random selected, matching the "12" set in initUtils. It
     * adds the count field and its watcher, and its preSend scales the limits by the packet count.
     */
    private class GroupSendActions implements SendActionsInterface {
        @Override
        public void initViews() {
            findViewById(R.id.tv_send_to_name).setVisibility(View.GONE);
            findViewById(R.id.ll_tab).setVisibility(View.VISIBLE);
            mSliderView = findSpecificViewById(R.id.slider_view);
            mRandomTag = findSpecificViewById(R.id.tv_amount_random_tag);
            mRandomTag.setVisibility(View.VISIBLE);

            mTvRandomRp = findSpecificViewById(R.id.tv_random_rp);
            mTvRandomRp.setOnClickListener(SendRedpacketActivity.this);
            setTabitemSelected(mTvRandomRp);
            // Queued on the tab view so the slider move runs after initViews returns, not while
            // the views are still being set up.
            mTvRandomRp.post(new Runnable() {
                @Override
                public void run() {
                    mSliderView.moveToDestin(mTvRandomRp);
                }
            });
            mTvNormalRp = findSpecificViewById(R.id.tv_normal_rp);
            mTvNormalRp.setOnClickListener(SendRedpacketActivity.this);
            setTabitemNormal(mTvNormalRp);

            mEdCount = findSpecificViewById(R.id.edit_count);
            mEdCount.setOnFocusChangeListener(SendRedpacketActivity.this);
            // The hint shows the group's member count.
            mEdCount.setHint(String.format(getString(R.string.send_count_hint),
                    mConversationBean.getGroupUsersCount() + ""));
            mEdCount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // A count edit reruns changeAmountShow with the stored value that the current
                    // tab's field represents: the share in equal mode and the total in random
                    // mode. It falls back to the other value when that one is 0. If both are 0,
                    // nothing is recomputed and only the button refresh is posted.
                    if ("11".equals(mRedPktType)) {
                        if (mFloatAmountEach > 0) {
                            changeAmountShow(mFloatAmountEach + "");
                        } else if (mFloatAmount > 0) {
                            changeAmountShow(mFloatAmount + "");
                        }
                    } else {
                        if (mFloatAmount > 0) {
                            changeAmountShow(mFloatAmount + "");
                        } else if (mFloatAmountEach > 0) {
                            changeAmountShow(mFloatAmountEach + "");
                        }
                    }

                    mHandler.sendEmptyMessageDelayed(MSG_WHAT_REFRESH_BTN_STATE, 100);
                }
            });

            View divider = (View) findSpecificViewById(R.id.tab_divider);
            ThemeUtility.setColorBackground(divider,R.color.Blk_7,R.color.Blk_7_night);
            mTvAmount.setText(getString(R.string.send_amount_all));

            mTvCountTx = findSpecificViewById(R.id.tv_count_tx);
            mTvCountUnitText = findSpecificViewById(R.id.tv_count_unit);

            ThemeUtility.setEditTextHintColor(mEdCount,R.color.Blk_7,R.color.Blk_7_night);
            ThemeUtility.setTextViewColor(mEdCount,R.color.Blk_4,R.color.Blk_4_night);

            ThemeUtility.setTextViewColor(mTvCountTx, R.color.Blk_4, R.color.Blk_4_night);
            ThemeUtility.setTextViewColor(mTvCountUnitText, R.color.Blk_4, R.color.Blk_4_night);

            ThemeUtility.setTextViewColor(mRandomTag,R.color.Blk_11,R.color.Blk_11_night);
            ThemeUtility.setColorBackground(mRandomTag, R.color.Ylw_1, R.color.Ylw_1);

            // The default simple theme uses Red_3, and any other theme uses Red_3_night.
            if (SnsUtil.isThemeDefaultSimple()) {
                mSliderView.setPaintColor(R.color.Red_3);
            } else {
                mSliderView.setPaintColor(R.color.Red_3_night);
            }

        }

        @Override
        public void preSend() {
            // The limits become totals for the whole packet: with a redPktSingleMax of 200 and 5
            // packets, the total may reach 1000. A count of 0 keeps the previous limits, which
            // start from the field defaults of 0.01 and 200.
            if (mIntCount > 0) {
                mRpLimitMax = Arith.mulFloat(ChatNetConfig.getInstance().redPktSingleMax, mIntCount);
                mRpLimitMin = Arith.mulFloat(ChatNetConfig.getInstance().redPktMin, mIntCount);
            }
        }
    }

    /**
     * One-to-one mode shows the recipient name and hides the count row. Because a single packet is
     * sent, its preSend uses the per-packet config limits directly as the total limits.
     */
    private class SingleSendActions implements SendActionsInterface {
        @Override
        public void initViews() {
            TextView sendToView = findSpecificViewById(R.id.tv_send_to_name);
            sendToView.setVisibility(View.VISIBLE);
            // The name is appended to the label's current text rather than replacing it.
            sendToView.append(getIntent().getStringExtra(EXTRA_KEY_UNAME));
            ThemeUtility.setTextViewColor(sendToView, R.color.Blk_5, R.color.Blk_5_night);
            findViewById(R.id.red_packet_count).setVisibility(View.GONE);
        }

        @Override
        public void preSend() {
            mRpLimitMax = ChatNetConfig.getInstance().redPktSingleMax;
            mRpLimitMin = ChatNetConfig.getInstance().redPktMin;
        }
    }
}
