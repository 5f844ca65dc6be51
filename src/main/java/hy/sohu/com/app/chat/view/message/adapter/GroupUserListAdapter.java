/*
 * Shows a group's members as avatar cells, plus extra cells for adding and removing members. An
 * item whose specialLocalData is "AddMember" or "RemoveMember" shows an action icon and hides the
 * name and role tag. Its avatar taps go to itemClickListener or removeClickListener. Every other
 * item shows the member's avatar, a display name and a creator or manager tag, and opens the
 * member's profile on tap. Both listeners are read when a click happens, so they may be set after
 * rows are bound.
 */
package hy.sohu.com.app.chat.view.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;
import hy.sohu.com.ui_lib.emojitextview.EmojiTextView;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.EqualityUtils;
import hy.sohu.com.app.chat.bean.ChatGroupUserBean;
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils;
import unnamed.Logger2;
import hy.sohu.com.app.actions.base.ActivityModel;

public final class GroupUserListAdapter extends HyBaseNormalAdapter<ChatGroupUserBean, GroupUserListAdapter.ViewHolder> {
    /**
     * Receives taps on the add-member cell; ordinary member cells open profiles instead.
     */
    @Nullable
    public View.OnClickListener itemClickListener;
    /**
     * Receives taps on the remove-member cell, along with the tapped avatar view.
     */
    @Nullable
    public View.OnClickListener removeClickListener;

    public GroupUserListAdapter(@NotNull Context context) {

        super(context);
    }

    @Nullable
    public final View.OnClickListener getItemClickListener() {
        return this.itemClickListener;
    }

    public final void setItemClickListener(@Nullable View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    @Nullable
    public final View.OnClickListener getRemoveClickListener() {
        return this.removeClickListener;
    }

    public final void setRemoveClickListener(@Nullable View.OnClickListener listener) {
        this.removeClickListener = listener;
    }

    @Override
    public void bindItem(@NotNull ViewHolder holder, @Nullable ChatGroupUserBean groupMember, int i, boolean b) {
        String value;
        // specialLocalData carries the marker that tells the action cells apart from ordinary
        // members.
        if (groupMember != null) {
            value = groupMember.specialLocalData;
        } else {
            value = null;
        }

        if (EqualityUtils.areEqual(value, "AddMember")) {
            holder.getAvatarView().setImageResource(R.drawable.ic_addmember_mid_morma);
            holder.getAvatarView().setTag(R.id.tag_uri_for_image_view_in_photo_wall, "AddMember");
            // The name and level tag are then hidden with INVISIBLE rather than GONE, so the cell
            // keeps the same size as a member cell.
            holder.getAvatarView().setOnClickListener((View.OnClickListener)((View currentView) -> onAddMemberClicked(this, currentView)));
            ((View)holder.getNameTv()).setVisibility(View.INVISIBLE);
            ((View)holder.getLevelTag()).setVisibility(View.INVISIBLE);
            Logger2.log("cx_guladapter", "position=" + i + ", addMember");
        } else {

            if (groupMember != null) {
                value = groupMember.specialLocalData;
            } else {
                value = null;
            }

            // Same handling as the add cell, but taps go to removeClickListener.
            if (EqualityUtils.areEqual(value, "RemoveMember")) {
                holder.getAvatarView().setImageResource(R.drawable.ic_delmember_mid_morma);
                holder.getAvatarView().setTag(R.id.tag_uri_for_image_view_in_photo_wall, "RemoveMember");
                holder.getAvatarView().setOnClickListener((View.OnClickListener)((View currentView) -> onRemoveMemberClicked(this, currentView)));
                ((View)holder.getNameTv()).setVisibility(View.INVISIBLE);
                ((View)holder.getLevelTag()).setVisibility(View.INVISIBLE);
                Logger2.log("cx_guladapter", "position=" + i + ", removeMember");
            } else {

                // Ordinary members open the profile page on avatar tap, using the item captured at
                // bind time.
                holder.getAvatarView().setOnClickListener((View.OnClickListener)((View currentView) -> onOpenUserProfile(this, groupMember, currentView)));
                if (groupMember != null) {
                    value = groupMember.avatar;
                } else {
                    value = null;
                }

                // A null avatar URL is passed to GlideUtils.loadAvatar unchanged.
                GlideUtils.loadAvatar(holder.getAvatarView(), value);
                TextView nameView = holder.getNameTv();
                // Made visible again because a recycled row may last have shown an action cell,
                // which hid the name.
                nameView.setVisibility(View.VISIBLE);
                value = groupMember != null ? groupMember.groupNickName : null;
                Context context;
                // The name is the first non-empty value of groupNickName and userName, else the
                // default username string. For example, groupNickName "" with userName "amy" shows
                // "amy", and both empty shows the default.
                if (!TextUtils.isEmpty(value)) {
                    value = groupMember != null ? groupMember.groupNickName : null;
                } else {
                    value = groupMember != null ? groupMember.userName : null;
                    if (TextUtils.isEmpty(value)) {
                        context = this.getContext2();
                        value = context.getString(R.string.newchat_default_username);
                    } else {
                        value = groupMember != null ? groupMember.userName : null;
                    }
                }

                nameView.setText(value);
                Integer groupLevel = groupMember != null ? groupMember.groupLevel : null;
                // groupLevel 2 shows the creator text and background, and 1 shows the manager text
                // and background. Null or any other level hides the tag with INVISIBLE, which also
                // clears a tag left over from a recycled row.
                if (groupLevel != null && groupLevel == 2) {
                    ((View)holder.getLevelTag()).setVisibility(View.VISIBLE);
                    TextView levelTag = holder.getLevelTag();
                    context = this.getContext2();
                    levelTag.setText(context.getString(R.string.group_level_creater));
                    holder.getLevelTag().setBackgroundResource(R.drawable.bg_group_user_level_tag_creater_light);
                } else if (groupLevel != null && groupLevel == 1) {
                    ((View)holder.getLevelTag()).setVisibility(View.VISIBLE);
                    TextView levelTag = holder.getLevelTag();
                    context = this.getContext2();
                    levelTag.setText(context.getString(R.string.group_level_manager));
                    holder.getLevelTag().setBackgroundResource(R.drawable.bg_group_user_level_tag_manager_light);
                } else {
                    ((View)holder.getLevelTag()).setVisibility(View.INVISIBLE);
                }

                // Logs the row's position with the fields used for it under the cx_guladapter tag.
                Logger2.log("cx_guladapter", "position=" + i + ", username=" + (groupMember != null ? groupMember.userName : null) + ", groupnick=" + (groupMember != null ? groupMember.groupNickName : null) + ", avatar=" + (groupMember != null ? groupMember.avatar : null));

            }
        }
    }

    /**
     * Does nothing until itemClickListener is set.
     */
    public static void onAddMemberClicked(GroupUserListAdapter adapter, View it) {
        View.OnClickListener listener = adapter.itemClickListener;
        if (listener != null) {
            listener.onClick(it);
        }

    }

    /**
     * Unpacks the member with null checks, so a null member opens the profile with a null id, name
     * and avatar.
     */
    public static void onOpenUserProfile(GroupUserListAdapter adapter, ChatGroupUserBean member, View it) {
        Context context = adapter.getContext2();
        String avatar = null;
        String userId;
        if (member != null) {
            userId = member.userId;
        } else {
            userId = null;
        }

        String userName;
        if (member != null) {
            userName = member.userName;
        } else {
            userName = null;
        }

        if (member != null) {
            avatar = member.avatar;
        }

        // The constant 9 is passed through as given, ahead of the member's id, name and avatar.
        ActivityModel.toProfileActivity(context, 9, userId, userName, avatar);
    }

    /**
     * Does nothing until removeClickListener is set.
     */
    public static void onRemoveMemberClicked(GroupUserListAdapter adapter, View it) {
        View.OnClickListener listener = adapter.removeClickListener;
        if (listener != null) {
            listener.onClick(it);
        }

    }

    @Override
    @NotNull
    public ViewHolder createItemViewHolder(@NotNull ViewGroup parent, int type) {
        // Inflated against parent without attaching, since RecyclerView adds the view itself.
        View itemView = LayoutInflater.from(this.getContext2()).inflate(R.layout.item_group_users, parent, false);
        return new GroupUserListAdapter.ViewHolder(Objects.requireNonNull(itemView));
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public EmojiTextView nameTv;
        public TextView levelTag;
        public HyAvatarView avatarView;

        public ViewHolder(@NotNull View itemView) {
            super(itemView);
            // The item_group_users layout must hold these ids with these view types for the casts
            // to succeed.
            this.nameTv = (EmojiTextView)itemView.findViewById(R.id.tv_group_user_name);
            this.levelTag = (TextView)itemView.findViewById(R.id.tv_level_tag);
            this.avatarView = (HyAvatarView)itemView.findViewById(R.id.group_detail_info_avatar);
        }

        public final EmojiTextView getNameTv() {
            return this.nameTv;
        }

        public final void setNameTv(EmojiTextView nameTv) {
            this.nameTv = nameTv;
        }

        public final TextView getLevelTag() {
            return this.levelTag;
        }

        public final void setLevelTag(TextView levelTag) {
            this.levelTag = levelTag;
        }

        public final HyAvatarView getAvatarView() {
            return this.avatarView;
        }

        public final void setAvatarView(HyAvatarView avatarView) {
            this.avatarView = avatarView;
        }
    }
}
