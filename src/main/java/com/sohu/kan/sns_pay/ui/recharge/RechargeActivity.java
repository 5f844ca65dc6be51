/*
 * Runs the wallet recharge screen: the user types an amount, a payment channel is picked from a
 * two-row list, the server is asked for an order, and that order is handed to the Alipay or WeChat
 * payment helpers. Payment results come back as a PayChannelEvent on the event bus. On success,
 * StaticHandler polls the wallet balance until it differs from the balance cached at creation,
 * then opens the result page and finishes. The screen state (chosenType, isRecharging, refreshing,
 * retryTime, resultStatus) is shared between UI callbacks, the network callbacks and the handler.
 * onCreate must run initData, initView and initListener in that order, because the adapter needs
 * the list and the handler is created in initListener.
 */
package com.sohu.kan.sns_pay.ui.recharge;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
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

import com.sohu.kan.R;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.view.BaseHeaderBarLeftTitleRightTextView;
import com.sohu.kan.common.view.NormalButton;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.loading.LoadingBarSns;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.controllers.newchat.util.eventhelper.Subscribe;
import com.sohu.kan.controllers.newchat.util.eventhelper.ThreadMode;
import com.sohu.kan.sns_bi.snsbi.SnsBiWalletAgent;
import com.sohu.kan.sns_pay.bean.PayTypeData;
import com.sohu.kan.sns_pay.common.AlipayOrder;
import com.sohu.kan.sns_pay.common.AlipayResult;
import com.sohu.kan.sns_pay.common.PayChannelEvent;
import com.sohu.kan.sns_pay.common.Verification;
import com.sohu.kan.sns_pay.common.WeChatCheck;
import com.sohu.kan.sns_pay.common.WechatPayOrder;
import com.sohu.kan.sns_pay.ui.BaseInputActivity;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RechargeActivity extends BaseInputActivity implements View.OnClickListener {

	// header
	private BaseHeaderBarLeftTitleRightTextView headerView;

	// body
	private EditText inputMoney;
	private ImageView clearInput;
	// type and data
	private List<PayTypeData> list;
	/**
	 * Stays null until updateChosenPayType sets it to list entry 0. Its type field picks the order
	 * path in getRechargeOrder: 2 goes through AlipayOrder and 1 through WechatPayOrder.
	 */
	private PayTypeData chosenType;// 记录选中的支付渠道类型
	/**
	 * Index into list of the row whose selcted flag is true. The item click listener keeps it in
	 * step with chosenType.
	 */
	private int chosenTypePosition = 0;
	// views
	private View rootView;
	private View divider;
	private NormalButton confirm;
	// loading
	private LoadingBarSns loadingBarSns;
	private View loadingLayout;
	// pay type list panel
	private View payTypeListLayout;
	private TextView tipsPayType;
	private TextView tipsMoney;
	private TextView tipsSign;
	private TextView tipsLimit;
	private TextView tipsChoosePayType;
	private ListView payTypeListView;
	private View payTypeLayout;
	private View rechargeLayout;
	private View payTypeListPanel;
	private ImageView close;

	// adapter
	private PayTypeAdapter adapter;

	/**
	 * The only message code the handler acts on. It is removed before each re-send so that only
	 * one polling chain is pending.
	 */
	private static final int HANDLER_MSG_UPDATE_REMAINDER = 1;
	/**
	 * Delay in milliseconds between balance checks. Together with RETRY_MAX, at most five account
	 * requests are made per successful payment.
	 */
	private int refreshInteval = 2000;
	private int RETRY_MAX = 5;
	private int retryTime = 0;
	/**
	 * True while the balance is being polled. While it is set, the back key and the header back
	 * button are ignored so the result page is not skipped.
	 */
	private boolean refreshing = false;
	private static final int PAY_REQUEST_CODE = 1;
	/**
	 * Balance string read when the screen is created. Polling treats any different balance string
	 * from the server as proof that the recharge arrived.
	 */
	private String cachedMoney;
	/**
	 * Raw result code from the payment channel. It is cleared on each confirm tap and forwarded
	 * unchanged to the result page.
	 */
	private String resultStatus;
	// request
	private boolean isRecharging = false;

	/**
	 * Created in initListener, so payment result events depend on initListener having already run.
	 */
	private StaticHandler handler;

	// 轮询账户余额，余额变化后跳转到充值结果页
	private class StaticHandler extends Handler {
		/**
		 * A weak reference, so a pending delayed message does not keep a closed activity alive.
		 */
		WeakReference<Activity> softReference;

		public StaticHandler(Activity activity) {
			softReference = new WeakReference<Activity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// Drops the message once the activity is collected or finishing, so no request or UI
			// update runs for a dead screen.
			if (softReference.get() == null || softReference.get().isFinishing()) {
				return;
			}
			// Cap on polling: retryTime goes 0 to 4 across five requests, and the sixth message
			// stops here. The loading overlay is hidden with no result page and no message.
			if (retryTime >= RETRY_MAX) {
				handler.removeMessages(HANDLER_MSG_UPDATE_REMAINDER);
				hideLoadingLayout();
				refreshing = false;
				return;
			}
			switch (msg.what) {
			case HANDLER_MSG_UPDATE_REMAINDER:
				retryTime++;
				showLoadingLayoutTransparent();
				refreshing = true;
				// Each request shows the semi-transparent loading overlay, which blocks input
				// while waiting.
				Verification.getAccountInfo(new RequestCallBackListener<ApiBeans.WalletAccount>() {
					@Override
					public void onResponse(ApiBeans.WalletAccount response, String contentStr) {
						if (response != null && Verification.isSuccess(response) && response.data != null) {
							// Compares the balance as strings, so only a changed text value ends
							// polling. An unchanged balance schedules the next check after
							// refreshInteval.
							if (cachedMoney.equals(response.data.balance)) {
								handler.sendEmptyMessageDelayed(HANDLER_MSG_UPDATE_REMAINDER, refreshInteval);
							} else {
								handler.removeMessages(HANDLER_MSG_UPDATE_REMAINDER);
								// 1 支付宝, 2 微信
								int type;
								// Converts the channel code for the result page: a chosenType of 1
								// is sent as 2, and any other value is sent as 1.
								if (chosenType.type == 1) {
									type = 2;
								} else {
									type = 1;
								}
								// The amount passed on is the text the user typed, not a value
								// from the server response.
								ActivityModel.toRechargeResultActivity(RechargeActivity.this,
										inputMoney.getText().toString(), type, resultStatus);
								finish();
							}
						} else {
							// An unsuccessful or empty response still counts toward retryTime and
							// simply tries again later.
							handler.sendEmptyMessageDelayed(HANDLER_MSG_UPDATE_REMAINDER, refreshInteval);
						}
					}

					@Override
					public void onErrorResponse(Exception e) {
						// A network error ends polling at once, with no further retries, and
						// clears the blocking state.
						handler.removeMessages(HANDLER_MSG_UPDATE_REMAINDER);
						hideLoadingLayout();
						refreshing = false;
						ToastModel.showNetworkError(RechargeActivity.this);
					}
				});
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		initData();
		initView();
		initListener();
	}

	private void initData() {
		// Rebuilt on every creation. Position 0 is the Alipay-path entry and position 1 is the
		// WeChat entry, and checkWeChatStatus relies on that order.
		list = new ArrayList<PayTypeData>();
		PayTypeData data = new PayTypeData();
		// First entry: type 2, always available and preselected, matching chosenTypePosition 0.
		data.type = 2;
		data.available = true;
		data.selcted = true;
		list.add(data);
		chosenTypePosition = 0;
		// 微信充值通道
		PayTypeData wxData = new PayTypeData();
		wxData.type = 1;
		// The WeChat row can only be chosen when the WeChat app is installed and supported at this
		// moment; onResume re-checks this.
		wxData.available = WeChatCheck.getInstance().isWXAppInstalledAndSupported();
		wxData.selcted = false;
		list.add(wxData);
		closeSlide = true;
		// 从Verification中拿取cachedMoney的值
		cachedMoney = Verification.getRemainderValue();
	}

	private void initView() {
		rootView = $(R.id.rootView);
		{
			headerView = (BaseHeaderBarLeftTitleRightTextView) $(R.id.headerView);
		}
		divider = $(R.id.divider);
		confirm = (NormalButton) $(R.id.confirm);
		loadingBarSns = (LoadingBarSns) $(R.id.loadingBarSns);
		loadingLayout = $(R.id.loadingLayout);
		payTypeLayout = $(R.id.payTypeLayout);
		tipsPayType = (TextView) $(R.id.tipsPayType);
		rechargeLayout = $(R.id.rechargeLayout);
		tipsMoney = (TextView) $(R.id.tipsMoney);
		tipsSign = (TextView) $(R.id.tipsSign);
		inputMoney = (EditText) $(R.id.inputMoney);
		tipsLimit = (TextView) $(R.id.tipsLimit);
		payTypeListLayout = $(R.id.payTypeListLayout);
		payTypeListPanel = $(R.id.payTypeListPanel);
		close = (ImageView) $(R.id.close);
		tipsChoosePayType = (TextView) $(R.id.tipsChoosePayType);
		payTypeListView = (ListView) $(R.id.payTypeListView);
		clearInput = (ImageView) $(R.id.clearInput);

		applyTheme();

		headerView.setTitle(getString(R.string.sns_wallet_recharge_title));
		// The 50000 limit shown here is a literal repeated in the hint, in showNormalTips and in
		// the amount check in afterTextChanged, so changing it means editing all of them.
		tipsLimit.setText(getString(R.string.sns_wallet_recharge_tips_limit, "50000"));
		headerView.setGoBackListener(this);

		// init input edit text hint style
		String hintStr = getString(R.string.sns_wallet_recharge_hint_limit, "50000");
		SpannableString span = new SpannableString(hintStr);
		// The pixel sizes are derived from dp for the current screen density, for example 38dp
		// becomes 114px at density 3.0.
		int dp38 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 38,
				getResources().getDisplayMetrics());
		int dp16 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
				getResources().getDisplayMetrics());
		// Text before "以内" in the hint is drawn at 38dp and the rest from that marker onward at
		// 16dp.
		span.setSpan(new AbsoluteSizeSpan(dp38), 0, hintStr.indexOf("以内"), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		span.setSpan(new AbsoluteSizeSpan(dp16), hintStr.indexOf("以内"), hintStr.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		inputMoney.setHint(span);

		adapter = new PayTypeAdapter(this, list);
		payTypeListView.setAdapter(adapter);
		payTypeListLayout.setVisibility(View.GONE);
		clearInput.setVisibility(View.GONE);

		hideLoadingLayout();
		// The keyboard opens after 100ms so the window is ready to take input focus. It is skipped
		// if the screen is already closing.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!isFinishing()) {
					showKeyboard(inputMoney); // call input method
				}
			}
		}, 100);

		// The confirm button starts disabled and is only enabled by the text watcher once a valid
		// amount is typed.
		disableSubmit();

		// Ensures chosenType is set before any confirm tap or payment event can read it.
		updateChosenPayType();
	}

	private void initListener() {
		// Registers for PayChannelEvent delivery on the main thread; the matching unregister is in
		// onDestroy.
		EventHelper2.getDefault().register(this);
		confirm.setOnClickListener(this);

		attachClearInput(inputMoney, clearInput);

		payTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PayTypeData temp = list.get(position);
				if (temp.available) {
					// Example: with row 0 selected, tapping row 1 clears row 0, records 1, then
					// marks row 1. Rows that are not available ignore taps.
					list.get(chosenTypePosition).selcted = false; // 一定要先恢复chosenTypePosition的数据
					chosenTypePosition = position;
					chosenType = list.get(position);
					temp.selcted = true;
					adapter.notifyDataSetChanged();
					hidePayTypeListPanel();
					updateChosenPayType();
				}
			}
		});

		handler = new StaticHandler(this);
		// A tap anywhere on the overlay closes the panel. Returning false lets the touch continue
		// to the views underneath.
		payTypeListLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					hidePayTypeListPanel();
				}
				return false;
			}
		});
		// 设置根view的触摸监听
		rootView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Tapping the page background hides the keyboard without consuming the touch.
					hideKeyboard(inputMoney);
				}
				return false;
			}
		});

		inputMoney.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String str = s.toString();

				// For an empty field the tips reset. The parse below then throws, so the catch
				// disables the button again.
				if (TextUtils.isEmpty(str)) {
					disableSubmit();
					showNormalTips();
				}

				try {
					float amount = Float.parseFloat(str);
					// Examples: "0.001" is below 0.01 and "12." ends with a dot, so both disable
					// the button; "12.5" enables it.
					if (amount >= 0.01f && amount <= 50000 && !str.endsWith(".")) {
						enableSubmit();
					} else {
						disableSubmit();
					}

					// Only amounts above the limit turn the tip and the divider red. Tiny or
					// dot-ended amounts keep the normal tip.
					if (amount > 50000) {
						showErrorTips();
					} else {
						showNormalTips();
					}

				} catch (Exception e) { // NumberFormatException

					// Reached for empty or non-numeric text.
					disableSubmit();
				}
			}
		});
	}

	private void getRechargeOrder(String cash) {
		// Blocks a second order while one request is in flight. Both callbacks clear the flag.
		if (!isRecharging) {
			isRecharging = true;
			
			
			ApiRequest.walletRechargeOrder(cash, chosenType,
					new RequestCallBackListener<ApiBeans.PayOrder>() {

						@Override
						public void onErrorResponse(Exception e) {
							ToastModel.showNetworkError(RechargeActivity.this);
							isRecharging = false;
						}

						@Override
						public void onResponse(ApiBeans.PayOrder response, String contentStr) {

							// Only a successful response that carries data leads to launching a
							// payment app.
							if (response != null && Verification.isSuccess(response) && response.data != null) {

								// Exceptions while building or launching the payment show a
								// failure message. The code after the try still runs, so
								// isRecharging is cleared.
								try {
									// The order is built from the response for the channel chosen
									// at tap time. The result arrives later as a PayChannelEvent.
									if (chosenType.type == 2) {
										String orderInfo = null;
										//获取订单
										orderInfo = AlipayOrder.getOrderV2(response);
										//对订单支付
										AlipayOrder.toAlipay(RechargeActivity.this, orderInfo);
									}
									// 微信充值通道
									if (chosenType.type == 1) {
										String partnerInfo = null;
										partnerInfo = WechatPayOrder.getPayOrder(response);
										WechatPayOrder.toWechatPay(partnerInfo);
									}
								} catch (Exception e) {
									ToastModel.showError(RechargeActivity.this, getString(R.string.sns_wallet_recharge_failed));
								}
							} else { // error
								// A null response shows nothing; the flag below is still cleared
								// so the user can tap again.
								if (response != null) {
									switch (response.status) {
									case 39:/* 支付禁止 */
										showBannedDialog();
										break;
									default:
										ToastModel.showError(RechargeActivity.this, response.msg);
										break;
									}
								}
							}
							isRecharging = false;
						}
					});
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goBack:
			// While polling, the header back button does nothing.
			if (!refreshing) {
				goBack();
			}
			break;
		case R.id.confirm:
			// Clearing the previous result keeps a stale code from reaching the result page if a
			// new payment never reports back.
			resultStatus=null;
			String input = inputMoney.getText().toString();
			// Verification.checkRechargeMoney checks the amount again at tap time, on top of the
			// button state set by the text watcher.
			if (Verification.checkRechargeMoney(input)) {
				getRechargeOrder(input);
			} else {
				ToastModel.showError(this, getString(R.string.sns_wallet_recharge_money_error));
			}
			break;
		}
	}

	private void applyTheme() {
		// Each call supplies a day and a night resource, and ThemeUtility applies one of them.
		ThemeUtility.setColorBackground(rootView, R.color.Blk_9, R.color.gray_3_night_bg);
		ThemeUtility.setTextViewColor(tipsPayType, R.color.Blk_4, R.color.Blk_4_night);
		ThemeUtility.setColorBackground(rechargeLayout, R.color.Blk_11, R.color.Blk_11_night);
		ThemeUtility.setTextViewColor(tipsMoney, R.color.Blk_4, R.color.Blk_4_night);
		ThemeUtility.setTextViewColor(tipsSign, R.color.Blk_4, R.color.Blk_4_night);
		ThemeUtility.setEditTextTextColor(inputMoney, R.color.Blk_4, R.color.Blk_4_night);
		ThemeUtility.setEditTextHintColor(inputMoney, R.color.Blk_7, R.color.Blk_7_night);
		ThemeUtility.setColorBackground(divider, R.color.Blk_7, R.color.Blk_7_night);
		ThemeUtility.setTextViewColor(tipsLimit, R.color.Blk_5, R.color.Blk_5_night);
		ThemeUtility.setTextViewColor(tipsChoosePayType, R.color.Blk_4, R.color.Blk_4_night);
		ThemeUtility.setColorBackground(payTypeListPanel, R.color.Blk_11, R.color.Blk_11_night);
		ThemeUtility.setImageViewSrc(close, R.drawable.cancel_gray_light_src, R.drawable.cancel_gray_night_src);
		ThemeUtility.setImageViewSrc(clearInput, R.drawable.search_icon_delete_selector,
				R.drawable.search_icon_delete_selector_night);
	}

	// 显示支付渠道的选择列表
	private void showPayTypeListPanel() {
		if (payTypeListLayout != null && payTypeListLayout.getVisibility() != View.VISIBLE) {
			hideKeyboard(inputMoney);
			payTypeListLayout.requestFocus();

			Animation animation = AnimationUtils.loadAnimation(SnsApplication.getInstance(), R.anim.anim_slide_in_up);
			animation.setDuration(225);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					payTypeListLayout.setBackgroundColor(Color.parseColor("#88000000"));
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});
			payTypeListLayout.startAnimation(animation);
			payTypeListLayout.setVisibility(View.VISIBLE);
		}
	}

	// 隐藏支付渠道的选择列表
	private void hidePayTypeListPanel() {
		// Skipped when the panel is already gone, so repeated touches or back presses do not
		// restart the animation.
		if (payTypeListLayout != null && payTypeListLayout.getVisibility() != View.GONE) {
			Animation animation = AnimationUtils.loadAnimation(SnsApplication.getInstance(),
					R.anim.anim_slide_down_to_hide);
			animation.setDuration(225);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

					// The dim background is removed as the slide starts, so only the panel appears
					// to move down.
					payTypeListLayout.setBackgroundColor(Color.TRANSPARENT);
					payTypeListLayout.clearFocus();
				}

				@Override
				public void onAnimationEnd(Animation animation) {

					// The panel becomes GONE only after the slide finishes; the keyboard then
					// returns to the amount field.
					payTypeListLayout.setVisibility(View.GONE);
					showKeyboard(inputMoney); // call input method
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});
			payTypeListLayout.startAnimation(animation);
		}
	}

	private void enableSubmit() {
		confirm.setEnabled(true);
	}

	private void disableSubmit() {
		confirm.setEnabled(false);
	}

	private void showErrorTips() {
		ThemeUtility.setTextViewColor(tipsLimit, R.color.Red_1, R.color.Red_1_night);
		tipsLimit.setText(getString(R.string.sns_wallet_recharge_money_out_of_range));
		ThemeUtility.setColorBackground(divider, R.color.Red_1, R.color.Red_1_night);
	}

	private void showNormalTips() {
		ThemeUtility.setTextViewColor(tipsLimit, R.color.Blk_5, R.color.Blk_5_night);
		tipsLimit.setText(getString(R.string.sns_wallet_recharge_tips_limit, "50000"));
		ThemeUtility.setColorBackground(divider, R.color.Blk_7, R.color.Blk_7_night);
	}

	private void showLoadingLayout() {
		ThemeUtility.setColorBackground(loadingLayout, R.color.Blk_9, R.color.Blk_9_night);
		loadingLayout.setVisibility(View.VISIBLE);
		loadingBarSns.setVisibility(View.VISIBLE);
	}

	private void showLoadingLayoutTransparent() {
		loadingLayout.setBackgroundColor(Color.parseColor("#66ffffff"));
		loadingLayout.setVisibility(View.VISIBLE);
		loadingBarSns.setVisibility(View.VISIBLE);
	}

	private void hideLoadingLayout() {
		loadingLayout.setVisibility(View.GONE);
		loadingBarSns.setVisibility(View.GONE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While polling, the back key is swallowed. With the channel panel open, the first back
		// press closes the panel instead of leaving.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (refreshing) {
				return true;
			}
			if (payTypeListLayout != null && payTypeListLayout.getVisibility() == View.VISIBLE) {
				hidePayTypeListPanel();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	// 检查微信状态
	private void checkWeChatStatus() {
		boolean status = WeChatCheck.getInstance().isWXAppInstalledAndSupported();
		// Index 1 is the WeChat entry created in initData. The adapter is refreshed only when
		// availability actually changed.
		PayTypeData wxData = list.get(1);
		if (wxData.available != status) {
			wxData.available = status;
			adapter.notifyDataSetChanged();
		}
	}

	// 更新选择的支付渠道
	private void updateChosenPayType() {
		// Only fills in a default; an existing choice is never replaced.
		if (chosenType == null) {
			chosenType = list.get(0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-checked on every resume because WeChat may have been installed or removed while the
		// user was away, including during a payment.
		checkWeChatStatus();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		EventHelper2.getDefault().unregister(this);
		
	}

	/**
	 * 支付完成后接收支付结果的event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPayResultEvent(PayChannelEvent event) {
		// payType names the channel that reported. payResult carries the raw result text and
		// errCode the numeric code.
		int wallet = event.payType;
		String data = event.payResult;
		int errCode = event.errCode;
		switch (wallet) {
		case 1:
			// Handled as an Alipay result only if the Alipay path was chosen and result text is
			// present; otherwise the event is ignored.
			if (chosenType.type == 2 && data != null) {
				AlipayResult alipayResult = new AlipayResult(data);
				resultStatus = alipayResult.getResultStatus();
				// "9000" starts balance polling and "6001" shows the cancel message; every other
				// status counts as a failure. Each outcome also reports success (0) or failure (1)
				// to SnsBiWalletAgent.
				if (TextUtils.equals(resultStatus, "9000")) {
					retryTime = 0;
					// Removing first and then sending immediately restarts polling as a single
					// chain with a fresh retry count.
					handler.removeMessages(HANDLER_MSG_UPDATE_REMAINDER);
					handler.sendEmptyMessage(HANDLER_MSG_UPDATE_REMAINDER);
					SnsBiWalletAgent.look_over_recharge_confirm_click(this, 0);
				} else if (TextUtils.equals(resultStatus, "6001")) {
					ToastModel.showError(RechargeActivity.this, getString(R.string.sns_wallet_recharge_cancel));
					SnsBiWalletAgent.look_over_recharge_confirm_click(this, 1);
				} else {
					ToastModel.showError(RechargeActivity.this, getString(R.string.sns_wallet_recharge_failed));
					SnsBiWalletAgent.look_over_recharge_confirm_click(this, 1);
				}
			}
			break;
		case 2:
			// The numeric code is stored as text, for example -2 becomes "-2".
			resultStatus=errCode+"";
			// For WeChat, 0 starts polling and -2 shows the cancel message; any other code is
			// reported as a failure.
			if (errCode == 0) {
				retryTime = 0;
				handler.removeMessages(HANDLER_MSG_UPDATE_REMAINDER);
				handler.sendEmptyMessage(HANDLER_MSG_UPDATE_REMAINDER);
				SnsBiWalletAgent.look_over_recharge_confirm_click(this, 0);

			} else if (errCode == -2) {
				ToastModel.showError(RechargeActivity.this, getString(R.string.sns_wallet_recharge_cancel));
				SnsBiWalletAgent.look_over_recharge_confirm_click(this, 1);
			} else {
				ToastModel.showError(RechargeActivity.this, getString(R.string.sns_wallet_recharge_failed));
				SnsBiWalletAgent.look_over_recharge_confirm_click(this, 1);
			}
			break;
			default:
				break;
		}
	}
}
