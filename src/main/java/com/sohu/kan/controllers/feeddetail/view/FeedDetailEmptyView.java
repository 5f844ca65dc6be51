/*
 * Placeholder shown when a feed detail tab has no items. The constructors inflate the layout into
 * this view and force the empty area to the given pixel height. updateUI stores the feed and tab
 * and picks the tip text for that tab. A tap anywhere on the view asks the hosting
 * FeedDetailActivity to reset the input field and show the soft keyboard, but only for tabs other
 * than COMMEN_REPOST.
 */
package com.sohu.kan.controllers.feeddetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.feeddetail.FeedDetailTab;
import com.sohu.kan.controllers.feeddetail.FeedDetailActivity;

public class FeedDetailEmptyView extends FrameLayout {

    private static final String TAG = FeedDetailEmptyView.class.getSimpleName();

    protected Context mContext;
    private View mRoot = null;
    private TextView mTextView = null;
    private RelativeLayout ll;
    private int height = 0;

    private Feed mFeed = null;
    /**
     * Defaults to COMMEN_REPOST, so a tap before updateUI does nothing.
     */
    private FeedDetailTab mFeedDetailTab = FeedDetailTab.COMMEN_REPOST;

    public FeedDetailEmptyView(Context context,int height) {
        super(context);
        mContext = context;
        inflateView();
        initUI(height);
    }

    public FeedDetailEmptyView(Context context, AttributeSet attrs,int height) {
        super(context, attrs);
        mContext = context;
        inflateView();
        initUI(height);
    }


    protected void inflateView() {
        mRoot = LayoutInflater.from(mContext).inflate(R.layout.feed_detail_comment_empty_view, this);
    }

    /**
     * The height argument overwrites the empty area's layout height, so the placeholder fills the
     * space the caller measured.
     */
    private void initUI(int height) {
            ll = (RelativeLayout) findViewById(R.id.ll_empty);
            ViewGroup.LayoutParams lp = ll.getLayoutParams();
            lp.height = height;
            ll.setLayoutParams(lp);

        mTextView = (TextView) mRoot.findViewById(R.id.tv_empty);

        mRoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onIconClick();
            }
        });
    }

    /**binding view  */
    public void updateUI(Feed feed, FeedDetailTab feedDetailTab) {
        mFeed = feed;
        mFeedDetailTab = feedDetailTab;
        // COMMEN_REPOST gets its own tip; every other tab shows the no-messages text.
        if(mFeedDetailTab == FeedDetailTab.COMMEN_REPOST){
            mTextView.setText(mContext.getResources().getString(R.string.tip_empty_top_feed_detail));
        }else{
            mTextView.setText(mContext.getResources().getString(R.string.no_talk_message));
        }
    }

    /**
     * Casts mContext to FeedDetailActivity, so the view must be built with that activity as its
     * context or the cast throws ClassCastException.
     */
    public void onIconClick(){

        if(mFeedDetailTab != FeedDetailTab.COMMEN_REPOST){
            ((FeedDetailActivity)mContext).resetEditTextAndShowSoftInput();
        }
    }



}
