/*
 * Shows a full-width popup menu of one to four text entries just above an anchor view, with a
 * separate layout for each entry count. The public list method picks a private overload by list
 * size, and each overload inflates its layout, fills one TextView per SnsPopWindowItem, wires the
 * clicks and shows the window at the left screen edge. Every entry's click runs that item's
 * listener, if it has one, while the window is still showing, and then dismisses the same popup.
 * dismissPopWindows closes popups handed in by the caller.
 */
package com.sohu.kan.common.utils;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.common.utils.view.DimenUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;

import java.util.List;

public class SnsPopWindowUtils {

	/**
	 * Nothing is shown for a null view or for a null or empty list. Lists longer than four show
	 * only their first four items, because four is the largest layout. A null element among the
	 * items used makes the chosen overload skip the popup entirely.
	 */
	public static void showPopWindow(View view, List<SnsPopWindowItem> mItem) {
		if(view != null && mItem != null) {
			switch (mItem.size()) {
				case 0:
					break;
				case 1:
					showPopWindow(view, mItem.get(0));
					break;
				case 2:
					showPopWindow(view, mItem.get(0), mItem.get(1));
					break;
				case 3:
					showPopWindow(view, mItem.get(0), mItem.get(1), mItem.get(2));
					break;
				case 4:
					showPopWindow(view, mItem.get(0), mItem.get(1), mItem.get(2), mItem.get(3));
					break;
				default:
					showPopWindow(view, mItem.get(0), mItem.get(1), mItem.get(2), mItem.get(3));
					break;
			}
		}
	}

	/**
	 * Single-entry variant. Unlike the other overloads, the click listener sits on the container
	 * with id sns_pop_text_01_layout rather than on the TextView, so a tap anywhere inside that
	 * container counts.
	 */
	private static void showPopWindow(View view, final SnsPopWindowItem popItemModel01) {
		if(view != null && popItemModel01 != null) {
			// No parent is given to the inflation, so the PopupWindow alone decides the size: full
			// window width, and only as tall as the content.
			View popupLayout = View.inflate(view.getContext(), R.layout.sns_pop_window_layout01, null);
			//这里设置宽度为填充窗口，高度为自定义
			final PopupWindow mCommentPopWindow = new PopupWindow(popupLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			//设置透明背景
			mCommentPopWindow.setBackgroundDrawable(view.getContext().getResources().getDrawable(android.R.color.transparent));
			View contentView = mCommentPopWindow.getContentView();
			
			View layout = contentView.findViewById(R.id.sns_pop_text_01_layout);
			layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(popItemModel01.listener != null) {
						popItemModel01.listener.onClick(v);
					}
					// The popup is dismissed on every click, whether or not the item has a
					// listener.
					mCommentPopWindow.dismiss();
				}
			});

			TextView textView01 = (TextView) contentView.findViewById(R.id.sns_pop_text_01);
			ThemeUtility.setTextViewColor(textView01, R.color.white, R.color.Blk_11_night);
			// A null or empty name leaves whatever text the layout itself defines.
			if(!TextUtils.isEmpty(popItemModel01.name)) {
				textView01.setText(popItemModel01.name);
			}
			
			int[] location = new int[2];
			// location[1] receives the anchor's top edge in screen pixels. The popup is placed so
			// that its bottom meets this edge.
			view.getLocationOnScreen(location);
			// A content view that has not been laid out reports height 0, as happens for a popup
			// that has not been shown yet. In that case the 45 dp fallback is the height used.
			int dropHeight = mCommentPopWindow.getContentView().getHeight();
			if (dropHeight == 0) {
				dropHeight = DimenUtils.dipToPixel(view.getContext(), 45);
			}
			// Example: the anchor's top is at 300 px and 45 dp at density 2 is 90 px, so y = 210.
			// An anchor at 50 px would give -40, which is clamped to 0 so the popup does not start
			// above the screen.
			int y = location[1] - dropHeight;
			if(y < 0) {
				y = 0;
			}
			// Together with the transparent background drawable set above, this lets a tap outside
			// the popup dismiss it.
			mCommentPopWindow.setOutsideTouchable(true);
			// With NO_GRAVITY, x and y are absolute screen offsets. The anchor view only supplies
			// the window to attach to.
			mCommentPopWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, y);
		}
	}
	
	/**
	 * Two-entry variant. The flow is the same as the single-entry one, but each listener is set on
	 * its own TextView. Both items must be non-null or nothing is shown.
	 */
	private static void showPopWindow(View view, final SnsPopWindowItem popItemModel01, final SnsPopWindowItem popItemModel02) {
		if(view != null && popItemModel01 != null && popItemModel02 != null) {
			View popupLayout = View.inflate(view.getContext(), R.layout.sns_pop_window_layout02, null);
			//这里设置宽度为填充窗口，高度为自定义
			final PopupWindow mCommentPopWindow = new PopupWindow(popupLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			//设置透明背景
			mCommentPopWindow.setBackgroundDrawable(view.getContext().getResources().getDrawable(android.R.color.transparent));
			View contentView = mCommentPopWindow.getContentView();
			TextView textView01 = (TextView) contentView.findViewById(R.id.sns_pop_text_01);
			ThemeUtility.setTextViewColor(textView01, R.color.white, R.color.Blk_11_night);
			if(!TextUtils.isEmpty(popItemModel01.name)) {
				textView01.setText(popItemModel01.name);
			}
			// The items and the popup are final so the anonymous listeners can capture them. Each
			// listener runs its own item's callback and then closes the shared window.
			textView01.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(popItemModel01.listener != null) {
						popItemModel01.listener.onClick(v);
					}
					mCommentPopWindow.dismiss();
				}
			});
			
			TextView textView02 = (TextView) contentView.findViewById(R.id.sns_pop_text_02);
			ThemeUtility.setTextViewColor(textView02, R.color.white, R.color.Blk_11_night);
			if(!TextUtils.isEmpty(popItemModel02.name)) {
				textView02.setText(popItemModel02.name);
			}
			// The second entry is wired independently. A null listener on one item does not affect
			// the other.
			textView02.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(popItemModel02.listener != null) {
						popItemModel02.listener.onClick(v);
					}
					mCommentPopWindow.dismiss();
				}
			});

			// Same placement rule as the single-entry overload: the bottom edge goes at the
			// anchor's top, and y is clamped at 0.
			int[] location = new int[2];
			view.getLocationOnScreen(location);
			int dropHeight = mCommentPopWindow.getContentView().getHeight();
			if (dropHeight == 0) {
				dropHeight = DimenUtils.dipToPixel(view.getContext(), 45);
			}
			int y = location[1] - dropHeight;
			if(y < 0) {
				y = 0;
			}

			mCommentPopWindow.setOutsideTouchable(true);
			mCommentPopWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, y);
		}
	}
	
	/**
	 * Three-entry variant. It uses layout 03 and text ids 01 to 03, in the items' order.
	 */
	private static void showPopWindow(View view, final SnsPopWindowItem popItemModel01, final SnsPopWindowItem popItemModel02, final SnsPopWindowItem popItemModel03) {
		if(view != null && popItemModel01 != null && popItemModel02 != null && popItemModel03 != null) {
			View popupLayout = View.inflate(view.getContext(), R.layout.sns_pop_window_layout03, null);
			//这里设置宽度为填充窗口，高度为自定义
			final PopupWindow mCommentPopWindow = new PopupWindow(popupLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			//设置透明背景
			mCommentPopWindow.setBackgroundDrawable(view.getContext().getResources().getDrawable(android.R.color.transparent));
			View contentView = mCommentPopWindow.getContentView();
			TextView textView01 = (TextView) contentView.findViewById(R.id.sns_pop_text_01);
			ThemeUtility.setTextViewColor(textView01, R.color.white, R.color.Blk_11_night);
			if(!TextUtils.isEmpty(popItemModel01.name)) {
				textView01.setText(popItemModel01.name);
			}
			textView01.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(popItemModel01.listener != null) {
						popItemModel01.listener.onClick(v);
					}
					mCommentPopWindow.dismiss();
				}
			});
			
			TextView textView02 = (TextView) contentView.findViewById(R.id.sns_pop_text_02);
			ThemeUtility.setTextViewColor(textView02, R.color.white, R.color.Blk_11_night);
			if(!TextUtils.isEmpty(popItemModel02.name)) {
				textView02.setText(popItemModel02.name);
			}
			textView02.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(popItemModel02.listener != null) {
						popItemModel02.listener.onClick(v);
					}
					mCommentPopWindow.dismiss();
				}
			});

			// The third TextView follows the same pattern: styling, an optional label, and a click
			// that runs the listener and then dismisses.
			TextView textView03 = (TextView) contentView.findViewById(R.id.sns_pop_text_03);
			ThemeUtility.setTextViewColor(textView03, R.color.white, R.color.Blk_11_night);
			if(!TextUtils.isEmpty(popItemModel03.name)) {
				textView03.setText(popItemModel03.name);
			}
			textView03.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(popItemModel03.listener != null) {
						popItemModel03.listener.onClick(v);
					}
					mCommentPopWindow.dismiss();
				}
			});

			// Same placement as the other overloads. The 45 dp fallback is the same for every
			// entry count, even though the layouts hold different numbers of rows.
			int[] location = new int[2];
			view.getLocationOnScreen(location);
			int dropHeight = mCommentPopWindow.getContentView().getHeight();
			if (dropHeight == 0) {
				dropHeight = DimenUtils.dipToPixel(view.getContext(), 45);
			}
			int y = location[1] - dropHeight;
			if(y < 0) {
				y = 0;
			}

			mCommentPopWindow.setOutsideTouchable(true);
			mCommentPopWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, y);
			
		}
	}
	
	/**
	 * Four-entry variant, also used for any longer list. All four items must be non-null.
	 */
	private static void showPopWindow(View view, final SnsPopWindowItem popItemModel01, final SnsPopWindowItem popItemModel02, final SnsPopWindowItem popItemModel03, final SnsPopWindowItem popItemModel04) {
		if(view != null && popItemModel01 != null && popItemModel02 != null && popItemModel03 != null && popItemModel04 != null) {
			View popupLayout = View.inflate(view.getContext(), R.layout.sns_pop_window_layout04, null);
			//这里设置宽度为填充窗口，高度为自定义
			final PopupWindow mCommentPopWindow = new PopupWindow(popupLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			//设置透明背景
			mCommentPopWindow.setBackgroundDrawable(view.getContext().getResources().getDrawable(android.R.color.transparent));
			View contentView = mCommentPopWindow.getContentView();
			TextView textView01 = (TextView) contentView.findViewById(R.id.sns_pop_text_01);
			ThemeUtility.setTextViewColor(textView01, R.color.white, R.color.Blk_11_night);
			if(!TextUtils.isEmpty(popItemModel01.name)) {
				textView01.setText(popItemModel01.name);
			}
			textView01.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(popItemModel01.listener != null) {
						popItemModel01.listener.onClick(v);
					}
					mCommentPopWindow.dismiss();
				}
			});
			
			TextView textView02 = (TextView) contentView.findViewById(R.id.sns_pop_text_02);
			ThemeUtility.setTextViewColor(textView02, R.color.white, R.color.Blk_11_night);
			if(!TextUtils.isEmpty(popItemModel02.name)) {
				textView02.setText(popItemModel02.name);
			}
			textView02.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(popItemModel02.listener != null) {
						popItemModel02.listener.onClick(v);
					}
					mCommentPopWindow.dismiss();
				}
			});
			
			TextView textView03 = (TextView) contentView.findViewById(R.id.sns_pop_text_03);
			ThemeUtility.setTextViewColor(textView03, R.color.white, R.color.Blk_11_night);
			if(!TextUtils.isEmpty(popItemModel03.name)) {
				textView03.setText(popItemModel03.name);
			}
			textView03.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(popItemModel03.listener != null) {
						popItemModel03.listener.onClick(v);
					}
					mCommentPopWindow.dismiss();
				}
			});
			
			// The fourth entry maps to sns_pop_text_04. Any items after it in the caller's list
			// are never bound.
			TextView textView04 = (TextView) contentView.findViewById(R.id.sns_pop_text_04);
			ThemeUtility.setTextViewColor(textView04, R.color.white, R.color.Blk_11_night);
			if(!TextUtils.isEmpty(popItemModel04.name)) {
				textView04.setText(popItemModel04.name);
			}
			textView04.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(popItemModel04.listener != null) {
						popItemModel04.listener.onClick(v);
					}
					mCommentPopWindow.dismiss();
				}
			});

			int[] location = new int[2];
			view.getLocationOnScreen(location);
			int dropHeight = mCommentPopWindow.getContentView().getHeight();
			if (dropHeight == 0) {
				dropHeight = DimenUtils.dipToPixel(view.getContext(), 45);
			}
			int y = location[1] - dropHeight;
			if(y < 0) {
				y = 0;
			}

			mCommentPopWindow.setOutsideTouchable(true);
			// The same anchor-relative position is computed here as in the smaller variants.
			mCommentPopWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, y);	
		}
	}
	
	/**
	 * Holder for one menu entry. name is the label, and a null or empty name keeps the layout's
	 * default text. listener is optional and is called with the tapped view before the popup
	 * closes.
	 */
	public static class SnsPopWindowItem {
		public String name;
		public OnClickListener listener;
	}

	/**
	 * Closes each popup given. A null varargs array and null entries are skipped, so callers may
	 * pass popups that were never created.
	 */
	public static void dismissPopWindows(PopupWindow... window) {
		if(window != null) {
			for (PopupWindow dialog : window) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		}
	}
}
