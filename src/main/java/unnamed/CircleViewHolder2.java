/*
 * Binds one circle entry in a list: it loads the logo and name, shows an inviting label, opens the
 * circle page from the go button and, when enabled, offers a one-item action sheet that asks the
 * operate view model to change the circle's relation. The view model is created per holder against
 * the item view's context, which must be a LifecycleOwner. Its result is observed once from the
 * constructor, so failed operations show a toast. setMoreOptionMode is read at bind time and
 * setSourceId at menu click, so each must be set before that use.
 */
package unnamed;

import hy.sohu.com.ui_lib.dialog.popdialog.PopDialogItem;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.circle.bean.CircleInfoBean;
import hy.sohu.com.app.circle.viewmodel.FriendCircleOperateViewModel;
import androidx.lifecycle.LifecycleOwner;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.ui_lib.avatar.HyRoundedImageView;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;

import java.util.ArrayList;
import java.util.List;

public final class CircleViewHolder2 extends BaseRecycleViewHolder {

    public final HyRoundedImageView circleLogo;

    public final TextView circleNameView;

    public final HyNormalButton goButton;

    public final ImageView moreOptionView;

    public final TextView invitingView;

    /**
     * Only the value 1 makes the more-option icon visible and clickable in updateUI; the
     * constructor's default of 3, like any other value, hides it.
     */
    public int moreOptionMode;

    public FriendCircleOperateViewModel presenter;

    public String sourceId;

    public CircleViewHolder2(View viewItem, ViewGroup viewGroup) {
        super(viewItem, viewGroup);
        circleLogo = (HyRoundedImageView) viewItem.findViewById(R.id.iv_circle_logo);
        circleNameView = (TextView) viewItem.findViewById(R.id.tv_circle_name);
        goButton = (HyNormalButton) viewItem.findViewById(R.id.btn_go_circle);
        moreOptionView = (ImageView) viewItem.findViewById(R.id.iv_more_option);
        invitingView = (TextView) viewItem.findViewById(R.id.tv_friend_circle_inviting);
        moreOptionMode = 3;
        // The operate model lives as long as the page the list is on (the item view's activity).
        presenter = new FriendCircleOperateViewModel((LifecycleOwner) viewItem.getContext());
        // Stays empty until setSourceId is called, and is passed unchanged to operateFriendCircle.
        sourceId = "";
        // 图标使用iconfont
        moreOptionView.setImageBitmap(
                IconBitmapFactory.createBitmap(
                        R.string.ic_gdshu_1, 20, R.color.Blk_4)
        );
        // Registered once per holder rather than once per bind, so rebinding to new data does not
        // add more observers.
        observeResponse();
    }

    public void observeResponse() {
        presenter.getOperateResult().observe((LifecycleOwner) itemView.getContext(), response -> {

            // Each emitted result is cast to BaseResponse and filtered by showResponseError.
            showResponseError(this, (BaseResponse) response);
        });
    }

    @Override
    public void updateUI() {
        ImageLoadUtils.loadImageLogError(
                circleLogo, ((CircleInfoBean) mData).circleLogo.url
        );
        circleNameView.setText(((CircleInfoBean) mData).circleName);
        // A friendCircleStatus of 1 shows the inviting label; every other value hides it, which
        // also clears the label when a recycled holder is rebound.
        switch (((CircleInfoBean) mData).friendCircleStatus) {
            case 1:
                invitingView.setVisibility(View.VISIBLE);
                break;
            default:
                invitingView.setVisibility(View.GONE);
                break;
        }
        // Listeners are set again on every bind, and the click handlers read mData at click time,
        // so they act on the item that is currently bound.
        goButton.setOnClickListener(view -> onGoCircleClick(this,view));
        switch (moreOptionMode) {
            case 1:
                moreOptionView.setVisibility(View.VISIBLE);
                moreOptionView.setOnClickListener(view -> onMoreOptionClick(this,view));
                break;
            default:
                moreOptionView.setVisibility(View.GONE);
                break;
        }
    }

    private final void showCancelRelationMenu() {
        ArrayList<PopDialogItem> menuItemList = new ArrayList<PopDialogItem>();
        menuItemList.add(new PopDialogItem("取消关联"));
        ActionSheetBuilder actionSheetBuilder = new ActionSheetBuilder();
        Context itemView = this.itemView.getContext();
        actionSheetBuilder.show(
                itemView,
                menuItemList,
                new ItemActionListener() {
                    @Override
                    public void onItemCheck(int index, boolean isCheck) {
                        ItemActionListener.super.onItemCheck(index, isCheck);
                    }

                    @Override
                    public void onItemClick(int index) {
                        FriendCircleOperateViewModel holderPresenter = getPresenter(CircleViewHolder2.this);
                        String holderSourceId = getSourceId(CircleViewHolder2.this);
                        // A status of 1 sends 2 to operateFriendCircle, and any other status sends
                        // 5; the status is read from the data bound when the item is tapped.
                        int noticeStatus = ((CircleInfoBean) CircleViewHolder2.this.mData).friendCircleStatus == 1 ? 2 : 5;
                        String circleId = ((CircleInfoBean) CircleViewHolder2.this.mData).circleId;
                        // The outcome arrives through the operate result observed in
                        // observeResponse, not through a return value.
                        holderPresenter.operateFriendCircle(holderSourceId, circleId, noticeStatus);
                    }
                }
        );
    }

    public final void setMoreOptionMode(int moreOptionMode) {
        this.moreOptionMode = moreOptionMode;
    }

    public static final String getSourceId(CircleViewHolder2 holder) {
        return holder.sourceId;
    }

    public static final FriendCircleOperateViewModel getPresenter(CircleViewHolder2 holder) {
        return holder.presenter;
    }

    public final void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * Taps that ClickGuard reports as too fast are dropped; otherwise the circle page opens with
     * the bound circle's id and name and fixed remaining arguments.
     */
    public static void onGoCircleClick(CircleViewHolder2 _holder, View view) {
        if (ClickGuard.isFastClick()) {
            return;
        }
        Context context = _holder.itemView.getContext();
        CircleInfoBean mData = ((CircleInfoBean) _holder.mData);
        ActivityModel.toCircleTogetherActivity(
                context, mData.circleId, mData.circleName, "",
                56, 0, "", ""
        );
    }

    /**
     * A toast appears only when the response is not OK and its status is positive; for example, a
     * failure with status 0 or below stays silent.
     */
    public static void showResponseError(CircleViewHolder2 _holder, BaseResponse response) {
        if (!response.isStatusOk() && response.status > 0) {
            ToastUtil.showToastText(_holder.itemView.getContext(), response.getShowMessage());
        }
    }

    /**
     * Uses the same fast-click guard as the go button before opening the cancel-relation action
     * sheet.
     */
    public static void onMoreOptionClick(CircleViewHolder2 _holder, View view) {
        if (ClickGuard.isFastClick()) {
            return;
        }
        _holder.showCancelRelationMenu();
    }
}
