/*
 * Shows one drawable in CommonBaseDialog's content frame, using the resource id from KEY_IMAGE_ID,
 * over the dialog_all_10dp_background drawable. Below it, the bottom frame is made transparent and
 * holds a close button that dismisses the dialog. onArgumentsReady hides layout_title_img, and the
 * width is a fixed share of the screen width.
 */
package hy.sohu.com.ui_lib.dialog.commondialog;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import hy.sohu.com.ui_lib.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.comm_lib.utils.DensityUtils;

/**
 * 弹窗 - 单图+关闭按钮
 */
public final class ImageDialog extends CommonBaseDialog {
    public final float widthRatio4;

    public ImageDialog() {
        widthRatio4 = 0.824f;
    }

    @Override
    public void setupTitleArea(@Nullable Bundle arguments, @NotNull LayoutInflater inflater) {
        FrameLayout layoutBottom = (FrameLayout) rootView.findViewById(R.id.fl_bottom);
        layoutBottom.setBackgroundColor(Color.TRANSPARENT);
        View inflatedView = inflater.inflate(R.layout.view_dialog_button_close, layoutBottom);
        View contentRootView = inflatedView;
        ImageView ivClose = (ImageView) contentRootView.findViewById(R.id.ivClose);
        // dismissAllowingStateLoss lets the close button work even after the fragment's state has
        // been saved.
        ivClose.setOnClickListener(v -> dismissAllowingStateLoss());
    }

    /**
     * With no arguments or no KEY_IMAGE_ID, the resource id is 0.
     */
    @Override
    public void setupContentArea(@Nullable Bundle arguments, @NotNull LayoutInflater inflater) {
        int resId;
        if (arguments != null) {
            resId = arguments.getInt("KEY_IMAGE_ID");
        } else {
            resId = 0;
        }
        FrameLayout content = (FrameLayout) rootView.findViewById(R.id.fl_content);
        content.setBackgroundResource(R.drawable.dialog_all_10dp_background);
        View inflatedView = inflater.inflate(R.layout.view_dialog_image, content);
        View contentRootView = inflatedView;
        ImageView image = (ImageView) contentRootView.findViewById(R.id.image);
        image.setImageResource(resId);
    }

    @Override
    public void onArgumentsReady(@NotNull Bundle bundle) {
        super.onArgumentsReady(bundle);
        rootView.findViewById(R.id.layout_title_img).setVisibility(View.GONE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getDialogWidth() {
        // Uses the same 0.824 ratio as FoxTitleBgDialog but reads the inherited context field
        // instead of getContext(). For example, a 720 px screen gives 593 px.
        return (int) (DensityUtils.getScreenWidth(context) * widthRatio4);
    }

    public static final class Builder extends CommonBaseDialog.Builder {
        @NotNull
        @Override
        public ImageDialog build() {
            ImageDialog imageDialog = new ImageDialog();
            // Parameters are copied with applyTo, whereas FoxTitleBgDialog's builder uses
            // applyToFragment.
            getParams().applyTo(imageDialog);
            return imageDialog;
        }
    }
}
