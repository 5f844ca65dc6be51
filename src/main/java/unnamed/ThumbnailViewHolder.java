/*
 * A list item holder that shows its bound data as a bitmap in an image view whose width is a tenth
 * of the given image size.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sohu.sohuhy.R;

public final class ThumbnailViewHolder extends BaseRecycleViewHolder {

    public int imageSize;

    public ImageView  imageView;

    public ThumbnailViewHolder(Context context, View itemView, int imageSize, ViewGroup root) {
        super(itemView, root);
        imageView = this.itemView.findViewById(R.id.img);
        this.mContext = context;
        this.imageSize = imageSize;
    }

    @Override
    public void updateUI() {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // Only the width is scaled: for an imageSize of 1000 the width becomes 100 pixels, and the
        // height is left as it is.
        params.width = imageSize / 10;
        imageView.setLayoutParams(params);
        imageView.setImageBitmap((Bitmap) mData);
    }
}
