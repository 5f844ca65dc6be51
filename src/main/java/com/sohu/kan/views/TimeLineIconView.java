/*
 * Holds the views of one timeline icon entry, each fetched by id from a single container, and
 * offers chainable setters for the icon, the new-message dot and the count badge's look. Click,
 * long-click and invalidate calls go to the container itself, so they cover the whole entry.
 */
package com.sohu.kan.views;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ViewHolders;
import com.sohu.kan.bussinessmodels.models.ColorModel;
import com.sohu.kan.bussinessmodels.models.DrawableModel;
import com.sohu.kan.controllers.newchat.widget.ChatRedPointView;

public class TimeLineIconView extends ViewHolders.Basic {

    public View mContainer;
    public View mIconView;
    public View mRedPoint;
    public ChatRedPointView countText;
    public View whiteBloc;

    /**
     * The same container becomes both the inherited layout field and mContainer before the child
     * views are fetched.
     */
    public TimeLineIconView(View container) {
        layout = container;
        mContainer = container;
        mIconView = (View) parseView(R.id.iv_icon);
        mRedPoint = (View) parseView(R.id.red_point_view);
        countText = (ChatRedPointView) parseView(R.id.timeline_red_point_text);
        whiteBloc = (View) parseView(R.id.white_bloc);
    }


    public TimeLineIconView setNewMessage(boolean visible) {
        // INVISIBLE rather than GONE keeps the dot's space in the layout, so hiding it does not
        // shift the neighbouring views.
        mRedPoint.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public TimeLineIconView setIcon(Drawable drawable) {
        if (mIconView != null)
            mIconView.setBackgroundDrawable(drawable);

        return this;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        if (layout != null)
            layout.setOnClickListener(onClickListener);
    }

    public void setOnLongClickListener(View.OnLongClickListener onLongClickListener) {
        if (layout != null)
            layout.setOnLongClickListener(onLongClickListener);
    }

    public void setWhiteBlocVisibility(int whiteBlocVisibility) {
        if (whiteBloc != null) {
            whiteBloc.setVisibility(whiteBlocVisibility);
        }
    }

    public void invalidate() {
        layout.invalidate();
    }

    /**
     * Gives the count badge its stroked long and normal backgrounds, each chosen by DrawableModel
     * from two drawable resources, and then sets its text colour.
     */
    public TimeLineIconView setNoticeTheme() {
        countText.setLongBackground(DrawableModel.getDrawable(
                R.drawable.newchat_bk_red_point_long_with_stroke_light,
                R.drawable.newchat_bk_red_point_long_with_stroke_night));
        countText.setNormalBackground(DrawableModel.getDrawable(
                R.drawable.newchat_bk_red_point_with_stroke_light,
                R.drawable.newchat_bk_red_point_with_stroke_night));
        ColorModel.setGray8DoubleClickable(countText);
        // The last shown count is pushed through setShowCount again only when the badge is visible
        // and that count is positive; a hidden badge or a count of zero is left untouched.
        if (countText.getVisibility() == View.VISIBLE && countText.getLastShowCount() > 0) {
            countText.setShowCount(countText.getLastShowCount());
        }
        return this;
    }
}
