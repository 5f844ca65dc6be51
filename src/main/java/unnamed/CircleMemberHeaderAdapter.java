/*
 * Member-list adapter for a circle that picks each section header's title from shared sort and
 * filter modes and adds highlighted search text to member rows. The two modes are static, so every
 * instance reads the same values; other code changes them through the Companion accessors, which
 * go through the access$ static methods. Header binding compares the position and header id with
 * the activity's master and admin types, and checks the selected users and header count, to choose
 * the first, second or default title.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.DefaultConstructorMarker;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.circle.view.circletogether.CircleMemberActivity;
import hy.sohu.com.app.circle.view.circletogether.CircleMemberAdapter;
import hy.sohu.com.app.user.bean.UserDataBean;

import java.util.Objects;

public final class CircleMemberHeaderAdapter extends CircleMemberAdapter {
    /**
     * Static, so a change made for one screen is seen by every instance. A value of 0, together
     * with a header count of 0, keeps the admin header on the default title.
     */
    public static int sortMode = 0;
    /**
     * Static like sortMode; 0, together with no selected users, keeps the master header on the
     * default title.
     */
    public static int filterMode = 0;
    public static final CircleMemberHeaderAdapter.COMPANION Companion = new CircleMemberHeaderAdapter.COMPANION(null);

    public CircleMemberHeaderAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int pos) {
        this.bindHeaderViewHolder((CircleMemberAdapter.HeaderViewHolder)holder, pos);
    }

    @Override
    public void bindHeaderViewHolder(CircleMemberAdapter.HeaderViewHolder holder, int pos) {
        if (holder != null) {
            TextView titleView = holder.getTitleView();
            if (titleView != null) {
                titleView.setVisibility(View.VISIBLE);
                Logger2.log(this.getTag(), "onBindHeaderViewHolder:" + CircleMemberHeaderAdapter.sortMode);
                String title;
                // The first header is used only at position 0, when that header's id is
                // TYPE_MASTER and either some users are selected or filterMode is nonzero. For
                // example, position 0 with the master id and two selected users gets the first
                // header; the same with no selection and filterMode 0 falls through to the next
                // test.
                if (this.getSelectedUsers().size() == 0 && CircleMemberHeaderAdapter.filterMode == 0 || pos != 0 || (int)this.getHeaderId(pos) != CircleMemberActivity.Companion.getTYPE_MASTER()) {
                    // The second header needs position 0 or 1, an id of TYPE_ADMIN, and a nonzero
                    // header count or sortMode. Position 2 and beyond always get the default
                    // title.
                    title = this.getHeaderCount() == 0 && CircleMemberHeaderAdapter.sortMode == 0 || pos != 1 && pos != 0 || (int)this.getHeaderId(pos) != CircleMemberActivity.Companion.getTYPE_ADMIN() ? this.getDefaultHeader() : this.getSecondHeader();
                } else {
                    title = this.getFirstHeader();
                }

                titleView.setText(title);
            }
        }
    }

    @Override
    public void registerEventBus() {
        // Scanning is skipped when this adapter is already registered, so repeated calls do not
        // subscribe it twice.
        if (!RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().scanSubscribers(this, 1);
        }

    }

    @Override
    public BaseRecycleViewHolder onHyCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_circle_member_list, parent, false);
        // Rows use this class's MemberViewHolder so that the icon and highlight handling in its
        // updateUI runs.
        return new CircleMemberHeaderAdapter.MemberViewHolder(Objects.requireNonNull(itemView), parent);
    }

    public static final int access$getSortMode$cp() {
        return sortMode;
    }

    public static final int access$getFilterMode$cp() {
        return filterMode;
    }

    public static final void access$setSortMode$cp(int value) {
        sortMode = value;
    }

    public static final void access$setFilterMode$cp(int value) {
        filterMode = value;
    }

    public static final class COMPANION {
        public COMPANION() {
        }

        public final int getSortMode() {
            return CircleMemberHeaderAdapter.access$getSortMode$cp();
        }

        public final int getFilterMode() {
            return CircleMemberHeaderAdapter.access$getFilterMode$cp();
        }

        public final void setSortMode(int value) {
            CircleMemberHeaderAdapter.access$setSortMode$cp(value);
        }

        public final void setFilterMode(int value) {
            CircleMemberHeaderAdapter.access$setFilterMode$cp(value);
        }

       public COMPANION(DefaultConstructorMarker marker) {
           this();
       }
    }

    public final class MemberViewHolder extends CircleMemberAdapter.MemberViewHolder {
        public MemberViewHolder(View itemView, ViewGroup parent) {
            super(itemView, parent);
        }

        @Override
        public void updateUI() {
            super.updateUI();
            UserDataBean data = (UserDataBean)this.mData;
            if (data != null) {
                // A member whose type is not admin gets this operation icon, set after the base
                // class has filled the row.
                if (data.circleMemberType != CircleMemberActivity.Companion.getTYPE_ADMIN()) {
                    this.getHolderView().setOperationIcon(R.drawable.ic_chengyuanshezhi_normal);
                }

                String highlightField = data.getHighlightField();
                // A highlight on userName replaces the title. A highlight on description replaces
                // the description, falling back to the empty-description string when the highlight
                // text is empty. Any other field leaves both as the base class set them.
                if (Intrinsics.areEqual(highlightField, "userName")) {
                    this.getHolderView().setTitleText(data.getHighlightStyle());
                } else if (Intrinsics.areEqual(highlightField, "description")) {
                    this.getHolderView().setDescription(TextUtils.isEmpty(data.getHighlightStyle())
                            ? HyApp.getAppContext().getString(R.string.circle_member_user_empty_des) : data.getHighlightStyle());
                }

                this.getHolderView().setOfficialMark(data.officialMark);
            }
        }
    }
}
