/*
 * Shows a recommendation row with the container's name and an avatar list. A tap on its content
 * area joins the container's user ids into userIdsText and opens newFriendJumpUrl.
 */
package hy.sohu.com.app.timeline.view.adapter.viewholders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import hy.sohu.com.app.R;
import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.timeline.view.widgets.recommend.HyAvatarListView;
import hy.sohu.com.ui_lib.emojitextview.EmojiTextView;

import unnamed.BitmapUtil;
import unnamed.CircleRouter;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
public class RecommendUserBHolder extends AbsViewHolder<NewFeedBean> implements View.OnClickListener {
    public EmojiTextView descView;
    public ImageView enterIcon;
    public HyAvatarListView avatarList;
    public RelativeLayout contentLayout;
    public View dividerView;
    public String userIdsText = "";

    public RecommendUserBHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, parent, R.layout.layout_recommend_b);
    }

    @Override
    public void bindData() {
        // A null name leaves the text from the previous bind in place; the avatars are bound even
        // when there is no container.
        if (data.newFriendContainer != null) {
            if (data.newFriendContainer.name != null)
                descView.setText(data.newFriendContainer.name);
        }

        avatarList.bindAvatars(data);
    }


    @Override
    public void onClick(View v) {
        if (context instanceof BaseActivity && data != null && data.newFriendContainer != null) {
            if (data.newFriendContainer.users != null) {
                if (data.newFriendContainer.users.size() != 0) {
                    StringBuilder stringBuilder = new StringBuilder();
                    // Ids are joined with commas, with none after the last: users a, b, c give
                    // "a,b,c". An empty or null list leaves userIdsText as it was.
                    for (int i = 0; i < data.newFriendContainer.users.size(); i++) {
                        if (i != data.newFriendContainer.users.size() - 1) {
                            stringBuilder.append(data.newFriendContainer.users.get(i).userId + ",");
                        } else {
                            stringBuilder.append(data.newFriendContainer.users.get(i).userId);
                        }
                    }
                    userIdsText = stringBuilder.toString();
                }
            }
            // The jump happens whenever the outer guard passes, whether or not any ids were
            // joined.
            CircleRouter.jump(context, data.newFriendContainer.newFriendJumpUrl, null);
        }
    }

    @Override
    public void init() {
        super.init();
        descView = (EmojiTextView) itemView.findViewById(R.id.desc);
        enterIcon = (ImageView) itemView.findViewById(R.id.icon_enter);
        enterIcon.setImageBitmap(BitmapUtil.getIconBitmap(R.string.ic_gengduo_1, 20, R.color.Blk_4));
        avatarList = (HyAvatarListView) itemView.findViewById(R.id.avatar_list);
        contentLayout = (RelativeLayout) itemView.findViewById(R.id.content);
        dividerView = itemView.findViewById(R.id.feed_item_divider);
        // The holder itself is the click listener, so a tap anywhere in the content layout runs
        // onClick.
        contentLayout.setOnClickListener(this);

    }

}
