/*
 * Shows one interaction record: the avatar, user name, interaction icon and formatted time.
 * Tapping the avatar opens that user's profile. init looks up the views, and bindData relies on it
 * having run first.
 */
package hy.sohu.com.app.circle.map.view.widgets.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import hy.sohu.com.app.R;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;

import org.jetbrains.annotations.NotNull;

import unnamed.GlobalConfig;
import unnamed.ImageLoader;
import unnamed.InteractionInfo;
import hy.sohu.com.app.actions.base.ActivityModel;
import unnamed.TimeUtils;

public final class InteractionVieHolder extends AbsViewHolder<InteractionInfo> {
    public HyAvatarView avatarView;
    public TextView nameView;
    public TextView timeView;
    public TextView countView;
    public ImageView interactionIconView;

    public InteractionVieHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup group) {
        super(inflater, group, R.layout.item_map_interaction_history);
    }

    private void openUserProfile(View v) {
        // The last-but-one string joins the circle name and id with "_", for example "Campus" and
        // "12" give "Campus_12".
        ActivityModel.toProfileActivity(context, 0, data.getUserId(),
                data.getUsername(), data.getAvatar(), 63, "", false,
                data.getCircleName() + "_" + data.getCircleId(), GlobalConfig.getConfig(), "");
    }

    @Override
    public void bindData() {
        ImageLoader.loadImage(avatarView, data.getAvatar());
        nameView.setText(data.getUsername());
        ImageLoader.loadImage(interactionIconView, data.getInteractionIcon());
        timeView.setText(TimeUtils.formatTime(data.getTimeId()));
        // The click handler reads data when the tap happens, so it uses whatever bean is bound at
        // that moment.
        avatarView.setOnClickListener(this::openUserProfile);
    }

    @Override
    public void init() {
        super.init();
        avatarView = itemView.findViewById(R.id.img_avatar);
        nameView = itemView.findViewById(R.id.tv_name);
        timeView = itemView.findViewById(R.id.tv_time);
        countView = itemView.findViewById(R.id.tv_count);
        interactionIconView = itemView.findViewById(R.id.img_interaction_icon);
    }
}
