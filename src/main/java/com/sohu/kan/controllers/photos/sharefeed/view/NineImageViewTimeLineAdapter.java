/*
 * Grid adapter for timeline posts that passes each tapped thumbnail to a listener set by the
 * caller, instead of opening anything itself.
 */
package com.sohu.kan.controllers.photos.sharefeed.view;

import android.content.Context;
import android.widget.ImageView;

import com.sohu.kan.controllers.tweet.MediaFileBean;

import java.util.List;

public class NineImageViewTimeLineAdapter extends NineImageViewAdapter {
    private static final String TAG = "NineImageViewEventAdapt";
    /**
     * Stays null until setListener is called; while it is null, taps are dropped.
     */
    private OnFancyViewItemClickListener listener = null;

    private Context mContext = null;

    public OnFancyViewItemClickListener getListener() {
        return listener;
    }

    public void setListener(OnFancyViewItemClickListener listener) {
        this.listener = listener;
    }

    public NineImageViewTimeLineAdapter(Context context, List<MediaFileBean> imageAttr) {
        super(context, imageAttr);
        mContext = context;
    }

    @Override
    protected void onImageItemClick(Context context, NineImageView nineImageView, int index, List<MediaFileBean> imageAttrs) {

        if (listener != null) {
            // The child at the tapped index is cast to ImageView, so every grid child must be an
            // ImageView. getChildAt returns null for an index outside the children, and the
            // listener would then receive null.
            listener.onClick((ImageView) nineImageView.getChildAt(index));
        }
    }

    public interface OnFancyViewItemClickListener {
        public void onClick(ImageView imageView);
    }

}
