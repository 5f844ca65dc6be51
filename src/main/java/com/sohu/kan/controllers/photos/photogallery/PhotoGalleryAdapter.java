/*
 * Builds each ViewPager page as a new zoomable PhotoImageView that loads the big URL of its
 * ImageUrlData through GlideUtils, or the small URL when no big one is set. setInitAnimData names
 * one position and a start rect, and it must be called before that page is built for the zoom-in
 * to happen. zoomIn can be reached from several places for a page: load failed, picture ready, or
 * the post made for remote URLs. The first call that matches clears mZoomInPosition, so the zoom
 * runs once until setInitAnimData is called again.
 */
package com.sohu.kan.controllers.photos.photogallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sohu.kan.common.utils.glide.GlideUtils;

import java.util.List;

/**
 * Pages of the photo gallery: one zoomable PhotoImageView per picture, showing its big URL. The
 * page opened first zooms in from its thumbnail once its picture is there.
 */
public class PhotoGalleryAdapter extends PagerAdapter {

    /**
     * Told when the zoom-in from the thumbnail starts and ends.
     */
    public interface OnZoomInAnimaListener {
        void onAnimaStart();

        void onAnimaEnd();
    }

    private final Context mContext;
    private final List<ImageUrlData> mUrls;
    private final View.OnClickListener mOnClick;
    /**
     * -1 means no page is waiting to zoom in; positions start at 0, so -1 never matches one.
     */
    private int mZoomInPosition = -1;
    private PhotoImageView.ImageInfo mZoomInFrom;
    private OnZoomInAnimaListener mOnZoomInAnimaListener;

    public PhotoGalleryAdapter(Context context, List<ImageUrlData> urls, View.OnClickListener onClick) {
        mContext = context;
        // Only the reference is kept, so getCount and instantiateItem read whatever the caller's
        // list holds at that moment.
        mUrls = urls;
        mOnClick = onClick;
    }

    /**
     * The page at position zooms in from {@code from} when it is first shown.
     */
    public void setInitAnimData(int position, PhotoImageView.ImageInfo from) {
        mZoomInPosition = position;
        mZoomInFrom = from;
    }

    public void setOnZoomInAnimaListener(OnZoomInAnimaListener listener) {
        mOnZoomInAnimaListener = listener;
    }

    @Override
    public int getCount() {
        return mUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are dropped and rebuilt after a delete.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final PhotoImageView imageView = new PhotoImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.enableScale();
        imageView.setOnClickListener(mOnClick);
        // Every page shares mOnClick, so this position tag is what tells the pages apart to it.
        imageView.setTag(position);
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ImageUrlData data = mUrls.get(position);
        // Falls back to the small URL only when the big one is null; an empty big URL is still
        // used as it is.
        String url = data.b_Url != null ? data.b_Url : data.s_Url;
        GlideUtils.setImageBmpForGalleryAdapter(url, mContext, imageView, new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                zoomIn(imageView, position);
                // Returning false lets Glide go on to put the result into the target, as it would
                // without a listener.
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                // Posted so the zoom measures the picture after the view has taken the new bitmap;
                // measuring at once could give the rect of the picture shown before.
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        zoomIn(imageView, position);
                    }
                });
                return false;
            }
        });
        if (!GlideUtils.isLocalUrl(url)) {
            // Remote pictures report no result here; the zoom starts from the laid-out page.
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    zoomIn(imageView, position);
                }
            });
        }
        return imageView;
    }

    private void zoomIn(PhotoImageView imageView, int position) {
        // Only the chosen page zooms, and only when a start rect was given; every other page and
        // every later call stops here.
        if (position != mZoomInPosition || mZoomInFrom == null) {
            return;
        }
        // Cleared before the animation starts, so the other callbacks that reach zoomIn for this
        // page don't start it a second time.
        mZoomInPosition = -1;
        if (mOnZoomInAnimaListener != null) {
            mOnZoomInAnimaListener.onAnimaStart();
        }
        imageView.startAnimaFrom(mZoomInFrom, new PhotoImageView.OnPhotoAnimaListener() {
            @Override
            public void onAnimaFinish() {
                if (mOnZoomInAnimaListener != null) {
                    mOnZoomInAnimaListener.onAnimaEnd();
                }
            }
        });
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Because getItemPosition always answers POSITION_NONE, each page is removed here and
        // rebuilt by instantiateItem on every notifyDataSetChanged.
        container.removeView((View) object);
    }
}
