/*
 * Listens to a native ad shown inside a MaterialAdDialog. Show and click callbacks become
 * StatEvents that carry the title and ad id and go to ReportManager as exposure and click reports.
 * The close callback clears MaterialAdManager's current ad id and showing flag and then dismisses
 * the dialog. MaterialAdDialog.onCreate builds one handler for the ad it is about to show.
 */
package hy.sohu.com.app.ad.view;

import com.sohu.scad.native_.bean.NativeAd;
import com.sohu.scad.native_.callback.AdInteractionListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.StatEvent;
import unnamed.Logger2;
import unnamed.MaterialAdManager;
import unnamed.StatEvent;
import hy.sohu.com.report_module.ReportManager;

public final class AdInteractionHandler implements AdInteractionListener {
    @Nullable
    public final String title;
    @Nullable
    public final NativeAd nativeAd;
    @NotNull
    public final MaterialAdDialog dialog;

    public AdInteractionHandler(@Nullable String title, @Nullable NativeAd nativeAd, @NotNull MaterialAdDialog dialog) {
        this.title = title;
        this.nativeAd = nativeAd;
        this.dialog = dialog;
    }

    @Override
    public void onAdShow() {
        Logger2.e("lin-work", "requestAd onAdShow：" + this.title);
        // The ad id is reported as null when the handler was built without an ad.
        StatEvent event1 = new StatEvent();
        event1.setType(291);
        event1.setContent(this.title);
        NativeAd ad = this.nativeAd;
        event1.setAdId(ad != null ? ad.getAdId() : null);
        ReportManager.getInstance().reportExposure(event1);
    }

    @Override
    public void onAdClick() {
        Logger2.e("lin-work", "requestAd onAdClick");
        // Same fields as the exposure event, but sent as a click report with its own type code.
        StatEvent event2 = new StatEvent();
        event2.setType(398);
        event2.setContent(this.title);
        NativeAd ad = this.nativeAd;
        event2.setAdId(ad != null ? ad.getAdId() : null);
        ReportManager.getInstance().reportClick(event2);
    }

    @Override
    public void onAdClose(boolean isExist) {
        Logger2.e("lin-work", "requestAd onAdClose" + isExist);
        // The manager state is reset before the dialog is checked, so the ad no longer counts as
        // showing even if the dialog has already been dismissed some other way.
        MaterialAdManager.INSTANCE.setCurrentAdId((String) null);
        MaterialAdManager.INSTANCE.setShowing(false);
        // Dismisses only a dialog that is still on screen.
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
