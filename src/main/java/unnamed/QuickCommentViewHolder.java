/*
 * Binds one entry of the quick comment list to a row inflated from item_quick_comment_list. The
 * constructor looks up the four views once, and updateUI fills them from the holder's current
 * mData: the avatar and name, the description line and the quick comment's small picture.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.feeddetail.bean.QuickCommentDataBean;

/**
 * Row of the quick comment list: the commenter's avatar and name, the description line and the quick comment's picture.
 */
public final class QuickCommentViewHolder extends BaseRecycleViewHolder<QuickCommentDataBean.QuickCommentListBean> {
    public ImageView avatarView;
    public TextView nameView;
    public TextView descView;
    public ImageView commentView;

    public QuickCommentViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        super(inflater, parent, R.layout.item_quick_comment_list);
        avatarView = itemView.findViewById(R.id.iv_avatar);
        nameView = itemView.findViewById(R.id.tv_name);
        descView = itemView.findViewById(R.id.tv_desc);
        commentView = itemView.findViewById(R.id.iv_image);
    }

    @Override
    public void updateUI() {
        QuickCommentDataBean.QuickCommentListBean item = mData;
        // With no data, the row keeps whatever it showed before.
        if (item == null) {
            return;
        }
        ImageLoadUtils.loadImageLogError(avatarView, item.getAvatar());
        nameView.setText(item.getUserName());
        descView.setText(item.getDescription());
        // An entry without a quick comment passes a null address to the same loader the avatar
        // uses.
        ImageLoadUtils.loadImageLogError(commentView, item.getFastComment() != null ? item.getFastComment().getSmallUrl() : null);
    }
}
