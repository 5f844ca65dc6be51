/*
 * Abstract FrameLayout base for the pieces placed inside a HyHalfPopDialog. Every constructor
 * passes its arguments to FrameLayout and then calls initView. The Builder sets the owning dialog
 * afterwards through setHyHalfPopDialog, so click handlers can reach it.
 */
package hy.sohu.com.ui_lib.dialog.popdialog.HyHalfPopDialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ar5;

public abstract class BaseHalfPopupDialogView extends FrameLayout {
    /**
     * Null until setHyHalfPopDialog runs; the Builder sets it right after it constructs each
     * piece.
     */
    public HyHalfPopDialog hyHalfPopDialog;

    @NotNull
    public final HyHalfPopDialog getHyHalfPopDialog() {
        HyHalfPopDialog hyHalfPopDialog = this.hyHalfPopDialog;
        if (hyHalfPopDialog != null) {
            return hyHalfPopDialog;
        }
        ar5.S("hyHalfPopDialog");
        return null;
    }

    public final void setHyHalfPopDialog(@NotNull final HyHalfPopDialog hyHalfPopDialog) {
        this.hyHalfPopDialog = hyHalfPopDialog;
    }

    /**
     * Runs inside the superclass constructor, before a subclass's own field initializers, so a
     * subclass field given an initializer would overwrite what initView stored in it.
     */
    public abstract void initView(@NotNull final Context context);

    public BaseHalfPopupDialogView(@NotNull final Context context) {
        super(context);
        initView(context);
    }

    public BaseHalfPopupDialogView(@NotNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BaseHalfPopupDialogView(@NotNull final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public BaseHalfPopupDialogView(@NotNull final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }
}
