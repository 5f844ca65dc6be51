/*
 * Callback that receives the ClickableSpanEx whose click was triggered.
 */
package com.sohu.kan.common.view.span;

public interface CallbackClickableSpan {
	public void call(ClickableSpanEx span);
}
