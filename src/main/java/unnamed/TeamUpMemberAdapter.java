/*
 * Displays team-up participants in a RecyclerView as an avatar with a position label.
 * onHyCreateViewHolder inflates layout_teamup_members into a MemberViewHolder. onHyBindViewHolder
 * casts the item to ParticipantsBean, and bindMember stores it in the holder and calls updateUI.
 * updateUI picks the avatar image from the adapter's mode and the row position, writes the label,
 * and routes avatar taps to clickListener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.circle.teamup.bean.ParticipantsBean;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;

import java.util.Objects;

import kotlin.jvm.functions.Function2;

public final class TeamUpMemberAdapter extends BaseListAdapter<Object, RecyclerView.ViewHolder> {

    public final String tag = "TeamUpMemberAdapter";
    /**
     * Starts at 0 from the constructor. updateUI handles 0, 1 and 2, and for any other value or
     * null it leaves the avatar image as it is.
     */
    public Integer mode;
    /**
     * Read at tap time; while it is null, taps do nothing.
     */
    public Function2 clickListener;


    public static final String getTag(TeamUpMemberAdapter adapter) {
        return adapter.tag;
    }

    public final Integer getMode() {
        return this.mode;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final void updateMode(Integer mode) {
        this.mode = mode;
    }

    public final Function2 getClickListener() {
        return this.clickListener;
    }

    public final void setClickListener(Function2 listener) {
        this.clickListener = listener;
    }

    public TeamUpMemberAdapter(Context context) {
        super(context);
        this.mode = 0;
    }


    public void bindMember(BaseRecycleViewHolder holder, ParticipantsBean item, int position, boolean dragEnabled) {
        holder.setData(item);
        holder.updateUI();
        Logger2.c(this.tag, "onHyBindViewHolder: " + this.getItemCount());
    }

    @Override
    public void onHyBindViewHolder(RecyclerView.ViewHolder holder, Object item, int position, boolean dragEnabled) {
        // Items must be ParticipantsBean and holders must be BaseRecycleViewHolder, or the casts
        // throw ClassCastException.
        bindMember((BaseRecycleViewHolder) holder, (ParticipantsBean) item, position, dragEnabled);
    }

    @Override
    public BaseRecycleViewHolder onHyCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_teamup_members, parent, false);
        return new TeamUpMemberAdapter.MemberViewHolder(Objects.requireNonNull(view), parent);
    }


    public final class MemberViewHolder extends BaseRecycleViewHolder {
        public HyAvatarView avatar;
        public TextView countView;

        public MemberViewHolder(View view, ViewGroup parent) {
            super(view, parent);
            this.avatar = view.findViewById(R.id.iv_member_avatar);
            this.countView = view.findViewById(R.id.tv_numbers_count);
        }

        @Override
        public void updateUI() {
            int realPosition = getRealPosition();
            Logger2.c(TeamUpMemberAdapter.getTag(TeamUpMemberAdapter.this), "updateUI: " + realPosition);
            Integer value = TeamUpMemberAdapter.this.getMode();
            HyAvatarView avatarView;
            // Mode 0 shows the real avatar only in row 0 and placeholders elsewhere, using the add
            // icon for rows flagged by isAddData. Modes 1 and 2 show the real avatar in every row.
            if (value == null || value != 0) {
                if (value != null && value == 2 || value != null && value == 1) {
                    avatarView = this.avatar;
                    ImageLoadUtils.loadImageDefault(avatarView, ((ParticipantsBean) mData).getRealAvatar());
                }
            } else if (realPosition == 0) {
                avatarView = this.avatar;
                ImageLoadUtils.loadImageDefault(avatarView, ((ParticipantsBean) mData).getRealAvatar());
            } else if (((ParticipantsBean) mData).isAddData()) {
                ImageLoadUtils.loadResourceId(this.avatar, R.drawable.ic_kongtianjia_normal);
            } else {
                ImageLoadUtils.loadResourceId(this.avatar, R.drawable.img_member_normal);
            }

            if (realPosition != 0) {
                // Rows after the first show a two-digit 1-based number: row 3 gives "04", row 8
                // gives "09" and row 9 gives "10". Row 0 shows the teamup_promoter string instead.
                if (realPosition <= 8) {
                    this.countView.setText("0" + (realPosition + 1));
                } else {
                    this.countView.setText(String.valueOf(realPosition + 1));
                }
            } else {
                this.countView.setText(StringUtil2.getStringRes(R.string.teamup_promoter));
            }

            // A new listener is set on each update, and the position is read through
            // getRealPosition when tapped, not when bound.
            this.avatar.setOnClickListener((v) -> {
                onItemClick(TeamUpMemberAdapter.this, this, v);
            });
        }

        /**
         * Passes the tapped view and the holder's current position, boxed as Integer, to the
         * listener.
         */
        public static void onItemClick(TeamUpMemberAdapter adapter, TeamUpMemberAdapter.MemberViewHolder holder, View view) {
            Function2 listener = adapter.getClickListener();
            if (listener != null) {
                listener.invoke(view, holder.getRealPosition());
            }

        }
    }
}
