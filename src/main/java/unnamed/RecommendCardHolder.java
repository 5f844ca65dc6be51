/*
 * Shows one recommended user as a card and handles its taps. findViews looks up the child views
 * and registers this holder as click listener on the avatar, follow button and card body; updateUI
 * fills them from mData and sets the delete handler; updatePartUI refreshes only the follow
 * button. Avatar, card and follow taps report a StatEvent and then open the profile or ask the
 * shared UserRelationViewModel to follow; a delete tap calls deleteItem, reports, and passes the
 * userId to FollowRepository.
 */
package unnamed;

import hy.sohu.com.app.user.viewmodel.UserRelationViewModel;

import hy.sohu.com.report_module.ReportManager;

import androidx.lifecycle.ViewModelStoreOwner;

import androidx.lifecycle.ViewModelProvider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.timeline.bean.RecommendContainerBean;
import hy.sohu.com.app.user.bean.UserCareRequest;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;
import hy.sohu.com.ui_lib.emojitextview.EmojiTextView;

import java.util.List;

/**
 * 推荐卡片
 */
public class RecommendCardHolder extends BaseRecycleViewHolder<RecommendContainerBean.User> implements android.view.View.OnClickListener {
    public HyAvatarView avatarView;//头像
    public ImageView vipIconView;
    public RelativeLayout avatarLayout;//头像
    public TextView nameView;//姓名
    public EmojiTextView descView ;//描述
    public HyNormalButton followButton;//关注按钮
    public LinearLayout contentLayout ;//卡片
    public ImageView deleteIconView ;//删除
    public LinearLayout deleteLayout ;//删除
    /**
     * Each holder creates its own FollowRepository; it is used only by the delete handler set in
     * updateUI.
     */
    public FollowRepository repository = new FollowRepository() ;
    /**
     * The cast needs mContext to be a ViewModelStoreOwner, or building the holder throws
     * ClassCastException. Holders created with the same owner get the same UserRelationViewModel
     * instance.
     */
    public UserRelationViewModel viewModel = new ViewModelProvider((ViewModelStoreOwner) mContext).get(UserRelationViewModel.class);

    /**
     * Inflates item_recommend_card via the base class; the view fields are assigned in findViews,
     * not here.
     */
    public RecommendCardHolder(LayoutInflater inflate, ViewGroup parent) {
        super(inflate, parent, R.layout.item_recommend_card);
    }

    @Override
    public void findViews() {
        super.findViews();
        avatarView = itemView.findViewById(R.id.iv_avatar);
        vipIconView = itemView.findViewById(R.id.iv_vip_icon);
        avatarLayout = itemView.findViewById(R.id.rl_avatar);
        nameView = itemView.findViewById(R.id.tv_name);
        descView = itemView.findViewById(R.id.tv_desc);
        followButton = itemView.findViewById(R.id.tv_btn);
        contentLayout = itemView.findViewById(R.id.content_layout);
        deleteIconView = itemView.findViewById(R.id.iv_delete);
        deleteLayout = itemView.findViewById(R.id.iv_delete_layout);
        deleteIconView.setImageBitmap(IconBitmapFactory.createBitmap(R.string.ic_close_1, 20, R.color.Blk_5));
        // deleteLayout gets no listener here; its handler is set in updateUI, on every bind.
        avatarView.setOnClickListener(this);
        followButton.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
    }

    /**
     * 跳转个人中心
     */
    private void reportProfileClick() {
        // mData must be bound before any click, since all three report methods read userId and
        // reason from it; they differ only in source id.
        StatEvent event = new StatEvent();
        event.setTags(new String[]{mData.userId});
        event.setSourceId(95);
        event.setActivityInfo(mData.reason);
        ReportManager.getInstance().report(event);
    }

    /**
     * 点击关注
     */
    private void reportFollowClick() {
        StatEvent event = new StatEvent();
        event.setTags(new String[]{mData.userId});
        event.setSourceId(96);
        event.setActivityInfo(mData.reason);
        ReportManager.getInstance().report(event);
    }

    /**
     * 点击删除
     */
    private void reportDeleteClick() {
        StatEvent event = new StatEvent();
        event.setTags(new String[]{mData.userId});
        event.setSourceId(97);
        event.setActivityInfo(mData.reason);
        ReportManager.getInstance().report(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Avatar and card body taps do the same: report, then open the profile with the card's
            // userId, userName and avatar.
            case R.id.iv_avatar:
                reportProfileClick();
                ActivityModel.toProfileActivity(mContext,
                        1,
                        mData.userId,
                        mData.userName,
                        mData.avatar, 11, "");
                break;
            case R.id.tv_btn:
                reportFollowClick();
                UserCareRequest request = new UserCareRequest();
                request.setFollow_user_id(mData.userId);
                // The follow goes through the shared view model with mContext.toString() as its
                // second argument; this handler leaves the button as is, which changes only when
                // updateUI or updatePartUI next reads mData.isCared.
                viewModel.follow(mData.userId, mContext.toString(), "") ;
                break;
            case R.id.content_layout:
                reportProfileClick();
                ActivityModel.toProfileActivity(mContext,
                        1,
                        mData.userId,
                        mData.userName,
                        mData.avatar, 11, "");
                break;
        }
    }

    @Override
    public void updatePartUI(List payloads) {
        for (Object o : payloads) {
            // Only payload -3 refreshes anything, and only the follow button. equals on a boxed
            // Integer means a payload such as -3L or a String does not match.
            if (o.equals(-3)) {
                boolean isCared = mData.isCared;
                // A followed user gets the cared text and a disabled button, so no further follow
                // taps reach onClick; otherwise the follow text and an enabled button.
                if (isCared) {
                    followButton.setText(R.string.cared);
                    followButton.setEnabled(false);
                } else {
                    followButton.setText(R.string.relation);
                    followButton.setEnabled(true);
                }
            }
        }
    }

    @Override
    public void updateUI() {
        nameView.setText(mData.userName);
        // The VIP icon is hidden for a blank url, so a recycled holder does not keep the previous
        // user's icon.
        if (!StringUtil2.isBlankText(mData.vipIcon)){
            vipIconView.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImageLogError(vipIconView, mData.vipIcon);
        }else {
            vipIconView.setVisibility(View.GONE);
        }
        // A blank avatar url skips loading and leaves avatarView as it was.
        if (!StringUtil2.isBlankText(mData.avatar)) {
            ImageLoadUtils.loadImageDefault(avatarView, mData.avatar);
        }
        if (StringUtil2.isBlankText(mData.reason)) {
            descView.setVisibility(View.GONE);
        } else {
            descView.setVisibility(View.VISIBLE);
            descView.setText(mData.reason);
        }

        // Same follow-button rule as updatePartUI, applied on every full bind.
        boolean isCared = mData.isCared;
        if (isCared) {
            followButton.setText(R.string.cared);
            followButton.setEnabled(false);
        } else {
            followButton.setText(R.string.relation);
            followButton.setEnabled(true);
        }

        // setOnClickListener replaces the previous bind's listener; the handler reads mData when
        // tapped, not when set.
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens while getAllCount() is 0; otherwise reportDeleteClick and
                // processData read mData only after deleteItem has run.
                if (getAllCount() > 0) {
                    deleteItem();
                    reportDeleteClick();
                    //推荐关系
                    repository.processData(mData.userId, new ResultCallback<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse data) {

                        }
                    });
                }
            }
        });
    }
}
