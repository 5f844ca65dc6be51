/*
 * Extends the X5WebView with a header view that sits above the page content. onDraw shifts the
 * page drawing down by the part of the header still visible, and onTouchEvent shifts touch
 * coordinates up by the same amount so taps land on the matching page element. After every page
 * load a script makes the tap highlight color transparent. Scroll changes at the top or bottom of
 * the content are reported through IToButtomListener, and an optional overlay layout is shown or
 * hidden by applyTheme according to Global.skin.
 */
package com.sohu.kan.common.view.newswebview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.view.X5WebView;
import com.sohu.kan.common.constants.Global;
import com.tencent.smtt.sdk.WebView;

public class MyWebView extends X5WebView {

	private View mHeaderView;

	/**
	 * Receives the edge notifications from onScrollChanged; while null, none are sent.
	 */
	private IToButtomListener myListener = null;
	/**
	 * Overlay created on the first addThemeView call; applyTheme does nothing until that has run.
	 */
	private RelativeLayout mThemeLayout = null;

	public interface IToButtomListener {
		void onToButtomScrollChanged();

		void inButtom();

		void outButtom();
	}

	public MyWebView(Context context) {
		super(context);
		initMyWebView();
	}

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initMyWebView();
	}

	/**
	 * Shared by both constructors. It installs its own WebViewClient so that every finished page
	 * gets the tap-color script before the superclass handling runs.
	 */
	private void initMyWebView() {
		super.getSettings().setLightTouchEnabled(true);
		super.setWebViewClient(new X5WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				setLightTouchEnabled();
				super.onPageFinished(view, url);
			}
		});
	}

	/**
	 * Works in two steps: the first loadUrl defines window.SetBodyStyleTapColor through eval, and
	 * the second calls it. The function appends -webkit-tap-highlight-color:rgba(0,0,0,0) to the
	 * body's cssText only when that key is absent, so repeated page loads do not stack the rule.
	 */
	public void setLightTouchEnabled() {
		loadUrl("javascript:eval(\"window.SetBodyStyleTapColor=function() {"
				+ "	var bodystyle = document.body.style.cssText;"
				+ "	if (bodystyle == undefined || bodystyle == null)"
				+ "		bodystyle = '';"
				+ "	var tapstylekey = '-webkit-tap-highlight-color';"
				+ "	if (bodystyle.indexOf(tapstylekey) < 0) {"
				+ "		bodystyle += (bodystyle == '' ? '' : ';') + tapstylekey + ':rgba(0,0,0,0);';"
				+ "		document.body.style.cssText = bodystyle;" + "	}" + "}\");");

		loadUrl("javascript:SetBodyStyleTapColor();");
	}

	/**
	 * Prefixes the script with the javascript: scheme and runs it in the current page through
	 * loadUrl.
	 */
	public void loadJs(String js) {
		loadUrl("javascript:" + js);
	}

	public void setToButtomListener(IToButtomListener listener) {
		myListener = listener;
	}

	/**
	 * Raw Y of the last down event. It is reset to 0 once a move travels more than 3 pixels, and
	 * computeScroll reads that 0 as the signal to resume normal scrolling.
	 */
	float lastMotionDownY = 0;

	public boolean onTouchEvent(MotionEvent e) {
		// ACTION_DOWN has no break and falls through into the ACTION_UP branch, so both apply the
		// header offset correction.
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastMotionDownY = e.getRawY();
		case MotionEvent.ACTION_UP:
			int sy = getScrollY();
			int titleBarOffs = 0;
			if (mHeaderView != null) {
				// The offset is the header height minus the scroll position. With a 120 px header
				// scrolled by 40, the header still covers 80 px, so the event moves up 80 px; once
				// scrolled past the header the offset is 0.
				titleBarOffs = mHeaderView.getHeight() - sy;
			}
			if (titleBarOffs <= 0) {
				titleBarOffs = 0;
			}
			e.offsetLocation(0, -titleBarOffs);
			break;
		case MotionEvent.ACTION_MOVE:
			// Moves within 3 pixels of the down point are offset like taps; larger moves pass
			// through unshifted.
			if (Math.abs(lastMotionDownY - e.getRawY()) > 3) {
				lastMotionDownY = 0;
				break;
			} else {
				sy = getScrollY();
				titleBarOffs = 0;
				if (mHeaderView != null) {
					titleBarOffs = mHeaderView.getHeight() - sy;
				}
				if (titleBarOffs <= 0) {
					titleBarOffs = 0;
				}
				e.offsetLocation(0, -titleBarOffs);
			}
		}

		return super.onTouchEvent(e);
	}

	@Override
	public void computeScroll() {
		// Skips the superclass scroll computation while lastMotionDownY is nonzero, that is, after
		// a down and before a move larger than 3 pixels clears it.
		if (lastMotionDownY == 0) {
			super.computeScroll();
		}
	}

	/**
	 * set a HeaderView for WebView
	 * 
	 * @param v
	 */

	public void setHeaderView(View v) {
		// Setting the same view again does nothing. Otherwise the old header is removed before the
		// new one is added as a full-width child, and null only removes the old one.
		if (mHeaderView != v) {
			if (mHeaderView != null) {
				this.removeView(mHeaderView);
			}
			if (v != null) {
				this.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			mHeaderView = v;
		}
	}

	protected void onDraw(Canvas canvas) {
		// save and restore bracket the translation so it does not carry over to later drawing on
		// this canvas.
		canvas.save();
		if (mHeaderView != null) {
			int sy = getScrollY();
			// Same visible-header calculation as onTouchEvent, so drawing and touch shifting
			// agree.
			int titleBarOffs = mHeaderView.getHeight() - sy;
			if (titleBarOffs < 0) {
				titleBarOffs = 0;
			}
			canvas.translate(0, titleBarOffs);
		}
		super.onDraw(canvas);
		canvas.restore();

	};

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Fires when the content bottom (content height times scale) is within 2 px of the view
		// bottom, or when scrolled to the very top. When the scroll position decreased (oldt
		// greater than t), inButtom is called; otherwise outButtom is called.
		if ((Math.abs(getContentHeight() * getScale() - (getHeight() + getScrollY())) < 2 || getScrollY() == 0) && myListener != null) {
			myListener.onToButtomScrollChanged();

			if (oldt - t > 0) {
				myListener.inButtom();
			} else {
				myListener.outButtom();
			}
		}
		super.onScrollChanged(l, t, oldl, oldt);
	}

	/**
	 * Detaches the overlay from any previous parent before adding it to root, or to this view when
	 * root is null, so repeated calls move it instead of duplicating it; it starts hidden. A root
	 * that is not a ViewGroup throws ClassCastException, which is caught and printed.
	 */
	public void addThemeView(View root) {
		try {
			if (mThemeLayout == null) {
				mThemeLayout = new RelativeLayout(getContext());
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				mThemeLayout.setLayoutParams(layoutParams);
				mThemeLayout.setBackgroundResource(R.color.Blk_1_alpha_40);
			}
			if (mThemeLayout.getParent() != null) {
				((ViewGroup) mThemeLayout.getParent()).removeView(mThemeLayout);
			}
			if (root == null) {
				this.addView(mThemeLayout);
			} else {
				((ViewGroup) root).addView(mThemeLayout);
			}
			mThemeLayout.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the overlay only when Global.skin equals 2 and hides it otherwise.
	 */
	public void applyTheme() {
		if (mThemeLayout != null) {
			if (Global.skin == 2) {
				mThemeLayout.setVisibility(View.VISIBLE);
			} else {
				mThemeLayout.setVisibility(View.GONE);
			}

		}
	}

}
