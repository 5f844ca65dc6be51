/*
 * Test screen with two buttons, each flipping one static pong switch in ConstForTest and then
 * relabelling itself. Both labels are set once on creation, so they match whatever the switches
 * already hold, and again after every click.
 */
package com.sohu.kan.sns_requests.websocket.test;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.sohu.kan.R;
import com.sohu.kan.controllers.BaseActivity;

/**
 * 切换pong测试开关的页面
 */

public class WebSocketTestActivity extends BaseActivity {

	private Button mBtn1;
	private Button mBtn2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_socket_test);
		mBtn1 = findView(R.id.btn1);
		mBtn2 = findView(R.id.btn2);
		// Labels are set before any click, so a switch left on from an earlier visit shows the
		// matching text.
		updateBtn1Text();
		updateBtn2Text();
		mBtn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ConstForTest.do_not_response_pong = !ConstForTest.do_not_response_pong;
				updateBtn1Text();
			}
		});
		mBtn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ConstForTest.do_not_receive_pong = !ConstForTest.do_not_receive_pong;
				updateBtn2Text();
			}
		});
	}

	public void updateBtn1Text() {
		// The label names the action a click would take: with the switch on, it offers to turn it
		// back off.
		if (ConstForTest.do_not_response_pong) {
			mBtn1.setText("设置回复pong");
		} else {
			mBtn1.setText("设置不回复pong");
		}
	}

	public void updateBtn2Text() {
		if (ConstForTest.do_not_receive_pong) {
			mBtn2.setText("设置接收pong");
		} else {
			mBtn2.setText("设置不接收pong");
		}
	}

	/**
	 * The cast is unchecked and T comes from the caller's variable, so a wrong view type fails at
	 * the assignment with a ClassCastException.
	 */
	private <T> T findView(int id) {
		return (T) findViewById(id);
	}
}
