/*
 * Swaps a TextView between a selected and a normal pixel text size, and optionally fake bold,
 * whenever its selected state changes. Every constructor chains to the three-argument one, which
 * reads the XML settings before setSelected can use them.
 */
package hy.sohu.com.ui_lib.common;


import hy.sohu.com.ui_lib.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import unnamed.Logger2;

public class HySelectedTextView extends TextView{
    public float selectTextSize;
    public float normalTextSize;
    public boolean needFakeBold;

    public HySelectedTextView(Context context) {
        this(context, null);
    }

    public HySelectedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HySelectedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context,attrs);
    }

    public final void readAttributes(Context context, AttributeSet attrs){
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HySelectedTextView);
        selectTextSize = ta.getDimension(R.styleable.HySelectedTextView_select_text_size,0);
        // Captured once, after super has applied the XML textSize; later setTextSize calls made
        // outside setSelected do not update it.
        normalTextSize = getTextSize();
        needFakeBold = ta.getBoolean(R.styleable.HySelectedTextView_need_fake_bold,false);
        Logger2.log("lh","----- selecttTextSize = " + selectTextSize);
        Logger2.log("lh","----- normalTextSize = " + normalTextSize);
        Logger2.log("lh","----- needFakeBold = " + needFakeBold);
        ta.recycle();
    }

    public void setNeedFakeBold(boolean need){
        needFakeBold = need;
    }

    public void setSelectTextSize(float size){
        selectTextSize = size;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        Logger2.log("lh","------------setSelected selected = " + selected);
        // Zero or less, the default when the attribute is absent, leaves the size alone, so only
        // bold toggling applies.
        if(selectTextSize > 0){
            if(selected){
                // Pixel units match getDimension and getTextSize; 18sp at density 2 stores 36 and
                // is reapplied as 36px.
                setTextSize(TypedValue.COMPLEX_UNIT_PX,selectTextSize);
            }else {
                setTextSize(TypedValue.COMPLEX_UNIT_PX,normalTextSize);
            }
        }
        if (needFakeBold) getPaint().setFakeBoldText(selected);
    }
}
