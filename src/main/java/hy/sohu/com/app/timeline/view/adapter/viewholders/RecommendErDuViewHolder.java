/*
 * Binds one timeline card that shows a followed user's action together with up to two recommended
 * users. bindData reads the bound bean's erDuContainer and fills the header: avatar, name,
 * formatted time, content text and an optional "more" link. It then fills two fixed user rows from
 * rcmdUsers, and entries after the second are never shown. The click handlers read the bean again
 * when tapped instead of capturing values at bind time, so they act on whatever data is bound at
 * that moment. initViews must run before bindData, and the constructor makes sure it does.
 */
package hy.sohu.com.app.timeline.view.adapter.viewholders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hy.sohu.com.app.R;
import hy.sohu.com.app.common.widget.TagFlexView;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;

import java.util.ArrayList;

import unnamed.ImageLoader2;
import hy.sohu.com.app.timeline.bean.ErDuUserBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import unnamed.StringUtil2;
import unnamed.ViewUtil;
import unnamed.TimeUtils;
import unnamed.ClickListenerWrapper;
import unnamed.TagItem;
import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.comm_lib.utils.DensityUtils;

public class RecommendErDuViewHolder extends AbsViewHolder<NewFeedBean> {
    public HyAvatarView avatar;
    public TextView nameText;
    public TextView timeText;
    public TextView contentText;
    /**
     * Row that opens the full list; it is shown only when the container reports hasMore.
     */
    public RelativeLayout moreLayout;
    /**
     * The "1" views belong to rcmdUsers index 0 and the "2" views to index 1; userLayout is the
     * clickable header area, not a recommendation row.
     */
    public TextView userName1, userName2;
    public TextView introduction1, introduction2;
    public HyAvatarView avatar1, avatar2;
    public RelativeLayout userLayout, userLayout1, userLayout2;
    public TagFlexView tags1, tags2;


    public RecommendErDuViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, parent, R.layout.layout_timeline_recommend_erdu);
        initViews();
    }

    /**
     * Looks up each view once from the inflated layout. The fields stay null until this runs, so
     * the constructor calls it before any bind can happen.
     */
    private void initViews() {
        avatar = itemView.findViewById(R.id.item_feed_erdu_avatar);
        nameText = itemView.findViewById(R.id.tv_item_feed_erdu_name);
        timeText = itemView.findViewById(R.id.tv_item_feed_erdu_time);
        contentText = itemView.findViewById(R.id.tv_item_feed_erdu_content);
        moreLayout = itemView.findViewById(R.id.rl_item_feed_erdu_more);

        avatar1 = itemView.findViewById(R.id.feed_item_avatar1);
        avatar2 = itemView.findViewById(R.id.feed_item_avatar2);
        userName1 = itemView.findViewById(R.id.feed_item_source_user1);
        userName2 = itemView.findViewById(R.id.feed_item_source_user2);
        introduction1 = itemView.findViewById(R.id.introduction1);
        introduction2 = itemView.findViewById(R.id.introduction2);
        tags1 = itemView.findViewById(R.id.header_tags1);
        tags2 = itemView.findViewById(R.id.header_tags2);
        userLayout1 = itemView.findViewById(R.id.rl_item_feed_erdu_user1);
        userLayout2 = itemView.findViewById(R.id.rl_item_feed_erdu_user2);
        userLayout = itemView.findViewById(R.id.rl_item_feed_erdu_user);
    }

    /**
     * When erDuContainer is null, no view is touched, so a recycled holder keeps showing the
     * previous card's content.
     */
    @Override
    public void bindData() {
        if (data.erDuContainer != null) {
            ImageLoader2.loadAvatar(avatar, data.erDuContainer.avatar);
            nameText.setText(data.erDuContainer.userName);
            // The container's score is cast to long before it is formatted as a time, so any
            // fractional part is dropped.
            timeText.setText(TimeUtils.formatTime((long) data.erDuContainer.score));
            contentText.setText(data.erDuContainer.name);

            // Visibility is set in both branches because the holder is reused, and a GONE left
            // over from an earlier card would otherwise stick.
            if (data.erDuContainer.hasMore) {
                moreLayout.setVisibility(View.VISIBLE);
            } else {
                moreLayout.setVisibility(View.GONE);
            }
            // Listeners are reassigned on every bind, and each one delegates to a handler that
            // reads data when the view is clicked.
            moreLayout.setOnClickListener(new ClickListenerWrapper(view -> onMoreClick(view)));
            userLayout.setOnClickListener(new ClickListenerWrapper(view -> onUserLayoutClick(view)));
            avatar.setOnClickListener(new ClickListenerWrapper(view -> onAvatarClick(view)));
            // A null or empty list takes the else branch, which hides both recommendation rows.
            if (data.erDuContainer.rcmdUsers != null
                    && data.erDuContainer.rcmdUsers.size() > 0) {
                // With exactly one user, the first row gets a 12dp bottom margin. In every other
                // case the margin is set back to 0, which matters when the holder was last bound
                // to a one-user card.
                if (data.erDuContainer.rcmdUsers.size() == 1) {
                    LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) userLayout1.getLayoutParams();
                    linearLayoutParams.bottomMargin = DensityUtils.dpToPx(context, 12F);
                    userLayout1.setLayoutParams(linearLayoutParams);
                } else {
                    LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) userLayout1.getLayoutParams();
                    linearLayoutParams.bottomMargin = DensityUtils.dpToPx(context, 0F);
                    userLayout1.setLayoutParams(linearLayoutParams);
                }
                // Only indexes 0 and 1 have rows. With three users, the third entry is looped over
                // and ignored.
                for (int i = 0; i < data.erDuContainer.rcmdUsers.size(); i++) {
                    if (i == 0) {
                        userLayout1.setVisibility(View.VISIBLE);
                        // Row two is hidden here and shown again at i == 1. A one-user list
                        // therefore ends with row two hidden, even if an earlier bind showed it.
                        userLayout2.setVisibility(View.GONE);
                        ImageLoader2.loadAvatar(avatar1, data.erDuContainer.rcmdUsers.get(i).avatar);
                        userName1.setText(data.erDuContainer.rcmdUsers.get(i).userName);
                        // A non-empty description replaces the tag line. Without one, tags are
                        // built from school, industry and constellation in that order, and empty
                        // fields are skipped. For example, a user with only an industry gets a
                        // single tag, and a user with none of the three gets an empty list.
                        if (!StringUtil2.isEmpty(data.erDuContainer.rcmdUsers.get(i).desc)) {
                            ViewUtil.show(introduction1);
                            ViewUtil.hide(tags1);
                            introduction1.setText(data.erDuContainer.rcmdUsers.get(i).desc);
                        } else {
                            ViewUtil.hide(introduction1);
                            ViewUtil.show(tags1);
                            ArrayList<TagItem> tagDataList = new ArrayList<>();
                            ErDuUserBean item = data.erDuContainer.rcmdUsers.get(i);
                            if (!StringUtil2.isEmpty(item.school)) {
                                tagDataList.add(new TagItem(item.school, R.color.tag_school, R.color.white));
                            }
                            if (!StringUtil2.isEmpty(item.industry)) {
                                tagDataList.add(new TagItem(item.industry, R.color.tag_occupation, R.color.white));
                            }
                            if (!StringUtil2.isEmpty(item.constellation)) {
                                tagDataList.add(new TagItem(item.constellation, R.color.tag_constellation, R.color.white));
                            }
                            // The tags are laid out on a single line limited to 180dp of width.
                            tags1.setSingleLineTags(tagDataList, DensityUtils.dp2px(context, 180F));
                        }
                        userLayout1.setOnClickListener(new ClickListenerWrapper(view -> onRcmdUser1Click(view)));
                        avatar1.setOnClickListener(new ClickListenerWrapper(view -> onRcmdAvatar1Click(view)));
                    } else if (i == 1) {
                        // Follows the same description-or-tags rule as the first row, but it
                        // leaves the first row's margin as set above.
                        userLayout2.setVisibility(View.VISIBLE);
                        ImageLoader2.loadAvatar(avatar2, data.erDuContainer.rcmdUsers.get(i).avatar);
                        userName2.setText(data.erDuContainer.rcmdUsers.get(i).userName);
                        if (!StringUtil2.isEmpty(data.erDuContainer.rcmdUsers.get(i).desc)) {
                            ViewUtil.show(introduction2);
                            ViewUtil.hide(tags2);
                            introduction2.setText(data.erDuContainer.rcmdUsers.get(i).desc);
                        } else {
                            ViewUtil.hide(introduction2);
                            ViewUtil.show(tags2);
                            ArrayList<TagItem> tagDataList = new ArrayList<>();
                            ErDuUserBean item = data.erDuContainer.rcmdUsers.get(i);
                            if (!StringUtil2.isEmpty(item.school)) {
                                tagDataList.add(new TagItem(item.school, R.color.tag_school, R.color.white));
                            }
                            if (!StringUtil2.isEmpty(item.industry)) {
                                tagDataList.add(new TagItem(item.industry, R.color.tag_occupation, R.color.white));
                            }
                            if (!StringUtil2.isEmpty(item.constellation)) {
                                tagDataList.add(new TagItem(item.constellation, R.color.tag_constellation, R.color.white));
                            }
                            tags2.setSingleLineTags(tagDataList, DensityUtils.dp2px(context, 180F));
                        }
                        userLayout2.setOnClickListener(new ClickListenerWrapper(view -> onRcmdUser2Click(view)));
                        avatar2.setOnClickListener(new ClickListenerWrapper(view -> onRcmdAvatar2Click(view)));
                    }
                }
            } else {
                userLayout1.setVisibility(View.GONE);
                userLayout2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Passes the container's moreParams and name to the list screen. The listener is wired whether
     * or not hasMore is set, but a GONE view receives no clicks.
     */
    public final void onMoreClick(View view) {
        ActivityModel.toFriendsRecentFollowListActivity(context, data.erDuContainer.moreParams, data.erDuContainer.name);
    }

    /**
     * The header area and the header avatar both open the profile of followUserId, using the
     * container's own name and avatar.
     */
    public final void onUserLayoutClick(View view) {
        ActivityModel.toProfileActivity(context, 1, data.erDuContainer.followUserId, data.erDuContainer.userName, data.erDuContainer.avatar,
                30, "");
    }

    public final void onAvatarClick(View view) {
        ActivityModel.toProfileActivity(context, 1, data.erDuContainer.followUserId, data.erDuContainer.userName, data.erDuContainer.avatar,
                30, "");
    }

    /**
     * Reads rcmdUsers.get(0) at click time. This listener is attached only when the list had at
     * least one entry at bind.
     */
    public final void onRcmdUser1Click(View view) {
        ActivityModel.toProfileActivity(context, 1, data.erDuContainer.rcmdUsers.get(0).userId, data.erDuContainer.rcmdUsers.get(0).userName, data.erDuContainer.rcmdUsers.get(0).avatar,
                30, "");
    }

    public final void onRcmdAvatar1Click(View view) {
        ActivityModel.toProfileActivity(context, 1, data.erDuContainer.rcmdUsers.get(0).userId, data.erDuContainer.rcmdUsers.get(0).userName, data.erDuContainer.rcmdUsers.get(0).avatar,
                30, "");
    }

    /**
     * Reads rcmdUsers.get(1) at click time. This listener is attached only when the bound list had
     * at least two entries.
     */
    public final void onRcmdUser2Click(View view) {
        ActivityModel.toProfileActivity(context, 1, data.erDuContainer.rcmdUsers.get(1).userId, data.erDuContainer.rcmdUsers.get(1).userName, data.erDuContainer.rcmdUsers.get(1).avatar,
                30, "");
    }

    public final void onRcmdAvatar2Click(View view) {
        ActivityModel.toProfileActivity(context, 1, data.erDuContainer.rcmdUsers.get(1).userId, data.erDuContainer.rcmdUsers.get(1).userName, data.erDuContainer.rcmdUsers.get(1).avatar,
                30, "");
    }
}
