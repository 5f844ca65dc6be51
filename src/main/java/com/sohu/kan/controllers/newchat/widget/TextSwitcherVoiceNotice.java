/*
 * Shows one line of notice text that can slide out and be replaced by new text through a
 * TextSwitcher filling this layout. init builds the switcher and registers this view as its
 * factory, so makeView creates the text views it alternates between. Each setText call chooses
 * whether the change is animated, styles the incoming view in one of two ColorModel styles and
 * then hands the text to the switcher.
 */
package com.sohu.kan.controllers.newchat.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ColorModel;
import com.sohu.kan.common.utils.view.ScreenUtils;

public class TextSwitcherVoiceNotice extends LinearLayout implements ViewSwitcher.ViewFactory {
    private Context mContext;
    private TextSwitcher mTextSwitcher;

    public TextSwitcherVoiceNotice(Context context) {
        super(context);
        init(context);
    }

    public TextSwitcherVoiceNotice(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public TextSwitcherVoiceNotice(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TextSwitcherVoiceNotice(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void init(Context context) {
        mContext = context;
        mTextSwitcher = new TextSwitcher(context);
        // The switcher fills this layout, and the text views made below sit at its bottom edge.
        addView(mTextSwitcher,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
        // Setting the factory is what makes the switcher call makeView to build its child views,
        // so it must happen before any setText.
        mTextSwitcher.setFactory(this);
        mTextSwitcher.setInAnimation(AnimationUtils.loadAnimation(mContext,R.anim.anim_fade_in_down));
        mTextSwitcher.setOutAnimation(AnimationUtils.loadAnimation(mContext,R.anim.anim_fade_out_up));
    }

    @Override
    public View makeView() {
        TextView mTextView = new TextView(mContext);
        mTextView.setTextSize(14);
        mTextView.setTextColor(Color.WHITE);
        mTextView.setSingleLine(true);
        mTextView.setGravity(Gravity.CENTER);

        // FrameLayout params because the TextSwitcher, a FrameLayout subclass, is the parent of
        // these views.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.bottomMargin = ScreenUtils.dp2Px(mContext,12);
        mTextView.setLayoutParams(layoutParams);
        return mTextView;
    }

    /**
     * Resolves a string resource and forwards to the String overload with the same flags.
     */
    public void setText(int sId, boolean isShowAni, boolean isRed) {
        setText(mContext.getString(sId),isShowAni,isRed);
    }

    public void setText(String sText, boolean isShowAni, boolean isRed) {
        // Without animation both animations are cleared so the text swaps at once; with animation
        // they are loaded again, as a previous call may have cleared them.
        if(!isShowAni){
            mTextSwitcher.setInAnimation(null);
            mTextSwitcher.setOutAnimation(null);
        }else{
            mTextSwitcher.setInAnimation(AnimationUtils.loadAnimation(mContext,R.anim.anim_fade_in_down));
            mTextSwitcher.setOutAnimation(AnimationUtils.loadAnimation(mContext,R.anim.anim_fade_out_up));
        }
        if (isRed) {
            // The styling goes to getNextView, the hidden view that setText fills and brings in,
            // so the outgoing text keeps its old look.
            ColorModel.setTextColorYlw2(mContext,(TextView) mTextSwitcher.getNextView());
        }else{
            ColorModel.setGray3Double(mContext, (TextView) mTextSwitcher.getNextView());
        }
        mTextSwitcher.setText(sText);
    }
}
