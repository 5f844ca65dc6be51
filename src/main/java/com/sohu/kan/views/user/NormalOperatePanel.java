/*
 * Builds a full-width popup that holds a single delete action. Builder.create inflates
 * normal_action_panel, picks the panel background from the upOrDown flag, and wraps the layout in
 * a NormalOperatePanel whose height comes from SnsBiz px2dip of 84. Taps on either the delete row
 * or the whole panel go to the caller's listener, which always receives the delete row as the
 * clicked view.
 */
package com.sohu.kan.views.user;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.SnsBiz;
import com.sohu.kan.common.constants.Constant;

public class NormalOperatePanel extends PopupWindow {

    public NormalOperatePanel(Context context) {
        super(context);
    }

    public NormalOperatePanel(View v, int width, int height) {
        super(v, width, height);
    }

    /**
     * create() reads clickListener and upOrDown, and only the three-argument constructor sets
     * them.
     */
    public static class Builder {
        private Context context;
        private View.OnClickListener clickListener;
        private Boolean upOrDown;
         private LinearLayout delete;
        private View parent;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder(Context context, View.OnClickListener clickListener, Boolean upOrDown) {
            this.context = context;
            this.clickListener = clickListener;
            this.upOrDown = upOrDown;
        }
        public NormalOperatePanel create() {
            LayoutInflater inflater =
                    (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.normal_action_panel, null);
            RelativeLayout rlPanel = (RelativeLayout) layout.findViewById(R.id.normal_action_popup_layout);
            if (upOrDown == Constant.UP) {
                rlPanel.setBackground(context.getResources().getDrawable(R.drawable.normal_panel_down));
            } else {
                rlPanel.setBackground(context.getResources().getDrawable(R.drawable.normal_panel_up));
            }
            NormalOperatePanel pop = new NormalOperatePanel(layout,
                    (ViewGroup.LayoutParams.MATCH_PARENT),
                    SnsBiz.getIns().px2dip(context, 84));

            // set popupWindow
            pop.setBackgroundDrawable(new BitmapDrawable());
            pop.setFocusable(true);
            delete = (LinearLayout) layout.findViewById(R.id.delete_operate_layout);

            delete.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    clickListener.onClick(delete);
                }
            });
            // Tapping anywhere on the panel acts the same as tapping the delete row, so the
            // listener cannot tell the two apart by the view it receives.
            rlPanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onClick(delete);
                }
            });
            return pop;
        }
    }

}
