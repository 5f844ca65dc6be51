/*
 * Binds a hot topic row: a blurred backdrop from the first circle's logo, the topic name, and up
 * to four circle slots, each with a logo, a name and a member count. The constructor gathers the
 * four views of each kind into parallel arrays, so slot i is circleLogoViews[i],
 * circleNameViews[i] and memberCountViews[i]. bindData fills slots from the topic's circle list in
 * order and gives each filled slot a click that opens that circle. It blanks the remaining slots,
 * so a recycled row shows nothing from its previous topic.
 */
package hy.sohu.com.app.circle.view.widgets.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import hy.sohu.com.app.R;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;

import org.jetbrains.annotations.NotNull;

import unnamed.ImageLoadUtils;
import hy.sohu.com.app.circle.bean.HotTopicListResponse;
import unnamed.NumberFormats;
import unnamed.ClickGuard;
import hy.sohu.com.app.actions.base.ActivityModel;

/**
 * Each holder owns exactly four circle slots, so the layout must contain all twelve slot views as
 * well as the topic icon and name.
 */
public final class CircleHotTopicListViewHolder extends AbsViewHolder<HotTopicListResponse.SubjectBean> {
    @NotNull
    public final ImageView topicIcon;
    @NotNull
    public final TextView topicName;
    @NotNull
    public final HyAvatarView circleLogo0;
    @NotNull
    public final HyAvatarView circleLogo1;
    @NotNull
    public final HyAvatarView circleLogo2;
    @NotNull
    public final HyAvatarView circleLogo3;
    /**
     * Index order 0 to 3 matches the other two arrays and the order of the circle list.
     */
    @NotNull
    public final HyAvatarView[] circleLogoViews;
    @NotNull
    public final TextView circleName0;
    @NotNull
    public final TextView circleName1;
    @NotNull
    public final TextView circleName2;
    @NotNull
    public final TextView circleName3;
    @NotNull
    public final TextView[] circleNameViews;
    @NotNull
    public final TextView memberCount0;
    @NotNull
    public final TextView memberCount1;
    @NotNull
    public final TextView memberCount2;
    @NotNull
    public final TextView memberCount3;
    @NotNull
    public final TextView[] memberCountViews;

    /**
     * Each findViewById result is passed through getClass(), which throws NullPointerException if
     * the id is missing from item_hot_topic, so a layout mismatch fails here and not later in
     * bindData.
     */
    public CircleHotTopicListViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup container) {
        super(inflater, container, R.layout.item_hot_topic);
        View findViewById = itemView.findViewById(R.id.iv_topic);
        findViewById.getClass();
        this.topicIcon = (ImageView) findViewById;
        View findViewById2 = itemView.findViewById(R.id.tv_topic_name);
        findViewById2.getClass();
        this.topicName = (TextView) findViewById2;
        View findViewById3 = itemView.findViewById(R.id.iv_circle_logo_0);
        findViewById3.getClass();
        this.circleLogo0 = (HyAvatarView) findViewById3;
        View findViewById4 = itemView.findViewById(R.id.iv_circle_logo_1);
        findViewById4.getClass();
        this.circleLogo1 = (HyAvatarView) findViewById4;
        View findViewById5 = itemView.findViewById(R.id.iv_circle_logo_2);
        findViewById5.getClass();
        this.circleLogo2 = (HyAvatarView) findViewById5;
        View findViewById6 = itemView.findViewById(R.id.iv_circle_logo_3);
        findViewById6.getClass();
        this.circleLogo3 = (HyAvatarView) findViewById6;
        // The arrays let bindData address a slot by index instead of through four separate
        // branches.
        HyAvatarView[] views = new HyAvatarView[4];
        views[0] = circleLogo0;
        views[1] = circleLogo1;
        views[2] = circleLogo2;
        views[3] = circleLogo3;
        this.circleLogoViews = views;
        View findViewById7 = itemView.findViewById(R.id.tv_circle_name_0);
        findViewById7.getClass();
        this.circleName0 = (TextView) findViewById7;
        View findViewById8 = itemView.findViewById(R.id.tv_circle_name_1);
        findViewById8.getClass();
        this.circleName1 = (TextView) findViewById8;
        View findViewById9 = itemView.findViewById(R.id.tv_circle_name_2);
        findViewById9.getClass();
        this.circleName2 = (TextView) findViewById9;
        View findViewById10 = itemView.findViewById(R.id.tv_circle_name_3);
        findViewById10.getClass();
        this.circleName3 = (TextView) findViewById10;
        TextView[] textViews = new TextView[4];
        textViews[0] = circleName0;
        textViews[1] = circleName1;
        textViews[2] = circleName2;
        textViews[3] = circleName3;
        this.circleNameViews = textViews;
        View findViewById11 = itemView.findViewById(R.id.tv_circle_member_count_0);
        findViewById11.getClass();
        this.memberCount0 = (TextView) findViewById11;
        View findViewById12 = itemView.findViewById(R.id.tv_circle_member_count_1);
        findViewById12.getClass();
        this.memberCount1 = (TextView) findViewById12;
        View findViewById13 = itemView.findViewById(R.id.tv_circle_member_count_2);
        findViewById13.getClass();
        this.memberCount2 = (TextView) findViewById13;
        View findViewById14 = itemView.findViewById(R.id.tv_circle_member_count_3);
        findViewById14.getClass();
        this.memberCount3 = (TextView) findViewById14;
        TextView[] textViews1 = new TextView[4];
        textViews1[0] = memberCount0;
        textViews1[1] = memberCount1;
        textViews1[2] = memberCount2;
        textViews1[3] = memberCount3;
        this.memberCountViews = textViews1;
    }

    @Override
    public void bindData() {
        // With a null or empty circle list the backdrop source is an empty string; otherwise it is
        // the logo URL of the first circle, the same one shown in slot 0.
        String logo2 = (data.circleList != null && !data.circleList.isEmpty()) ? data.circleList.get(0).circleLogo.url : "";
        ImageLoadUtils.loadImageBlurredRadius(topicIcon, logo2, 90);
        topicName.setText(data.subjectName);
        // A null list counts as zero circles, so the first loop is skipped and the second blanks
        // all four slots.
        int item_count = data.circleList != null ? data.circleList.size() : 0;
        // The loop stops at the list size or after index 3, whichever comes first. Six circles
        // fill four slots; two circles fill only slots 0 and 1, and slots 2 and 3 are hidden.
        for (int i = 0; i < item_count && i <= 3; ++i) {
            final HotTopicListResponse.CircleBean circleInfo = data.circleList.get(i);
            circleLogoViews[i].setVisibility(View.VISIBLE);
            circleNameViews[i].setVisibility(View.VISIBLE);
            memberCountViews[i].setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImageLogError(circleLogoViews[i], circleInfo.circleLogo.url);
            circleNameViews[i].setText(circleInfo.circleName);
            // The text is the count as formatted by NumberFormats, then a fixed unit character,
            // then the circle's epithet.
            memberCountViews[i].setText(NumberFormats.formatCount(circleInfo.userCount) + "个" + circleInfo.userEpithet);
            // The lambda captures this slot's circle, so each slot opens its own circle, passing
            // the topic name and the fixed value 39.
            View.OnClickListener onClickListener = v -> {
                // Taps that ClickGuard reports as fast are dropped.
                if (ClickGuard.isFastClick()) return;
                ActivityModel.toCircleTogetherActivity(
                        context, circleInfo.circleId, circleInfo.circleName, circleInfo.circleLogo.url, 39, 0, "", data.subjectName);
            };
            circleLogoViews[i].setOnClickListener(onClickListener);
            circleNameViews[i].setOnClickListener(onClickListener);
            memberCountViews[i].setOnClickListener(onClickListener);
        }
        // Starts where filling stopped: with 2 circles it blanks slots 2 and 3, and with 4 or more
        // it does not run. INVISIBLE keeps each slot's space, so filled slots stay in place. Texts
        // and listeners are cleared so a recycled row neither shows nor opens a previous topic's
        // circle.
        for (int i = item_count; i <= 3; ++i) {
            circleLogoViews[i].setVisibility(View.INVISIBLE);
            circleNameViews[i].setVisibility(View.INVISIBLE);
            memberCountViews[i].setVisibility(View.INVISIBLE);
            circleNameViews[i].setText("");
            memberCountViews[i].setText("");
            circleLogoViews[i].setOnClickListener(null);
            circleNameViews[i].setOnClickListener(null);
            memberCountViews[i].setOnClickListener(null);
        }
    }
}
