/*
 * Shows a list of SignInfo cards and handles the interact button on each one. Each card shows the
 * signer's avatar and name, a sign badge tinted with the item's colour, an optional interaction
 * count, and a button in either the open or the interacted look. Tapping the button calls the view
 * model, vibrates and reports a stat event. The row's interacted look is set on a later bind,
 * either at once or after an animation. The view tag guards that animation callback, and
 * lastAnimatedPosition lets each position play its staggered entry animation once. ViewHolder
 * finds its subviews once and caches them.
 */
package hy.sohu.com.app.circle.map.view.widgets.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.map.viewmodel.CircleMapViewModel;

import java.util.ArrayList;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.aob;
import unnamed.ar5;
import unnamed.ImageLoader;
import unnamed.Logger2;
import unnamed.SignInfo;
import unnamed.NumberFormats;
import unnamed.AnimationHelper;
import unnamed.UserInfo;
import unnamed.StatEvent;
import unnamed.RouterUtils;
import unnamed.HapticHelper;
import hy.sohu.com.report_module.ReportManager;
import hy.sohu.com.comm_lib.utils.DensityUtils;

public final class SignDetailAdapter extends RecyclerView.Adapter<SignDetailAdapter.ViewHolder> {
    /**
     * May be null: then a tap skips interactSign, and the profile jump and stat event both get a
     * null circle id.
     */
    @Nullable
    public CircleMapViewModel viewModel;
    /**
     * Highest adapter position that has had the entry animation. Starting at -1 lets position 0
     * animate on its first bind. Positions at or below it get clearAnimation, so scrolling back
     * does not replay the animation.
     */
    public int lastAnimatedPosition = -1;

    public SignDetailAdapter(@Nullable Context context, @NotNull ArrayList<SignInfo> data, @Nullable CircleMapViewModel viewModel) {
        // Keeps the caller's list itself, so later changes to that list appear here once a notify
        // call is made.
        setItems(data);
        this.viewModel = viewModel;
    }

    @Override
    public void onBindViewHolder(@NotNull final ViewHolder holder, final int position) {
        final SignInfo info = getItems().get(position);
        // Remembers which sign this holder currently shows, so a late animation callback can tell.
        holder.itemView.setTag(R.id.view_action_bg, info);
        ImageLoader.loadAvatar(holder.getIvAvatar(),
                info.getUser() == null || info.getUser().avatar == null ? "" : info.getUser().avatar);
        holder.getTvSignStatus().setText(info.getSignName());
        ImageLoader.loadImage(holder.getIvSignStatus(), info.getSignIcon());
        // Changes only the fill of the existing background, which must be a GradientDrawable.
        // getBgColor must be a string that Color.parseColor accepts, or it throws
        // IllegalArgumentException.
        if (holder.getClSignStatus().getBackground() != null) {
            ((GradientDrawable) holder.getClSignStatus().getBackground()).setColor(Color.parseColor(info.getBgColor()));
        }
        // 是否要显示多少人点了
        if (info.getInteractionCount() > 0) {
            holder.getTvActionCount().setVisibility(View.VISIBLE);
            // The formatted count gets the suffix meaning "people interacted"; a count of zero or
            // less hides the view instead.
            holder.getTvActionCount().setText(String.format("%s人互动", NumberFormats.formatCount(info.getInteractionCount())));
        } else {
            holder.getTvActionCount().setVisibility(View.GONE);
        }
        ImageLoader.loadImage(holder.getIvAction(), info.getInteractionIcon());
        // Loads the same icon twice: a still icon and a second copy that the interaction animation
        // plays on.
        ImageLoader.loadImage(holder.getIvActionAnimation(), info.getInteractionIcon());
        holder.getTvName().setText(
                info.getUser() == null || info.getUser().userName == null ? "" : info.getUser().userName);


        if (info.getInteracted()) {
            // Interacted rows either animate into the disabled look or switch to it straight away,
            // depending on the local flag.
            if (info.getLocalInfo().getNeedActionAnimation()) {
                AnimationHelper.INSTANCE.playInteractionAnimation(holder.getIvActionAnimation(), holder.getViewActionBg(), () -> {
                    // By the time the animation ends, the recycled holder may show another sign.
                    // The tag is therefore compared by identity with this info, and the disabled
                    // look is applied only if they still match.
                    if (holder.itemView.getTag(R.id.view_action_bg) == info) {
                        showInteractedState(holder, info);
                    }
                    return aob.a;
                });
            } else {
                showInteractedState(holder, info);
            }
        } else {
            //还没有互动过
            holder.getTvAction().setText(info.getInteractionName());
            // Holders are recycled, so this branch must undo each thing showInteractedState
            // changes: margin, background, text, icon visibility and the enabled state. Otherwise
            // a row that once showed an interacted sign would stay disabled.
            ViewGroup.LayoutParams layoutParams = holder.getTvAction().getLayoutParams();
            ((ConstraintLayout.LayoutParams) layoutParams).rightMargin = DensityUtils.dpToPx(holder.itemView.getContext(), 10.0F);
            holder.getViewActionBg().setBackgroundResource(R.drawable.btn_blue_normal);
            holder.getViewActionBg().setEnabled(true);
            holder.getIvAction().setVisibility(View.VISIBLE);
            holder.getIvActionAnimation().setVisibility(View.VISIBLE);
            // The tap does not switch this row to the interacted look; that happens only when the
            // row is bound again with getInteracted true. The vibration lasts 50 ms.
            holder.getViewActionBg().setOnClickListener(view -> {
                if (viewModel != null) {
                    viewModel.interactSign(info.getSignId());
                }
                HapticHelper.INSTANCE.vibrate(holder.itemView.getContext(), 50L);
                reportSignEvent(info);

            });
        }
        // Opens the signer's profile with id, name, avatar and circle id; a sign with no user
        // makes the tap do nothing.
        holder.getIvAvatarBg().setOnClickListener(view -> {
            if (info == null) {
                return;
            }
            if (info.getUser() == null) {
                return;
            }
            UserInfo user = info.getUser();
            //跳转到用户中心页面
            RouterUtils.startUserProfile(holder.itemView.getContext(), 0, user.userId, user.userName, user.avatar, "", viewModel != null ? viewModel.getCircleId() : null, 0, "", 63);
        });
        // The first card gets 18 dp on its left and the last 18 dp on its right; the others get 6
        // dp on both sides. A list with one item takes the first branch, so it gets 18 dp left and
        // 6 dp right.
        if (position == 0) {
            holder.itemView.setPadding(DensityUtils.dpToPx(holder.itemView.getContext(), 18.0F), 0,
                    DensityUtils.dpToPx(holder.itemView.getContext(), 6.0F), 0);
        } else if (position == getItems().size() - 1) {
            holder.itemView.setPadding(DensityUtils.dpToPx(holder.itemView.getContext(), 6.0F), 0,
                    DensityUtils.dpToPx(holder.itemView.getContext(), 18.0F), 0);
        } else {
            holder.itemView.setPadding(DensityUtils.dpToPx(holder.itemView.getContext(), 6.0F), 0,
                    DensityUtils.dpToPx(holder.itemView.getContext(), 6.0F), 0);
        }
        // Uses the holder's current adapter position, not the position argument. If it is -1 (no
        // position), it is never above lastAnimatedPosition, so the animation is cleared.
        int curPosition = holder.getAdapterPosition();

        if (curPosition > lastAnimatedPosition) {
            // The delay grows by 100 ms per position: position 3 starts 300 ms late and position
            // 20 waits 2 s.
            long offset = curPosition * 100L;
            Animation animation = AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.sign_detail_item_animation);
            if (animation != null) {
                animation.setStartOffset(offset);
            }
            Logger2.e("chao", "animation:" + holder.itemView.getAnimation());
            holder.itemView.setAnimation(animation);
            lastAnimatedPosition = curPosition;
        } else {
            // Stops any animation a recycled view still carries when its position has already
            // animated.
            holder.itemView.clearAnimation();
        }
    }

    /**
     * Applies the disabled look: grey background, no margin, the after-interaction text, both
     * icons hidden and the button disabled. It returns aob.a so it can end the animation callback.
     */
    private aob showInteractedState(ViewHolder holder, SignInfo info) {
        holder.getViewActionBg().setBackgroundResource(R.drawable.btn_blue_disable);
        ViewGroup.LayoutParams layoutParams = holder.getTvAction().getLayoutParams();
        ((ConstraintLayout.LayoutParams) layoutParams).rightMargin = DensityUtils.dpToPx(holder.itemView.getContext(), 0.0F);
        holder.getTvAction().setText(info.getInteractionAfterName());
        holder.getIvAction().setVisibility(View.GONE);
        holder.getIvActionAnimation().setVisibility(View.GONE);
        holder.getViewActionBg().setEnabled(false);
        return aob.a;
    }

    /**
     * Builds one stat event from the signer's id, the sign name and the building name, using ""
     * for each missing part. It then passes the event to the ReportManager instance; in this
     * adapter only a button tap calls it.
     */
    public final void reportSignEvent(SignInfo info) {
        StatEvent event = new StatEvent();
        event.setEventType(369);
        event.setUserIds(new String[]{info.getUser() == null || info.getUser().userId == null ? "" : info.getUser().userId});
        event.setContent(info.getSignName());
        event.setExtra(info.getBuilding() == null || info.getBuilding().getName() == null ? "" : info.getBuilding().getName());
        event.setSourcePage(92);
        event.setCircleId(viewModel != null ? viewModel.getCircleId() : null);
        ReportManager.getInstance().report(event);
    }

    @NotNull
    @Override
    public ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, final int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sign_detail, parent, false);
        return new ViewHolder(Objects.requireNonNull(view));
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    @NotNull
    public final ArrayList<SignInfo> getItems() {
        ArrayList<SignInfo> arrayList = this.items;
        if (arrayList != null) {
            return arrayList;
        } else {
            ar5.S("data");
            return null;
        }
    }

    public final void setItems(@NotNull ArrayList<SignInfo> data) {
        this.items = data;
    }

    /**
     * Public, so it can be replaced without any notify call.
     */
    public ArrayList<SignInfo> items;

    /**
     * Looks up its twelve subviews once in the constructor, so binding never searches the view
     * tree. Each getter returns the cached view and goes to ar5.S only when the field is null.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        public final ImageView getIvBg() {
            ImageView imageView = this.ivBg;
            if (imageView != null) {
                return imageView;
            } else {
                ar5.S("ivBg");
                return null;
            }
        }

        @NotNull
        public final ImageView getIvAvatar() {
            ImageView imageView = this.ivAvatar;
            if (imageView != null) {
                return imageView;
            } else {
                ar5.S("ivAvatar");
                return null;
            }
        }

        @NotNull
        public final ImageView getIvAvatarBg() {
            ImageView imageView = this.ivAvatarBg;
            if (imageView != null) {
                return imageView;
            } else {
                ar5.S("ivAvatarBg");
                return null;
            }
        }

        @NotNull
        public final ImageView getIvSignStatus() {
            ImageView imageView = this.ivSignStatus;
            if (imageView != null) {
                return imageView;
            } else {
                ar5.S("ivSignStatus");
                return null;
            }
        }

        @NotNull
        public final TextView getTvSignStatus() {
            TextView textView = this.tvSignStatus;
            if (textView != null) {
                return textView;
            } else {
                ar5.S("tvSignStatus");
                return null;
            }
        }

        @NotNull
        public final ConstraintLayout getClSignStatus() {
            ConstraintLayout clSignStatus = this.clSignStatus;
            if (clSignStatus != null) {
                return clSignStatus;
            } else {
                ar5.S("clSignStatus");
                return null;
            }
        }

        @NotNull
        public final TextView getTvName() {
            TextView tvName = this.tvName;
            if (tvName != null) {
                return tvName;
            } else {
                ar5.S("tvName");
                return null;
            }
        }

        @NotNull
        public final ImageView getIvAction() {
            ImageView ivAction = this.ivAction;
            if (ivAction != null) {
                return ivAction;
            } else {
                ar5.S("ivAction");
                return null;
            }
        }

        @NotNull
        public final TextView getTvAction() {
            TextView tvAction = this.tvAction;
            if (tvAction != null) {
                return tvAction;
            } else {
                ar5.S("tvAction");
                return null;
            }
        }

        @NotNull
        public final ImageView getIvActionAnimation() {
            ImageView ivActionAnimation = this.ivActionAnimation;
            if (ivActionAnimation != null) {
                return ivActionAnimation;
            } else {
                ar5.S("ivActionAnimation");
                return null;
            }
        }

        @NotNull
        public final TextView getTvActionCount() {
            TextView tvActionCount = this.tvActionCount;
            if (tvActionCount != null) {
                return tvActionCount;
            } else {
                ar5.S("tvActionCount");
                return null;
            }
        }

        @NotNull
        public final View getViewActionBg() {
            View viewActionBg = this.viewActionBg;
            if (viewActionBg != null) {
                return viewActionBg;
            } else {
                ar5.S("viewActionBg");
                return null;
            }
        }

        /**
         * Each cast must match the view type in the layout. An id missing from the layout leaves
         * its field null, and its getter then takes the fallback branch.
         */
        private final void bindViews(View view) {
            this.setIvBg((ImageView) view.findViewById(R.id.iv_bg));
            this.setIvAvatar((ImageView) view.findViewById(R.id.iv_avatar));
            this.setIvAvatarBg((ImageView) view.findViewById(R.id.iv_avatar_bg));
            this.setIvSignStatus((ImageView) view.findViewById(R.id.iv_sign_status));
            this.setTvSignStatus((TextView) view.findViewById(R.id.tv_sign_status));
            this.setClSignStatus((ConstraintLayout) view.findViewById(R.id.cl_sign_status));
            this.setTvName((TextView) view.findViewById(R.id.tv_name));
            this.setIvAction((ImageView) view.findViewById(R.id.iv_action));
            this.setTvAction((TextView) view.findViewById(R.id.tv_action));
            this.setViewActionBg((View) view.findViewById(R.id.view_action_bg));
            this.setIvActionAnimation((ImageView) view.findViewById(R.id.iv_action_animation));
            this.setTvActionCount((TextView) view.findViewById(R.id.tv_action_count));
        }

        public final void setIvBg(@NotNull ImageView ivBg) {
            this.ivBg = ivBg;
        }

        public final void setIvAvatar(@NotNull ImageView iAvatar) {
            this.ivAvatar = iAvatar;
        }

        public final void setIvAvatarBg(@NotNull ImageView ivAvatarBg) {
            this.ivAvatarBg = ivAvatarBg;
        }

        public final void setIvSignStatus(@NotNull ImageView ivSignStatus) {
            this.ivSignStatus = ivSignStatus;
        }

        public final void setTvSignStatus(@NotNull TextView tvSignStatus) {
            this.tvSignStatus = tvSignStatus;
        }

        public final void setClSignStatus(@NotNull ConstraintLayout clSignStatus) {
            this.clSignStatus = clSignStatus;
        }

        public final void setTvName(@NotNull TextView tvName) {
            this.tvName = tvName;
        }

        public final void setIvAction(@NotNull ImageView ivAction) {
            this.ivAction = ivAction;
        }

        public final void setTvAction(@NotNull TextView tvAction) {
            this.tvAction = tvAction;
        }

        public final void setIvActionAnimation(@NotNull ImageView ivActionAnimation) {
            this.ivActionAnimation = ivActionAnimation;
        }

        public final void setTvActionCount(@NotNull TextView tvActionCount) {
            this.tvActionCount = tvActionCount;
        }

        public final void setViewActionBg(@NotNull View viewActionBg) {
            this.viewActionBg = viewActionBg;
        }

        public ImageView ivBg;
        public ImageView ivAvatar;
        public ImageView ivAvatarBg;
        public ImageView ivSignStatus;
        public TextView tvSignStatus;
        public ConstraintLayout clSignStatus;
        public TextView tvName;
        public ImageView ivAction;
        public TextView tvAction;
        public ImageView ivActionAnimation;
        public TextView tvActionCount;
        public View viewActionBg;

        public ViewHolder(@NotNull View itemView) {
            super(itemView);
            this.bindViews(itemView);
        }
    }
}
