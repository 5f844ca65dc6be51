/*
 * Fills a recommendation row from a FollowBean: the user name, a reason line and an avatar loaded
 * from the bean's avatar URL. Views are looked up once in the constructor, and bindData skips any
 * that are absent. The adapter sets the click listener before bindData. A click on the root view
 * passes the current row position to that listener.
 */
package hy.sohu.com.app.search.user_circle.view;

import android.view.View;
import android.view.ViewGroup;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;
import hy.sohu.com.ui_lib.emojitextview.EmojiTextView;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.relation.mutual_follow.bean.FollowBean;
import unnamed.ImageLoader2;

/**
 * @desc : 相关推荐Item的ViewHolder
 */
public final class SearchRecommendViewHolder extends HyBaseViewHolder<FollowBean> {

    /**
     * Any id missing from the layout leaves its field null, and bindData guards against that.
     */
    public SearchRecommendViewHolder(@NotNull View itemView, @NotNull ViewGroup parent) {
        super(itemView, parent);
        root = itemView.findViewById(R.id.root);
        avatar = itemView.findViewById(R.id.search_recommend_icon);
        name = itemView.findViewById(R.id.search_recommend_name);
        desc = itemView.findViewById(R.id.search_recommend_desc);
    }

    @Nullable
    public View root;
    @Nullable
    public HyAvatarView avatar;
    @Nullable
    public EmojiTextView name;
    @Nullable
    public EmojiTextView desc;
    /**
     * Assigned by SearchRecommendListAdapter.bindItem and read only when a click happens.
     */
    @Nullable
    public SearchRecommendListAdapter.OnRecommendItemClickListener listener;

    @Nullable
    public final HyAvatarView getAvatar() {
        return this.avatar;
    }

    public final void setAvatar(@Nullable HyAvatarView avatar) {
        this.avatar = avatar;
    }

    @Nullable
    public final SearchRecommendListAdapter.OnRecommendItemClickListener getListener() {
        return this.listener;
    }

    public final void setListener(@Nullable SearchRecommendListAdapter.OnRecommendItemClickListener listener) {
        this.listener = listener;
    }

    @Nullable
    public final View getRoot() {
        return this.root;
    }

    public final void setRoot(@Nullable View root) {
        this.root = root;
    }

    @Nullable
    public final EmojiTextView getDesc() {
        return this.desc;
    }

    public final void setDesc(@Nullable EmojiTextView desc) {
        this.desc = desc;
    }

    @Nullable
    public final EmojiTextView getName() {
        return this.name;
    }

    public final void setName(@Nullable EmojiTextView name) {
        this.name = name;
    }

    @Override
    public void bindData() {
        if (this.name != null) {
            this.name.setText(this.data.getUserName());
        }

        if (this.desc != null) {
            // The reason text from the bean is shown as-is in the description view.
            this.desc.setText(this.data.getReason());
        }
        // The avatar view goes to the loader even if it is null.
        ImageLoader2.loadAvatar(this.avatar, this.data.getAvatar());
        if (this.root != null) {
            // Setting the click listener on every bind replaces the previous one, so reused
            // holders do not stack handlers.
            this.root.setOnClickListener((v) -> {
                handleClick(this, v);
            });
        }

    }

    /**
     * The position comes from computePosition() at click time. With no listener, the click is
     * ignored.
     */
    public static void handleClick(SearchRecommendViewHolder viewHolder, View view) {
        SearchRecommendListAdapter.OnRecommendItemClickListener listener = viewHolder.listener;
        if (listener != null) {
            listener.onItemClick(viewHolder.computePosition());
        }

    }
}
