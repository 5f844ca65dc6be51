/*
 * Search header bar that inflates its layout into itself and caches the two background containers,
 * the label and the search icon. It forwards any tap on the bar to a registered
 * OnSearchClickListener and colours its parts from day or night resources. Every constructor runs
 * the same inflate-then-initUI sequence, and initUI ends by applying the theme, so the cached
 * views exist before applyTheme touches them.
 */
package com.sohu.kan.controllers.friends.view;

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

public class FriendsSearchHeaderView extends RelativeLayout {
    private static final String TAG = FriendsSearchHeaderView.class.getSimpleName();
    protected Context mContext = null;
    protected View mRootView = null;
    ViewGroup ll_parent_view, ll_content_view;
    TextView textView;
    ImageView iv_search;
    private OnSearchClickListener listener = null;

    public FriendsSearchHeaderView(Context context) {
        super(context);
        mContext = context;
        inflateView();
        initUI();
    }

    public FriendsSearchHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        inflateView();
        initUI();
    }

    public FriendsSearchHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        inflateView();
        initUI();
    }

    protected void inflateView() {
        // With this view as root, inflate attaches the layout and returns this view itself, so
        // mRootView is the header and its click listener covers the whole bar.
        mRootView = LayoutInflater.from(mContext).inflate(
                R.layout.friends_search_header, this);
    }

    protected void initUI() {
        ll_parent_view = (ViewGroup) mRootView.findViewById(R.id.ll_parent_view);
        ll_content_view = (ViewGroup) mRootView.findViewById(R.id.ll_content_view);
        textView = (TextView) mRootView.findViewById(R.id.tv_text);
        iv_search = (ImageView) mRootView.findViewById(R.id.iv_search);
        // The listener is read at click time, so it may be registered after construction; with
        // none set, taps do nothing.
        mRootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick();
                }
            }
        });

        applyTheme();
    }

    public void onSearchClickListener(OnSearchClickListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the search view, this repaints on every call with no check for an unchanged theme;
     * each line pairs a default resource with its _night counterpart for ThemeUtility.
     */
    public void applyTheme() {
        ThemeUtility.setDrawableBackground(ll_parent_view,R.drawable.Blk_9,R.drawable.Blk_9_night);
        ThemeUtility.setDrawableBackground(ll_content_view,R.drawable.white,R.drawable.Blk_11_night);
        ThemeUtility.setTextViewColor(textView, R.color.timeline_search_text_selector, R.color.timeline_search_text_selector_night);
        ThemeUtility.setImageViewSrc(iv_search, R.drawable.common_search_icon_selector, R.drawable.common_search_icon_selector_night);
    }

    public interface OnSearchClickListener {
        void onClick();
    }
}
