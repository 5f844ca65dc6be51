/*
 * Renders a list of CircleAdminListBean entries, one row per entry, showing an avatar, a level
 * icon, a name, follower and following counts, an optional reason line and two buttons. The
 * adapter creates an AdminListViewHolder for each row using an inflater from context2. bindItem
 * then gives the holder its bean and calls bindData, in that order. Both buttons report to the one
 * itemClickListener stored on the adapter, passing the tapped view, the holder and the bean, so
 * the receiver can only tell which action was chosen from the view.
 */
package hy.sohu.com.app.circle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.circle.bean.CircleAdminListBean;
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils;

public final class AdminRequestListAdapter extends HyBaseNormalAdapter<CircleAdminListBean, AdminRequestListAdapter.AdminListViewHolder> {

    /**
     * Receives taps from both row buttons; while it is null, taps do nothing. It is read when the
     * click happens, so assigning it after rows are bound still takes effect.
     */
    @Nullable
    public Function3<? super View, ? super AdminListViewHolder, ? super CircleAdminListBean, Unit> itemClickListener;

    /**
     * Context used to build the LayoutInflater for new rows; it is set in the constructor and can
     * be replaced through setContext2.
     */
    @NotNull
    public Context context2;

    /**
     * Holds the eight row views, which are looked up once at construction and filled from the
     * bound bean in bindData.
     */
    public final class AdminListViewHolder extends HyBaseViewHolder<CircleAdminListBean> {

        public HyAvatarView avatarView;
        public ImageView levelIcon;
        public TextView nameView;
        public TextView fansCountView;
        public TextView followView;
        public TextView reasonView;
        public HyNormalButton btnIgnore;
        public HyNormalButton btnSetAdmin;

        /**
         * Inflates item_circle_manager_request through the base constructor, then finds each child
         * by id and stores it through its setter. A missing id stores null, and the matching
         * getter later throws for it; a view of another type fails the cast here with
         * ClassCastException.
         */
        public AdminListViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
            super(inflater, parent, R.layout.item_circle_manager_request);
            View view = itemView.findViewById(R.id.iv_header);
            setAvatarView((HyAvatarView) view);
            View view2 = itemView.findViewById(R.id.tv_circle_name);
            setNameView((TextView) view2);
            View view3 = itemView.findViewById(R.id.iv_circle_level);
            setLevelIcon((ImageView) view3);
            View view4 = itemView.findViewById(R.id.tv_fans);
            setFansCountView((TextView) view4);
            View view5 = itemView.findViewById(R.id.tv_fllow);
            setFollowView((TextView) view5);
            View view6 = itemView.findViewById(R.id.btn_set_admin);
            setBtnSetAdmin((HyNormalButton) view6);
            View view7 = itemView.findViewById(R.id.btn_ignore);
            setBtnIgnore((HyNormalButton) view7);
            View view8 = itemView.findViewById(R.id.tv_reason);
            setReasonView((TextView) view8);
        }

        public final void setAvatarView(@NotNull HyAvatarView hyAvatarView) {
            avatarView = hyAvatarView;
        }

        public final void setLevelIcon(@NotNull ImageView imageView) {
            levelIcon = imageView;
        }

        public final void setNameView(@NotNull TextView textView) {
            nameView = textView;
        }

        public final void setFansCountView(@NotNull TextView textView) {
            fansCountView = textView;
        }

        public final void setFollowView(@NotNull TextView textView) {
            followView = textView;
        }

        public final void setReasonView(@NotNull TextView textView) {
            reasonView = textView;
        }

        public final void setBtnIgnore(@NotNull HyNormalButton hyNormalButton) {
            btnIgnore = hyNormalButton;
        }

        public final void setBtnSetAdmin(@NotNull HyNormalButton hyNormalButton) {
            btnSetAdmin = hyNormalButton;
        }

        /**
         * Each getter returns its stored view, or, while that is null, throws through
         * Intrinsics.throwUninitializedPropertyAccessException with the name given there.
         */
        @NotNull
        public final HyAvatarView getAvatarView() {
            HyAvatarView hyAvatarView = avatarView;
            if (hyAvatarView != null) {
                return hyAvatarView;
            }
            Intrinsics.throwUninitializedPropertyAccessException("ivHeader");
            return null;
        }

        @NotNull
        public final ImageView getLevelIcon() {
            ImageView imageView = levelIcon;
            if (imageView != null) {
                return imageView;
            }
            Intrinsics.throwUninitializedPropertyAccessException("ivLevel");
            return null;
        }

        @NotNull
        public final TextView getNameView() {
            TextView textView = nameView;
            if (textView != null) {
                return textView;
            }
            Intrinsics.throwUninitializedPropertyAccessException("tvName");
            return null;
        }

        @NotNull
        public final TextView getFansCountView() {
            TextView textView = fansCountView;
            if (textView != null) {
                return textView;
            }
            Intrinsics.throwUninitializedPropertyAccessException("tvFans");
            return null;
        }

        @NotNull
        public final TextView getFollowView() {
            TextView textView = followView;
            if (textView != null) {
                return textView;
            }
            Intrinsics.throwUninitializedPropertyAccessException("tvFllow");
            return null;
        }

        @NotNull
        public final TextView getReasonView() {
            TextView textView = reasonView;
            if (textView != null) {
                return textView;
            }
            Intrinsics.throwUninitializedPropertyAccessException("tvReason");
            return null;
        }

        @NotNull
        public final HyNormalButton getBtnIgnore() {
            HyNormalButton hyNormalButton = btnIgnore;
            if (hyNormalButton != null) {
                return hyNormalButton;
            }
            Intrinsics.throwUninitializedPropertyAccessException("btnIgnore");
            return null;
        }

        @NotNull
        public final HyNormalButton getBtnSetAdmin() {
            HyNormalButton hyNormalButton = btnSetAdmin;
            if (hyNormalButton != null) {
                return hyNormalButton;
            }
            Intrinsics.throwUninitializedPropertyAccessException("btnSetAdmin");
            return null;
        }

        @Override
        public void bindData() {
            // Relies on data having been set by bindItem before this call; both images are loaded
            // by GlideUtils from the bean's URLs.
            GlideUtils.loadImage(getAvatarView(), data.getAvatar());
            GlideUtils.loadImage(getLevelIcon(), data.getShortIconUrl());

            getNameView().setText(data.getUserName());
            // Counts are shown with a text suffix and no separator: a follower count of 12 gives
            // "12粉丝", and a follow count of 3 gives "3关注".
            getFansCountView().setText(data.getFollowerCount() + "粉丝");
            getFollowView().setText(data.getFollowCount() + "关注");

            // TextUtils.isEmpty treats null and "" alike, so a missing reason hides the line. Both
            // branches set the visibility, so a holder bound again with another bean does not keep
            // the previous row's state.
            if (!TextUtils.isEmpty(data.getReason())) {
                getReasonView().setText(data.getReason());
                getReasonView().setVisibility(View.VISIBLE);
            } else {
                getReasonView().setVisibility(View.GONE);
            }

            // The ignore and set-admin buttons send the same holder and bean and differ only in
            // the clicked View. The listener is fetched on each click, and a null listener makes
            // the tap do nothing.
            getBtnIgnore().setOnClickListener((v) -> {
                Function3<? super View, ? super AdminListViewHolder, ? super CircleAdminListBean, Unit> itemClickListener = AdminRequestListAdapter.this.getItemClickListener();
                if (itemClickListener != null) {
                    itemClickListener.invoke(v, this, data);
                }
            });

            getBtnSetAdmin().setOnClickListener((v) -> {
                Function3<? super View, ? super AdminListViewHolder, ? super CircleAdminListBean, Unit> itemClickListener = AdminRequestListAdapter.this.getItemClickListener();
                if (itemClickListener != null) {
                    itemClickListener.invoke(v, this, data);
                }
            });
        }
    }

    /**
     * Passes the context to the base adapter and also keeps it in context2 for inflating rows.
     */
    public AdminRequestListAdapter(@NotNull Context context) {
        super(context);
        this.context2 = context;
    }

    /**
     * Casts the stored wildcard-typed function to exact type arguments; this is an unchecked cast
     * of the same object.
     */
    @Nullable
    public final Function3<View, AdminListViewHolder, CircleAdminListBean, Unit> getItemClickListener() {
        return (Function3<View, AdminListViewHolder, CircleAdminListBean, Unit>) itemClickListener;
    }

    public final void setItemClickListener(@Nullable Function3<? super View, ? super AdminListViewHolder, ? super CircleAdminListBean, Unit> function3) {
        itemClickListener = function3;
    }

    @NotNull
    public final Context getHostContext() {
        return context2;
    }

    public final void setContext2(@NotNull Context context) {
        context2 = context;
    }

    @Override
    @NotNull
    public AdminListViewHolder createItemViewHolder(@NotNull ViewGroup parent, int viewType) {
        // Objects.requireNonNull throws NullPointerException if LayoutInflater.from yields null
        // for context2.
        return new AdminListViewHolder(
                Objects.requireNonNull(LayoutInflater.from(context2)),
                parent
        );
    }

    @Override
    public void bindItem(@NotNull AdminListViewHolder holder, @Nullable CircleAdminListBean adminRequestData, int position, boolean isPayload) {
        // setData2 has to run before bindData, because bindData reads the holder's data for every
        // view it fills.
        holder.setData2(adminRequestData);
        holder.bindData();
    }

    /**
     * Same effect as setItemClickListener, but the parameter is declared non-null.
     */
    public final void assignItemClickListener(@NotNull Function3<? super View, ? super AdminListViewHolder, ? super CircleAdminListBean, Unit> listener) {
        itemClickListener = listener;
    }
}
