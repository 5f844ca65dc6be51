/*
 * Binds one circle in the home left list. The avatar gets a coloured border when its circle is the
 * selected one, alongside the circle name, an unread count on a red point and a label with rounded
 * corners. The label's text and visibility come from the circle status, and for status 1 from
 * updateBilateralLabel, which reads the bilateral code. init fills every view field, so it must
 * run before bindData, and each view is null-checked where used.
 */
package hy.sohu.com.app.circle.view.widgets.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.bean.CircleListItemInfo;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;
import hy.sohu.com.ui_lib.widgets.ChatRedPointView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.DrawableBuilder;
import unnamed.ImageLoader2;
import unnamed.StringUtil2;

public final class HomeLeftCircleViewHolder extends HyBaseViewHolder<CircleListItemInfo> {
  @Nullable public HyAvatarView avatar;
  @Nullable public RelativeLayout avatarLayout;
  @Nullable public TextView nameText;
  @Nullable public TextView bilateralText;
  @Nullable public ChatRedPointView numberView;

  public HomeLeftCircleViewHolder(@NotNull View itemView, @NotNull ViewGroup parent) {
    super(itemView, parent);
  }

  @Override
  public void init() {
    super.init();
    avatar = itemView.findViewById(R.id.circle_avatar);
    avatarLayout = itemView.findViewById(R.id.rl_circle_avatar);
    nameText = itemView.findViewById(R.id.tv_circle_name);
    bilateralText = itemView.findViewById(R.id.tv_bilateral);
    numberView = itemView.findViewById(R.id.tv_circle_number);
  }

  @Override
  public void bindData() {
    // A null selected id counts as unselected. Both branches set a 2dp border and only the colour
    // differs, so selected and unselected avatars keep the same border width.
    if (data.getSelectedCircleId() != null
        && data.getSelectedCircleId().equals(data.getCircleId())) {
      if (avatar != null) {
        avatar.setBorderColor(R.color.Ylw_2);
      }
      if (avatar != null) {
        avatar.setBorderWidth(DensityUtils.dpToPx(itemView.getContext(), 2));
      }
    } else {
      if (avatar != null) {
        avatar.setBorderColor(R.color.transparent);
      }
      if (avatar != null) {
        avatar.setBorderWidth(DensityUtils.dpToPx(itemView.getContext(), 2));
      }
    }

    // A circle without a logo passes a null url to loadAvatar.
    ImageLoader2.loadAvatar(avatar, data.getCircleLogo() != null ? data.getCircleLogo().url : null);
    if (nameText != null) {
      nameText.setText(data.getCircleName());
    }
    if (numberView != null) {
      numberView.setmEmptyMode(0);
    }
    if (numberView != null) {
      numberView.setShowCount(data.getIncrFeedCount());
    }
    if (numberView != null) {
      // Offsets the red point by half its size once it has been measured
      numberView.post(
          () -> {
            // Width and height are read inside post, after the view has been measured. For
            // example, a 40×30px point with 2dp equal to 6px gives leftMargin -(20+6) = -26 and
            // topMargin -(15-6) = -9, moving the point up and left.
            int redWidth = numberView != null ? numberView.getWidth() : 0;
            int redHeight = numberView != null ? numberView.getHeight() : 0;
            ViewGroup.LayoutParams layoutParams =
                numberView != null ? numberView.getLayoutParams() : null;
            ViewGroup.MarginLayoutParams marginLayoutParams = null;
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
              marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            }
            if (marginLayoutParams != null)
              (marginLayoutParams).leftMargin =
                  -(redWidth / 2 + DensityUtils.dpToPx(itemView.getContext(), 2));
            if (marginLayoutParams != null)
              (marginLayoutParams).topMargin =
                  -(redHeight / 2 - DensityUtils.dpToPx(itemView.getContext(), 2));
            if (numberView != null) {
              numberView.setLayoutParams(marginLayoutParams);
            }
          });
    }

    // Only the last four of the eight radii are 10dp. If DrawableBuilder follows
    // GradientDrawable's order of x/y pairs clockwise from top-left, only the two bottom corners
    // are rounded.
    float[] radii =
        new float[] {
          0,
          0,
          0,
          0,
          DensityUtils.dpToPxF(itemView.getContext(), 10),
          DensityUtils.dpToPxF(itemView.getContext(), 10),
          DensityUtils.dpToPxF(itemView.getContext(), 10),
          DensityUtils.dpToPxF(itemView.getContext(), 10)
        };
    if (bilateralText != null) {
      bilateralText.setBackground(
          new DrawableBuilder()
              .cornerRadii(radii)
              .solidColor(itemView.getResources().getColor(R.color.Blk_1_alpha_30))
              .build());
    }
    // The label is hidden before the status switch, so a status with no case leaves it hidden.
    // Status 1 clears the avatar foreground that statuses 2 to 4 may have left on a reused holder.
    if (bilateralText != null) {
      bilateralText.setVisibility(View.GONE);
    }

    // Statuses 2, 3 and 4 each show the label and put a white_alpha_30 foreground over the avatar.
    // They differ only in the text: circle_together_audit, circle_close and circle_fail.
    switch (data.getCircleStatus()) {
      case 1:
        {
          if (avatar != null) {
            avatar.setForeground(null);
          }
          updateBilateralLabel();
          break;
        }
      case 2:
        {
          if (bilateralText != null) {
            bilateralText.setVisibility(View.VISIBLE);
          }
          if (avatar != null) {
            avatar.setForeground(
                new DrawableBuilder()
                    .solidColor(itemView.getResources().getColor(R.color.white_alpha_30))
                    .build());
          }
          if (bilateralText != null) {
            bilateralText.setText(StringUtil2.getString(R.string.circle_together_audit));
          }
          break;
        }
      case 3:
        {
          if (bilateralText != null) {
            bilateralText.setVisibility(View.VISIBLE);
          }
          if (avatar != null) {
            avatar.setForeground(
                new DrawableBuilder()
                    .solidColor(itemView.getResources().getColor(R.color.white_alpha_30))
                    .build());
          }
          if (bilateralText != null) {
            bilateralText.setText(StringUtil2.getString(R.string.circle_close));
          }
          break;
        }
      case 4:
        {
          if (bilateralText != null) {
            bilateralText.setVisibility(View.VISIBLE);
          }
          if (avatar != null) {
            avatar.setForeground(
                new DrawableBuilder()
                    .solidColor(itemView.getResources().getColor(R.color.white_alpha_30))
                    .build());
          }
          if (bilateralText != null) {
            bilateralText.setText(StringUtil2.getString(R.string.circle_fail));
          }
          break;
        }
    }
  }

  /**
   * Shows circle_master for code 1 and circle_admin for code 4, and hides the label for codes 2
   * and 3. Any other code keeps the hidden state that bindData set before calling this for status
   * 1.
   */
  public final void updateBilateralLabel() {
    switch (data.getCircleBilateral()) {
      case 1:
        {
          if (bilateralText != null) {
            bilateralText.setVisibility(View.VISIBLE);
          }
          if (bilateralText != null) {
            bilateralText.setText(StringUtil2.getString(R.string.circle_master));
          }
          break;
        }
      case 2:
      case 3:
        {
          if (bilateralText != null) {
            bilateralText.setVisibility(View.GONE);
          }
          break;
        }
      case 4:
        {
          if (bilateralText != null) {
            bilateralText.setVisibility(View.VISIBLE);
          }
          if (bilateralText != null) {
            bilateralText.setText(StringUtil2.getString(R.string.circle_admin));
          }
          break;
        }
    }
  }
}
