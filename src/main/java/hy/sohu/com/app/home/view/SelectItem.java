/*
 * A settings row that shows a title, a value text that can hold emoji, an optional tip, and one
 * trailing icon (a check mark, an arrow, an add icon or an invisible-state icon), plus a divider
 * and a red point. The constructor inflates the content through an overridable hook, looks up
 * every child by id and applies a selector background. Each setter returns the item itself, so
 * calls can be chained. Several setters change the same views: the last call decides which icon
 * shows and whether the value text or the red point is visible.
 */
package hy.sohu.com.app.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import hy.sohu.com.app.R;
import hy.sohu.com.app.profilesettings.view.ProfileSettingActivity;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.ViewUtil;
import hy.sohu.com.ui_lib.emojitextview.EmojiTextView;

public class SelectItem extends RelativeLayout {
  public TextView tvTitle;
  public ImageView ivRight;
  public TextView tvTips;
  private View mDivider;
  private EmojiTextView mEmojiTextView;
  private View mRedPoint;
  private ImageView ivAdd;
  private RelativeLayout rl_content;
  public ImageView ivInvisible;

  private int id;
  /**
   * Assigned by inflateContentView. With the default layout it is this item itself, because
   * inflating into a non-null root attaches the views and returns that root.
   */
  protected View layout;
  protected Context context;

  public SelectItem(Context context) {
    this(context, null);
  }

  public SelectItem(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    this.context = context;

    // This must run before the lookups below, which all search layout. An override must assign
    // layout. Because it is called from the super constructor, it cannot rely on its own
    // subclass's field initializers having run.
    inflateContentView();

    // tvTitle, ivRight, mDivider, mEmojiTextView and rl_content are later used without null
    // checks, so any inflated layout must contain them. tvTips, mRedPoint, ivAdd and ivInvisible
    // are checked before use and may be absent.
    this.tvTitle = this.layout.findViewById(R.id.tv_select_name);
    this.tvTips = layout.findViewById(R.id.tips);
    this.ivRight = this.layout.findViewById(R.id.iv_select_right);
    this.mDivider = this.layout.findViewById(R.id.v_select_divider);
    this.mEmojiTextView = this.layout.findViewById(R.id.tv_content);
    this.mRedPoint = this.layout.findViewById(com.sohu.sohuhy.R.id.red_point);
    this.ivAdd = this.layout.findViewById(R.id.iv_add_edu_exp);
    this.ivInvisible = this.layout.findViewById(R.id.iv_invisible);
    this.rl_content = this.layout.findViewById(R.id.rl_content);
    setBackground(getResources().getDrawable(R.drawable.item_bg_light_selector));
  }

  /**
   * 供子类重写此方法以扩展其他样式
   */
  protected void inflateContentView() {
    this.layout = LayoutInflater.from(context).inflate(R.layout.item_home_select, this);
  }

  public SelectItem setName(String name) {
    this.tvTitle.setText(name);

    return this;
  }

  public SelectItem hideDivider() {
    mDivider.setVisibility(GONE);
    return this;
  }

  public SelectItem showDivider() {
    ViewUtil.show(mDivider);
    return this;
  }

  /**
   * Non-empty text replaces the red point with the value. Empty text swaps them the other way, but
   * only when the item lives in ProfileSettingActivity.
   */
  public SelectItem setEmojiTextView(CharSequence value) {
    if (!TextUtils.isEmpty(value)) {
      mEmojiTextView.setText(value);
      mEmojiTextView.setVisibility(VISIBLE);
      if (mRedPoint != null) {
        mRedPoint.setVisibility(GONE);
      }
    } else {
      // Empty text in any other context changes nothing, so the previous value stays visible.
      if (context instanceof ProfileSettingActivity) {
        mEmojiTextView.setVisibility(GONE);
        if (mRedPoint != null) {
          mRedPoint.setVisibility(VISIBLE);
        }
      }
    }
    return this;
  }

  /**
   * The text is set before the visibility is decided, so a null or empty tip also clears the old
   * text while hiding the view.
   */
  public SelectItem setTips(String tip) {
    if (tvTips != null) {
      tvTips.setText(tip);
    }
    if (!TextUtils.isEmpty(tip)) {
      if (tvTips != null) {
        tvTips.setVisibility(VISIBLE);
      }
    } else {
      if (tvTips != null) {
        tvTips.setVisibility(GONE);
      }
    }
    return this;
  }

  /**
   * This shares ivRight with showArrow and swaps its drawable, so whichever of the two is called
   * last decides the icon.
   */
  public SelectItem setChecked(boolean isSelect) {
    if (isSelect) {
      this.ivRight.setVisibility(View.VISIBLE);
      this.ivRight.setImageResource(R.drawable.ic_right_small_norma);
    } else {
      this.ivRight.setVisibility(View.GONE);
    }
    return this;
  }

  /**
   * Showing the arrow hides the add icon. Hiding the arrow leaves the add icon as it is.
   */
  public SelectItem showArrow(boolean show) {
    if (show) {
      this.ivRight.setVisibility(View.VISIBLE);
      this.ivRight.setImageResource(R.drawable.ic_rightarrow_mid_norma);
      if (ivAdd != null) {
        ivAdd.setVisibility(GONE);
      }
    } else {
      this.ivRight.setVisibility(View.GONE);
    }
    return this;
  }

  /**
   * The add icon is exclusive with the right icon and the privacy icon and hides both. Hiding the
   * add icon does not bring them back.
   */
  public SelectItem showAddIcon(boolean show) {
    if (show) {
      if (ivAdd != null) {
        ivAdd.setVisibility(View.VISIBLE);
      }
      ivRight.setVisibility(GONE);
      showPrivacyIcon(false);
    } else {
      if (ivAdd != null) {
        ivAdd.setVisibility(View.GONE);
      }
    }
    return this;
  }

  public SelectItem showPrivacyIcon(boolean show) {
    if (show) {
      if (ivInvisible != null) {
        ivInvisible.setVisibility(VISIBLE);
      }
    } else {
      if (ivInvisible != null) {
        ivInvisible.setVisibility(GONE);
      }
    }
    return this;
  }

  /**
   * A null listener is ignored, so an earlier listener stays attached. The listener goes on
   * layout, which is this item for the default layout.
   */
  public SelectItem setOnItemClick(OnClickListener click) {
    if (click != null) {
      layout.setOnClickListener(click);
    }
    return this;
  }

  /**
   * This differs from setContentPaddings1 only by also limiting the value to two lines. Both
   * indent the value 50dp from its left and pad the content container 14dp on top, right and
   * bottom.
   */
  public void setContentPaddings2() {
    mEmojiTextView.setMaxLines(2);
    mEmojiTextView.setPadding(DensityUtils.dpToPx(getContext(), 50), 0, 0, 0);
    rl_content.setPadding(0, DensityUtils.dpToPx(getContext(), 14), DensityUtils.dpToPx(getContext(), 14), DensityUtils.dpToPx(getContext(), 14));
  }

  public void setContentPaddings1() {
    mEmojiTextView.setPadding(DensityUtils.dpToPx(getContext(), 50), 0, 0, 0);
    rl_content.setPadding(0, DensityUtils.dpToPx(getContext(), 14), DensityUtils.dpToPx(getContext(), 14), DensityUtils.dpToPx(getContext(), 14));
  }
}
