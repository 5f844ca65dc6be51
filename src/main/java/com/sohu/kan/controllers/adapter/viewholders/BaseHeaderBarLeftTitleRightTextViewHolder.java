/*
 * Wraps a header bar with a title on the left and a text or image action on the right. A holder
 * either inflates its own header layout or wraps a given view, which also gets a light/night
 * background. findHolderViews resolves the child views and tags the layout with the holder. The
 * chained setters call checkViews first, which resolves the views lazily, so they work without an
 * earlier findHolderViews call. setLeftSrc, the click setters and the title toggles skip that
 * check and need findHolderViews called beforehand.
 */
package com.sohu.kan.controllers.adapter.viewholders;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ViewHolders;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;

public class BaseHeaderBarLeftTitleRightTextViewHolder extends ViewHolders.Basic {
    private Context mContext;

    public TextView tvTitle;
    public TextView tvRight;
    public ImageView ivRight;
    private ImageView ivGoBack;
    private RelativeLayout mRootView;


    /**
     * Wrapping an existing view applies the white or night background; the inflating constructor
     * keeps the layout's own background.
     */
    public BaseHeaderBarLeftTitleRightTextViewHolder(Context context, View view) {
        this.mContext = context;
        this.layout = view;
        ThemeUtility.setDrawableBackground(this.layout, R.color.white, R.color.Blk_11_night);
    }

    public BaseHeaderBarLeftTitleRightTextViewHolder(Context context) {
        this.mContext = context;
        this.layout = LayoutInflater.from(mContext).inflate(R.layout.base_header_bar_left_title_right_text, null);
    }

    public BaseHeaderBarLeftTitleRightTextViewHolder findHolderViews() {
        mRootView = (RelativeLayout) this.layout.findViewById(R.id.base_header_bar);
        this.tvTitle = (TextView) this.layout.findViewById(R.id.tv_title);
        this.tvRight = (TextView) this.layout.findViewById(R.id.tv_right);
        this.ivRight = (ImageView) this.layout.findViewById(R.id.iv_right);
        this.ivGoBack = (ImageView) this.layout.findViewById(R.id.goBack);
        this.layout.setTag(this);
        return this;
    }

    public void applyTheme() {
    }

    /**
     * A null listener is ignored, so this cannot clear a title listener that is already set.
     */
    public void setLeftClickListener(View.OnClickListener clickListener) {
        if (clickListener != null) {
            tvTitle.setOnClickListener(clickListener);
        }
    }

    /**
     * The same listener serves both the text and the image action, since the setters show only one
     * of them at a time. A null listener is ignored.
     */
    public void setRightClickListener(View.OnClickListener clickListener) {
        if (clickListener != null) {
            tvRight.setOnClickListener(clickListener);
            ivRight.setOnClickListener(clickListener);
        }
    }

    public void setDividerColor() {
    }

    /**
     * Views are looked up again only while the title or the right text is still unresolved.
     */
    public BaseHeaderBarLeftTitleRightTextViewHolder checkViews() {
        if (tvTitle == null || tvRight == null)
            findHolderViews();
        return this;
    }

    public BaseHeaderBarLeftTitleRightTextViewHolder setLeft(String text) {
        checkViews();
        this.tvTitle.setText(text);
        return this;
    }

    /**
     * The text and image actions exclude each other: showing the text hides the image, and
     * setRightSrc does the reverse.
     */
    public BaseHeaderBarLeftTitleRightTextViewHolder setRight(String text) {
        checkViews();
        this.tvRight.setVisibility(View.VISIBLE);
        this.tvRight.setText(text);
        this.ivRight.setVisibility(View.GONE);
        return this;
    }

    public BaseHeaderBarLeftTitleRightTextViewHolder setRight(Drawable drawable) {
        checkViews();
        this.tvRight.setVisibility(View.VISIBLE);
        this.tvRight.setBackgroundDrawable(drawable);
        this.ivRight.setVisibility(View.GONE);
        return this;
    }

    /**
     * The image source is applied only when the image was not already visible, so a second call
     * made while it is shown keeps the first image.
     */
    public BaseHeaderBarLeftTitleRightTextViewHolder setRightSrc(int lightId, int nightId) {
        checkViews();
        this.tvRight.setVisibility(View.GONE);
        if (ivRight.getVisibility() != View.VISIBLE) {
            this.ivRight.setVisibility(View.VISIBLE);
            ThemeUtility.setImageViewSrc(this.ivRight, lightId, nightId);
        }
        return this;
    }

    public BaseHeaderBarLeftTitleRightTextViewHolder setLeftSrc(View.OnClickListener clickListener) {
        this.ivGoBack.setOnClickListener(clickListener);
        return this;
    }

    public void setVisible(int visibility) {
        this.layout.setVisibility(visibility);
    }

    public View getRootView() {
        return layout;
    }

    public void setAlpha(float alpha) {
        layout.setAlpha(alpha);
    }

    public void hideTitle() {

        tvTitle.setVisibility(View.GONE);
    }

    public void showTitle() {
        tvTitle.setVisibility(View.VISIBLE);

    }
}
