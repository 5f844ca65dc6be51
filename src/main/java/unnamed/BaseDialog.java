/*
 * Half-screen pop dialog base: the constructor styles it with half_pop_dialog, keeps the context
 * and inherited inflater, then lets the subclass build its content; the setters all hand views on
 * to PopDialog.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hy.sohu.com.ui_lib.R;
import hy.sohu.com.ui_lib.dialog.popdialog.PopDialog;

/**
 * Half-screen pop dialog whose subclasses build their content in initView(), which runs from the
 * constructor after PopDialog has built its container.
 */
public abstract class BaseDialog extends PopDialog {

    public Context context;
    public LayoutInflater layoutInflater;
    public View rootView;
    public View contentView;

    public BaseDialog(Context context) {
        super(context, R.style.half_pop_dialog);
        this.context = context;
        // Copied before initView so that subclasses can inflate their content through
        // layoutInflater.
        this.layoutInflater = inflater;
        // Subclass field initialisers have not run yet at this point, so initView must not rely on
        // them.
        initView();
    }

    public abstract void initView();

    public void setDialogContentView(View view) {
        setDialogView(view);
    }

    public void setDialogView(View view, ViewGroup.LayoutParams params) {
        setDialogViewWithParams(view, params);
    }

    public void attachContentView(View view, ViewGroup.LayoutParams params) {
        setDialogViewWithParams(view, params);
    }

    public void close() {
        dismiss();
    }
}
