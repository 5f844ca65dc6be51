/*
 * Lays out and fills a reply-comment row. updateUI runs the base binding first, then fills the
 * comment text. applyLayout shrinks the avatar to a 20dp square and pads the row 53dp left, 14dp
 * right, 8dp top and 2dp bottom. bindCommentContent either clears the text view for an empty
 * comment, or styles it (grey 12dp for deleted comments, dark 14dp otherwise), works out the width
 * left for the text and feeds it to the expandable text view with a five-line limit.
 */
package unnamed;

import kotlin.Unit;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import hy.sohu.com.app.common.widget.HyExpandableTextView;
import hy.sohu.com.app.feeddetail.bean.CommentReplyBean;
import hy.sohu.com.comm_lib.utils.DensityUtils;

public final class CommentReplyViewHolder extends BaseCommentViewHolder {
   public CommentReplyViewHolder(LayoutInflater inflater, ViewGroup container) {
      super(inflater, container);
   }

   @Override
   public void updateUI() {
      super.updateUI();
      this.bindCommentContent();
   }

   @Override
   public void applyLayout(BaseItemHolder holder) {
      // The layout params come from the holder passed in, while the dp conversions below use this
      // holder's own avatar context.
      View holderAvatar = holder.getAvatarView();
      ViewGroup.LayoutParams layoutParams;
      if (holderAvatar != null) {
         layoutParams = holderAvatar.getLayoutParams();
      } else {
         layoutParams = null;
      }

      // The avatar must sit inside a ConstraintLayout for this cast to hold.
      ConstraintLayout.LayoutParams avatarParams = (ConstraintLayout.LayoutParams) layoutParams;
      View avatarView = this.getAvatarView();
      // Width and height get the same value, giving a 20dp square.
      avatarParams.width = avatarParams.height = DensityUtils.dpToPx(avatarView != null ? avatarView.getContext() : null, 20.0F);
      avatarView = this.getAvatarView();
      int paddingLeft = DensityUtils.dpToPx(avatarView != null ? avatarView.getContext() : null, 53.0F);
      int paddingRight = DensityUtils.dpToPx(this.context, 14.0F);
      View itemView = this.itemView;
      if (itemView != null) {
         // Sets only the horizontal padding, with zero top and bottom. The next statement reads
         // these left and right values back, so the two must stay in this order.
         itemView.setPadding(paddingLeft, 0, paddingRight, 0);
      }

      // Keeps the left and right padding just set and replaces top and bottom with 8dp and 2dp.
      this.itemView.setPadding(this.itemView.getPaddingLeft(), DensityUtils.dpToPx(this.context, 8.0F), this.itemView.getPaddingRight(), DensityUtils.dpToPx(this.context, 2.0F));
   }

   public final void bindCommentContent() {
      // The bound data must be a CommentReplyBean.
      CommentReplyBean comment = (CommentReplyBean) this.mData;
      int avatarWidth = 0;
      CharSequence commentText = comment.generateCommentContent(0);
      // For an empty comment, both the original and the shown text are cleared, and colour, size
      // and width are left as they were.
      if (commentText.length() == 0) {
         HyExpandableTextView contentView = this.getContentView();
         if (contentView != null) {
            contentView.setOriginalText("");
         }

         contentView = this.getContentView();
         if (contentView != null) {
            contentView.setText("");
         }
      } else {
         // Text size unit 1 is density-independent pixels, so deleted replies show at 12dp and
         // live ones at 14dp.
         if (((CommentReplyBean) this.mData).isCommentDeleted()) {
            HyExpandableTextView contentView = this.getContentView();
            if (contentView != null) {
               contentView.setTextColor(Color.parseColor("#929292"));
            }

            contentView = this.getContentView();
            if (contentView != null) {
               contentView.setTextSize(1, 12.0F);
            }
         } else {
            HyExpandableTextView contentView = this.getContentView();
            if (contentView != null) {
               contentView.setTextColor(Color.parseColor("#454545"));
            }

            contentView = this.getContentView();
            if (contentView != null) {
               contentView.setTextSize(1, 14.0F);
            }
         }

         int screenWidth = DensityUtils.getScreenWidth(this.context);
         int horizontalPadding = this.itemView.getPaddingLeft() + this.itemView.getPaddingRight();
         View avatarView = this.getAvatarView();
         if (avatarView != null) {
            ViewGroup.LayoutParams avatarParams = avatarView.getLayoutParams();
            if (avatarParams != null) {
               // avatarWidth stays 0 when there is no avatar view or no layout params, so no
               // avatar width is subtracted.
               avatarWidth = avatarParams.width;
            }
         }

         int usedWidth = horizontalPadding + avatarWidth;
         View timeView = this.getTimeView();
         ViewGroup.LayoutParams timeParams;
         if (timeView != null) {
            timeParams = timeView.getLayoutParams();
         } else {
            timeParams = null;
         }

         // The width left for text is the screen width minus the row padding, the avatar width and
         // the time view's left margin. For example, 1080 − (201 + 60 + 30) gives 789. The time
         // view's params must be margin params for this cast.
         int initWidth = screenWidth - (usedWidth + ((ViewGroup.MarginLayoutParams) timeParams).leftMargin);
         HyExpandableTextView contentView = this.getContentView();
         if (contentView != null) {
            contentView.setInitWidth(initWidth);
         }

         contentView = this.getContentView();
         if (contentView != null) {
            contentView.setMaxLines(5);
         }

         contentView = this.getContentView();
         if (contentView != null) {
            contentView.setCloseSuffix("");
         }

         contentView = this.getContentView();
         if (contentView != null) {
            // The original text is set last, after the width, line limit and empty close suffix
            // are in place.
            contentView.setOriginalText(commentText);
         }
      }

   }
}
