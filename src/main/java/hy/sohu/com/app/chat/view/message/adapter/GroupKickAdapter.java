/*
 * Lists group members, each with a remove button, so a member can be kicked after a confirm
 * dialog. Binding fills in the avatar and name and wires two clicks. A tap on the avatar is
 * forwarded to the row's root view. A tap on the remove button opens a confirm dialog whose
 * KickConfirmListener sends that member and groupId to the GroupSettingViewModel. groupId is read
 * only when that callback runs, so it can be set at any time before then.
 */
package hy.sohu.com.app.chat.view.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.R;
import hy.sohu.com.app.chat.viewmodel.GroupSettingViewModel;
import hy.sohu.com.ui_lib.avatar.HyRoundedImageView;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ViewUtils2;
import unnamed.DialogUtils2;
import hy.sohu.com.app.chat.bean.ChatGroupUserBean;
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils;

public final class GroupKickAdapter extends HyBaseNormalAdapter<ChatGroupUserBean, GroupKickAdapter.ViewHolder> {
    /**
     * Starts empty; callers set it with setGroupId so the kick callback targets the right group.
     */
    @NotNull
    public String groupId;
    @NotNull
    public GroupSettingViewModel viewModel3;

    public GroupKickAdapter(@NotNull Context context) {
super(context);
        // Requires the context to be a ViewModelStoreOwner, such as an activity, or the cast
        // throws. The provider returns that owner's existing GroupSettingViewModel when one
        // exists, so the adapter shares it with other users of the same owner.
        viewModel3 = (new ViewModelProvider((ViewModelStoreOwner)getContext2()).get(GroupSettingViewModel.class));
        groupId = "";
    }

    @NotNull
    public final String getGroupId() {
        return this.groupId;
    }

    public final void setGroupId(@NotNull String groupId) {
        this.groupId = groupId;
    }

    @NotNull
    public final GroupSettingViewModel getViewModel2() {
        return this.viewModel3;
    }

    public final void setViewModel(@NotNull GroupSettingViewModel viewModel) {
        this.viewModel3 = viewModel;
    }

    @Override
    public void bindItem(@NotNull ViewHolder holder, @Nullable ChatGroupUserBean groupMember, int i, boolean b) {
        // A null member leaves the row's views and click listeners as they were.
        if (groupMember != null) {
            // An empty or null avatar URL shows the placeholder drawable instead of starting an
            // image load.
            if (!TextUtils.isEmpty(groupMember.avatar)) {
                GlideUtils.loadImage(holder.getAvatarIv(), groupMember.avatar);
            } else {
                holder.getAvatarIv().setImageDrawable(ViewUtils2.getPlaceholderDrawable());
            }

            TextView nameView = holder.getUsernameTv();
            String name = groupMember.groupNickName;
            // Falls back to userName only when the group nickname is null; an empty nickname is
            // shown as it is.
            if (name == null) {
                name = groupMember.userName;
            }

            nameView.setText(name);
            // Tapping the avatar acts like tapping the whole row.
            holder.getAvatarIv().setOnClickListener((View.OnClickListener)((View currentView) -> onRootClicked(holder, currentView)));
            // Listeners are set again on every bind, so a recycled row acts on the member now
            // bound to it.
            holder.getRemoveBtn().setOnClickListener((View.OnClickListener)((View currentView) -> onRemoveClicked(this, holder, groupMember, currentView)));
        }
    }

    public static void onRemoveClicked(GroupKickAdapter adapter, ViewHolder holder, ChatGroupUserBean member, View view) {
        Context context = adapter.getContext2();
        // The prompt asks whether to remove the user from the group chat and offers cancel and
        // confirm buttons. It takes the name from the bound text view, so it matches what the row
        // shows. The context must be a FragmentActivity for the cast.
        DialogUtils2.showConfirmDialog((FragmentActivity)context, "将" + holder.getUsernameTv().getText() + "移出群聊？", "取消", "确定", new KickConfirmListener(member, adapter));
    }

    public static void onRootClicked(ViewHolder holder, View view) {
        // performClick runs whatever click listener the root view has; this adapter sets none on
        // it.
        holder.getRootView().performClick();
    }

    @Override
    @NotNull
    public ViewHolder createItemViewHolder(@NotNull ViewGroup parent, int type) {
        // Inflates against parent for its layout params without attaching, since RecyclerView adds
        // the view itself.
        View itemView = LayoutInflater.from(this.getContext2()).inflate(R.layout.item_group_kick, parent, false);
        return new GroupKickAdapter.ViewHolder(Objects.requireNonNull(itemView));
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public HyRoundedImageView avatarIv;
        public TextView usernameTv;
        public TextView removeBtn;
        public ViewGroup rootView;

        public ViewHolder(@NotNull View itemView) {
            super(itemView);
            // The item_group_kick layout must hold views with these ids and types, or the casts
            // fail; a missing id leaves its field null.
            this.avatarIv = (HyRoundedImageView)itemView.findViewById(R.id.avatarIv);
            this.usernameTv = (TextView)itemView.findViewById(R.id.usernameTv);
            this.removeBtn = (TextView)itemView.findViewById(R.id.removeBtn);
            this.rootView = (ViewGroup)itemView.findViewById(R.id.rootView);
        }

        public final void setAvatarIv(HyRoundedImageView avatarIv) {
            this.avatarIv = avatarIv;
        }

        public final void setUsernameTv(TextView usernameTv) {
            this.usernameTv = usernameTv;
        }

        public final void setRemoveBtn(TextView removeBtn) {
            this.removeBtn = removeBtn;
        }

        public final void setRootView(ViewGroup rootView) {
            this.rootView = rootView;
        }

        public final HyRoundedImageView getAvatarIv() {
            return this.avatarIv;
        }

        public final TextView getUsernameTv() {
            return this.usernameTv;
        }

        public final TextView getRemoveBtn() {
            return this.removeBtn;
        }

        public final ViewGroup getRootView() {
            return this.rootView;
        }
    }
}
