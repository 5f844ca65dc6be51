/*
 * Waits for the first global layout of the shared text view, then unregisters itself so it runs
 * only once. It sets the shared layout params' gravity to CENTER for a single line and LEFT for
 * more than one.
 */
package hy.sohu.com.ui_lib.dialog.commondialog;

import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import hy.sohu.com.ui_lib.emojitextview.EmojiTextView;

import kotlin.jvm.internal.Ref;

public final class GlobalLayoutGravityListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private final Ref.ObjectRef<EmojiTextView> contentRef;
	private final Ref.ObjectRef<FrameLayout.LayoutParams> paramsRef;

	public GlobalLayoutGravityListener(Ref.ObjectRef<EmojiTextView> contentRef, Ref.ObjectRef<FrameLayout.LayoutParams> paramsRef) {
		this.contentRef = contentRef;
		this.paramsRef = paramsRef;
	}

	@Override
	public void onGlobalLayout() {
		// Removing the listener first stops later layouts from repeating the check.
		contentRef.element.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		if (contentRef.element.getLineCount() > 1) {
			paramsRef.element.gravity = Gravity.LEFT;
		} else {
			paramsRef.element.gravity = Gravity.CENTER;
		}
	}
}
