/*
 * Binds one MediaFileBean into a grid cell. updateUI sizes the image view from the screen width,
 * column count and spacing, marks long images with a type icon, picks a corner-rounding mode from
 * the item's position, and loads the picture at the cell's size. The grid must call the setters
 * for item count, columns, spacing, radius and listener before binding, because updateUI reads
 * those fields.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bumptech.glide.request.RequestListener;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.ui_lib.avatar.HySignTypeImageView;

/**
 * One picture cell of a feed's picture grid (HyFeedImage): a square cell sized to the column
 * count, rounded at the grid's outer corners, reporting its load to the grid's listener.
 */
public class ImageViewHolder extends BaseRecycleViewHolder<MediaFileBean> {
    private HySignTypeImageView roundImageView;
    private int itemCount;
    private RequestListener<Drawable> loadListener;
    private int space;
    /**
     * Defaults to one column, and updateUI also treats any value below 1 as one column, so the
     * cell-width division never divides by zero.
     */
    private int columnCount = 1;
    private float radius;

    public ImageViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, parent, R.layout.item_feed_image);
    }

    @Override
    public void findViews() {
        roundImageView = itemView.findViewById(R.id.round_imageView);
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setLoadListener(RequestListener<Drawable> loadListener) {
        this.loadListener = loadListener;
    }

    public void setSpace(int space) {
        this.space = space;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    @Override
    public void updateUI() {
        MediaFileBean data = mData;
        if (data == null) {
            return;
        }
        // When the bean has no width or height, bw and bh are copied in first, so the long-image
        // check below works on real numbers.
        if (data.getWidth() == 0 || data.getHeight() == 0) {
            data.setWidth(data.bw);
            data.setHeight(data.bh);
        }
        boolean longImage = BitmapSizeUtil.isLongImage(data.getWidth(), data.getHeight());
        // The usable width is the screen width minus 28dp of margin, split over the columns.
        int columns = Math.max(columnCount, 1);
        int usable = DensityUtils.getScreenWidth(itemView.getContext()) - DensityUtils.dp2px(itemView.getContext(), 28.0F);
        // Integer division drops the remainder: with 1052 px usable, 3 columns and a 6 px space,
        // (1052 - 12) / 3 gives 346.
        int cell = (usable - (columns - 1) * space) / columns;
        ViewGroup.LayoutParams params = roundImageView.getLayoutParams();
        params.width = cell;
        // Only a lone long image gets a taller cell, 4/3 of its width; a 346 px cell becomes 461
        // px high.
        params.height = itemCount == 1 && longImage ? cell * 4 / 3 : cell;
        roundImageView.setLayoutParams(params);
        roundImageView.setType(longImage ? 2 : 0);
        roundImageView.setShowTypeIcon(longImage);
        roundImageView.setRadius(radius);
        // corner masks for a single image, the first item and the last item
        int position = getBindingAdapterPosition();
        // The single-item case is checked first, so a lone image never takes the first-item mode
        // even though its position is 0.
        if (itemCount == 1) {
            roundImageView.setRoundModel(268435456);
        } else if (position == 0) {
            roundImageView.setRoundModel(17);
        } else if (position == itemCount - 1) {
            roundImageView.setRoundModel(4352);
        } else {
            roundImageView.setRoundModel(0);
        }
        // A GIF with a non-empty rp loads rp; otherwise bp is used when non-empty, else the local
        // absolute path.
        String url = data.isGif() && !TextUtils.isEmpty(data.rp) ? data.rp
                : !TextUtils.isEmpty(data.bp) ? data.bp : data.getAbsolutePath();
        ImageLoadUtils.loadRawImage(roundImageView, url, loadListener, cell, params.height);
    }
}
