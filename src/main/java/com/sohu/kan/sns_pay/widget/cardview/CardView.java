/*
 * Draws a card look from one GradientDrawable kept as a field: a 4dp corner radius, a white fill
 * and a 2dp elevation, all set at construction. setCardBackgroundColor changes the fill of that
 * same drawable, so the corner radius stays.
 */
package com.sohu.kan.sns_pay.widget.cardview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame with rounded corners on a filled card background, raised a little above its parent.
 */
public class CardView extends FrameLayout {

    private final GradientDrawable mBackground = new GradientDrawable();

    public CardView(Context context) {
        this(context, null);
    }

    public CardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // density turns dp into pixels; at density 2.0 the radius is 8px and the elevation 4px.
        mBackground.setCornerRadius(4 * density);
        mBackground.setColor(Color.WHITE);
        setBackground(mBackground);
        // setElevation takes pixels and casts a shadow on API 21 and later.
        setElevation(2 * density);
    }

    public void setCardBackgroundColor(int color) {
        mBackground.setColor(color);
        setBackground(mBackground);
    }
}
