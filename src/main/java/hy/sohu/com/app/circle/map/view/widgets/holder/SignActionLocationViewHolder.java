/*
 * Shows the building of a SignBean as a name, shortened past five characters, and a picture. A
 * bean with no building leaves both views unchanged.
 */
package hy.sohu.com.app.circle.map.view.widgets.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.map.bean.Building;
import hy.sohu.com.app.profile.bean.SignBean;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;

import org.jetbrains.annotations.NotNull;

import unnamed.BaseRecycleViewHolder;
import unnamed.ImageLoadUtils;

public final class SignActionLocationViewHolder extends BaseRecycleViewHolder<SignBean> {
    @NotNull
    public final TextView buildingNameView;
    @NotNull
    public final HyAvatarView buildingIconView;

    public SignActionLocationViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup group) {
        super(inflater, group, R.layout.item_sign_location);
        this.buildingNameView = (TextView) this.itemView.findViewById(R.id.tv_building_name);
        this.buildingIconView = (HyAvatarView) this.itemView.findViewById(R.id.img_building_icon);
    }

    @Override
    public void updateUI() {
        Building buildingInfo = this.mData.getBuilding();
        if (buildingInfo != null) {
            // Example: "ABCDEFG" (7 characters) becomes "ABCDE...". A five-character name is shown
            // whole. getName() must be non-null.
            if (buildingInfo.getName().length() > 5) {
                CharSequence c = "...";
                this.buildingNameView.setText(buildingInfo.getName().subSequence(0, 5) + c.toString());
            } else {
                this.buildingNameView.setText(buildingInfo.getName());
            }
            // Runs only when a building exists, so without one the previous picture stays.
            ImageLoadUtils.loadImageDefault(this.buildingIconView, buildingInfo.getPic());

        }
    }

    @NotNull
    public final HyAvatarView getBuildingIconView() {
        return this.buildingIconView;
    }

    @NotNull
    public final TextView getBuildingNameView() {
        return this.buildingNameView;
    }
}
