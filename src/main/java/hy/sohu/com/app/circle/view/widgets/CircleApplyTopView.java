/*
 * Shows one applicant's card: avatar, nickname, follow and fan counts and a time, plus either
 * reject/agree buttons or a result label. A caller stores an ApplyInfo with setData or setMData
 * and then calls bindData, which copies it into the child views; storing data alone changes
 * nothing on screen. This view is the click listener for six children. Taps on the avatar,
 * nickname or counts open the applicant's profile. Taps on reject or agree pass the ClickGuard
 * fast-click filter and then call onProcessAction, which is empty in this class.
 */
package hy.sohu.com.app.circle.view.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import hy.sohu.com.app.R;
import hy.sohu.com.app.profile.view.ProfileActivity;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;

import kotlin.jvm.JvmOverloads;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.HyApp;
import unnamed.ClickGuard;
import unnamed.ContextUtils;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.ImageLoader;
import unnamed.NumberFormats;
import hy.sohu.com.app.actions.base.ActivityModel;
import unnamed.TimeUtils;

public class CircleApplyTopView extends LinearLayout implements View.OnClickListener {
    /**
     * Mutable holder for one application. Its string fields start as empty strings, so an unset
     * field reaches bindData's isEmpty checks as "" rather than null. A status of 1 selects the
     * action buttons, and any other value selects the result label.
     */
    public static final class ApplyInfo {
        @NotNull
        public String avatarUrl = "";
        @NotNull
        public String remark = "";
        public long followCount;
        public long fansCount;
        public long time;
        @NotNull
        public String signature = "";
        public int status;
        @NotNull
        public String agreeText = "";
        public int subStatus;
        @NotNull
        public String userId = "";
        @NotNull
        public String nickName = "";

        @NotNull
        public final String getAvatarUrl() {
            return this.avatarUrl;
        }

        public final void setAvatarUrl(@NotNull String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public final long getFollowCount() {
            return this.followCount;
        }

        public final void setFollowCount(long followCount) {
            this.followCount = followCount;
        }

        public final long getFansCount() {
            return this.fansCount;
        }

        public final void setFansCount(long fansCount) {
            this.fansCount = fansCount;
        }

        public final long getTime() {
            return this.time;
        }

        public final void setTime(long time) {
            this.time = time;
        }

        @NotNull
        public final String getSignature() {
            return this.signature;
        }

        public final void setSignature(@NotNull String signature) {
            this.signature = signature;
        }

        public final int getStatus() {
            return this.status;
        }

        public final void setStatus(int status) {
            this.status = status;
        }

        @NotNull
        public final String getAgreeText() {
            return this.agreeText;
        }

        public final void setAgreeText(@NotNull String agreeText) {
            this.agreeText = agreeText;
        }

        public final int getSubStatus() {
            return this.subStatus;
        }

        public final void setSubStatus(int subStatus) {
            this.subStatus = subStatus;
        }

        @NotNull
        public final String getUserId() {
            return this.userId;
        }

        public final void setUserId(@NotNull String userId) {
            this.userId = userId;
        }

        @NotNull
        public final String getNickName() {
            return this.nickName;
        }

        public final void setNickName(@NotNull String nickName) {
            this.nickName = nickName;
        }

        @NotNull
        public final String getRemark() {
            return this.remark;
        }

        public final void setRemark(@NotNull String remark) {
            this.remark = remark;
        }
    }

    @JvmOverloads
    public CircleApplyTopView(@NotNull Context context) {
        // Mask 6 has bits 2 and 4 set, so the masked constructor replaces attrs with null and
        // defStyleAttr with 0.
        this(context, (AttributeSet)null, 0, 6, (DefaultConstructorMarker)null);
    }

    @JvmOverloads
    public CircleApplyTopView(@NotNull Context context, @Nullable AttributeSet attrs) {
        // Mask 4 sets only bit 4, so the given attrs are kept and defStyleAttr becomes 0.
        this(context, attrs, 0, 4, (DefaultConstructorMarker)null);
    }

    @JvmOverloads
    public CircleApplyTopView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated with this view as parent, so its children become children of this
        // LinearLayout. Each cast below must match the view type in the layout, or a
        // ClassCastException is thrown during construction.
        View root = View.inflate(context, R.layout.item_circle_add_member_base, this);
        View found = root.findViewById(R.id.item_circle_noraml_iv);
        this.userImageIv = (HyAvatarView)found;
        found = root.findViewById(R.id.item_circle_noraml_tv);
        this.userNickNameTv = (TextView)found;
        found = root.findViewById(R.id.item_circle_noraml_follow_tv);
        this.followTv = (TextView)found;
        found = root.findViewById(R.id.item_circle_noraml_fans_tv);
        this.fansTv = (TextView)found;
        found = root.findViewById(R.id.item_circle_noraml_btn_reject);
        this.rejectBtn = (TextView)found;
        found = root.findViewById(R.id.item_circle_noraml_btn_agree);
        this.agreeBtn = (HyNormalButton)found;
        found = root.findViewById(R.id.item_circle_noraml_agree);
        this.agreeTv = (TextView)found;
        found = root.findViewById(R.id.item_circle_noraml_btn_opeation);
        this.operationLl = (LinearLayout)found;
        found = root.findViewById(R.id.operationLayout);
        this.operationRoot = found;
        found = root.findViewById(R.id.item_circle_noraml_time);
        this.timeTv = (TextView)found;
        this.agreeBtn.setText(R.string.circle_item_process_agree);
        Context rootContext = root.getContext();
        // The context comes from the inflated root, and openUserProfile later tests it against
        // ProfileActivity.
        this.mContext = rootContext;
        this.rejectBtn.setText(R.string.circle_item_process_reject);
        // One shared listener serves the reject and agree buttons and the four profile targets;
        // onClick tells them apart by view id. The label, time and operation views get no
        // listener.
        this.rejectBtn.setOnClickListener((View.OnClickListener)this);
        this.agreeBtn.setOnClickListener((View.OnClickListener)this);
        this.userImageIv.setOnClickListener((View.OnClickListener)this);
        this.followTv.setOnClickListener((View.OnClickListener)this);
        this.fansTv.setOnClickListener((View.OnClickListener)this);
        this.userNickNameTv.setOnClickListener((View.OnClickListener)this);
    }

    /**
     * Each mask bit picks a default. Bit 2 forces attrs to null and bit 4 forces defStyleAttr to
     * 0. For example, mask 6 gives (context, null, 0), the same as the one-argument constructor.
     */
    public CircleApplyTopView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }


    @Nullable
    public final HyAvatarView getUserImageIv() {
        return this.userImageIv;
    }

    @Nullable
    public final TextView getUserNickNameTv() {
        return this.userNickNameTv;
    }

    @Nullable
    public final TextView getFollowTv() {
        return this.followTv;
    }

    @Nullable
    public final TextView getFansTv() {
        return this.fansTv;
    }

    @NotNull
    public final TextView getRejectBtn() {
        return this.rejectBtn;
    }

    @NotNull
    public final HyNormalButton getAgreeBtn() {
        return this.agreeBtn;
    }

    @Nullable
    public final TextView getAgreeTv() {
        return this.agreeTv;
    }

    @Nullable
    public final LinearLayout getOpeationLl() {
        return this.operationLl;
    }

    @Nullable
    public final View getOperationRoot() {
        return this.operationRoot;
    }

    @Nullable
    public final TextView getTimeTv() {
        return this.timeTv;
    }

    @NotNull
    public final Context getMContext() {
        return this.mContext;
    }

    public final void setMContext(@NotNull Context context) {
        this.mContext = context;
    }

    @Nullable
    public final ApplyInfo getMData() {
        return this.mData;
    }

    public final void setMData(@Nullable ApplyInfo data) {
        this.mData = data;
    }

    public final void openUserProfile() {
        // Nothing opens if the click comes too soon after the last one, if the hosting context is
        // already a ProfileActivity, or if no data has been set.
        if (!ClickGuard.isFastClick() && !(this.mContext instanceof ProfileActivity) && this.mData != null) {
            ApplyInfo data = this.mData;
            // The launch uses the application context rather than mContext, with that context's
            // ContextUtils.resolve result as the second argument, and passes fixed values 0 and ""
            // for the last two parameters.
            Context appContext = HyApp.context;
            ActivityModel.toProfileActivity(appContext, ContextUtils.resolve(appContext), data.getUserId(), data.getNickName(), data.getAvatarUrl(), 0, "");
        }

    }

    // 1 = agree, 2 = reject; subclasses handle the action
    public void onProcessAction(int action) {
    }

    /**
     * When mData is null this returns at once, so the views keep whatever a previous binding
     * showed. Every nullable view is null-checked before use.
     */
    public void bindData() {
        if (this.mData != null) {
            ApplyInfo data = this.mData;
            ImageLoader.loadAvatar(this.userImageIv, data.getAvatarUrl());
            // TextUtils.isEmpty is also true for null. Empty names are written as "" explicitly,
            // so a reused view does not keep an older name.
            if (!TextUtils.isEmpty((CharSequence)data.getNickName())) {
                TextView nickNameTv = this.userNickNameTv;
                if (nickNameTv != null) {
                    nickNameTv.setText((CharSequence)data.getNickName());
                }
            } else {
                TextView nickNameTv = this.userNickNameTv;
                if (nickNameTv != null) {
                    nickNameTv.setText((CharSequence)"");
                }
            }

            TextView countTv = this.followTv;
            if (countTv != null) {
                // The formatted count is joined to a fixed suffix that is written in code, not
                // taken from resources.
                countTv.setText((CharSequence)(NumberFormats.formatCount(data.getFollowCount()) + "\u5173\u6ce8"));
            }

            countTv = this.fansTv;
            if (countTv != null) {
                countTv.setText((CharSequence)(NumberFormats.formatCount(data.getFansCount()) + "\u7c89\u4e1d"));
            }

            // With status 1, the button row is shown (0 is View.VISIBLE) and the label is removed
            // (8 is View.GONE). Every other status reverses both.
            if (data.getStatus() == 1) {
                LinearLayout operationLayout = this.operationLl;
                if (operationLayout != null) {
                    operationLayout.setVisibility(0);
                }

                TextView agreeTextView = this.agreeTv;
                if (agreeTextView != null) {
                    agreeTextView.setVisibility(8);
                }
            } else {
                LinearLayout operationLayout = this.operationLl;
                if (operationLayout != null) {
                    operationLayout.setVisibility(8);
                }

                TextView agreeTextView = this.agreeTv;
                if (agreeTextView != null) {
                    agreeTextView.setVisibility(0);
                }

                // When agreeText is empty, the label stays visible but keeps its earlier text,
                // either from the layout or from a previous binding.
                if (!TextUtils.isEmpty((CharSequence)data.getAgreeText())) {
                    TextView agreeLabel = this.agreeTv;
                    if (agreeLabel != null) {
                        agreeLabel.setText((CharSequence)data.getAgreeText());
                    }
                }
            }

            TextView timeView = this.timeTv;
            if (timeView != null) {
                // The raw long is passed as-is; its unit and display format are decided by
                // TimeUtils.formatTime.
                timeView.setText((CharSequence)TimeUtils.formatTime(data.getTime()));
            }
        }

    }

    @Override
    public void onClick(@Nullable View v) {
        // Holding the id in a nullable Integer lets a null view pass through the same comparisons.
        // A null id matches no branch, so that click is ignored.
        Integer id;
        if (v != null) {
            id = v.getId();
        } else {
            id = null;
        }

        if (id != null && id == R.id.item_circle_noraml_iv || id != null && id == R.id.item_circle_noraml_tv || id != null && id == R.id.item_circle_noraml_follow_tv || id != null && id == R.id.item_circle_noraml_fans_tv) {
            this.openUserProfile();
        } else {
            // Reject sends action 2 and agree sends action 1, each only after ClickGuard allows
            // the click. The profile branch does its own fast-click check inside openUserProfile.
            if (id != null && id == R.id.item_circle_noraml_btn_reject) {
                if (!ClickGuard.isFastClick()) {
                    this.onProcessAction(2);
                }

                return;
            }

            if (id != null && id == R.id.item_circle_noraml_btn_agree && !ClickGuard.isFastClick()) {
                this.onProcessAction(1);
            }
        }

    }

    /**
     * This only stores the data. bindData must be called afterwards for the views to change.
     */
    public final void setData(@NotNull ApplyInfo data) {
        this.mData = data;
    }

    @Nullable
    public final HyAvatarView userImageIv;
    @Nullable
    public final TextView userNickNameTv;
    @Nullable
    public final TextView followTv;
    @Nullable
    public final TextView fansTv;
    @NotNull
    public final TextView rejectBtn;
    @NotNull
    public final HyNormalButton agreeBtn;
    @Nullable
    public final TextView agreeTv;
    @Nullable
    public final LinearLayout operationLl;
    @Nullable
    public final View operationRoot;
    @Nullable
    public final TextView timeTv;
    /**
     * Set in the constructor and replaceable through setMContext. In this class it is read only by
     * the ProfileActivity check in openUserProfile.
     */
    @NotNull
    public Context mContext;
    /**
     * Null until setData or setMData is called. While it is null, both bindData and
     * openUserProfile do nothing.
     */
    @Nullable
    public ApplyInfo mData;
}
