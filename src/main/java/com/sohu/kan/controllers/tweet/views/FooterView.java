/*
 * Footer bar that inflates a layout with a back image on the left and a text on the right, and
 * offers a setter for that text, a click listener for each, and a background colour given by
 * resource id.
 */
package com.sohu.kan.controllers.tweet.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.kan.R;

public class FooterView extends FrameLayout {

    public ImageView btnBack;
    public TextView tvRight;

    public FooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // With this as root the layout is attached to the frame and inflate returns the frame, so
        // the lookups search it.
        View footerview = inflater.inflate(R.layout.footerline_left_back_right_text, this);
        btnBack = (ImageView) footerview.findViewById(R.id.iv_go_back);
        tvRight = (TextView) footerview.findViewById(R.id.tv_right_text);
    }

    public void setRightText(String text) {
        tvRight.setText(text);
    }

    public void onBackClick(OnClickListener onClickListener) {
        btnBack.setOnClickListener(onClickListener);
    }

    public void onRightClick(OnClickListener onClickListener) {
        tvRight.setOnClickListener(onClickListener);
    }

    /**
     * color is a colour resource id resolved through the context's resources, not an ARGB value.
     */
    public void setBackgroundColorId(int color) {
        super.setBackgroundColor(getContext().getResources().getColor(color));
    }
}
