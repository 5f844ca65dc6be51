/*
 * Binds one circle entry to a list row and lets the user toggle its selection. updateUI loads the
 * logo, fills in the formatted member count and the name, then sets the check drawables from the
 * selection state. Selection lives in a GuideCircleViewModel taken from the row's Context, so
 * every row in the same owner reads and writes one shared set of selected ids. A click on the row
 * toggles that state and redraws the check marks at once.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.userguide.bean.CircleLogo;
import hy.sohu.com.app.userguide.bean.GuideCircle;

import org.jetbrains.annotations.NotNull;

public final class CircleSquareHolder extends BaseRecycleViewHolder {

  public View itemRootView;
  public ImageView logoView;
  public TextView userCountView;
  public TextView circleNameView;
  public RelativeLayout itemLayout;
  public ImageView checkBackgroundView;
  public ImageView checkIconView;

  public GuideCircleViewModel viewModel;

  public CircleSquareHolder(@NotNull View itemView, @NotNull ViewGroup parent) {
    super(itemView, parent);
    // 完成初始化属性
    this.itemRootView = itemView;
    // Each view is looked up once per holder, so later binds only reuse these cached references.
    View view = this.itemView.findViewById(R.id.iv_circle_sauqre);
    this.logoView = (ImageView)view;
    view = this.itemView.findViewById(R.id.tv_circle_square_feed_count);
    this.userCountView = (TextView)view;
    view = this.itemView.findViewById(R.id.tv_circle_square_circle_name);
    this.circleNameView = (TextView)view;
    view = this.itemView.findViewById(R.id.rl_circle_square_item);
    this.itemLayout = (RelativeLayout)view;
    view = this.itemView.findViewById(R.id.bg_check);
    this.checkBackgroundView = (ImageView)view;
    view = this.itemView.findViewById(R.id.img_check);
    this.checkIconView = (ImageView)view;
    Context context = this.itemView.getContext();
    // The row's Context must be a ViewModelStoreOwner, or the cast throws. The provider returns
    // the same instance for the same owner, so selection survives rebinding and recycling.
    this.viewModel = (new ViewModelProvider((ViewModelStoreOwner)context)).get(GuideCircleViewModel.class);
  }

  @Override
  public void updateUI() {

    ImageView logo = this.logoView;
    // mData is cast and dereferenced directly, so a bound item is required here. A missing logo
    // passes a null URL to the loader.
    CircleLogo circleLogo = ((GuideCircle)this.mData).getCircleLogo();
    ImageLoadUtils.loadImageLogError(logo, circleLogo != null ? circleLogo.getUrl() : null);

    // 组装 user count 显示字段
    TextView countView = this.userCountView;
    // The format string takes two arguments: the short count text and the user epithet.
    String format = StringUtil2.getStringRes(R.string.circle_square_user_count);


      GuideCircle circle = (GuideCircle)this.mData;
      // A null circle falls back to a count of 0 and a null epithet instead of failing.
      String userCountStr = NumberFormats.formatWanShort(circle != null ? circle.getUserCount() : 0);
      userCountStr = String.format(format, (Object[]) (new Object[]{userCountStr, circle != null ? circle.getUserEpithet() : null}));


    countView.setText(userCountStr);
    this.circleNameView.setText(((GuideCircle)this.mData).getCircleName());
    // 调整文字显示位置
    this.circleNameView.post(() -> adjustNameGravity(this));
    // Both branches set every drawable, so a recycled row never keeps the check state of the item
    // it showed before.
    if (viewModel.isSelected(((GuideCircle)this.mData).getCircleId())) {
      this.checkBackgroundView.setBackgroundResource(R.drawable.circle_item_shape);
      this.checkIconView.setBackgroundResource(R.drawable.ic_check_mid_activate);
    } else {
      this.checkBackgroundView.setBackgroundResource(R.drawable.circle_item_shape_null);
      this.checkIconView.setBackgroundResource(R.drawable.ic_uncheck_mid_activated_guide);
    }

    // 点击切换选中状态并刷新勾选样式
    this.itemLayout.setOnClickListener((v) -> {
      boolean selected = this.viewModel.toggleSelected(((GuideCircle)this.mData).getCircleId());
      if (selected) {
        this.checkBackgroundView.setBackgroundResource(R.drawable.circle_item_shape);
        this.checkIconView.setBackgroundResource(R.drawable.ic_check_mid_activate);
      } else {
        this.checkBackgroundView.setBackgroundResource(R.drawable.circle_item_shape_null);
        this.checkIconView.setBackgroundResource(R.drawable.ic_uncheck_mid_activated_guide);
      }

    });
  }

  /**
   * A name that wraps to more than one line is left-aligned. A single-line name gets gravity 17
   * instead.
   */
  public static void adjustNameGravity(CircleSquareHolder holder) {
    if (holder.circleNameView.getLineCount() > 1) {
      holder.circleNameView.setGravity(Gravity.LEFT);
    } else {
      holder.circleNameView.setGravity(17);
    }

  }
}
