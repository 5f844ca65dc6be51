/*
 * Base class for half-screen pop dialogs built on PopDialog. Both constructors store the context
 * and then call the abstract initContent, so subclasses build their content during construction,
 * after PopDialog has already inflated its own layout. setupCloseButton attaches an optional close
 * button to the animated dismiss.
 */
package hy.sohu.com.ui_lib.dialog.popdialog.HyHalfPopDialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hy.sohu.com.ui_lib.R;
import hy.sohu.com.ui_lib.dialog.popdialog.PopDialog;

/**
 * 基础半弹框样式的基类
 */
public abstract class BaseHalfPopupDialog extends PopDialog {
    public Context context;
    public ViewGroup contentContainer;
    public TextView closeButton;
    public View titleView;
    public boolean closeVisible = true;


    public BaseHalfPopupDialog(Context context) {
        super(context, R.style.half_pop_dialog);
        this.context = context;
        // initContent runs inside this constructor, so subclass fields with initializers are not
        // yet assigned when it executes.
        initContent();
    }

    public BaseHalfPopupDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        initContent();
    }

    public abstract void initContent();

    /**
     * Does nothing while closeButton is null; closeVisible must be set before this call, because
     * the button is first made visible and then hidden when closeVisible is false.
     */
    public void setupCloseButton() {
        if (closeButton != null) {
            closeButton.setVisibility(View.VISIBLE);
            if (!closeVisible) {
                closeButton.setVisibility(View.GONE);
            }
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }
}
