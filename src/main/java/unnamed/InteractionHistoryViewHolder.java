/*
 * Shows one InteractionUserBean row in a list: findViews binds the avatar, name, time, count and
 * icon views from the item layout, and updateUI fills them from mData and makes the avatar open
 * that user's profile.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.circle.map.bean.InteractionUserBean;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;

public final class InteractionHistoryViewHolder extends BaseRecycleViewHolder {
    public HyAvatarView avatarView;
    public TextView tvName;
    public TextView tvTime;
    public TextView tvCount;
    public ImageView imgInteractionIcon;

    public InteractionHistoryViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, parent, R.layout.item_map_interaction_history);
    }

    @Override
    public void findViews() {
        super.findViews();
        // Each cast assumes the matching view type in item_map_interaction_history; a different
        // type there throws ClassCastException.
        View view = this.itemView.findViewById(R.id.img_avatar);
        this.avatarView = (HyAvatarView) view;
        view = this.itemView.findViewById(R.id.tv_name);
        this.tvName = (TextView) view;
        view = this.itemView.findViewById(R.id.tv_time);
        this.tvTime = (TextView) view;
        view = this.itemView.findViewById(R.id.tv_count);
        this.tvCount = (TextView) view;
        view = this.itemView.findViewById(R.id.img_interaction_icon);
        this.imgInteractionIcon = (ImageView) view;
    }

    @Override
    public void updateUI() {
        // mData must hold an InteractionUserBean, as every line here casts it.
        ImageLoadUtils.loadImageLogError(this.avatarView, ((InteractionUserBean) this.mData).getAvatar());
        this.tvName.setText(((InteractionUserBean) this.mData).getUsername());
        ImageLoadUtils.loadImageLogError(this.imgInteractionIcon, ((InteractionUserBean) this.mData).getInteractionIcon());
        // The time text comes from getTimeId passed through TimeUtils.formatRelativeOrDate.
        this.tvTime.setText(TimeUtils.formatRelativeOrDate(((InteractionUserBean) this.mData).getTimeId()));
        // The listener is set again on each bind and reads mData when clicked, so it uses
        // whichever bean is bound at that moment; the source string sent along joins circle name
        // and circle id with an underscore.
        this.avatarView.setOnClickListener((View v) -> {
            ActivityModel.toProfileActivity(this.context, 0, ((InteractionUserBean) this.mData).getUserId(), ((InteractionUserBean) this.mData).getUsername(), ((InteractionUserBean) this.mData).getAvatar(), 63, "", false, ((InteractionUserBean) this.mData).getCircleName() + "_" + ((InteractionUserBean) this.mData).getCircleId(), SdkConfig.getMode(), "");
        });
    }
}
