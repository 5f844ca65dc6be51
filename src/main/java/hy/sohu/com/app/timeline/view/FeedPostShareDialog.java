/*
 * Shows a share dialog that previews a post image sized to the screen and offers share platforms,
 * handling the save option (type 9) itself. The constructor sets the platforms, using a default
 * list when none are given. It then sets the share content to the share image, makes a tap on the
 * root view dismiss the dialog, and posts the image layout pass. getRootView throws unless
 * createContentView has already stored the inflated views. adjustImageLayout runs later and sizes
 * the container and the image from the decoded bounds of the show image. Saving first checks
 * storage permission and otherwise continues through PermissionGrantCallback.
 */
package hy.sohu.com.app.timeline.view;

import unnamed.DialogHelper2;

import hy.sohu.com.app.timeline.view.widgets.photopreview.subsamplingimageview.ImageSource;

import hy.sohu.com.share_module.ShareData;
import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import hy.sohu.com.app.R;
import hy.sohu.com.app.common.dialog.DialogShareImage;
import hy.sohu.com.app.common.dialog.HyShareDialog;
import hy.sohu.com.app.timeline.view.widgets.photopreview.subsamplingimageview.SubsamplingScaleImageView;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.BitmapUtils;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.DialogUtils2;
import unnamed.LateinitUtils;
import unnamed.PermissionUtils;
import unnamed.ShareCallback;

public final class FeedPostShareDialog extends HyShareDialog {
  @NotNull
  public DialogShareImage dialogShareImage;
  @Nullable
  public List<Integer> shareTypes;
  public SubsamplingScaleImageView imageShare;
  public RelativeLayout container;
  public View rootView;

  /**
   * Margin in dp taken off the screen width to get the width available to the image.
   */
  public final float horizontalMargin = 68f;
  /**
   * Margin in dp taken off the container height.
   */
  public final float bottomMargin = 50f;

  public FeedPostShareDialog(
      @Nullable Activity activity,
      @NotNull String title,
      @NotNull DialogShareImage dialogShareImage,
      @Nullable List<Integer> shareTypes
  ) {
    super(activity, title);

    this.dialogShareImage = dialogShareImage;
    this.shareTypes = shareTypes;
    setTitleVisible(false);
    applyShareTypes(shareTypes);
    prepareShareContent(dialogShareImage.getShareImage());

    getRootView().setOnClickListener(it -> {
      dismiss();
    });

    scheduleImageAdjust();
  }

  /**
   * These let PermissionGrantCallback reach the dialog's activity and share callback fields.
   */
  public static final Activity getHostActivity(FeedPostShareDialog dialog) {
    return dialog.activity;
  }

  public static final ShareCallback getShareCallback(FeedPostShareDialog dialog) {
    return dialog.shareCallback;
  }

  private void applyShareTypes(List<Integer> types) {
    // A null or empty list falls back to a default list that includes 9, so the save option still
    // appears.
    if (types == null || types.isEmpty()) {
      List<Integer> fullTypes = new ArrayList<>();
      fullTypes.clear();
      fullTypes.add(3);
      fullTypes.add(4);
      fullTypes.add(1);
      fullTypes.add(2);
      fullTypes.add(9);
      super.setSharePlatforms(fullTypes);
    } else {
      super.setSharePlatforms(types);
    }
  }

  @Override
  public void initWindow() {
    super.initWindow();
    // Set after super.initWindow so this animation style is the one left on the window.
    getWindow().setWindowAnimations(R.style.pic_share_dialog_style);
  }

  @NotNull
  public final RelativeLayout getContainer() {
    RelativeLayout relativeLayout = this.container;
    if (relativeLayout != null) {
      return relativeLayout;
    }
    // Reached only when createContentView has not stored the container.
    LateinitUtils.throwUninitialized("container");
    return null;
  }

  @NotNull
  public final DialogShareImage getDialogShareImage() {
    return this.dialogShareImage;
  }

  @NotNull
  public final SubsamplingScaleImageView getImageShare() {
    SubsamplingScaleImageView subsamplingScaleImageView = this.imageShare;
    if (subsamplingScaleImageView != null) {
      return subsamplingScaleImageView;
    }
    LateinitUtils.throwUninitialized("imageShare");
    return null;
  }

  @Nullable
  public final List<Integer> getShareTypes() {
    return this.shareTypes;
  }

  @NotNull
  public final View getRootView() {
    View view = this.rootView;
    if (view != null) {
      return view;
    }
    LateinitUtils.throwUninitialized("rootView");
    return null;
  }

  public final void scheduleImageAdjust() {
    View anchor = this.contentView;
    if (anchor != null) {
      // Posting defers the sizing until after the content view's pending layout, so the positions
      // read there are settled. With no content view, nothing is scheduled.
      anchor.post(() -> adjustImageLayout());
    }
  }

  private final void adjustImageLayout() {
    // This is the image width. For example, a 1080 px screen at density 3 gives 1080 - 204 = 876
    // px.
    int containerWidth = DensityUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(this.activity, horizontalMargin);
    BitmapFactory.Options options = BitmapUtils.decodeBounds(this.dialogShareImage.getShowImage());
    // Height-to-width ratio of the show image. For example, 1000x2000 bounds give 2.0, so the full
    // scaled height would be 876 * 2.0 = 1752 px.
    float ratio = (float)options.outHeight / options.outWidth;
    float maxHeight = containerWidth * ratio;
    // getBottom minus getHeight is the content view's top position, from which 50 dp is
    // subtracted.
    int containerHeight = this.contentView.getBottom() - this.contentView.getHeight() - DensityUtils.dpToPx(this.activity, bottomMargin);

    ViewGroup.LayoutParams containerLp = getContainer().getLayoutParams();
    containerLp.height = containerHeight;
    getContainer().setLayoutParams(containerLp);

    ViewGroup.LayoutParams imageLP = getImageShare().getLayoutParams();
    // The image is capped at the container height. For example, a 1500 px container against a
    // scaled height of 1752 gives 1500, and the rest is reached by panning.
    imageLP.height = Math.min(containerHeight, (int) maxHeight);
    getImageShare().setLayoutParams(imageLP);

    getImageShare().setImage(ImageSource.uri(this.dialogShareImage.getShowImage()));
    getImageShare().setZoomEnabled(false);
    getImageShare().setPanEnabled(true);
    getImageShare().setPanLimit(1);
    getImageShare().setMinimumScaleType(3);
    // The scale fits the image's pixel width to the container width, for example 876 / 1000 =
    // 0.876, with source point (0,0) passed as the center.
    getImageShare().setScaleAndCenter(containerWidth / (float)options.outWidth, new PointF(0,0));
  }

  @Override
  public void onShareItemClick(int i, @NotNull ShareData content) {
    // Only type 9 is handled here as a local save. Every other type goes to the superclass share
    // flow.
    if (i == 9) {
      saveImage(i, content);
    } else {
      super.onShareItemClick(i, content);
    }
  }

  public final void saveImage(int type, ShareData shareContent) {
    // Without storage permission, an explanation dialog is shown, and its action requests the
    // permission. PermissionGrantCallback then resumes the save or reports failure.
    if (!PermissionUtils.checkStoragePermission(this.activity, true)) {
      DialogHelper2.showPermissionDialog((FragmentActivity) this.activity, this.activity.getResources().getString(R.string.permission_storage_media), () -> {
        PermissionUtils.requestStoragePermission((FragmentActivity) this.activity, new PermissionGrantCallback(FeedPostShareDialog.this, type, shareContent));
      });
    } else {
      // Saves the share image, not the show image used for the preview.
      doShareImage(dialogShareImage.getShareImage(), this, type, shareContent);
    }
  }

  public final void setContainer(@NotNull RelativeLayout relativeLayout) {
    this.container = relativeLayout;
  }

  public final void setDialogShareImage(@NotNull DialogShareImage dialogShareImage) {
    this.dialogShareImage = dialogShareImage;
  }

  public final void setImageShare(@NotNull SubsamplingScaleImageView subsamplingScaleImageView) {
    this.imageShare = subsamplingScaleImageView;
  }

  public final void setShareTypes(@Nullable List<Integer> list) {
    this.shareTypes = list;
  }

  public final void setRootView(@NotNull View view) {
    this.rootView = view;
  }

  public final void prepareShareContent(@NotNull String shareImage) {
    ShareData content = new ShareData();
            // The platforms receive the share image URL, while the on-screen preview uses
            // getShowImage.
            content.setContentType(1, 0);
    content.setImageUrl(shareImage, 0);
    super.setShareContent(content);
  }

  @Override
  @NotNull
  public View createContentView(@Nullable Context context, boolean z) {
    // Besides building the view, this stores the image view, container and root view that the
    // lateinit getters return. Those ids must exist in this layout.
    View view = LayoutInflater.from(context).inflate(R.layout.dialog_feed_post_share, null, false);
    View findViewById = view.findViewById(R.id.image_share);
    setImageShare((SubsamplingScaleImageView) findViewById);
    View findViewById2 = view.findViewById(R.id.container);
    setContainer((RelativeLayout) findViewById2);

    View root = view.findViewById(R.id.rootView);
    setRootView(root);

    return view;
  }
}
