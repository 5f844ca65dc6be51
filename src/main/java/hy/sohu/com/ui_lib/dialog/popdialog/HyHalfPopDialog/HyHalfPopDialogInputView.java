/*
 * Half-popup body with a warning line, a text input capped at 50 characters, and cancel and submit
 * buttons. Callers chain the setters to store texts and listeners; updateViews then pushes them
 * into the views that initView inflated and attaches the click handlers, so it must run after
 * initView. Cancel runs the optional cancel callback and then dismisses the dialog from
 * getHyHalfPopDialog. Submit passes the processed input and that dialog to the submit listener
 * without dismissing, which leaves closing to the listener.
 */
package hy.sohu.com.ui_lib.dialog.popdialog.HyHalfPopDialog;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import hy.sohu.com.ui_lib.R;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;

import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.aob;
import unnamed.ar5;
import unnamed.gia;
import unnamed.xf4;

public final class HyHalfPopDialogInputView extends BaseHalfPopupDialogView {

    @NotNull
    public String warningText = "";

    @NotNull
    public String hintText = "";

    @NotNull
    public String cancelText = "";

    @NotNull
    public String submitText = "";

    @Nullable
    public Function2<? super String, ? super HyHalfPopDialog, aob> submitListener;

    @Nullable
    public xf4<aob> cancelListener;

    public TextView tvWarning;

    public EditText etInput;

    public HyNormalButton btnCancel;

    public HyNormalButton btnSubmit;

    @NotNull
    public final HyHalfPopDialogInputView setWarningText(@NotNull String warningText) {
        this.warningText = warningText;
        return this;
    }

    @NotNull
    public final HyHalfPopDialogInputView setHintText(@NotNull String hintText) {
        this.hintText = hintText;
        return this;
    }

    @NotNull
    public final HyHalfPopDialogInputView setCancelText(@NotNull String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    @NotNull
    public final HyHalfPopDialogInputView setSubmitText(@NotNull String submitText) {
        this.submitText = submitText;
        return this;
    }

    @NotNull
    public final HyHalfPopDialogInputView setSubmitListener(@NotNull Function2<? super String, ? super HyHalfPopDialog, aob> submitListener) {
        this.submitListener = submitListener;
        return this;
    }

    @NotNull
    public final HyHalfPopDialogInputView setCancelListener(@NotNull xf4<aob> cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    @Override
    public void initView(@NotNull Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_halfpopdialog_input, this);
        View foundView = rootView.findViewById(R.id.tv_warning);
        // Calling getClass on a missing view throws a NullPointerException here, so a layout
        // without one of these ids fails at inflation time rather than at first use.
        foundView.getClass();
        this.tvWarning = (TextView) foundView;
        foundView = rootView.findViewById(R.id.et_input);
        foundView.getClass();
        this.etInput = (EditText) foundView;
        foundView = rootView.findViewById(R.id.btn_cancel);
        foundView.getClass();
        this.btnCancel = (HyNormalButton) foundView;
        foundView = rootView.findViewById(R.id.btn_submit);
        foundView.getClass();
        this.btnSubmit = (HyNormalButton) foundView;
        EditText input = this.etInput;
        if (input == null) {
            ar5.S("etInput");
            input = null;
        }

        // setFilters replaces any filters declared in the layout XML, so the 50-character cap is
        // the only input filter left on the field.
        input.setFilters(new InputFilter.LengthFilter[]{new InputFilter.LengthFilter(50)});
    }

    public static void onCancelClick (HyHalfPopDialogInputView inputView, View clickView) {
        // The cancel callback runs before the dismiss, so it still sees the dialog open.
        xf4<aob> cancelListener = inputView.cancelListener;
        if (cancelListener != null) {
            cancelListener.invoke();
        }

        inputView.getHyHalfPopDialog().dismiss();
    }

    public static void onSubmitClick (HyHalfPopDialogInputView inputView, View clickView) {
        EditText input = inputView.etInput;
        if (input == null) {
            ar5.S("etInput");
            input = null;
        }

        Editable text = input.getText();
        String rawText;
        String trimmedText;
        // Falls back to an empty string when the editor has no text, so the listener never
        // receives null.
        if (text == null || (rawText = text.toString()) == null || (trimmedText = gia.e6(rawText).toString()) == null) {
            trimmedText = "";
        }

        // With no submit listener a tap does nothing, and the dialog stays open in either case.
        Function2 submitListener = inputView.submitListener;
        if (submitListener != null) {
            submitListener.invoke(trimmedText, inputView.getHyHalfPopDialog());
        }
    }

    public final void updateViews() {
        // The warning is shown only for non-empty text, and nothing here hides it again if the
        // text is later cleared.
        if (this.warningText.length() > 0) {
            TextView warningView = this.tvWarning;
            if (warningView == null) {
                ar5.S("tvWarning");
                warningView = null;
            }

            warningView.setVisibility(0);
            warningView = this.tvWarning;
            if (warningView == null) {
                ar5.S("tvWarning");
                warningView = null;
            }

            warningView.setText((CharSequence)this.warningText);
        }

        if (this.hintText.length() > 0) {
            EditText input = this.etInput;
            if (input == null) {
                ar5.S("etInput");
                input = null;
            }

            input.setHint((CharSequence)this.hintText);
        }

        HyNormalButton button = this.btnCancel;
        if (button == null) {
            ar5.S("btnCancel");
            button = null;
        }

        button.setText((CharSequence)this.cancelText);
        button = this.btnCancel;
        if (button == null) {
            ar5.S("btnCancel");
            button = null;
        }

        // Each updateViews call replaces the previous click listeners rather than adding more.
        button.setOnClickListener(clickView -> onCancelClick(this, clickView));
        button = this.btnSubmit;
        if (button == null) {
            ar5.S("btnSubmit");
            button = null;
        }

        button.setText((CharSequence)this.submitText);
        button = this.btnSubmit;
        if (button == null) {
            ar5.S("btnSubmit");
        }

        button.setOnClickListener(clickView -> onSubmitClick(this, clickView));
    }

    @NotNull
    public final String getInputText() {
        EditText input = this.etInput;
        if (input == null) {
            ar5.S("etInput");
            input = null;
        }

        Editable text = input.getText();
        if (text != null) {
            String rawText = text.toString();
            if (rawText != null) {
                String trimmedText = gia.e6(rawText).toString();
                if (trimmedText != null) {
                    return trimmedText;
                }
            }
        }

        return "";
    }

    public HyHalfPopDialogInputView (@NotNull Context context) {
        super(context);
    }

    public HyHalfPopDialogInputView (@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HyHalfPopDialogInputView (@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HyHalfPopDialogInputView (@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
