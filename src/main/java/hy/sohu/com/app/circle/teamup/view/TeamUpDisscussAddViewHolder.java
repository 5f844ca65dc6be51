/*
 * Binds one discussion-list row that shows a single text, the bound DiscussListItemBean's content,
 * in the view tv_add_or_quit found once in the constructor; nothing else is bound and no listener
 * is set.
 */
package hy.sohu.com.app.circle.teamup.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.circle.teamup.bean.DiscussListItemBean;

public final class TeamUpDisscussAddViewHolder extends HyBaseViewHolder<DiscussListItemBean> {
    @Nullable
    public TextView addOrQuitView;


    @Nullable
    public final TextView getAddOrQuitView() {
        return this.addOrQuitView;
    }

    public final void setAddOrQuitView(@Nullable TextView addOrQuitView) {
        this.addOrQuitView = addOrQuitView;
    }

    @Override
    public void bindData() {
        if (this.addOrQuitView != null) {
            // data is the item held by HyBaseViewHolder; the text is skipped when the layout lacks
            // the view.
            this.addOrQuitView.setText(this.data.getContent());
        }

    }

    public TeamUpDisscussAddViewHolder( @NotNull View itemView, @NotNull ViewGroup parent) {
        super(itemView, parent);
        // The view is looked up in the itemView passed in, not in parent.
        this.addOrQuitView = (TextView)itemView.findViewById(R.id.tv_add_or_quit);
    }
}
