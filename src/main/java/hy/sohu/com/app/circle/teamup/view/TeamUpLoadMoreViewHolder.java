/*
 * Restyles the shared comment load-more row for team-up screens: after the parent binds it, the
 * row and its label are recolored, and the label is shifted and padded to line up with indented
 * replies.
 */
package hy.sohu.com.app.circle.teamup.view;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import hy.sohu.com.app.R;
import hy.sohu.com.app.feeddetail.view.comment.adapter.viewholders.CommentLoaderMoreHolder;

import org.jetbrains.annotations.NotNull;

import hy.sohu.com.comm_lib.utils.DensityUtils;

public final class TeamUpLoadMoreViewHolder extends CommentLoaderMoreHolder {

    public TeamUpLoadMoreViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        super(inflater, parent);
    }

    @Override
    public void bindData() {
        // Runs first so that the colors, margin and padding set below override whatever the parent
        // binding applies.
        super.bindData();
        if (getFlItem() != null) {
            getFlItem().setBackgroundColor(context.getResources().getColor(R.color.team_up_boottom_color));
        }
        if (getTvMore() != null) {
            getTvMore().setBackgroundColor(context.getResources().getColor(R.color.team_up_boottom_color));
        }

        if (getTvMore() != null) {
            getTvMore().setTextColor(context.getResources().getColor(R.color.Blk_4));
        }

        ViewGroup.LayoutParams layoutParams = getTvMore().getLayoutParams();
        ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = DensityUtils.dp2px(context, 53f);
        if (getTvMore() != null) {
            getTvMore().setPadding(DensityUtils.dp2px(context, 27f), DensityUtils.dp2px(context, 2f), getTvMore().getPaddingRight(), DensityUtils.dp2px(context, 4f));
        }
    }
}
