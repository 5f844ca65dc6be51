/*
 * Shows a reply under a team-up comment from the same bean fields as TeamUpComnentViewHolder, but
 * with a smaller avatar, a deeper indent and its own content rendering. After the parent binds the
 * row, bindContent styles the text by deletion state and sizes the collapsible content view from
 * the row's insets, avatar width and name margin.
 */
package hy.sohu.com.app.circle.teamup.view;

import hy.sohu.com.app.feeddetail.bean.CommentReplyBean;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import org.jetbrains.annotations.NotNull;

import hy.sohu.com.comm_lib.utils.DensityUtils;

public final class TeamUpReplyViewHolder extends TeamUpComnentViewHolder {

    public TeamUpReplyViewHolder(
            @NotNull LayoutInflater inflater, @NotNull ViewGroup parent
    ) {
        super(inflater, parent);
    }

    @Override
    public void bindData() {
        // The parent binding runs first so that bindContent's text, color and size replace
        // whatever it put in the content view.
        super.bindData();
        bindContent();
    }

    @Override
    public void applyLayoutParams(@NotNull AbsTeamUpCommentViewHolder<CommentReplyBean> viewHolder) {
        View avatarView = viewHolder.getAvatarView();
        ViewGroup.LayoutParams layoutParams = avatarView != null ? avatarView.getLayoutParams() : null;
        ConstraintLayout.LayoutParams avatarLayoutParams = (ConstraintLayout.LayoutParams) layoutParams;
        // The avatar becomes a 20dp square; the width set here is later subtracted from the text
        // width in bindContent.
        avatarLayoutParams.width = avatarLayoutParams.height = DensityUtils.dp2px(getAvatarView() != null
                ? getAvatarView().getContext() : null, 20F);

        int paddingLeft = DensityUtils.dp2px(getAvatarView() != null
                ? getAvatarView().getContext() : null, 53F);
        int paddingRight = DensityUtils.dp2px(context, 14F);

        if (itemView != null) {
            // 设置回复的padding
            itemView.setPadding(paddingLeft, 0, paddingRight, 0);
        }

        // Keeps the left and right padding just set and only replaces the top (8dp) and bottom
        // (2dp).
        itemView.setPadding(itemView.getPaddingLeft(), DensityUtils.dp2px(context, 8F), itemView.getPaddingRight(), DensityUtils.dp2px(context, 2F));

    }

    public final void bindContent() {
        CharSequence textToShow = data.generateCommentContent(0);
        // An empty result clears both the original and the displayed text and skips all styling
        // and sizing.
        if (textToShow.length() == 0) {
            if (getContentView() != null) {
                getContentView().setOriginalText("");
            }
            if (getContentView() != null) {
                getContentView().setText("");
            }
        } else {
            // Deleted replies get a lighter gray at 12dp, others a darker gray at 14dp.
            if (data.isCommentDeleted()) {
                if (getContentView() != null) {
                    getContentView().setTextColor(Color.parseColor("#929292"));
                }
                if (getContentView() != null) {
                    getContentView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
                }
            } else {
                if (getContentView() != null) {
                    getContentView().setTextColor(Color.parseColor("#454545"));
                }
                if (getContentView() != null) {
                    getContentView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
                }
            }
            // 屏幕宽度减去左右内边距、头像宽度和昵称左边距，得到正文可用宽度
            int maxLength = DensityUtils.getScreenWidth(context) - (itemView.getPaddingLeft() + itemView.getPaddingRight() + ((getAvatarView() != null) ? getAvatarView().getLayoutParams() != null ? getAvatarView().getLayoutParams().width : 0 : 0) + ((ViewGroup.MarginLayoutParams) getNameView().getLayoutParams()).leftMargin);

            // With a 1080px screen at density 3, padding of 159px and 42px, a 60px avatar and a
            // 24px name margin give an initial width of 1080 - 285 = 795px.
            if (getContentView() != null) {
                getContentView().setInitWidth(maxLength);
            }
            if (getContentView() != null) {
                getContentView().setMaxLines(5);
            }
            if (getContentView() != null) {
                getContentView().setCloseSuffix("");
            }
            if (getContentView() != null) {
                // The original text is applied only after the width, the five-line cap and the
                // empty collapse suffix are configured.
                getContentView().setOriginalText(textToShow);
            }
        }
    }
}
