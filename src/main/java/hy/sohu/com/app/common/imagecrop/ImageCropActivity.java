/*
 * Hosts a full-screen image crop screen. A Builder packs an input Uri, an output file path, an
 * aspect ratio and overlay options into an Intent and starts the screen. On startup, initView
 * binds the crop views and buttons. initData then reads those extras, loads the image with a
 * rotation read from the input, and sets up the gesture and overlay behaviour, while setListener
 * fades the view in once loading completes. Done crops to a bitmap, writes it as JPEG to the
 * output path and reports the path through the activity result and RxBus events; cancel, back and
 * most errors post a close event keyed by activityId and finish.
 */
package hy.sohu.com.app.common.imagecrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.ugc.photo.take.view.TakePhotoActivity;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.ui_lib.common.utils.StateListModel;
import hy.sohu.com.ui_lib.cropview.UCrop;
import hy.sohu.com.ui_lib.cropview.view.GestureCropImageView;
import hy.sohu.com.ui_lib.cropview.view.OverlayView;
import com.yalantis.ucrop.view.TransformImageView;
import hy.sohu.com.ui_lib.cropview.view.UCropView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.ExifOrientationReader;
import unnamed.ActivityStack;
import unnamed.IconBitmapFactory;
import unnamed.ImageCropHelper;
import unnamed.IntentHolder;
import unnamed.CloseEvent;
import unnamed.IoUtils;
import unnamed.Logger2;
import unnamed.NamedList;
import unnamed.PermissionUtils;
import unnamed.RxBus;
import unnamed.StringUtil2;

public class ImageCropActivity extends BaseActivity {

    /**
     * Tag copied into each CloseEvent and NamedList this screen posts; it stays empty when the
     * caller never set one.
     */
    public String activityId = "";

    //region 对外参数

    public static class Builder {

        public final Activity activity;
        public final Intent intent;
        /**
         * Extras collect here and are merged into intent only in start(), so every setter except
         * setActivityId must be called before start().
         */
        public final Bundle bundle;

        /**
         * dest is a file path, not a Uri, even though it is stored under the OutputUri key;
         * initData reads it back as a string and cropAndSave writes to it.
         */
        public Builder(Activity activity, Uri uri, String dest) {
            this.activity = activity;
            this.intent = new Intent(activity, ImageCropActivity.class);
            this.bundle = new Bundle();
            bundle.putParcelable("hy.sohu.com.ui_lib.InputUri", uri);
            bundle.putString("hy.sohu.com.ui_lib.OutputUri", dest);
        }

        public Builder setActivityId(String id) {
            intent.putExtra("extra_activity_id", id);
            return this;
        }

        /**
         * Maps 0 to avatar, 1 to wide, 2 to square, 3 to circle logo and 4 to circle background;
         * any other value returns the builder unchanged.
         */
        public Builder applyPreset(int preset) {
            switch (preset) {
                case 0:
                    return applyAvatarStyle();
                case 1:
                    return applyWideRatio();
                case 2:
                    return applySquareRatio();
                case 3:
                    return applyCircleLogoStyle();
                case 4:
                    return applyCircleBgStyle();
            }
            return this;
        }

        public Builder setPaddingDp(float paddingDp) {
            bundle.putFloat("extra_padding_dp", paddingDp);
            return this;
        }

        /**
         * The AspectRatioSet flag makes initData apply the ratio as X divided by Y, so 3 by 1.5
         * yields 2.0 and 1 by 1 yields 1.0.
         */
        public Builder setAspectRatio(float ratioX, float ratioY) {
            bundle.putBoolean("hy.sohu.com.ui_lib.AspectRatioSet", true);
            bundle.putFloat("hy.sohu.com.ui_lib.AspectRatioX", ratioX);
            bundle.putFloat("hy.sohu.com.ui_lib.AspectRatioY", ratioY);
            return this;
        }

        public final Builder applyWideRatio() {
            setAspectRatio(3f, 1.5f);
            return this;
        }

        public final Builder applySquareRatio() {
            setAspectRatio(1f, 1f);
            return this;
        }


        /**
         * Bundle.putAll copies every entry of the options bundle, replacing any same-named key set
         * earlier.
         */
        public final Builder applyOptions(UCrop.Options options) {
            bundle.putAll(options.getOptionBundle());
            return this;
        }

        /**
         * avatar style configure.
         */
        public final Builder applyAvatarStyle() {
            UCrop.Options options = new UCrop.Options();
            options.setDimmedLayer(0, 0f);
            options.setLimitMsg(StringUtil2.getStringRes(R.string.edit_avatar_one_day_limit));
            // The ratio is set before applyOptions, so a ratio inside the options bundle would
            // replace it.
            setAspectRatio(1f, 1f);
            return applyOptions(options);
        }

        /**
         * circle background style
         */
        public final Builder applyCircleBgStyle() {
            // 显示限制文案
            UCrop.Options options = new UCrop.Options();
            // The radius is given in dp and converted to pixels here, so it scales with screen
            // density; the logo style below uses the same mode and radius and differs only in its
            // limit text.
            options.setDimmedLayer(2, DensityUtils.dp2px(activity, 10f));
            options.setLimitMsg(StringUtil2.getStringRes(R.string.edit_circle_bg_limit));
            setAspectRatio(1f, 1f);
            return applyOptions(options);
        }

        /**
         * circle logo style.
         */
        public final Builder applyCircleLogoStyle() {
            // 显示限制文案
            UCrop.Options options = new UCrop.Options();
            options.setDimmedLayer(2, DensityUtils.dp2px(activity, 10f));
            options.setLimitMsg(StringUtil2.getStringRes(R.string.edit_circle_logo_limit));
            setAspectRatio(1f, 1f);
            return applyOptions(options);
        }

        /**
         * Merges the collected bundle into the intent, then starts the crop screen with a fade-in
         * and no exit animation for the caller.
         */
        public void start() {
            intent.putExtras(bundle);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.anim_activity_alpha_in, 0);
        }

    }

    //endregion

    //region Fields
    public UCropView uCropImageView;
    public GestureCropImageView mGestureCropImageView;
    public OverlayView mOverlayView;
    /**
     * Default of 16 dp; initData overwrites it from the extra, falling back to the same 16 when
     * the extra is absent.
     */
    public float mPaddingDp = 16.0F;


    public ImageView cancelBtn;
    public ImageView doneBtn;
    public String outputPath;
    //endregion

    @Override
    public int getContentViewResId() {
        return R.layout.activity_crop_image;
    }

    @Override
    public void initData() {
        // A missing extra leaves activityId as the empty string rather than null.
        activityId = getIntent().getStringExtra("extra_activity_id") != null ? getIntent().getStringExtra("extra_activity_id") : "";
        Uri inputUri = getIntent().getParcelableExtra("hy.sohu.com.ui_lib.InputUri");
        outputPath = getIntent().getStringExtra("hy.sohu.com.ui_lib.OutputUri");
        mPaddingDp = getIntent().getFloatExtra("extra_padding_dp", 16);

        // A missing input Uri or empty output path sets an error result, posts a close event and
        // finishes the activity.
        if (inputUri == null || TextUtils.isEmpty(outputPath)) {
            setErrorResult(new NullPointerException("Both input and output Uri must be specified"));
            postCloseEvent();
            finish();
        } else {
            try {
                // The rotation is read from the input and applied when the image is set; any
                // exception while reading or setting takes the same error path as missing
                // arguments.
                int rotate = ExifOrientationReader.INSTANCE.readRotation(inputUri);
                Logger2.log("zf+++", "inputUri = " + inputUri + ", rotate = " + rotate);
                ImageCropHelper.INSTANCE.setImageWithRotation(mGestureCropImageView, inputUri, rotate);
            } catch (Exception e) {
                setErrorResult(e);
                postCloseEvent();
                finish();
            }
        }

        boolean isAspectRatioSet = getIntent().getBooleanExtra("hy.sohu.com.ui_lib.AspectRatioSet", false);
        if (isAspectRatioSet) {
            float aspectRatioX = getIntent().getFloatExtra("hy.sohu.com.ui_lib.AspectRatioX", 0);
            float aspectRatioY = getIntent().getFloatExtra("hy.sohu.com.ui_lib.AspectRatioY", 0);

            // Both parts must be positive; a zero or negative value, such as the 0 default for a
            // missing key, sends 0f instead of a quotient.
            if (aspectRatioX > 0 && aspectRatioY > 0) {
                mGestureCropImageView.setTargetAspectRatio(aspectRatioX / aspectRatioY);
            } else {
                mGestureCropImageView.setTargetAspectRatio(0f);
            }
        }
        // Padding is applied whether or not a ratio was set.
        uCropImageView.setPaddingDP(mPaddingDp);

        //Scale enabled, rotation disabled
        mGestureCropImageView.setScaleEnabled(true);
        mGestureCropImageView.setRotateEnabled(false);

        // #AA000000 is black with alpha 0xAA, about 67% opacity.
        mOverlayView.setDimmedColor(Color.parseColor("#AA000000"));
        // Defaults are mode 1 and radius 0 when the intent carries no such keys.
        mOverlayView.setDimmedLayer(getIntent().getIntExtra("hy.sohu.com.ui_lib.DimmedLayer", 1), getIntent().getFloatExtra("hy.sohu.com.ui_lib.DimmedLayerRadius", 0));
        mOverlayView.setShowCropFrame(true);
        mOverlayView.setShowCropGrid(false);
        // The limit text is read from its own key; when that key is absent, null is passed.
        mOverlayView.setShowLimitMsg(getIntent().getStringExtra("hy.sohu.com.ui_lib.EditAvatarOneDayLimit"));
    }

    @Override
    public void setListener() {

        mGestureCropImageView.setTransformImageListener(new TransformImageView.TransformImageListener() {

            @Override
            public void onRotate(float currentAngle) {
            }

            // A load failure reported by the view ends the screen the same way as a failure in
            // initData.
            @Override
            public void onLoadFailure(Exception e) {
                setErrorResult(e);
                postCloseEvent();
                finish();
            }

            @Override
            public void onScale(float currentScale) {
            }

            @Override
            public void onLoadComplete() {
                // The crop view is faded in only once the image has loaded.
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.ucrop_fade_in);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // The crop view becomes visible when the fade starts. setImageToWrapCropBounds()
                        // runs only after the image has loaded.
                        ImageCropActivity.getCropView(ImageCropActivity.this).setVisibility(View.VISIBLE);
                        ImageCropActivity.getCropImageView(ImageCropActivity.this).setImageToWrapCropBounds();
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                ImageCropActivity.getCropView(ImageCropActivity.this).startAnimation(animation);
            }
        });

        cancelBtn.setOnClickListener(this::onCancelClick);
        doneBtn.setOnClickListener(this::onDoneClick);
    }

    @Override
    public void onBackPressed() {
        // Sets a cancel result and posts the close event so listeners keyed by activityId see the
        // screen close on back.
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
        postCloseEvent();
        finish();
    }

    @Override
    public int getLayoutType() {
        return 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content view is set, so these window settings
        // come before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        // Finishes any TakePhotoActivity still in the activity stack.
        ActivityStack.getInstance().finishActivity(TakePhotoActivity.class);
        hideSystemUi();
        // Without storage permission the screen closes at once, posting the close event first.
        if (!PermissionUtils.hasStoragePermission(this)) {
            postCloseEvent();
            finish();
        }
    }

    /**
     * Called on cancel, back, success, missing permission, and load, decode or write errors; a
     * null crop result does not post it.
     */
    public final void postCloseEvent() {
        RxBus.getInstance().post(new CloseEvent(activityId, new ArrayList<>(), true));
    }

    public final void hideSystemUi() {
        Window w = getWindow();
        // setSystemUiVisibility replaces the whole flag set on each call, so the second call is
        // the one that stays in effect; it adds the light status bar flag to the same immersive
        // full-screen flags.
        w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
        w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Override
    public void initView() {
        // initData and setListener dereference these fields, so they rely on this method having
        // run first.
        uCropImageView = findViewById(R.id.crop_image);
        mGestureCropImageView = uCropImageView.getCropImageView();
        mOverlayView = uCropImageView.getOverlayView();
        cancelBtn = findViewById(R.id.btn_cancel);
        doneBtn = findViewById(R.id.btn_done);
        // Icon bitmaps are built from the string and colour resources at size 60, then wrapped in
        // pressed-state drawables.
        Drawable done = new BitmapDrawable(getResources(), IconBitmapFactory.createIconBitmap(R.string.ic_xuanzhong_4, 60, R.color.Ylw_1));
        Drawable close = new BitmapDrawable(getResources(), IconBitmapFactory.createIconBitmap(R.string.ic_close_1, 60, R.color.Blk_2));
        cancelBtn.setImageDrawable(StateListModel.createPressedDrawable(close, true));
        doneBtn.setImageDrawable(StateListModel.createPressedDrawable(done, true));
    }

    //region Method
    public final void onCancelClick(View view) {
        setResult(RESULT_CANCELED);
        postCloseEvent();
        finish();
    }

    private void onDoneClick(View v) {
        cropAndSave();
    }

    public final void cropAndSave() {
        FileOutputStream fos = null;
        try {
            // A null crop sets the error result but returns with the screen still open and no
            // close event.
            Bitmap bitmap = mGestureCropImageView.cropImage();
            if (bitmap == null) {
                setErrorResult(new NullPointerException("CropImageView.cropImage() returned null."));
                return;
            }
            fos = new FileOutputStream(new File(outputPath));
            // Writes JPEG at quality 100, overwriting the file at outputPath; the bitmap is
            // recycled right after, since only the file is used from here on.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            bitmap.recycle();
            // The reported ratio is the view's target ratio, for example 1.0 for the square
            // presets.
            setSuccessResult(outputPath, mGestureCropImageView.getTargetAspectRatio());
            postCloseEvent();
            finish();
        } catch (Exception e) {
            setErrorResult(e);
            postCloseEvent();
            finish();
        } finally {
            // Runs on every exit, including the null-crop return where fos is still null.
            IoUtils.closeQuietly(fos);
        }
    }

    //endregion

    //region CallBack
    public static UCropView getCropView(ImageCropActivity ui) {
        return ui.uCropImageView;
    }

    public static GestureCropImageView getCropImageView(ImageCropActivity ui) {
        return ui.mGestureCropImageView;
    }

    public static ImageCropActivity.Builder builder(Activity activity, Uri inputUri, String outputUri) {
        return new ImageCropActivity.Builder(activity, inputUri, outputUri);
    }

    public static void closeActivityEvent(ImageCropActivity reference) {
        reference.postCloseEvent();
    }

    public static void reportError(ImageCropActivity context, Throwable throwable) {
        context.setErrorResult(throwable);
    }
    //endregion

    public final void setErrorResult(Throwable throwable) {
        // Result code 96 differs from RESULT_OK and RESULT_CANCELED; the throwable is carried as a
        // Serializable extra under the Error key.
        setResult(96, new Intent().putExtra("hy.sohu.com.ui_lib.Error", throwable));
    }

    public final void setSuccessResult(String resultUri, float resultAspectRatio) {
        // Success is reported three ways: the activity result with path and ratio, an IntentHolder
        // with the path alone, and a NamedList keyed by activityId holding one MediaFileBean of
        // type 1 for that path.
        setResult(RESULT_OK, new Intent().putExtra("hy.sohu.com.ui_lib.OutputUri", resultUri).putExtra("hy.sohu.com.ui_lib.CropAspectRatio", resultAspectRatio));
        RxBus.getInstance().post(new IntentHolder(new Intent().putExtra("hy.sohu.com.ui_lib.OutputUri", resultUri)));
        MediaFileBean mediaFileBean = new MediaFileBean();
        mediaFileBean.setAbsolutePath(resultUri);
        mediaFileBean.type = 1;
        List<MediaFileBean> list = new ArrayList<>();
        list.add(mediaFileBean);
        RxBus.getInstance().post(new NamedList(activityId, list));
    }
}
