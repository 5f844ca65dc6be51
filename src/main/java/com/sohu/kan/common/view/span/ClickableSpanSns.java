/*
 * A ClickableSpan carrying an Id, a name, a status and a type. It forwards clicks to a
 * View.OnClickListener with the Id stored as the clicked view's tag, and paints one of two fixed
 * color resources chosen by theme. A separate flag records whether the span sits in a repost link.
 */
package com.sohu.kan.common.view.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.sohu.kan.R;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.common.utils.SnsUtil;

public class ClickableSpanSns extends ClickableSpan {
    public static final int SAPN_TYPE_AT_USER = 1;
    public static final int SPAN_TYPE_TOPIC = 2;
    /** 话题状态：关闭 */
    public static final int TOPIC_STATUS_CLOSE = 0;
    public static final int TOPIC_STATUS_NORMAL = 1;
    public static final int TOPIC_STATUS_OVER = 2;
    public String name;
    public String Id;
    public int colorAttr;
    private int status;// 状态

    public static final int SPAN_IN_REPOST_LINK = 1;
    public static final int SPAN_NOT_IN_REPOST_LINK = 2;

    /**
     * Starts at 0, which matches neither location constant, so isSpanInRepostLink is false until
     * setSpanInRepostLink runs.
     */
    private int mSpanInWhere;

    private int type;

    public ClickableSpanSns(String Id, String name) {
        // Defaults to TOPIC_STATUS_CLOSE and type 1, the value of SAPN_TYPE_AT_USER.
        this(Id, name, TOPIC_STATUS_CLOSE, 1);
    }
    public ClickableSpanSns(String Id, String name,int status,int type) {
        this.Id = Id;
        this.name = name;
        this.type = type;
        this.status = status;
        colorAttr = R.attr.blue_2_double;
    }
    
    public int getType() {
		return type;
	}
    
    public int getStatus() {
		return status;
	}

    public ClickableSpanSns setColorAttr(int colorAttr) {
        this.colorAttr = colorAttr;
        return this;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            // The tag is set before the listener runs so that the listener can read this span's Id
            // from the widget; with no listener the click is dropped.
            widget.setTag(Id);
            listener.onClick(widget);
        }
    }

    public View.OnClickListener listener;

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if (SnsUtil.isThemeDefaultSimple()) {
            ds.setColor(SnsApplication.getInstance().getResources().getColor(R.color.Blu_1));
        } else {
            ds.setColor(SnsApplication.getInstance().getResources().getColor(R.color.sel_blue_1_night));
        }
    }

    public void setSpanInRepostLink(){
        mSpanInWhere = SPAN_IN_REPOST_LINK;
    }

    public boolean isSpanInRepostLink(){
        return mSpanInWhere == SPAN_IN_REPOST_LINK;
    }
}
