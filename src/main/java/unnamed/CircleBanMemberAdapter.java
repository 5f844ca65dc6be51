/*
 * Shows a circle's banned members as list rows, reusing CircleMemberAdapter's selection set,
 * display mode and member listener. onHyCreateViewHolder always makes a BanMemberHolder.
 * onHyBindViewHolder casts the item to UserDataBean, and bindMemberViewHolder stores it on the
 * holder and calls updateUI, which fills the row. Each item must be a
 * CircleBannedUserData.CircleBannerUserBean. In manage mode a row's checkbox edits the shared
 * selectedUsers collection and reports the change to the listener.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.circle.bean.CircleBannedUserData;
import hy.sohu.com.app.circle.view.circletogether.CircleMemberAdapter;
import hy.sohu.com.app.common.holderview.HyRelationFaceHolderView;
import hy.sohu.com.app.user.bean.UserDataBean;

import java.util.Objects;

public final class CircleBanMemberAdapter extends CircleMemberAdapter {
    public CircleBanMemberAdapter(Context context) {
        super(context);
    }

    /**
     * Builds the note text: the circle_ban_member_note string, styled with text size T_8 and color
     * Blk_2, followed by the note itself unstyled.
     */
    public final SpannableStringBuilder formatBanNote(String note) {
        SpannableString title = SpannableUtils.withTextAppearance(getMContext(), StringUtil2.getStringRes(R.string.circle_ban_member_note), 0, (int) getMContext().getResources().getDimension(R.dimen.T_8), R.color.Blk_2);
        SpannableStringBuilder   spannableStringBuilder = new SpannableStringBuilder(title).append(note);
        return spannableStringBuilder;
    }

    @Override
    public void bindMemberViewHolder(BaseRecycleViewHolder d, UserDataBean data, int position, boolean isCreator) {
        d.setData(data);
        d.updateUI();
    }

    @Override
    public void registerEventBus() {
        // Only scans when this adapter is not already registered with RxBus, so repeated calls
        // have no further effect.
        if (!RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().scanSubscribers(this, 1);
        }
    }

    @Override
    public void onHyBindViewHolder(RecyclerView.ViewHolder h, Object data, int position, boolean isCreator) {
        // This cast holds because onHyCreateViewHolder only creates BanMemberHolder. An item that
        // is not a UserDataBean throws ClassCastException on the next line.
        BaseRecycleViewHolder memberHolder = (BaseRecycleViewHolder) h;
        bindMemberViewHolder(memberHolder, (UserDataBean) data, position, isCreator);
    }

    @Override
    public BaseRecycleViewHolder onHyCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params and
        // leaves attaching it to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_circle_ban_user, parent, false);
        return new BanMemberHolder(Objects.requireNonNull(view), parent);
    }

    /**
     * Holds the row's views, which are looked up once in the constructor. The getters below fail
     * when a lookup found nothing.
     */
    public final class BanMemberHolder extends BaseRecycleViewHolder {
        public LinearLayout circleBannedContent;
        public TextView tvBannedReason;
        public TextView tvBannedOperator;
        public HyRelationFaceHolderView faceView;
        public TextView tvNote;

        public BanMemberHolder(View v, ViewGroup parent) {
            super(v, parent);
            View view = v.findViewById(R.id.ll_ban_content);
            setCircleBannedContent((LinearLayout) view);

            View view2 = v.findViewById(R.id.tv_reason);
            setTvBannedReason((TextView) view2);

            View view3 = v.findViewById(R.id.tv_operator);
            setTvBannedOperator((TextView) view3);
            View view4 = v.findViewById(R.id.hy_holderview);
            faceView = (HyRelationFaceHolderView) view4;

            View view5 = v.findViewById(R.id.tv_note);
            setTvNote((TextView) view5);
        }

        /**
         * Throws UninitializedPropertyAccessException when the field is null, for instance when
         * the layout has no ll_ban_content view, so the return null is never reached. The other
         * three getters follow the same pattern.
         */
        public final LinearLayout getCircleBannedContent() {
            LinearLayout linearLayout = circleBannedContent;
            if (linearLayout != null) {
                return linearLayout;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("circleBannedContent");
                return null;
            }
        }

        public final TextView getTvBannedOperator() {
            TextView textView = tvBannedOperator;
            if (textView != null) {
                return textView;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("tvBannedOperator");
                return null;
            }
        }

        public final TextView getTvBannedReason() {
            TextView textView = tvBannedReason;
            if (textView != null) {
                return textView;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("tvBannedReason");
                return null;
            }
        }

        public final TextView getTvNote() {
            TextView textView = tvNote;
            if (textView != null) {
                return textView;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("tvNote");
                return null;
            }
        }

        public final void setCircleBannedContent(LinearLayout title) {
            this.circleBannedContent = title;
        }

        public final void setTvBannedOperator(TextView tvBannedOperator) {
            this.tvBannedOperator = tvBannedOperator;
        }

        public final void setTvBannedReason(TextView tvBannedReason) {
            this.tvBannedReason = tvBannedReason;
        }

        @Override
        public void updateUI() {
            // A null mData leaves every view as the last bind set it.
            UserDataBean userData = (UserDataBean) this.mData;
            if (userData != null) {
                // Every item must be the CircleBannerUserBean subtype, or this cast throws
                // ClassCastException.
                CircleBannedUserData.CircleBannerUserBean data = (CircleBannedUserData.CircleBannerUserBean) userData;
                // 0 is View.VISIBLE.
                getCircleBannedContent().setVisibility(0);
                getTvBannedReason().setText(data.getUser_desc());
                getTvBannedOperator().setText(data.getOperatorName());
                // The operation button forwards the user to onMemberClicked. The listener is read
                // at click time, so a listener set after binding is still used.
                faceView.setStyleIfChanged(getListMode()).loadAvatar(data.getAvatar()).resetAvatarSize().setTitleLabel(data.getBanDurationDesc()).setTitleText(data.getUser_name()).adjustTitleLayout().setDividerVisible(true).setOperationTextRes(R.string.circle_black_member_manage_right_text).setOperationVisible(true).setOperationClickListener((it) -> {
                    MemberActionListener memberClickListener = getMemberActionListener();
                    if (memberClickListener != null) {
                        memberClickListener.onMemberClicked(userData);
                    }
                });
                // circle_black_member_time is a format string that is filled with the ban date.
                String string = HyApp.getContext().getString(R.string.circle_black_member_time);
                faceView.setDescriptionRaw(String.format(string, data.getBanDate()));
                // Only manage mode enables item clicks and the checkbox. The checkbox starts
                // checked when selectedUsers already contains this user.
                if (getDisplayMode() == Companion.getMODE_MANAGE()) {
                    faceView.setItemClickEnabled(true).setChecked2(getSelectedUsers().contains(userData)).setCheckChangeListener((isSelected) -> {
                        MemberActionListener memberClickListener;
                        // The shared selection is updated before any notice, so onSelectionUpdated
                        // sees the new collection, and then onSelectChanged reports the one user.
                        // For example, checking a row adds it, sends the whole set, then sends
                        // (user, true).
                        if (isSelected) {
                            getSelectedUsers().add(userData);
                        } else {
                            getSelectedUsers().remove(userData);
                        }

                        memberClickListener = getMemberActionListener();
                        if (memberClickListener != null) {
                            memberClickListener.onSelectionUpdated(getSelectedUsers());
                        }

                        memberClickListener = getMemberActionListener();
                        if (memberClickListener != null) {
                            memberClickListener.onSelectChanged(userData, isSelected);
                        }
                    });
                }
                // TextUtils.isEmpty also treats null as empty. Such a note hides tvNote (8 is
                // View.GONE), so a recycled row drops the previous note.
                if (!TextUtils.isEmpty(data.getNote())) {
                    getTvNote().setVisibility(0);
                    getTvNote().setText(formatBanNote(data.getNote()));
                } else {
                    getTvNote().setVisibility(8);
                }
            }
        }

        public final void setTvNote(TextView textView) {
            this.tvNote = textView;
        }
    }
}
