/*
 * Holds the media list a NineImageView shows and decides how each cell is made and filled. Each
 * cell is a centre-cropped ImageView. A video item shows the frame given through
 * setmVideoFirstFrameBmp when there is one, and every other item loads its URI through GlideUtils.
 * Subclasses supply only what a tap does.
 */
package com.sohu.kan.controllers.photos.sharefeed.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.controllers.tweet.MediaFileBean;

import java.util.List;

/**
 * The pictures a NineImageView shows and what a tap on one of them does.
 */
public abstract class NineImageViewAdapter {

    private final Context mContext;
    private final List<MediaFileBean> mImageAttrs;
    /**
     * Null until set; while it is null, a video item loads its URI like a picture.
     */
    private Bitmap mVideoFirstFrameBmp;

    public NineImageViewAdapter(Context context, List<MediaFileBean> imageAttrs) {
        mContext = context;
        mImageAttrs = imageAttrs;
    }

    public List<MediaFileBean> getImageAttrs() {
        return mImageAttrs;
    }

    /**
     * The first frame shown for a video, which has no picture of its own to load.
     */
    public void setmVideoFirstFrameBmp(Bitmap bitmap) {
        mVideoFirstFrameBmp = bitmap;
    }

    protected ImageView generateImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    protected void onDisplayImage(Context context, ImageView imageView, MediaFileBean imageAttr) {
        // The single frame is shared, so every video item of the list shows the same bitmap.
        if (imageAttr.isVideo() && mVideoFirstFrameBmp != null) {
            imageView.setImageBitmap(mVideoFirstFrameBmp);
        } else {
            GlideUtils.setImageBmp(imageAttr.getUri(), imageView);
        }
    }

    Context getContext() {
        return mContext;
    }

    /**
     * Gets the tapped cell's index into imageAttrs together with the whole list, so the receiver
     * can open the gallery at that item.
     */
    protected abstract void onImageItemClick(Context context, NineImageView nineImageView, int index,
                                             List<MediaFileBean> imageAttrs);
}
