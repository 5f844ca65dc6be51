/*
 * Dialog that inflates a tip layout with tip, confirm and cancel text views, kept public for
 * callers to fill in. The cancel button closes the dialog only after setCancle has been called.
 */
package com.sohu.kan.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sohu.kan.R;

@Deprecated
public class CareRecommendDialog extends Dialog {
	private View layout;
	public TextView tvTip,tvOk,tvCancel;

	public CareRecommendDialog(Context mContext, int them) {
		super(mContext, them);
		initView(mContext);
	}

	/**
	 * Until this is called, tapping cancel does nothing.
	 */
	public void setCancle() {
		tvCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dismiss();

			}
		});
	}

	/**
	 * Any inflation error is only printed, which leaves the text view fields null.
	 */
	private void initView(Context mContext) {
		try {
			layout = View.inflate(mContext, R.layout.dialog_care_recommend,
                    null);
			tvTip=(TextView) layout.findViewById(R.id.tv_tip);
			tvOk=(TextView) layout.findViewById(R.id.tv_ok);
			tvCancel=(TextView) layout.findViewById(R.id.tv_cancel);

			setContentView(layout);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


}
