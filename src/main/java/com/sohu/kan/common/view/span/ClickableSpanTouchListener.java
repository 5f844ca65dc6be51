/*
 * Touch handler for a TextView that finds the ClickableSpanEx under the finger on press and
 * highlights it with a background span. On release it triggers that span's callback if the finger
 * lifts over a span with the same id. Every event is also passed to
 * LongClickableLinkMovementMethod, and the highlight is removed on release or cancel. The pressed
 * span is kept in selected between the down and up events.
 */
package com.sohu.kan.common.view.span;

import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.sohu.kan.common.view.emotion.lib.LongClickableLinkMovementMethod;

public class ClickableSpanTouchListener implements View.OnTouchListener {

	private BackgroundColorSpan backgroundColorSpanForTouched;
	private RadiusBackgroundSpan mRadiusBackgroundSpan;

	/**
	 * When both highlights are set, the RadiusBackgroundSpan is the one applied on press.
	 */
	public ClickableSpanTouchListener setBackgroundColorSpan(BackgroundColorSpan backgroundColorSpanForTouched){
		this.backgroundColorSpanForTouched = backgroundColorSpanForTouched;
		return this;
	}
	
	public ClickableSpanTouchListener setBackgroundColorSpan(RadiusBackgroundSpan mRadiusBackgroundSpan){
		this.mRadiusBackgroundSpan = mRadiusBackgroundSpan;
		return this;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		try{
			Layout layout = ((TextView) v).getLayout();
			int offset = 0;
			TextView tv = (TextView) v;
			// The touch point is mapped to text coordinates by removing padding and adding scroll;
			// offset stays 0 when the view has no layout yet.
			int x = (int) event.getX() - tv.getTotalPaddingLeft() + tv.getScrollX();
            int y = (int) event.getY() - tv.getTotalPaddingTop() + tv.getScrollY();
            if(layout != null){
				int line = layout.getLineForVertical(y);
				offset = layout.getOffsetForHorizontal(line, x);
            }
			SpannableString text = SpannableString.valueOf(tv.getText());
			LongClickableLinkMovementMethod.getInstance().onTouchEvent(tv,text,event);

			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				selected = null;

				ClickableSpanEx[] urlSpans = text.getSpans(0, text.length(), ClickableSpanEx.class);
				boolean isFind = false;
				int findStart = 0;
				int findEnd = 0;
				// Bounds are inclusive, so the character just past a span's end still hits it;
				// with overlapping spans the last one in the array wins.
				for (ClickableSpanEx urlSpan : urlSpans) {
					int start = text.getSpanStart(urlSpan);
					int end = text.getSpanEnd(urlSpan);
					if ( start <= offset && offset <= end) {
						isFind = true;
						findStart = start;
						findEnd = end;
						selected = urlSpan;
					}
				}
				
				if (isFind) {
					removeBgColors(tv,text);
					text.setSpan(mRadiusBackgroundSpan != null ? mRadiusBackgroundSpan : backgroundColorSpanForTouched, findStart, findEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
					tv.setText(text);
					// Returning true only on a hit lets presses outside any span fall through to
					// the view's own touch handling.
					return isFind;
				}else{
					selected = null;
					return false;//有的部分不是url不应该处理
				}
			case MotionEvent.ACTION_UP:
				LongClickableLinkMovementMethod.getInstance().removeLongClickCallback();
				removeBgColors(tv,text);
				if(selected!=null){
					ClickableSpanEx[] upList = text.getSpans(0, text.length(), ClickableSpanEx.class);
					for (ClickableSpanEx urlSpan : upList) {
						int start = text.getSpanStart(urlSpan);
						int end = text.getSpanEnd(urlSpan);
						// Here offset comes from the release point; the callback fires only if the
						// span there has a non-null id that is the same object (==) as the pressed
						// span's id.
						if ( start <= offset && offset <= end && urlSpan.id!=null && urlSpan.id==selected.id) {
							selected.triggerClick();
							selected = null;
						} 
					}
					selected = null;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				LongClickableLinkMovementMethod.getInstance().removeLongClickCallback();
				removeBgColors(tv,text);
				selected = null;
				break;

			default:
				break;
			}
		} catch (Exception ex){
			ex.printStackTrace();
		}
		return false;
	}
	private ClickableSpanEx selected ;
	
	/**
	 * Removes every RadiusBackgroundSpan in the text, not only the one added here, and the
	 * touch BackgroundColorSpan, and then reapplies the text.
	 */
	private void removeBgColors(TextView tv,SpannableString text){
		RadiusBackgroundSpan[] allColorSpans = text.getSpans(0, text.length(), RadiusBackgroundSpan.class);
		for (RadiusBackgroundSpan urlSpan : allColorSpans) {
			text.removeSpan(urlSpan);
		}
		if (backgroundColorSpanForTouched != null) {
			text.removeSpan(backgroundColorSpanForTouched);
		}
		tv.setText(text);
	}
}
