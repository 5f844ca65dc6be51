/*
 * Shows a feed item about one user together with at most two recommended users. The constructor
 * inflates the layout and caches every child view, and `updateUI` fills them from
 * `mData.erDuContainer`. Taps open either the recent-follow list or a profile page. Entries of
 * `rcmdUsers` beyond the second are never shown, because only two slots of views exist.
 */
package unnamed;

import hy.sohu.com.comm_lib.utils.DensityUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.common.widget.TagFlexView;
import hy.sohu.com.app.timeline.bean.ErDuUserBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;

import java.util.ArrayList;

public class ErDuRecommendViewHolder extends BaseRecycleViewHolder<NewFeedBean> {
    public HyAvatarView avatarView;
    public TextView nameView;
    public TextView timeView;
    public TextView contentView;
    public RelativeLayout moreLayout;
    public RelativeLayout userLayout;
    /**
     * The views named with 1 and 2 form two fixed slots for `rcmdUsers.get(0)` and
     * `rcmdUsers.get(1)`.
     */
    public HyAvatarView avatar1View;
    public HyAvatarView avatar2View;
    public TextView sourceUser1View;
    public TextView sourceUser2View;
    public TextView introduction1View;
    public TextView introduction2View;
    public TagFlexView tags1View;
    public TagFlexView tags2View;
    public RelativeLayout user1Layout;
    public RelativeLayout user2Layout;

    public ErDuRecommendViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, parent, R.layout.layout_timeline_recommend_erdu);
        // This must run after super so that `itemView` exists. `updateUI` dereferences every field
        // set here, so a layout id missing from the inflated layout leaves a null field and fails
        // there.
        bindViews();
    }

    private void bindViews() {
        avatarView = itemView.findViewById(R.id.item_feed_erdu_avatar);
        nameView = itemView.findViewById(R.id.tv_item_feed_erdu_name);
        timeView = itemView.findViewById(R.id.tv_item_feed_erdu_time);
        contentView = itemView.findViewById(R.id.tv_item_feed_erdu_content);
        moreLayout = itemView.findViewById(R.id.rl_item_feed_erdu_more);
        avatar1View = itemView.findViewById(R.id.feed_item_avatar1);
        avatar2View = itemView.findViewById(R.id.feed_item_avatar2);
        sourceUser1View = itemView.findViewById(R.id.feed_item_source_user1);
        sourceUser2View = itemView.findViewById(R.id.feed_item_source_user2);
        introduction1View = itemView.findViewById(R.id.introduction1);
        introduction2View = itemView.findViewById(R.id.introduction2);
        tags1View = itemView.findViewById(R.id.header_tags1);
        tags2View = itemView.findViewById(R.id.header_tags2);
        user1Layout = itemView.findViewById(R.id.rl_item_feed_erdu_user1);
        user2Layout = itemView.findViewById(R.id.rl_item_feed_erdu_user2);
        userLayout = itemView.findViewById(R.id.rl_item_feed_erdu_user);

    }

    @Override
    public void updateUI() {
        // With no container nothing is touched, so the views keep whatever they showed for the
        // item bound before.
        if (mData.erDuContainer != null) {
            ImageLoader2.loadImageDefault(avatarView, mData.erDuContainer.avatar);
            nameView.setText(mData.erDuContainer.userName);
            // `score` is cast to long and formatted as a time for display.
            timeView.setText(TimeUtils.formatTodayYesterdayTime((long) mData.erDuContainer.score));
            // The container's `name` is shown as content and is also passed as the title when the
            // more row is tapped.
            contentView.setText(mData.erDuContainer.name);
            if(mData.erDuContainer.hasMore) {
                moreLayout.setVisibility(View.VISIBLE);
            }else{
                moreLayout.setVisibility(View.GONE);
            }
            // The lambdas read `mData` when clicked, not when bound, so after a holder is rebound
            // a tap uses the new item's data.
            moreLayout.setOnClickListener(new ClickListenerWrapper(v -> {
                ActivityModel.toFriendsRecentFollowListActivity(context,
                        mData.erDuContainer.moreParams, mData.erDuContainer.name);
            }));

            // The whole user row and the avatar open the same profile of `followUserId`.
            userLayout.setOnClickListener(new ClickListenerWrapper(v -> {
                ActivityModel.toProfileActivity(context,1, mData.erDuContainer.followUserId,
                        mData.erDuContainer.userName, mData.erDuContainer.avatar, 30, "");
            }));

            avatarView.setOnClickListener(new ClickListenerWrapper(v -> {
                ActivityModel.toProfileActivity(context,1, mData.erDuContainer.followUserId,
                        mData.erDuContainer.userName, mData.erDuContainer.avatar, 30, "");
            }));

           // When `rcmdUsers` is null or empty, neither slot's visibility is changed.
           if(mData.erDuContainer.rcmdUsers != null && mData.erDuContainer.rcmdUsers.size() > 0){
               int spacingDp = 0;
               // With exactly one recommended user, slot 1 gets a 12dp bottom margin; for example
               // at density 3 that is 36px. With two users the margin is set back to 0, because a
               // recycled holder may still carry the 12dp.
               if(mData.erDuContainer.rcmdUsers.size() == 1){
                   spacingDp = 12;
                   LinearLayout.LayoutParams layoutParams =  (LinearLayout.LayoutParams) user1Layout.getLayoutParams();
                   layoutParams.bottomMargin =DensityUtils.dp2px(context, spacingDp);
                   user1Layout.setLayoutParams(layoutParams);
               }else{
                   LinearLayout.LayoutParams layoutParams =  (LinearLayout.LayoutParams) user1Layout.getLayoutParams();
                   layoutParams.bottomMargin =DensityUtils.dp2px(context, 0);
                   user1Layout.setLayoutParams(layoutParams);
               }
               // The loop runs over every entry, but only indexes 0 and 1 have branches, so a
               // third or later user is ignored.
               for(int i = 0;i < mData.erDuContainer.rcmdUsers.size();i++){
                   if(i == 0){
                       user1Layout.setVisibility(View.VISIBLE);
                       // Slot 2 is hidden while index 0 is handled and shown again only if index 1
                       // exists. This keeps a recycled holder from showing a stale second user.
                       user2Layout.setVisibility(View.GONE);
                       ImageLoader2.loadImageDefault(avatar1View, mData.erDuContainer.rcmdUsers.get(i).avatar);
                       sourceUser1View.setText(mData.erDuContainer.rcmdUsers.get(i).userName);
                       // A non-blank `desc` shows the introduction and hides the tags. Otherwise
                       // tags are built from school, industry and constellation in that order,
                       // each skipped when blank, so the list may be empty.
                       if(!StringUtil2.isBlankText(mData.erDuContainer.rcmdUsers.get(i).desc)){
                           ViewUtil.visible(introduction1View);
                           ViewUtil.gone(tags1View);
                           introduction1View.setText(mData.erDuContainer.rcmdUsers.get(i).desc);
                       }else{
                           ViewUtil.gone(introduction1View);
                           ViewUtil.visible(tags1View);
                           ArrayList<TagItem> list = new ArrayList<>();
                           ErDuUserBean user = mData.erDuContainer.rcmdUsers.get(i);
                           if(!StringUtil2.isBlankText(user.school)){
                               list.add(new TagItem(user.school, R.color.tag_school, com.sohu.scad.R.color.white));
                           }
                           if(!StringUtil2.isBlankText(user.industry)){
                               list.add(new TagItem(user.industry, R.color.tag_occupation, com.sohu.scad.R.color.white));
                           }
                           if(!StringUtil2.isBlankText(user.constellation)){
                               list.add(new TagItem(user.constellation, R.color.tag_constellation, com.sohu.scad.R.color.white));
                           }
                           // The tags are given a 180dp width converted to pixels for the current
                           // density.
                           tags1View.setSingleLineTags(list, DensityUtils.dp2px(context, 180.0F));
                       }
                       // These listeners use the fixed index 0 and look up the list at click time.
                       user1Layout.setOnClickListener(new ClickListenerWrapper(v -> {
                           ActivityModel.toProfileActivity(context,1, mData.erDuContainer.rcmdUsers.get(0).userId,
                                   mData.erDuContainer.rcmdUsers.get(0).userName,
                                   mData.erDuContainer.rcmdUsers.get(0).avatar, 30, "");
                       }));
                       avatar1View.setOnClickListener(new ClickListenerWrapper(v -> {
                           ActivityModel.toProfileActivity(context,1, mData.erDuContainer.rcmdUsers.get(0).userId,
                                   mData.erDuContainer.rcmdUsers.get(0).userName,
                                   mData.erDuContainer.rcmdUsers.get(0).avatar, 30, "");
                       }));
                   }else if(i == 1){
                       // Slot 2 mirrors slot 1 but does not touch slot 1's visibility or margin.
                       user2Layout.setVisibility(View.VISIBLE);
                       ImageLoader2.loadImageDefault(avatar2View, mData.erDuContainer.rcmdUsers.get(i).avatar);
                       sourceUser2View.setText(mData.erDuContainer.rcmdUsers.get(i).userName);
                       if(!StringUtil2.isBlankText(mData.erDuContainer.rcmdUsers.get(i).desc)){
                           ViewUtil.visible(introduction2View);
                           ViewUtil.gone(tags2View);
                           introduction2View.setText(mData.erDuContainer.rcmdUsers.get(i).desc);
                       }else{
                           ViewUtil.gone(introduction2View);
                           ViewUtil.visible(tags2View);
                           ArrayList<TagItem> list = new ArrayList<>();
                           ErDuUserBean user = mData.erDuContainer.rcmdUsers.get(i);
                           if(!StringUtil2.isBlankText(user.school)){
                               list.add(new TagItem(user.school, R.color.tag_school, com.sohu.scad.R.color.white));
                           }
                           if(!StringUtil2.isBlankText(user.industry)){
                               list.add(new TagItem(user.industry, R.color.tag_occupation, com.sohu.scad.R.color.white));
                           }
                           if(!StringUtil2.isBlankText(user.constellation)){
                               list.add(new TagItem(user.constellation, R.color.tag_constellation, com.sohu.scad.R.color.white));
                           }
                           tags2View.setSingleLineTags(list, DensityUtils.dp2px(context, 180.0F));
                       }
                       // These listeners use the fixed index 1 and look up the list at click time.
                       user2Layout.setOnClickListener(new ClickListenerWrapper(v -> {
                           ActivityModel.toProfileActivity(context,1, mData.erDuContainer.rcmdUsers.get(1).userId,
                                   mData.erDuContainer.rcmdUsers.get(1).userName,
                                   mData.erDuContainer.rcmdUsers.get(1).avatar, 30, "");
                       }));
                       avatar2View.setOnClickListener(new ClickListenerWrapper(v -> {
                           ActivityModel.toProfileActivity(context,1, mData.erDuContainer.rcmdUsers.get(1).userId,
                                   mData.erDuContainer.rcmdUsers.get(1).userName,
                                   mData.erDuContainer.rcmdUsers.get(1).avatar, 30, "");
                       }));
                   }
               }
           }
        }
    }
}
