package hy.sohu.com.app.timeline.view.widgets.fancyimageview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.ui_lib.avatar.HySignTypeImageView;

/**
 * Feeds a HyFancyImageView: the pictures it lays out, the cells it creates for them, and the
 * taps on a cell or on its badge, which go to the listener as a tap on that cell's image.
 */
public class HyFancyViewAdapter {

    /** Receives a tap on one picture of the grid. */
    public interface ImageClickListener {
        void onImageClick(ImageView imageView);
    }

    public final Context context;
    private List<MediaFileBean> imageAttrs = new ArrayList<>();
    private ImageClickListener listener;

    public HyFancyViewAdapter(Context context) {
        this.context = context;
    }

    public HyFancyViewAdapter(Context context, List<MediaFileBean> imageAttrs) {
        this.context = context;
        setImageAttrs(imageAttrs);
    }

    public List<MediaFileBean> getImageAttrs() {
        return imageAttrs;
    }

    public void setImageAttrs(List<MediaFileBean> imageAttrs) {
        this.imageAttrs = imageAttrs != null ? imageAttrs : new ArrayList<>();
    }

    public void setListener(ImageClickListener listener) {
        this.listener = listener;
    }

    /** A cell for one picture; the grid lays it out itself. */
    public HySignTypeImageView generateImageView(Context context, int width, int height, int pageFrom) {
        HySignTypeImageView imageView = new HySignTypeImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    public void onImageItemClick(Context context, HyFancyImageView fancyView, int index, List<MediaFileBean> imageAttrs) {
        View child = fancyView.getChildAt(index);
        if (listener != null && child instanceof ImageView) {
            listener.onImageClick((ImageView) child);
        }
    }

    public void onItemSignTypeClick(Context context, HyFancyImageView fancyView, int index, List<MediaFileBean> imageAttrs) {
        onImageItemClick(context, fancyView, index, imageAttrs);
    }

    /** Shows the type badge (long picture) of a cell on pages that edit the pictures. */
    public void setIconParameters(HySignTypeImageView imageView, int pageFrom) {
        imageView.setShowTypeIcon(true);
    }
}
