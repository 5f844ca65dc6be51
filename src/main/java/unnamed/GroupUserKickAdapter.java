package unnamed;

import androidx.lifecycle.ViewModelStoreOwner;

import androidx.lifecycle.ViewModelProvider;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.chat.bean.ChatGroupUserBean;
import hy.sohu.com.ui_lib.avatar.HyRoundedImageView;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Adapter listing group members that can be removed.
 */
public final class GroupUserKickAdapter extends BaseListAdapter<Object, RecyclerView.ViewHolder> {
    public GroupChatViewModel groupViewModel;

    public String filterText;

    public GroupUserKickAdapter(Context context) {
        super(context);
        groupViewModel = (GroupChatViewModel) new ViewModelProvider((ViewModelStoreOwner) this.getMContext()).get(GroupChatViewModel.class);
        filterText = "";
    }

    @Override
    public GroupUserKickAdapter.UserViewHolder onHyCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.getMContext()).inflate(R.layout.item_group_kick, parent, false);
        return new GroupUserKickAdapter.UserViewHolder((View) Objects.requireNonNull(view));
    }

    @Override
    public void onHyBindViewHolder(RecyclerView.ViewHolder holder, Object item, int position, boolean isSelected) {
        GroupUserKickAdapter.UserViewHolder userHolder = (GroupUserKickAdapter.UserViewHolder) holder;
        ChatGroupUserBean user = (ChatGroupUserBean) item;
        this.bindUser(userHolder, user, position, isSelected);
    }

    public void bindUser(GroupUserKickAdapter.UserViewHolder holder, ChatGroupUserBean user, int position, boolean isSelected) {
        if (user != null) {
            if (!TextUtils.isEmpty(user.avatar)) {
                ImageLoadUtils.loadImageLogError(holder.getAvatarView(), user.avatar);
            } else {
                holder.getAvatarView().setImageDrawable(ViewUtils2.getPlaceholderDrawable());
            }

            TextView nameView = holder.getNameView();
            String groupNickName = user.groupNickName;
            nameView.setText(groupNickName == null ? user.userName : groupNickName);

            holder.getAvatarView().setOnClickListener((v) -> {
                holder.getRootView().performClick();
            });
            holder.getRemoveView().setOnClickListener((it) -> {
                Context context = this.getMContext();
                DialogHelper2.showTwoButtonDialog((androidx.fragment.app.FragmentActivity) context, "" + holder.getNameView().getText() + "", "", "", new GroupUserKickAdapter.RemoveConfirmListener(user, this));
            });
        }
    }

    public final String getFilterText() {
        return this.filterText;
    }

    public final void setFilterText(String text) {
        this.filterText = text;
    }

    /**
     * View holder for kick item.
     */
    public static final class UserViewHolder extends RecyclerView.ViewHolder {

        public HyRoundedImageView avatarView;

        public TextView nameView;

        public TextView removeView;

        public ViewGroup rootView;

        public UserViewHolder(View itemView) {
            super(itemView);
            this.avatarView = (HyRoundedImageView) itemView.findViewById(R.id.avatarIv);
            this.nameView = (TextView) itemView.findViewById(R.id.usernameTv);
            this.removeView = (TextView) itemView.findViewById(R.id.removeBtn);
            this.rootView = (ViewGroup) itemView.findViewById(R.id.rootView);
        }

        public final HyRoundedImageView getAvatarView() {
            return this.avatarView;
        }

        public final TextView getNameView() {
            return this.nameView;
        }

        public final TextView getRemoveView() {
            return this.removeView;
        }

        public final ViewGroup getRootView() {
            return this.rootView;
        }
    }

    public final GroupChatViewModel getGroupViewModel() {
        return this.groupViewModel;
    }

    /**
     * Remove confirmation dialog listener.
     */
    public static final class RemoveConfirmListener implements BaseDialogFragment.DialogListener {

        public final ChatGroupUserBean bean;

        public final GroupUserKickAdapter adapter;

        @Override
        public void onConfirm(BaseDialogFragment dialog) {
            ArrayList<ChatGroupUserBean> users = new ArrayList<>();
            users.add(bean);
            adapter.getGroupViewModel().removeMembers(adapter.getFilterText(), users);
        }

        @Override
        public void onCancel(BaseDialogFragment dialog) {
        }

        public RemoveConfirmListener(ChatGroupUserBean bean, GroupUserKickAdapter adapter) {
            this.bean = bean;
            this.adapter = adapter;
        }
    }
}
