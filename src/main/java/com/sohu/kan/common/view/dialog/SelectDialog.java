/*
 * Two-button confirm dialog built with the animated BaseDialog. Builder collects the message, the
 * button texts and the listeners, then onCreate inflates the popup layout, styles each view with
 * light and night resource pairs through ThemeUtility, and wires the clicks. A button with no text
 * is hidden. After the first layout the message is centered if it fits on one line and
 * left-aligned otherwise.
 */
package com.sohu.kan.common.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;

public class SelectDialog extends BaseDialog {
    public SelectDialog(Context context, int theme) {
        super(context, theme);
    }

    public SelectDialog(Context context) {
        super(context);
    }

    /**
     * Setters only store values; nothing is built until onCreate is called.
     */
    public static class Builder {
        private Context context;
        private String message;

        private String positiveBtnText;
        private String negativeBtnText;
        private View contentView;
        private OnClickListener positiveBtnListener;
        /**
         * OnClickListener here is DialogInterface.OnClickListener, inherited through Dialog.
         */
        private OnClickListener negativeBtnListener;

        public Builder(Context context) {
            this.context = context;
        }


        /**
         * Assigned in onCreate and read by the layout and click callbacks.
         */
        TextView msg;
        TextView leftBtn;
        TextView rightBtn;
        private View rootLayout;
        private View divider1;
        private View divider2;

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * The positive button is the right-hand one.
         */
        public Builder setPositiveBtn(String positiveBtnText,
                                      OnClickListener listener) {
            this.positiveBtnText = positiveBtnText;
            this.positiveBtnListener = listener;
            return this;
        }

        /**
         * The negative button is the left-hand one.
         */
        public Builder setNegativeBtn(String negativeBtnText,
                                      OnClickListener listener) {
            this.negativeBtnText = negativeBtnText;
            this.negativeBtnListener = listener;
            return this;
        }

        public Builder setContentView(View v) {
            contentView = v;
            return this;
        }

        public Builder setContentView(int id){
            contentView = LayoutInflater.from(context).inflate(id, null);
            return this;
        }

        /**
         * Each call builds a new dialog with the Dialog style and re-inflates the popup layout
         * into contentView.
         */
        public SelectDialog onCreate() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
             final SelectDialog dialog = new SelectDialog(context, R.style.Dialog);
             contentView = inflater.inflate(R.layout.pop_select_dialog, null);
            ViewGroup.LayoutParams ll = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.addContentView(contentView, ll);
            rootLayout = contentView.findViewById(R.id.rootView);
            ThemeUtility.setDrawableBackground(rootLayout, R.drawable.background_select_dialog_light, R.drawable.background_select_dialog_night);
            msg = (TextView) contentView.findViewById(R.id.tv_message);
            ThemeUtility.setTextViewColor(msg, R.color.Blk_1, R.color.Blk_1_night);
            leftBtn = (TextView) contentView.findViewById(R.id.tv_leftBtn);
            rightBtn = (TextView) contentView.findViewById(R.id.tv_rightBtn);
            ThemeUtility.setTextViewColor(leftBtn, R.color.Blk_1, R.color.Blk_1_night);
            ThemeUtility.setTextViewColor(rightBtn, R.color.Ylw_2, R.color.Ylw_2_night);
            ThemeUtility.setDrawableBackground(leftBtn, R.drawable.dialog_leftbtn_background_light, R.drawable.dialog_leftbtn_background_night);
            ThemeUtility.setDrawableBackground(rightBtn,R.drawable. dialog_rightbtn_background_light, R.drawable.dialog_rightbtn_background_night);
            divider1 = contentView.findViewById(R.id.divider_line1);
            divider2 = contentView.findViewById(R.id.divider_line2);
            ThemeUtility.setDrawableBackground(divider1,R.color.Blk_10,R.color.Blk_10_night);
            ThemeUtility.setDrawableBackground(divider2, R.color.Blk_10, R.color.Blk_10_night);
            if(message!=null || message!=""){
                msg.setText(message);
            }

            // center single-line messages, left-align multi-line ones
            ViewTreeObserver observer = msg.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    // The listener is removed on its first run, so the gravity is set only once,
                    // even if setGravity causes another layout.
                    ViewTreeObserver obs = msg.getViewTreeObserver();
                    obs.removeGlobalOnLayoutListener(this);

                    // getLineCount is only meaningful after layout, which is why this check waits
                    // for a global layout pass.
                    if (msg.getLineCount() == 1) {
                            msg.setGravity(Gravity.CENTER_HORIZONTAL);
                    }else{
                            msg.setGravity(Gravity.LEFT);
                    }
                }
            });
            // Null or empty text hides the button: for example, setPositiveBtn("", l) leaves the
            // right button GONE and l is never attached.
            if(positiveBtnText==null || positiveBtnText.equals("")){
                rightBtn.setVisibility(View.GONE);
            }else{
                rightBtn.setText(positiveBtnText);

                // With text but no listener, the button shows and tapping it does nothing.
                if (positiveBtnListener != null) {
                    rightBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener receives the dialog and BUTTON_POSITIVE; the dialog is
                            // not dismissed here, so the listener must do that itself.
                            positiveBtnListener.onClick(
                                    dialog,
                                    DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            }
            if(negativeBtnText==null || negativeBtnText.equals("")){
                leftBtn.setVisibility(View.GONE);
            }else{
                leftBtn.setText(negativeBtnText);
                if(negativeBtnListener!=null){
                    leftBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // As with the positive button, dismissing is left to the listener.
                            negativeBtnListener.onClick(
                                    dialog,
                                    DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            }
            dialog.setContentView(contentView);
            return dialog;
        }

    }

    /**
     * Callback pair for the left and right buttons.
     */
    public interface OnPopSelectDialogClick {
        void OnLeftClicked();
        void OnRightClicked();
    }

}
