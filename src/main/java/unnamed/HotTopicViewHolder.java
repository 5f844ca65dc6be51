/*
 * Binds one hot-topic row: a blurred banner from the first circle's logo, the subject name, and up
 * to four circle slots, each with a logo, a name and a member count. The constructor finds every
 * view once and stores each slot both in a numbered field and in a parallel array, so updateUI can
 * index slots by position. updateUI fills the shown slots, wires their clicks to onCircleClicked,
 * then hides the rest; mData must already hold a HotTopicListResponse.SubjectBean.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.circle.bean.HotTopicListResponse;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;

/**
 *
 * Description : 话题聚合item
 *
 */
public final class HotTopicViewHolder extends BaseRecycleViewHolder {

    public final ImageView topicImage;
    public final TextView topicName;

    // 圈子logo们
    public final HyAvatarView[] circleLogos = new HyAvatarView[4];
    public final HyAvatarView circleLogo0;
    public final HyAvatarView circleLogo1;
    public final HyAvatarView circleLogo2;
    public final HyAvatarView circleLogo3;
    // 圈子名字们
    public final TextView[] circleNames = new TextView[4];
    public final TextView circleName0;
    public final TextView circleName1;
    public final TextView circleName2;
    public final TextView circleName3;
    // 圈子成员数们
    public final TextView[] memberCounts = new TextView[4];
    public final TextView memberCount0;
    public final TextView memberCount1;
    public final TextView memberCount2;
    public final TextView memberCount3;

    /**
     * Each slot goes into its numbered field and the same index of the matching array. updateUI
     * reads only the arrays, so both must stay in step if the layout gains or loses a slot.
     */
    public HotTopicViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        super(inflater, parent, R.layout.item_hot_topic);
        topicImage = itemView.findViewById(R.id.iv_topic);
        topicName = itemView.findViewById(R.id.tv_topic_name);
        circleLogo0 = itemView.findViewById(R.id.iv_circle_logo_0);
        circleLogos[0] = circleLogo0;
        circleLogo1 = itemView.findViewById(R.id.iv_circle_logo_1);
        circleLogos[1] = circleLogo1;
        circleLogo2 = itemView.findViewById(R.id.iv_circle_logo_2);
        circleLogos[2] = circleLogo2;
        circleLogo3 = itemView.findViewById(R.id.iv_circle_logo_3);
        circleLogos[3] = circleLogo3;
        circleName0 = itemView.findViewById(R.id.tv_circle_name_0);
        circleNames[0] = circleName0;
        circleName1 = itemView.findViewById(R.id.tv_circle_name_1);
        circleNames[1] = circleName1;
        circleName2 = itemView.findViewById(R.id.tv_circle_name_2);
        circleNames[2] = circleName2;
        circleName3 = itemView.findViewById(R.id.tv_circle_name_3);
        circleNames[3] = circleName3;
        memberCount0 = itemView.findViewById(R.id.tv_circle_member_count_0);
        memberCounts[0] = memberCount0;
        memberCount1 = itemView.findViewById(R.id.tv_circle_member_count_1);
        memberCounts[1] = memberCount1;
        memberCount2 = itemView.findViewById(R.id.tv_circle_member_count_2);
        memberCounts[2] = memberCount2;
        memberCount3 = itemView.findViewById(R.id.tv_circle_member_count_3);
        memberCounts[3] = memberCount3;
    }

    @Override
    public void updateUI() {
        HotTopicListResponse.SubjectBean info = (HotTopicListResponse.SubjectBean) mData;
        // With no circles, the banner URL is the empty string rather than null.
        String topicImageUrl = info.circleList != null && !info.circleList.isEmpty() ? info.circleList.get(0).circleLogo.url : "";
        ImageLoadUtils.loadImageBlurredRadius(topicImage, topicImageUrl, 90);
        topicName.setText(((HotTopicListResponse.SubjectBean) mData).subjectName);
        int size = info.circleList != null ? info.circleList.size() : 0;
        // The loop is capped at four slots, the length of the arrays; a list of six circles shows
        // only the first four.
        for (int i = 0; i < size && i <= 3; i++) {
            HotTopicListResponse.CircleBean circleBean = ((HotTopicListResponse.SubjectBean) mData).circleList.get(i);
            ImageLoadUtils.loadImageLogError(circleLogos[i], circleBean.circleLogo.url);
            circleNames[i].setText(circleBean.circleName);
            // The text is the shortened count, then the literal 个, then the circle's epithet for
            // its members.
            memberCounts[i]
                    .setText(NumberFormats.formatWanShort(circleBean.userCount) + "个" + circleBean.userEpithet);

            // Listeners and visibility are set on every bind because holders are reused, and a
            // previous bind may have hidden this slot.
            View.OnClickListener listener = v -> onCircleClicked(circleBean, v);
            circleLogos[i].setOnClickListener(listener);
            circleNames[i].setOnClickListener(listener);
            memberCounts[i].setOnClickListener(listener);
            circleLogos[i].setVisibility(View.VISIBLE);
            circleNames[i].setVisibility(View.VISIBLE);
            memberCounts[i].setVisibility(View.VISIBLE);
        }
        // Starting at min(size, 4) hides only the unused slots: size 2 hides slots 2 and 3, and
        // size 4 or more hides none. INVISIBLE keeps their space, so the row layout does not
        // shift.
        for (int i = Math.min(size, 4); i <= 3; i++) {
            circleLogos[i].setVisibility(View.INVISIBLE);
            circleNames[i].setVisibility(View.INVISIBLE);
            memberCounts[i].setVisibility(View.INVISIBLE);
        }
    }

    private void onCircleClicked(HotTopicListResponse.CircleBean circleBean, View v) {
        // Quick repeated taps are dropped, so the circle page opens once.
        if (ClickGuard.isFastDoubleClick()) {
            return;
        }
        // Opens the circle page with the clicked circle's id, name and logo plus the current
        // subject's name; the other arguments are fixed values.
        ActivityModel.toCircleTogetherActivity(mContext, circleBean.circleId, circleBean.circleName,
                circleBean.circleLogo.url, 39, 0, "",
                ((HotTopicListResponse.SubjectBean) mData).subjectName);
    }
}
