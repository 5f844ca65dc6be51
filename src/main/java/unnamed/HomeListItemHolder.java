/*
 * Binds one home-list row. The constructor finds all child views once, and updateUI then reads
 * mData to set the title, the red-dot mode, a day or night icon and a tip line. Rows with feature
 * 118 and extra data show visitor totals plus an animated new-visitor delta. Rows with feature 120
 * and a positive apply count show a counted management badge. Every other row shows its desc as
 * the tip, or hides the tip.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.home.bean.HomeListBean;
import hy.sohu.com.ui_lib.widgets.ChatRedPointView;
import hy.sohu.com.ui_lib.widgets.IconTextView;

public class HomeListItemHolder extends BaseRecycleViewHolder<HomeListBean.UserExtendBean.ListviewListBean> {
    public ImageView icon;
    public TextView title;
    public IconTextView arrow;
    public TextView tip;
    public ChatRedPointView redPoint;
    public TextView visitorNumView;
    public ChatRedPointView manageRedPoint;


    /**
     * Each view is looked up once per holder here, and updateUI reuses these references instead of
     * searching the layout again.
     */
    public HomeListItemHolder(LayoutInflater inflater, ViewGroup parent, int layoutResId) {
        super(inflater, parent, layoutResId);
        icon = itemView.findViewById(R.id.home_item_icon);
        title = itemView.findViewById(R.id.home_item_title);
        arrow = itemView.findViewById(R.id.iv_home_item_arrow);
        tip = itemView.findViewById(R.id.home_item_tip);
        redPoint = itemView.findViewById(R.id.red_point_home_list);
        visitorNumView=itemView.findViewById(R.id.tvNewVisitorNum);
        manageRedPoint = itemView.findViewById(R.id.red_point_home_manage_circle);
    }

    @Override
    public void updateUI() {
        // A blank title leaves whatever text the view already holds.
        if (!StringUtil2.isBlankText(mData.title)) {
            title.setText(mData.title);
        }
        // Both branches set the count to 0; they differ only in the empty mode, 1 when
        // redview_is_shown is true and 0 otherwise.
        if (mData.redview_is_shown) {
            redPoint.setmEmptyMode(1);
            redPoint.setShowCount(0);
    }else {
            redPoint.setmEmptyMode(0);
            redPoint.setShowCount(0);
        }
        // In night mode the icon comes from img_night, otherwise from img_normal; feature_id is
        // passed along in both cases.
        if (ClickGuard.isNightMode(mContext)) {
            ExifUtils2.loadImage(icon, mData.img_night, mData.feature_id);
        }else {
            ExifUtils2.loadImage(icon, mData.img_normal, mData.feature_id);
        }
        // The tip shows the visitorNum total formatted with a unit. visitorNumView shows the same
        // formatting of newVisitorNum with a "+" prefix, faded in with an argument of 350, but
        // only when that delta is nonzero.
        if (mData.feature_id == 118 && mData.extra_data != null) {
            tip.setVisibility(View.VISIBLE);
            String visitorNum = NumberFormats.formatLongWithUnit(mData.extra_data.visitorNum);
            tip.setText(visitorNum);
            long newVisitorNum = mData.extra_data.newVisitorNum;
            if (newVisitorNum != 0) {
                visitorNumView.setVisibility(View.VISIBLE);
                visitorNumView.setText("+" + NumberFormats.formatLongWithUnit(mData.extra_data.newVisitorNum));
                AnimationHelper.get().fadeInFromBelow(visitorNumView,350);
            }else {
                visitorNumView.setVisibility(View.GONE);
            }
        }else {
            // Rows other than 118 with extra data fall back to desc for the tip and always hide
            // the visitor delta.
            if (!StringUtil2.isBlankText(mData.desc)) {
                tip.setVisibility(View.VISIBLE);
                tip.setText(mData.desc);
            }else {
                tip.setVisibility(View.GONE);
            }
            visitorNumView.setVisibility(View.GONE);

        }

        // The badge needs feature 120, non-null extra data and an apply count above zero. The
        // count is cast to int for display, so a count of 3 shows 3 in mode 2.
        if (mData.feature_id == 120
                && mData.extra_data != null && mData.extra_data.ownedCircleApplyNum > 0) {
            manageRedPoint.setVisibility(View.VISIBLE);
            manageRedPoint.setmEmptyMode(2);
            manageRedPoint.setShowCount((int) mData.extra_data.ownedCircleApplyNum);
        } else {
            manageRedPoint.setVisibility(View.GONE);
        }
    }
}
