/*
 * Fills a list of group members in which two pseudo-entries, marked by specialLocalData, draw add
 * and remove buttons instead of a user. onHyBindViewHolder casts each item to ChatGroupUserBean,
 * and bindUser picks one of three branches. Action cells forward taps to listeners set from
 * outside, while user cells open the member's profile. Holders are recycled, so each branch sets
 * the avatar listener and the visibility of both the name and the level tag itself.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.chat.bean.ChatGroupUserBean;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;
import hy.sohu.com.ui_lib.emojitextview.EmojiTextView;

import java.util.Objects;

public final class GroupUserAdapter extends BaseListAdapter<Object, RecyclerView.ViewHolder> {
   /**
    * Null until set, in which case a tap on the add cell does nothing.
    */
   public View.OnClickListener addMemberClickListener;
   public View.OnClickListener removeMemberClickListener;

   public GroupUserAdapter(Context mContext) {
      super(mContext);
   }

   public final void setAddMemberClickListener(View.OnClickListener clickListener) {
      this.addMemberClickListener = clickListener;
   }

   public final void setRemoveMemberClickListener(View.OnClickListener clickListener) {
      this.removeMemberClickListener = clickListener;
   }

   @Override
   public GroupUserViewHolder onHyCreateViewHolder(ViewGroup parent, int viewType) {
      // attachToRoot is false because RecyclerView attaches the item view itself.
      View view = LayoutInflater.from(this.getMContext()).inflate(R.layout.item_group_users, parent, false);
      return new GroupUserViewHolder((View)Objects.requireNonNull(view));
   }

   @Override
   public void onHyBindViewHolder(RecyclerView.ViewHolder holder, Object data, int position, boolean isRefresh) {
      // Each item must be a ChatGroupUserBean or null, or the cast fails.
      this.bindUser((GroupUserViewHolder)holder, (ChatGroupUserBean)data, position, isRefresh);
   }

   public void bindUser(GroupUserViewHolder holder, ChatGroupUserBean data, int position, boolean isRefresh) {
      // A null item has no marker, so it falls through to the user branch, where every field read
      // is guarded against null.
      if (Objects.equals(data != null ? data.specialLocalData : null, "AddMember")) {
         holder.getAvatarView().setImageResource(R.drawable.ic_addmember_mid_morma);
         // Records on the avatar which action the cell shows, replacing any tag a recycled holder
         // carried.
         holder.getAvatarView().setTag(R.id.tag_uri_for_image_view_in_photo_wall, "AddMember");
         holder.getAvatarView().setOnClickListener(view -> onAddMemberClick(this, view));
         // 4 is INVISIBLE, which hides the view but, unlike GONE, keeps its space in the layout.
         holder.getNameView().setVisibility(4);
         holder.getLevelTagView().setVisibility(4);
         Logger2.info("jd_guladapter", "position=" + position + ", addMember");
      } else if (Objects.equals(data != null ? data.specialLocalData : null, "RemoveMember")) {
         holder.getAvatarView().setImageResource(R.drawable.ic_delmember_mid_morma);
         holder.getAvatarView().setTag(R.id.tag_uri_for_image_view_in_photo_wall, "RemoveMember");
         holder.getAvatarView().setOnClickListener(view -> onRemoveMemberClick(this, view));
         holder.getNameView().setVisibility(4);
         holder.getLevelTagView().setVisibility(4);
         Logger2.info("jd_guladapter", "position=" + position + ", removeMember");
      } else {
         // Replaces any add or remove listener left on a recycled holder.
         holder.getAvatarView().setOnClickListener(view -> onUserItemClick(this, data, view));
         ImageLoadUtils.loadImageDefault(holder.getAvatarView(), data != null ? data.avatar : null);
         TextView nameView = holder.getNameView();
         // 0 is VISIBLE. An action cell may have hidden the name on a recycled holder.
         nameView.setVisibility(0);
         String displayName;
         // Group nickname wins, then user name, then a default string. For example, groupNickName
         // "" and userName "abc" shows "abc".
         if (!TextUtils.isEmpty(data != null ? data.groupNickName : null)) {
            displayName = data != null ? data.groupNickName : null;
         } else if (!TextUtils.isEmpty(data != null ? data.userName : null)) {
            displayName = data != null ? data.userName : null;
         } else {
            displayName = this.getMContext().getString(R.string.newchat_default_username);
         }

         nameView.setText(displayName);
         Integer groupLevel = data != null ? data.groupLevel : null;
         // 2: creator, 1: manager, anything else: no tag
         if (groupLevel != null && groupLevel == 2) {
            holder.getLevelTagView().setVisibility(0);
            holder.getLevelTagView().setText(this.getMContext().getString(R.string.group_level_creater));
            holder.getLevelTagView().setBackgroundResource(R.drawable.bg_group_user_level_tag_creater_light);
         } else if (groupLevel != null && groupLevel == 1) {
            holder.getLevelTagView().setVisibility(0);
            holder.getLevelTagView().setText(this.getMContext().getString(R.string.group_level_manager));
            holder.getLevelTagView().setBackgroundResource(R.drawable.bg_group_user_level_tag_manager_light);
         } else {
            // Hidden explicitly so a recycled holder does not keep a previous member's tag.
            holder.getLevelTagView().setVisibility(4);
         }

         Logger2.info("jd_guladapter", "position=" + position + ", username=" + (data != null ? data.userName : null) + ", groupnick=" + (data != null ? data.groupNickName : null) + ", avatar=" + (data != null ? data.avatar : null));
      }

   }

   /**
    * Reads the listener at click time, so a listener set after binding still takes effect.
    */
   public static void onAddMemberClick(GroupUserAdapter adapter, View view) {
      View.OnClickListener listener = adapter.addMemberClickListener;
      if (listener != null) {
         listener.onClick(view);
      }

   }

   public static void onUserItemClick(GroupUserAdapter adapter, ChatGroupUserBean data, View view) {
      // Passes 9 with the member's id, name and avatar, or nulls for each when the item is null.
      ActivityModel.toProfileActivity(adapter.getMContext(), 9, data != null ? data.userId : null, data != null ? data.userName : null, data != null ? data.avatar : null);
   }

   public static void onRemoveMemberClick(GroupUserAdapter adapter, View view) {
      View.OnClickListener listener = adapter.removeMemberClickListener;
      if (listener != null) {
         listener.onClick(view);
      }

   }

   /**
    * Looks up the three child views once per inflated item, so binds do not search the view tree
    * again.
    */
   public static final class GroupUserViewHolder extends RecyclerView.ViewHolder {
      public EmojiTextView nameView;
      public TextView levelTagView;
      public HyAvatarView avatarView;

      public final TextView getLevelTagView() {
         return this.levelTagView;
      }

      public GroupUserViewHolder(View itemView) {
         super(itemView);
         this.nameView = (EmojiTextView)itemView.findViewById(R.id.tv_group_user_name);
         this.levelTagView = (TextView)itemView.findViewById(R.id.tv_level_tag);
         this.avatarView = (HyAvatarView)itemView.findViewById(R.id.group_detail_info_avatar);
      }

      public final HyAvatarView getAvatarView() {
         return this.avatarView;
      }

      public final EmojiTextView getNameView() {
         return this.nameView;
      }
   }
}
