/*
 * Shows one incoming friend-circle invitation with the inviting circle's logo, a sentence naming
 * it, and accept and ignore buttons. A tap sends operation 4 for accept or 3 for ignore through a
 * view model built for this holder. canOperate drops further taps until any result is observed,
 * which reopens the buttons whether or not the request succeeded.
 */
package hy.sohu.com.app.circle.view.friendcircle.widgets;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.viewmodel.FriendCircleOperateViewModel;
import hy.sohu.com.ui_lib.avatar.HyRoundedImageView;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.viewholder.CustomLifeCycleViewHolder;

import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.CircleInfo;
import unnamed.ImageLoader;
import unnamed.LiveDataObserver;

public final class FriendCircleMsgViewHolder extends CustomLifeCycleViewHolder<CircleInfo> {

    public final HyRoundedImageView logoView;
    public final TextView descView;
    public final HyNormalButton acceptButton;
    public final HyNormalButton ignoreButton;

    public FriendCircleOperateViewModel operateViewModel;
    // blocks repeated taps until the operation result arrives
    public boolean canOperate;

    @org.jetbrains.annotations.NotNull
    public String circleId;

    public FriendCircleMsgViewHolder(@org.jetbrains.annotations.NotNull View itemView, @org.jetbrains.annotations.NotNull ViewGroup parent) {
        super(itemView, parent);
        operateViewModel = new FriendCircleOperateViewModel(this);
        canOperate = true;
        circleId = "";

        logoView = itemView.findViewById(R.id.iv_circle_logo);
        descView = itemView.findViewById(R.id.tv_circle_des);
        acceptButton = itemView.findViewById(R.id.btn_accept);
        ignoreButton = itemView.findViewById(R.id.btn_no_accept);
    }

    @Override
    public void initContent() {
        LiveDataObserver.observe(operateViewModel.getOperateResult(), this, (BaseResponse response) -> {
            // Reset for every reply, success or failure; if no reply is ever observed, the buttons
            // stay blocked.
            canOperate = true;
        });
    }

    public final void setCircleId(@org.jetbrains.annotations.NotNull String circleId) {
        this.circleId = circleId;
    }

    @Override
    public void bindData() {
        ImageLoader.load(logoView,data.circleLogo.url);

        // The sentence says the owner of the quoted circle wants to form a friend circle with the
        // user's circle.
        descView.setText("\"" + data.circleName + "\"的圈主想与您的圈子结为友情圈");

        // Listeners are replaced on every bind so a recycled holder acts on the item it now shows.
        acceptButton.setOnClickListener((View v) -> {
            operate(4);
        });

        ignoreButton.setSecondaryStyle();
        ignoreButton.setOnClickListener((View v) -> {
            operate(3);
        });
    }

    public final void operate(int operateType) {
        if (!canOperate) {
            return;
        }
        canOperate = false;
        // Sends this holder's circle id, set by the adapter, together with the inviting circle's
        // id from the bound item.
        operateViewModel.operateFriendCircle(circleId, data.circleId, operateType);
    }

}
