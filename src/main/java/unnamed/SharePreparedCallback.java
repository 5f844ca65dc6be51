package unnamed;

import android.view.View;

/**
 * Turns a card's prepare result into one load result for FeedShareView.
 */
public final class SharePreparedCallback implements ResultCallback3<Boolean> {

    public final BaseRecycleViewHolder holder;
    public final ResultCallback3<View> callback;
    public final FeedShareView shareView;

    public SharePreparedCallback(BaseRecycleViewHolder holder, ResultCallback3<View> callback, FeedShareView shareView) {
        this.holder = holder;
        this.callback = callback;
        this.shareView = shareView;
    }

    @Override
    public void onResult(Boolean result) {
        // Cleared first so the holder cannot report again.
        holder.setPrepareCallback(null);
        // result must not be null, since it is unboxed here.
        if (result) {
            callback.onResult(FeedShareView.getShareLayout(shareView));
        } else {
            callback.onResult(null);
        }
    }
}
