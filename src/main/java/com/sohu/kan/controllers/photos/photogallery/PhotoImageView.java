package com.sohu.kan.controllers.photos.photogallery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sohu.kan.controllers.newchat.bean.dbbean.ChatMediaBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatMessageBean;
import com.sohu.kan.controllers.tweet.views.TouchImageView;

/**
 * Image view of the photo gallery: it tells where it shows its picture (ImageInfo), zooms the
 * picture in from a thumbnail and back out to it; it zooms under the fingers only after
 * enableScale.
 */
public class PhotoImageView extends TouchImageView {

    private static final long ANIMA_DURATION = 260;

    /**
     * Where a picture is shown on screen: the view's rect and the picture's rect inside it.
     * refrence carries the item the picture belongs to.
     */
    public static class ImageInfo {
        public final RectF viewRect = new RectF();
        public final RectF imageRect = new RectF();
        public ScaleType scaleType;
        public boolean round;
        public Object refrence;
    }

    public interface OnPhotoAnimaListener {
        void onAnimaFinish();
    }

    private int mTopWhenReturn;

    public PhotoImageView(Context context) {
        super(context);
        setZoomEnabled(false);
    }

    public PhotoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setZoomEnabled(false);
    }

    public PhotoImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setZoomEnabled(false);
    }

    public ImageInfo getImageInfo() {
        return PhotoImageInfoUtil.getImageInfo(this, false);
    }

    /**
     * The drag layout closed the page after it was dragged by top pixels (0 once it is reset).
     */
    public void setTopWhenReturn(int top) {
        mTopWhenReturn = top;
    }

    public void enableScale() {
        setZoomEnabled(true);
    }

    /**
     * Zooms the picture in from where the thumbnail showed it to where this view shows it.
     */
    public void startAnimaFrom(ImageInfo from, OnPhotoAnimaListener listener) {
        animaFrom(from, getImageInfo().imageRect, listener);
    }

    /**
     * As startAnimaFrom, for a chat GIF: while it is still decoding, the picture's place is
     * worked out from the thumbnail size the message carries.
     */
    public void startAnimaFromGif(ImageInfo from, OnPhotoAnimaListener listener, ChatMessageBean data) {
        ChatMediaBean media = data == null ? null : data.mediaBean;
        boolean decoded = getDrawable() != null && getDrawable().getIntrinsicWidth() > 0;
        if (decoded || media == null || media.thrumNetWidth <= 0 || media.thrumNetHeight <= 0) {
            startAnimaFrom(from, listener);
            return;
        }
        ImageInfo view = getImageInfo();
        RectF imageRect = new RectF(0, 0, media.thrumNetWidth, media.thrumNetHeight);
        Matrix matrix = new Matrix();
        matrix.setRectToRect(new RectF(imageRect), view.viewRect, Matrix.ScaleToFit.CENTER);
        matrix.mapRect(imageRect);
        animaFrom(from, imageRect, listener);
    }

    private void animaFrom(ImageInfo from, RectF to, OnPhotoAnimaListener listener) {
        if (from == null || getWidth() == 0 || to.width() == 0 || from.imageRect.width() == 0) {
            finishAnima(listener);
            return;
        }
        applyRect(to, from.imageRect);
        animate().translationX(0).translationY(0).scaleX(1f).scaleY(1f).setDuration(ANIMA_DURATION)
                .setListener(endListener(listener)).start();
    }

    /**
     * Zooms the picture out of this view back to where the thumbnail shows it.
     */
    public void startAnimaTo(ImageInfo to, OnPhotoAnimaListener listener) {
        ImageInfo current = getImageInfo();
        if (to == null || current.imageRect.width() == 0 || to.imageRect.width() == 0) {
            finishAnima(listener);
            return;
        }
        resetZoom();
        setPivotX(0);
        setPivotY(0);
        float scale = to.imageRect.width() / current.imageRect.width();
        float left = current.imageRect.left - current.viewRect.left;
        float top = current.imageRect.top - current.viewRect.top;
        animate().scaleX(scale).scaleY(scale)
                .translationX(to.imageRect.left - current.viewRect.left - left * scale)
                .translationY(to.imageRect.top - current.viewRect.top - top * scale)
                .setDuration(returnDuration()).setListener(endListener(listener)).start();
    }

    /**
     * A page dragged down is already part of the way back, so its zoom-out takes less time.
     */
    private long returnDuration() {
        if (getHeight() == 0) {
            return ANIMA_DURATION;
        }
        float dragged = Math.min(0.5f, Math.abs(mTopWhenReturn) / (float) getHeight());
        return (long) (ANIMA_DURATION * (1f - dragged));
    }

    /**
     * Places the view so that the picture now shown at {@code shown} appears at {@code at}.
     */
    private void applyRect(RectF shown, RectF at) {
        setPivotX(0);
        setPivotY(0);
        float scale = at.width() / shown.width();
        int[] location = new int[2];
        getLocationOnScreen(location);
        float left = shown.left - location[0];
        float top = shown.top - location[1];
        setScaleX(scale);
        setScaleY(scale);
        setTranslationX(at.left - location[0] - left * scale);
        setTranslationY(at.top - location[1] - top * scale);
    }

    private Animator.AnimatorListener endListener(final OnPhotoAnimaListener listener) {
        return new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animate().setListener(null);
                finishAnima(listener);
            }
        };
    }

    private void finishAnima(OnPhotoAnimaListener listener) {
        if (listener != null) {
            listener.onAnimaFinish();
        }
    }
}
