/*
 * Provides a header row whose content is inflated from a layout, that forwards taps to a
 * registered listener and can be shown or hidden. Taps on either the row or its text view reach
 * the same OnGotoLoginSquareClickListener, and nothing happens if none is set. applyTheme switches
 * backgrounds and the text colour between light and night resources, but only when the app theme
 * id has changed since the last call. Hiding moves the header up by a negative top padding and
 * sets it GONE, and showing clears the padding and makes it visible again.
 */
package com.sohu.kan.controllers.timeline.gotologinsquare;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.view.DimenUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;

public class TimelineGotoLoginSquareHeaderView extends RelativeLayout {


    private static final String TAG = TimelineGotoLoginSquareHeaderView.class.getSimpleName();

    protected Context mContext = null;

    protected View mRootView = null;
    protected TextView mShowText = null;
    protected View mBottomDivider = null;

    /**
     * -1 differs from the theme ids returned, so the call from initUI always applies colours the
     * first time.
     */
    private int mCurrentTheme = -1;
    private OnGotoLoginSquareClickListener listener = null;

    public TimelineGotoLoginSquareHeaderView(Context context) {
        super(context);
        this.mContext = context;
        // Inflation must come first because initUI looks up child views inside mRootView.
        inflateView();
        initUI();
    }

    public TimelineGotoLoginSquareHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        inflateView();
        initUI();
    }

    public TimelineGotoLoginSquareHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        inflateView();
        initUI();
    }

    protected void inflateView() {
        // Passing this as root attaches the layout to this view and returns this view, so
        // mRootView is the header itself.
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.feed_goto_login_square_item, this);
    }

    protected void initUI() {
        mRootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick();
                }
            }
        });

        mShowText = (TextView) mRootView.findViewById(R.id.feed_goto_login_square_textview);
        // The text view gets its own listener, and it forwards to the same callback as the row.
        mShowText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
        mBottomDivider = mRootView.findViewById(R.id.feed_goto_login_square_bottom_divider);

        // Applies the colours for the current theme; later theme switches need another call from
        // outside.
        applyTheme();
    }

    public void applyTheme() {
        //UI刷新 换肤
        int currentTheme = SnsUtil.getAppTheme(mContext);
        if (mCurrentTheme != currentTheme) {
            mCurrentTheme = currentTheme;

            // The row and its text view use the same light and night background selectors.
            ThemeUtility.setDrawableBackground(mRootView, R.drawable.commen_item_bg_light_selector, R.drawable.commen_item_bg_night_selector);
            ThemeUtility.setTextViewColor(mShowText, R.color.Blu_1, R.color.sel_blue_1_night);
            ThemeUtility.setDrawableBackground(mShowText, R.drawable.commen_item_bg_light_selector, R.drawable.commen_item_bg_night_selector);
            ThemeUtility.setColorBackground(mBottomDivider, R.color.Blk_12, R.color.Blk_12_night);
        }
    }


    public interface OnGotoLoginSquareClickListener {
        void onClick();
    }

    /**
     * Despite its name, this only stores the listener; passing null turns both taps into no-ops.
     */
    public void onGotoLoginSquareClickListener(OnGotoLoginSquareClickListener listener) {
        this.listener = listener;
    }

    /**
     * 显示 Header 整个UI
     */
    public void setHeaderShow() {
        // Clearing the padding undoes the negative top offset set by setHeaderDismiss.
        setPadding(0, 0, 0, 0);
        setVisibility(View.VISIBLE);
    }

    /**
     * 消失 Header 整个UI
     */
    public void setHeaderDismiss() {
        // The top padding is the negated height value from resources, which shifts the content up
        // by that amount, as well as setting the view to GONE.
        setPadding(0, DimenUtils.dipToPixel(mContext, mContext.getResources().getDimension(R.dimen.timeline_goto_login_square_height)) * (-1), 0, 0);
        setVisibility(GONE);
    }

}
