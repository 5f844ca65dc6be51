/*
 * This view holder for a group-divider row in a privacy list shows the title of a PrivacyItemBean
 * in one label. The label is assigned by the matching _ViewBinding class through the @BindView id.
 */
package hy.sohu.com.app.home.view.adapter.viewholders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import hy.sohu.com.app.R;
import hy.sohu.com.app.home.bean.PrivacyItemBean;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;
import unnamed.StringUtil2;

public class PrivacyDividerViewHolder extends AbsViewHolder<PrivacyItemBean> {
    @BindView(R.id.tv_privacy_group_name)
    TextView tvGroupName;

    public PrivacyDividerViewHolder(View itemView) {
        super(itemView);
    }

    public PrivacyDividerViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int layoutId) {
        super(layoutInflater, parent, layoutId);
    }

    /**
     * This reads mData, so it must run only after the holder has been given its bean.
     */
    @Override
    public void updateUI() {
        // An empty title clears the text the view already held, which may belong to an item bound
        // earlier.
        if (!StringUtil2.isEmpty(mData.title)) {
            tvGroupName.setText(mData.title);
        } else {
            tvGroupName.setText("");
        }
    }
}
