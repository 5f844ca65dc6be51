package unnamed;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * One Glide listener per cell. It counts cells that loaded and fires the grid's completion
 * callback when the count reaches the item count.
 */
public final class GridCellLoadListener implements RequestListener {
    public final int position;
    public final ShareImageGridView grid;

    public GridCellLoadListener(ShareImageGridView grid, int position) {
        this.grid = grid;
        this.position = position;
    }

    public static void notifyLoadComplete(ShareImageGridView grid) {
        Logger2.log("zf", "ShareCardImageView : callback success");
        ResultCallback3 loadCompleteListener = grid.getLoadCompleteListener();
        if (loadCompleteListener != null) {
            loadCompleteListener.onResult(grid);
        }
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        ResultCallback3 loadCompleteListener = this.grid.getLoadCompleteListener();
        if (loadCompleteListener != null) {
            // A failure reports null instead of the grid. The failed position never enters
            // loadCount, so the success path cannot complete for this load.
            loadCompleteListener.onResult(null);
        }
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        // A negative position means the holder had no adapter position, so that load is not
        // counted.
        if (this.position < 0) {
            return false;
        }
        // A set, so a repeated ready callback for the same cell counts only once.
        this.grid.getLoadCount().add(this.position);
        if (this.grid.getLoadCount().size() == this.grid.getAdapter().getItemCount()) {
            Logger2.log("zf###", "loadCount.size = " + this.grid.getLoadCount().size());
            final ShareImageGridView ryShareGrid = this.grid;
            // The callback is posted so that it runs after this Glide callback returns.
            ryShareGrid.post(() -> notifyLoadComplete(ryShareGrid));
        }
        // Returning false lets Glide go on to set the resource on the target as usual.
        return false;
    }
}
