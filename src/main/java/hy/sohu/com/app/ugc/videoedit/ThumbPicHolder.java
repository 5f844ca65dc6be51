/*
 * Picture cell for the frame strip. It finds the img view in its item view and, on bind, gives it
 * a fixed 46 by 60 dp size and the bitmap of the bound ThumbItem. ThumbPicEmptyHolder extends it
 * and reaches the same image view through getImageView.
 */
package hy.sohu.com.app.ugc.videoedit;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import hy.sohu.com.app.R;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.DefaultConstructorMarker;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.ThumbItem;

public class ThumbPicHolder extends AbsViewHolder<ThumbItem> {

    /**
     * These sizes are in dp and are turned into pixels with the holder's context on each bind.
     * ThumbPicEmptyHolder uses a literal 60dp height that matches imageHeightDp.
     */
    public static final int imageWidthDp = 46;

    public static final int imageHeightDp = 60;

    @NotNull
    public static final ThumbPicHolder.Companion Companion = new ThumbPicHolder.Companion((DefaultConstructorMarker) null);

    @NotNull
    public ImageView imageView;

    @NotNull
    public final ImageView getImageView() {
        return this.imageView;
    }

    public final void setImageView(@NotNull ImageView imageView) {
        imageView.getClass();
        this.imageView = imageView;
    }

    /**
     * Of the two constructors, only this one sets context, which bindData needs for the dp
     * conversions.
     */
    public ThumbPicHolder(@NotNull Context context, @NotNull View itemView, @NotNull ViewGroup parent) {
        super(itemView, parent);
        View findViewById = this.itemView.findViewById(R.id.img);
        this.imageView = ((ImageView) findViewById);
        this.context = context;
    }

    @Override
    public void bindData() {
        ViewGroup.LayoutParams params = this.imageView.getLayoutParams();
        params.width = DensityUtils.dp2px(this.context, imageWidthDp);
        params.height = DensityUtils.dp2px(this.context, imageHeightDp);
        this.imageView.setLayoutParams(params);
        // data must be non-null here, since getBitmap is called on it.
        this.imageView.setImageBitmap(this.data.getBitmap());
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        public Companion() {
        }
    }

    /**
     * This constructor leaves context unset, and the two-argument ThumbPicEmptyHolder constructor
     * builds on it, so context has to be assigned before bindData runs.
     */
    public ThumbPicHolder(@NotNull View itemView, @NotNull ViewGroup parent) {
        super(itemView, parent);
        itemView.getClass();
        parent.getClass();
        View findViewById = this.itemView.findViewById(R.id.img);
        findViewById.getClass();
        this.imageView = ((ImageView) findViewById);
    }
}
