/*
 * Bottom-sheet dialog that asks for one short text entry, with a title, a warning line, and cancel
 * and submit buttons. The constructor inflates the layout, and the overridden setContentView looks
 * up the views and wires the buttons, so every setter called later can only act on views that
 * lookup found. Cancel runs its callback and then closes the sheet; submit hands the trimmed text
 * and the dialog itself to its callback and leaves closing to that callback. Builder keeps the
 * settings as plain fields and applies them through the dialog's setters in build.
 */
package hy.sohu.com.app.circle.errand;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;

import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.Action;
import unnamed.StringIndexUtils;
import kotlin.Unit;

public final class HyHalfInputSheetDialog extends BottomSheetDialog {
    /**
     * View references filled by setContentView; each stays null if it or any view earlier in the
     * lookup order is missing, which is why the setters check for null.
     */
    public TextView titleView;
    public EditText inputView;
    public HyNormalButton cancelButton;
    public HyNormalButton submitButton;
    public TextView warningView;

    /**
     * Runs before the cancel button dismisses the sheet; when null, cancel only dismisses.
     */
    @Nullable
    public Action<Unit> onCancelCallback;
    /**
     * Receives the trimmed input and this dialog; the sheet stays open after submit unless the
     * callback dismisses it, so it can show a warning and keep the sheet up.
     */
    @Nullable
    public Function2<? super String, ? super HyHalfInputSheetDialog, Unit> onSubmitCallback;

    public HyHalfInputSheetDialog(@NotNull Context context) {
        super(context, R.style.CustomBottomSheetDialogTheme);
        // This calls the overridden setContentView below, so the view fields are already set when
        // the constructor returns.
        setContentView(R.layout.dialog_half_input_sheet);
    }

    public final void setOnSubmitCallback(@NotNull Function2<? super String, ? super HyHalfInputSheetDialog, Unit> callback) {
        onSubmitCallback = callback;
    }

    public final void setSubmitText(@NotNull String text) {
        if (submitButton != null) {
            submitButton.setText(text);
        }
    }

    public final void setSheetTitle(@NotNull String title) {
        if (titleView != null) {
            titleView.setText(title);
            // The title view is made visible even for an empty title, so build always shows it
            // when the view exists.
            titleView.setVisibility(View.VISIBLE);
        }
    }

    public final void setTitleStyle(int color, float size, int gravity, boolean bold) {
        if (titleView != null) {
            titleView.setTextColor(color);
            titleView.setTextSize(size);
            titleView.setGravity(gravity);
            titleView.setTypeface(null, bold ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    public final void showWarning(@NotNull String message) {
        // An empty message is ignored and leaves the warning view with whatever visibility it
        // already has, so passing an empty string does not hide a warning that is shown.
        if (warningView != null && message.length() > 0) {
            warningView.setVisibility(View.VISIBLE);
            warningView.setText(message);
        }
    }

    public final void setAdjustResizeMode() {
        Window window = getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    public final void showAndFocusInput() {
        // Shows first, then moves focus to the input and switches the window to resize mode so the
        // window is resized while the keyboard is up.
        show();
        inputView.requestFocus();
        Window window = getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    public final void setInputHint(@NotNull String hint) {
        // An empty hint is ignored and the layout's own hint stays.
        if (inputView != null && hint.length() > 0) {
            inputView.setHint(hint);
        }
    }

    public final void setCancelText(@NotNull String text) {
        if (cancelButton != null) {
            cancelButton.setText(text);
        }
    }

    public final void setOnCancelCallback(@NotNull Action<Unit> callback) {
        onCancelCallback = callback;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start: a dim amount of 0.4 darkens the content behind the sheet partway
        // between none (0) and full (1), and FLAG_DIM_BEHIND is what makes the dim amount apply.
        Window window = getWindow();
        if (window != null) {
            window.setDimAmount(0.4f);
        }

        Window window1 = getWindow();
        if (window1 != null) {
            window1.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Stop wiring as soon as an expected view is missing from the layout
        TextView title = findViewById(R.id.tv_title);
        if (title == null) {
            return;
        }
        titleView = title;
        TextView warning = findViewById(R.id.tv_warning);
        if (warning == null) {
            return;
        }
        warningView = warning;
        EditText input = findViewById(R.id.et_input);
        if (input == null) {
            return;
        }
        inputView = input;
        HyNormalButton cancel = findViewById(R.id.btn_cancel);
        if (cancel == null) {
            return;
        }
        cancelButton = cancel;
        HyNormalButton submit = findViewById(R.id.btn_submit);
        if (submit == null) {
            return;
        }
        submitButton = submit;

        // Caps the input at 50 characters; setFilters replaces any filters the layout set on the
        // field.
        InputFilter[] filters = new InputFilter[]{
                new InputFilter.LengthFilter(50)
        };
        inputView.setFilters(filters);

        cancelButton.setOnClickListener(v -> {
            // The callback runs before dismiss, so it still sees the dialog showing.
            if (onCancelCallback != null) {
                onCancelCallback.invoke();
            }
            dismiss();
        });

        submitButton.setOnClickListener(v -> {
            Editable editable = inputView.getText();
            // Text is read at click time and trimmed; a null Editable becomes an empty string, so
            // the callback never receives null.
            String text = (editable != null) ? StringIndexUtils.trim(editable.toString()).toString() : "";
            if (onSubmitCallback != null) {
                onSubmitCallback.invoke(text, this);
            }
        });
    }

    /**
     * Settings live in mutable fields with defaults and nothing touches a dialog until build, so
     * the with-calls may come in any order and later calls overwrite earlier ones.
     */
    public static final class Builder {
        @NotNull
        public final Context context;
        @NotNull
        public String title = "";
        public int titleColor = 0xFF000000;
        public float titleSize = 16f;
        public int titleGravity = 0x13;
        public boolean bold;
        @NotNull
        public String warning = "";
        @NotNull
        public String hint = "";
        @NotNull
        public String cancelText = "取消";
        @NotNull
        public String submitText = "确定";
        @Nullable
        public Action<Unit> cancelCallback;
        @Nullable
        public Function2<? super String, ? super HyHalfInputSheetDialog, Unit> submitCallback;
        /**
         * Only switches the window's soft input mode in build; it neither focuses the input nor
         * shows the keyboard.
         */
        public boolean resizeOnShow;

        public Builder(@NotNull Context context1) {
            context = context1;
        }

        // Each bit set in mask replaces the matching argument with its default value
        public static Builder withTitleStyleDefaults(Builder builder, String title, Integer color, Float size, Integer gravity, boolean bold, int mask, Object obj) {
            // Example: mask 6 sets bits 2 and 4, so color and size arrive as null and
            // withTitleStyle keeps the current titleColor and titleSize, while title, gravity and
            // bold pass through.
            return builder.withTitleStyle(
                    (mask & 1) != 0 ? "" : title,
                    (mask & 2) != 0 ? null : color,
                    (mask & 4) != 0 ? null : size,
                    (mask & 8) != 0 ? null : gravity,
                    (mask & 16) != 0 ? false : bold
            );
        }

        @NotNull
        public final Builder withTitleStyle(
                @NotNull String title1,
                @Nullable Integer color,
                @Nullable Float size,
                @Nullable Integer gravity,
                boolean bold
        ) {
            // An empty title, or a null color, size or gravity, keeps the value already held; bold
            // has no keep option and is always overwritten.
            if (title1.length() > 0) {
                title = title1;
            }
            if (color != null) {
                titleColor = color.intValue();
            }
            if (size != null) {
                titleSize = size.floatValue();
            }
            if (gravity != null) {
                titleGravity = gravity.intValue();
            }
            this.bold = bold;
            return this;
        }

        @NotNull
        public final Builder withWarning(@NotNull String message) {
            warning = message;
            return this;
        }

        @NotNull
        public final Builder enableResize() {
            resizeOnShow = true;
            return this;
        }

        public final void show() {
            // Builds a fresh dialog on each call and shows it without focusing the input; build
            // followed by showAndFocusInput does both.
            HyHalfInputSheetDialog dialog = build();
            dialog.show();
        }

        @NotNull
        public final Builder withTitle(@NotNull String title1) {
            // Unlike withTitleStyle, this accepts an empty title and replaces the current one with
            // it.
            title = title1;
            return this;
        }

        @NotNull
        public final Builder withHint(@NotNull String hint) {
            this.hint = hint;
            return this;
        }

        @NotNull
        public final Builder withSubmitText(@NotNull String text) {
            submitText = text;
            return this;
        }

        @NotNull
        public final Builder withCancelText(@NotNull String text) {
            cancelText = text;
            return this;
        }

        @NotNull
        public final Builder withCancelCallback(@NotNull Action<Unit> callback) {
            cancelCallback = callback;
            return this;
        }

        @NotNull
        public final Builder withSubmitCallback(@NotNull Function2<? super String, ? super HyHalfInputSheetDialog, Unit> callback) {
            submitCallback = callback;
            return this;
        }

        @NotNull
        public final HyHalfInputSheetDialog build() {
            HyHalfInputSheetDialog dialog = new HyHalfInputSheetDialog(context);
            // Applied after construction, so each setter is a no-op for any view the layout lookup
            // did not find.
            dialog.setSheetTitle(title);
            dialog.setTitleStyle(titleColor, titleSize, titleGravity, bold);
            dialog.showWarning(warning);
            dialog.setInputHint(hint);
            dialog.setCancelText(cancelText);
            dialog.setSubmitText(submitText);
            if (submitCallback != null) {
                dialog.setOnSubmitCallback(submitCallback);
            }

            if (cancelCallback != null) {
                dialog.setOnCancelCallback(cancelCallback);
            }

            if (resizeOnShow) {
                dialog.setAdjustResizeMode();
            }

            return dialog;
        }
    }
}
