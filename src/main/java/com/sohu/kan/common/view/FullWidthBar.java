/*
 * Fills up to three header slots (left, center, right) inside an existing parent view, each from
 * an inflated resource. Each slot's ViewHolder finds its container by a fixed id, adds the
 * inflated view and records whether that view is an image or text. This record routes setView to
 * an image resource or a string resource. A slot is created only for a non-null id, and
 * isHeaderClick maps a clicked view id back to its slot.
 */
package com.sohu.kan.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.kan.R;

public class FullWidthBar {

    public View self;
    private Context mContext;

    /**
     * A null id leaves that slot null.
     */
    public FullWidthBar(Context context, View parent, Integer leftId, Integer centerId,
                        Integer rightId) {
        self = parent;
        mContext = context;
        if (leftId != null) {
            Left = new ViewHolder(Pos.L, leftId);
        }
        if (centerId != null) {
            Center = new ViewHolder(Pos.C, centerId);
        }
        if (rightId != null) {
            Right = new ViewHolder(Pos.R, rightId);
        }
    }

    public ViewHolder Left;

    public ViewHolder Center;

    public ViewHolder Right;

    /**
     * The arguments map by position to Left, Center and Right, and the slot for each non-null
     * argument must exist.
     */
    public void setContent(Integer normalImgId, Integer activeImgId, Integer disabledImgId) {
        if (normalImgId != null){
            this.Left.setView(normalImgId);
        }

        if (activeImgId != null){
            this.Center.setView(activeImgId);
        }

        if (disabledImgId != null){
            this.Right.setView(disabledImgId);
        }
    }

    public void setOnClickListener(View.OnClickListener onclickListener) {
        if (Left != null) {
            Left.setOnClickListener(onclickListener);
        }
        if (Center != null) {
            Center.setOnClickListener(onclickListener);
        }
        if (Right != null) {
            Right.setOnClickListener(onclickListener);
        }
    }

    public enum Pos {L, C, R}

    public class ViewHolder {
        public LinearLayout layout;

        public View view;

        public Pos pos;

        private ImageView imageView;

        private TextView textView;

        private ViewType viewType = null;

        /**
         * If the parent lacks the container id, layout stays null and the inflated view is never
         * added. viewType then stays null, so setView does nothing.
         */
        public ViewHolder(Pos pos, int resId) {
            this.pos = pos;
            LayoutInflater mInflater = LayoutInflater.from(mContext);
            if (pos == Pos.L) {
                layout = (LinearLayout) self.findViewById(R.id.base_header_left);
            }
            if (pos == Pos.C) {
                layout = (LinearLayout) self.findViewById(R.id.base_header_center);
            }
            if (pos == Pos.R) {
                layout = (LinearLayout) self.findViewById(R.id.base_header_right);
            }

            view = mInflater.inflate(resId, null);

            if(layout != null && view != null){
                layout.addView(view);
                // The cast decides the kind: a ClassCastException falls through to the TextView
                // attempt. If both casts fail, both fields and viewType stay null.
                try{
                    this.imageView = (ImageView) view;
                    viewType = ViewType.img;
                }catch (Exception e) {
                    try{
                        this.textView = (TextView) view;
                        viewType = ViewType.txt;
                    }catch (Exception e1) {}
                }
            }
        }

        /**
         * The same int is read as a drawable or a string resource, depending on viewType.
         */
        public void setView(int img) {
            if (viewType == ViewType.img && imageView != null) {
                imageView.setImageResource(img);
            }
            if (viewType == ViewType.txt && textView != null) {
                textView.setText(mContext.getResources().getString(img));
            }
        }

        public void setOnClickListener(View.OnClickListener onclickListener) {
            // Both the container and the child get the listener, so a tap on either one is
            // handled; layout must not be null.
            this.layout.setOnClickListener(onclickListener);
            this.view.setOnClickListener(onclickListener);
        }

        @SuppressWarnings("unchecked")
        public <T> T getView() {
            // The unchecked cast means a wrong type parameter fails only where the result is used.
            return (T) view;
        }
    }

    private enum ViewType {img, txt}

    /**
     * Slots are checked in the order left, right, center, and the first match wins; null means no
     * slot matches.
     */
    public Pos isHeaderClick(int viewId) {
        if(Left!= null && Left.layout != null &&  (viewId == Left.layout.getId() || viewId == Left.view.getId())) return Pos.L;
        if(Right!= null && Right.layout != null &&  (viewId == Right.layout.getId() || viewId == Right.view.getId())) return Pos.R;
        if(Center!= null && Center.layout != null &&  (viewId == Center.layout.getId() || viewId == Center.view.getId())) return Pos.C;
        return null;
    }
}
