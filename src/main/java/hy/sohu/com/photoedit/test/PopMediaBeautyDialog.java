/*
 * Pop-up dialog that hosts a MediaResourcePickerView and relays its selections to an outside
 * listener. initDialog prepares the views, makes the backgrounds transparent, attaches listeners
 * and then builds the dialog around bgView. The dialog registers itself as the picker's listener,
 * and onResourceSelected passes each pick on to the listener given through
 * setResourceItemClickListener.
 */
package hy.sohu.com.photoedit.test;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import hy.sohu.com.photoedit.resourcepicker.view.MediaResourcePickerView;
import hy.sohu.com.ui_lib.dialog.popdialog.PopDialog;

import resourcepicker.ResourceItem;

public class PopMediaBeautyDialog extends PopDialog implements MediaResourcePickerView.OnResourceItemClickListener {
    private static final String logTag = "MPV_PopMediaBeautyDialog";
    private static final boolean debugEnabled = true;

    private View bgView;
    private View closeButton;
    private MediaResourcePickerView resourcePickerView;

    private MediaResourcePickerView.OnResourceItemClickListener resourceItemClickListener;

    public PopMediaBeautyDialog(Context context) {
        super(context);
    }

    public PopMediaBeautyDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public PopMediaBeautyDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void findViews() {

    }

    /**
     * The close button dismisses the dialog, and registering this dialog as the picker's listener
     * sends selections through onResourceSelected.
     */
    private void bindListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        resourcePickerView.setOnResourceItemClickListener(this);
    }

    private void initBackground() {
        // Make both the dimmed background and the container transparent
        mBgView.setBackgroundColor(0);
        // mBgView and mContainerLayout are not declared here, so they come from PopDialog.
        mContainerLayout.setBackgroundColor(0);
    }

    private void initPicker() {

    }

    @Override
    public void onPickerClosed() {

    }

    @Override
    public void onResourceSelected(ResourceItem resource) {
        // When no listener has been set, selections are dropped without error.
        if (null != resourceItemClickListener) {
            resourceItemClickListener.onResourceSelected(resource);
        }
    }

    /**
     * bindListeners uses closeButton and resourcePickerView, so findViews must run first, and
     * build comes last so it receives the prepared bgView.
     */
    public void initDialog() {
        findViews();
        initBackground();
        initPicker();
        bindListeners();
        build(bgView);
    }

    /**
     * May be called before or after initDialog, because the field is read at each selection.
     */
    public void setResourceItemClickListener(MediaResourcePickerView.OnResourceItemClickListener resourceItemClickListener) {
        this.resourceItemClickListener = resourceItemClickListener;
    }
}
