/*
 * Draws one selectable circle: its logo, a member-count line, its name and a check mark. Selection
 * is held in a UserGuideModel taken from the ViewModelProvider of the item's context. Every holder
 * under the same owner therefore reads and writes one shared selection set, and a recycled holder
 * shows the correct state when it is bound again. bindData paints the check mark from
 * isCircleSelected, and a click calls updateCheckState, which toggles the circle in the model and
 * repaints using the same two drawable pairs.
 */
package hy.sohu.com.app.userguide.view;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import hy.sohu.com.app.R;
import hy.sohu.com.app.userguide.viewmodel.UserGuideModel;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;

import java.util.Arrays;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import unnamed.AppResources;
import unnamed.CircleLogo;
import unnamed.CircleModel;
import unnamed.ImageLoader;
import unnamed.NumberFormats;
import unnamed.StringUtil2;

/**
 * @Description: 圈子类别下的每一个圈子item
 * @Note:
 * 1、每个holder显示一个圈子
 */

public final class CircleItemViewHolder extends HyBaseViewHolder<CircleModel> {
    @NotNull
    public RelativeLayout itemLayout;
    @NotNull
    public UserGuideModel userGuideModel;
    @NotNull
    public TextView circleNameText;
    @NotNull
    public TextView feedCountText;
    @NotNull
    public ImageView logoImage;
    @NotNull
    public ImageView checkImage;
    @NotNull
    public ImageView checkBackground;
    @NotNull
    public View rootView;

    public CircleItemViewHolder(@NotNull View itemView, @NotNull ViewGroup group) {
        super(itemView, group);
        rootView = itemView;
        logoImage = Objects.requireNonNull(itemView.findViewById(R.id.iv_circle_sauqre));
        feedCountText = Objects.requireNonNull(itemView.findViewById(R.id.tv_circle_square_feed_count));
        circleNameText = Objects.requireNonNull(itemView.findViewById(R.id.tv_circle_square_circle_name));
        itemLayout = Objects.requireNonNull(itemView.findViewById(R.id.rl_circle_square_item));
        checkBackground = Objects.requireNonNull(itemView.findViewById(R.id.bg_check));
        checkImage = Objects.requireNonNull(itemView.findViewById(R.id.img_check));
        // The item view's context is cast to ViewModelStoreOwner, so the holder can only be built
        // under a context that is one; any other context makes the cast throw ClassCastException.
        userGuideModel = new ViewModelProvider((ViewModelStoreOwner) itemView.getContext()).get(UserGuideModel.class);
    }

    @Override
    public void bindData() {
        ImageView logoView = this.logoImage;
        CircleLogo circleLogo = this.data.getCircleLogo();
        // A circle with no logo object passes a null URL to the image loader.
        ImageLoader.loadImage(logoView, circleLogo != null ? circleLogo.getUrl() : null);
        TextView countView = this.feedCountText;
        AppResources formatHelper = AppResources.INSTANCE;
        String format = StringUtil2.getString(R.string.circle_square_user_count);
        // The format string takes two arguments in this order: the formatted user count, then the
        // user epithet.
        Object[] args = new Object[]{NumberFormats.formatCount(this.data != null ? this.data.getUserCount() : 0), this.data != null ? this.data.getUserEpithet() : null};
        format = String.format(format, Arrays.copyOf(args, args.length));
        countView.setText(format);
        this.circleNameText.setText(this.data.getCircleName());
        // Posted so the line count is read after the new name has been laid out; read immediately,
        // the view might not yet have a layout for the new text.
        this.circleNameText.post(()->updateNameGravity(this));

        boolean selected = userGuideModel.isCircleSelected(this.data.getCircleId());
        ImageView backgroundView;
        // Selected draws circle_item_shape with the active check, and unselected draws
        // circle_item_shape_null with the empty check. updateCheckState repeats these pairs, so
        // change both places together.
        if (selected) {
            backgroundView = this.checkBackground;
            backgroundView.setBackgroundResource(R.drawable.circle_item_shape);
            this.checkImage.setBackgroundResource(R.drawable.ic_check_mid_activate);
        } else {
            backgroundView = this.checkBackground;
            backgroundView.setBackgroundResource(R.drawable.circle_item_shape_null);
            this.checkImage.setBackgroundResource(R.drawable.ic_uncheck_mid_activated_guide);
        }

        // The listener is set again on every bind. updateCheckState reads the holder's data at
        // click time, so it always toggles the circle currently shown.
        this.itemLayout.setOnClickListener((it)->updateCheckState(this,it));
    }

    @NotNull
    public final UserGuideModel getUserGuideModel() {
        return this.userGuideModel;
    }

    @NotNull
    public final View getRootView() {
        return this.rootView;
    }

    public final void setUserGuideModel(@NotNull UserGuideModel model) {
        this.userGuideModel = model;
    }

    public final void setRootView(@NotNull View view) {
        this.rootView = view;
    }

    /**
     * toggleCircleSelection returns the circle's state after the toggle: true draws the checked
     * pair and false the unchecked one. The clicked view argument is not used.
     */
    public static void updateCheckState(CircleItemViewHolder holder , View it) {
        boolean selected = holder.userGuideModel.toggleCircleSelection(holder.data.getCircleId());
        if (selected) {
            ImageView backgroundView = holder.checkBackground;
            backgroundView.setBackgroundResource(R.drawable.circle_item_shape);
            holder.checkImage.setBackgroundResource(R.drawable.ic_check_mid_activate);
        } else {
            ImageView backgroundView = holder.checkBackground;
            backgroundView.setBackgroundResource(R.drawable.circle_item_shape_null);
            holder.checkImage.setBackgroundResource(R.drawable.ic_uncheck_mid_activated_guide);
        }
    }

    // 单行名称居中，多行名称左对齐
    public static void updateNameGravity(CircleItemViewHolder holder ) {
        int nameLineCount = holder.circleNameText.getLineCount();
        // Before layout, getLineCount returns 0, which also falls into the centered branch.
        if (nameLineCount <= 1) {
            holder.circleNameText.setGravity(Gravity.CENTER);
        } else {
            holder.circleNameText.setGravity(Gravity.LEFT);
        }
    }
}
