/*
 * Red-packet guide tip shown as a PopupWindow. The constructor inflates a fixed layout, show()
 * sets the text and widens the window to fit it, and applyTheme() swaps the background, text
 * colour and tip image between the light and night themes. Tapping the tip dismisses it and
 * records through RedPacketManager that the guide has been shown. show() computes x from the
 * screen width rather than from the anchor, so the anchor supplies the window token and a lower
 * bound for y.
 */
package com.sohu.kan.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.redpacket.RedPacketManager;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.snsbridge.StringUtils;

public class PopupRedPacketView extends PopupWindow {

    public View mLayout;

    private Context mContext;

    public LinearLayout mPopWindowTipViewLayout;
    public TextView mTvTip;
    public ImageView iv_tip;


    public PopupRedPacketView(Context context, ViewGroup root) {
        super(context);

        mContext = context;
        mLayout = LayoutInflater.from(context).inflate(R.layout.layout_redpacket_popup, root, false);
        mPopWindowTipViewLayout = (LinearLayout) mLayout.findViewById(R.id.pop_window_tip_view_layout);
        mPopWindowTipViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                RedPacketManager.getInstance().saveMessageGuideShown(true);
            }
        });
        mTvTip = (TextView) mLayout.findViewById(R.id.tv_timeline_mid_tip);
        iv_tip = (ImageView) mLayout.findViewById(R.id.iv_tip);
        setContentView(mLayout);

        // A transparent background means only the layout's own drawables are visible. The 200dp
        // width is only a starting value, since show() replaces it.
        setBackgroundDrawable(new ColorDrawable(0));
        setWidth(ScreenUtils.dp2Px(context, 200));
        mPopWindowTipViewLayout.setMinimumWidth(ScreenUtils.dp2Px(context, 200));
        setHeight(ScreenUtils.dp2Px(context, 50));
    }


    public void show(Context context, View baseView, String tips) {
        if (baseView == null || StringUtils.isEmpty(tips)) {
            return;
        }
        mTvTip.setText(tips);
        int tipWidth = (int) mTvTip.getPaint().measureText(tips);

        // The window width is the measured text width plus a fixed 60dp, and the same sum feeds
        // the x calculation below.
        this.setWidth(ScreenUtils.dp2Px(context, 60) + tipWidth);
        mLayout.measure(0, 0);
        Rect r = ScreenUtils.getViewLocation(baseView);


        // The integer arithmetic multiplies before dividing, so the 471/678 factor isn't truncated
        // to zero. For example, a 1080px screen at 3x density with a 300px window gives 1080 - 282
        // - 208 + 36 = 626.
        int x = Global.screenWidth - ScreenUtils.dp2Px(context, 94) - (ScreenUtils.dp2Px(context, 60) + tipWidth) * 471 / 678 + ScreenUtils.dp2Px(context, 12);

        // The tip sits just below the anchor, but never closer than 57dp to the top.
        int y = Math.max(r.bottom, ScreenUtils.dp2Px(context, 57));

        LogUtils.d("PopWindow", "x:" + x + ",y:" + y);
        // Touches outside the tip don't dismiss it, so the tap handler set in the constructor is
        // the dismissal path shown here.
        setOutsideTouchable(false);
        showAtLocation(baseView, Gravity.NO_GRAVITY, x, y);
    }

    public void applyTheme() {
        ThemeUtility.setDrawableBackground(mPopWindowTipViewLayout, R.drawable.red_packet_tip_light, R.drawable.red_packet_tip_night);
        ThemeUtility.setTextViewColor(mTvTip, R.color.white, R.color.Blk_11_night);
        // Picks the light or night image URL, each with a matching placeholder drawable.
        if (SnsUtil.isThemeDefaultSimple()) {
            GlideUtils.setImageBmp(RedPacketManager.tipUrl_light, R.drawable.red_packet_iv_money, iv_tip);
        } else {
            GlideUtils.setImageBmp(RedPacketManager.tipUrl_night, R.drawable.red_packet_iv_money_night, iv_tip);
        }
    }
}
