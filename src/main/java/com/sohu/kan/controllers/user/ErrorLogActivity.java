/*
 * Shows a log text that is read on a background thread and then set on the UI thread, with a
 * long-press copy popup on the text. In the test API environment it also reveals a config section.
 * Two buttons dispose of the MQTT client and start it again if necessary. A copy popup still open
 * is dismissed when the activity is destroyed.
 */
package com.sohu.kan.controllers.user;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.SnsConfig;
import com.sohu.kan.bussinessmodels.models.ColorModel;
import com.sohu.kan.common.view.PopWindowTextView;
import com.sohu.kan.common.view.PopupCopyView;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.sns_bi.sns.OpLogManager;
import com.sohu.kan.sns_requests.ApiEnvironment;
import com.sohu.kan.sns_requests.mqtt.ApiMQTT;
import com.sohu.sns.lib.bolts.Continuation;
import com.sohu.sns.lib.bolts.Task;

import java.util.concurrent.Callable;

public class ErrorLogActivity extends BaseActivity implements View.OnLongClickListener{
	private View mHeader;
	private View mShadow;
	private TextView tv_log;
	private String text;
	private TextView tv_title;
	private LinearLayout mConfigLayout;
	private RelativeLayout rl_icare_btn;
	private PopWindowTextView ptv;
	private TextView tv_mqtt;
	private TextView tv_mqtt_connect;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_error_log);
		initViews();
		initListeners();
		initData();
	}
	
	private void initData() {
		tv_title.setText("错误日志");
		// The log is read off the main thread and shown in a continuation on the UI thread, with
		// the text field carrying the value between the two steps; continueWith runs whether or
		// not the read failed.
		Task.call(new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				text  = OpLogManager.getInstance(ErrorLogActivity.this).getSpecShowInfo();
				return null;
			}
		}, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<Object, Boolean>() {
			@Override
			public Boolean then(Task<Object> task) throws Exception {
				tv_log.setText(text);
				return true;
			}
		}, Task.UI_THREAD_EXECUTOR);
		
	}
	private void initListeners() {
		tv_log.setOnLongClickListener(this);
	}
	private void initViews() {
		mHeader = findViewById(R.id.base_header_bar);
		ThemeUtility.setDrawableBackground(mHeader, R.color.white, R.color.Blk_11_night);
		mShadow = findViewById(R.id.shadow_err_log_activity);
		ThemeUtility.setDrawableBackground(mShadow,
                R.drawable.header_shadow_light,
                R.drawable.header_shadow_night);
		tv_log = (TextView) findViewById(R.id.tv_log);
		ColorModel.setGray4DoubleClickable(tv_log);
		tv_title = (TextView)findViewById(R.id.tv_title);
		rl_icare_btn = (RelativeLayout)findViewById(R.id.rl_icare_btn);
		rl_icare_btn.setVisibility(View.GONE);
		setFullWidthBarView(R.id.base_footer_bar,
				R.layout.base_header_bar_left_image_go_back, null, null);
		setGoBack(getFullWidthBar().Left.layout, pageThis);
		
		mConfigLayout = (LinearLayout)findViewById(R.id.ll_config);
		// The config section is shown only when the API environment is TEST and hidden otherwise.
		if(SnsConfig.API_NOW_ENV == ApiEnvironment.TEST){
			mConfigLayout.setVisibility(View.VISIBLE);
		}else{
			mConfigLayout.setVisibility(View.GONE);
		}
		tv_mqtt = (TextView)findViewById(R.id.tv_mqtt_disconnect);
		tv_mqtt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ApiMQTT.getInstance().dispose();
			}
		});
		
		tv_mqtt_connect = (TextView)findViewById(R.id.tv_mqtt_connect);
		tv_mqtt_connect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SnsApplication.getInstance().startMQTTIfNecessary();
			}
		});
	}
	@Override
	public boolean onLongClick(View v) {
		// Returning true consumes the long press on the log text; any other view falls through
		// with false.
		boolean ret = true;
		switch (v.getId()) {
		case R.id.tv_log:
			ptv = PopupCopyView.showOnTop(ErrorLogActivity.this, tv_log);
			break;
		default:
			ret = false;
			break;
		}
		return ret;
	}
@Override
protected void onDestroy() {
	super.onDestroy();
	// Dismiss the copy popup so it does not outlive the activity.
	if(ptv != null)
	ptv.dismiss();
}
}
