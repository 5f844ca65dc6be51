/*
 * Shows an open-mask invitation card: an inviter layout when the message is from the current user,
 * otherwise an invitee layout with a button. bindData chooses the layout, fills in title and
 * content, and asks the view model for the room status. The RoomBean observer and the
 * MaskOpenEvent handler both save the status in mRoomStatus and set the button: disabled with
 * "已同意" for status 2, enabled with "好的" otherwise. A tap sends a report and an accept unless the
 * status is already 2, and a 200 accept response disables the button. As in the failed-open
 * holder, RxBus registration follows the view's attach state.
 */
package hy.sohu.com.app.chat.view.message.adapter.viewholders;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.lifecycle.Observer;

import hy.sohu.com.app.R;
import hy.sohu.com.app.chat.bean.RoomBean;
import hy.sohu.com.app.chat.event.MaskOpenEvent;
import hy.sohu.com.app.chat.view.message.viewmodel.PartyChatOpenMaskViewModel;
import hy.sohu.com.app.chat.view.widgets.MaskPartyButton;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.UserManager2;
import hy.sohu.com.comm_lib.utils.DoubleOnClickListener;
import unnamed.Logger2;
import unnamed.RxBus;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.viewholder.VHLiveData;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import androidx.annotation.Keep;

public class PartyChatOpenMaskViewHolder extends ChatBaseViewHolder {
    private RelativeLayout rlMaskInviteTip;
    private TextView tvTipTitleInvite;
    private TextView tvTipContentInvite;
    private RelativeLayout rlMaskAcceptTip;
    private TextView tvTipTitleAccept;
    private TextView tvTipContentAccept;
    private MaskPartyButton btnOpen;

    /**
     * Starts at 1 before any status arrives; only a value of 2 stops a tap from sending.
     */
    private int mRoomStatus = 1;
    
    private PartyChatOpenMaskViewModel mViewModel;

    public PartyChatOpenMaskViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        super(inflater, parent, viewType);
        mViewModel = new PartyChatOpenMaskViewModel(this);
        this.itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!RxBus.getDefault().isRegistered(PartyChatOpenMaskViewHolder.this)) {
                    RxBus.getDefault().register(PartyChatOpenMaskViewHolder.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (RxBus.getDefault().isRegistered(PartyChatOpenMaskViewHolder.this)) {
                    RxBus.getDefault().unRegister(PartyChatOpenMaskViewHolder.this);
                }
            }
        });
    }

    @Keep
    @Override
    public ArrayList<Pair<VHLiveData<?>, Observer<?>>> bindLiveData(@NotNull ArrayList<Pair<VHLiveData<?>, Observer<?>>> list) {
        list.add(new Pair<>(mViewModel.getMMaskAcceptBean(), new Observer<BaseResponse<Object>>() {
            @Override
            public void onChanged(@Nullable BaseResponse<Object> objectBaseResponse) {
                // Only a 200 status changes the button; any other response leaves it as it is.
                if (objectBaseResponse.isStatusOk200()) {
                    btnOpen.setMaskPartyBtnEnabled(false);
                    btnOpen.setButtonText("已同意");
                }
            }
        }));
        list.add(new Pair<>(mViewModel.getMRoomBean(), new Observer<RoomBean>() {
            @Override
            public void onChanged(@Nullable RoomBean roomBean) {
                if (roomBean != null) {
                    Logger2.d("lunarfox", "onnext roomstatus: " + roomBean.status);
                    mRoomStatus = roomBean.status;
                    // An empty fromUserId counts as not from the current user. For the inviter's
                    // own messages neither branch runs, so the button is untouched. Example:
                    // fromUserId "" with status 2 gives disabled "已同意"; with status 1 it gives
                    // enabled "好的".
                    if ((data.fromUserId.isEmpty() || !data.fromUserId.isEmpty() && !data.fromUserId.equals(UserManager2.getInstance().getUserId())) && roomBean.status == 2) {
                        btnOpen.setMaskPartyBtnEnabled(false);
                        btnOpen.setButtonText("已同意");
                    } else if (data.fromUserId.isEmpty() || !data.fromUserId.equals(UserManager2.getInstance().getUserId())) {
                        btnOpen.setMaskPartyBtnEnabled(true);
                        btnOpen.setButtonText("好的");
                    }
                }
            }
        }));
        return super.bindLiveData(list);
    }

    @Override
    public void showLoadingState() {
        // do nothing
    }

    @Override
    public void showSentState() {
        // do nothing

    }

    @Override
    public void showFailState() {
        // do nothing

    }

    @Override
    public void resetSendState() {
        // do nothing

    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_mask_chat_msg_open;
    }

    @Override
    public void initContentViews() {
        super.initContentViews();
        rlMaskInviteTip = (RelativeLayout) findViewInContent(R.id.rlMaskInviteTip);
        rlMaskAcceptTip = (RelativeLayout) findViewInContent(R.id.rlMaskAcceptTip);
        tvTipTitleInvite = (TextView) findViewInContent(R.id.tvTipTitleInvite);
        tvTipContentInvite = (TextView) findViewInContent(R.id.tvTipContentInvite);
        tvTipTitleAccept = (TextView) findViewInContent(R.id.tvTipTitleAccept);
        tvTipContentAccept = (TextView) findViewInContent(R.id.tvTipContentAccept);
        btnOpen = (MaskPartyButton) findViewInContent(R.id.btnOpen);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenMaskEvent(MaskOpenEvent event) {
        // Ignores events for other rooms. The failed-open holder posts a status-2 event here,
        // which disables the button for the matching room.
        if (event.roomId.equals(data.roomId)) {
            mRoomStatus = event.status;
            if ((data.fromUserId.isEmpty() || !data.fromUserId.isEmpty() && !data.fromUserId.equals(UserManager2.getInstance().getUserId()))) {
                // Every status except 2 leads to enabled "好的".
                switch (event.status) {
                    case 1: {
                        btnOpen.setMaskPartyBtnEnabled(true);
                        btnOpen.setButtonText("好的");
                        break;
                    }
                    case 2: {
                        btnOpen.setMaskPartyBtnEnabled(false);
                        btnOpen.setButtonText("已同意");
                        break;
                    }
                    default: {
                        btnOpen.setMaskPartyBtnEnabled(true);
                        btnOpen.setButtonText("好的");
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void bindData() {
        super.bindData();
        // Guards the data fields read below.
        if (data == null) return;
        // The status comes back through the getMRoomBean observer.
        mViewModel.setRoomStatus(data.roomId);
        // Inviter branch: no click listener is set, so the button is only used by the invitee.
        if (!data.fromUserId.isEmpty() && data.fromUserId.equals(UserManager2.getInstance().getUserId())) {//我是邀请者
            rlMaskInviteTip.setVisibility(View.VISIBLE);
            rlMaskAcceptTip.setVisibility(View.GONE);
            // An empty title or content clears the text the view shows.
            if (!TextUtils.isEmpty(data.extraData.title)) {
                tvTipTitleInvite.setText(data.extraData.title);
            } else {
                tvTipTitleInvite.setText("");
            }
            if (!TextUtils.isEmpty(data.extraData.content)) {
                tvTipContentInvite.setText(data.extraData.content);
            } else {
                tvTipContentInvite.setText("");
            }
        } else {//我是被邀请者
            rlMaskInviteTip.setVisibility(View.GONE);
            rlMaskAcceptTip.setVisibility(View.VISIBLE);
            tvTipContentAccept.setLineSpacing(0, 1.2f);
            if (!TextUtils.isEmpty(data.extraData.title)) {
                tvTipTitleAccept.setText(data.extraData.title);
            } else {
                tvTipTitleAccept.setText("");
            }
            if (!TextUtils.isEmpty(data.extraData.content)) {
                tvTipContentAccept.setText(data.extraData.content);
            } else {
                tvTipContentAccept.setText("");
            }
            // A new listener is set on each bind, replacing the one from the previous message; it
            // reads mRoomStatus when tapped.
            btnOpen.setOnClickListener(new DoubleOnClickListener(v -> {
                // 已同意时不再重复发送
                if (mRoomStatus == 2) return;
                sendOpenMaskMsg();
            }));
        }

    }

    private void sendOpenMaskMsg() {
        // Reports first, then sends the accept, whose result comes back through the
        // getMMaskAcceptBean observer.
        mViewModel.report(data.roomId);
        mViewModel.maskAccept(data.roomId);
    }
}
