package com.sohu.kan.controllers.feeddetail;

/**
 * Callback for keyboard state changes, receiving the keyboard height.
 */
public interface KeyBoardListener {

	/**
	 * 键盘状态改变时的回调方法
	 * 
	 * @param keyBoardHeight
	 *            键盘高度
	 */
	public void onKeyBoardChanged(int keyBoardHeight);
}
