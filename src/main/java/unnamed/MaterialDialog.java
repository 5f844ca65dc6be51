/*
 * Full-screen dialog that shows one promotional image taken from MaterialDialogHelper, reports
 * whether it loaded, and opens the linked page when tapped. The constructor inflates the layout
 * and sizes the window. onCreate then finds views, binds listeners and starts loading, in that
 * order because the listeners and the loader use the views found first. loadImage stores the
 * material's activity URL and id in fields that the click and report handlers read later, then
 * hands the chosen path to Glide with one of two listener classes. Both listeners report the
 * outcome through reportLoadResult and put the placeholder back on failure.
 */
package unnamed;

import hy.sohu.com.report_module.ReportManager;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.material.bean.MaterialBean;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.ui_lib.widgets.IconTextView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public final class MaterialDialog extends Dialog {
    /**
     * An empty string and -1 mean there is no link or id, and onImageClick checks exactly these
     * values.
     */
    public String activityUrl = "";
    public int activityId = -1;
    public ImageView mIv;
    public RelativeLayout mAnimView;
    public IconTextView mClose;
    public View mRootView;
    public Context mContext;

    public MaterialDialog(@NonNull Context context) {
        super(context, R.style.material_dialog);
        mContext = context;
        // initView runs inside the constructor, so mRootView and the window size are set before
        // onCreate calls findViews.
        initView();
    }

    public final void initView() {
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_material, null);
        setContentView(mRootView);
        Window dialogWindow = getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attrs = dialogWindow.getAttributes();
        // Taking width and height from the screen makes the window cover the whole screen, and the
        // decor padding zeroed above leaves no inset.
        attrs.width = DensityUtils.getScreenWidth(mContext);
        attrs.height = DensityUtils.getScreenHeight(mContext);
        dialogWindow.setAttributes(attrs);
        setCanceledOnTouchOutside(false);
        dialogWindow.setWindowAnimations(R.style.MaterailDialogAnimations);
    }

    private static void onDialogShow(DialogInterface dialog) {
        // Runs when the dialog becomes visible, so the helper records the showing only after
        // show() and not at construction.
        MaterialDialogHelper.Companion.getInstance().markShown();
    }

    public final void loadImage() {
        Observable.create(emitter -> {
            MaterialBean material = MaterialDialogHelper.Companion.getInstance().getMaterial();

            // These fields are written before any emission, so they are already set when showImage
            // runs or a click arrives.
            activityUrl = material != null && material.activityUrl != null ? material.activityUrl : "";
            activityId = material != null ? material.activityId : -1;
            // When there is no material or its imgUrl is empty, nothing is emitted. The stream
            // just completes and no image load starts.
            if (material != null && !TextUtils.isEmpty(material.imgUrl)) {
                String localImagePath = MaterialDialogHelper.Companion.getInstance().getLocalPath(material.imgUrl);
                // A non-empty local path from the helper is preferred over the remote imgUrl.
                if (!TextUtils.isEmpty(localImagePath)) {
                    emitter.onNext(localImagePath);
                } else {
                    emitter.onNext(material.imgUrl);
                }
            }
            emitter.onComplete();
        }).compose(RxSchedulers.applySchedulers())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object imagePath) {
                        showImage((String) imagePath);
                    }

                    @SuppressLint("CheckResult")
                    private void showImage(String url) {
                        // The test is case-sensitive and looks only at the string's end, so
                        // "x.GIF" or a gif URL with a query string takes the static-image branch.
                        if (url.endsWith("gif")) {
                            GifLoadListener gifLoadListener = new GifLoadListener(url, MaterialDialog.this);
                            ImageLoadUtils.loadGifWithListener(mIv, url, gifLoadListener);

                        } else {
                            ImageLoadUtils.loadImageWithPlaceholderListener(mIv, url, R.drawable.img_jiazaizhezhao, new ImageLoadListener(url, MaterialDialog.this));
                        }
                        // The material is cleared as soon as the load starts, not after it
                        // finishes, so a later loadImage call finds no material.
                        MaterialDialogHelper.Companion.getInstance().clearMaterial();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public final void bindListeners() {
        setOnShowListener(MaterialDialog::onDialogShow);
        mClose.setOnClickListener(this::onCloseClick);
        mIv.setOnClickListener(this::onImageClick);
    }

    private void onCloseClick(View v) {
        this.dismiss();
    }

    private void onImageClick(View v) {
        // The event is reported only when a real activity id was read, and the page opens only
        // when the URL is non-empty. The dialog is dismissed in every case.
        if (activityId != -1) {
            ReportManager report = ReportManager.getInstance();
            if (report != null) {
                (report).reportEvent(87, 0, "", "", new String[0], "", false, "", String.valueOf(activityId), 0, 0, 0, 0, 0, null, 0, null, 0, null, 0, 0, null);
            }
        }
        if (!TextUtils.isEmpty(activityUrl)) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("instation", true);
            // The activity URL gets "SC_MASK" added by TextLinkUtil.appendUrlParams, and the page opens
            // with "instation" set to true.
            WebPageLauncher.openWithBundle(mContext, TextLinkUtil.appendUrlParams(activityUrl, "SC_MASK", ""), bundle);
        }
        dismiss();
    }

    public final void findViews() {
        mIv = mRootView.findViewById(R.id.iv_material);
        mClose = mRootView.findViewById(R.id.iv_material_close);
        mAnimView = mRootView.findViewById(R.id.rl_anim);

        // 调整图片高度
        mIv.post(() -> {
            // Posting waits until mIv is laid out, so getMeasuredWidth is non-zero. The height
            // keeps a 3:4 width-to-height ratio, so 300 px wide gives 400 px tall by integer
            // division.
            int height = mIv.getMeasuredWidth() * 4 / 3;
            ViewGroup.LayoutParams laParams = mIv.getLayoutParams();
            laParams.height = height;
            mIv.setLayoutParams(laParams);
        });
    }

    public final void reportLoadResult(boolean result) {
        // Both branches send the same call and differ only in the result text. The id is sent as a
        // string, which is "-1" when no material id was read.
        String[] activityIdArray = new String[]{String.valueOf(activityId)};
        if (result) {
            ReportManager report = ReportManager.getInstance();
            if (report != null) {
                report.report(13, 0, null, "成功", null, null, false, null, activityIdArray[0]);
            }
        } else {
            ReportManager report = ReportManager.getInstance();
            if (report != null) {
                report.report(13, 0, null, "不成功", null, null, false, null, activityIdArray[0]);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViews();
        bindListeners();
        loadImage();
    }

    /**
     * Glide callback for GIF loads. It holds the dialog so it can report the result and reach mIv.
     */
    public static final class GifLoadListener implements RequestListener<GifDrawable> {
        public final String url;
        public final MaterialDialog dialog;

        public GifLoadListener(String url, MaterialDialog dialog) {
            this.url = url;
            this.dialog = dialog;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object o, @NonNull Target<GifDrawable> target, boolean b) {
            Logger2.debug("nightowl555", "loadGif fail: " + url);
            dialog.reportLoadResult(false);
            dialog.mIv.post(() -> hideLoadingPlaceholder(dialog));
            // Returning false lets Glide continue its normal failure handling on the target after
            // this callback.
            return false;
        }

        private static void hideLoadingPlaceholder(MaterialDialog dialog) {
            // The placeholder is reloaded only while mIv is still attached, so a dialog dismissed
            // before this posted task runs is left alone.
            if (dialog.mIv.isAttachedToWindow()) {
                ImageLoadUtils.loadResourceId(dialog.mIv, R.drawable.img_jiazaizhezhao);
            }
        }

        @Override
        public boolean onResourceReady(@NonNull GifDrawable gifDrawable, @NonNull Object o, Target<GifDrawable> target, @NonNull DataSource dataSource, boolean b) {
            Logger2.debug("nightowl555", "loadGif success: " + url);
            dialog.reportLoadResult(true);
            // Returning false lets Glide set the resource on the target as usual.
            return false;
        }
    }

    /**
     * Behaves like GifLoadListener but for non-GIF images, and uses the raw RequestListener type.
     * The placeholder passed at load time shows while the image loads.
     */
    public static final class ImageLoadListener implements RequestListener {
        public final String url;
        public final MaterialDialog dialog;

        public ImageLoadListener(String url, MaterialDialog dialog) {
            this.url = url;
            this.dialog = dialog;
        }

        @Override
        public boolean onLoadFailed(@androidx.annotation.Nullable GlideException e, Object o, @NonNull Target target, boolean b) {
            Logger2.debug("nightowl555", "loadImage fail: " + url);
            dialog.reportLoadResult(false);
            dialog.mIv.post(() -> hideLoadingPlaceholder(dialog));
            return false;
        }

        private static void hideLoadingPlaceholder(MaterialDialog dialog) {
            if (dialog.mIv.isAttachedToWindow()) {
                ImageLoadUtils.loadResourceId(dialog.mIv, R.drawable.img_jiazaizhezhao);
            }
        }

        @Override
        public boolean onResourceReady(@NonNull Object resource, @NonNull Object model, Target target, @NonNull DataSource dataSource, boolean isFirstResource) {
            Logger2.debug("nightowl555", "loadImage success: " + url);
            dialog.reportLoadResult(true);
            return false;
        }
    }
}
