/*
 * Full-screen dialog that shows an activity image supplied by MaterialManager. The constructor
 * inflates the layout and sizes the window to the screen. onCreate then finds the views, binds
 * listeners and starts the image load, in that order. loadImage reads the activity info, records
 * jumpUrl and activityId, and emits a cached path or the remote URL. It then loads through Glide
 * with a GIF or still-image listener, and both report the outcome back via trackMaterialResult.
 * Tapping the image reports a click when the id is known, routes to jumpUrl if set, and dismisses.
 */
package hy.sohu.com.app.material.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.widgets.IconTextView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ActivityInfo;
import unnamed.CircleRouter;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils;
import unnamed.MaterialManager;
import unnamed.RxSchedulers;
import unnamed.SpannableUtil;
import hy.sohu.com.report_module.ReportManager;
import unnamed.StringUtils2;

public final class MaterialDialog extends Dialog {
  /**
   * Empty when there is no activity URL; a tap then only dismisses.
   */
  @NotNull
  public String jumpUrl = "";
  /**
   * -1 marks missing activity info, and onMaterialClick skips its click report in that case.
   */
  public int activityId = -1;
  public IconTextView closeButton;
  public ImageView materialImage;
  public RelativeLayout animContainer;
  public View rootView;
  public Context context;

  public final void setupWindow() {
    View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_material, (ViewGroup) null);
    view.getClass();
    this.rootView = view;
    this.setContentView(view);
    Window window = this.getWindow();

    window.getClass();
    // Zero decor padding plus the screen-sized attributes below let the layout fill the whole
    // display.
    window.getDecorView().setPadding(0, 0, 0, 0);
    WindowManager.LayoutParams attributes = window.getAttributes();
    attributes.width = DensityUtils.getScreenWidth(this.context);
    attributes.height = DensityUtils.getScreenHeight(this.context);
    window.setAttributes(attributes);
    // Touches outside the content do not dismiss; the close button or an image tap are the
    // in-dialog exits.
    this.setCanceledOnTouchOutside(false);
    window.setWindowAnimations(R.style.MaterailDialogAnimations);
  }

  public final void loadImage() {
    Observable.create(new ObservableOnSubscribe<String>() {
      @Override
      public final void subscribe(ObservableEmitter<String> it) {
        it.getClass();
        ActivityInfo activityInfo = MaterialManager.provider.get().getActivityInfo();
        String activityUrl = activityInfo == null ? null : activityInfo.activityUrl;
        MaterialDialog.this.jumpUrl = activityUrl == null ? "" : activityUrl;
        int id = activityInfo == null ? -1 : activityInfo.activityId;
        MaterialDialog.this.activityId = id;
        // With no info or an empty imgUrl nothing is emitted. No image loads, no result is
        // reported and markDisplayed is not called.
        if (activityInfo != null && !TextUtils.isEmpty(activityInfo.imgUrl)) {
          MaterialManager manager = MaterialManager.provider.get();
          String imgUrl = activityInfo.imgUrl;
          imgUrl.getClass();
          // Prefer a locally cached copy of the image when there is one
          String cachedPath = manager.getCachedPath(imgUrl);
          if (!TextUtils.isEmpty(cachedPath)) {
            it.onNext(cachedPath);
          } else {
            it.onNext(activityInfo.imgUrl);
          }
        }

        // Completes in both cases, emitting at most one value.
        it.onComplete();
      }
    }).compose(RxSchedulers.ioToMain()).subscribe(new Observer<String>() {
      @Override
      public void onSubscribe(@NotNull Disposable d) {
        d.getClass();
      }

      @Override
      public void onNext(@NotNull String t) {
        t.getClass();
        // The branch is a plain substring test. "a/banner.gif" goes to loadGif with the view's
        // measured size, and "a/banner.png" goes to loadImage with a placeholder drawable.
        if (StringUtils2.contains(t, "gif", false, 2, null)) {
          ImageView imageView = MaterialDialog.this.materialImage;
          GifLoadListener listener = new GifLoadListener(t, MaterialDialog.this);
          int width = MaterialDialog.this.materialImage.getMeasuredWidth();
          GlideUtils.loadGif(imageView, t, listener, width, MaterialDialog.this.materialImage.getMeasuredHeight());
        } else {
          ImageView imageView = MaterialDialog.this.materialImage;
          ImageLoadListener listener = new ImageLoadListener(t, MaterialDialog.this);
          GlideUtils.loadImage(imageView, t, R.drawable.img_jiazaizhezhao, listener);
        }

        // Marked displayed as soon as the load starts, before either listener knows whether it
        // succeeded.
        MaterialManager.provider.get().markDisplayed();
      }

      @Override
      public void onComplete() {
      }

      @Override
      public void onError(@NotNull Throwable e) {
        e.getClass();
      }
    });
  }

  // Sets the image height to 4/3 of its measured width
  public static void adjustImageHeight(MaterialDialog dialog) {
    // Integer math truncates: width 900 gives 1200, width 1000 gives 4000/3 = 1333.
    int height = dialog.materialImage.getMeasuredWidth() * 4 / 3;
    ViewGroup.LayoutParams layoutParams = dialog.materialImage.getLayoutParams();
    layoutParams.height = height;
    dialog.materialImage.setLayoutParams(layoutParams);
  }

  public final void bindListeners() {
    this.setOnShowListener(new DialogInterface.OnShowListener() {

      public final void onShow(DialogInterface it) {
        // Runs each time the dialog is shown. This is separate from markDisplayed, which fires
        // when an image load begins.
        MaterialManager.provider.get().recordShown();
      }
    });

    this.closeButton.setOnClickListener(new View.OnClickListener() {
      public final void onClick(View v) {
        MaterialDialog.onCloseClick(MaterialDialog.this, v);
      }
    });

    this.materialImage.setOnClickListener(new View.OnClickListener() {
      public final void onClick(View v) {
        MaterialDialog.onMaterialClick(MaterialDialog.this, v);
      }
    });
  }

  public final void findViews() {
    View view = this.rootView.findViewById(R.id.iv_material);
    view.getClass();
    this.materialImage = (ImageView) view;
    view = this.rootView.findViewById(R.id.iv_material_close);
    view.getClass();
    this.closeButton = (IconTextView) view;
    view = this.rootView.findViewById(R.id.rl_anim);
    view.getClass();
    this.animContainer = (RelativeLayout) view;

    // Posted so it runs after layout; called directly here, getMeasuredWidth would still be 0 and
    // the height would become 0.
    this.materialImage.post(new Runnable() {
      public final void run() {
        MaterialDialog.adjustImageHeight(MaterialDialog.this);
      }
    });
  }

  public final void trackMaterialResult(boolean success) {
    // The only id slot carries activityId as text; the other string arrays are empty.
    String[] ids = new String[1];
    ids[0] = String.valueOf(this.activityId);
    // Both branches send the same event code and ids and differ only in the label string.
    if (success) {
      ReportManager statistics = ReportManager.getInstance();
      // getInstance can return null, in which case the result is silently not reported.
      if (statistics != null) {
        (statistics).report(13, new String[0], new String[0], ids, "成功", 0, null, 0, null, 0, null);
      }
    } else {
      ReportManager statistics = ReportManager.getInstance();
      if (statistics != null) {
        (statistics).report(13, new String[0], new String[0], ids, "不成功", 0, null, 0, null, 0, null);
      }
    }

  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.findViews();
    this.bindListeners();
    // findViews must come first, because bindListeners and the load callbacks use materialImage
    // and closeButton.
    this.loadImage();
  }

  public static final ImageView getMaterialImage(MaterialDialog dialog) {
    return dialog.materialImage;
  }

  public static final void reportLoadResult(MaterialDialog dialog, boolean success) {
    dialog.trackMaterialResult(success);
  }

  public MaterialDialog(@NotNull Context context) {
    super(context, R.style.material_dialog);
    this.context = context;
    // Runs in the constructor so rootView and the content view exist before onCreate calls
    // findViews.
    this.setupWindow();
  }

  public static void onCloseClick(MaterialDialog dialog, View it) {
    dialog.dismiss();
  }

  public static void onMaterialClick(MaterialDialog dialog, View it) {
    // Clicks on an image with unknown activity info are not reported but still dismiss the dialog.
    if (dialog.activityId != -1) {
      ReportManager statistics = ReportManager.getInstance();
      if (statistics != null) {
        (statistics).reportEvent(87, 0, "", "", new String[0], "", false, "", String.valueOf(dialog.activityId), 0, 0, 0, 0, 0, null, 0, null, 0, null, 0, 0, null);
      }
    }

    if (!TextUtils.isEmpty(dialog.jumpUrl)) {
      Bundle bundle = new Bundle();
      bundle.putBoolean("instation", true);
      // The jump URL gets an SC_MASK parameter appended and is routed with instation set to true.
      String url = SpannableUtil.appendParam$default(dialog.jumpUrl, "SC_MASK", null, 4, null);
      CircleRouter.route(dialog.context, url, bundle);
    }

    // Dismisses on every tap, whether or not a route was started.
    dialog.dismiss();
  }
}
