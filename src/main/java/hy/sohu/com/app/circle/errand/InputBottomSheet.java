/*
 * Shows a bottom-sheet dialog with a title, a warning line, one text field capped at 50
 * characters, and cancel and submit buttons. The constructor inflates the layout, and
 * setContentView binds all of these views. The Builder collects text, title styling and callbacks
 * on top of its defaults, and build applies them through the sheet's setters. Each setter does
 * nothing if its view was never bound. Cancel runs the optional cancel callback and then dismisses
 * the sheet. Submit passes the trimmed text and the sheet itself to the submit callback, and
 * leaves dismissal to that callback.
 */
package hy.sohu.com.app.circle.errand;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sohu.sohuhy.R;

import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

public final class InputBottomSheet extends BottomSheetDialog {
   public TextView titleView;
   public TextView warningView;
   public EditText inputEdit;
   public HyNormalButton cancelButton;
   public HyNormalButton submitButton;

   /**
    * Optional. When it is null, cancel only dismisses the sheet.
    */
   public Function0 cancelListener;

   /**
    * Receives the trimmed input and this sheet. The sheet stays open after submit unless this
    * callback dismisses it.
    */
   public Function2 submitListener;

   public final void setCancelListener(Function0 listener) {
      this.cancelListener = listener;
   }

   /**
    * The callback runs before dismiss, so it still sees the sheet open with its input intact.
    */
   public static void onCancelClick(InputBottomSheet sheet, View v) {
      Function0 cancelListener = sheet.cancelListener;
      if (cancelListener != null) {
         cancelListener.invoke();
      }

      sheet.dismiss();
   }

   /**
    * Unlike cancel, submit never dismisses the sheet itself, so the callback decides whether the
    * dialog closes, for example after validating the text.
    */
   public static void onSubmitClick(InputBottomSheet sheet, View v) {
      Editable text = sheet.inputEdit.getText();
      String content;
      // A null Editable yields an empty string. Otherwise surrounding whitespace is trimmed, so "
      // ab " is passed on as "ab".
      if (text == null || (content = StringsKt.trim(text.toString()).toString()) == null) {
         content = "";
      }

      Function2 listener = sheet.submitListener;
      if (listener != null) {
         listener.invoke(content, sheet);
      }

   }

   public final void setSubmitListener(Function2 listener) {
      this.submitListener = listener;
   }

   public final void setCancelText(String text) {
      if (this.cancelButton != null) {
         this.cancelButton.setText(text);
      }

   }

   @Override
   public void setContentView(int layoutIdOrView) {
      super.setContentView(layoutIdOrView);
      TextView title = (TextView) this.findViewById(R.id.tv_title);
      if (title == null) {
         return;
      }
      this.titleView = title;
      TextView warning = (TextView) this.findViewById(R.id.tv_warning);
      if (warning == null) {
         return;
      }
      this.warningView = warning;
      EditText input = (EditText) this.findViewById(R.id.et_input);
      if (input == null) {
         return;
      }
      this.inputEdit = input;
      HyNormalButton cancel = (HyNormalButton) this.findViewById(R.id.btn_cancel);
      if (cancel == null) {
         return;
      }
      this.cancelButton = cancel;
      HyNormalButton submit = (HyNormalButton) this.findViewById(R.id.btn_submit);
      if (submit == null) {
         return;
      }
      this.submitButton = submit;

      // Caps typed or pasted input at 50 characters.
      InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(50)};
      this.inputEdit.setFilters(filters);
      this.cancelButton.setOnClickListener(view -> onCancelClick(this, view));
      this.submitButton.setOnClickListener(view -> onSubmitClick(this, view));
   }

   public final void setHint(String hint) {
      if (this.inputEdit != null) {
         // An empty hint keeps whatever hint the layout defines.
         if (hint.length() > 0) {
            this.inputEdit.setHint(hint);
         }
      }

   }

   public final void setAdjustResize() {
      Window window = this.getWindow();
      if (window != null) {
         // 16 is the platform's SOFT_INPUT_ADJUST_RESIZE, so the window resizes to stay above the
         // soft keyboard.
         window.setSoftInputMode(16);
      }

   }

   public final void setSubmitText(String text) {
      if (this.submitButton != null) {
         this.submitButton.setText(text);
      }

   }

   public final void setTitle(String title) {
      if (this.titleView != null) {
         this.titleView.setText(title);
         // 0 is View.VISIBLE. The title is shown even when the text is empty, as it is with the
         // Builder's default "".
         this.titleView.setVisibility(0);
      }

   }

   public final void setTitleStyle(int color, float size, int textGravity, boolean isBold) {
      if (this.titleView != null) {
         this.titleView.setTextColor(color);
         this.titleView.setTextSize(size);
         this.titleView.setGravity(textGravity);
         // Style 1 is Typeface.BOLD and 0 is Typeface.NORMAL. They are applied to the view's
         // current family because the typeface argument is null.
         this.titleView.setTypeface(null, isBold ? 1 : 0);
      }

   }

   public final void setWarning(String warning) {
      // An empty warning leaves the view's visibility and text unchanged, so the Builder's default
      // "" never reveals it.
      if (this.warningView != null && warning.length() > 0) {
         this.warningView.setVisibility(0);
         this.warningView.setText(warning);
      }

   }

   @Override
   public void onStart() {
      super.onStart();
      Window window = this.getWindow();
      if (window != null) {
         // Dims the content behind the sheet to 40 percent.
         window.setDimAmount(0.4F);
      }

      window = this.getWindow();
      if (window != null) {
         // Flag 2 is FLAG_DIM_BEHIND, which makes the dim amount above take effect.
         window.addFlags(2);
      }

   }

   public InputBottomSheet(Context context) {
      // The layout is inflated here, so the views are bound before any setter or Builder call
      // reaches them.
      super(context, R.style.CustomBottomSheetDialogTheme);
      this.setContentView(R.layout.dialog_half_input_sheet);
   }

   public static final class Builder {
      public final Context context;
      public String title;
      public int titleColor;
      public float titleSize;
      public int titleGravity;
      public String warning;
      public String hint;
      public String cancelText;
      public String submitText;
      public boolean adjustResize;
      public boolean bold;
      public Function2 submitListener;
      public Function0 cancelListener;

      /**
       * An empty title and a null color, size or gravity keep the current values. Bold is always
       * overwritten.
       */
      public final InputBottomSheet.Builder titleStyle(String title, Integer color, Float size, Integer gravity, boolean bold) {
         if (title.length() > 0) {
            this.title = title;
         }

         if (color != null) {
            this.titleColor = color.intValue();
         }

         if (size != null) {
            this.titleSize = size.floatValue();
         }

         if (gravity != null) {
            this.titleGravity = gravity.intValue();
         }

         this.bold = bold;
         return this;
      }

      public final InputBottomSheet.Builder warning(String warning) {
         this.warning = warning;
         return this;
      }

      public final InputBottomSheet.Builder hint(String hint) {
         this.hint = hint;
         return this;
      }

      public final InputBottomSheet.Builder cancelText(String text) {
         this.cancelText = text;
         return this;
      }

      public final InputBottomSheet.Builder submitText(String text) {
         this.submitText = text;
         return this;
      }

      public final InputBottomSheet.Builder submitListener(Function2 listener) {
         this.submitListener = listener;
         return this;
      }

      public final InputBottomSheet.Builder enableAdjustResize() {
         this.adjustResize = true;
         return this;
      }

      public final InputBottomSheet build() {
         InputBottomSheet sheet = new InputBottomSheet(this.context);
         // Every stored value is applied whether or not it was changed, so the constructor
         // defaults reach the sheet too.
         sheet.setTitle(this.title);
         sheet.setTitleStyle(this.titleColor, this.titleSize, this.titleGravity, this.bold);
         sheet.setWarning(this.warning);
         sheet.setHint(this.hint);
         sheet.setCancelText(this.cancelText);
         sheet.setSubmitText(this.submitText);
         Function2 submit = this.submitListener;
         if (submit != null) {
            sheet.setSubmitListener(submit);
         }

         Function0 cancel = this.cancelListener;
         if (cancel != null) {
            sheet.setCancelListener(cancel);
         }

         if (this.adjustResize) {
            sheet.setAdjustResize();
         }

         return sheet;
      }

      /**
       * Builds a fresh sheet on each call. The Builder keeps its values, so calling show twice
       * opens two independent sheets.
       */
      public final void show() {
         InputBottomSheet sheet = this.build();
         sheet.show();
      }

      public Builder(Context context) {
         this.context = context;
         this.title = "";
         // Default title style: opaque black (0xFF000000), text size 16, and gravity 19, which is
         // LEFT (3) | CENTER_VERTICAL (16).
         this.titleColor = -16777216;
         this.titleSize = 16.0F;
         this.titleGravity = 19;
         this.warning = "";
         this.hint = "";
         this.cancelText = "取消";
         this.submitText = "确定";
      }
   }
}
