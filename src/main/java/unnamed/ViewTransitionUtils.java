/*
 * Static helpers that move, scale and clip views for rectangle-to-rectangle transitions, widen
 * touch areas, save views as bitmaps and load media into image views. For tweens,
 * getViewTweenConfig or computeTweenConfig builds the start and end ViewTweenConfig. animateTween
 * blends the two on each ValueAnimator frame, and applyTweenConfig writes the blend to the view.
 * The WithDefaults variants set optional arguments to null by mask bits before delegating. Touch
 * widening is posted to the parent, and media loading picks its source from a thumbnail, an image
 * id or an absolute path.
 */
package unnamed;

import kotlin.Unit;
import hy.sohu.com.app.ugc.share.util.ImageFileUtil;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.util.ViewTweenConfig;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.comm_lib.utils.DensityUtils;

import java.util.Objects;

public abstract class ViewTransitionUtils {

    /**
     * Widens the touch area equally on all sides. For example, size 10 turns a 100x40 hit rect
     * into 120x60.
     */
    public static final void expandTouchAreaBy(View view, final int size) {
        expandTouchAreaLater(view, size, size, size, size);
    }

    public static final void expandTouchAreaLater(final View view, final int top, final int bottom, final int left, final int right) {
        // When the parent is not a View, nothing is scheduled. Otherwise the hit rect is read
        // later, when the posted runnable runs on the UI thread, not right away.
        if (view.getParent() instanceof View) {
            View parent = (View) view.getParent();
            parent.post((Runnable) (new Runnable() {
                @Override
                public final void run() {
                    ViewTransitionUtils.expandTouchArea(view, top, bottom, left, right);
                }
            }));
        }

    }

    public static final void expandTouchArea(View view, int top, int bottom, int left, int right) {
        Rect bounds = new Rect();
        view.setEnabled(true);
        // getHitRect gives bounds in the parent's coordinates, which is the space TouchDelegate
        // checks. For example, hit rect (10,10,50,50) with 5 on each side becomes (5,5,55,55).
        view.getHitRect(bounds);
        bounds.top -= top;
        bounds.bottom += bottom;
        bounds.left -= left;
        bounds.right += right;
        Logger2.debug("zf", "bounds = " + bounds);
        TouchDelegate delegate = new TouchDelegate(bounds, view);
        // A parent holds one TouchDelegate, so this replaces any delegate set before, including
        // one set for a sibling. When called directly, the parent must be a View or the cast
        // throws ClassCastException.
        ViewParent parent = view.getParent();
        ((View)parent).setTouchDelegate(delegate);
    }

    public static final Bitmap captureViewBitmap(View view) {
        // RGB_565 stores no alpha, so transparent parts of the view are not kept. A view with zero
        // width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        view.draw((Canvas)canvas);
        // Detaches the bitmap so the canvas no longer refers to it after it is returned.
        canvas.setBitmap((Bitmap)null);
        return bitmap;
    }

    public static final String saveViewSnapshot(View view) {
        Bitmap bitmap = captureViewBitmap(view);
        String cacheDir = StorageUtils2.getCacheDirPath(HyApp.getContext());
        // The file is named after the current time in milliseconds. The bitmap is recycled after
        // saving, so only the file at the returned path remains usable.
        String path = cacheDir + "/" + System.currentTimeMillis() + ".jpeg";
        ImageFileUtil.saveBitmap(path, bitmap);
        bitmap.recycle();
        return path;
    }

    public static final Rect getViewRectWithTransform(View view) {
        float width = (float)view.getWidth();
        float scaleX = view.getScaleX();
        float height = (float)view.getHeight();
        float scaleY = view.getScaleY();
        float translationX = view.getTranslationX();
        float translationY = view.getTranslationY();
        // Centres a rect of the scaled size on the DensityUtils.getViewRect rect, shifted by the
        // translation. For example, width 100, scaleX 2, centreX 200 and no translation give left
        // 100 and right 300.
        Rect rect = DensityUtils.getViewRect(view);
        return new Rect(rect.centerX() + (int)translationX - (int)(width * scaleX / (float)2), rect.centerY() + (int)translationY - (int)(height * scaleY) / 2, rect.centerX() + (int)translationX + (int)(width * scaleX) / 2, rect.centerY() + (int)translationY + (int)(height * scaleY) / 2);
    }

    /**
     * Captures the current transform. The clip is the view's own clip bounds when set, otherwise
     * its full local bounds.
     */
    public static final ViewTweenConfig getViewTweenConfig(View view) {
        ViewTweenConfig config = new ViewTweenConfig();
        config.setTranslationY(view.getTranslationY());
        config.setTranslationX(view.getTranslationX());
        config.setScaleX(view.getScaleX());
        config.setScaleY(view.getScaleY());
        Rect clipBounds = view.getClipBounds();
        if (clipBounds != null) {
            config.setClipBounds(clipBounds);
            return config;
        } else {
            config.setClipBounds(new Rect(0, 0, view.getWidth(), view.getHeight()));
            return config;
        }
    }

    /**
     * Builds an end state in which the view's base rect (viewRect, or DensityUtils.getViewRect
     * when null) is centre-cropped to toRect's aspect ratio. The crop is then scaled uniformly and
     * moved onto toRect's centre, so once scaled it matches toRect.
     */
    public static final ViewTweenConfig computeTweenConfig(View view, Rect toRect, Rect viewRect) {
        Rect baseRect = new Rect();
        baseRect = viewRect != null ? viewRect : DensityUtils.getViewRect(view);
        // Both ratios divide by height, so an empty rect gives an infinite or NaN ratio. Callers
        // need rects with positive height.
        float baseRatio = (float)baseRect.width() / (float)baseRect.height();
        float targetRatio = (float)toRect.width() / (float)toRect.height();
        ViewTweenConfig config = new ViewTweenConfig();
        // Translation is the centre difference because scaling pivots on the view centre by
        // default, so the centres line up after scaling.
        config.setTranslationX((float)(toRect.centerX() - baseRect.centerX()));
        config.setTranslationY((float)(toRect.centerY() - baseRect.centerY()));
        float scale;
        // A base wider than the target loses its sides: base 200x100 with a 100x100 target gives
        // scale 1 and clip (50,0,150,100). A taller base loses top and bottom in the same way,
        // using the width.
        if (baseRatio >= targetRatio) {
            scale = (float)toRect.height() / (float)baseRect.height();
            float clipWidth = (float)baseRect.height() * targetRatio;
            float offset = ((float)baseRect.width() - clipWidth) / (float)2;
            config.setClipBounds(new Rect((int)offset, 0, (int)offset + (int)clipWidth, baseRect.height()));
            config.setScaleX(scale);
            config.setScaleY(scale);
            return config;
        } else {
            scale = (float)toRect.width() / (float)baseRect.width();
            float clipHeight = (float)baseRect.width() / targetRatio;
            float offset = ((float)baseRect.height() - clipHeight) / (float)2;
            config.setClipBounds(new Rect(0, (int)offset, baseRect.width(), (int)offset + (int)clipHeight));
            config.setScaleX(scale);
            config.setScaleY(scale);
            return config;
        }
    }

    public static void animateViewToWithDefaults(View view, Rect toRect, long duration, ValueAnimator.AnimatorUpdateListener updateListener, Animator.AnimatorListener listener, Rect viewRect, int mask, Object unused) {
        // Each set bit in mask sets the matching optional argument to null, whatever was passed: 4
        // for updateListener, 8 for listener and 16 for viewRect. Other bits and the last
        // parameter have no effect.
        if ((mask & 4) != 0) {
            updateListener = null;
        }

        if ((mask & 8) != 0) {
            listener = null;
        }

        if ((mask & 16) != 0) {
            viewRect = null;
        }

        animateViewTo(view, toRect, duration, updateListener, listener, viewRect);
    }

    public static final void animateViewTo(View view, Rect toRect, long duration, ValueAnimator.AnimatorUpdateListener updateListener, Animator.AnimatorListener listener, Rect viewRect) {
        // Starting from the view's current transform and clip lets the animation continue from
        // wherever an earlier tween left the view.
        ViewTweenConfig fromConfig = getViewTweenConfig(view);
        animateTween(view, fromConfig, computeTweenConfig(view, toRect, viewRect), duration, updateListener, listener);
    }

    public static void animateViewFromToWithDefaults(final View view, Rect fromRect, Rect toRect, final long duration, Rect viewRect, ValueAnimator.AnimatorUpdateListener updateListener, Animator.AnimatorListener listener, int mask, Object unused) {
        // Here 8 drops viewRect, 16 drops updateListener and 32 drops listener. Other bits and the
        // last parameter have no effect.
        if ((mask & 8) != 0) {
            viewRect = null;
        }

        if ((mask & 16) != 0) {
            updateListener = null;
        }

        if ((mask & 32) != 0) {
            listener = null;
        }

        animateViewFromTo(view, fromRect, toRect, duration, viewRect, updateListener, listener);
    }

    public static final void animateViewFromTo(View view, Rect fromRect, Rect toRect, long duration, Rect viewRect, ValueAnimator.AnimatorUpdateListener updateListener, Animator.AnimatorListener listener) {
        // Both ends are computed against the same base rect, so the view jumps to its fromRect
        // placement instead of starting at its current transform.
        ViewTweenConfig fromConfig = computeTweenConfig(view, fromRect, viewRect);
        ViewTweenConfig toConfig = computeTweenConfig(view, toRect, viewRect);
        animateTween(view, fromConfig, toConfig, duration, updateListener, listener);
    }

    public static final void animateTween(final View view, final ViewTweenConfig fromConfig, final ViewTweenConfig toConfig, long duration, final ValueAnimator.AnimatorUpdateListener updateListener, final Animator.AnimatorListener listener) {
        // The animated value runs from 0 to 1 and is shaped by the animator's interpolator, the
        // default one, since none is set here.
        ValueAnimator animator = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F});
        animator.setDuration(duration);
        if (listener != null) {
            animator.addListener(listener);
        }

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Object value = valueAnimator.getAnimatedValue();
                float fraction = (Float)value;
                ValueAnimator.AnimatorUpdateListener outerListener = updateListener;
                if (outerListener != null) {
                    // The caller's update listener runs before the view changes for this frame.
                    outerListener.onAnimationUpdate(valueAnimator);
                }

                // Interpolate linearly between the start and the end configuration
                ViewTweenConfig config = new ViewTweenConfig();
                // Each property is a linear blend. For example, translationX from 0 to 100 at
                // fraction 0.25 gives 25.
                config.setTranslationX(toConfig.getTranslationX() * fraction + fromConfig.getTranslationX() * (1 - fraction));
                config.setTranslationY(toConfig.getTranslationY() * fraction + fromConfig.getTranslationY() * (1 - fraction));
                config.setScaleX(toConfig.getScaleX() * fraction + fromConfig.getScaleX() * (1 - fraction));
                config.setScaleY(toConfig.getScaleY() * fraction + fromConfig.getScaleY() * (1 - fraction));
                Logger2.debug("zff", "value = " + fraction);
                Logger2.debug("zff", "translationX = " + config.getTranslationX());
                Logger2.debug("zff", "translationY = " + config.getTranslationY());
                Logger2.debug("zff", "scaleX = " + config.getScaleX());
                Logger2.debug("zff", "scaleY = " + config.getScaleY());
                Rect toClip = toConfig.getClipBounds();
                // Clip is blended only when both ends have clip bounds. Each edge is blended like
                // the other properties and truncated to int.
                if (toClip != null) {
                    Rect fromClip = fromConfig.getClipBounds();
                    if (fromClip != null) {
                        float left = (float)toClip.left * fraction + (float)fromClip.left * (1 - fraction);
                        float right = (float)toClip.right * fraction + (float)fromClip.right * (1 - fraction);
                        float top = (float)toClip.top * fraction + (float)fromClip.top * (1 - fraction);
                        float bottom = (float)toClip.bottom * fraction + (float)fromClip.bottom * (1 - fraction);
                        Rect clip = new Rect((int)left, (int)top, (int)right, (int)bottom);
                        Logger2.debug("zff", "configClip = " + clip);
                        config.setClipBounds(clip);
                    }
                }

                ViewTransitionUtils.applyTweenConfig(view, config);
            }
        });
        animator.start();
    }

    public static final void applyTweenConfig(View view, ViewTweenConfig config) {
        view.setTranslationX(config.getTranslationX());
        view.setTranslationY(config.getTranslationY());
        view.setScaleX(config.getScaleX());
        view.setScaleY(config.getScaleY());
        Rect clipBounds = config.getClipBounds();
        // A config without clip bounds leaves the view's current clip in place and does not clear
        // it.
        if (clipBounds != null) {
            view.setClipBounds(clipBounds);
        }

    }

    /**
     * Sets an absolute transform from fraction, with no animator and no clip. Fraction 0 leaves
     * the view untransformed, which matches fromRect only if the view is laid out there. Width and
     * height blend separately, so the aspect ratio can change. For example, going from 100 wide at
     * centreX 100 to 200 wide at centreX 300, fraction 0.5 gives scaleX 1.5 and translationX 100.
     */
    public static final void applyViewTransition(View view, Rect fromRect, Rect toRect, float fraction) {
        Logger2.debug("zf___", "viewTransition from = " + fromRect + "," +
                "to = " + toRect + "," +
                "offset = " + fraction);
        float width = (float)fromRect.width() + (float)(toRect.width() - fromRect.width()) * fraction;
        float height = (float)fromRect.height() + (float)(toRect.height() - fromRect.height()) * fraction;
        float translationX = (float)(toRect.centerX() - fromRect.centerX()) * fraction;
        float translationY = (float)(toRect.centerY() - fromRect.centerY()) * fraction;
        float scaleX = width / (float)fromRect.width();
        float scaleY = height / (float)fromRect.height();
        view.setTranslationX(translationX);
        view.setTranslationY(translationY);
        view.setScaleX(scaleX);
        view.setScaleY(scaleY);
    }

    /**
     * Returns a ratioX:ratioY rect centred on rect that keeps one side of rect and extends the
     * other, so it encloses rect. For example, (0,0,400,200) with 1:1 gives (0,-100,400,300).
     */
    public static final Rect fitRectInRatio(Rect rect, int ratioX, int ratioY) {
        Rect fitRect = new Rect();
        float rectRatio = (float)rect.width() / rect.height();
        float targetRatio = (float)ratioX / ratioY;
        int top;
        int left;
        if (targetRatio < rectRatio) {
            int height = (int)(ratioY * (rect.width() / (float)ratioX));
            top = rect.centerY() - height / 2;
            fitRect.set(rect.left, top, rect.right, top + height);
        } else {
            int width = (int)(ratioX * (rect.height() / (float)ratioY));
            left = rect.centerX() - width / 2;
            fitRect.set(left, rect.top, left + width, rect.bottom);
        }

        return fitRect;
    }

    /**
     * These callbacks ignore the load result and return Unit.INSTANCE, which is what the lambdas
     * in loadMediaInto return.
     */
    public static Unit onThumbLoadResult(boolean result) {
        return Unit.INSTANCE;
    }

    public static Unit onPathLoadResult(boolean result) {
        return Unit.INSTANCE;
    }

    public static Unit onImageIdLoadResult(boolean result) {
        return Unit.INSTANCE;
    }

    public static final Bitmap createTextBitmap(Context context, String text, int color, float textSize) {
        // The text view is never attached to a window, so it is measured and laid out by hand.
        // draw needs the bounds that layout sets.
        StrokeTextView textView = new StrokeTextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        textView.setIncludeFontPadding(false);
        textView.setText(text);
        textView.setTextColor(color);
        textView.setStrokeWidth(5.0F);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setStrokeColor(-1);
        textView.measure(-2, -2);
        // ARGB_8888 keeps the transparent area around the text, and the bitmap takes the text
        // view's measured size.
        Bitmap bitmap = Bitmap.createBitmap(textView.getMeasuredWidth(), textView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());
        textView.draw(canvas);
        return bitmap;
    }

    public static final void loadMediaInto(ImageView view, MediaFileBean bean) {
        // If either width or height is zero, both are replaced from bw and bh. A blank path is
        // replaced by bp. These writes go into the bean, so the caller's object keeps the fallback
        // values.
        if (bean.getWidth() == 0 || bean.getHeight() == 0) {
            bean.setWidth(bean.bw);
            bean.setHeight(bean.bh);
        }

        if (StringUtil2.isBlankText(bean.getAbsolutePath())) {
            bean.setAbsolutePath(bean.bp);
        }

        // Sources are tried in this order: a non-empty thumbnail path first. Next, on API 29 and
        // later, a positive imageId for an image that BitmapSizeUtil reports as neither long nor
        // wide. Otherwise the absolute path is used.
        if (!TextUtils.isEmpty((CharSequence)bean.getThumbPath())) {
            Logger2.debug("zf***", "thumbPath " + bean.getThumbPath());
            String thumbPath = bean.getThumbPath();
            ImageViewLoader.loadStringRequest(view, thumbPath, bean.getWidth(), bean.getHeight(), R.color.Bg_1, bean.getOrientation(), false, 0L,
                    result -> ViewTransitionUtils.onThumbLoadResult((Boolean) result));
        } else if (Build.VERSION.SDK_INT >= 29 && bean.imageId > 0L && !BitmapSizeUtil.isLongImage(bean.getWidth(), bean.getHeight()) && !BitmapSizeUtil.isWideImage(bean.getWidth(), bean.getHeight())) {
            Logger2.debug("zf***", "imageId " + bean.imageId);
            // requireNonNull makes this branch throw NullPointerException when the absolute path
            // is still null after the fallback.
            ImageViewLoader.loadSourceRequest(view, new ImageSource(bean.imageId, (String) Objects.requireNonNull(bean.getAbsolutePath()), bean.getOrientation(), 300, 300, false), bean.getWidth(), bean.getHeight(), R.color.Bg_1, bean.getOrientation(), false, 0L,
                    result -> ViewTransitionUtils.onImageIdLoadResult((Boolean) result));
        } else {
            Logger2.debug("zf***", "absolutePath " + bean.getAbsolutePath());
            String absolutePath = bean.getAbsolutePath();
            ImageViewLoader.loadStringRequest(view, absolutePath, bean.getWidth(), bean.getHeight(), R.color.Bg_1, bean.getOrientation(), false, 0L,
                    result -> ViewTransitionUtils.onPathLoadResult((Boolean) result));
        }

    }
}
