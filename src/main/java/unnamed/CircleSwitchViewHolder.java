/*
 * Binds one joined circle into a list row for switching circles: a logo with rounded corners, the
 * name, an optional role label, a check mark when this circle is the selected one, and a badge
 * with the count of new items. findViews binds the child views once, and updateUI fills them from
 * mData. setSelectedCircleId must be called before updateUI for the check mark to match the
 * selection. Every view read is guarded by Intrinsics.throwUninitializedPropertyAccessException,
 * which throws when findViews has not bound that view.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.circle.bean.CircleJoinedItem;
import hy.sohu.com.app.circle.bean.CircleLogoBean;

public final class CircleSwitchViewHolder extends BaseRecycleViewHolder<CircleJoinedItem> {

    public static final Companion Companion = new Companion();

    public ImageView logoView;
    public TextView nameView;
    public TextView roleView;
    public ImageView checkView;
    public TextView badgeView;

    /**
     * updateUI compares this against the item's circle id to choose the check icon.
     */
    public String selectedCircleId = "";

    public CircleSwitchViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, parent, R.layout.item_circle_switch);
    }

    @Override
    public void findViews() {
        this.logoView = (ImageView) this.itemView.findViewById(R.id.iv_switch_item_logo);
        this.nameView = (TextView) this.itemView.findViewById(R.id.tv_switch_item_name);
        this.roleView = (TextView) this.itemView.findViewById(R.id.tv_switch_item_role);
        this.checkView = (ImageView) this.itemView.findViewById(R.id.iv_switch_item_check);
        this.badgeView = (TextView) this.itemView.findViewById(R.id.tv_switch_item_badge);
    }

    public final void setSelectedCircleId(String id) {
        this.selectedCircleId = id;
    }

    @Override
    public void updateUI() {
        CircleJoinedItem data = (CircleJoinedItem) this.mData;
        // With no data bound, the method returns at once and the views keep their earlier content.
        if (data == null) {
            return;
        }
        ImageView imageView;
        String str2;
        ImageView imageView2 = this.logoView;
        if (imageView2 == null) {
            // This call throws, so execution moves past this branch only with a bound view; each
            // view access below uses the same pattern.
            Intrinsics.throwUninitializedPropertyAccessException("ivLogo");
            imageView = null;
        } else {
            imageView = imageView2;
        }
        CircleLogoBean circleLogo = data.getCircleLogo();
        // A missing logo or a missing url both become an empty string before loading with corner
        // radius 8.
        if (circleLogo == null || (str2 = circleLogo.url) == null) {
            str2 = "";
        }
        ImageLoadUtils.loadImageWithCorners(imageView, str2, 8);
        TextView textView = this.nameView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvName");
            textView = null;
        }
        String circleName = data.getCircleName();
        if (circleName == null) {
            circleName = "";
        }
        textView.setText(circleName);
        CharSequence it = AuthRoleNames.INSTANCE.getRoleName(data.getCircleBilateral());
        // The role view is shown (0 is View.VISIBLE) only when the lookup returns a non-empty
        // name; otherwise it is hidden with 8, which is View.GONE.
        if (it != null && it.length() != 0) {
            TextView textView2 = this.roleView;
            if (textView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvRole");
                textView2 = null;
            }
            textView2.setVisibility(0);
            TextView textView3 = this.roleView;
            if (textView3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvRole");
                textView3 = null;
            }
            textView3.setText(it);
        } else {
            TextView textView4 = this.roleView;
            if (textView4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvRole");
                textView4 = null;
            }
            textView4.setVisibility(8);
        }
        // Intrinsics.areEqual compares null-safely, so a null circle id simply counts as not
        // selected.
        boolean isCurrent = Intrinsics.areEqual(data.getCircleId(), this.selectedCircleId);
        ImageView imageView3 = this.checkView;
        if (imageView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivCheck");
            imageView3 = null;
        }
        imageView3.setImageResource(isCurrent ? R.drawable.ic_check_mid_activate : R.drawable.ic_check_mid_normal);
        // The badge shows only for a positive count. For example, 5 shows "5" and 150 shows "99+";
        // the return skips the hiding step below.
        if (data.getNewHandleCount() > 0) {
            TextView textView5 = this.badgeView;
            if (textView5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvBadge");
                textView5 = null;
            }
            textView5.setVisibility(0);
            TextView textView6 = this.badgeView;
            if (textView6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvBadge");
                textView6 = null;
            }
            textView6.setText(data.getNewHandleCount() > 99 ? "99+" : String.valueOf(data.getNewHandleCount()));
            return;
        }
        TextView textView7 = this.badgeView;
        if (textView7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvBadge");
            textView7 = null;
        }
        // A count of zero or less hides the badge, so a reused row does not keep an old number.
        textView7.setVisibility(8);
    }

    public static final class Companion {
    }
}
