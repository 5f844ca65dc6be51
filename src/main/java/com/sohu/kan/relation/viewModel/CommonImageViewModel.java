/*
 * Holds either an image URL or a drawable resource id, each set by its own constructor; the other
 * field stays null or 0. Two static data-binding adapters load the "imageUrl" or "imageResId"
 * attribute into an ImageView through Glide, center-cropped and with the memory cache enabled.
 */
package com.sohu.kan.relation.viewModel;

import android.databinding.BindingAdapter;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class CommonImageViewModel {
    private String mImageUrl;
    @DrawableRes
    private int mImageResId;

    public CommonImageViewModel(String url) {
        mImageUrl = url;
    }

    public CommonImageViewModel(@DrawableRes int resId) {
        mImageResId = resId;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public @DrawableRes
    int getImageResId() {
        return mImageResId;
    }

    @BindingAdapter("imageUrl")
    public static void loadImage(ImageView imageView, String url) {
        Glide.with(imageView.getContext())
                .load(url)
                .centerCrop()
                .skipMemoryCache(false)
                .into(imageView);
    }

    @BindingAdapter("imageResId")
    public static void loadImage(ImageView imageView, int resId) {
        // Ids of 0 or less are skipped, which covers the default 0 of a model built from a URL;
        // the ImageView then keeps whatever image it already had.
        if (resId > 0) {
            Glide.with(imageView.getContext())
                    .load(resId)
                    .centerCrop()
                    .skipMemoryCache(false)
                    .into(imageView);
        }

    }
}
