/*
 * Binds the recommended-active-user card: a title, one user's name, avatar and counts, a follow
 * button and an info icon. The constructor looks up every view and gets a UserRelationViewModel
 * scoped to the holder's context. bindData fills the views and sets click listeners for the
 * profile, the follow action and the tip dialog. followUser puts the button into loading, asks the
 * view model to follow and reports a stat event. A later -3 payload in bindPayloads then sets the
 * button from the user's bilateral value.
 */
package hy.sohu.com.app.timeline.view.adapter.viewholders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import hy.sohu.com.app.R;
import hy.sohu.com.app.user.viewmodel.UserRelationViewModel;
import hy.sohu.com.ui_lib.commonbutton.HyButtonWithLoading;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.timeline.bean.CircleActiveUserContainerBean;
import unnamed.BitmapUtil;
import unnamed.DialogUtils2;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import unnamed.SdkConfig;
import unnamed.ImageLoader2;
import unnamed.NumberFormats;
import hy.sohu.com.app.actions.base.ActivityModel;
import unnamed.StatEvent;
import hy.sohu.com.report_module.ReportManager;
import kotlin.jvm.internal.Intrinsics;

/**
 * @description:推荐活跃用户的viewHolder
 */

public final class RecommendActiveUserViewHolder extends AbsViewHolder<NewFeedBean> {

    @Nullable
    public TextView titleView;
    @Nullable
    public TextView userNameView;
    @Nullable
    public TextView fansCountView;
    @Nullable
    public ImageView avatarView;
    @Nullable
    public ImageView remindView;
    @Nullable
    public HyButtonWithLoading careButton;
    @Nullable
    public LinearLayout infoContainer;
    @Nullable
    public UserRelationViewModel relationViewModel;

    public RecommendActiveUserViewHolder(@Nullable LayoutInflater inflater, @Nullable ViewGroup parent) {
        super(inflater, parent, R.layout.layout_timeline_recommend_active_user);
        titleView = itemView.findViewById(R.id.tv_title);
        userNameView = itemView.findViewById(R.id.tv_user_name);
        fansCountView = itemView.findViewById(R.id.tv_fans_count);
        avatarView = itemView.findViewById(R.id.img_avatar);
        remindView = itemView.findViewById(R.id.img_remind);
        careButton = itemView.findViewById(R.id.btn_care);
        if(this.remindView!=null){
            // The icon bitmap is built once per holder here, not on every bind.
            this.remindView.setImageBitmap(BitmapUtil.createIconBitmap(R.string.ic_shuoming_1,20,R.color.Blk_5));
        }
        infoContainer = itemView.findViewById(R.id.ll_info_container);
        // The cast needs the holder's context to be a ViewModelStoreOwner, or it throws
        // ClassCastException. ViewModelProvider returns one instance per owner and class, so every
        // holder under that owner shares the same view model.
        ViewModelStoreOwner viewModelStoreOwner = (ViewModelStoreOwner) this.context;
        relationViewModel = new ViewModelProvider(viewModelStoreOwner).get(UserRelationViewModel.class);
    }

    @Override
    public void bindData() {
        // Assumes data and its circleActiveUserContainer are non-null. A null user leaves the
        // name, avatar and counts from the previous bind.
        titleView.setText(data.circleActiveUserContainer.getTitle());
        CircleActiveUserContainerBean.User user = data.circleActiveUserContainer.getUser();
        if (user != null) {
            userNameView.setText(user.getUserName());
            ImageLoader2.loadAvatar(avatarView, user.getAvatar());
            // Shows the follow count, then the follower count, each formatted by NumberFormats
            // and joined with the 关注 · and 粉丝 labels.
            fansCountView.setText(NumberFormats.formatCount(user.getFollowCount()) + "关注 · " + NumberFormats.formatCount(user.getFollowerCount()) + "粉丝");
        }
        // The button is reset to NORMAL with the relation text on each bind, so a recycled holder
        // does not keep a loading or followed state. It shows only when the user exists and
        // showBilateral is 1.
        if (user != null && user.getShowBilateral() == 1) {
            careButton.setVisibility(View.VISIBLE);
            careButton.setBtnStatus(HyNormalButton.Status.NORMAL);
            careButton.setText(R.string.relation);
        } else {
            careButton.setVisibility(View.GONE);
        }
        // Listeners are set on each bind and read holder.data when clicked, so they act on
        // whichever item is bound at click time.
        careButton.setOnClickListener((view -> onCareClick(RecommendActiveUserViewHolder.this,view)));
        remindView.setOnClickListener((view -> onMoreClick(RecommendActiveUserViewHolder.this,view)));
        View.OnClickListener mListener = (view) -> onUserClick(RecommendActiveUserViewHolder.this,view);

        infoContainer.setOnClickListener(mListener);
        avatarView.setOnClickListener(mListener);
    }

    @Override
    public void bindPayloads(@Nullable List<Object> datas) {
        // Only the -3 payload is handled here, and super.bindPayloads is not called.
        for (Object obj : datas) {
            if (Intrinsics.areEqual(obj, -3)) {
                int bilateral = data.circleActiveUserContainer.getUser().getBilateral();
                careButton.setVisibility(View.VISIBLE);
                // Bilateral 0 or 3 shows the follow button again. 1 shows the followed text and 2
                // the mutual text, both disabled. Any other value hides the button, even though it
                // was made visible above.
                if (bilateral != 0 && bilateral != 3) {
                    if (bilateral == 1) {
                        careButton.setText(R.string.cared);
                        careButton.setBtnStatus(HyNormalButton.Status.SUCCESS_DISABLE);
                    } else if (bilateral == 2) {
                        careButton.setText(R.string.cared_each_other);
                        careButton.setBtnStatus(HyNormalButton.Status.SUCCESS_DISABLE);
                    } else {
                        careButton.setVisibility(View.GONE);
                    }
                } else {
                    careButton.setBtnStatus(HyNormalButton.Status.NORMAL);
                    careButton.setText(R.string.relation);
                }
            }
        }
    }


    private static void onUserClick(RecommendActiveUserViewHolder holder,View v) {
        CircleActiveUserContainerBean.User user = holder.data.circleActiveUserContainer.getUser();
        if (user != null) {
            // The profile is opened with the same 32 and 51 values that followUser reports, plus
            // the circle tag.
            ActivityModel.toProfileActivity(holder.context, 32, user.getUserId(), user.getUserName(), user.getAvatar(), 51, "", false, holder.data.getCircleName() + "_" + holder.data.getCircleId(), SdkConfig.getMode(), "");
        }
    }

    private static void onCareClick(RecommendActiveUserViewHolder holder, View v) {
        CircleActiveUserContainerBean.User user = holder.data.circleActiveUserContainer.getUser();
        // Assumes a non-null user; bindData makes the button visible only when a user exists.
        holder.followUser(user.getUserId());
    }

    public final void followUser(@NotNull String userId) {
        this.careButton.setBtnStatus(HyNormalButton.Status.LOADING);
        if(this.relationViewModel!=null){
            // The follow source is the context's toString() with _feedlist appended. The stat
            // event is reported even when relationViewModel is null.
            this.relationViewModel.follow(userId, this.context+"_feedlist", "");
        }
        StatEvent event = new StatEvent();
        event.setEventType(229);
        event.setUserIds(new String[]{userId});
        event.setSourcePage(32);
        event.setCurrentPage(SdkConfig.getMode());
        // The circle tag is the name and id joined by an underscore; for example, name abc and id
        // 12 give abc_12.
        event.setCircleName(this.data.getCircleName() + "_" + this.data.getCircleId());
        event.setSourceClick(51);
        ReportManager.getInstance().report(event);
    }

    private static void onMoreClick(RecommendActiveUserViewHolder holder, View v) {
        Context c = holder.context;
        // Requires the context to be a FragmentActivity and moreInfo to be non-null; the dialog
        // shows the moreInfo title and content.
        FragmentActivity activity = (FragmentActivity) c;
        CircleActiveUserContainerBean.MoreInfo moreInfo = holder.data.circleActiveUserContainer.getMoreInfo();
        String title = moreInfo.getTitle();
        CircleActiveUserContainerBean.MoreInfo moreInfo1 = holder.data.circleActiveUserContainer.getMoreInfo();
        DialogUtils2.showTipDialog(activity, title, moreInfo1.getContent());
    }

    @Nullable
    public final UserRelationViewModel getRelationViewModel() {
        return this.relationViewModel;
    }

    public final void setRelationViewModel(@Nullable UserRelationViewModel relationViewModel) {
        this.relationViewModel = relationViewModel;
    }
}
