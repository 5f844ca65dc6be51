/*
 * A share dialog variant whose pager pages show local image files in a SubsamplingScaleImageView
 * instead of the base class's default image page. The base ImageAdapter calls createPageView for
 * each position, and this override builds, fills and attaches the page itself.
 */
package hy.sohu.com.app.common.dialog;

import hy.sohu.com.app.timeline.view.widgets.photopreview.subsamplingimageview.ImageSource;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hy.sohu.com.app.R;
import hy.sohu.com.app.timeline.view.widgets.photopreview.subsamplingimageview.SubsamplingScaleImageView;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.Logger2;

public final class HyLargeMultiPicShareDialog extends HyMultiPicShareDialog {
    @NotNull public final String tag = "HyLargeMultiPicShareDia";

    public HyLargeMultiPicShareDialog(@Nullable Activity act, @NotNull String circleId,
            @NotNull List<DialogShareImage> images, @Nullable List<Integer> sharePlatforms){
        super(act, circleId, images, sharePlatforms);
    }

    @Override
    @Nullable
    public View createPageView(@NotNull ViewGroup container, int position) {
        // The page is inflated with no parent, so it gets MATCH_PARENT in both directions here
        // because no layout params from the pager are applied by this inflate call.
        final View view = LayoutInflater.from(this.getContext()).inflate(R.layout.full_large_imageview, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        final SubsamplingScaleImageView imageView = (SubsamplingScaleImageView) view.findViewById(R.id.image_large_share);
        this.loadLargeImage(imageView, ((DialogShareImage) this.getImages().get(position)).getShowImage());
        // Adding the page here is required: the adapter returns it as the page object, and
        // destroyItem removes it from the same container.
        container.addView(view);
        return view;
    }

    /**
     * Treats url as a filesystem path; when no file exists there, the scale settings and image
     * source are skipped and the page stays empty.
     */
    public final void loadLargeImage(SubsamplingScaleImageView imageView, String url) {
        Logger2.e(this.tag, "loadUrlToImageView: " + url);
        File file = new File(url);
        if (file.exists()) {
            imageView.setMinimumDpi(160);
            imageView.setMinimumScaleType(1);
            imageView.setImage(ImageSource.uri(url));
        }

    }

    // Default-argument constructor: bit 8 of the mask leaves the platform list unset.
    public HyLargeMultiPicShareDialog(Activity act, String circleId, List images, List sharePlatforms, int mask,
            DefaultConstructorMarker marker) {
        this(act, circleId, images, (mask & 8) != 0 ? null : sharePlatforms);
    }
}
