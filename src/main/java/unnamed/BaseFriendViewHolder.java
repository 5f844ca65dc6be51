package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import hy.sohu.com.app.discover.view.adapter.NewFriendListAdapter;

/**
 * Base of the rows of the new-friends list. The adapter hands each row its item (mData) and the
 * listener that the row's buttons and taps report to.
 */
public abstract class BaseFriendViewHolder extends BaseRecycleViewHolder<Object> {
    public Context context;
    @Nullable
    private NewFriendListAdapter.ActionListener userActionListener;

    public BaseFriendViewHolder(View itemView, ViewGroup parent) {
        super(itemView, parent);
        this.context = itemView.getContext();
    }

    public void setActionListener(@Nullable NewFriendListAdapter.ActionListener listener) {
        this.userActionListener = listener;
    }

    @Nullable
    public NewFriendListAdapter.ActionListener getUserActionListener() {
        return userActionListener;
    }
}
