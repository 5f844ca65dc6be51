/*
 * Error panel shown when feed detail content fails to load over the network. The constructors
 * inflate the layout, add it as this view's only child and hook its button to the registered
 * onReloadClickListener. updateUI only records the feed and tab.
 */
package com.sohu.kan.controllers.feeddetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.feeddetail.FeedDetailTab;
import com.sohu.kan.common.utils.LogUtils;

public class FeedDetailNetErrorView extends FrameLayout {

    private static final String TAG = FeedDetailNetErrorView.class.getSimpleName();

    protected Context mContext;
    private View mRoot = null;
    private  Button mButton = null;

    private Feed mFeed = null;
    private FeedDetailTab mFeedDetailTab = FeedDetailTab.COMMEN_REPOST;

    public interface onReloadClickListener {
        void onReload();
    }

    private onReloadClickListener listener = null;

    public FeedDetailNetErrorView(Context context) {
        super(context);
        mContext = context;
        inflateView();
        initUI();
    }

    public FeedDetailNetErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        inflateView();
        initUI();
    }


    protected void inflateView() {
        // Inflating with a null root and then calling addView gives the child FrameLayout's
        // default parameters, MATCH_PARENT in both directions, instead of those declared on the
        // layout's root.
        mRoot =  LayoutInflater.from(mContext).inflate(R.layout.feed_detail_network_error_layout, null);
        mButton = (Button) mRoot.findViewById(R.id.layout_net_error_button);
        addView(mRoot);
    }

    private void initUI() {
        mButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.d(TAG, "---Root OnClick---");

                // With no listener registered, a tap only logs.
                if(listener != null){
                    listener.onReload();
                }
            }
        });
    }

    /**binding view  */
    public void updateUI(Feed feed, FeedDetailTab feedDetailTab) {
        mFeed = feed;
        mFeedDetailTab = feedDetailTab;
    }

    /**
     * Replaces any earlier listener; null disables the reload callback.
     */
    public void onReloadClickListener(onReloadClickListener listener){
        this.listener = listener;
    }

}
