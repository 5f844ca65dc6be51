/*
 * Builds a loading overlay by inflating into itself a layout with a Lottie animation, an optional
 * text line, a padded background box and an outside view that can absorb taps. Overridable getters
 * supply the default size, padding and background color during construction, and the setters
 * change them afterwards. The view can be shown or hidden at once, or shown through showDelayed,
 * which posts showRunnable on the view's Handler after 245 ms. Both hide and detach remove that
 * pending runnable, so a cancelled load never makes the view appear later.
 */
package hy.sohu.com.ui_lib.loading;


import hy.sohu.com.ui_lib.R;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.LottieOnCompositionLoadedListener;

import hy.sohu.com.comm_lib.utils.DensityUtils;

import java.util.Iterator;
import java.util.Map;

import unnamed.Logger2;
import unnamed.LottieUtil;

public class LoadingViewSns extends RelativeLayout {
    public RelativeLayout rootLayout;
    public LottieAnimationView lottieView;
    public TextView loadingTextView;
    public RelativeLayout backgroundContainer;
    public View outsideView;
    public Context context;

    public LoadingViewSns(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // initViews calls the overridable getters, so a subclass override runs before that
        // subclass's own field initializers and must not depend on them.
        initViews();
    }

    public Handler handler;
    public final void initViews() {
        // The no-argument Handler binds to the Looper of the constructing thread, so the view must
        // be built on a thread that has one, normally the main thread.
        handler = new Handler();
        // With a non-null root, inflate attaches the layout to this view and returns this view, so
        // rootLayout refers to the LoadingViewSns itself.
        rootLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.loading_layout, this);
        backgroundContainer = (RelativeLayout) rootLayout.findViewById(R.id.loadingBackground);
        lottieView = (LottieAnimationView)rootLayout.findViewById(R.id.loadingLottie);
        outsideView = rootLayout.findViewById(R.id.outsideView);
        loadingTextView = (TextView)rootLayout.findViewById(R.id.loadingText);
        // This cast requires the Lottie view's parent in loading_layout to be a RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) lottieView.getLayoutParams();
        lp.width = getLottieWidth();
        lp.height = getLottieHeight();
        lottieView.setLayoutParams(lp);
        setBackGroundColor(getBackGroundColor());
        setBackGroundPadding(getBackGroundPadding());
        // The default of false makes the outside view clickable, so it consumes taps instead of
        // letting them reach the views below.
        outsideView.setClickable(!isClickableOutside());
        lottieView.addLottieOnCompositionLoadedListener(new LottieOnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition result) {
                // Only logs each image asset's id and size, and playback does not depend on it.
                if (result != null) {
                    Map<String, LottieImageAsset> images = result.getImages();
                    if (images != null) {
                        Iterator iter = images.values().iterator();
                        while (iter.hasNext()) {
                            LottieImageAsset image = (LottieImageAsset) iter.next();
                            Logger2.log("LottieImageAsset", "loadingSns id: " + image.getId() + ", width: " + image.getWidth() + ", height: " + image.getHeight());
                        }
                    }
                }
            }
        });
    }

    public final void doShow() {
        this.setVisibility(VISIBLE);
    }

    public boolean isClickableOutside() {
        return false;
    }

    public void cancelAnimation() {
        this.lottieView.cancelAnimation();
    }

    public void playLottie(String path, String imagesPath) {
        Logger2.log("kami", "playLottieAnim path = " + path + "::" + this);
        lottieView.setImageAssetsFolder(imagesPath);
        lottieView.setAnimation(path);
        lottieView.playAnimation();
    }

    /**
     * Returns a color resource id, not a color value, and setBackGroundColor resolves it with
     * ContextCompat.getColor.
     */
    public int getBackGroundColor() {
        return R.color.backgroundColor;
    }

    public int getBackGroundPadding() {
        return DensityUtils.dp2px(context, 12);
    }

    public int getLottieHeight() {
        return DensityUtils.dp2px(context, 36);
    }

    public String getLottieImagePath() {
        return "";
    }

    public String getLottiePath() {
        return "lottie/xzloading/xzloading_big.json";
    }

    public int getLottieWidth() {
        return DensityUtils.dp2px(context, 36);
    }

    public void releaseAnimation() {
        if (this.lottieView != null) {
            LottieUtil.release(this.lottieView);
        }
    }

    /**
     * Uses the loadingBackgroundColor resource rather than getBackGroundColor(), and the empty
     * text hides the label.
     */
    public void resetToDefault() {
        setBackGroundColor(R.color.loadingBackgroundColor);
        setBackGroundPadding(getBackGroundPadding());
        setLottieSize(getLottieWidth(), getLottieHeight());
        setLoadingText("");
    }

    public void setBackGroundColorAndRadius(int color, float roundRadiuses) {
        // mutate gives this view its own drawable state, so the color and radius changes do not
        // reach other users of the same shape resource. color must be a resource id.
        GradientDrawable bgDrawable = (GradientDrawable)ContextCompat.getDrawable(this.context, R.drawable.loading_background_shape).mutate();
        bgDrawable.setColor(ContextCompat.getColor(this.context, color));
        bgDrawable.setCornerRadius(roundRadiuses);
        this.backgroundContainer.setBackground(bgDrawable);
    }

    public void setBackGroundPaddingRect(int padding_l, int padding_t, int padding_r, int padding_b) {
        this.backgroundContainer.setPadding(padding_l, padding_t, padding_r, padding_b);
    }

    public void setLottieSize(int width, int height) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) lottieView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        lottieView.setLayoutParams(lp);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
        // Removing showRunnable stops an earlier showDelayed from making the view visible again.
        // For example, showDelayed at 0 ms then hide at 100 ms leaves the view gone, while hide at
        // 300 ms hides a view already shown at 245 ms.
        handler.removeCallbacks(showRunnable);
    }

    public void showDelayed() {
        // Each call posts another copy, and removeCallbacks in hide and on detach drops all queued
        // copies at once.
        handler.postDelayed(showRunnable, 245);
    }

    // Posted with a delay so that short loads never show the view.
    public Runnable showRunnable = () -> doShow();

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (lottieView != null) {
            lottieView.clearAnimation();
        }
        handler.removeCallbacks(showRunnable);
    }

    public void setBackGroundColor(int color) {
        GradientDrawable bgDrawable = (GradientDrawable)ContextCompat.getDrawable(this.context, R.drawable.loading_background_shape).mutate();
        bgDrawable.setColor(ContextCompat.getColor(this.context, color));
        this.backgroundContainer.setBackground(bgDrawable);
    }

    public void setBackGroundDrawable(int id) {
        // This method does not call mutate, and a drawable id that is not a GradientDrawable fails
        // the cast.
        GradientDrawable bgDrawable = (GradientDrawable)ContextCompat.getDrawable(this.context, id);
        this.backgroundContainer.setBackground(bgDrawable);
    }

    public void setBackGroundPadding(int padding) {
        this.backgroundContainer.setPadding(padding, padding, padding, padding);
    }

    public void setBackGroundVisible(boolean visible) {
        if (visible)
            setBackGroundColor(getBackGroundColor());
        else
            setBackGroundColor(R.color.hiddenBackgroundColor);
    }

    public void setLoadingText(String necText) {
        // TextUtils.isEmpty treats null and an empty string alike, so either one hides the label,
        // while any other text shows it.
        this.loadingTextView.setVisibility(TextUtils.isEmpty(necText) ? View.GONE : View.VISIBLE);
        this.loadingTextView.setText(necText);
    }

    public void setLoadingTextColor(int color) {
        // Takes a color value, unlike setBackGroundColor, which takes a resource id.
        this.loadingTextView.setTextColor(color);
    }

    public void setLoadingTextMarginTop(int height) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) loadingTextView.getLayoutParams();
        lp.topMargin = height;
        loadingTextView.setLayoutParams(lp);
    }

    /**
     * The number is applied in pixel units.
     */
    public void setLoadingTextSize(int dimensionPixelSize) {
        this.loadingTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)dimensionPixelSize);
    }

    public void setOutsideClickable(boolean clickable) {
        // The flag is inverted. true makes the outside view non-clickable and wraps it to its
        // content so taps pass through, while false makes it clickable and fills the parent so it
        // absorbs them.
        outsideView.setClickable(!clickable);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) (outsideView.getLayoutParams());
        if (clickable) {
            lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        } else {
            lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        }
        outsideView.setLayoutParams(lp);
    }

}
