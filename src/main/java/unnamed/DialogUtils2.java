/*
 * Builds, shows and returns the app's two-button, one-button and tip dialogs. Each public method
 * picks a builder (normal or fox title background) and hands it to one of two private helpers. The
 * helpers set the content and buttons, build the dialog, show it on the given activity and return
 * it so the caller can keep a handle. Two-button dialogs send clicks to the DialogCallback, while
 * one-button dialogs pass their listeners straight to the builder. No state is shared, so each
 * call shows a new dialog.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

import com.sohu.sohuhy.R;

import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog;
import hy.sohu.com.ui_lib.dialog.commondialog.ButtonListeners;
import hy.sohu.com.ui_lib.dialog.commondialog.CommonBaseDialog;
import hy.sohu.com.ui_lib.dialog.commondialog.FoxTitleBgDialog;
import hy.sohu.com.ui_lib.dialog.commondialog.NormalTitleBgDialog;

/**
 * The common text dialogs of the ui_lib dialog family (NormalTitleBgDialog, FoxTitleBgDialog), for callers that
 * listen with BaseDialog.DialogCallback and ButtonListeners.
 */
public abstract class DialogUtils2 {

    /**
     * Content with a left (cancel) and a right (confirm) button. The callback's onCreated hears the
     * right button and onDestroyed the left one; both buttons close the dialog.
     */
    public static NormalTitleBgDialog showConfirmDialog(FragmentActivity activity, String content, String leftText,
                                                       String rightText, BaseDialog.DialogCallback callback) {
        // The cast holds because the NormalTitleBgDialog builder is the one passed in, while the
        // shared helper only knows CommonBaseDialog; passing another builder here would throw a
        // ClassCastException.
        return (NormalTitleBgDialog) showTwoButtonDialog(new NormalTitleBgDialog.Builder(), activity, content, leftText,
                rightText, callback);
    }

    /** The same two-button dialog with the fox title background. */
    public static FoxTitleBgDialog showTwoButtons(FragmentActivity activity, String content, String leftText,
                                                  String rightText, BaseDialog.DialogCallback callback) {
        // The same cast rule applies with the fox builder.
        return (FoxTitleBgDialog) showTwoButtonDialog(new FoxTitleBgDialog.Builder(), activity, content, leftText,
                rightText, callback);
    }

    /**
     * Left text goes to the negative button and right text to the positive one. The dialog is
     * built and shown before it is returned, so the caller gets a dialog that is already on
     * screen.
     */
    private static CommonBaseDialog showTwoButtonDialog(CommonBaseDialog.Builder builder, FragmentActivity activity,
                                                        String content, String leftText, String rightText,
                                                        BaseDialog.DialogCallback callback) {
        CommonBaseDialog dialog = builder
                .setContent(content)
                .setNegativeButton(leftText, new ButtonListeners.ButtonClickListener() {
                    @Override
                    public void onBtnClick(BaseDialog dialog) {
                        // A null callback is allowed; the click then reaches no listener.
                        if (callback != null) {
                            callback.onDestroyed(dialog);
                        }
                    }
                })
                .setPositiveButton(rightText, new ButtonListeners.ButtonClickListener() {
                    @Override
                    public void onBtnClick(BaseDialog dialog) {
                        if (callback != null) {
                            callback.onCreated(dialog);
                        }
                    }
                })
                .setAutoDismiss(true)
                .build();
        dialog.showDialog(activity);
        return dialog;
    }

    /** Content with one button; dismissListener hears the dialog close. */
    public static NormalTitleBgDialog showSingleButtonDialog(FragmentActivity activity, String content, String buttonText,
                                                            ButtonListeners.ButtonClickListener listener,
                                                            ButtonListeners.DismissListener dismissListener) {
        return (NormalTitleBgDialog) showOneButtonDialog(new NormalTitleBgDialog.Builder(), activity, content,
                buttonText, listener, dismissListener);
    }

    /** The same one-button dialog with the fox title background. */
    public static FoxTitleBgDialog showSingleButton(FragmentActivity activity, String content, String buttonText,
                                                    ButtonListeners.ButtonClickListener listener,
                                                    ButtonListeners.DismissListener dismissListener) {
        return (FoxTitleBgDialog) showOneButtonDialog(new FoxTitleBgDialog.Builder(), activity, content,
                buttonText, listener, dismissListener);
    }

    /**
     * Unlike the two-button helper, this one sets no auto-dismiss flag. It puts the single button
     * in the builder's fourth slot and passes listener and dismissListener on unchanged, nulls
     * included.
     */
    private static CommonBaseDialog showOneButtonDialog(CommonBaseDialog.Builder builder, FragmentActivity activity,
                                                        String content, String buttonText,
                                                        ButtonListeners.ButtonClickListener listener,
                                                        ButtonListeners.DismissListener dismissListener) {
        CommonBaseDialog dialog = builder
                .setContent(content)
                .setFourthButton(buttonText, listener)
                .setDismissListener(dismissListener)
                .build();
        dialog.showDialog(activity);
        return dialog;
    }

    /** A message the user only acknowledges. */
    public static NormalTitleBgDialog showTipDialog(FragmentActivity activity, String content) {
        // Reuses the one-button path with the OK text and no click or dismiss listener.
        return showSingleButtonDialog(activity, content, StringUtil2.getString(R.string.ok_haode), null, null);
    }

    /** A titled message the user only acknowledges. */
    public static NormalTitleBgDialog showTipDialog(FragmentActivity activity, String title, String content) {
        // Built here rather than through showOneButtonDialog, because that helper has no way to
        // set a title.
        NormalTitleBgDialog dialog = (NormalTitleBgDialog) new NormalTitleBgDialog.Builder()
                .setTitle(title)
                .setContent(content)
                .setFourthButton(StringUtil2.getString(R.string.ok_haode), null)
                .build();
        dialog.showDialog(activity);
        return dialog;
    }
}
