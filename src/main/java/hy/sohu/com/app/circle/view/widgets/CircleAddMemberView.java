/*
 * Shows one row for a member request to a circle. The base layout is inflated into this
 * LinearLayout, its child views are looked up once in the constructor, and this view listens to
 * their clicks. setData or setMData only stores a MemberData, and bindData must be called
 * afterwards to fill avatar, nickname, counts, time and the agree/reject area. Clicks on the
 * avatar, nickname, follow count or fans count open the user's profile, while agree and reject are
 * passed to the subclass through onActionResult with 1 and 2. Each click path checks ClickGuard
 * before acting, so repeated taps are dropped.
 */
package hy.sohu.com.app.circle.view.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.profile.view.ProfileActivity;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;

import hy.sohu.com.app.HyApp;
import unnamed.AppLaunchReporter;
import unnamed.ClickGuard;
import unnamed.ImageLoadUtils;
import unnamed.NumberFormats;
import unnamed.TimeUtils;

public abstract class CircleAddMemberView extends LinearLayout implements View.OnClickListener {
    /**
     * Context of this view, checked to skip profile navigation inside ProfileActivity; replaceable
     * through setMContext.
     */
    public Context mContext;

    //用户头像
    public final HyAvatarView userImageIv;
    //用户昵称
    public final TextView userNickNameTv;
    //时间
    public final TextView timeTv;
    //关注数
    public final TextView followTv;
    //粉丝数
    public final TextView fansTv;
    //拒绝按钮
    public final TextView rejectBtn;
    //同意按钮
    public final HyNormalButton agreeBtn;
    //已同意提示
    public final TextView agreeTv;

    /**
     * Holds the agree and reject buttons; bindData shows it only for status 1.
     */
    public final LinearLayout openationLl;
    public final View operationRoot;

    /**
     * Null until setData or setMData; bindData and navigateToProfile do nothing while it is null.
     */
    public MemberData mData;

    public CircleAddMemberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Passing this as root attaches the layout to this view and returns this view, so the
        // lookups below search its children.
        View view = inflate(context, R.layout.item_circle_add_member_base, this);

        userImageIv = (HyAvatarView) view.findViewById(R.id.item_circle_noraml_iv);
        userNickNameTv = (TextView) view.findViewById(R.id.item_circle_noraml_tv);
        followTv = (TextView) view.findViewById(R.id.item_circle_noraml_follow_tv);
        fansTv = (TextView) view.findViewById(R.id.item_circle_noraml_fans_tv);
        rejectBtn = (TextView) view.findViewById(R.id.item_circle_noraml_btn_reject);
        agreeBtn = (HyNormalButton) view.findViewById(R.id.item_circle_noraml_btn_agree);
        agreeTv = (TextView) view.findViewById(R.id.item_circle_noraml_agree);
        openationLl = (LinearLayout) view.findViewById(R.id.item_circle_noraml_btn_opeation);
        operationRoot = view.findViewById(R.id.operationLayout);
        timeTv = (TextView) view.findViewById(R.id.item_circle_noraml_time);
        // Button labels come from string resources, and all six clickable views share this object
        // as their listener.
        agreeBtn.setText(R.string.circle_item_process_agree);

        mContext = view.getContext();
        rejectBtn.setText(R.string.circle_item_process_reject);
        rejectBtn.setOnClickListener(this);
        agreeBtn.setOnClickListener(this);
        userImageIv.setOnClickListener(this);
        followTv.setOnClickListener(this);
        fansTv.setOnClickListener(this);
        userNickNameTv.setOnClickListener(this);
    }

    public final void navigateToProfile() {
        // Returns before anything else on a repeated tap, or when the hosting context is a
        // ProfileActivity, so this row never opens a profile from a profile page.
        if (ClickGuard.isRepeatClick()  || mContext instanceof ProfileActivity) {
            return;
        }
        MemberData data = mData;
        if (data != null) {
            // The profile is started with the application context rather than mContext, together
            // with the reported source page.
            Context appContext = HyApp.context;
            int sourcePage = AppLaunchReporter.getSourcePage(appContext);
            ActivityModel.toProfileActivity(
                    appContext,
                    sourcePage,
                    data.getUserId(),
                    data.getNickname(),
                    data.getUserAvatarUrl()
            );
        }
    }

    /**
     * Fills the views from mData and changes nothing if it is null. Earlier text is overwritten in
     * every field except the agree label, which keeps its old text when agreeText is empty.
     */
    public void bindData() {
        MemberData data = mData;
        if (data != null) {
            ImageLoadUtils.loadImageLogError(userImageIv, data.getUserAvatarUrl());
            // An empty nickname clears the text, so a reused row does not keep an earlier name.
            if (!TextUtils.isEmpty(data.getNickname())) {
                TextView textView = userNickNameTv;
                if (textView != null) {
                    textView.setText(data.getNickname());
                }
            } else {
                TextView textView = userNickNameTv;
                if (textView != null) {
                    textView.setText("");
                }
            }

            TextView textView1 = followTv;
            if (textView1 != null) {
                // Counts are formatted with a unit and suffixed with the follow or fans label.
                String formattedCount = NumberFormats.formatLongWithUnit(data.getFollowCount());
                textView1.setText(formattedCount + "关注");
            }

            TextView textView2 = fansTv;
            if (textView2 != null) {
                String formattedCount = NumberFormats.formatLongWithUnit(data.getFansCount());

                textView2.setText(formattedCount + "粉丝");
            }

            // Status 1 shows the agree/reject buttons and hides the agree label; any other status
            // does the reverse.
            if (data.getStatus() == 1) {
                View opLayout = openationLl;
                if (opLayout != null) {
                    opLayout.setVisibility(View.VISIBLE);
                }

                View agreeView = agreeTv;
                if (agreeView != null) {
                    agreeView.setVisibility(View.GONE);
                }
            } else {
                View opLayout2 = openationLl;
                if (opLayout2 != null) {
                    opLayout2.setVisibility(View.GONE);
                }

                View agreeView2 = agreeTv;
                if (agreeView2 != null) {
                    agreeView2.setVisibility(View.VISIBLE);
                }

                if (!TextUtils.isEmpty(data.getAgreeText())) {
                    TextView agreeText = agreeTv;
                    if (agreeText != null) {
                        agreeText.setText(data.getAgreeText());
                    }
                }
            }

            TextView timeTextView = timeTv;
            if (timeTextView != null) {
                // The time value is formatted as month, day, hour and minute.
                String timeStr = TimeUtils.formatMonthDayHourMinute(data.getTime());
                timeTextView.setText(timeStr);
            }
        }
    }


    @Override
    public void onClick(View it) {
        Integer viewIdValue = null;
        if (it != null) {
            viewIdValue = it.getId();
        }
        if (viewIdValue == null || viewIdValue != R.id.item_circle_noraml_iv) {
            if (viewIdValue == null || viewIdValue != R.id.item_circle_noraml_tv) {
                if (viewIdValue == null || viewIdValue != R.id.item_circle_noraml_follow_tv) {
                    if (viewIdValue == null || viewIdValue != R.id.item_circle_noraml_fans_tv) {
                        if (viewIdValue == null || viewIdValue != R.id.item_circle_noraml_btn_reject) {
                            // Agree and reject check ClickGuard here; the profile clicks check it
                            // inside navigateToProfile.
                            if (viewIdValue != null && viewIdValue == R.id.item_circle_noraml_btn_agree && !ClickGuard.isRepeatClick() ) {
                                onActionResult(1);
                            }
                            return;
                        }
                        if (!ClickGuard.isRepeatClick() ) {
                            onActionResult(2);
                        }
                        return;
                    }
                }
            }
        }
        navigateToProfile();
    }

    @NonNull
    public final HyNormalButton getAgreeBtn() {
        return this.agreeBtn;
    }

    @NonNull
    public final TextView getAgreeTv() {
        return this.agreeTv;
    }

    @NonNull
    public final TextView getFansTv() {
        return this.fansTv;
    }

    @NonNull
    public final TextView getFollowTv() {
        return this.followTv;
    }

    @NonNull
    public final Context getMContext() {
        return this.mContext;
    }

    @Nullable
    public final MemberData getMData() {
        return this.mData;
    }

    @NonNull
    public final LinearLayout getOpeationLl() {
        return this.openationLl;
    }

    @NonNull
    public final View getOperationRoot() {
        return this.operationRoot;
    }

    @NonNull
    public final TextView getRejectBtn() {
        return this.rejectBtn;
    }

    @NonNull
    public final TextView getTimeTv() {
        return this.timeTv;
    }

    @NonNull
    public final HyAvatarView getUserImageIv() {
        return this.userImageIv;
    }

    @NonNull
    public final TextView getUserNickNameTv() {
        return this.userNickNameTv;
    }

    /**
     * Only stores the data; bindData has to be called to show it.
     */
    public final void setData(@NonNull MemberData data) {
        mData = data;
    }

    public final void setMContext(@NonNull Context context) {
        this.mContext = context;
    }

    public final void setMData(@Nullable MemberData data) {
        this.mData = data;
    }

    /**
     * Called with 1 for agree or 2 for reject, only after the repeat-click check passed.
     */
    public abstract void onActionResult(int mode);

    /**
     * 成员申请条目的展示数据。
     */
    public static final class MemberData {
        /**
         * String fields start empty and numbers at zero, so binding a fresh instance shows empty
         * text and formats zero counts.
         */
        @NonNull
        public String userId = "";
        @NonNull
        public String nickname = "";
        @NonNull
        public String userAvatarUrl = "";
        @NonNull
        public String extraText = "";
        public long followCount;
        public long fansCount;
        public long time;
        @NonNull
        public String badge = "";
        /**
         * 1 selects the button row in bindData; any other value shows the agree label instead.
         */
        public int status;
        @NonNull
        public String agreeText = "";
        /** The circle of the request, and the join request ids the agree/reject answer handles. */
        public String circleId = "";
        public String requestIds = "";

        public final String getCircleId() {
            return circleId;
        }

        public final void setCircleId(@NonNull String circleId) {
            this.circleId = circleId;
        }

        public final String getRequestIds() {
            return requestIds;
        }

        public final void setRequestIds(@NonNull String requestIds) {
            this.requestIds = requestIds;
        }

        @NonNull
        public final String getUserId() {
            return this.userId;
        }

        @NonNull
        public final String getExtraText() {
            return this.extraText;
        }

        public final long getFollowCount() {
            return this.followCount;
        }

        public final long getFansCount() {
            return this.fansCount;
        }

        public final long getTime() {
            return this.time;
        }

        @NonNull
        public final String getBadge() {
            return this.badge;
        }

        public final int getStatus() {
            return this.status;
        }

        @NonNull
        public final String getAgreeText() {
            return this.agreeText;
        }

        @NonNull
        public final String getUserAvatarUrl() {
            return this.userAvatarUrl;
        }

        @NonNull
        public final String getNickname() {
            return this.nickname;
        }

        public final void setUserId(@NonNull String id) {
            this.userId = id;
        }

        public final void setExtraText(@NonNull String text) {
            this.extraText = text;
        }

        public final void setFollowCount(long count) {
            this.followCount = count;
        }

        public final void setFansCount(long count) {
            this.fansCount = count;
        }

        public final void setTime(long time) {
            this.time = time;
        }

        public final void setBadge(@NonNull String badge) {
            this.badge = badge;
        }

        public final void setStatus(int status) {
            this.status = status;
        }

        public final void setAgreeText(@NonNull String text) {
            this.agreeText = text;
        }

        public final void setUserAvatarUrl(@NonNull String avatarUrl) {
            this.userAvatarUrl = avatarUrl;
        }

        public final void setNickname(@NonNull String nickname) {
            this.nickname = nickname;
        }
    }
}
