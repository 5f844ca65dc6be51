/*
 * Keeps direct references to the child views of one slide-recommendation card. The views are found
 * by id from the card's root view when the holder is built, so code that binds or updates a card
 * can reach them without searching the view tree again.
 */
package hy.sohu.com.app.profile.view.sliderecommend;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.sohuhy.R;

import hy.sohu.com.ui_lib.avatar.HyAvatarView;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;
import hy.sohu.com.ui_lib.emojitextview.EmojiTextView;
import hy.sohu.com.ui_lib.loading.VideoLoadingBar;

/**
* @Description: 卡片内容：头像、昵称、描述、和关注按钮
*/
public class SlideHolder extends BasicHolder {
    public HyAvatarView iv_avatar;
    public ImageView iv_avatar_rect;
    public TextView tv_name;
    public EmojiTextView tv_desc;
    public VideoLoadingBar videoBar;
    public View cardView;
    public ImageView iv_bkg;
    public ImageView iv_pic;
    public HyNormalButton tv_btn;
    public View content_layout;
    public View feed_layout;
    public View more_layout;
    public View user_layout;
    public View iv_delete_layout;
    public View divider_mid;
    public ImageView iv_more;
    public TextView tv_more;
    public TextView tv_reason;
    public SlideHolder(View v) {
        super(v);
        // cardView is the root view itself. The lookups below mix ids from two R classes, and each
        // id must exist in the layout inflated for v, because findViewById returns null for an id
        // it cannot find.
        cardView = v;
        iv_avatar = (HyAvatarView) v.findViewById(R.id.iv_avatar);
        iv_avatar_rect = (ImageView) v.findViewById(hy.sohu.com.app.R.id.iv_avatar_rect);
        tv_name = (TextView) v.findViewById(R.id.tv_name);
        tv_desc = (EmojiTextView) v.findViewById(hy.sohu.com.app.R.id.tv_desc);
        tv_btn = (HyNormalButton) v.findViewById(hy.sohu.com.app.R.id.tv_btn);

        content_layout = v.findViewById(R.id.content_layout);

    }
}
