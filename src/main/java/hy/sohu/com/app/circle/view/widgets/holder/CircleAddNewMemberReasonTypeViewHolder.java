/*
 * Binds one join request for a circle into a list row and sends the admin's decision. bindData
 * copies the bean into a MemberData for the top view and maps the status to a result label. It
 * then shows either the reject, ignore and agree controls (status 1) or that label. Clicks on all
 * three controls reach onClick: reject opens a review sheet, while agree and ignore call
 * submitResult. submitResult builds a CircleDoJoinRequest and hands it to the
 * CircleSecretViewModel owned by the context. For these paths to work, the context field must be a
 * FragmentActivity that is also a ViewModelStoreOwner.
 */
package hy.sohu.com.app.circle.view.widgets.holder;

import hy.sohu.com.app.circle.bean.CircleDoJoinRequest;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.view.CircleNewMemberApplyActivity;
import hy.sohu.com.app.circle.view.widgets.CircleAddMemberView;
import hy.sohu.com.app.circle.bean.CircleNewMemberApplyBean;
import hy.sohu.com.app.common.media_prew.option_prew.PrewOptionBuilder;
import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils;
import hy.sohu.com.app.circle.view.widgets.CircleDealAddMemberTopView;
import hy.sohu.com.app.circle.viewmodel.CircleSecretViewModel;
import hy.sohu.com.app.feedoperation.view.halfscreen.JoinCircleReviewHalfScreenFragment;
import hy.sohu.com.ui_lib.avatar.HyRoundedImageView;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;
import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog;
import hy.sohu.com.ui_lib.dialog.commondialog.NormalTitleBgDialog;
import hy.sohu.com.ui_lib.dialog.commondialog.ButtonListeners;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.SpUtilMigrations;
import unnamed.ImageInfoFactory;
import unnamed.ClickGuard;
import unnamed.UserManager2;
import hy.sohu.com.report_module.ReportManager;

/**
 * The view fields are declared nullable, and bindData checks them for null before most uses.
 */
public class CircleAddNewMemberReasonTypeViewHolder extends HyBaseViewHolder<CircleNewMemberApplyBean> implements View.OnClickListener {
    @Nullable
    public final CircleDealAddMemberTopView topView;
    @Nullable
    public final TextView reasonText;
    @Nullable
    public final HyRoundedImageView reasonImage;

    @Nullable
    public final TextView rejectView;
    @Nullable
    public final TextView ignoreView;
    @Nullable
    public final HyNormalButton agreeButton;

    @Nullable
    public final TextView resultView;
    @Nullable
    public final View operationLayout;
    @Nullable
    public final View dividerView;
    /**
     * Used for the ignore dialog and the ViewModel lookup: onClick casts it to FragmentActivity
     * and submitResult casts it to ViewModelStoreOwner, so a plain Context makes those paths throw
     * ClassCastException.
     */
    @NotNull
    public Context context;

    /**
     * Inflates item_circle_add_member_reason through the base class and looks up each child view
     * once, so later binds of a recycled row reuse them.
     */
    public CircleAddNewMemberReasonTypeViewHolder(@NotNull Context context, @NotNull LayoutInflater layoutInflater, @NotNull ViewGroup viewGroup) {
        super(layoutInflater, viewGroup, R.layout.item_circle_add_member_reason);
        this.context = context;
        topView = itemView.findViewById(R.id.item_circle_add_member_reason_top);
        reasonText = itemView.findViewById(R.id.item_circle_add_member_reason_tv);
        reasonImage = itemView.findViewById(R.id.item_circle_add_member_reason_iv);
        operationLayout = itemView.findViewById(R.id.operation);
        rejectView = itemView.findViewById(R.id.reject);
        ignoreView = itemView.findViewById(R.id.ignore);
        agreeButton = itemView.findViewById(R.id.agree);
        resultView = itemView.findViewById(R.id.result);
        dividerView = itemView.findViewById(R.id.divider);
    }

    @Override
    public void bindData() {
        // A fresh MemberData is built on every bind, so no field of a previously bound request
        // carries over into the top view.
        CircleAddMemberView.MemberData applyInfo = new CircleAddMemberView.MemberData();
        applyInfo.setCircleId(data.circleId);
        applyInfo.setRequestIds(data.getRequestId());
        applyInfo.setUserAvatarUrl(data.avatar);
        applyInfo.setStatus(data.getStatus());
        applyInfo.setFollowCount(data.followCount);
        applyInfo.setFansCount(data.followerCount);
        applyInfo.setUserId(data.userId);
        applyInfo.setNickname(data.userName);
        applyInfo.setTime(data.getRequestTimeId());
        // status 2: agreed, 3: rejected, 6: ignored, 5: handled by another admin
        if (applyInfo.getStatus() == 2) {
            applyInfo.setAgreeText("已通过");
        } else if (applyInfo.getStatus() == 3) {
            applyInfo.setAgreeText("已拒绝");
        } else if (applyInfo.getStatus() == 6) {
            applyInfo.setAgreeText("已忽略");
        } else if (applyInfo.getStatus() == 5) {
            // For status 5 the server text wins; a null or empty text falls back to the fixed
            // label.
            if (!TextUtils.isEmpty(data.getText())) {
                applyInfo.setAgreeText(data.getText());
            } else {
                applyInfo.setAgreeText("其他管理员已处理");
            }
        } else {
            // Any other status, including 1, gets an empty label; for status 1 the result view is
            // hidden below anyway.
            applyInfo.setAgreeText("");
        }
        // The data is set before bindData so the top view redraws from this item.
        if (topView != null) {
            topView.setData(applyInfo);
            topView.bindData();
        }
        // status 1: still waiting for a decision
        if (applyInfo.getStatus() == 1) {
            if (operationLayout != null)
                operationLayout.setVisibility(View.VISIBLE);
            if (resultView != null)
                resultView.setVisibility(View.GONE);
        } else {
            if (operationLayout != null)
                operationLayout.setVisibility(View.GONE);
            if (resultView != null)
                resultView.setVisibility(View.VISIBLE);
            if (resultView != null)
                resultView.setText(applyInfo.getAgreeText());
        }

        // The listeners are set again on every bind, but each one is this holder, and its onClick
        // reads the currently bound data.
        if (rejectView != null)
            rejectView.setOnClickListener(this);
        if (agreeButton != null)
            agreeButton.setOnClickListener(this);
        if (ignoreView != null)
            ignoreView.setOnClickListener(this);

        // The reason picture is shown only when the limit picture URL is non-empty; otherwise the
        // view is GONE and takes no space.
        if (!TextUtils.isEmpty(data.getJoinLimitPicUrl())) {
            if (reasonImage != null)
                reasonImage.setVisibility(View.VISIBLE);
            GlideUtils.loadImage(reasonImage, data.getJoinLimitPicUrl());
        } else {
            if (reasonImage != null)
                reasonImage.setVisibility(View.GONE);
        }

        // The reason line is the string resource prefix followed directly by the applicant's
        // reason.
        if (reasonText != null)
            reasonText.setText(reasonText.getContext().getString(R.string.circle_apply_list_reason_tv) + data.getReason());

        if (reasonImage != null)
            reasonImage.setOnClickListener(v -> {
                // The URL is checked again because this listener stays attached even when the
                // picture is hidden.
                if (!ClickGuard.isFastClick() && !TextUtils.isEmpty(data.getJoinLimitPicUrl())) {
                    // The preview gets one content entry and one matching view-info entry, so
                    // index 0 of both lists describes the same image; thumb and full path are the
                    // same URL.
                    java.util.ArrayList infoList = new java.util.ArrayList();
                    infoList.add(ImageInfoFactory.create(reasonImage, false));
                    PrewOptionBuilder.ImageEntry entry = new PrewOptionBuilder.ImageEntry("");
                    entry.setThumbPath(data.getJoinLimitPicUrl());
                    entry.setPath(data.getJoinLimitPicUrl());
                    java.util.ArrayList content = new java.util.ArrayList();
                    content.add(entry);
                    ActivityModel.toNormalMultiPrewActivity(reasonImage.getContext(), 0, content, infoList, 0, false);
                }
            });
    }

    @Nullable
    public final HyNormalButton getAgreeButton() {
        return agreeButton;
    }

    @NotNull
    public final Context getContext() {
        return this.context;
    }

    /**
     * Replaces the context that the dialog and submitResult use; the replacement must satisfy the
     * same casts.
     */
    public final void setContext(@NotNull Context context) {
        this.context = context;
    }

    @Nullable
    public final CircleDealAddMemberTopView getTopView() {
        return topView;
    }

    @Nullable
    public final View getDividerView() {
        return dividerView;
    }


    @Nullable
    public final TextView getIgnoreView() {
        return ignoreView;
    }


    @Nullable
    public final View getOperationLayout() {
        return operationLayout;
    }

    @Nullable
    public final HyRoundedImageView getReasonImage() {
        return reasonImage;
    }

    @Nullable
    public final TextView getReasonText() {
        return reasonText;
    }

    @Nullable
    public final TextView getRejectView() {
        return rejectView;
    }

    @Nullable
    public final TextView getResultView() {
        return resultView;
    }

    @Override
    public void onClick(@Nullable final View v) {
        // A null view has no id to dispatch on, so the click is dropped.
        if (v == null) {
            return;
        }
        int id = v.getId();
        // Rejecting does not submit from here; the review sheet receives the whole bean, and the
        // view's context must be a FragmentActivity for the cast.
        if (id == R.id.reject) {
            if (!ClickGuard.isFastClick()) {
                JoinCircleReviewHalfScreenFragment fragment = new JoinCircleReviewHalfScreenFragment();
                // The sheet lies over the apply list; closing it removes only the sheet.
                fragment.closeByFinish = false;
                fragment.withActivity((androidx.fragment.app.FragmentActivity) v.getContext())
                        .withApplyData(data)
                        .attachToActivity();
            }
        } else if (id == R.id.agree) {
            if (!ClickGuard.isFastClick()) {
                submitResult(1);
            }
        } else if (id == R.id.ignore) {
            if (!ClickGuard.isFastClick()) {
                // The flag key ends with the current user id, so each account on the device sees
                // the confirmation once; a missing key reads as true.
                boolean isFirstShow = SpUtilMigrations.getInstance().getBoolean("sp_key_show_ignore_newmember_tips" + UserManager2.getInstance().getUserId(), true);
                if (isFirstShow) {
                    BaseDialog baseDialog = new NormalTitleBgDialog.Builder()
                            .setHeightRatio(2)
                            .setBackgroundRes(2)
                            .setSubtitle("忽略后用户不会有提醒，7天后用户可重新申请圈子。")
                            .setCancelOnTouchOutside(true)
                            .setNeutralButton("取消", new CancelDialogListener())
                            .setThirdButton("确定忽略", new ButtonListeners.ButtonClickListener() {
                                @Override
                                public void onBtnClick(@NotNull BaseDialog dialog) {
                                    // Submits ignore and then dismisses; the cancel button goes
                                    // through CancelDialogListener and submits nothing.
                                    submitResult(3);
                                    dialog.dismiss();
                                }
                            })
                            .build();
                    Context context = this.context;
                    baseDialog.showDialog(((androidx.fragment.app.FragmentActivity) context));
                    // The flag is cleared as soon as the dialog is shown, not when the user
                    // confirms, so after a cancelled first dialog later ignores submit directly.
                    SpUtilMigrations.getInstance().putBoolean("sp_key_show_ignore_newmember_tips" + UserManager2.getInstance().getUserId(), false);
                } else {
                    submitResult(3);
                }
            }
        }
    }

    // type 1 = agree, 3 = ignore
    public final void submitResult(int type) {
        // With no bound data the call does nothing: no request and no statistics.
        CircleNewMemberApplyBean mData = data;
        if (mData != null) {
            CircleDoJoinRequest requestModel = new CircleDoJoinRequest();
            requestModel.setResult(type);
            // Only agree is reported to statistics. The source is the circle name the screen was
            // opened with (extraText), "_" and circleId when the host is CircleNewMemberApplyActivity:
            // name "list" and circle "42" give "list_42". Any other host gives an empty source.
            if (type == 1) {
                String source;
                if (context != null && context instanceof CircleNewMemberApplyActivity) {
                    source = ((CircleNewMemberApplyActivity) context).extraText + "_" + mData.circleId;
                } else {
                    source = "";
                }
                // Event 309 is sent with the fixed tag PASS, the applicant's user id as the only
                // id, and the source computed above.
                ReportManager stat = ReportManager.getInstance();
                (stat).reportEvent(309, 0, null, "PASS", new String[]{mData.userId}, null, false, null, null, 0, 0, 0, 0, 0, null, 0, source, 0, null, 0, 0, null);
            }
            // Besides the result code, the request carries the circle id and request ids of the
            // bound application.
            requestModel.setCircle_id(mData.circleId);
            requestModel.setRequest_ids(mData.getRequestId());
            // ViewModelProvider returns the CircleSecretViewModel scoped to this owner and creates
            // it on first use, so other code asking with the same owner shares this instance.
            ViewModelStoreOwner owner = (ViewModelStoreOwner) context;
            new ViewModelProvider(owner).get(CircleSecretViewModel.class).loadSecret(requestModel);
        }
    }
}
