/*
 * Spacer cell for the frame strip. On bind it gives its image view a screen-derived width and a
 * 60dp height, and records that width in a static field that both the class and its Companion
 * expose.
 */
package hy.sohu.com.app.ugc.videoedit;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.DefaultConstructorMarker;
import hy.sohu.com.comm_lib.utils.DensityUtils;

public final class ThumbPicEmptyHolder
        extends ThumbPicHolder {
    @NotNull
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    /**
     * This value is shared by every instance. It stays 0 until some spacer has been bound, and
     * each bind rewrites it.
     */
    public static int cellWidth = 0;

    public static final int getCellWidth() {
        return cellWidth;
    }

    public static final void setCellWidth(int cellWidth) {
        ThumbPicEmptyHolder.cellWidth = cellWidth;
    }

    public ThumbPicEmptyHolder(@NotNull Context context, @NotNull View itemView, @NotNull ViewGroup parent) {
        super(itemView, parent);
        this.context = context;
    }

    /**
     * This constructor leaves context unset, but bindData reads context for every size, so it must
     * be assigned before binding.
     */
    public ThumbPicEmptyHolder(@NotNull View itemView, @NotNull ViewGroup parent) {
        super(itemView, parent);
    }

    // Spacer is half the screen width minus 16dp, so the first real frame starts at the center
    @Override
    public void bindData() {
        ViewGroup.LayoutParams params = getImageView().getLayoutParams();
        // With a 1080-pixel screen and density 3.0, 16dp is 48 pixels, so the width is 540 - 48 =
        // 492. The chained assignment stores the same value in cellWidth.
        params.width = cellWidth = DensityUtils.getScreenWidth(this.context) / 2 - DensityUtils.dp2px(this.context, 16.0F);
        params.height = DensityUtils.dp2px(this.context, 60.0F);
        getImageView().setLayoutParams(params);
    }


    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }


        public final int getCellWidth() {
            return ThumbPicEmptyHolder.getCellWidth();
        }

        public final void setCellWidth(int cellWidth) {
            ThumbPicEmptyHolder.setCellWidth(cellWidth);
        }
    }
}
