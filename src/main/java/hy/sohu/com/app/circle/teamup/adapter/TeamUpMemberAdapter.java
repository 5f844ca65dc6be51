/*
 * Shows a team's member slots as avatars with a numbered label and reports avatar taps with the
 * current position. memberMode decides how avatars load: mode 0 shows a real avatar only in the
 * first slot and drawables in the rest, while modes 1 and 2 load every member's real avatar. The
 * inner holder reads memberMode and the click callback from the enclosing adapter, so a mode
 * change reaches a row only when it is rebound, while a new listener takes effect on the next tap.
 */
package hy.sohu.com.app.circle.teamup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;

import java.util.Objects;

import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ImageLoader;
import unnamed.Logger2;
import unnamed.StringUtil2;
import unnamed.TeamUpMemberData;
import kotlin.Unit;

public final class TeamUpMemberAdapter extends HyBaseNormalAdapter<TeamUpMemberData, HyBaseViewHolder<TeamUpMemberData>> {
    @NotNull
    public final String tag;
    /**
     * Starts at 0 from the constructor; null or any value other than 0, 1 or 2 makes bindData load
     * no avatar image.
     */
    @Nullable
    public Integer memberMode;
    @Nullable
    public Function2<? super View, ? super Integer, Unit> onItemClickListener;

    @Nullable
    public final Integer getMemberMode() {
        return this.memberMode;
    }

    public final void setMemberMode(int memberMode) {
        this.memberMode = memberMode;
    }

    /**
     * Unlike setMemberMode, this accepts null, which makes bindData skip avatar loading.
     */
    public final void setMemberModeObject(@Nullable Integer memberMode) {
        this.memberMode = memberMode;
    }

    @Nullable
    public final Function2<View, Integer, Unit> getOnItemClickListener() {
        return (Function2<View, Integer, Unit>) this.onItemClickListener;
    }

    public final void setOnItemClickListener(@Nullable Function2<? super View, ? super Integer, Unit> listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Same effect as setOnItemClickListener; both write the single field read when an avatar is
     * tapped.
     */
    public final void setItemClickListener(@Nullable Function2<? super View, ? super Integer, Unit> listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public void bindItem(@NotNull HyBaseViewHolder<TeamUpMemberData> viewHolder, @Nullable TeamUpMemberData data, int position, boolean holder) {
        viewHolder.setData2(data);
        viewHolder.bindData();
        Logger2.e(this.tag, "onHyBindViewHolder: " + this.getItemCount());
    }

    @NotNull
    @Override
    public HyBaseViewHolder<TeamUpMemberData> createItemViewHolder(@NotNull ViewGroup parent, int viewType) {
        // Inflates with the parent's context rather than the adapter's stored context.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_teamup_members, parent, false);
        return new TeamUpMemberViewHolder(Objects.requireNonNull(view), parent);
    }

    public TeamUpMemberAdapter(@NotNull Context context) {
        super(context);
        this.tag = "TeamUpMemberAdapter";
        this.memberMode = 0;
    }

    /**
     * Declared as a non-static inner class so bindData can read the enclosing adapter's tag,
     * memberMode and click listener.
     */
    public final class TeamUpMemberViewHolder extends HyBaseViewHolder<TeamUpMemberData> {
        @NotNull
        public HyAvatarView avatarView;
        @NotNull
        public TextView countText;

        @NotNull
        public final HyAvatarView getAvatarView() {
            return this.avatarView;
        }

        public final void setAvatarView(@NotNull HyAvatarView avatarView) {
            this.avatarView = avatarView;
        }

        @NotNull
        public final TextView getCountText() {
            return this.countText;
        }

        public final void setCountText(@NotNull TextView countText) {
            this.countText = countText;
        }

        @Override
        public void bindData() {
            // The position computed here drives both the avatar choice and the label.
            int position = this.computePosition();
            Logger2.e(TeamUpMemberAdapter.this.tag, "updateUI: " + position);
            Integer memberMode = TeamUpMemberAdapter.this.getMemberMode();
            // In mode 0 the first slot shows the real avatar, an add entry shows the add drawable,
            // and any other slot shows the plain member drawable.
            if (memberMode == null || memberMode != 0) {
                if (memberMode != null && memberMode == 2 || memberMode != null && memberMode == 1) {
                    String realAvatar = ((TeamUpMemberData) this.data).getRealAvatar();
                    ImageLoader.loadImage(this.avatarView, realAvatar);
                }
            } else if (position == 0) {
                ImageLoader.loadImage(this.avatarView, ((TeamUpMemberData) this.data).getRealAvatar());
            } else if (((TeamUpMemberData) this.data).isAddData()) {
                ImageLoader.loadDrawable(this.avatarView, R.drawable.ic_kongtianjia_normal);
            } else {
                ImageLoader.loadDrawable(this.avatarView, R.drawable.img_member_normal);
            }

            // Slot 0 is labeled with the promoter string instead of a number.
            if (position == 0) {
                TextView promoterText = this.countText;
                String promoter = StringUtil2.getString(R.string.teamup_promoter);
                promoterText.setText(promoter);
            } else {
                TextView numberText = this.countText;
                StringBuilder builder = new StringBuilder();
                // Labels are one-based and padded to two digits: position 1 shows 02, position 8
                // shows 09, and position 9 shows 10 with no padding.
                if (position <= 8) {
                    builder.append("0").append(position + 1);
                } else {
                    builder.append(position + 1);
                }

                numberText.setText(builder.toString());
            }

            // The position is recomputed when the tap happens, so a row that moved since binding
            // reports its current index; the listener is also read at tap time.
            this.avatarView.setOnClickListener((v) -> {
                Function2<View, Integer, Unit> listener = TeamUpMemberAdapter.this.getOnItemClickListener();
                if (listener != null) {
                    listener.invoke(v, this.computePosition());
                }

            });
        }

        public TeamUpMemberViewHolder(@NotNull View contentView, @NotNull ViewGroup parent) {
            super(contentView, parent);
            View avatar = contentView.findViewById(R.id.iv_member_avatar);
            this.avatarView = (HyAvatarView)avatar;
            View count = contentView.findViewById(R.id.tv_numbers_count);
            this.countText = (TextView)count;
        }
    }
}
