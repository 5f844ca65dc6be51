/*
 * Lets the user edit their username in a single-line field capped at 15 characters, with a header
 * counter of remaining characters and a save button whose alpha shows whether the trimmed text is
 * non-empty and differs from the stored name. Saving validates locally with
 * UserModel.isUsernameValid, shows a loading dialog and sends the update. On success it updates
 * the in-memory user detail, posts a UserSettingEvent, returns the name with result code 103 and
 * goes back, while server status codes choose the error toast. Gaining window focus records status
 * bar and view heights, and the status bar height is what the keyboard-layout listener subtracts
 * when padding the control bar.
 */
package com.sohu.kan.controllers.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.common.beans.UserAccessor;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.bussinessmodels.models.UserModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.text.TextWatcherEx;
import com.sohu.kan.common.utils.view.ClickUtils;
import com.sohu.kan.common.utils.view.DialogUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.FullWidthBar;
import com.sohu.kan.common.view.dialog.DialogLoading;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.events.UserSettingEvent;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.snsbridge.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class UserNameActivity extends BaseActivity {

	/**
	 * Serves both as the length filter set in setMax and as the threshold for the over-length
	 * toast.
	 */
	private final int maxCount = 15;
	/**
	 * The counter turns red once 10 or fewer characters remain.
	 */
	private final int LengthForAlert = 10;

	private EditText etText;
	/**
	 * Captured once at creation; save stays dimmed while the trimmed text still equals this value.
	 */
	private String preUserName;
	private UserAccessor user;
	private FullWidthBar fullWidthBar;
	private ImageView ivBack;
	private TextView tvBack;
	private TextView tvCommit;
	private TextView tvCountDown;
	private UserModel userModel;
	private Context mContext;
	private DialogLoading loadingView;

	private RelativeLayout rlContainer;
	private static final String TAG = UserNameActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_username_text);
		mContext = this;
		setFullWidthBarView(R.id.base_footer_bar,
				R.layout.base_header_bar_left_image_go_back, null,
				R.layout.base_header_bar_right_text);
		loadingView = new DialogLoading(this);
		fullWidthBar = getFullWidthBar();
		fullWidthBar.setOnClickListener(this);
		user = new UserAccessor();
		rlContainer = (RelativeLayout) findViewById(R.id.rl_input_container);
		ivBack = (ImageView) fullWidthBar.Left.view;
		tvBack = ((TextView) ViewUtils.findView(this, R.id.tv_title));
		tvBack.setText(R.string.cancel_sns);
		tvCommit = (TextView) ViewUtils.findView(this, R.id.tv_commit_bottom);
		mControlBar = findViewById(R.id.ll_control);
		mHeaderBar = findViewById(R.id.base_header_bar);
		tvCommit.setAlpha(0.3f);
		tvCommit.setText(R.string.save);
		etText = (EditText) findViewById(R.id.et_signature);
		tvCountDown = (TextView) ViewUtils.findView(this,
				(R.id.base_header_bar_right_text));
		userModel = new UserModel(this);
		preUserName = user.getUserName();
		etText.setText(user.getUserName());
		// The text watcher is only added further down, so the setText above never reaches it and
		// the counter and save state are computed here once by hand.
		changeTextAndColor(user.getUserName());
		/**
		 * 防止输入回车
		 */
		etText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View arg0, int arg1, KeyEvent arg2) {
				// Every Enter event, key down and key up, is consumed so no line break is
				// inserted; all other keys are passed through.
				if (arg2.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					return true;
				} else {
					return false;
				}
			}
		});

		etText.addTextChangedListener(new TextWatcherEx(null,
				new TextWatcherEx.OnChangeListener() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						String text = s.toString();
						// Fires on any change that leaves the text at 15 or more characters, not
						// only when the filter rejects a character, so edits made at the cap also
						// show the toast.
						if (text.length() >= maxCount) {
							ToastModel.showRed(mContext,
									getString(R.string.length_max_15));
						}
						changeTextAndColor(text);
					}
				}, null));
		// Tapping anywhere in the input container brings up the keyboard for the field.
		rlContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				InputMethodManager inputManager = (InputMethodManager) etText
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(etText, 0);
			}
		});
		tvCommit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				submit();
			}

		});
		ClickUtils.setAll(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				goBack();
			}
		}, fullWidthBar.Left.layout, fullWidthBar.Left.view, tvBack);
		// Delayed by 300 ms so the keyboard request comes after the window and field are shown,
		// not during onCreate.
		etText.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) etText
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(etText, 0);
			}
		}, 300);
		etText.setHint(R.string.tip_activity_username_edittext);
		setMax();
		// Puts the cursor after the prefilled name.
		Spannable spanText = etText.getText();
		Selection.setSelection(spanText, etText.length());
	}

	/**
	 * Remaining count starts at 15 and drops by the trimmed length, clamped at 0: "  alice " trims
	 * to 5, giving 10, which is not above 10 and so shows red; null or empty text gives 15 in
	 * grey.
	 */
	private void changeTextAndColor(String username) {
		int temp = 15;
		if (StringUtils.isNotEmpty(username)) {
			temp -= username.trim().length();
		}
		temp = temp > 0 ? temp : 0;
		tvCountDown.setText(temp + "");
		// 剩余字数大于10显示灰色，否则显示红色
		if (temp > LengthForAlert) {
			tvCountDown.setTextColor(ThemeUtility.getColor(tvCountDown
					.getContext(), R.attr.Blk_5_theme));
		} else {
			tvCountDown.setTextColor(ThemeUtility.getColor(tvCountDown
					.getContext(), R.attr.red_1_double));
		}
		// Save is dimmed for empty trimmed text or an unchanged name, and shown at full alpha
		// otherwise.
		if (TextUtils.isEmpty(etText.getText().toString().trim())
				|| (etText.getText().toString().trim()).equals(preUserName)
				|| temp > maxCount) {
			tvCommit.setAlpha(0.3f);
		} else {

			tvCommit.setAlpha(1f);
		}
	}

	private void submit() {
		// Trimmed so surrounding spaces are neither validated nor sent.
		final String text = etText.getText().toString().trim();
		// A non-null return is a message to show, and the request is not sent; null lets the
		// update go ahead.
		String temp = UserModel.isUsernameValid(text, user.getUserName(), false);
		if (temp != null) {
			ToastModel.showError(mContext, temp);
			return;
		}
		DialogUtils.show(loadingView);
		userModel.updateUsername(Global.getUserId(), Global.getToken(), text,
				new RequestCallBackListener<ApiStatus>() {

					@Override
					public void onResponse(ApiStatus response, String text) {
						try {
							if (response.isStatusOk()) {
								// The callback's own text parameter hides the outer text, so the
								// saved name is read again from the field, trimmed the same way.
								String username = etText.getText().toString()
										.trim();
								Global.getUserDetail().userName = username;
								LogUtils.d(TAG, "Global.getUserDetail().userName: "
									+ Global.getUserDetail().userName);
								Intent mIntent = new Intent();
								mIntent.putExtra("username", username);
								Global.getUserDetail().nameIsUnique = 0;
								DialogUtils.dismiss(UserNameActivity.this.loadingView);
								
								Map<String, Boolean> map = new HashMap<String, Boolean>();
								map.put("username", true);
								// Tells listeners that the username setting changed so they can
								// refresh.
								EventHelper2.getDefault().post(
										new UserSettingEvent(2, map));
								
								
								// The caller receives result code 103 with the new name under
								// "username".
								self.setResult(
										103,
										mIntent);
								self.goBack();
							} else {
								LogUtils.e("==status===", response.status + "");
								// 304014 shows the invalid-nickname toast, 304015 the name-taken
								// toast, and any other status the generic update failure.
								switch (response.status) {
								case 304014:
									ToastModel
											.showRed(mContext,
													R.string.tip_activity_improve_profile_nickname_not_valid);
									break;
								case 304015:
									ToastModel.showRed(mContext, R.string.tip_nickname_exist);
									break;
								default:
									ToastModel
											.showError(mContext,
													R.string.tip_activity_setting_nickname_update_fail);
								}
							}
						} catch (Exception e) {
						} finally {
							// Runs on every path, so the dialog is dismissed even when the success
							// branch already did so or a step throws.
							DialogUtils.dismiss(loadingView);
						}
					}

					@Override
					public void onErrorResponse(Exception e) {
						// Transport failures get a generic save-failed toast and also close the
						// loading dialog.
						ToastModel.showError(mContext,
								R.string.tip_save_fail_sns);
						DialogUtils.dismiss(loadingView);
					}
				});
	}

	// 设置最大输入字符数
	public void setMax() {
		// Setting this one-element array replaces any filters the field already had.
		InputFilter[] fArray = new InputFilter[1];
		fArray[0] = new InputFilter.LengthFilter(maxCount);
		etText.setFilters(fArray);
	}

	/**
	 * Treats a gap between the root height and the visible frame greater than a third of the root
	 * as an open keyboard. With a root of 1920 and a visible frame of 1000, the gap is 920 > 640,
	 * so the control bar is padded by 920 minus the status bar height; otherwise the padding is
	 * reset to 0.
	 */
	private void setEditTextListener() {
		final RelativeLayout rootView = (RelativeLayout) findViewById(R.id.root_view);
		ViewTreeObserver viewTreeObserver = rootView.getViewTreeObserver();
		viewTreeObserver
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						Rect r = new Rect();
						rootView.getWindowVisibleDisplayFrame(r);
						int screenHeight = rootView.getRootView().getHeight();
						final int heightDifference = screenHeight
								- (r.bottom - r.top);
						LogUtils.e("diff", heightDifference);

						if (heightDifference > (screenHeight / 3)) {
							// 当键盘弹出
							UserNameActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									mControlBar.setPadding(0, 0, 0,
											heightDifference - mStatusBarHeight);
								}
							});
						} else {
							UserNameActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									mControlBar.setPadding(0, 0, 0, 0);
								}
							});
						}
					}
				});
	}

	/**
	 * Filled in by onWindowFocusChanged and 0 until the window first gains focus.
	 */
	int mStatusBarHeight;
	int mScreenPhysicHeightPixels;
	int mScreenHeightForApp;
	int mControlBarHeight;
	int mHeaderHeight;
	int mEditTextHeight;
	private View mControlBar;
	private View mHeaderBar;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Measured only on gaining focus, when the views have been laid out and report real
		// heights; the top of the visible frame is taken as the status bar height.
		if (hasFocus) {
			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			Rect frame = new Rect();
			getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			mStatusBarHeight = frame.top;
			mScreenPhysicHeightPixels = metric.heightPixels;
			mScreenHeightForApp = mScreenPhysicHeightPixels - mStatusBarHeight;
			mControlBarHeight = mControlBar.getHeight();
			mHeaderHeight = mHeaderBar.getHeight();
			mEditTextHeight = etText.getHeight();
		}
	}
}
