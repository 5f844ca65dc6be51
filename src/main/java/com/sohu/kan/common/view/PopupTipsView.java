/*
 * Generic one-line tip popup configured by chaining calls. setTextColor and setBackGroundResource
 * store light and night resource ids, applyTheme applies them through ThemeUtility, and
 * setOnClickListener wraps a caller's listener so the tip closes after it runs. show() sets the
 * text and positions the window just under the anchor view. applyTheme reads only the stored ids,
 * so the setters must run before it for their values to take effect.
 */
package com.sohu.kan.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.snsbridge.StringUtils;

public class PopupTipsView extends PopupWindow {

    public View mLayout;

    private Context mContext;

    public LinearLayout mPopWindowTipViewLayout;
    public TextView mTvTip;
    private int textColorLight;
    private int textColorNight;
    private int backgroundLight;
    private int backgroundNight;


    public PopupTipsView(Context context, ViewGroup root) {
        super(context);

        mContext = context;
        mLayout = LayoutInflater.from(context).inflate(R.layout.pop_up_common_view, root, false);
        mPopWindowTipViewLayout = (LinearLayout) mLayout.findViewById(R.id.ll);
        mTvTip = (TextView) mLayout.findViewById(R.id.tv);
        setContentView(mLayout);
        setBackgroundDrawable(new ColorDrawable(0));
        // The width wraps the content, while the height stays fixed at 40dp.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ScreenUtils.dp2Px(context, 40));
    }

    public PopupTipsView setTextColor(@ColorRes int light, @ColorRes int night) {
        textColorLight = light;
        textColorNight = night;
        return this;

    }

    public PopupTipsView setBackGroundResource(@DrawableRes int light, @DrawableRes int night) {
        backgroundLight = light;
        backgroundNight = night;
        return this;
    }

    /**
     * The caller's listener runs first and then the popup dismisses itself. Only the text view
     * gets the listener, not the surrounding layout.
     */
    public PopupTipsView setOnClickListener(final View.OnClickListener listener) {
        if (mTvTip != null) {
            mTvTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(v);
                    dismiss();
                }
            });
        }
        return this;
    }


    public void show(Context context, View baseView, String tips, int minTopHeight) {
        if (baseView == null || StringUtils.isEmpty(tips)) {
            return;
        }
        mTvTip.setText(tips);

        mLayout.measure(0, 0);
        Rect r = ScreenUtils.getViewLocation(baseView);
        int v1Width = baseView.getMeasuredWidth();
        // Shifts left by a quarter of the anchor's measured width, e.g. left 300 and width 200
        // give x = 250.
        int x = r.left - v1Width/4;
        // minTopHeight lets callers keep the tip below something like a header. y is the anchor's
        // bottom unless that lies higher than the minimum.
        int y = Math.max(r.bottom, minTopHeight);

        LogUtils.d("PopWindow", "x:" + x + ",y:" + y);
        // Outside touches leave the tip showing, so it closes through dismiss(), which the wrapped
        // click listener calls.
        setOutsideTouchable(false);
        showAtLocation(baseView, Gravity.NO_GRAVITY, x, y);
    }

    public PopupTipsView applyTheme() {
        ThemeUtility.setDrawableBackground(mPopWindowTipViewLayout, backgroundLight, backgroundNight);
        ThemeUtility.setTextViewColor(mTvTip, textColorLight, textColorNight);
        return this;
    }
}
