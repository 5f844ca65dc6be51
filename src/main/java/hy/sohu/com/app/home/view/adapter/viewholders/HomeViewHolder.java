/*
 * Renders one home-list entry: the title, a red point, an icon chosen for day or night mode, and a
 * tip line. Entries with feature id 118 and extra data replace the tip with a formatted visitor
 * count plus a fading-in badge for new visitors. Every other entry shows its description, or hides
 * the tip when the description is empty. Each branch sets the tip and badge visibility explicitly,
 * so a recycled row carries nothing over from its previous entry.
 */
package hy.sohu.com.app.home.view.adapter.viewholders;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import hy.sohu.com.app.R;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;
import hy.sohu.com.ui_lib.widgets.ChatRedPointView;
import hy.sohu.com.ui_lib.widgets.IconTextView;

import unnamed.AnimationHelper;
import unnamed.ClickGuard;
import unnamed.DrawableUtils;
import hy.sohu.com.app.home.bean.HomeListBean;
import unnamed.NumberFormats;
import unnamed.StringUtil2;

public class HomeViewHolder extends AbsViewHolder<HomeListBean.UserExtendBean.ListviewListBean> {
    public ImageView icon;
    public TextView title;
    public IconTextView arrowIcon;

    public TextView tipView;

    public ChatRedPointView redPointView;

    public TextView newVisitorNumView;

    public HomeViewHolder(LayoutInflater inflater, ViewGroup parent, int layoutResId) {
        super(inflater, parent, layoutResId);

        bindViews();
    }

    private void bindViews() {
        icon = itemView.findViewById(R.id.home_item_icon);
        title = itemView.findViewById(R.id.home_item_title);
        arrowIcon = itemView.findViewById(R.id.iv_home_item_arrow);
        tipView = itemView.findViewById(R.id.home_item_tip);
        redPointView = itemView.findViewById(R.id.red_point_home_list);
        newVisitorNumView = itemView.findViewById(R.id.tvNewVisitorNum);

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindData() {
        // With an empty title, the text view is cleared.
        if (!StringUtil2.isEmpty(data.title))
            title.setText(data.title);
        else
            title.setText("");

        // Both branches reset the count to 0. Only the empty mode differs: 1 when the red point
        // should show and 0 otherwise.
        if (data.redview_is_shown) {
            redPointView.setmEmptyMode( 1);
            redPointView.setShowCount(0);
        } else {
            redPointView.setmEmptyMode( 0);
            redPointView.setShowCount(0);
        }
        // Night mode selects img_night and day mode selects img_normal. feature_id goes along with
        // either image.
        if (ClickGuard.isNightMode(context)) {
            DrawableUtils.loadIcon(icon, data.img_night, data.feature_id);
        } else {
            DrawableUtils.loadIcon(icon, data.img_normal, data.feature_id);
        }
        // Feature 118 shows the visitor count and the number of new visitors
        if (data.feature_id == 118 && data.extra_data != null) {
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(NumberFormats.formatLongWithUnit(data.extra_data.visitorNum));
            // A new-visitor count of 0 hides the badge. A count of 3 shows "+" followed by the
            // formatted 3.
            if (data.extra_data.newVisitorNum == 0) {
                newVisitorNumView.setVisibility(View.GONE);
            } else {
                newVisitorNumView.setVisibility(View.VISIBLE);
                newVisitorNumView.setText("+" + NumberFormats.formatLongWithUnit(data.extra_data.newVisitorNum));
                // The fade runs on every bind with a nonzero count, including rebinds after
                // scrolling back to the row.
                AnimationHelper.get().fadeInAndShow(newVisitorNumView, 350);
            }
        } else {
            if (!StringUtil2.isEmpty(data.desc)) {
                tipView.setVisibility(View.VISIBLE);
                tipView.setText(data.desc);
            } else {
                tipView.setVisibility(View.GONE);
            }
            // Hidden here so that a recycled holder whose last entry showed the visitor badge does
            // not keep showing it.
            newVisitorNumView.setVisibility(View.GONE);
        }

    }
}
