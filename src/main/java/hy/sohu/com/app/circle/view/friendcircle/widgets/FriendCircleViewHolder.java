/*
 * Binds one circle entry to a list row. It loads the logo and name, shows the inviting label when
 * friendCircleStatus is 1, and sends the go button to the circle's home page. When optionMode is
 * 1, the more icon opens a half-screen menu whose single entry asks operateViewModel to cancel the
 * association. initContent watches that view model's result and shows the server message on
 * failure. Set optionMode before bindData runs, because bindData reads it; the menu click reads
 * sourceTag later.
 */
package hy.sohu.com.app.circle.view.friendcircle.widgets;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.viewmodel.FriendCircleOperateViewModel;
import hy.sohu.com.ui_lib.avatar.HyRoundedImageView;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;
import hy.sohu.com.ui_lib.dialog.popdialog.HyHalfPopDialog;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.viewholder.CustomLifeCycleViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.BitmapUtil;
import unnamed.CircleInfo;
import unnamed.ClickGuard;
import unnamed.ImageLoader;
import unnamed.ItemActionListener;
import unnamed.LiveDataObserver;
import unnamed.PopMenuItem;
import unnamed.RouterUtils;
import unnamed.ToastUtil;

public final class FriendCircleViewHolder extends CustomLifeCycleViewHolder<CircleInfo> {

    @NotNull
    public final HyRoundedImageView circleLogo;
    @NotNull
    public final TextView circleName;
    @NotNull
    public final HyNormalButton goCircleButton;

    @NotNull
    public final ImageView moreOptionIcon;
    // 1：显示更多选项按钮，其他值不显示
    public int optionMode = 3;
    @NotNull
    public final TextView invitingText;
    @NotNull
    public FriendCircleOperateViewModel operateViewModel = new FriendCircleOperateViewModel(this);
    @NotNull
    public String sourceTag = "";


    public final void setOptionMode(int optionMode) {
        this.optionMode = optionMode;
    }

    public final void setSourceTag(@NotNull String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public FriendCircleViewHolder(@NotNull View itemView, @NotNull ViewGroup parent) {
        super(itemView, parent);

        circleLogo = itemView.findViewById(R.id.iv_circle_logo);
        circleName = itemView.findViewById(R.id.tv_circle_name);
        goCircleButton = itemView.findViewById(R.id.btn_go_circle);

        moreOptionIcon = itemView.findViewById(R.id.iv_more_option);
        invitingText = itemView.findViewById(R.id.tv_friend_circle_inviting);

        // The icon bitmap is built once per holder, not on every bind.
        moreOptionIcon.setImageBitmap(BitmapUtil.createIconBitmap(R.string.ic_gdshu_1, 20, R.color.Blk_4));
    }

    @Override
    public void bindData() {
        // 加载圆形头像
        ImageLoader.load(circleLogo, data.circleLogo.url);

        circleName.setText(data.circleName);

        // 申请中状态（朋友圈）
        if (data.friendCircleStatus == 1) {
            invitingText.setVisibility(View.VISIBLE);
        } else {
            invitingText.setVisibility(View.GONE);
        }

        // 设置点击事件
        goCircleButton.setOnClickListener(v -> {
            // Returns early when ClickGuard reports a fast click, so a quick second tap does not
            // route twice.
            if (ClickGuard.isFastClick()) return;
            // The lambda reads data when tapped, so it uses whichever item the recycled row holds
            // at that moment.
            RouterUtils.toCircleHome(itemView.getContext(),
                    data.circleId,
                    data.circleName,
                    "",
                    56,
                    0,
                    "",
                    "");
        });

        // 显示更多按钮
        if (optionMode == 1) {
            moreOptionIcon.setVisibility(View.VISIBLE);
            // 设置更多按钮图标点击事件
            moreOptionIcon.setOnClickListener(v -> {
                if (ClickGuard.isFastClick()) return;
                showCancelAssociationDialog();
            });
        } else {
            moreOptionIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void initContent() {
        LiveDataObserver.observe(operateViewModel.getOperateResult(), this, response -> {
            BaseResponse result = (BaseResponse) response;
            // Only a response that is not OK and has a positive status raises a toast; a failed
            // response with status 0 or below stays silent.
            if (!result.isStatusOk() && result.status > 0) {
                ToastUtil.showText(itemView.getContext(), result.getShowMessage());
            }
        });
    }

    private void showCancelAssociationDialog() {
        final List<PopMenuItem> popMenuList = new ArrayList<>();
        popMenuList.add(new PopMenuItem("取消关联"));

        // requireNonNull throws a NullPointerException if the item view has no context.
        new HyHalfPopDialog.Builder().show(Objects.requireNonNull(itemView.getContext()), popMenuList, new ItemActionListener() {
            @Override
            public void onItemClick(int position) {
                // 申请中时取消关联传2，其他状态传5
                int operateStatus = 5;
                if (data.friendCircleStatus == 1) {
                    operateStatus = 2;
                }
                operateViewModel.operateFriendCircle(sourceTag, data.circleId, operateStatus);
            }
        });
    }
}
