/*
 * Shows the detail page of one red packet, named by the rpid intent extra: initData fetches its
 * received-detail record, fills the sender header, the current user's amount and the receiver
 * list, and then shows either that list or a leave-message input. initViews relies on the layout
 * manager made in initUtils, and initListeners relies on the views found in initViews. Sending
 * from the input posts the text and writes it into the receiver row at the stored position.
 * Keyboard visibility drives a shrink or grow of the avatar and shifts two margins. Bus events
 * refresh the sender info, reload the data or toggle the login view.
 */
package com.sohu.kan.controllers.newchat.ui.redpacket;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.DrawableModel;
import com.sohu.kan.bussinessmodels.models.StateListModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.callbacks.KeyboardVisibilityEventListener;
import com.sohu.kan.common.callbacks.Unregistrar;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.KeyboardVisibilityEvent;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.utils.view.SoftInputUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.kan.common.view.loading.LoadingViewSns;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatUserBean;
import com.sohu.kan.controllers.newchat.core.ChatBaseActivity;
import com.sohu.kan.controllers.newchat.database.ChatGroupDbUtil;
import com.sohu.kan.controllers.newchat.model.ChatDataManager;
import com.sohu.kan.controllers.newchat.model.ChatUserDataManager;
import com.sohu.kan.controllers.newchat.ui.chatlogin.LoginView;
import com.sohu.kan.controllers.newchat.util.Arith;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventListener;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.snsbridge.StringUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Acts as the click listener for the back, avatar, record and adapter item views, as the event-bus
 * listener, and as the touch listener for the root view.
 */
public class RedpacketDetailActivity extends ChatBaseActivity implements View.OnClickListener, EventListener,
		View.OnTouchListener {
	/**
	 * Intent extra key whose string value initData reads as the red packet id for both the detail
	 * request and the leave-message request.
	 */
	public static final String EXTRA_KEY_RPID = "rpid";

	private RoundedImageView senderAvatar;
	private EditText editTextLeaveMsg;
	private TextView textYuan;

	private Context mContext;
	private RelativeLayout mRootview;
	private View topLayout, middleLayout, bottomLayout, detailBottomView;
	/**
	 * String form of info.type; "10" selects the branch in initData that may show the
	 * leave-message input, and checkoutVisibility reads it as well.
	 */
	private String rpType;
	private RecyclerView mRecivedRecyclerview;
	private RedpacketDetailAdapter mAdapter;
	private TextView toRecord, huyouTextview, receiveQuantity, tipsRefund, wishwords, senderName, redpacketNumber,
			canBeUsed;
	private ImageView headImg;
	private ImageView dividedLine;
	private String rpid, senderId;
	private LinearLayoutManager linearLayoutManager;
	/**
	 * Index in receive_list of the current user's entry, counted in initData; the send callback
	 * writes the new message at this index.
	 */
	private int position;
	private ChatUserBean sender;
	private ChatConversationBean chatConversationBean;
	private LoadingViewSns loadingViewSns;
	/**
	 * Ends as the current user's entry when one is found, otherwise as the last entry visited, or
	 * null when the list is empty or missing.
	 */
	private ApiBeans.RedPacketReceivedDetailBean.RedPacketReceivedDetail.Received receivedUser;
	private ApiBeans.RedPacketReceivedDetailBean.RedPacketReceivedDetail receivedDetailBean;
	private String groupId;
	/**
	 * shouldShow is set when the leave-message button is tapped and read when the keyboard hides;
	 * hasLeavedMsg records whether the user's own entry already has a message.
	 */
	private boolean shouldShow, hasLeavedMsg;
	private Unregistrar unregistrar;
	private LoginView mLoginView;

	@Override protected int getContentLayoutResources() {
		return R.layout.activity_redpacket_detail;
	}

	@Override protected void initUtils() {
		mContext = RedpacketDetailActivity.this;
		// Created here because initViews attaches it to the recycler view and setIfShowBottomView
		// reads its visible positions.
		linearLayoutManager = new LinearLayoutManager(this);
		shouldShow = false;
	}

	@Override protected void initViews() {
		setImmersiveStatusBar();
		mRootview = findSpecificViewById(R.id.root_view);

		topLayout = findSpecificViewById(R.id.redpacket_layout_top);
		middleLayout = findSpecificViewById(R.id.redpacket_layout_middle);
		bottomLayout = findSpecificViewById(R.id.redpacket_layout_bottom);

		senderAvatar = findSpecificViewById(R.id.redpacket_sender_avatar);
		editTextLeaveMsg = findSpecificViewById(R.id.redpacket_leave_msg);
		// Caps the leave message at 20 characters.
		editTextLeaveMsg.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		senderAvatar = findSpecificViewById(R.id.redpacket_sender_avatar);
		toRecord = findSpecificViewById(R.id.textView_toRedpacketRecord);
		tipsRefund = findSpecificViewById(R.id.tips_refund);

		huyouTextview = findSpecificViewById(R.id.huyou_redpacket);
		// Filling and stroking the glyphs with a 1px stroke thickens this label's text.
		huyouTextview.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
		huyouTextview.getPaint().setStrokeWidth(1.0F);

		senderName = findSpecificViewById(R.id.redpacket_sender_name);
		redpacketNumber = findSpecificViewById(R.id.redpacket_number);
		textYuan = findSpecificViewById(R.id.text_yuan);
		wishwords = findSpecificViewById(R.id.redpacket_wishes);
		canBeUsed = findSpecificViewById(R.id.can_be_used);

		receiveQuantity = findSpecificViewById(R.id.redpacket_recived_number);
		dividedLine = findSpecificViewById(R.id.single_line);
		headImg = findSpecificViewById(R.id.head_img);

		mRecivedRecyclerview = findSpecificViewById(R.id.redpacket_receive_msg_recyclerview);
		detailBottomView = findSpecificViewById(R.id.redpacket_detail_bottom);
		mAdapter = new RedpacketDetailAdapter(RedpacketDetailActivity.this);
		mRecivedRecyclerview.setLayoutManager(linearLayoutManager);
		// Wraps the included login layout; the 3002, 3003 and 3004 events hide it, stop its
		// loading state or show it.
		mLoginView = new LoginView(this, findViewById(R.id.newchat_include_login));
		loadingViewSns = findSpecificViewById(R.id.loading_view);

		applyTheme();
	}

	/**
	 * Colors each view for the current skin: night resources when Global.skin is the night theme,
	 * and day resources otherwise.
	 */
	private void applyTheme() {

		topLayout.setBackgroundColor(getResources()
				.getColor(Global.skin == ThemeUtility.Theme_Night ? R.color.bg_3_night : R.color.Blk_9));
		bottomLayout.setBackgroundColor(getResources()
				.getColor(Global.skin == ThemeUtility.Theme_Night ? R.color.Blk_11_night : R.color.Blk_11));

		ThemeUtility.setTextViewColor(huyouTextview, R.color.Blk_11, R.color.Blk_11_night);
		ThemeUtility.setTextViewColor(receiveQuantity, R.color.Blk_5, R.color.Blk_5_night);
		ThemeUtility.setTextViewColor(senderName, R.color.Blk_4, R.color.Blk_4_night);
		ThemeUtility.setTextViewColor(wishwords, R.color.Blk_4, R.color.Blk_4_night);
		ThemeUtility.setTextViewColor(redpacketNumber, R.color.Blk_4, R.color.Blk_4_night);
		ThemeUtility.setTextViewColor(textYuan, R.color.Blk_4, R.color.Blk_4_night);
		ThemeUtility.setTextViewColor(canBeUsed, R.color.Blk_5, R.color.Blk_5_night);
		ThemeUtility.setTextViewColor(toRecord, R.color.Blu_1, R.color.Blu_1_night);
		ThemeUtility.setTextViewColor(tipsRefund, R.color.Blk_5, R.color.Blk_5_night);

		ThemeUtility.setDrawableBackground(dividedLine, R.color.Blk_7, R.color.Blk_7_night);
		// Any skin other than the default one dims the header image to 46% opacity.
		if (Global.skin != ThemeUtility.Theme_Default) {
			headImg.setAlpha(0.46f);
		}
		editTextLeaveMsg
				.setBackgroundDrawable(StateListModel.setRectangleBackground(mContext, "Blk_9", 8, false));
		ThemeUtility.setEditTextHintColor(editTextLeaveMsg, R.color.Blk_5, R.color.Blk_5_night);
		ThemeUtility.setEditTextTextColor(editTextLeaveMsg, R.color.Blk_1, R.color.Blk_1_night);
	}

	@Override protected void initListeners() {
		// Only the IME send action is handled and consumed, even when the text is empty; any other
		// action returns false so default handling runs.
		editTextLeaveMsg.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					final String msg = v.getText().toString();
					if (StringUtils.isEmpty(msg)) {
						ToastModel.showRed(mContext, R.string.empty_leave_msg);
					} else {
						ApiRequest.redpacketLeaveMsg(rpid, msg,
								new RequestCallBackListener<ApiBeans.redpacketLeaveMsg>() {
									@Override public void onResponse(ApiBeans.redpacketLeaveMsg response, String msgz) {
										// On success the keyboard closes, the text is stored in
										// the current user's row, and the list replaces the input,
										// so the list shows the new message without a reload.
										if (response.isOkForOtherTeamCode()) {
											SoftInputUtils.hideSoftInput(editTextLeaveMsg, null);
											receivedDetailBean.receive_list.get(position).message = msg;
											mAdapter.notifyDataSetChanged();
											showRecyclerview();
										} else {
											ToastModel.showRed(mContext, response.msg);
										}
									}

									@Override public void onErrorResponse(Exception e) {
										ToastModel.showNetworkError(RedpacketDetailActivity.this);
									}
								});
					}
					return true;
				}
				return false;
			}
		});

		// Shrinks the avatar when the keyboard opens; when it closes, restores the avatar and lets
		// checkoutVisibility decide whether to go back to the list.
		unregistrar = KeyboardVisibilityEvent
				.registerEventListener(RedpacketDetailActivity.this, new KeyboardVisibilityEventListener() {
					@Override public void onVisibilityChanged(boolean b) {
						if (b) {//键盘显示
							startAnimatorSmall(senderAvatar);
						} else {
							startAnimatorLarge(senderAvatar);
							checkoutVisibility();
						}
					}
				});
		// Waits for the first layout pass that has list rows, because setIfShowBottomView needs
		// real child positions; it then removes itself so the check runs once, using the old
		// removal method below API 16.
		mRecivedRecyclerview.getViewTreeObserver()
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override public void onGlobalLayout() {
						if (mRecivedRecyclerview.getChildCount() > 0) {
							setIfShowBottomView();
							if (Build.VERSION.SDK_INT >= 16) {
								mRecivedRecyclerview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
							} else {
								mRecivedRecyclerview.getViewTreeObserver().removeGlobalOnLayoutListener(this);
							}
						}
					}
				});
		mRootview.setOnTouchListener(this);
		senderAvatar.setOnClickListener(this);
		toRecord.setOnClickListener(this);
		mAdapter.setOnItemClick(this);
		View backView = findSpecificViewById(R.id.imgGoBack);
		backView.setOnClickListener(this);
		registerEvent();
	}

	/**
	 * Compares the bottom of the last visible row with the top of the fixed bottom view. If the
	 * rows reach under it, the view is hidden and the same layout is added as a list footer. For
	 * example, with a last row bottom of 900 and a bottom view top of 850, the footer is used.
	 */
	private void setIfShowBottomView() {
		int lastCompletelyPosition = linearLayoutManager.findLastVisibleItemPosition();
		int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
		int lastViewLocation = 0;
		if (lastCompletelyPosition != -1) {
			// The child index is the adapter position minus the first visible position, because
			// getChildAt counts only attached rows.
			View view = mRecivedRecyclerview.getChildAt(lastCompletelyPosition - firstVisibleItemPosition);
			try {
				lastViewLocation = view.getBottom();
			} catch (Exception e) {
				// If the row can't be read, the screen height is used, which makes the footer path
				// the likely one.
				lastViewLocation = Global.screenHeight;
				e.printStackTrace();
			}
		}
		int bottomLayoutTop = detailBottomView.getTop();
		if (lastViewLocation > bottomLayoutTop) {
			setFooter(mRecivedRecyclerview);
			ViewUtils.dismiss(detailBottomView);
		} else {
			ViewUtils.show(detailBottomView);
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override protected void initData() {
		rpid = getIntent().getStringExtra(EXTRA_KEY_RPID);
		// The loading view stays up until either callback dismisses it.
		ViewUtils.show(loadingViewSns);

		ApiRequest.getRedPacketReceivedDetail(rpid,
				new RequestCallBackListener<ApiBeans.RedPacketReceivedDetailBean>() {
					@Override public void onResponse(ApiBeans.RedPacketReceivedDetailBean response, String msg) {
						ViewUtils.dismiss(loadingViewSns);
						// When another device holds the session, login is handed to
						// ChatDataManager and no detail is shown.
						if (response.isAnotherDeviceOnline()) {
							ChatDataManager.getInstance(mContext).authLogin(response);
						} else if (response.isOkForOtherTeamCode()) {
							receivedDetailBean = response.data;
							position = 0;
							try {
								if (receivedDetailBean != null) {
									groupId = receivedDetailBean.info.group_id;
									boolean finded = false;
									// Scans for the current user's entry; position grows by one
									// for each entry before it, so a match at the third row leaves
									// position at 2.
									if (receivedDetailBean.receive_list != null)
									for (ApiBeans.RedPacketReceivedDetailBean.RedPacketReceivedDetail.Received received : receivedDetailBean.receive_list) {
										receivedUser = received;
										if (received.user_id.equals(Global.getUserId())) {
											finded = true;
											ViewUtils.show(redpacketNumber);
											ViewUtils.show(textYuan);
											// The user's own received amount is shown, formatted
											// by Arith.getTwoValidDigitsString.
											String text = Arith
													.getTwoValidDigitsString(receivedUser.amount.floatValue());
											redpacketNumber.setText(text);
											mAdapter.isMyself(receivedUser.user_id);
											if (StringUtils.isEmpty(receivedUser.message)) {
												hasLeavedMsg = false;
											} else {
												hasLeavedMsg = true;
											}
											break;
										} else {
											position++;
										}
									}
									// INVISIBLE, not GONE, so the hidden label keeps its space in
									// the layout.
									if (receivedDetailBean.receive_list == null
											|| receivedDetailBean.receive_list.size() == 0 || !finded) {
										canBeUsed.setVisibility(View.INVISIBLE);
									}

									senderId = receivedDetailBean.info.from_user_id;
									showSenderInfo();
									// A null content falls back to the default wish text; an empty
									// title leaves the quantity label unchanged.
									wishwords.setText(receivedDetailBean.info.content == null ?
											getString(R.string.send_content_default) :
											receivedDetailBean.info.content);
									String num = receivedDetailBean.info.title;
									if (StringUtils.isNotEmpty(num)) {
										receiveQuantity.setText(num);
									}
									rpType = receivedDetailBean.info.type + "";
									// For type "10" the input is offered only when the scan
									// matched the current user and that entry has no message yet.
									// A scan with no match leaves receivedUser as another user's
									// entry or null, so the list is shown.
									if ("10".equals(rpType)) {
										if (receivedUser != null && (("10".equals(rpType) && receivedUser.user_id
												.equals(Global.getUserId())) || !"10".equals(rpType))) {
											if (hasLeavedMsg) {//已留言
												showRecyclerview();
											} else {
												showEditText();
											}
										} else {
											showRecyclerview();
										}
									} else {
										showRecyclerview();
									}
								}
							} catch (NullPointerException e) {
								e.printStackTrace();
							} finally {
								if (mAdapter != null && receivedDetailBean != null) {
									mAdapter.setData(receivedDetailBean);
								}
							}
							mRecivedRecyclerview.setAdapter(mAdapter);
						} else {
							ToastModel.showError(RedpacketDetailActivity.this, response.msg);
						}
					}

					@Override public void onErrorResponse(Exception e) {
						ViewUtils.dismiss(loadingViewSns);
						ToastModel.showNetworkError(RedpacketDetailActivity.this);
					}
				});
	}

	/**
	 * List mode hides the input and shows the divider, the receiver list and the received-quantity
	 * title; showEditText is its inverse and also forces the bottom view visible.
	 */
	private void showRecyclerview() {
		ViewUtils.dismiss(editTextLeaveMsg);
		ViewUtils.show(dividedLine);
		ViewUtils.show(mRecivedRecyclerview);
		ViewUtils.show(receiveQuantity);
	}

	private void showEditText() {
		ViewUtils.dismiss(dividedLine);
		ViewUtils.dismiss(mRecivedRecyclerview);
		ViewUtils.dismiss(receiveQuantity);
		ViewUtils.show(editTextLeaveMsg);
		ViewUtils.show(detailBottomView);
	}

	/**
	 * Runs when the keyboard hides. Only after the leave-message button set shouldShow, and only
	 * for types other than "10", does it return to the list, recheck the bottom view and clear the
	 * flag.
	 */
	private void checkoutVisibility() {
		if (shouldShow) {
			if (!rpType.equals("10")) {
				showRecyclerview();
				setIfShowBottomView();
				shouldShow = false;
			}
		}
	}

	/**
	 * In a group, the nickname stored on the group conversation is preferred, then the cached user
	 * name; the default user name is used when the sender isn't cached.
	 */
	private void showSenderInfo() {
		sender = ChatUserDataManager.getInstance(this).getUserDataFromCache(this.senderId);
		if (StringUtils.isNotEmpty(groupId) && sender != null && sender.uId != null) {
			chatConversationBean = ChatGroupDbUtil.getConversationByGroup(mContext, Global.getUserId(), groupId);
			if (chatConversationBean != null && chatConversationBean.groupUserNicknames != null && chatConversationBean.groupUserNicknames.get(sender.uId) != null) {
				senderName.setText(chatConversationBean.groupUserNicknames.get(sender.uId) + getString(R.string.redpacket_detail_from));
			} else {
				senderName.setText(sender.userName + getString(R.string.redpacket_detail_from));
			}
		} else {
			senderName.setText((sender == null ?
					getString(R.string.newchat_default_username) :
					sender.userName) + getString(R.string.redpacket_detail_from));
		}
		// Without a cached sender, the default avatar drawable is shown in place of loading a
		// portrait.
		if (sender != null)
			GlideUtils.setPortraitBmp(sender.avatar, senderAvatar);
		else senderAvatar.setImageDrawable(DrawableModel.getDefaultAvatar());
	}

	@Override public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgGoBack:
			goBack();
			break;
		case R.id.redpacket_sender_avatar:
			if (sender != null) {
				ActivityModel.toProfileActivity(mContext, sender.uId, sender.userName, sender.avatar, SnsBiPages.Other);
			}
			break;
		case R.id.textView_toRedpacketRecord:
			ActivityModel.toRedPacketRecordActivity(mContext);
			break;
		// Switches to input mode, opens the keyboard and sets shouldShow, so closing the keyboard
		// can switch back through checkoutVisibility.
		case R.id.leaveMsgButton:
			showEditText();
			editTextLeaveMsg.requestFocus();
			SoftInputUtils.showSoftInput(editTextLeaveMsg, null);
			shouldShow = true;
			break;
		}
	}

	/**
	 * On API 23 and above, the generic transparent status bar is applied only if the MIUI call
	 * returns false. When that call succeeds it has already set the same flags itself.
	 */
	@Override protected void setImmersiveStatusBar() {
		if (Build.VERSION.SDK_INT >= 23 && !MIUISetImmersiveStatusBar() && Build.VERSION.SDK_INT >= 21) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		}
	}

	/**
	 * Reflection reaches the MIUI window flag for dark status-bar text. Any lookup or invoke
	 * failure is caught and returns false so the caller falls back.
	 */
	@Override protected boolean MIUISetImmersiveStatusBar() {
		boolean result = false;
		if (Build.VERSION.SDK_INT >= 23) {
			Window window = getWindow();
			if (window != null) {
				Class clazz = window.getClass();
				try {
					Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
					Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
					int darkModeFlag = field.getInt(layoutParams);
					Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
					// With the mask equal to the flag, passing 0 clears it and passing the flag
					// sets it: night clears it for light text, and other skins set it for dark
					// text.
					if (Global.skin == ThemeUtility.Theme_Night) {//恢复状态栏白色字体
						extraFlagField.invoke(window, 0, darkModeFlag);
					} else {//设置状态栏黑色字体
						extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
					}
					window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
					window.getDecorView().setSystemUiVisibility(
							View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
					window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
					window.setStatusBarColor(Color.TRANSPARENT);

					result = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Over 100 ms the avatar scales to 69% and moves up 15dp. The sender name then moves up 25dp
	 * and the input's top margin drops to 8dp, making room above the keyboard.
	 */
	public void startAnimatorSmall(View view) {
		ObjectAnimator oax = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.69f);
		ObjectAnimator oay = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.69f);
		ObjectAnimator oat = ObjectAnimator.ofFloat(view, "translationY", 0, ScreenUtils.dp2Px(mContext, -EXTRA_TLAYOUT));
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.setDuration(100);
		animatorSet.playTogether(oax, oay, oat);
		animatorSet.start();
		setLayoutTop(senderName, senderNameUp);
		setLinearLayoutTop(editTextLeaveMsg, EXTRA_ET);
	}

	/**
	 * The exact reverse of startAnimatorSmall. Passing -25 to setLayoutTop adds the 25dp back, and
	 * the input margin returns to 20dp.
	 */
	public void startAnimatorLarge(View view) {
		ObjectAnimator oax = ObjectAnimator.ofFloat(view, "scaleX", 0.69f, 1f);
		ObjectAnimator oay = ObjectAnimator.ofFloat(view, "scaleY", 0.69f, 1f);
		// starts from the offset reached by startAnimatorSmall
		ObjectAnimator oat = ObjectAnimator.ofFloat(view, "translationY", ScreenUtils.dp2Px(mContext, -EXTRA_TLAYOUT), 0);
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.setDuration(100);
		animatorSet.playTogether(oax, oay, oat);
		animatorSet.start();
		setLayoutTop(senderName, -senderNameUp);
		setLinearLayoutTop(editTextLeaveMsg, NORMAL_ET);
	}

	/**
	 * Dimensions in dp, turned into pixels by ScreenUtils.dp2Px at each use.
	 */
	private static final int EXTRA_TLAYOUT = 15;
	private static final int EXTRA_ET = 8;
	private static final int NORMAL_ET = 20;
	private static final int senderNameUp = 25;

	/**
	 * Shifts the existing top margin by the given amount, not setting it outright. If 25dp were
	 * 50px, a 100px margin would become 50px and then return to 100px on the reverse call. The
	 * view must sit in a RelativeLayout or the cast fails.
	 */
	private void setLayoutTop(View view, int top) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
		int num = ScreenUtils.dp2Px(mContext, top);
		lp.topMargin = lp.topMargin - num;
		view.setLayoutParams(lp);
	}

	/**
	 * Sets the top margin to an absolute value, so repeated calls don't stack; the view's parent
	 * must be a LinearLayout.
	 */
	private void setLinearLayoutTop(View view, int top) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
		int num = ScreenUtils.dp2Px(mContext, top);
		lp.topMargin = num;
		view.setLayoutParams(lp);
	}

	/**
	 * A footer is inflated on every call, but only the first one is installed; later calls leave
	 * the adapter's footer unchanged.
	 */
	private void setFooter(RecyclerView recyclerView) {
		View footer = LayoutInflater.from(mContext).inflate(R.layout.layout_redpacket_detail_bottom, recyclerView,
				false);
		if (mAdapter.getmFooterView() == null) {
			mAdapter.setmFooterView(footer);
		}
	}

	private void registerEvent() {
		// Subscribes to the four event ids handled in onEvent; onDestroy unregisters.
		EventHelper.getInstance().register(this, true, 6010, 3002, 3003, 3004);
	}

	@Override public void onEvent(int eventId, Object args) {
		switch (eventId) {
		// Refreshes the list rows only while the list is visible, then reloads the sender header
		// from the cache.
		case 6010:
			if (mRecivedRecyclerview.getVisibility() == View.VISIBLE) {
				mAdapter.notifyDataSetChanged();
			}
			showSenderInfo();
			break;
		case 3002:
			mLoginView.hide();
			// Hides the login view and requests the detail again through initData.
			initData();
			break;
		case 3003:
			mLoginView.hideLoading();
			break;
		case 3004:
			if (isShowing) {
				mLoginView.show();
			}
			break;
		}
	}

	@Override public void onDestroy() {
		EventHelper.getInstance().unRegister(this);
		super.onDestroy();
	}

	/**
	 * A down touch on the root view calls closeInputView. The redpacket_leave_msg case consumes
	 * its touch; other touches return false so normal handling continues.
	 */
	@Override public boolean onTouch(View v, MotionEvent event) {
		boolean flag = false;
		switch (v.getId()) {
		case R.id.root_view:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				closeInputView();
			}
			break;
		case R.id.redpacket_leave_msg:
			flag = true;
			break;
		}
		return flag;
	}
}
