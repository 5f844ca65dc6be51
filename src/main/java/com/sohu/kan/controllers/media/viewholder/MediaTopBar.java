/*
 * Binds the top bar's camera-switch, flash and close buttons under the parent, then themes them
 * and enables, hides and shows them. updateUIForRecording hides all three buttons and showAll
 * brings them back. The close button can also be shown or hidden on its own.
 */
package com.sohu.kan.controllers.media.viewholder;

import android.view.View;
import android.widget.ImageView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.StateListModel;
import com.sohu.kan.common.utils.view.ViewUtils;

public class MediaTopBar extends ViewHolder {

    public ImageView mImgSwitchCamera;
    public ImageView mImgFlash;
    public ImageView mImgClose;

    public MediaTopBar(View parent) {
        super(parent);
    }

    @Override
    public void findViews() {
        mImgSwitchCamera = findViewById(R.id.iv_media_toggle_camera);
        mImgFlash = findViewById(R.id.iv_flash);
        mImgClose = findViewById(R.id.iv_close);
    }

    @Override
    public void applyTheme() {
        // Only the close and camera-switch buttons get themed backgrounds; the flash button is
        // left as it is.
        mImgClose.setBackgroundDrawable(StateListModel.getUserDefinedDrawable(mImgClose.getContext(), R.drawable.icon_media_close
                , R.drawable.icon_media_close_night, true));
        mImgSwitchCamera.setBackgroundDrawable(StateListModel.getUserDefinedDrawable(mImgSwitchCamera.getContext(), R.drawable.icon_toggle_camera
                , R.drawable.icon_toggle_camera_night, true));
    }

    @Override
    public void setEnable(boolean enable) {
        // Only clickability changes, and a later setOnClickListener call would make a button
        // clickable again.
        if (enable) {
            mImgSwitchCamera.setClickable(true);
            mImgFlash.setClickable(true);
            mImgClose.setClickable(true);
        } else {
            mImgSwitchCamera.setClickable(false);
            mImgFlash.setClickable(false);
            mImgClose.setClickable(false);
        }
    }

    /**
     * Passing null drops the handlers but, under Android's rules, leaves the buttons clickable; it
     * is setEnable(false) that blocks taps.
     */
    public void clearListeners() {
        mImgFlash.setOnClickListener(null);
        mImgSwitchCamera.setOnClickListener(null);
        mImgClose.setOnClickListener(null);
    }

    public void updateUIForRecording() {
        ViewUtils.dismiss(mImgClose);
        ViewUtils.dismiss(mImgFlash);
        ViewUtils.dismiss(mImgSwitchCamera);
    }

    public void showAll() {
        ViewUtils.show(mImgClose);
        ViewUtils.show(mImgFlash);
        ViewUtils.show(mImgSwitchCamera);
    }

    public void showCloseView() {
        ViewUtils.show(mImgClose);
    }

    public void dismissCloseView() {
        ViewUtils.dismiss(mImgClose);
    }
}
