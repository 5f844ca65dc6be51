/*
 * Binds one recommended user in a horizontal slide list: avatar, name, recommendation reason and a
 * follow button whose state comes from the bean's bilateral value. init looks up the views.
 * bindData fills them, attaches click listeners and sets margins that depend on the item's
 * position. bindPayloads redraws only the button when the payload -3 arrives. Content and avatar
 * taps open the user's profile page, and a follow tap goes through the UserRelationViewModel and
 * then sends a stat event. The view model is fetched per holder from the hosting context, so
 * holders under the same owner share one instance.
 */
package hy.sohu.com.app.profile.widgets;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import hy.sohu.com.app.R;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;
import hy.sohu.com.app.user.viewmodel.UserRelationViewModel;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;
import hy.sohu.com.ui_lib.emojitextview.EmojiTextView;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.ImageLoader;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.Logger2;
import unnamed.RecommendUserBean;
import unnamed.RelationUtils;
import hy.sohu.com.app.actions.base.ActivityModel;
import unnamed.StatEvent;
import hy.sohu.com.report_module.ReportManager;

public final class SlideViewHolder extends AbsViewHolder<RecommendUserBean> {
    public LinearLayout contentLayout;
    public HyAvatarView avatarView;
    public TextView nameView;
    public EmojiTextView descView;
    public HyNormalButton followButton;

    /**
     * Taken from the item view's context in the constructor; onFollowClicked sends follow requests
     * through it.
     */
    @NotNull
    public UserRelationViewModel relationViewModel;


    @NotNull
    public final UserRelationViewModel getRelationViewModel() {
        return this.relationViewModel;
    }

    public final void setRelationViewModel(@NotNull UserRelationViewModel viewModel) {
        this.relationViewModel = viewModel;
    }

    /**
     * The item view's context must implement ViewModelStoreOwner or the cast throws
     * ClassCastException; ViewModelProvider returns the UserRelationViewModel already stored for
     * that owner if there is one.
     */
    public SlideViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        super(inflater, parent, R.layout.item_profile_slide_recommend);
        ViewModelStoreOwner owner = (ViewModelStoreOwner) itemView.getContext();
        this.relationViewModel = (new ViewModelProvider(owner)).get(UserRelationViewModel.class);
    }

    /**
     * Caches the child views by id; bindData and bindPayloads dereference these fields, so this
     * has to run before them.
     */
    @Override
    public void init() {
        super.init();
        View view = itemView.findViewById(R.id.ivAvatar);
        this.avatarView = (HyAvatarView) view;
        view = itemView.findViewById(R.id.tvName);
        this.nameView = (TextView) view;
        view = itemView.findViewById(R.id.tvDesc);
        this.descView = (EmojiTextView) view;
        view = itemView.findViewById(R.id.tvBtn);
        this.followButton = (HyNormalButton) view;
        view = itemView.findViewById(R.id.llContent);
        this.contentLayout = (LinearLayout) view;
    }

    /**
     * Fills the views from data, then picks the button state, wires the listeners and sets
     * margins; all of it is reset on each call because the holder can be bound again with other
     * data at another position.
     */
    @Override
    public void bindData() {
        ImageLoader.loadAvatar(this.avatarView,
                ((RecommendUserBean) ((AbsViewHolder) this).data).avatar);
        this.nameView.setText(((RecommendUserBean) ((AbsViewHolder) this).data).name);
        this.descView.setText(((RecommendUserBean) ((AbsViewHolder) this).data).reason);
        this.followButton.setText(((RecommendUserBean) ((AbsViewHolder) this).data).buttonText);
        // The relation check overrides the text set just above: a followed or mutual user gets a
        // disabled button with a fixed label, and anyone else gets an enabled button.
        if (RelationUtils.isFollowed(((RecommendUserBean) ((AbsViewHolder) this).data).bilateral)) {
            this.followButton.setEnabled(false);
            this.followButton.setText((CharSequence) "已关注");
        } else if (RelationUtils.isMutual(((RecommendUserBean) ((AbsViewHolder) this).data).bilateral)) {
            this.followButton.setEnabled(false);
            this.followButton.setText((CharSequence) "互关");
        } else {
            this.followButton.setEnabled(true);
            this.followButton.setText((CharSequence) "关注");
        }

        // Listeners read holder.data when tapped, not when bound, so they act on whatever bean is
        // bound at that moment.
        this.contentLayout.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            public final void onClick(View v) { onContentClicked(SlideViewHolder.this, v); }
        }));
        this.avatarView.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            public final void onClick(View v) { onAvatarClicked(SlideViewHolder.this,  v); }
        }));
        // the first and last items get a wider margin on their outer side
        ViewGroup.LayoutParams llLayoutParams = this.contentLayout.getLayoutParams();
        // Built from the current params so width and height carry over; the margins below replace
        // whatever a previous bind set.
        RelativeLayout.LayoutParams rlLayoutParams = new RelativeLayout.LayoutParams(llLayoutParams);
        int position = computePosition();
        // Example with three items: index 0 gets 13 dp left and 6 dp right, index 2 gets 6 dp left
        // and 14 dp right, and index 1 gets 6 dp on both sides; top is always 12 dp and bottom 14
        // dp. With a single item, index 0 is also the last, and this first branch wins, giving 6
        // dp on the right.
        if (position == 0) {
            rlLayoutParams.setMargins(DensityUtils.dp2px(this.context, 13.0F), DensityUtils.dp2px(this.context, 12.0F), DensityUtils.dp2px(this.context, 6.0F), DensityUtils.dp2px(this.context, 14.0F));
        } else if (position == this.getAllCount() - 1) {
            rlLayoutParams.setMargins(DensityUtils.dp2px(this.context, 6.0F), DensityUtils.dp2px(this.context, 12.0F), DensityUtils.dp2px(this.context, 14.0F), DensityUtils.dp2px(this.context, 14.0F));
        } else {
            rlLayoutParams.setMargins(DensityUtils.dp2px(this.context, 6.0F), DensityUtils.dp2px(this.context, 12.0F), DensityUtils.dp2px(this.context, 6.0F), DensityUtils.dp2px(this.context, 14.0F));
        }

        this.contentLayout.setLayoutParams((ViewGroup.LayoutParams) rlLayoutParams);
        this.followButton.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            public final void onClick(View v) { onFollowClicked( SlideViewHolder.this, v); }
        }));
    }

    @Override
    public void bindPayloads(@Nullable List<Object> payloads) {
        // Partial refresh: only a payload equal to the Integer -3 redraws the button, using the
        // same three-way relation check as bindData. A payload of another boxed type such as Long
        // does not match, and other payloads or a null list change nothing.
        if (payloads != null) {
            int type = -3;
            for (Object payload : payloads) {
                if (Objects.equals(payload, type)) {
                    if (RelationUtils.isFollowed(((RecommendUserBean) ((AbsViewHolder) this).data).bilateral)) {
                        this.followButton.setEnabled(false);
                        this.followButton.setText((CharSequence) "已关注");
                    } else if (RelationUtils.isMutual(((RecommendUserBean) ((AbsViewHolder) this).data).bilateral)) {
                        this.followButton.setEnabled(false);
                        this.followButton.setText((CharSequence) "互关");
                    } else {
                        this.followButton.setEnabled(true);
                        this.followButton.setText((CharSequence) "关注");
                    }
                }
            }
        }

    }

    /**
     * Sends one stat event naming the followed uid, with fixed action, source and page codes. The
     * report is dropped when ReportManager has no manager, but the log line is still written.
     */
    public final void reportCare(String beUid) {
        StatEvent statEvent = new StatEvent();
        String[] beUids = new String[]{beUid};
        statEvent.setBeUids(beUids);
        statEvent.setActionCode(229);
        statEvent.setSource(2);
        statEvent.setPageType(5);
        ReportManager.Companion companion = ReportManager.Companion;
        if (companion.getManager() != null) {
            companion.getManager().report(statEvent);
        }

        Logger2.e("SlideViewHolder", "reportCare: beUid = " + beUid + " position = " + statEvent.getPosition());
    }

    public static void onContentClicked(SlideViewHolder holder, View v) {
        holder.jumpToUserPage();
    }

    public static void onAvatarClicked(SlideViewHolder holder, View v) {
        holder.jumpToUserPage();
    }

    /**
     * The follow request goes out only when bilateral is neither 1 nor 2. With null data both
     * checks pass, so the request is sent with an empty id and no report follows. The source
     * string is the context's toString with a suffix appended.
     */
    public static void onFollowClicked(SlideViewHolder holder, View v) {
        RecommendUserBean it = (RecommendUserBean) holder.data;

        if ((it == null || it.bilateral != 1)
                && (it == null || it.bilateral != 2)) {
            UserRelationViewModel viewModel = holder.relationViewModel;
            String infoId;
            if (it == null || (infoId = it.infoId) == null) {
                infoId = "";
            }

            UserRelationViewModel.followWithSource(viewModel, infoId,
                    holder.itemView.getContext() + "_profileRecommend", null, 4, null);
            // The bean is read again after the request, and the stat event is sent only when both
            // it and its infoId are non-null.
            RecommendUserBean current = (RecommendUserBean) holder.data;
            if (current != null) {
                String uid = current.infoId;
                if (uid != null) {
                    holder.reportCare(uid);
                }
            }

        }
    }

    /**
     * Opens the profile page only for beans whose type is 2, the same value as RECOMMEND_TYPE;
     * taps on other types do nothing. data must be non-null here.
     */
    public final void jumpToUserPage() {
        if (((RecommendUserBean) ((AbsViewHolder) this).data).type == 2) {
            ActivityModel.toProfileActivity(this.context, 2, ((RecommendUserBean) ((AbsViewHolder) this).data).infoId,
                    ((RecommendUserBean) ((AbsViewHolder) this).data).name,
                    ((RecommendUserBean) ((AbsViewHolder) this).data).avatar,
                    11, "");
        }

    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final int RECOMMEND_TYPE = 2;

    @NotNull
    public static final Companion Companion = new SlideViewHolder.Companion((DefaultConstructorMarker) null);
}
