/*
 * A ClickableSpan that carries an id and a word, paints itself in a color chosen by theme and
 * without underline, and reports clicks through an optional CallbackClickableSpan instead of
 * onClick.
 */
package com.sohu.kan.common.view.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.sohu.kan.R;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.common.utils.SnsUtil;

public class ClickableSpanEx extends ClickableSpan {
	public String word;
	
    public String id;

    /**
     * These are color resource ids, resolved on each draw; setColor replaces both and returns this
     * for chaining.
     */
    private int lightColor = R.color.Blu_1;
    private int nightColor = R.color.sel_blue_1_night;
    public ClickableSpanEx setColor(int lightColor,int nightColor){
    	this.lightColor = lightColor;
    	this.nightColor = nightColor;
    	return this;
    }
    
    public ClickableSpanEx(String id,String str) {
        this.word = str;
        this.id = id;
    }

    /**
     * Left empty: clicks reach the callback only through triggerClick, which
     * ClickableSpanTouchListener calls.
     */
    @Override
    public void onClick(View tv) {

    }

    public CallbackClickableSpan callback;
    public ClickableSpanEx setClickCallback(CallbackClickableSpan callback){
    	this.callback = callback;
    	return this;
    }
    public void triggerClick(){
    	// With no callback set, a trigger does nothing.
    	if(callback!=null){
    		callback.call(this);
    	}
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if (SnsUtil.isThemeDefaultSimple()) {
            ds.setColor(SnsApplication.getInstance().getResources().getColor(lightColor));
        } else {
            ds.setColor(SnsApplication.getInstance().getResources().getColor(nightColor));
        }
        ds.setUnderlineText(false);
    }

}
