/*
 * Holds one item_thumb view for a Bitmap frame. On bind it sets the image width from the value
 * given at construction and shows the bitmap in the holder's data field.
 */
package hy.sohu.com.app.ugc.videoedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import hy.sohu.com.app.R;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;

import org.jetbrains.annotations.NotNull;

public final class ThumbHolder extends AbsViewHolder<Bitmap> {

    @NotNull
    public ImageView thumbImage;

    public int thumbWidth;

    public ThumbHolder(@NotNull Context context, @NotNull View itemView, int thumbWidth, @NotNull ViewGroup parent) {
        super(itemView, parent);
        context.getClass();
        itemView.getClass();
        parent.getClass();

        // The getClass() calls on the arguments and on this lookup throw NullPointerException
        // early, for example when the layout has no view with id img.
        View findViewById = this.itemView.findViewById(R.id.img);
        findViewById.getClass();
        this.thumbImage = ((ImageView) findViewById);
        this.context = context;
        this.thumbWidth = thumbWidth;
    }

    @Override
    public void bindData() {
        ViewGroup.LayoutParams params = this.thumbImage.getLayoutParams();
        // This is integer division: a thumbWidth of 1080 gives 108 pixels, and anything under 10
        // gives 0. The height stays as the layout set it.
        params.width = this.thumbWidth / 10;
        this.thumbImage.setLayoutParams(params);
        this.thumbImage.setImageBitmap(this.data);
    }
}
