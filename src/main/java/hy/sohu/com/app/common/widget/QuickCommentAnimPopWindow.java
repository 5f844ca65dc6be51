/*
 * Popup that plays an asset-based Lottie animation and dismisses itself when the animation ends or
 * its content is tapped. The constructor sizes it to 180 by 125 dp, then initAnimation loads the
 * composition synchronously and starts playback, and setupCloseListener wires the tap.
 * startPlayback reads lottieView, so initData must have set it from the inflated layout before the
 * constructor reaches that call. Companion.preloadAsync loads the same file once on a disk
 * executor and marks fileLoaded so later calls skip it.
 */
package hy.sohu.com.app.common.widget;

import android.animation.Animator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.resource.bean.QuickCommentResourceBean;

import com.airbnb.lottie.LottieComposition;
import hy.sohu.com.app.HyApp;
import unnamed.BasePopupWindow;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.Logger2;
import unnamed.ThreadPoolManager;

public final class QuickCommentAnimPopWindow extends BasePopupWindow {

    public final String tag;

    public QuickCommentResourceBean resourceBean;
    public LottieAnimationView lottieView;
    /**
     * Written from the disk executor thread and read by callers, hence volatile; set only after
     * the synchronous load returns.
     */
    public static volatile boolean fileLoaded;
    public static final Companion COMPANION = new Companion();
    public static String animationPath = "lottie/feijian/feijian.json";
    public static final String imagesPath = "lottie/feijian/images";

    public QuickCommentAnimPopWindow(Context context, QuickCommentResourceBean resourceBean) {
        super(context);
        this.tag = QuickCommentAnimPopWindow.class.getSimpleName();
        this.setResourceBean(resourceBean);

        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
        // Clipping disabled lets the popup be placed partly beyond the screen edges.
        setClippingEnabled(false);

        setWidth(DensityUtils.dpToPx(context, 180.0F));
        setHeight(DensityUtils.dpToPx(context, 125.0F));

        initAnimation();
        setupCloseListener();
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_quickcomment_anim;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
        // Looks up the Lottie view in the inflated layout; startPlayback depends on this having
        // run.
        Object view = this.findViewById2(R.id.view_lottie);

        setLottieView((LottieAnimationView) view);
    }

    @Override
    public void initListeners() {
    }

    public static void dismissOnClick(QuickCommentAnimPopWindow dismissOnClick, View it) {
        dismissOnClick.dismiss();
    }


    public final LottieAnimationView getLottieView() {
        return this.lottieView;
    }

    public final void initAnimation() {
        startPlayback();
    }

    public final void setupCloseListener() {
        this.getContentView().setOnClickListener(it -> dismissOnClick(this, it));
    }

    /**
     * The images folder is set before the composition, so image layers can resolve their bitmaps;
     * an empty path leaves the folder unchanged.
     */
    public final void setComposition(LottieAnimationView view, LottieComposition composition, String imagesPath) {
        if(!TextUtils.isEmpty(imagesPath)) {
            view.setImageAssetsFolder(imagesPath);
        }

        view.setComposition(composition);
    }

    public final void loadComposition(LottieAnimationView view, String path, String imagesPath) {
        // Reads and parses the animation file synchronously on the calling thread.
        LottieComposition composition = LottieComposition.Factory.fromFileSync(this.context, path);
        this.setComposition(view, composition, imagesPath);
    }

    public final void setResourceBean(QuickCommentResourceBean resourceBean) {
        this.resourceBean = resourceBean;
    }

    public final void setLottieView(LottieAnimationView view) {
        this.lottieView = view;
    }

    public final void startPlayback() {
        this.loadComposition(this.getLottieView(), animationPath, imagesPath);
        // Adds a new listener on each call; at the end of playback the view is hidden and the
        // popup dismissed, so it closes without a tap.
        this.getLottieView().addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                QuickCommentAnimPopWindow.this.getLottieView().setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                Logger2.debug("chao", "onAnimationEnd:");
                QuickCommentAnimPopWindow.this.getLottieView().setVisibility(View.GONE);
                QuickCommentAnimPopWindow.this.dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        this.getLottieView().playAnimation();
    }

    public static final class Companion {

        /**
         * Uses the application context because it runs off the UI thread without a popup instance;
         * the parsed composition is not kept, only the loaded flag.
         */
        public static void loadFromFileSync() {
            Context context = HyApp.context;
            LottieComposition.Factory.fromFileSync(context, getAnimationPath());
            setFileLoaded(true);
            Logger2.debug("HyQuickCommentAnimPopWindow", "fromFileSync" + isFileLoaded());
        }

        public final void preloadAsync() {
            if(!isFileLoaded()) {
                // Skipped once fileLoaded is set; otherwise the load runs on the disk executor
                // rather than the caller's thread.
                ThreadPoolManager.getInstance().getDiskExecutor().execute(Companion::loadFromFileSync);
            }

        }

        public Companion() {
        }

    }

    public static final String getAnimationPath() {
        return animationPath;
    }

    public static final void setFileLoaded(boolean loaded) {
        fileLoaded = loaded;
    }

    public static final boolean isFileLoaded() {
        return fileLoaded;
    }
}
