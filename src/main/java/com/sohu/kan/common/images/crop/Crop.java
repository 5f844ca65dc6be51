package com.sohu.kan.common.images.crop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;

/**
 * Builds a crop of one image into a destination file, done by the cropping screen of the
 * android-crop library; the result comes back to the caller with REQUEST_CROP (or the request
 * code given).
 */
public class Crop {

    public static final int REQUEST_CROP = com.soundcloud.android.crop.Crop.REQUEST_CROP;

    private final com.soundcloud.android.crop.Crop mCrop;

    private Crop(Uri source, Uri destination) {
        mCrop = com.soundcloud.android.crop.Crop.of(source, destination);
    }

    public static Crop of(Uri source, Uri destination) {
        return new Crop(source, destination);
    }

    public Crop asSquare() {
        mCrop.asSquare();
        return this;
    }

    public Crop withAspect(int x, int y) {
        mCrop.withAspect(x, y);
        return this;
    }

    /**
     * @param ratio width divided by height of the crop, e.g. 1.5 for 3:2
     */
    public Crop withFixeWHRatio(float ratio) {
        mCrop.withAspect(Math.round(ratio * 100), 100);
        return this;
    }

    /**
     * The output is at most as large as the screen.
     */
    public Crop withFixedSize() {
        DisplayMetrics metrics = android.content.res.Resources.getSystem().getDisplayMetrics();
        mCrop.withMaxSize(metrics.widthPixels, metrics.heightPixels);
        return this;
    }

    public Crop withFixedOutput(int width, int height) {
        mCrop.withMaxSize(width, height);
        return this;
    }

    public void start(Activity activity) {
        mCrop.start(activity);
    }

    public void start(Activity activity, int requestCode) {
        mCrop.start(activity, requestCode);
    }

    public void start(Context context, Fragment fragment, int requestCode) {
        mCrop.start(context, fragment, requestCode);
    }

    public static Uri getOutput(Intent result) {
        return com.soundcloud.android.crop.Crop.getOutput(result);
    }

    public static Throwable getError(Intent result) {
        return com.soundcloud.android.crop.Crop.getError(result);
    }
}
