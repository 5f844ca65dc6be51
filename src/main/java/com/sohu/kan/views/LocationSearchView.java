/*
 * Search bar header that turns a click anywhere on it into an OnSearchClickListener callback and
 * styles itself for the current skin. Every constructor inflates the layout into this view and
 * then looks up its children, wires the click, sets the default text and applies the theme. The
 * inflate, init, default-text and theme methods are overridable, and setDefaultSearchText is an
 * empty hook.
 */
package com.sohu.kan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;

public class LocationSearchView extends RelativeLayout {
    protected Context mContext = null;
    /**
     * After inflateView this is the view itself, since the layout is attached to it.
     */
    protected View mRootView = null;

    public ViewGroup ll_parent_view;
    public ViewGroup ll_content_view;
    public ImageView iv_search;
    TextView textView;

    private OnSearchClickListener listener = null;

    public interface OnSearchClickListener {
        void onClick();
    }


    public LocationSearchView(Context context) {
        super(context);
        mContext = context;
        inflateView();
        initUI();
    }

    public LocationSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        inflateView();
        initUI();
    }

    public LocationSearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        inflateView();
        initUI();
    }


    /**
     * Must run before initUI, which looks up every child through mRootView.
     */
    protected void inflateView() {
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.location_search_layout, this);
    }

    protected void initUI() {
        ll_parent_view = (ViewGroup) mRootView.findViewById(R.id.ll_parent_view);
        ll_content_view = (ViewGroup) mRootView.findViewById(R.id.ll_content_view);
        textView = (TextView) mRootView.findViewById(R.id.tv_edit);
        iv_search = (ImageView) mRootView.findViewById(R.id.iv_search);

        // The listener is read when the click happens, so one set after construction still works;
        // with none set, clicks do nothing.
        mRootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick();
                }
            }
        });

        // The default text is set before the theme is applied, so the theme colour wins over any
        // text styling done by that hook.
        setDefaultSearchText();
        applyTheme();
    }


    public void setDefaultSearchText() {
    }

    /**
     * Replaces any earlier listener; passing null turns click forwarding off.
     */
    public void onSearchClickListener(OnSearchClickListener listener) {
        this.listener = listener;
    }


    /**
     * Public so callers can re-apply styling after a skin switch; each call picks the light or
     * night resource of every pair.
     */
    public void applyTheme() {
        ThemeUtility.setDrawableBackground(ll_parent_view, R.drawable.Blk_9, R.drawable.Blk_10_night);
        ThemeUtility.setDrawableBackground(ll_content_view, R.drawable.white, R.drawable.Blk_11_night);
        ThemeUtility.setDrawableBackground(textView,R.drawable.white,R.drawable.Blk_11_night);

        ThemeUtility.setImageViewSrc(iv_search,R.drawable.common_search_icon_selector,R.drawable.common_search_icon_selector_night);
        ThemeUtility.setTextViewColor(textView,R.color.timeline_search_text_selector,R.color.timeline_search_text_selector_night);
    }


}
