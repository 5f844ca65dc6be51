/*
 * Lists banned circle members on top of the generic member adapter. Every row, whatever its view
 * type, is inflated from the ban layout into a BanViewHolder. Binding stores the item in the
 * holder and lets bindData fill the row: reason, operator, avatar, duration label, name, a
 * ban-date line, a right-hand action sent to the adapter's listener, and an optional note. In
 * multi-select mode the row also reads and changes the adapter's selected members and notifies the
 * listener. Items must be BanRecord.Note2MemberBean, since bindData casts to it.
 */
package hy.sohu.com.app.circle.adapter;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import unnamed.RxBus;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.view.circletogether.CircleMemberAdapter;
import hy.sohu.com.app.common.holderview.HyRelationFaceHolderView;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;

import java.util.Arrays;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.BanRecord;
import hy.sohu.com.app.circle.bean.CircleMemberBean;
import unnamed.StringUtil2;
import unnamed.SpanUtils;

public final class CircleBannUserAdapter extends CircleMemberAdapter {
    /**
     * viewType is ignored, so every row of this adapter uses the ban layout.
     */
    @Override
    @NotNull
    public HyBaseViewHolder<CircleMemberBean> onCreateHolder(
            @NotNull ViewGroup parent,
            int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_circle_ban_user, parent, false);
        // Inflating with attachToRoot false leaves attaching to the RecyclerView; the parent is
        // also passed on to the holder.
        return new BanViewHolder(Objects.requireNonNull(itemView), parent);
    }

    /**
     * isPayload is not read, so partial and full binds both rebuild the whole row.
     */
    @Override
    public void onBindHolder(
            @NotNull HyBaseViewHolder<CircleMemberBean> viewHolder,
            @Nullable CircleMemberBean data,
            int viewType,
            boolean isPayload) {
        // The item must be stored before bindData, which reads it back from data2.
        viewHolder.setData2(data);
        viewHolder.bindData();
    }

    public CircleBannUserAdapter(@NotNull Context context) {
        super(context);
    }

    /**
     * The isRegistered check keeps repeated calls from scanning this adapter for subscribers
     * again.
     */
    @Override
    public void registerEventBus() {
        RxBus bus = RxBus.getDefault();
        if (!bus.isRegistered(this)) {
            RxBus bus2 = RxBus.getDefault();
            bus2.scanSubscribers(this, 1);
        }
    }

    /**
     * An inner class so it can reach the adapter's face style, mode, selected members and
     * listener.
     */
    public final class BanViewHolder extends HyBaseViewHolder<CircleMemberBean> {
        public TextView reasonText;
        public TextView operatorText;
        public LinearLayout banContentLayout;
        public TextView noteText;

        /**
         * Assigned directly in the constructor; unlike the other view getters, its getter has no
         * initialization check.
         */
        @NotNull
        public HyRelationFaceHolderView faceHolder;

        /**
         * A null item leaves the row untouched, which on a recycled holder can still show the
         * previous item.
         */
        @Override
        public void bindData() {
            CircleMemberBean data = (CircleMemberBean) this.data2;
            if (data != null) {
                // Throws ClassCastException if the adapter is given plain CircleMemberBean items.
                BanRecord.Note2MemberBean memberBean = (BanRecord.Note2MemberBean) data;
                getBanContentLayout().setVisibility(View.VISIBLE);
                getReasonText().setText(memberBean.getUser_desc());
                getOperatorText().setText(memberBean.getOperatorName());

                getReasonText();
                HyRelationFaceHolderView faceView = this.faceHolder;

                // The right-hand click passes the item captured at this bind to onRightClick, and
                // does nothing while no listener is set.
                faceView.style(CircleBannUserAdapter.this.getFaceStyle())
                        .avatar(memberBean
                                .getAvatar())
                        .showAvatar().
                        label(memberBean.getBanDurationDesc()).
                        name(memberBean.getUser_name()
                        ).showName(true).
                        rightText(R.string.circle_black_member_manage_right_text).
                        showRightText(true).
                        rightClickListener(
                                view
                                        -> {
                                    CircleMemberAdapter.OnMemberActionListener listener = CircleBannUserAdapter.this.getListener();
                                    if (listener != null) {
                                        listener.onRightClick(data);
                                    }

                                }

                        );

                // The ban date is the only argument to the circle_black_member_time format string;
                // the array copy just supplies String.format's varargs.
                Object[] args = new Object[]{memberBean.getBanDate()};
                StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
                String s =
                        HyApp.getContext()
                                .getString(R.string.circle_black_member_time);
                String text = String.format(s, Arrays.copyOf(args, args.length));
                this.faceHolder.description(text);

                // In multi-select mode the check state and its listener follow the selection;
                // otherwise the row is reset to unchecked and not checkable, with a no-op listener.
                if (CircleBannUserAdapter.this.getMode() == CircleMemberAdapter.Companion.getMultiSelectMode()) {
                    HyRelationFaceHolderView checkView = this.faceHolder;
                    // The initial check state depends on whether the selected members contain this
                    // item, so it relies on the item's equals.
                    checkView.checkable(true).checked(
                            CircleBannUserAdapter.this.
                                    getSelectedMembers().
                                    contains(data)).
                            checkedChangeListener(

                                    (isChecked)
                                            -> {
                                        // The selection is updated before the listeners run, so
                                        // onSelectionChanged sees the new state; onItemChecked
                                        // then reports this item and its new state.
                                        if (isChecked) {
                                            CircleBannUserAdapter.this.getSelectedMembers().add(data);
                                        } else {
                                            CircleBannUserAdapter.this.getSelectedMembers().remove(data);
                                        }

                                        CircleMemberAdapter.OnMemberActionListener listener = CircleBannUserAdapter.this.getListener();
                                        if (listener != null) {
                                            listener.onSelectionChanged(CircleBannUserAdapter.this.getSelectedMembers());
                                        }

                                        CircleMemberAdapter.OnMemberActionListener checkListener = CircleBannUserAdapter.this.getListener();
                                        if (checkListener != null) {
                                            checkListener.onItemChecked(data, isChecked);
                                        }

                                    });
                } else {
                    // The no-op listener is installed before checked(false), so if unchecking
                    // notifies the listener, a recycled row's earlier selection lambda cannot
                    // change the adapter's selection.
                    this.faceHolder.checkedChangeListener((isChecked) -> {
                    });
                    this.faceHolder.checkable(false).checked(false);
                }

                // Both branches set visibility, so a recycled row never keeps a previous item's
                // note.
                if (!TextUtils.isEmpty(memberBean.getNote())) {
                    getNoteText().setVisibility(View.VISIBLE);
                    getNoteText().setText(CircleBannUserAdapter.this.buildNoteText(memberBean.getNote()));
                } else {
                    getNoteText().setVisibility(View.GONE);
                }
            }
        }

        /**
         * Each view getter throws through Intrinsics while its field is still null, that is, when
         * the constructor did not find that view in the layout.
         */
        @NotNull
        public final LinearLayout getBanContentLayout() {
            LinearLayout layout = this.banContentLayout;
            if (layout != null) {
                return layout;
            }
            Intrinsics.throwUninitializedPropertyAccessException("circleBannedContent");
            return null;
        }

        public final void setBanContentLayout(@NotNull LinearLayout layout) {

            this.banContentLayout = layout;
        }

        /**
         * Returns the field as it is, null included.
         */
        @NotNull
        public final HyRelationFaceHolderView getFaceHolder() {
            return this.faceHolder;
        }

        public final void setFaceHolder(@NotNull HyRelationFaceHolderView holderView) {

            this.faceHolder = holderView;
        }

        @NotNull
        public final TextView getOperatorText() {
            TextView text = this.operatorText;
            if (text == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvBannedOperator");
            }

            return text;
        }

        public final void setOperatorText(@NotNull TextView text) {

            this.operatorText = text;
        }

        @NotNull
        public final TextView getReasonText() {
            TextView text = this.reasonText;
            if (text == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvBannedReason");
            }

            return text;
        }

        public final void setReasonText(@NotNull TextView text) {

            this.reasonText = text;
        }

        @NotNull
        public final TextView getNoteText() {
            TextView text = this.noteText;
            if (text == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvNote");
            }

            return text;
        }

        public final void setNoteText(@NotNull TextView text) {

            this.noteText = text;
        }

        /**
         * Looks up all five views once. A layout without one of these ids leaves that field null;
         * the matching getter then throws at bind, while a missing face holder fails at its first
         * call instead.
         */
        public BanViewHolder(@NotNull View itemView, @NotNull ViewGroup parent) {

            super(itemView, parent);
            View found = itemView.findViewById(R.id.ll_ban_content);

            LinearLayout contentLayout = (LinearLayout) found;
            this.setBanContentLayout(contentLayout);
            found = itemView.findViewById(R.id.tv_reason);
            TextView reasonView = (TextView) found;
            this.setReasonText(reasonView);
            found = itemView.findViewById(R.id.tv_operator);
            TextView operatorView;
            operatorView = (TextView) found;
            this.setOperatorText(operatorView);
            found = itemView.findViewById(R.id.hy_holderview);
            HyRelationFaceHolderView holderView = (HyRelationFaceHolderView) found;
            this.faceHolder = holderView;
            found = itemView.findViewById(R.id.tv_note);
            this.setNoteText((TextView) found);
        }
    }

    /**
     * Only the circle_ban_member_note label is styled, through SpanUtils.buildSpan with the T_8
     * dimension in pixels and the Blk_2 colour; the note is appended plain right after it, with no
     * separator added here.
     */
    public final SpannableStringBuilder buildNoteText(String note) {
        SpannableString titleSpan = SpanUtils.buildSpan(
                this.getContext(),
                StringUtil2.getString(R.string.circle_ban_member_note),
                0,
                (int) this.getContext().getResources().getDimension(R.dimen.T_8), R.color.Blk_2

        );
        SpannableStringBuilder builder =
                (new SpannableStringBuilder(titleSpan)).append(note);

        return builder;
    }
}
