/*
 * Search header for the send-to screen. It inflates its layout into itself, applies day or night
 * theming, and forwards a tap anywhere on it to an optional OnSearchClickListener. Every
 * constructor runs inflateView before initUI, because initUI looks up its child views inside
 * mRootView.
 */
package com.sohu.kan.controllers.newchat.ui.sendto;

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

public class ChatSendToSearchHeaderView extends RelativeLayout {

    private static final String TAG = ChatSendToSearchHeaderView.class.getSimpleName();

    protected Context mContext = null;
    protected View mRootView = null;
    private OnSearchClickListener listener = null;


    ViewGroup ll_parent_view;
    ViewGroup ll_content_view;
    TextView textView;
    ImageView iv_search;

    public ChatSendToSearchHeaderView(Context context) {
        super(context);
        mContext = context;
        inflateView();
        initUI();
    }

    public ChatSendToSearchHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        inflateView();
        initUI();
    }

    public ChatSendToSearchHeaderView(Context context, AttributeSet attrs,
                                      int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        inflateView();
        initUI();
    }

    protected void inflateView() {
        // Passing this as the root attaches the layout to this view, and inflate then returns the
        // root. So mRootView is the header itself, and its click listener covers the whole header.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.sendto_search_header, this);

    }

    protected void initUI() {
        ll_parent_view = (ViewGroup) mRootView.findViewById(R.id.ll_parent_view);
        ll_content_view = (ViewGroup) mRootView.findViewById(R.id.ll_content_view);
        textView = (TextView) mRootView.findViewById(R.id.tv_text);
        iv_search = (ImageView) mRootView.findViewById(R.id.iv_search);

        mRootView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps before a listener is registered are ignored.
                if (listener != null) {
                    listener.onClick();
                }
            }
        });

        applyTheme();
    }


    /**
     * Replaces any earlier listener; passing null stops taps from being forwarded.
     */
    public void onSearchClickListener(OnSearchClickListener listener) {
        this.listener = listener;
    }

    public interface OnSearchClickListener {
        public void onClick();
    }

    /**
     * Pairs a day resource with a night resource for each of the four views found in initUI, which
     * must run first. It can be called again later to restyle the header.
     */
    public void applyTheme() {
        ThemeUtility.setDrawableBackground(ll_parent_view, R.drawable.Blk_9, R.drawable.Blk_10_night);
        ThemeUtility.setDrawableBackground(ll_content_view, R.drawable.white, R.drawable.Blk_11_night);
        ThemeUtility.setTextViewColor(textView, R.color.timeline_search_text_selector, R.color.timeline_search_text_selector_night);
        ThemeUtility.setImageViewSrc(iv_search, R.drawable.common_search_icon_selector, R.drawable.common_search_icon_selector_night);
    }
}
