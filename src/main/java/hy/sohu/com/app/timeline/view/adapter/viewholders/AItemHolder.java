/*
 * Binds one recommended-user card and handles its clicks. bindData fills name, vip icon, avatar,
 * reason and follow state from the bound RecommendUser and sets a delete listener; init looks up
 * the views once and registers this holder as the click listener for the avatar, follow button and
 * content area. Avatar and content clicks report a card click and open the profile, the follow
 * button reports and asks UserRelationViewModel to follow, and delete reports and sends a delete
 * request through RecommendCardModel. bindPayloads refreshes only the follow button without
 * rebinding the rest of the card.
 */
package hy.sohu.com.app.timeline.view.adapter.viewholders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import hy.sohu.com.app.R;
import hy.sohu.com.app.user.viewmodel.UserRelationViewModel;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;
import hy.sohu.com.ui_lib.emojitextview.EmojiTextView;

import java.util.List;

import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.ImageLoader;
import unnamed.RecommendUserData;
import unnamed.StringUtil2;
import unnamed.RecommendCardModel;
import unnamed.FollowUserRequest;
import unnamed.StatEvent;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import unnamed.DeleteRecommendData;
import hy.sohu.com.app.actions.base.ActivityModel;
import unnamed.BitmapUtil;
import hy.sohu.com.report_module.ReportManager;

public class AItemHolder extends AbsViewHolder<RecommendUserData.RecommendUser> implements View.OnClickListener {
    public HyAvatarView avatarView;

    public ImageView vipIcon;
    public TextView nameText;
    public EmojiTextView descText;
    public HyNormalButton followButton;
    public LinearLayout contentLayout;
    public RelativeLayout avatarLayout;
    public RecommendCardModel cardModel;
    public UserRelationViewModel relationViewModel;

    public AItemHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, parent, R.layout.item_recommend_card);
        cardModel = new RecommendCardModel();

        // The context must be a ViewModelStoreOwner or this cast throws ClassCastException; the
        // view model comes from that owner's store, so holders under the same owner share one
        // instance.
        relationViewModel = new ViewModelProvider((ViewModelStoreOwner) context).get(UserRelationViewModel.class);

    }

    /**
     * This constructor creates neither cardModel nor relationViewModel.
     */
    public AItemHolder(View itemView, ViewGroup parent) {
        super(itemView, parent);
    }

    public ImageView deleteIcon;
    public LinearLayout deleteLayout;

    /**
     * Reports event 96 with the user's id as the only id and the recommendation reason as extra;
     * reportCardClick differs only in using event 95.
     */
    private void reportFollowClick(){
        StatEvent event = new StatEvent();
        event.setIds(new String[]{data.userId});
        event.setEventId(96);
        event.setExtra(data.reason);
        ReportManager.getInstance().report(event);
    }

    private void reportCardClick(){
        StatEvent event = new StatEvent();
        event.setIds(new String[]{data.userId});
        event.setEventId(95);
        event.setExtra(data.reason);
        ReportManager.getInstance().report(event);
    }

    @Override
    public void bindPayloads(List<Object> payloads) {
        // Each payload is checked, and only one equal to the boxed Integer -3 acts; a Long -3 or
        // any other value is ignored.
        for (Object payload : payloads) {
            // 刷新关注按钮状态
            if (payload.equals(-3)) {
                // An already-followed user gets a disabled button, so the follow action can't be
                // started again from this card.
                if (data.isCared == true) {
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
    public void bindData() {
        nameText.setText(data.userName);

        // vip
        if (!StringUtil2.isEmpty(data.vipIcon)) {
            vipIcon.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(vipIcon, data.vipIcon);
        } else {
            vipIcon.setVisibility(View.GONE);
        }

        // An empty avatar is still passed to the loader so a recycled holder drops the previous image.
        if (!StringUtil2.isEmpty(data.avatar)) {
            ImageLoader.loadAvatar(avatarView, data.avatar);
        } else {
            ImageLoader.loadAvatar(avatarView, "");
        }
        // An empty reason hides the description line; otherwise it is shown with the reason text.
        if (StringUtil2.isEmpty(data.reason)){
            descText.setVisibility(View.GONE);
        }else {
            descText.setVisibility(View.VISIBLE);
            descText.setText(data.reason);
        }

        if (data.isCared == true){
            followButton.setText(R.string.cared);
            followButton.setEnabled(false);
        }else {
            followButton.setText(R.string.relation);
            followButton.setEnabled(true);
        }

        // A new listener is set on each bind; it reads data when clicked, so it acts on the user
        // bound at that moment.
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Acts only while getAllCount() is above zero; the report is sent before the
                // delete request.
                if (getAllCount() > 0) {

                    postPosition();
                    StatEvent event = new StatEvent();
                    event.setIds(new String[]{data.userId});
                    event.setEventId(97);
                    event.setExtra(data.reason);
                    ReportManager.getInstance().report(event);
                    // The response is not read by this callback.
                    cardModel.deleteRecommend(data.userId, new BaseRepository.RepoCallback<BaseResponse<DeleteRecommendData>>() {
                        @Override
                        public void onSuccess(BaseResponse<DeleteRecommendData> data) {

                        }
                    });
                }

            }
        });
    }

    @Override
    public void onClick(View v) {

       // Clicks are told apart by view id; the avatar and the content area behave the same.
       switch (v.getId()) {
            case R.id.iv_avatar:
                reportCardClick();
                ActivityModel.toProfileActivity(context, 1,
                        data.userId, data.userName, data.avatar,
                        11,"");
                break;
            case R.id.tv_btn:
                reportFollowClick();
                FollowUserRequest sequest_id = new FollowUserRequest();
                sequest_id.setFollow_user_id(data.userId);
                // The follow goes through the view model with the user id and the context's string
                // form.
                relationViewModel.follow(data.userId,context.toString(),"");
                break;
            case R.id.content_layout:
                reportCardClick();
               ActivityModel.toProfileActivity(context, 1,
                       data.userId, data.userName, data.avatar,
                       11,"");
                break;

            default:
        }

    }

    @Override
    public void init() {
        super.init();
        // super.init() runs first; the views are then found once per holder, and the three click
        // targets share this holder's onClick.
        avatarView = itemView.findViewById(R.id.iv_avatar);

        vipIcon = itemView.findViewById(R.id.iv_vip_icon);
        avatarLayout = itemView.findViewById(R.id.rl_avatar);
        nameText = itemView.findViewById(R.id.tv_name);
        descText = itemView.findViewById(R.id.tv_desc);
        followButton = itemView.findViewById(R.id.tv_btn);
        contentLayout = itemView.findViewById(R.id.content_layout);

        deleteIcon = itemView.findViewById(R.id.iv_delete);
        deleteLayout = itemView.findViewById(R.id.iv_delete_layout);
        // The close icon is drawn as a bitmap from a string resource at size 20 in Blk_5.
        deleteIcon.setImageBitmap(BitmapUtil.getIconBitmap(R.string.ic_close_1, 20, R.color.Blk_5));
        avatarView.setOnClickListener(this);
        followButton.setOnClickListener(this);
        contentLayout.setOnClickListener(this);


    }
}
