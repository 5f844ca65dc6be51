/*
 * Shows a share dialog built around one image. The constructor picks the share items, passes the
 * share image URL to the base dialog, scales the top banner and the main image to the screen width
 * minus 90dp, and pads the container so the images sit vertically centred when they fit. The view
 * getters throw until initRootView or the setters have assigned the views, so the views must be
 * set before those sizing steps run. Item 9, saving the image, is handled here behind a storage
 * permission check, and PermissionResultListener continues that flow through the two static
 * accessors.
 */
package hy.sohu.com.app.timeline.view;

import hy.sohu.com.share_module.ShareData;
import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import hy.sohu.com.app.R;
import hy.sohu.com.app.common.dialog.DialogShareImage;
import hy.sohu.com.app.common.dialog.HyShareDialog;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.BitmapUtil;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.DialogHelper2;
import unnamed.ImageLoadUtils;
import unnamed.PermissionUtils;
import kotlin.jvm.internal.Intrinsics;
import hy.sohu.com.share_module.OnShareDialogClickListener;

public final class FeedPicShareDialog extends HyShareDialog {
    public ImageView imageShare;
    public RelativeLayout container;
    public ImageView imageTop;
    @NotNull public DialogShareImage dialogImage;
    @Nullable public List<Integer> types;
    public FeedPicShareDialog(@Nullable Activity context, @NotNull String shareTitle, @NotNull DialogShareImage dialogImage, @Nullable List<Integer> types) {
        super(context,shareTitle);
        this.dialogImage = dialogImage;
        this.types = types;
        setCancelable(false);
        applyShareTypes(types);
        applyImageUrl(this.dialogImage.getShareImage());
        // Width available to the images is the screen width minus 90dp, the same 45dp left and
        // right padding set on the container below; for example, 1080px at density 3 gives 1080 -
        // 270 = 810px.
        int screenWidth = DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(mContext, 90f);
        int imgTopHeight = adjustTopImageHeight(screenWidth);
        int imageHeight = adjustImageHeight(screenWidth);
        //计算屏幕高度 = 屏幕高度 - 状态栏高度 - (互动操作栏 +  保存图片底栏 + 按钮)的高度
        int buttonHeight = 160+70;
        // Height left for the images after subtracting the status bar and 230dp reserved for the
        // bars and buttons.
        int screenHeight = DensityUtils.getScreenHeight(mContext) - DensityUtils.getStatusBarHeight(mContext) - DensityUtils.dp2px(context, buttonHeight);

        //将图片的上下padding设置为40

        int totalHeight = imgTopHeight + imageHeight;
        //contan的左右padding应该是45.
        int padding = DensityUtils.dp2px(mContext,45f);
        // When the images plus 90dp fit, the leftover height is split in half and used as top
        // padding, with no bottom padding; for example, with screenHeight 1800, totalHeight 1000
        // and 90dp = 270, 1270 < 1800 gives top = 400. Otherwise a fixed 40dp is used above and
        // below.
        if (totalHeight + DensityUtils.dp2px(mContext,90f) < screenHeight) { //保证图片的上下距离是对称的
            int top = (int)((screenHeight - totalHeight) / 2);
            getContainer().setPadding(padding,top,padding,0);
        } else {
            int defaultPadding = DensityUtils.dp2px(context,40f);
            getContainer().setPadding(padding,defaultPadding,padding,defaultPadding);
        }
        ImageLoadUtils.loadImageSimple(getImageShare(), this.dialogImage.getShowImage());
    }

    /**
     * These static accessors expose the base dialog's context and share listener to
     * PermissionResultListener; the listener can be null, so callers check it.
     */
    public static final Activity getDialogActivity(FeedPicShareDialog dialog) {
        return dialog.mContext;
    }

    public static final OnShareDialogClickListener getFailListener(FeedPicShareDialog dialog) {
        return dialog.mShareListener;
    }

    /**
     * 将Dialog的share item数据项封装 并赋值
     */
    private void applyShareTypes(List<Integer> types) {
        // Null or empty input falls back to a default list of five items ending with 9. The list
        // is newly built, so the caller's list is left untouched and the types field keeps the
        // original value.
        if(types == null || types.isEmpty()) {
            types = new ArrayList<>();
            types.clear();
            types.add(2);
            types.add(1);
            types.add(4);
            types.add(3);
            // 9 为保存图片
            types.add(9);
        }
        super.setShareItems(types);
    }

    /**
     * Wraps the URL in a new ShareData for the base dialog; the constructor passes the share image
     * here, while the show image is only displayed.
     */
    public final void applyImageUrl(@NotNull String url) {
        ShareData shareContentImg = new ShareData();
        shareContentImg.setContentType(1, 0);
        shareContentImg.setImageUrl(url, 0);
        super.setShareData(shareContentImg);
    }

    @NotNull
    public final RelativeLayout getContainer() {
        // Throws the Kotlin uninitialized-property exception instead of returning null; the other
        // two view getters behave the same way.
        if (container == null) {
            Intrinsics.throwUninitializedPropertyAccessException("container");
        }
        return container;
    }

    @NotNull
    public final DialogShareImage getDialogImage() {
        return dialogImage;
    }

    @NotNull
    public final ImageView getImageShare() {
        if (imageShare == null) {
            Intrinsics.throwUninitializedPropertyAccessException("imageShare");
        }

        return imageShare;

    }

    @NotNull
    public final ImageView getImageTop() {
        if (imageTop == null) {
            Intrinsics.throwUninitializedPropertyAccessException("imageTop");
        }

        return imageTop;
    }

    @Nullable
    public final List<Integer> getTypes() {
        return types;
    }

    /**
     * 重画自己的布局文件
     */
    @NotNull
    @Override
    public View initRootView(@Nullable Context context, boolean fullScreen) {
        // Inflates without a parent and stores the views through the setters; the casts require
        // image_share and img_top to be ImageViews and container to be a RelativeLayout.
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_feed_share, null, false);
        View imageShare = rootView.findViewById(R.id.image_share);
        setImageShare((ImageView) imageShare);
        View container = rootView.findViewById(R.id.container);
        setContainer((RelativeLayout) container);
        View image = rootView.findViewById(R.id.img_top);
        setImageTop((ImageView) image);
        return rootView;
    }

    //处理自己的share item
    @Override
    public boolean clickDialogItem(int id, @NotNull ShareData shareContent) {
        // Item 9 is always consumed and returns true. If storage permission is held, the share
        // image goes straight to saveImageThenShare. Otherwise a permission dialog asks for it and
        // attaches a PermissionResultListener that either resumes or fails this same item.
        // mContext must be a FragmentActivity on that path. All other ids go to the base dialog.
        if (id == 9) {
            if (PermissionUtils.checkStoragePermission(mContext,true)) {
               saveImageThenShare(dialogImage.getShareImage(),this,id,shareContent);
            } else {
                DialogHelper2.showPermissionDialog((FragmentActivity) mContext, mContext.getResources().getString(R.string.permission_storage_media), () -> PermissionUtils.requestStoragePermissionSimple((FragmentActivity) mContext, new PermissionResultListener(this, id, shareContent)));
            }
            return true;
        } else {
            return super.clickDialogItem(id, shareContent);
        }
    }



    public final int adjustImageHeight(int newWidth) {
        final BitmapFactory.Options options = BitmapUtil.getBitmapOptions(dialogImage.getShowImage());
        final int oldWidth = options.outWidth;
        final int oldHeight = options.outHeight;
        // Keeps the bitmap's aspect ratio at the new width using only its decoded bounds; for
        // example, 1000x500 at width 810 gives 405. The image must have RelativeLayout params, or
        // the cast throws.
        float newHeight = newWidth * ((float)oldHeight/(float)oldWidth);
        ViewGroup.LayoutParams targetParams = getImageShare().getLayoutParams();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)targetParams;
        params.height = (int)newHeight;
        getImageShare().setLayoutParams(params);
        return params.height;
    }

    public final int adjustTopImageHeight(int newWidth) {

        ViewGroup.LayoutParams targetParams = getImageTop().getLayoutParams();
        // Uses a fixed 131:375 height-to-width ratio and truncates; for example, width 810 gives
        // 131*810/375 = 282.96, which becomes 282.
        float newHeight = (float)(131*newWidth)/(float)375;
        targetParams.height = (int)newHeight;
        getImageTop().setLayoutParams(targetParams);
        return targetParams.height;
    }

    public final void setContainer(@NotNull RelativeLayout container) {
        this.container = container;
    }

    public final void setDialogImage(@NotNull DialogShareImage dialogImage) {
        this.dialogImage = dialogImage;
    }

    public final void setImageShare(@NotNull ImageView imageShare) {
        this.imageShare = imageShare;
    }

    public final void setImageTop(@NotNull ImageView imageTop) {
        this.imageTop = imageTop;
    }

    public final void setTypes(@Nullable List<Integer> types) {
        this.types = types;
    }

    @Override
    public void setWindowFullScreen() {
        super.setWindowFullScreen();
        // Base full-screen setup runs first, then the window animations are replaced with
        // pic_share_dialog_style.
        Window window = this.getWindow();
        window.setWindowAnimations(R.style.pic_share_dialog_style);
    }
}
