/*
 * Binds each sign in a building's sign list to a card showing the author's avatar and name, the
 * sign's icon, name and background colour, and an interaction button with its count. bindItem
 * picks one of two button states from getInteracted(): an enabled button whose tap calls the view
 * model, vibrates and reports a stat event, or the disabled after-interaction look from
 * bindAfterInteraction, sometimes drawn after an animation. The item view's tag under
 * R.id.view_action_bg holds the sign currently bound, and the animation callback checks it before
 * touching the holder. ViewHolder looks up its child views once and exposes them through getters
 * that throw when a view was not found.
 */
package hy.sohu.com.app.circle.map.view.widgets.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.map.bean.Building;
import hy.sohu.com.app.profile.bean.SignBean;
import hy.sohu.com.app.user.bean.UserInfoBean;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.AnimationHelper;
import com.sohu.framework.systemservice.VibratorManagerCompat;
import unnamed.ImageLoadUtils;
import unnamed.ImageLoader2;
import unnamed.MapViewModel;
import kotlin.jvm.internal.Intrinsics;
import unnamed.NumberFormats;
import hy.sohu.com.app.actions.base.ActivityModel;
import unnamed.StatEvent;
import hy.sohu.com.report_module.ReportManager;
import kotlin.Unit;
import hy.sohu.com.comm_lib.utils.DensityUtils;

public final class BuildingSignDetailAdapter extends HyBaseNormalAdapter<SignBean, BuildingSignDetailAdapter.ViewHolder> {

   public int selectedIndex = -1;
    /**
     * Read by the tap, avatar and report code when they run, not captured at bind, so assigning a
     * new view model changes what later taps use.
     */
    @Nullable
    public MapViewModel viewModel5;

    /**
     * The view model may be null. Taps then skip requestInteractionAction, and the profile tab and event tab id
     * become null.
     */
    public BuildingSignDetailAdapter(@NotNull Context context, @Nullable MapViewModel viewModel5) {
        super(context);
        this.viewModel5 = viewModel5;
    }

    @Override
    public void bindItem(@NotNull ViewHolder holder, @Nullable SignBean data, int position, boolean isInEditMode) {
        SignBean signData;
        signData = data;
        // Remembers which sign this holder currently shows, so a late animation callback can tell.
        holder.itemView.setTag(R.id.view_action_bg, signData);

        // A null item returns before any view is touched, so the holder keeps what the previous
        // item drew. The tag above is already null, though, so a pending animation callback for
        // the old sign will not apply its after-state.
        if (signData == null) {

            return;
        }

        BuildingSignDetailAdapter function1;
        function1 = this;

        function1.applyItemPadding(position, holder);
        ImageView avatarView = holder.getAvatarView();

        UserInfoBean user = signData.getUser();
        // A missing user and a null avatar both become an empty string, so the avatar loader gets
        // a non-null path here.
        String avatar = (user == null) ? "" : user.avatar;
        ImageLoader2.loadAvatar(avatarView, (avatar == null) ? "" : avatar);
        holder.getSignText().setText(signData.getSignName());
        ImageLoadUtils.loadImageDefault(holder.getSignIconView(), signData.getSignIcon());
        Drawable background = holder.getSignLayout().getBackground();
        // The background is cast to GradientDrawable so its fill can take the sign's colour.
        // Color.parseColor throws when getBgColor is not a colour string it can parse, such as
        // "#RRGGBB".
        if (holder.getSignLayout().getBackground() != null) {
            GradientDrawable gradientDrawable = (GradientDrawable) background;
            gradientDrawable.setColor(Color.parseColor(signData.getBgColor()));
        }

        // Counts of zero or below hide the label with GONE so it takes no space. The VISIBLE call
        // is needed because a reused holder may have hidden it for an earlier item.
        if (signData.getInteractionCount() > 0) {
            holder.getActionCountText().setVisibility(View.VISIBLE);
            TextView actionCountText = holder.getActionCountText();

            // The formatted count is placed before the suffix; a count of 12 gives "12人互动" unless
            // NumberFormats abbreviates it.
            String format = String.format("%s人互动", new Object[]{NumberFormats.formatCount(signData.getInteractionCount())});
            actionCountText.setText(format);
        } else {
            holder.getActionCountText().setVisibility(View.GONE);
        }

        // The same interaction icon goes both to the static icon and to the view the interaction
        // animation plays on.
        ImageLoadUtils.loadImageDefault(holder.getActionIcon(), signData.getInteractionIcon());
        ImageLoadUtils.loadImageDefault(holder.getActionAnimView(), signData.getInteractionIcon());
        TextView nameText = holder.getNameText();
        UserInfoBean user2 = signData.getUser();
        // A missing user or name shows empty text rather than leaving the previous row's name in a
        // reused holder.
        String userName = (user2 == null) ? null : user2.userName;
        nameText.setText((userName == null) ? "" : userName);
        if (signData.getInteracted()) {
            // Only an interacted sign whose local info asks for the animation plays it first; any
            // other interacted sign gets the after-state at once.
            if (signData.getLocalInfo().getNeedActionAnimation()) {
                // The callback compares the tag to this SignBean by identity. If the holder was
                // rebound to another item while the animation ran, bindAfterInteraction is skipped
                // so the new item's button is not overwritten. Both branches return Unit because
                // the callback must return a value.
                AnimationHelper.get().playInteractionAnimation(holder.getActionAnimView(), holder.getActionBgView(),
                        () -> holder.itemView.getTag(R.id.view_action_bg) == signData ? bindAfterInteraction(holder, signData) : Unit.INSTANCE);
            } else {
                bindAfterInteraction(holder, signData);
            }
        } else {
            // 未互动状态
            holder.getActionText().setText(signData.getInteractionName());
            // Because holders are reused, this branch resets each property bindAfterInteraction
            // changes: a 10dp right margin instead of 0dp, the normal blue background, the enabled
            // state and both icons' visibility.
            ViewGroup.LayoutParams layoutParams = holder.getActionText().getLayoutParams();
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) layoutParams;
            params.rightMargin = DensityUtils.dp2px(holder.itemView.getContext(), 10f);

            holder.getActionBgView().setBackgroundResource(R.drawable.btn_blue_normal);
            holder.getActionBgView().setEnabled(true);
            holder.getActionIcon().setVisibility(View.VISIBLE);
            holder.getActionAnimView().setVisibility(View.VISIBLE);
            // click actionBgView
            holder.getActionBgView().setOnClickListener(v -> {
                // A tap sends the sign id to requestInteractionAction, vibrates for 50 ms and reports the event.
                // Without a view model, only the vibration and the report happen.
                if (viewModel5 != null) {
                    viewModel5.requestInteractionAction(signData.getSignId());
                }
                VibratorManagerCompat.INSTANCE.vibrate(holder.itemView.getContext(), 50L);
                publishSignEvent(signData);
            });
        }

        // click avatar
        holder.getAvatarView().setOnClickListener(v -> {
            UserInfoBean user3 = signData.getUser();
            // A sign without a user ignores avatar taps. Otherwise the user's id, name and avatar
            // are passed to open the profile. Unlike the action button, this listener is set in
            // both button states.
            if (user3 != null) {
                ActivityModel.toProfileActivity(holder.itemView.getContext(), 0,
                        user3.userId,
                        user3.userName,
                        user3.avatar,
                        "",
                        viewModel5 == null ? null : viewModel5.getCurrentCircleId(),
                        0,
                        "",
                        63);
            }
        });
    }

    @Override
    @NotNull
    public ViewHolder createItemViewHolder(@NotNull ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView adds the view itself; the parent is still used to
        // build the root's layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_building_sign_detail, parent, false);
        ViewHolder itemViewHolder = new ViewHolder(Objects.requireNonNull(itemView));
        return itemViewHolder;
    }

    /**
     * 设置item左右边距
     */
    public final void applyItemPadding(int position, ViewHolder holder) {
        // Only position 0 and the last index get 16dp on their outer side. With a single item,
        // position 0 is also the last, but the first branch wins and gives 16dp left and 7dp
        // right. The last index comes from getItems() at bind time.
        if (position == 0) {
            // 第一个item，左侧16dp，右侧7dp
            holder.itemView.setPadding(DensityUtils.dp2px(holder.itemView.getContext(), 16f), 0, DensityUtils.dp2px(holder.itemView.getContext(), 7f), 0);
        } else if (position == getItems().size() - 1) {
            // 最后一个item，左侧7dp，右侧16dp
            holder.itemView.setPadding(DensityUtils.dp2px(holder.itemView.getContext(), 7f), 0, DensityUtils.dp2px(holder.itemView.getContext(), 16f), 0);
        } else {
            // 中间item，左右各7dp
            holder.itemView.setPadding(DensityUtils.dp2px(holder.itemView.getContext(), 7f), 0, DensityUtils.dp2px(holder.itemView.getContext(), 7f), 0);
        }
    }


    /**
     * Draws the after-interaction look: disabled background, no right margin on the label, the
     * after-interaction name, both icons GONE and the button disabled. Disabling the view also
     * stops taps from reaching a click listener left from an earlier bind in the other state.
     * Returns Unit so the animation callback can return its result.
     */
    private Unit bindAfterInteraction(final @NotNull ViewHolder holder, final SignBean signData) {
        holder.getActionBgView().setBackgroundResource(R.drawable.btn_blue_disable);
        ViewGroup.LayoutParams layoutParams = holder.getActionText().getLayoutParams();
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) layoutParams;
        params.rightMargin = DensityUtils.dp2px(holder.itemView.getContext(), 0f);

        holder.getActionText().setText(signData.getInteractionAfterName());
        holder.getActionIcon().setVisibility(View.GONE);
        holder.getActionAnimView().setVisibility(View.GONE);
        holder.getActionBgView().setEnabled(false);
        return Unit.INSTANCE;
    }

    /**
     * Builds the report sent for a tap on the interaction button, with event id 369 and source
     * type 91. A missing user id or building name becomes an empty string.
     */
    private void publishSignEvent(SignBean signData) {
        StatEvent statEvent = new StatEvent();
        statEvent.setEventId(369);
        UserInfoBean user = signData.getUser();
        String userId = (user == null) ? null : user.userId;
        statEvent.setUserIds(new String[]{userId == null ? "" : userId});
        statEvent.setSignName(signData.getSignName());
        Building building = signData.getBuilding();
        String buildingName = (building == null) ? null : building.getName();
        statEvent.setBuildingName(buildingName == null ? "" : buildingName);
        statEvent.setSourceType(91);
        statEvent.setTabId(viewModel5 == null ? null : viewModel5.getCurrentCircleId());
        ReportManager statisticsManager = ReportManager.getInstance();
        statisticsManager.report(statEvent);
    }

    /**
     * Holds the card's child views so bindItem does not search the view tree on every bind.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public @NotNull ImageView bgView;
        public @NotNull ImageView signIconView;
        public @NotNull TextView signText;
        public @NotNull ConstraintLayout signLayout;
        public @NotNull ImageView avatarView;
        public @NotNull TextView nameText;
        public @NotNull ImageView actionIcon;
        public @NotNull TextView actionText;
        public @NotNull View actionBgView;
        public @NotNull ImageView actionAnimView;
        public @NotNull TextView actionCountText;

        public ViewHolder(@NotNull View view) {
            super(view);
            bindViews(view);
        }

        /**
         * Each findViewById result is cast to the type its setter takes. An id absent from
         * item_building_sign_detail stores null, and the matching getter then throws.
         */
        private void bindViews(View view) {
            View v = view.findViewById(R.id.iv_bg);
            setBgView((ImageView) v);
            View v2 = view.findViewById(R.id.iv_sign);
            setSignIconView((ImageView) v2);
            View v3 = view.findViewById(R.id.tv_sign);
            setSignText((TextView) v3);
            View v4 = view.findViewById(R.id.cl_sign);
            setSignLayout((ConstraintLayout) v4);
            View v5 = view.findViewById(R.id.iv_avatar);
            setAvatarView((ImageView) v5);
            View v6 = view.findViewById(R.id.tv_name);
            setNameText((TextView) v6);
            View v7 = view.findViewById(R.id.iv_action);
            setActionIcon((ImageView) v7);
            View v8 = view.findViewById(R.id.tv_action);
            setActionText((TextView) v8);
            View v9 = view.findViewById(R.id.view_action_bg);
            setActionBgView(v9);
            View v10 = view.findViewById(R.id.iv_action_animation);
            setActionAnimView((ImageView) v10);
            View v11 = view.findViewById(R.id.tv_action_count);
            setActionCountText((TextView) v11);
        }

        /**
         * Throws UninitializedPropertyAccessException with "ivBg" when the view is null; the call
         * throws, so the return null is not reached. Every getter below follows the same pattern
         * with its own name.
         */
        public final @NotNull ImageView getBgView() {
            if (bgView != null) {
                return bgView;
            }
            Intrinsics.throwUninitializedPropertyAccessException("ivBg");
            return null;
        }

        public final void setBgView(@NotNull ImageView imageView) {
            bgView = imageView;
        }

        public final @NotNull ImageView getSignIconView() {
            if (signIconView != null) {
                return signIconView;
            }
            Intrinsics.throwUninitializedPropertyAccessException("ivSign");
            return null;
        }

        public final void setSignIconView(@NotNull ImageView imageView) {
            signIconView = imageView;
        }

        public final @NotNull TextView getSignText() {
            if (signText != null) {
                return signText;
            }
            Intrinsics.throwUninitializedPropertyAccessException("tvSign");
            return null;
        }

        public final void setSignText(@NotNull TextView textView) {
            signText = textView;
        }

        public final @NotNull ConstraintLayout getSignLayout() {
            if (signLayout != null) {
                return signLayout;
            }
            Intrinsics.throwUninitializedPropertyAccessException("clSign");
            return null;
        }

        public final void setSignLayout(@NotNull ConstraintLayout constraintLayout) {
            signLayout = constraintLayout;
        }

        public final @NotNull ImageView getAvatarView() {
            if (avatarView != null) {
                return avatarView;
            }
            Intrinsics.throwUninitializedPropertyAccessException("ivAvatar");
            return null;
        }

        public final void setAvatarView(@NotNull ImageView imageView) {
            avatarView = imageView;
        }

        public final @NotNull TextView getNameText() {
            if (nameText != null) {
                return nameText;
            }
            Intrinsics.throwUninitializedPropertyAccessException("tvName");
            return null;
        }

        public final void setNameText(@NotNull TextView textView) {
            nameText = textView;
        }

        public final @NotNull ImageView getActionIcon() {
            if (actionIcon != null) {
                return actionIcon;
            }
            Intrinsics.throwUninitializedPropertyAccessException("ivAction");
            return null;
        }

        public final void setActionIcon(@NotNull ImageView imageView) {
            actionIcon = imageView;
        }

        public final @NotNull TextView getActionText() {
            if (actionText != null) {
                return actionText;
            }
            Intrinsics.throwUninitializedPropertyAccessException("tvAction");
            return null;
        }

        public final void setActionText(@NotNull TextView textView) {
            actionText = textView;
        }

        public final @NotNull View getActionBgView() {
            if (actionBgView != null) {
                return actionBgView;
            }
            Intrinsics.throwUninitializedPropertyAccessException("viewActionBg");
            return null;
        }

        public final void setActionBgView(@NotNull View view) {
            actionBgView = view;
        }

        public final @NotNull ImageView getActionAnimView() {
            if (actionAnimView != null) {
                return actionAnimView;
            }
            Intrinsics.throwUninitializedPropertyAccessException("ivActionAnimation");
            return null;
        }

        public final void setActionAnimView(@NotNull ImageView imageView) {
            actionAnimView = imageView;
        }

        public final @NotNull TextView getActionCountText() {
            if (actionCountText != null) {
                return actionCountText;
            }
            Intrinsics.throwUninitializedPropertyAccessException("tvActionCount");
            return null;
        }

        public final void setActionCountText(@NotNull TextView textView) {
            actionCountText = textView;
        }
    }
}
