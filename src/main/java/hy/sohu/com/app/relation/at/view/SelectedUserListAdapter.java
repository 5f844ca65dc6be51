/*
 * Shows the chosen users as a row of avatars, each with a close icon, and reports taps on either
 * to one OnUserActionListener. The adapter keeps the listener and copies it into each holder on
 * every bind, together with the user. The holder's click handlers read both fields only at tap
 * time. A listener set after rows are drawn reaches a row at its next bind; until then taps go to
 * the listener the row last received, or nowhere if that was null.
 */
package hy.sohu.com.app.relation.at.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import hy.sohu.com.app.R;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.user.bean.UserDataBean;
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils;

public final class SelectedUserListAdapter extends HyBaseNormalAdapter<UserDataBean, SelectedUserListAdapter.SelectedUserViewHolder> {
   @Nullable
   public OnUserActionListener listener;

   public final void setListener(@Nullable OnUserActionListener listener) {
      this.listener = listener;
   }

   @Nullable
   public final OnUserActionListener getUserActionListener() {
      return this.listener;
   }

   /**
    * Does the same as setListener, but takes a non-null parameter.
    */
   public final void setNonNullListener(@NotNull OnUserActionListener listener) {
      this.listener = listener;
   }

   @Override
   @NotNull
   public SelectedUserListAdapter.SelectedUserViewHolder createItemViewHolder(@NotNull ViewGroup parent, int viewType) {
      View itemView = this.inflater.inflate(R.layout.item_selected_user, parent, false);
      // The row is inflated with attachToRoot false and returned for the RecyclerView to attach.
      // requireNonNull makes a null inflation fail here rather than inside the holder.
      return new SelectedUserListAdapter.SelectedUserViewHolder(Objects.requireNonNull(itemView), parent);
   }

   @Override
   public void bindItem(@NotNull SelectedUserListAdapter.SelectedUserViewHolder holder, @Nullable UserDataBean data, int pos, boolean isCache) {
      holder.data = data;
      holder.setListener(this.listener);
      holder.bindData();
   }

   public SelectedUserListAdapter(@NotNull Context mContext) {
      super(mContext);
   }

   public interface OnUserActionListener {
      void onAvatarClick(@NotNull View view, @Nullable UserDataBean user);

      void onCloseClick(@NotNull View view, @Nullable UserDataBean user);
   }

   public static final class SelectedUserViewHolder extends AbsViewHolder<UserDataBean> {
      @NotNull
      public HyAvatarView avatarView;
      @NotNull
      public ImageView closeView;
      @Nullable
      public SelectedUserListAdapter.OnUserActionListener listener;

      @Nullable
      public final OnUserActionListener getListener() {
         return this.listener;
      }

      public final void setListener(@Nullable SelectedUserListAdapter.OnUserActionListener listener) {
         this.listener = listener;
      }

      @Override
      public void bindData() {
         HyAvatarView avatar = this.avatarView;
         UserDataBean data = this.data;
         // With no user bound, null is passed as the avatar source and the bean is not
         // dereferenced.
         GlideUtils.loadAvatar(avatar, data != null ? data.getAvatar() : null);
         // Both handlers read listener and data when tapped, not when set, so a tap reports the
         // user bound last. Each callback gets the tapped view and that user, which may be null.
         this.avatarView.setOnClickListener(it -> {
            SelectedUserListAdapter.OnUserActionListener listener = this.listener;
            if (listener != null) {
               listener.onAvatarClick(this.avatarView, this.data);
            }
         });
         closeView.setOnClickListener(it -> {
            SelectedUserListAdapter.OnUserActionListener listener = this.listener;
            if (listener != null) {
               listener.onCloseClick(this.closeView, this.data);
            }
         });
      }

      public SelectedUserViewHolder(@NotNull View itemView, @NotNull ViewGroup parent) {
         super(itemView, parent);
         // A view of another type under these ids makes the cast throw ClassCastException. A
         // missing id leaves the field null.
         View avatar = this.itemView.findViewById(R.id.avatar);
         this.avatarView = (HyAvatarView)avatar;
         View close = this.itemView.findViewById(R.id.close);
         this.closeView = (ImageView)close;
      }
   }
}
