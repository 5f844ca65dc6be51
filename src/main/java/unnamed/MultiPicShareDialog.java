/*
 * Fills each tab page of a share dialog with a zoomable image view showing the local file of the
 * matching DialogShareImage item. createItemView builds and attaches the page, and loadImage shows
 * the file.
 */
package unnamed;

import hy.sohu.com.app.timeline.view.widgets.photopreview.subsamplingimageview.ImageSource;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.common.dialog.DialogShareImage;
import hy.sohu.com.app.timeline.view.widgets.photopreview.subsamplingimageview.SubsamplingScaleImageView;

import java.io.File;
import java.util.List;

public final class MultiPicShareDialog extends TabHeaderView {

    public final String tag = "HyLargeMultiPicShareDia";

    public MultiPicShareDialog(Activity activity, String title, List items, List shareTypes) {
        super(activity, title, items, shareTypes);
    }

    @Override
    public View createItemView(ViewGroup container, int pos) {
        View itemLayout = LayoutInflater.from(getContext()).inflate(R.layout.full_large_imageview, (ViewGroup) null);
        // Sizes the page to fill its container in both directions.
        itemLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        SubsamplingScaleImageView imageView = itemLayout.findViewById(R.id.image_large_share);
        // Every item must be a DialogShareImage, and its show image is treated as a file path, not
        // a web URL.
        loadImage(imageView, ((DialogShareImage) getItems().get(pos)).getShowImage());
        container.addView(itemLayout);
        return itemLayout;
    }

    public final void loadImage(SubsamplingScaleImageView imageView, String url) {
        Logger2.c(tag, "loadUrlToImageView: " + url);
        File image = new File(url);
        // A missing file leaves the view with no image set and raises no error.
        if (image.exists()) {
            imageView.setMinimumDpi(160);
            imageView.setMinimumScaleType(1);
            imageView.setImage(ImageSource.uri(url));
        }

    }
}
