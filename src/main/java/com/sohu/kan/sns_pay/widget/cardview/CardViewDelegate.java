/*
 * Declares the hooks a card view host exposes, so that shared shadow logic can read its padding
 * flags, set its background, shadow padding and minimum size, and reach the view.
 */
package com.sohu.kan.sns_pay.widget.cardview;

import android.graphics.drawable.Drawable;
import android.view.View;

interface CardViewDelegate {
    public Drawable getCardBackground();

    public void setCardBackground(Drawable drawable);

    public boolean getUseCompatPadding();

    public boolean getPreventCornerOverlap();

    public void setShadowPadding(int left, int top, int right, int bottom);

    public void setMinWidthHeightInternal(int width, int height);

    public View getCardView();
}
