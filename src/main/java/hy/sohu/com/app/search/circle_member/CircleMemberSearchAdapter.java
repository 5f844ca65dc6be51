/*
 * Shows circle member search results, built on CircleMemberAdapter. Each row is inflated from
 * item_circle_member_list into a MemberSearchViewHolder. After the base binding, that holder
 * changes the action icon for non-admin members and applies the search highlight to either the
 * name or the description. Two static flags, written through Companion and shared by every
 * instance, let the owner and admin section headers keep their titles even when those counts are
 * zero. registerBus registers the adapter with RxBus only when it is not registered yet.
 */
package hy.sohu.com.app.search.circle_member;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.view.circletogether.CircleMemberActivity;
import hy.sohu.com.app.circle.view.circletogether.CircleMemberAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.Logger2;
import hy.sohu.com.app.user.bean.UserDataBean;
import unnamed.RxBus;

/**
 * Class Description: 圈子移交和圈子管理员选择适配器
 */
public final class CircleMemberSearchAdapter extends CircleMemberAdapter {
    public CircleMemberSearchAdapter(@NotNull Context context) {
        super(context);
    }

    public final class MemberSearchViewHolder extends CircleMemberViewHolder {
        public MemberSearchViewHolder(@NotNull View itemView, @NotNull ViewGroup parent) {
            super(itemView, parent);
        }

        @Override
        public void bindItemData() {
            super.bindItemData();
            UserDataBean bean = (UserDataBean) this.data;
            if (bean != null) {
                // Members whose type differs from the admin type get the settings icon with a
                // false flag; admins keep whatever icon the base binding set.
                if (bean.circleMemberType != CircleMemberActivity.Companion.getTypeAdmin()) {
                    this.getUserItemView().setActionIcon(R.drawable.ic_chengyuanshezhi_normal, false);
                }
                // areEqual also accepts null, so a bean with no highlight field keeps the name and
                // description from the base binding.
                if (Intrinsics.areEqual(bean.getHighlightField(), "userName")) {
                    this.getUserItemView().setHighlightName(bean.getHighlightStyle());
                } else if (Intrinsics.areEqual(bean.getHighlightField(), "description")) {
                    // An empty highlight style falls back to the empty-description string instead
                    // of showing a blank description.
                    this.getUserItemView().setDescription(TextUtils.isEmpty(bean.getHighlightStyle()) ? HyApp.getContext()
                            .getString(R.string.circle_member_user_empty_des) : bean.getHighlightStyle());
                }
            }
        }
    }

    @Override
    public void registerBus() {
        // register is skipped while the adapter is already registered, so repeated calls do not repeat
        // it.
        if (!RxBus.getDefault().isRegistered(this)) RxBus.getDefault().register(this);
    }

    /**
     * @param state 状态标记
     *              <p>
     *              Description: 设置搜索的状态标记
     *              <p>
     */
    public static final void setSearchStateFlag(int state) {
        // Writes the static field through Companion, so the value affects every adapter instance
        // and stays until it is set again.
        CircleMemberSearchAdapter.Companion.setSearchStateFlag(state);
    }

    public static int searchStateFlag = 0;
    public static int searchRoleFlag = 0;

    @NotNull
    public static final Companion Companion = new Companion(null);

    /**
     * Gives the static flags getters and setters; each accessor reads or writes the class-level
     * field directly, with no per-instance state.
     */
    public static final class Companion {
        /**
         * The marker argument is unused; this constructor only delegates to the no-argument one.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {}

        public final int getSearchStateFlag() {
            return CircleMemberSearchAdapter.searchStateFlag;
        }

        public final int getSearchRoleFlag() {
            return CircleMemberSearchAdapter.searchRoleFlag;
        }

        public final void setSearchStateFlag(int value) {
            CircleMemberSearchAdapter.searchStateFlag = value;
        }

        public final void setSearchRoleFlag(int value) {
            CircleMemberSearchAdapter.searchRoleFlag = value;
        }
    }

    @Override
    public void onBindHeaderViewHolder(@Nullable HeaderHolder holder, int position) {
        if (holder != null) {
            TextView head = holder.getTitleView();
            if (head != null) {
                head.setVisibility(View.VISIBLE);
                // Logs at error level on each header bind, including the current role flag.
                Logger2.e(this.getLogTag(), "onBindHeaderViewHolder:" + searchRoleFlag);
                // The owner title is used only when position is 0, the header id equals the owner
                // type, and the owner count or searchStateFlag is nonzero. Otherwise the admin
                // title is used when position is 0 or 1, the id equals the admin type, and the
                // admin count or searchRoleFlag is nonzero; any other case gets the member title.
                // Example: position 0 with the owner id, owner count 0 and searchStateFlag 1 gives
                // the owner title; with the flag at 0 the admin test runs instead, and since the
                // id is not the admin type, the member title is shown.
                head.setText(getOwnerCount() == 0 && searchStateFlag == 0 || position != 0 || (int) this.getHeaderId(position) != CircleMemberActivity.Companion
                .getTypeOwner() ? (getAdminCount() == 0 && searchRoleFlag == 0 || position != 1 && position != 0 || (int) this.getHeaderId(position) != CircleMemberActivity.Companion.getTypeAdmin()) ?
                this.getMemberTitle() : getAdminTitle() : getOwnerTitle());
            }
        }
    }

    @Override
    @NotNull
    public HyBaseViewHolder<UserDataBean> onCreateItemViewHolder(@NotNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_circle_member_list, parent, false);
        // The inflated row is checked for null before the holder is built, so a failed inflate
        // throws here rather than inside the holder.
        return new MemberSearchViewHolder(Objects.requireNonNull(itemView), parent);
    }

}
