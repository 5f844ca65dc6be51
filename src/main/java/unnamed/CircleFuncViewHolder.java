/*
 * Binds one circle-management function row, showing its name, its logo and a badge with a
 * pending-request count. The two request counts are set on the holder from outside and are read
 * only when updateUI runs, so they must be set before binding for the badge to show them. updateUI
 * writes to the views that findViews stores.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.circle.bean.CircleFuncVO;

public final class CircleFuncViewHolder extends BaseRecycleViewHolder {
    public int adminRequestCount;
    public int memberRequestCount;
    public TextView nameView;
    public ImageView logoView;
    public TextView badgeView;

    public CircleFuncViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, parent, R.layout.item_circle_manager_v2_func);
    }

    @Override
    public void findViews() {
        View logo = itemView.findViewById(R.id.iv_func_logo);
        this.logoView = (ImageView) logo;
        View name = itemView.findViewById(R.id.tv_func_name);
        this.nameView = (TextView) name;
        View badge = itemView.findViewById(R.id.tv_func_badge);
        this.badgeView = (TextView) badge;
    }

    public final void setAdminRequestCount(int adminRequestCount) {
        this.adminRequestCount = adminRequestCount;
    }

    public final void setMemberRequestCount(int memberRequestCount) {
        this.memberRequestCount = memberRequestCount;
    }

    @Override
    public void updateUI() {
        CircleFuncVO model = (CircleFuncVO) this.mData;
        // Null data leaves every view as it was.
        if (model != null) {
            this.nameView.setText(model.getFuncName());
            ImageLoadUtils.loadImageLogError(this.logoView, model.getFuncLogo());
            String funcId = model.getFuncId();
            // Only the MEMBER_REQUEST and ADMIN_REQUEST functions can show a badge; any other id
            // keeps count at 0, which hides the badge.
            int count = 0;
            if ("MEMBER_REQUEST".equals(funcId)) {
                count = this.memberRequestCount;
            } else if ("ADMIN_REQUEST".equals(funcId)) {
                count = this.adminRequestCount;
            }
            if (count > 0) {
                // 0 and 8 are View.VISIBLE and View.GONE. Counts above 99 are capped in the text,
                // e.g. 150 shows as 99+ and 42 shows as 42.
                this.badgeView.setVisibility(0);
                this.badgeView.setText(count > 99 ? "99+" : String.valueOf(count));
                return;
            }
            this.badgeView.setVisibility(8);
        }
    }
}
