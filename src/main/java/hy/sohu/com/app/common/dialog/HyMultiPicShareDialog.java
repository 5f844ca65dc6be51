/*
 * A picture share dialog with a two-tab DialogTitleView above the pager, where picking a tab
 * switches the pager page and the image being shared. The base class calls createTitleView while
 * measuring the title area. The tab listener then routes each selection through tabChanged to
 * switchToPage.
 */
package hy.sohu.com.app.common.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public class HyMultiPicShareDialog extends HyPicShareDialog {
    public RadioButton firstButton;
    public RadioButton secondButton;

    /**
     * Maps tab index 0 or 1 to the page with the same index; other indexes change nothing. Unit is
     * returned to satisfy the Function1 listener type.
     */
    public static Unit tabChanged(HyMultiPicShareDialog dialog, int index) {
        switch(index) {
            case 0:
                dialog.switchToPage(0);
                break;
            case 1:
                dialog.switchToPage(1);
        }

        return Unit.INSTANCE;
    }

    @Override
    @NotNull
    public View createTitleView() {
        // mContext is passed on to DialogTitleView, which casts it to LifecycleOwner, so the
        // dialog's activity must implement that interface.
        DialogTitleView view = new DialogTitleView(this.mContext, null);
        view.setTitles("App码", "小程序码");
        view.setTabChangeListener(index -> tabChanged(this, index));
        return view;
    }

    /**
     * Throws through Intrinsics when no button has been set, instead of returning null; the setter
     * below is the only assignment shown.
     */
    @NotNull
    public final RadioButton getFirstButton() {
        RadioButton button = this.firstButton;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btn1");
        }

        return button;
    }

    public final void setFirstButton(@NotNull RadioButton button) {
        this.firstButton = button;
    }

    @NotNull
    public final RadioButton getSecondButton() {
        RadioButton button = this.secondButton;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btn2");
        }

        return button;
    }

    public final void setSecondButton(@NotNull RadioButton button) {
        this.secondButton = button;
    }

    public HyMultiPicShareDialog(@Nullable  Activity act, @NotNull String circleId,
            @NotNull List<DialogShareImage> images, @Nullable List<Integer> sharePlatforms){
        super(act, circleId, images, sharePlatforms);
    }

    // Default-argument constructor: bit 8 of the mask leaves the platform list unset.
    public HyMultiPicShareDialog(Activity act, String circleId, List images, List sharePlatforms, int mask,
            DefaultConstructorMarker marker) {
        this(act, circleId, images, (mask & 8) != 0 ? null : sharePlatforms);
    }

}
