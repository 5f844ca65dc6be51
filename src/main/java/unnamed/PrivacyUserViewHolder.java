/*
 * Binds a privacy user entry to a relation face view, showing the name, avatar and description.
 * The operation button reports the user and the adapter position to an optional listener. Tapping
 * the row itself opens that user's profile.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.common.holderview.HyRelationFaceHolderView;
import hy.sohu.com.app.home.bean.PrivacyUserBean;

/**
 * 隐私用户列表项 ViewHolder
 */
public class PrivacyUserViewHolder extends BaseRecycleViewHolder {
    public HyRelationFaceHolderView holderView;
    public PrivacyUserListener listener;

    public PrivacyUserViewHolder(LayoutInflater inflater, ViewGroup parent, int type) {
        super(inflater, parent, type);
        // Looked up once per holder, so each later bind reuses the same view.
        holderView = itemView.findViewById(R.id.hy_holderview);
    }

    public void setListener(PrivacyUserListener listener) {
        this.listener = listener;
    }

    @Override
    public void updateUI() {
        // mData must be a UserBean, or this cast throws a ClassCastException.
        PrivacyUserBean.UserBean dataBean = (PrivacyUserBean.UserBean) mData;

        holderView.setTitleText(dataBean.userName)
                .loadAvatar(dataBean.avatar)
                .setDescription(dataBean.description)
                .setOperationClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // The user and position are read when the click happens, so a listener
                            // set after binding is still used.
                            listener.onUserClick(v, (PrivacyUserBean.UserBean) mData, getRealPosition());
                        }
                    }
                });
        holderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyUserBean.UserBean user = (PrivacyUserBean.UserBean) mData;
                // Reads mData at click time, so the profile opened matches the most recently bound
                // user.
                ActivityModel.toProfileActivity(mContext, 0, user.userId, user.userName, user.avatar);
            }
        });
    }

}
