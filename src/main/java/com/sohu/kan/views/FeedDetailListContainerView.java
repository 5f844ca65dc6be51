/*
 * Container for the feed detail list that lets the hosting activity take touches first. While the
 * emoji panel shows, a touch hides it and is swallowed; otherwise, if touchToHideKeyBoard returns
 * true, the touch is also swallowed, and only then do children get it. Each layout pass also
 * reports the container's height to a callback.
 */
package com.sohu.kan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.sohu.kan.common.callbacks.Callback;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.controllers.feeddetail.FeedDetailActivity;

import java.util.HashMap;

public class FeedDetailListContainerView extends RelativeLayout {

    private static final String TAG = "FeedDetailListContainerView";

    FeedDetailActivity mFeedDetailActivity = null;
    Callback mCallBack = null;

    public FeedDetailListContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActivity(FeedDetailActivity feedDetailActivity) {
        mFeedDetailActivity = feedDetailActivity;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        LogUtils.d(TAG, "---dispatchTouchEvent---");
        // Until setActivity is called, touches are dispatched as normal.
        if (mFeedDetailActivity == null) {
            return super.dispatchTouchEvent(ev);
        } else if (mFeedDetailActivity.isEmojiShow()) {
            LogUtils.d(TAG, "emoji show ");
            // Returning true swallows the touch, so the list underneath does not react to the tap
            // that closes the panel.
            mFeedDetailActivity.hideAndShowFooter();
            return true;
        } else if (mFeedDetailActivity.touchToHideKeyBoard()) {
            LogUtils.d(TAG, "input show ");
            return true;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    public void setHeightCallBack(Callback callBack) {
        mCallBack = callBack;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mCallBack != null) {
            // The height passed is the one already given to this view by layout() in the current
            // pass, reported before the children are laid out.
            mCallBack.call(this.getHeight());
        }
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Holds a map of string keys to inner string-keyed maps; as a non-static inner class, each
     * instance needs an enclosing container.
     */
    public class NestedMapHolder {
        HashMap<String, HashMap<String, Object>> nestedMap;
    }
}
