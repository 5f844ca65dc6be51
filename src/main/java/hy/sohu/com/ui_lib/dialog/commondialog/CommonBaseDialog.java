/*
 * Base for dialogs that read their texts, flags and listeners from the fragment arguments Bundle
 * and inflate the dialog_normal_title_bg layout. A nested Builder collects settings into a
 * DialogParams object, and each subclass turns it into a dialog. On view creation the dialog reads
 * the dismiss, cancel and key listeners and the two cancel flags, calls the onArgumentsReady hook,
 * and lets the subclass fill the content and then the title area. It then turns parts of the
 * tv_content text into clickable spans. Listeners travel in the Bundle as binder objects, so a
 * listener passed this way must also be an IBinder.
 */
package hy.sohu.com.ui_lib.dialog.commondialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hy.sohu.com.ui_lib.R;
import hy.sohu.com.ui_lib.emojitextview.EmojiTextView;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Ref;
import unnamed.Logger2;

public abstract class CommonBaseDialog extends BaseDialog {
    /**
     * Read from KEY_CANCEL_LISTENER in onCreateView and called by onCancelDialog when the dialog
     * is cancelled; it stays null when the entry is missing or is not a CancelListener.
     */
    @Nullable
    public ButtonListeners.CancelListener cancelListener;
    /**
     * Read from the arguments in onCreateView and invoked after the base dismiss handling in
     * onDismiss.
     */
    @Nullable
    public ButtonListeners.DismissListener dismissListener;

    /**
     * Every setter writes into params and returns this builder, so calls can be chained, and a
     * later call overwrites the same field set by an earlier one.
     */
    public static abstract class Builder {

        @NotNull
        public DialogParams params = new DialogParams();

        @NotNull
        public final Builder setTitle(@NotNull CharSequence title) {
            params.setTitleText(title);
            // A title switches the content type to 2, the same value setSubtitle uses.
            params.setContentType(2);
            return this;
        }

        @NotNull
        public final Builder setSubtitle(@NotNull CharSequence subtitle) {
            params.setSTitleText(subtitle);
            params.setContentType(2);
            return this;
        }

        @NotNull
        public final Builder setContent(@NotNull CharSequence content) {
            params.setContentText(content);
            return this;
        }

        @NotNull
        public final Builder setContacts(@NotNull ArrayList<DialogUserBean> contacts) {
            params.setUserDataList(contacts);
            return this;
        }

        /**
         * setMessage and setHint both write the tips text, so whichever is called last wins.
         */
        @NotNull
        public final Builder setMessage(@NotNull String message) {
            params.setTipsText(message);
            return this;
        }

        @NotNull
        public final Builder setHint(@NotNull CharSequence hint) {
            params.setTipsText(hint);
            return this;
        }


        /**
         * Fills the right-hand button and sets button type 2; setThirdButton and setButtonTexts
         * write the same right-hand text, so the later call replaces it.
         */
        @NotNull
        public final Builder setPositiveButton(@NotNull String text, @Nullable ButtonListeners.ButtonClickListener listener) {
            params.setBtnTextRight(text);
            params.setRightBtnListener(listener);
            params.setBtnType(2);
            return this;
        }

        /**
         * Fills the left-hand button and sets button type 2; setNeutralButton and setButtonTexts
         * write the same left-hand text, so the later call replaces it.
         */
        @NotNull
        public final Builder setNegativeButton(@NotNull String text, @Nullable ButtonListeners.ButtonClickListener listener) {
            params.setBtnTextLeft(text);
            params.setLeftBtnListener(listener);
            params.setBtnType(2);
            return this;
        }

        @NotNull
        public final Builder setNeutralButton(@NotNull String text, @Nullable ButtonListeners.ButtonClickListener listener) {
            params.setBtnTextLeft(text);
            params.setLeftBtnListener(listener);
            return this;
        }

        @NotNull
        public final Builder setThirdButton(@NotNull String text, @Nullable ButtonListeners.ButtonClickListener listener) {
            params.setBtnTextRight(text);
            params.setRightBtnListener(listener);
            return this;
        }

        /**
         * Uses the separate single-button fields and sets button type 3, which replaces a type 2
         * set by setPositiveButton or setNegativeButton if called after them.
         */
        @NotNull
        public final Builder setFourthButton(@NotNull String text, @Nullable ButtonListeners.ButtonClickListener listener) {
            params.setBtnText(text);
            params.setBtnListener(listener);
            params.setBtnType(3);
            return this;
        }

        @NotNull
        public final Builder setCancelOnTouchOutside(boolean cancel) {
            params.setCancelOnTouchOutside(cancel);
            return this;
        }

        @NotNull
        public final Builder setCancelOnBackClick(boolean cancel) {
            params.setCancelOnBackClick(cancel);
            return this;
        }

        /**
         * Sets both the touch-outside flag and the back-key cancel flag to the same value.
         */
        @NotNull
        public final Builder setCancelable(boolean cancelable) {
            params.setCancelOnTouchOutside(cancelable);
            params.setCancelOnBackClick(cancelable);
            return this;
        }

        @NotNull
        public final Builder setStyle(int style) {
            params.setBtnType(style);
            return this;
        }

        @NotNull
        public final Builder setWidth(int width) {
            params.setWidth(width);
            return this;
        }

        @NotNull
        public final Builder setHeight(int height) {
            params.setContentTextMaxHeight(height);
            return this;
        }

        @NotNull
        public final Builder setHeightRatio(int ratio) {
            params.setBtnType(ratio);
            return this;
        }

        @NotNull
        public final Builder setMarginTop(int marginTop) {
            params.setMarginTop(marginTop);
            return this;
        }

        @NotNull
        public final Builder setFullScreen(boolean fullScreen) {
            params.setFullScreen(fullScreen);
            return this;
        }


        @NotNull
        public final Builder setGravity(final int position) {
            params.setContentTextLeft(position);
            return this;
        }

        @NotNull
        public final Builder setAnimation(int animation) {
            params.setContentTextLeft(animation);
            return this;
        }

        @NotNull
        public final Builder setShowDivider(boolean showDivider) {
            params.setShowDivider(showDivider);
            return this;
        }

        @NotNull
        public final Builder setSpanClickListener(@NotNull ButtonListeners.SpanClickListener listener) {
            params.setSpanClickListener(listener);
            return this;
        }

        @NotNull
        public final Builder setButtonColor(int color) {
            params.setSpanColor(color);
            return this;
        }

        @NotNull
        public final Builder setTextSize(int size) {
            params.setTextSize(size);
            return this;
        }

        @NotNull
        public final Builder setContentGravity(final int gravity) {
            params.setContentTextLeft(gravity);
            return this;
        }

        @NotNull
        public final Builder setPadding(int padding) {
            params.setPadding(padding);
            return this;
        }

        @NotNull
        public final Builder setLayoutRes(int resId) {
            params.setLocalTitleBg(resId);
            return this;
        }

        @NotNull
        public final Builder setBackgroundRes(int backgroundRes) {
            params.setContentType(backgroundRes);
            return this;
        }

        @NotNull
        public final Builder setCancelListener(@NotNull ButtonListeners.CancelListener listener) {
            params.setCancelListener(listener);
            return this;
        }

        @NotNull
        public final Builder setDismissListener(@Nullable ButtonListeners.DismissListener listener) {
            params.setDismissListener(listener);
            return this;
        }

        @NotNull
        public final Builder setTag(@NotNull String tag) {
            params.setTag(tag);
            return this;
        }

        @NotNull
        public final Builder setAutoDismiss(boolean autoDismiss) {
            params.setAutoDismissOnRightClick(autoDismiss);
            return this;
        }

        @NotNull
        public final Builder setFocusable(boolean focusable) {
            params.setFocusable(focusable);
            return this;
        }


        @NotNull
        public final Builder setKeyListener(@NotNull ButtonListeners.DialogKeyListener keyListener) {
            params.setKeyListener(keyListener);
            return this;
        }

        @NotNull
        public final Builder setIcon(int iconRes) {
            params.setContentImage(iconRes);
            return this;
        }

        /** The texts of the left and right buttons. */
        @NotNull
        public final Builder setButtonTexts(@NotNull String leftText, @NotNull String rightText) {
            // Only the texts change; listeners and the button type keep whatever earlier calls
            // set.
            params.setBtnTextLeft(leftText);
            params.setBtnTextRight(rightText);
            return this;
        }

        @NotNull
        public abstract CommonBaseDialog build();

        @NotNull
        public final DialogParams getParams() {
            return params;
        }

        /**
         * Replaces the whole params object, discarding every value set through the setters before
         * this call.
         */
        public final void setParams(@NotNull DialogParams dialogParams) {
            params = dialogParams;
        }



    }

    @Nullable
    public ButtonListeners.DialogKeyListener keyListener2;

    /**
     * Called in onCreateView right after setupContentArea, with the same arguments, to fill the
     * title part of rootView.
     */
    public abstract void setupTitleArea(@Nullable Bundle args, @NotNull LayoutInflater inflater);

    /**
     * Called before the two span passes in onCreateView; it must put the text into tv_content,
     * since applyClickSpans and applyHtmlSpans read that text right after it.
     */
    public abstract void setupContentArea(@Nullable Bundle args, @NotNull LayoutInflater inflater);

    /**
     * When KEY_IS_HTML is true, swaps every URLSpan in the tv_content text for a UrlClickSpan that
     * reports the clicked link to the KEY_SPAN_CLICK_LISTENER listener. tv_content must be an
     * EmojiTextView. Nothing happens when args is null or the flag is false. When the text is
     * empty or not a Spannable, its links are left as they are.
     */
    public final void applyHtmlSpans(@Nullable Bundle args) {
        View txtContent = rootView.findViewById(R.id.tv_content);

        if (args != null) {
            boolean isHtml = args.getBoolean("KEY_IS_HTML");
            Ref.IntRef colorRes = new Ref.IntRef();
            colorRes.element = args.getInt("KEY_SPAN_COLOR");
            Ref.ObjectRef<ButtonListeners.SpanClickListener> listenerRef = new Ref.ObjectRef<>();
            // The listener is stored in the Bundle as a binder, so this cast works only if the
            // passed object also implements SpanClickListener; a missing entry gives null, and the
            // spans then ignore clicks.
            ButtonListeners.SpanClickListener spanListener = (ButtonListeners.SpanClickListener) (args.getBinder("KEY_SPAN_CLICK_LISTENER") == null ? null : (IBinder) args.getBinder("KEY_SPAN_CLICK_LISTENER"));
            listenerRef.element = spanListener;
            // A colour of 0, which is also what getInt returns for a missing key, falls back to
            // the Blu_1 resource colour.
            if (colorRes.element == 0) {
                colorRes.element = this.getResources().getColor(R.color.Blu_1);
            }

            if (isHtml) {
                EmojiTextView txt = (EmojiTextView) txtContent;
                CharSequence text;
                text = txt.getText();
                txt.setHighlightColor(getResources().getColor(R.color.Blk_11));
                // LinkMovementMethod routes touches on the text to its ClickableSpan objects;
                // without it, taps on the links do nothing.
                txt.setMovementMethod(LinkMovementMethod.getInstance());

                if (!TextUtils.isEmpty(text) && text instanceof Spannable) {
                    Spannable spannable = (Spannable) text;

                    URLSpan[] urlSpans = spannable.getSpans(0, spannable.length(), URLSpan.class);
                    urlSpans.getClass();
                    int count = urlSpans.length;

                    // replace every link with a span that reports clicks to the listener
                    for (int index = 0; index < count; ++index) {
                        URLSpan urlSpan = urlSpans[index];
                        // Start and end are read before removeSpan, because a removed span no
                        // longer has a position; the new span covers exactly the old range.
                        int start = spannable.getSpanStart(urlSpan);
                        int end = spannable.getSpanEnd(urlSpan);
                        spannable.removeSpan(urlSpan);
                        spannable.setSpan(new UrlClickSpan(listenerRef, urlSpan, urlSpans, colorRes), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    txt.setText(text);
                }
            }


        }
    }

    /**
     * When KEY_IS_SPAN is true, rebuilds the tv_content text as plain text with up to three
     * clickable ranges. Each range reports its substring and an index of 0, 1 or 2 to the
     * KEY_SPAN_CLICK_LISTENER listener. The colour falls back to Blu_1 when it is 0.
     */
    public final void applyClickSpans(@Nullable Bundle args, @NotNull LayoutInflater inflater) {
        View txtContent = rootView.findViewById(R.id.tv_content);

        if (args != null) {
            boolean isSpan = args.getBoolean("KEY_IS_SPAN");
            if (isSpan) {
                try {
                    Ref.IntRef start;
                    (start = new Ref.IntRef()).element = args.getInt("KEY_SPAN_START");
                    Ref.IntRef end = new Ref.IntRef();
                    end.element = args.getInt("KEY_SPAN_END");
                    Ref.IntRef start1 = new Ref.IntRef();
                    start1.element = args.getInt("KEY_SPAN_START1");
                    Ref.IntRef end1;
                    (end1 = new Ref.IntRef()).element = args.getInt("KEY_SPAN_END1");
                    Ref.IntRef start2 = new Ref.IntRef();
                    start2.element = args.getInt("KEY_SPAN_START2");
                    Ref.IntRef end2;
                    (end2 = new Ref.IntRef()).element = args.getInt("KEY_SPAN_END2");
                    Ref.IntRef colorRes = new Ref.IntRef();
                    colorRes.element = args.getInt("KEY_SPAN_COLOR");
                    if (colorRes.element == 0) {
                        colorRes.element = this.getResources().getColor(R.color.Blu_1);
                    }

                    Ref.ObjectRef<String> text = new Ref.ObjectRef<>();
                    // toString drops any spans the content already had. The plain string is shared
                    // through this ref with all three spans, which cut their clicked substring out
                    // of it.
                    text.element = ((EmojiTextView) txtContent).getText().toString();
                    Ref.ObjectRef<ButtonListeners.SpanClickListener> listenerRef = new Ref.ObjectRef<>();
                    ButtonListeners.SpanClickListener spanListener = (ButtonListeners.SpanClickListener) (args.getBinder("KEY_SPAN_CLICK_LISTENER") == null ? null : (IBinder) args.getBinder("KEY_SPAN_CLICK_LISTENER"));
                    listenerRef.element = spanListener;
                    ((EmojiTextView) txtContent).setMovementMethod(LinkMovementMethod.getInstance());
                    ((EmojiTextView) txtContent).setHighlightColor(this.getResources().getColor(R.color.Blk_11));


                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder((CharSequence) text.element);
                    // The first range is always applied, while the later two need both offsets
                    // nonzero. For example, START1 = 0 and END1 = 5 adds no second span, so an
                    // extra range cannot begin at the first character.
                    spannableStringBuilder.setSpan(new FirstPartClickSpan(listenerRef, text, start, end, colorRes), start.element, end.element, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (start1.element != 0 && end1.element != 0) {
                        spannableStringBuilder.setSpan(new SecondPartClickSpan(listenerRef, text, start1, end1, colorRes), start1.element, end1.element, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    if (start2.element != 0 && end2.element != 0) {
                        spannableStringBuilder.setSpan(new ThirdPartClickSpan(listenerRef, text, start2, end2, colorRes), start2.element, end2.element, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    ((EmojiTextView) txtContent).setText(spannableStringBuilder);
                } catch (Exception e) {
                    // Reached, for example, when an offset is negative or past the text length;
                    // setText has not run yet, so the view keeps its unmodified text.
                    e.printStackTrace();
                }
            }


        }
    }

    /**
     * Hook called after the listeners and cancel flags are read and before the area setup methods.
     * The default does nothing. The argument is not null here, because onCreateView stops earlier
     * when there are no arguments.
     */
    public void onArgumentsReady(@NotNull Bundle args) {

    }

    @Override
    public void onDismiss(@NotNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        Logger2.e(BaseDialog.TAG, "onDismissDialog");
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_normal_title_bg, container);

        // Evaluates to the KEY_DISMISS_LISTENER binder, or null when there are no arguments or no
        // such entry.
        IBinder dismissBinder = (getArguments() == null ? null :
                (IBinder) getArguments().getBinder("KEY_DISMISS_LISTENER")) == null ? null
                : (getArguments() == null ? null :
                        (IBinder) getArguments().getBinder("KEY_DISMISS_LISTENER"));
        ButtonListeners.DismissListener dismiss;
        if (dismissBinder != null) {
            // Plain cast: a binder that is not a DismissListener throws ClassCastException here,
            // whereas the cancel listener below is turned into null by an instanceof check.
            dismiss = (ButtonListeners.DismissListener) dismissBinder;
        } else {
            dismiss = null;
        }

        dismissListener = dismiss;
        Bundle cancelArgs = CommonBaseDialog.this.getArguments();
        Object cancelBinder = null;
        if (cancelArgs != null) {
            cancelBinder = cancelArgs.getBinder("KEY_CANCEL_LISTENER");
        }
        ButtonListeners.CancelListener cancel = (ButtonListeners.CancelListener) (cancelBinder instanceof ButtonListeners.CancelListener ? cancelBinder : null);
        cancelListener = cancel;

        Bundle touchArgs = CommonBaseDialog.this.getArguments();
        Boolean cancelOutSide = null;
        if (touchArgs != null) {
            // Bundle.getBoolean returns false for a missing key, so the true default in the
            // setCancelable2 call below applies only when getArguments() is null; arguments
            // lacking this key pass false. The back-click flag below works the same way.
            cancelOutSide = touchArgs.getBoolean("KEY_CANCLE_ON_TOUCH_OUTSIDE");
        }
        Bundle backArgs = CommonBaseDialog.this.getArguments();
        Boolean cancelOnBack = null;
        if (backArgs != null) {
            cancelOnBack = backArgs.getBoolean("KEY_CANCEL_ON_BACK_CLICK");
        }
        // The cancel callback goes through onCancelDialog, which reads cancelListener at the
        // moment of cancelling.
        CommonBaseDialog.this.getDialog().setOnCancelListener((dialogInterface) -> {
            CommonBaseDialog.onCancelDialog(CommonBaseDialog.this, dialogInterface);

        });
        CommonBaseDialog.this.setCancelable2(cancelOutSide == null || cancelOutSide.booleanValue());
        CommonBaseDialog.this.setDismissOnBack(cancelOnBack == null || cancelOnBack.booleanValue());
        Bundle keyArgs = CommonBaseDialog.this.getArguments();

        Object keyBinder = null;
        // The key listener is optional: without the entry keyBinder stays null and setKeyListener
        // receives null, and a binder that is not a DialogKeyListener fails the cast.
        if ((keyArgs == null ? null : (IBinder) keyArgs.getBinder("KEY_ON_KEY_LISTENER")) != null) {
            Bundle keyArgs2 = CommonBaseDialog.this.getArguments();

            if (keyArgs2 != null) {
                keyBinder = keyArgs2.getBinder("KEY_ON_KEY_LISTENER");
            }
            keyBinder.getClass();
            ButtonListeners.DialogKeyListener keyListener = (ButtonListeners.DialogKeyListener) keyBinder;
            keyBinder = keyListener;
        }

        CommonBaseDialog.this.setKeyListener((ButtonListeners.DialogKeyListener) keyBinder);


        Bundle arguments = CommonBaseDialog.this.getArguments();
        // Throws NullPointerException when the dialog has no arguments, before onArgumentsReady
        // and the setup hooks run.
        arguments.getClass();
        CommonBaseDialog.this.onArgumentsReady(arguments);


        CommonBaseDialog.this.setupContentArea(getArguments(), inflater);
        CommonBaseDialog.this.setupTitleArea(getArguments(), inflater);
        // applyClickSpans runs before applyHtmlSpans, so when both flags are set the HTML pass
        // sees the rebuilt plain text, which has no URLSpan left to replace.
        CommonBaseDialog.this.applyClickSpans(getArguments(), inflater);
        CommonBaseDialog.this.applyHtmlSpans(getArguments());
        return rootView;
    }

    /**
     * Static bridge used by the dialog's cancel callback; it does nothing when no CancelListener
     * was supplied.
     */
    public static void onCancelDialog(CommonBaseDialog commonBaseDialog, DialogInterface dialogInterface) {
        final ButtonListeners.CancelListener listener = commonBaseDialog.cancelListener;
        if (listener != null) {
            listener.onCancel();
        }

    }
}
