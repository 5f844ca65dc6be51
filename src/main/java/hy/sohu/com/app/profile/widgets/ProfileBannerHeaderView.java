/*
 * Builds a full-width banner header whose single ImageView shows a fixed drawable scaled to the
 * padded screen width while keeping its aspect ratio. The two shorter constructors pass through to
 * the three-argument one. That constructor sets padding and a background colour, works out the
 * image height, adds the image, and leaves the whole header GONE until a caller shows it.
 */
package hy.sohu.com.app.profile.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import hy.sohu.com.app.R;

import kotlin.jvm.JvmOverloads;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.comm_lib.utils.DensityUtils;

/**
 * The header's only child is the ImageView, so its wrapped height is the 12dp top padding plus the
 * computed image height.
 */
public final class ProfileBannerHeaderView extends FrameLayout {
    @NotNull
    public final ImageView bannerImage;

    @JvmOverloads
    public ProfileBannerHeaderView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int dp14 = DensityUtils.dp2Px(context, 14f);
        int dp12 = DensityUtils.dp2Px(context, 12f);

        this.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        this.setPadding(dp14, dp12, dp14, 0);
        this.setBackgroundColor(ContextCompat.getColor(context, R.color.Blk_12));

        bannerImage = new ImageView(context);

        int imageHeight;
        // Subtracting both 14dp side paddings makes the image width match the content area rather
        // than the full screen.
        int expectedWidth = DensityUtils.getScreenWidth(context) - (dp14 * 2);
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.img_rk_normal);

        int intrinsicWidth = drawable != null ? drawable.getIntrinsicWidth() : 0;
        int intrinsicHeight = drawable != null ? drawable.getIntrinsicHeight() : 0;

        // A missing drawable, or one that reports a non-positive intrinsic size (colour drawables
        // report -1), cannot give a ratio, so a fixed 49dp height is used instead.
        if (intrinsicWidth > 0 && intrinsicHeight > 0) {
            // Float arithmetic keeps the fraction until the final cast truncates it. For example,
            // with expectedWidth 1032, height 120 and width 1080, the result is 114.66, which
            // becomes 114.
            imageHeight = (int) ((float) expectedWidth * intrinsicHeight / intrinsicWidth);
        } else {
            imageHeight = DensityUtils.dp2Px(context, 49f);
        }

        bannerImage.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                imageHeight
        ));
        // The drawable may be null here, which leaves the image empty at the 49dp fallback height.
        bannerImage.setImageDrawable(drawable);

        this.addView(bannerImage);

        // Hidden by default.
        this.setVisibility(View.GONE);
    }

    @JvmOverloads
    public ProfileBannerHeaderView(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @JvmOverloads
    public ProfileBannerHeaderView(@NotNull Context context) {
        this(context, null, 0);
    }
}
