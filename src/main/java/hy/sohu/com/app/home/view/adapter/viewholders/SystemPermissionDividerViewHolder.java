/*
 * This view holder for a divider row in a system-permission list copies the bean's title into one
 * label. It uses the same label id as the privacy divider row.
 */
package hy.sohu.com.app.home.view.adapter.viewholders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import hy.sohu.com.app.R;
import hy.sohu.com.app.home.bean.SystemPermissionBean;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;

public class SystemPermissionDividerViewHolder extends AbsViewHolder<SystemPermissionBean> {
    @BindView(R.id.tv_privacy_group_name)
    TextView tvGroupName;

    public SystemPermissionDividerViewHolder(View itemView) {
        super(itemView);
    }

    public SystemPermissionDividerViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int layoutId) {
        super(layoutInflater, parent, layoutId);
    }

    @Override
    public void updateUI() {
        // The title goes straight to setText with no empty check, so every bind overwrites the
        // text the recycled view held before.
        tvGroupName.setText(mData.title);
    }
}
