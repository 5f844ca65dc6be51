/*
 * Feeds VideoFrame thumbnails to a RecyclerView, inflating item_thumb for every row but wrapping
 * the first and last rows in a HalfWidthViewHolder and the others in a ViewHolderBase. Binding
 * only calls updateUI on the holder; the frame, position and scrolling flag are not passed on.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.ugc.videoedit.VideoFrame;

import java.util.Objects;

public final class ThumbAdapter extends BaseListAdapter<Object, RecyclerView.ViewHolder> {


    public final int headerViewType = 1;
    public final int itemViewType = 2;

    // first and last positions use the header layout
    @Override
    public int getItemViewType(int position) {
        // Example: with five items, positions 0 and 4 get type 1 and positions 1 to 3 get type 2;
        // a single item gets type 1.
        return position != 0 && position != this.getDatas().size() - 1 ? this.itemViewType : this.headerViewType;
    }

    @Override
    public void onHyBindViewHolder(RecyclerView.ViewHolder holder, Object data, int position, boolean isScrolling) {
        // Every data item must be a VideoFrame, or the cast throws ClassCastException.
        this.bindThumb((ViewHolderBase) holder, (VideoFrame) data, position, isScrolling);
    }

    public void bindThumb(ViewHolderBase itemHolder, VideoFrame data, int position, boolean isScrolling) {
        itemHolder.updateUI();
    }

    @Override
    public ViewHolderBase onHyCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolderBase holder;
        if (viewType == this.headerViewType) {
            View view = this.mInflater.inflate(R.layout.item_thumb, parent, false);
            // requireNonNull throws NullPointerException if inflation returns null, before any
            // holder is built.
            holder = new HalfWidthViewHolder(getMContext(), Objects.requireNonNull(view), parent);
        } else {
            View view = this.mInflater.inflate(R.layout.item_thumb, parent, false);
            holder = new ViewHolderBase(getMContext(), Objects.requireNonNull(view), parent);
        }

        return holder;
    }

    public ThumbAdapter(Context mContext) {
        super(mContext);
    }

}
