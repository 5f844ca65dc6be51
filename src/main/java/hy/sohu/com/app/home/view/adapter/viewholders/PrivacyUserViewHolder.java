/*
 * Renders one user row with name, avatar and description. Tapping the operation button reports the
 * view, the user and the current position to the listener the adapter injected. Tapping the row
 * itself opens that user's profile.
 */
package hy.sohu.com.app.home.view.adapter.viewholders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hy.sohu.com.app.R;
import hy.sohu.com.app.common.holderview.HyRelationFaceHolderView;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;

import hy.sohu.com.app.home.bean.PrivacyUserBean;
import unnamed.PrivacyUserListener;
import hy.sohu.com.app.actions.base.ActivityModel;

public class PrivacyUserViewHolder extends AbsViewHolder<PrivacyUserBean.UserBean> {

    public HyRelationFaceHolderView faceHolderView;
    /**
     * Injected by the adapter before bindData. While it is null, taps on the operation button do
     * nothing.
     */
    public PrivacyUserListener onClickListener;

    public PrivacyUserViewHolder(LayoutInflater inflater, ViewGroup parent, int layoutResId) {
        super(inflater, parent, layoutResId);
        faceHolderView = itemView.findViewById(R.id.hy_holderview);
    }

    @Override
    public void bindData() {
        faceHolderView
                .setTitleText(data.userName)
                .loadAvatar(data.avatar)
                .setDescription(data.description)
                .setOperationClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener and position are read when the click happens, not at bind
                        // time. A listener set after binding therefore still applies, and
                        // computePosition gives the position at the moment of the click.
                        if (onClickListener != null) {
                            onClickListener.onUserClick(v, data, computePosition());
                        }
                    }
                });
        faceHolderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the profile with the bound user's id, name and avatar, and passes 0
                // through unchanged as the second argument.
                ActivityModel.toProfileActivity(context, 0, data.userId, data.userName, data.avatar);
            }
        });
    }

    public PrivacyUserListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(PrivacyUserListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
