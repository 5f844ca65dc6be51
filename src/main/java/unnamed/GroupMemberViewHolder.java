/*
 * Binds one group row of a list to the ClearGroupResponse.GroupInfos held in mData. The
 * constructor looks up the checkbox, avatar grid, name, count and divider views once by id.
 * updateUI fills them on each bind with up to five member avatars, the group name or a name built
 * from member nicknames, and the member count.
 */
package unnamed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.chat.bean.ClearGroupResponse;
import hy.sohu.com.ui_lib.avatar.chat.AvatarLayout;
import hy.sohu.com.ui_lib.emojitextview.EmojiTextView;

import java.util.Iterator;

public final class GroupMemberViewHolder extends BaseRecycleViewHolder {

  public final View divider;

  public final CheckedTextView checkBox;

  public final AvatarLayout avatarLayout;

  public final EmojiTextView groupNameView;

  public final TextView countView;

  public final View getDivider() {
    return this.divider;
  }

  public final void setChecked(boolean isChecked) {
    this.checkBox.setChecked(isChecked);
  }

  @Override
  public void updateUI() {
    // at most 5 avatars are shown
    int limitCount = ((ClearGroupResponse.GroupInfos) this.mData).group_user_num <= 5 ? ((ClearGroupResponse.GroupInfos) this.mData).group_user_num : 5;
    this.avatarLayout.setShowItem(limitCount);

    for(int i = 0; i < limitCount; ++i) {
      String avatar = ((ClearGroupResponse.GroupInfos) this.mData).user_info.get(i).avatar;
      ImageLoadUtils.loadImageDefault(this.avatarLayout.getChildView(i), avatar);
    }

    String groupName;
    if (!TextUtils.isEmpty(((ClearGroupResponse.GroupInfos) this.mData).group_name)) {
      groupName = ((ClearGroupResponse.GroupInfos) this.mData).group_name;
    } else {
      // An unnamed group is titled by joining every non-empty nickname, each followed by a
      // full-width comma.
      StringBuilder sb = new StringBuilder();
      Iterator iterator = ((ClearGroupResponse.GroupInfos) this.mData).user_info.iterator();

      while(iterator.hasNext()) {
        ClearGroupResponse.UserInfo userInfo = (ClearGroupResponse.UserInfo) iterator.next();
        if (!TextUtils.isEmpty(userInfo.nickname)) {
          sb.append(userInfo.nickname).append("，");
        }
      }

      // Drops the trailing separator, so "A，B，" becomes "A，B". If no member has a nickname, the
      // title is an empty string.
      if (sb.length() > 0) {
        sb.deleteCharAt(sb.length() - 1);
      }

      groupName = sb.toString();
    }

    this.groupNameView.setText(groupName);
    // Shows the raw group_user_num rather than the capped avatar count, so a group of 8 members
    // displays "(8人)".
    this.countView.setText("(" + ((ClearGroupResponse.GroupInfos) this.mData).group_user_num + "人)");
  }

  public GroupMemberViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewTypeForAdapter) {
    super(layoutInflater, parent, viewTypeForAdapter);
    View view = this.itemView.findViewById(R.id.check_view);
    CheckedTextView checkedTextView = (CheckedTextView) view;
    this.checkBox = checkedTextView;
    view = this.itemView.findViewById(R.id.avatar_view);
    AvatarLayout tmp = (AvatarLayout) view;
    this.avatarLayout = tmp;
    view = this.itemView.findViewById(R.id.tv_group_name);
    EmojiTextView emojiTextView = (EmojiTextView) view;
    this.groupNameView = emojiTextView;
    view = this.itemView.findViewById(R.id.tv_count);
    TextView textView = (TextView)view;
    this.countView = textView;
    view = this.itemView.findViewById(R.id.divider);
    this.divider = view;
  }
}
