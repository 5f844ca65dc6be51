/*
 * Fills one ranked row from a FollowBean: the circle name, the user count, a one-based rank label
 * and the circle logo as the avatar. The constructor looks up the views once. bindData writes to
 * them, skipping any view the layout lacks. The adapter must set the listener before bindData, and
 * a click on the root view passes the row position to that listener.
 */
package hy.sohu.com.app.search.user_circle.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;
import hy.sohu.com.ui_lib.emojitextview.EmojiTextView;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.circle.bean.CircleLogoBean;
import hy.sohu.com.app.relation.mutual_follow.bean.FollowBean;
import unnamed.ImageLoader2;
import unnamed.NumberFormats;

/**
 * @desc : 热门圈子Item的ViewHolder
 */
public final class SearchHotViewHolder extends HyBaseViewHolder<FollowBean>     {
    /**
     * findViewById returns null when an id is absent from the inflated layout, which is why every
     * field is nullable and checked before use.
     */
    public SearchHotViewHolder(@NotNull View itemView, @NotNull ViewGroup parent) {
        super(itemView, parent);
        avatar = itemView.findViewById(R.id.search_hot_icon);
        name = itemView.findViewById(R.id.search_hot_name);
        count = itemView.findViewById(R.id.search_hot_num);
        label = itemView.findViewById(R.id.search_hot_label_tv_num);
        root = itemView.findViewById(R.id.root);
    }

    @Nullable
    public EmojiTextView name;
    @Nullable
    public EmojiTextView count;
    @Nullable
    public TextView label;
    @Nullable
    public HyAvatarView avatar;
    @Nullable
    public View root;
    /**
     * Set by SearchHotListAdapter.bindItem and read only when a click happens, so the most
     * recently assigned listener is the one used.
     */
    @Nullable
    public SearchHotListAdapter.OnHotItemClickListener listener;


    @Nullable
    public final HyAvatarView getAvatar() {
        return this.avatar;
    }

    public final void setAvatar(@Nullable HyAvatarView avatar) {
        this.avatar = avatar;
    }

    @Nullable
    public final SearchHotListAdapter.OnHotItemClickListener getListener() {
        return this.listener;
    }

    public final void setListener(@Nullable SearchHotListAdapter.OnHotItemClickListener listener) {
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
    public final EmojiTextView getCount() {
        return this.count;
    }

    public final void setCount(@Nullable EmojiTextView count) {
        this.count = count;
    }

    @Nullable
    public final EmojiTextView getName() {
        return this.name;
    }

    public final void setName(@Nullable EmojiTextView name) {
        this.name = name;
    }

    @Nullable
    public final TextView getLabel() {
        return this.label;
    }

    public final void setLabel(@Nullable TextView label) {
        this.label = label;
    }

    @Override
    public void bindData() {
        if (this.name != null) {
            this.name.setText(this.data.getCircleName());
        }

        if (this.count != null) {
            // The count is shown through NumberFormats, not as the raw number.
            this.count.setText(NumberFormats.formatCount(this.data.getUserCount()));
        }

        if (this.label != null) {
            // The rank label is one-based. A computed position of 0 shows "1", and 4 shows "5".
            this.label.setText(String.valueOf(this.computePosition() + 1));
        }

        if (this.root != null) {
            // Each bind replaces the root's click listener rather than adding another, so a reused
            // holder never fires twice.
            this.root.setOnClickListener((v) -> {
                handleClick(this, v);
            });
        }

        // A missing logo passes a null URL to the loader. The avatar view is also passed without a
        // null check.
        CircleLogoBean circleLogo = this.data.getCircleLogo();
        ImageLoader2.loadAvatar(this.avatar, circleLogo != null ? circleLogo.url : null);
    }

    /**
     * The position is read through computePosition() at click time, not captured when the row was
     * bound.
     */
    public static void handleClick(SearchHotViewHolder viewHolder, View view) {
        SearchHotListAdapter.OnHotItemClickListener listener = viewHolder.listener;
        // With no listener set, the click does nothing.
        if (listener != null) {
            listener.onItemClick(viewHolder.computePosition());
        }

    }
}
