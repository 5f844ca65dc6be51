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
        // The base binding runs first, so the colours and spacing set below override what it
        // applied.
        super.bindData();
        if (getItemContainer() != null) {
            getItemContainer().setBackgroundColor(context.getResources().getColor(R.color.team_up_boottom_color));
        }
        if (getMoreTextView() != null) {
            getMoreTextView().setBackgroundColor(context.getResources().getColor(R.color.team_up_boottom_color));
        }

        if (getMoreTextView() != null) {
            getMoreTextView().setTextColor(context.getResources().getColor(R.color.Blk_4));
        }

        // This cast has no check: the text view must exist and its layout params must be
        // MarginLayoutParams.
        ViewGroup.LayoutParams layoutParams = getMoreTextView().getLayoutParams();
        ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = DensityUtils.dp2px(context, 53f);
        if (getMoreTextView() != null) {
            // Only the right padding is kept from the view. Left, top and bottom are replaced with
            // 27, 2 and 4 dp.
            getMoreTextView().setPadding(DensityUtils.dp2px(context, 27f), DensityUtils.dp2px(context, 2f), getMoreTextView().getPaddingRight(), DensityUtils.dp2px(context, 4f));
        }
    }
}
