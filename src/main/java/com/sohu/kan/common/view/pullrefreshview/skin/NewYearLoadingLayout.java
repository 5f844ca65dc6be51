/*
 * Draws a seasonal pull-to-refresh header from image files stored under the loading resource path:
 * a looping GIF plus top and bottom scene images. The owner reports the pull distance through
 * OnHeightChanged. That call fades the top image in over the first 172 dp, shows the GIF once the
 * pull reaches 140 dp, and hides it again at zero. Each height change is also forwarded to an
 * optional LoadingHeightChangeListener, and applyTheme toggles a shadow layer by theme.
 */
package com.sohu.kan.common.view.pullrefreshview.skin;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.ObjectKey;
import com.sohu.kan.R;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.controllers.newchat.util.FileUtil;

import java.io.File;

import pl.droidsonroids.gif.GifImageView;

public class NewYearLoadingLayout extends FrameLayout {
    /**
     * Optional; every place that calls it checks for null first, so leaving it unset only skips
     * the forwarding.
     */
    private LoadingHeightChangeListener heightChangeListener;
    private Context mContext;
    private ImageView topBackground;
    private ImageView bottomBackground;

    public LoadingHeightChangeListener getHeightChangeListener() {
        return heightChangeListener;
    }

    public void setHeightChangeListener(LoadingHeightChangeListener heightChangeListener) {
        this.heightChangeListener = heightChangeListener;
    }

    private View shadow;
    /**
     * Pull height in pixels at which the top image reaches full opacity; set in initData.
     */
    private float pullMaxHeight;
    /**
     * Pull height in pixels at or above which the GIF is made visible.
     */
    private float pullRefreshingHeight;
    private GifImageView backgroundGif;

    /**
     * Stores the context and builds the children, then the thresholds, so the image views and
     * heights exist before any height callback.
     */
    public NewYearLoadingLayout(@NonNull Context context) {
        super(context);
        mContext = context;
        init();
    }

    public NewYearLoadingLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NewYearLoadingLayout(@NonNull Context context, @Nullable AttributeSet attrs,
            @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NewYearLoadingLayout(@NonNull Context context, @Nullable AttributeSet attrs,
            @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init() {
        // With this passed as root, the layout's children are attached directly to this
        // FrameLayout and inflate returns this view itself.
        ViewGroup header = (ViewGroup) LayoutInflater.from(mContext).inflate(
                R.layout.layout_newyear_loading, this);
        backgroundGif = (GifImageView) header.findViewById(R.id.background_gif);

        File file = new File(FileUtil.getLoadingResoucePath() + "/bgGif3x.gif");
        // File.lastModified gives 0 when the file is missing, so the cache signature is then the
        // same constant on every load.
        String dateModified = String.valueOf(file.lastModified());

        // The file's modification time is the cache signature, so a replaced file is reloaded
        Glide.with(mContext)
                .asGif().load(FileUtil.getLoadingResoucePath() + "/bgGif3x.gif")
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .signature(new ObjectKey(dateModified))
                .into(backgroundGif);

        // The GIF stays hidden until a pull reaches pullRefreshingHeight, so only the static
        // images show during a short pull.
        backgroundGif.setVisibility(View.INVISIBLE);

        topBackground = (ImageView) header.findViewById(R.id.background_window_top);
        GlideUtils.setImageBmp(FileUtil.getLoadingResoucePath() + "/bgPngScene3x.png", topBackground );
        bottomBackground = (ImageView) header.findViewById(R.id.background_window_bottom);
        GlideUtils.setImageBmp( FileUtil.getLoadingResoucePath() + "/bgPngMist3x.png", bottomBackground );
        shadow = header.findViewById( R.id.shadow );

        initData();
    }

    public void applyTheme() {
        // Any theme other than the default simple one shows the shadow layer.
        if (!SnsUtil.isThemeDefaultSimple()) {
            ViewUtils.show( shadow );
        } else {
            ViewUtils.dismiss( shadow );
        }
    }

    private void initData() {
        pullMaxHeight = ScreenUtils.dp2Px( mContext, 172 );
        // The threshold is 140 dp; against the 172 dp maximum, the GIF appears when the top image
        // is at about 0.81 alpha.
        pullRefreshingHeight = ScreenUtils.dp2Px( mContext, 110 + 30);
    }

    public void reset() {
        // GONE rather than INVISIBLE; the next refreshing call makes it visible again.
        backgroundGif.setVisibility(View.GONE);
        if ( heightChangeListener != null ) {
            heightChangeListener.reset();
        }
    }

    public void releaseToRefresh() {
    }

    /**
     * Takes the current header height in pixels, reported on each change of the pull.
     */
    public void OnHeightChanged(int height) {
        if ( heightChangeListener != null ) {
            heightChangeListener.onLoadingHeightChanged( height );
            // At zero the listener is reset as well as being told the height.
            if ( height == 0 ) {
                heightChangeListener.reset();
            }
        }

        // Alpha is the pull fraction capped at 1: with pullMaxHeight at 172 dp, a pull of 86 dp
        // gives 0.5 and anything past 172 dp gives 1.
        float alpha = ( height / pullMaxHeight ) > 1 ? 1 : ( height / pullMaxHeight );
        topBackground.setAlpha( alpha );
        if ( height <= 0 ) {
            reset();
        }
        // Once the threshold is crossed the GIF stays visible while the pull shrinks again, until
        // the height reaches 0 and reset hides it.
        if ( height >= pullRefreshingHeight ) {
            refreshing();
        }
    }

    public void showTopBackground() {
        // The animation starts from this layout's own alpha value and ends at full opacity after
        // 200 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat( topBackground, "alpha",
                new float[]{ getAlpha(), 1.0f } );
        animator.setDuration( 200 );
        animator.start();
    }

    public void refreshing() {
        backgroundGif.setVisibility(View.VISIBLE);
    }

    public void manulRefreshing() {
    }

    /**
     * Callbacks for the header's pull height; this class calls onLoadingHeightChanged from
     * OnHeightChanged and reset from both OnHeightChanged and reset.
     */
    public interface LoadingHeightChangeListener {
        void onLoadingHeightChanged(int height);
        void onScrollHeightChanged(int height);
        void reset();
    }
}
