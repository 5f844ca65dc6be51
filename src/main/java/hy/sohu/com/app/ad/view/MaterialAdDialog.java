/*
 * Full-screen dialog that hosts the native ad held by MaterialAdManager. The constructor inflates
 * the layout. onCreate stretches the window to the screen height, with a transparent status bar,
 * transparent background and no dimming. It then sets the manager's showing flag when the dialog
 * appears, attaches an AdInteractionHandler whose close callback clears that flag and dismisses
 * this dialog, and renders the ad into the root view. When the manager has no ad, nothing is
 * attached or rendered.
 */
package hy.sohu.com.app.ad.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.sohu.scad.native_.bean.NativeAd;

import hy.sohu.com.app.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.AdPosition;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.MaterialAdManager;

public final class MaterialAdDialog extends Dialog {
    public View mRootView;
    public Context mContext;

    public MaterialAdDialog(@NotNull Context context) {
        super(context, R.style.ad_material_dialog);
        this.mContext = context;
        initView();
    }

    public final void initView() {
        // Inflated without a parent, so the window size comes from setupWindowLayout rather than
        // from the layout root.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_ad_material, null);
        setContentView(mRootView);
        // A touch outside does not close the dialog; the ad's close callback in
        // AdInteractionHandler dismisses it.
        setCanceledOnTouchOutside(false);
    }

    public final void setupTransparentStatusBar() {
        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(1280);
        window.addFlags(Integer.MIN_VALUE);
        // A status bar colour of 0 is fully transparent, so the ad content shows under the status
        // bar.
        window.setStatusBarColor(0);
    }

    public final void setupWindowLayout() {
        setupTransparentStatusBar();
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = -1;
        // The height is the full screen height from DensityUtils, anchored to the top. Together
        // with the transparent status bar, the window covers the whole screen.
        layoutParams.height = DensityUtils.getScreenHeight(mContext);
        layoutParams.gravity = Gravity.TOP;
        Window window1 = getWindow();
        window1.setBackgroundDrawableResource(R.color.transparent);
        Window window2 = getWindow();
        // With no dimming and a transparent background, only the inflated ad view is drawn over
        // the content behind.
        window2.setDimAmount(0.0F);
        Window window3 = getWindow();
        // The layout changes made above take effect only once they are set back on the window.
        window3.setAttributes(layoutParams);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindowLayout();
        // The flag is set only when the dialog is actually shown; AdInteractionHandler.onAdClose
        // clears it.
        setOnShowListener(onShowListener -> MaterialAdManager.INSTANCE.setShowing(true));
        // The title is looked up for the Timeline ad position and is used only in the handler's
        // reports.
        String title = MaterialAdManager.INSTANCE.getTitle(AdPosition.Timeline.getPosition());
        NativeAd nativeAd = MaterialAdManager.INSTANCE.getNativeAd();
        if (nativeAd != null) {
            // The listener is attached before show is called, so callbacks fired during show reach
            // the handler.
            nativeAd.setAdInteractionListener(new AdInteractionHandler(title, nativeAd, this));
        }

        if (nativeAd != null) {
            nativeAd.show((ViewGroup) mRootView);
        }

    }
}
