/*
 * A recycler view holder that shows one SystemPermissionBean's setting in a HySettingItem, looked
 * up once in the constructor.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.home.bean.SystemPermissionBean;
import hy.sohu.com.ui_lib.widgets.HySettingItem;

public class PermissionSettingViewHolder extends BaseRecycleViewHolder {
    public HySettingItem settingItem;

    public PermissionSettingViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int viewType) {
        super(layoutInflater, viewGroup, viewType);
        this.settingItem = (HySettingItem) this.itemView.findViewById(R.id.settingItem);
    }

    @Override
    public void updateUI() {
        // Assumes mData is a SystemPermissionBean. The arrow's left margin is zeroed after
        // bindData on every update, and the cast requires the arrow's layout params to be
        // RelativeLayout params.
        this.settingItem.bindData(((SystemPermissionBean) this.mData).setting);
        ((RelativeLayout.LayoutParams) this.settingItem.llRightArrow.getLayoutParams()).leftMargin = 0;
    }
}
