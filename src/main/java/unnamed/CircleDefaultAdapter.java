/*
 * Shows circle entries in a list that appears endless: getItemCount reports Integer.MAX_VALUE once
 * there is any data, and getItem folds each position back onto the data with a modulo. Each row is
 * a CircleDefaultViewHolder that looks up its views in findViews and fills the icon and name from
 * its bound CirlceDefaultBean in updateUI. Clicking a row opens the circle page only when its
 * circle id is not blank. bindItem does nothing but call updateUI on the holder.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.circle.bean.CircleDefaultResponse.CirlceDefaultBean;
import hy.sohu.com.app.circle.bean.CircleLogoBean;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.ui_lib.avatar.HyRoundedImageView;

public final class CircleDefaultAdapter extends BaseListAdapter<Object, RecyclerView.ViewHolder>{

    public Context context;
    public CircleDefaultAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public CircleDefaultViewHolder onHyCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same layout; viewType is ignored.
        return new CircleDefaultViewHolder(mInflater, parent, R.layout.item_circle_default1);
    }

    public static final class CircleDefaultViewHolder extends BaseRecycleViewHolder {
        public CircleDefaultViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int resId) {
            super(layoutInflater, parent, resId);
            // Set once in the constructor, but the handler reads mData when clicked, so it follows
            // whatever item the holder is bound to later.
            itemView.setOnClickListener(new ClickListenerWrapper(view -> itemView$lambda$2$lambda$1(this, view)));
        }

        public HyRoundedImageView circleIcon;
        public TextView circleName;

        public LinearLayout circleInfoLayout;

        public void findViews() {
            super.findViews();
            // 50 dp in pixels, used as both width and height of the icon. Small screens skip the
            // resize and keep the layout's own icon size.
            int itemWidth = DensityUtils.dp2Px(itemView.getContext(), 50.0f);
            View findViewById = itemView.findViewById(R.id.circle_icon);
            circleIcon = (HyRoundedImageView) findViewById;
            View findViewById2 = itemView.findViewById(R.id.circle_name);
            circleName = (TextView) findViewById2;
            View findViewById3 = itemView.findViewById(R.id.ll1);
            circleInfoLayout = (LinearLayout) findViewById3;
            Context context = itemView.getContext();
            if (!ScreenUtils2.isSmallScreen(context)) {
                HyRoundedImageView circleIcon = this.circleIcon;
                HyRoundedImageView hyRoundedImageView = null;
                if (circleIcon == null) {
                    // Throws when no icon view was found, so the layout params are only read from
                    // a real view.
                    Intrinsics.throwUninitializedPropertyAccessException("circleIcon");
                    circleIcon = null;
                }
                ViewGroup.LayoutParams layoutParams = circleIcon.getLayoutParams();
                layoutParams.width = itemWidth;
                layoutParams.height = itemWidth;
                HyRoundedImageView hyRoundedImageView2 = this.circleIcon;
                if (hyRoundedImageView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("circleIcon");
                } else {
                    hyRoundedImageView = hyRoundedImageView2;
                }
                hyRoundedImageView.setLayoutParams(layoutParams);
            }
        }

        public void updateUI() {
            String str;
            HyRoundedImageView circleIcon = this.circleIcon;
            TextView textView = null;
            if (circleIcon == null) {
                Intrinsics.throwUninitializedPropertyAccessException("circleIcon");
                circleIcon = null;
            }
            // mData is cast to CirlceDefaultBean, so binding any other item type throws
            // ClassCastException.
            CircleLogoBean circleLogo = ((CirlceDefaultBean) mData).getCircleLogo();
            // A missing logo or a logo without a URL becomes an empty string, so the loader never
            // receives a null URL.
            if (circleLogo == null || (str = circleLogo.url) == null) {
                str = "";
            }
            ImageLoadUtils.loadImageWithPlaceholder(circleIcon, str, R.color.Bg_1);
            TextView textView2 = this.circleName;
            if (textView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("circleName");
            } else {
                textView = textView2;
            }
            textView.setText(((CirlceDefaultBean) mData).getCircleName());
        }

        public static final void itemView$lambda$2$lambda$1(CircleDefaultViewHolder this$0, View $this$circleDefaultOnClickWrapper) {
                // A blank or missing circle id makes the click do nothing.
                if (StringUtil2.isNotBlank(((CirlceDefaultBean) this$0.mData).getCircleId())) {
                    ActivityModel.toCircleTogetherActivity(this$0.itemView.getContext(), ((CirlceDefaultBean) this$0.mData).getCircleId(), 1, "", 66);
                }
        }
    }

    public int getItemCount() {
        // Reports an effectively unlimited count when there is data, so the list keeps scrolling.
        // Positions are folded back onto the real data in getItem.
        return getDatas().size() > 0 ? Integer.MAX_VALUE : 0;
    }

    public void onHyBindViewHolder(RecyclerView.ViewHolder holder, Object datas, int position, boolean isSelected) {

        // Only the holder and data are cast here. bindItem ignores the data and position it
        // receives, and updateUI reads the holder's own mData instead.
        bindItem((CircleDefaultViewHolder) holder, (CirlceDefaultBean) datas, position, isSelected);
    }

    // Wraps around the data so the list appears endless
    public CirlceDefaultBean getItem(int position) {
        if (getDatas().size() > 0) {
            // With 3 items, position 7 maps to 7 % 3 = 1, the second item, so scrolling cycles
            // through the data.
            return (CirlceDefaultBean) super.getItem(position%getDatas().size());
        } else {
            // With no data, an empty bean is returned and super is not called, so the modulo by
            // zero is never evaluated.
            return new CirlceDefaultBean() ;
        }
    }

    public void bindItem(CircleDefaultViewHolder holder, CirlceDefaultBean data, int position, boolean isSelected) {
        holder.updateUI();
    }

}
