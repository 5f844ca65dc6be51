/*
 * Restyles the base load-more row for the team-up screen after the base updateUI has run. It gives
 * the item container and the more text a shared background color, sets the text color, and adjusts
 * the text's left margin and padding. Each call sets the same values again, so repeated binds
 * leave the row as it was.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.sohuhy.R;

import hy.sohu.com.comm_lib.utils.DensityUtils;

import java.util.Objects;

public final class TeamUpItemHolder extends CommentLoadMoreViewHolder {
    @Override
    public void updateUI() {
        int color;
        View moreView;
        // The base updateUI runs first so that these colors and sizes replace whatever it set.
        super.updateUI();
        View container = this.getItemContainer();
        if (container != null) {
            container.setBackgroundColor(this.context.getResources().getColor(R.color.team_up_boottom_color));
        }
        moreView = this.getMoreText();
        if (moreView != null) {
            moreView.setBackgroundColor(this.context.getResources().getColor(R.color.team_up_boottom_color));
        }
        TextView moreText = this.getMoreText();
        if (moreText != null) {
            color = this.context.getResources().getColor(R.color.Blk_4);
            moreText.setTextColor(color);
        }
        moreView = this.getMoreText();
        ViewGroup.LayoutParams params;
        if (moreView != null) {
            params = moreView.getLayoutParams();
        } else {
            params = null;
        }

        // Throws a NullPointerException when there is no more-text view, which ends updateUI
        // before the margin and padding changes.
        params = Objects.requireNonNull(params);

        // The parent layout must give this view MarginLayoutParams, or the cast throws a
        // ClassCastException; the margin is written into the existing params object.
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams)params;
        marginParams.leftMargin = DensityUtils.dp2Px(this.context, 53.0F);
        View paddedView = this.getMoreText();
        if (paddedView != null) {
            int left = DensityUtils.dp2Px(this.context, 27.0F);
            int top = DensityUtils.dp2Px(this.context, 2.0F);
            moreView = this.getMoreText();
            Integer paddingRight;
            if (moreView != null) {
                paddingRight = moreView.getPaddingRight();
            } else {
                paddingRight = null;
            }

            paddingRight = Objects.requireNonNull(paddingRight);

            // Right padding keeps its current value, while left, top and bottom come from dp
            // values converted by dp2Px.
            int right = paddingRight;
            paddedView.setPadding(left, top, right, DensityUtils.dp2Px(this.context, 4.0F));
        }
    }

    public TeamUpItemHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, parent);
    }
}
