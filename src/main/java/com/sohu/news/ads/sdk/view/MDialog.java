/*
 * Wraps DialogView in a title-less dialog with a transparent window background and forwards its
 * button clicks to an optional IOnClickListener. Either button calls the listener, if one is set
 * at click time, and then dismisses the dialog.
 */
package com.sohu.news.ads.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

public class MDialog extends Dialog {

	public interface IOnClickListener {
		public void onConfirm();

		public void onCancle();
	}

	private DialogView dialogView ;
	/**
	 * Read only when a button is clicked, so it may be set any time before then.
	 */
	private IOnClickListener onClickListener;

	public MDialog(Context context) {
		super(context);
		// The no-title feature is requested here because it must come before the content view is
		// set in onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
		dialogView = new DialogView(getContext());
		dialogView.setCancleOnclickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onClickListener != null) {
					onClickListener.onCancle();
				}
				MDialog.this.dismiss();
			}
		});
		dialogView.setConfirmOnclickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onClickListener != null) {
					onClickListener.onConfirm();
				}
				MDialog.this.dismiss();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(dialogView);
		super.onCreate(savedInstanceState);
	}

	public void setIOnClickListener(IOnClickListener iOnClickListener) {
		this.onClickListener = iOnClickListener;
	}

	public void setNotifyText(String notifyText) {
		if (dialogView != null) {
			dialogView.setNotifyText(notifyText);
		}
	}

}
