/*
 * A confirm/cancel tips dialog. initView inflates the layout and stores its two buttons, and the
 * getters throw if a button is read before that. The nested Builder creates the dialog, wires one
 * listener to both buttons, and build attaches the content view at full width and wrap-content
 * height. Each click dismisses the dialog first, then calls the listener's matching method.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.sohu.sohuhy.R;

import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;

public final class SelectMediaTipsDialog extends BaseDialog {
	public HyNormalButton cancelButton;
	public HyNormalButton confirmButton;

	@Override
	public void initView() {
		this.contentView =
				this.inflater.inflate(R.layout.pop_dialog_select_media_tips, null);
		View view = this.contentView.findViewById(R.id.btn_select_cancel);
		this.setCancelButton((HyNormalButton) view);
		view = this.contentView.findViewById(R.id.btn_select_confirm);
		this.setConfirmButton((HyNormalButton) view);
		// Only the cancel button gets the round background; the confirm button keeps its default
		// look.
		this.getCancelButton().applyRoundBackground();
	}

	public final HyNormalButton getCancelButton() {
		HyNormalButton button = this.cancelButton;
		if (button != null) {
			return button;
		} else {
			// This Kotlin intrinsic always throws, naming the property, so the null return below
			// is never reached.
			Intrinsics.throwUninitializedPropertyAccessException("mBtnCancel");
			return null;
		}
	}

	public final void setCancelButton(HyNormalButton cancelButton) {
		this.cancelButton = cancelButton;
	}

	public final HyNormalButton getConfirmButton() {
		HyNormalButton button = this.confirmButton;
		if (button != null) {
			return button;
		} else {
			Intrinsics.throwUninitializedPropertyAccessException("mBtnConfirm");
			return null;
		}
	}

	public final void setConfirmButton(HyNormalButton confirmButton) {
		this.confirmButton = confirmButton;
	}

	public SelectMediaTipsDialog(Context context) {
		super(context);
	}

	public static final class Builder {
		public SelectMediaTipsDialog dialog;

		/**
		 * Needs initView to have run on the dialog already, or the button getters throw.
		 */
		public final SelectMediaTipsDialog.Builder setClickListener(final ConfirmCancelListener listener) {
			this.dialog.getCancelButton().setOnClickListener(view -> onCancelClick(this, listener, view));
			this.dialog.getConfirmButton().setOnClickListener(view -> onConfirmClick(this, listener, view));
			return this;
		}

		public final SelectMediaTipsDialog build() {
			// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the content fills the width and
			// wraps its height.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
			this.dialog.attachContentView(this.dialog.contentView, params);
			return this.dialog;
		}

		public Builder(Context context) {
			this.dialog = new SelectMediaTipsDialog(context);
		}

		public static void onCancelClick(SelectMediaTipsDialog.Builder builder, ConfirmCancelListener listener, View it) {
			// The dialog is dismissed before the callback, so a listener that opens new UI does so
			// after this dialog has closed.
			builder.dialog.dismiss();
			listener.onCancel();
		}

		public static void onConfirmClick(SelectMediaTipsDialog.Builder builder, ConfirmCancelListener listener, View it) {
			builder.dialog.dismiss();
			listener.onConfirm();
		}
	}
}
