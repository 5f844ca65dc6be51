/*
 * Shows a recommended-new-friends feed row, with the container's name as text and its avatars.
 * findViews wires the views and makes only the content area clickable. On a click, the container's
 * user ids are joined into friendIds and its jump URL is opened as a web page. Clicks do nothing
 * unless the context is a BaseActivity and the bound feed has a friend container.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.view.widgets.recommend.HyAvatarListView;
import hy.sohu.com.ui_lib.emojitextview.EmojiTextView;

public class RecommendFriendViewHolder extends BaseRecycleViewHolder<NewFeedBean> implements View.OnClickListener {
    public ImageView enterIcon;
    public EmojiTextView descText;
    public HyAvatarListView avatarList;
    public RelativeLayout contentLayout;
    public View dividerView;
    /**
     * Starts empty and is rewritten only by a click that finds a non-empty user list; otherwise it
     * keeps the value from the previous such click.
     */
    public String friendIds = "";

    public RecommendFriendViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, parent, R.layout.layout_recommend_b);
    }

    @Override
    public void findViews() {
        super.findViews();
        this.descText = this.itemView.findViewById(R.id.desc);
        this.enterIcon = this.itemView.findViewById(R.id.icon_enter);
        // The arrow icon is drawn from a string resource as a bitmap of size 20 in color Blk_4,
        // not loaded from a drawable.
        this.enterIcon.setImageBitmap(IconBitmapFactory.createBitmap(R.string.ic_gengduo_1, 20, R.color.Blk_4));
        this.avatarList = this.itemView.findViewById(R.id.avatar_list);
        // This id comes from the R class of the com.sohu.scad package, not the app's own R.
        this.contentLayout = this.itemView.findViewById(com.sohu.scad.R.id.content);
        this.dividerView = this.itemView.findViewById(R.id.feed_item_divider);
        this.contentLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // mData, the container and the activity context are all checked before anything is read,
        // so a click on an unbound row is ignored.
        if (context instanceof BaseActivity && mData != null && ((NewFeedBean) mData).newFriendContainer != null) {
            if (((NewFeedBean) mData).newFriendContainer.users != null
                    && ((NewFeedBean) mData).newFriendContainer.users.size() != 0) {
                StringBuilder buf = new StringBuilder();

                // The comma goes after every id but the last, so users a, b, c give "a,b,c" and a
                // single user gives just its id.
                for (int i = 0; i < ((NewFeedBean) mData).newFriendContainer.users.size(); i++) {
                    if (i != ((NewFeedBean) mData).newFriendContainer.users.size() - 1) {
                        buf.append(((NewFeedBean) mData).newFriendContainer.users.get(i).userId + ",");
                    } else {
                        buf.append(((NewFeedBean) mData).newFriendContainer.users.get(i).userId);
                    }
                }

                friendIds = buf.toString();
            }

            // The jump URL opens even when the user list is null or empty, with a null bundle.
            WebPageLauncher.openWithBundle(context, ((NewFeedBean) mData).newFriendContainer.newFriendJumpUrl, null);
        }
    }

    @Override
    public void updateUI() {
        // mData must be bound before this runs. A null name leaves the previous text in place, so
        // a reused holder can still show the last row's name.
        if (((NewFeedBean) mData).newFriendContainer != null && ((NewFeedBean) mData).newFriendContainer.name != null) {
            this.descText.setText(((NewFeedBean) mData).newFriendContainer.name);
        }

        this.avatarList.bindAvatars((NewFeedBean) mData);
    }
}
