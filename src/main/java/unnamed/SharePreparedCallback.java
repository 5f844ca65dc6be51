/*
 * Passes a view holder's load-complete result to the card's shared callback: true reports the
 * share layout, false reports null.
 */
package unnamed;

import android.view.View;

import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;

public final class SharePreparedCallback implements Callback<Boolean> {

    public final AbsViewHolder holder;
    public final ResultCallback3<View> callback;
    public final FeedShareView shareView;

    public SharePreparedCallback(AbsViewHolder holder, ResultCallback3<View> callback, FeedShareView shareView) {
        this.holder = holder;
        this.callback = callback;
        this.shareView = shareView;
    }

    @Override
    public void onCallback(Boolean result) {
        // Cleared first, so the holder does not call this callback again.
        holder.setOnLoadCompleteListener(null);
        // Auto-unboxing means a null result throws NullPointerException.
        if (result) {
            callback.onResult(FeedShareView.getShareLayout(shareView));
        } else {
            callback.onResult(null);
        }
    }
}
