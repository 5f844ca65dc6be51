package hy.sohu.com.app.chat.view.message.adapter.viewholders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import hy.sohu.com.app.R;
import hy.sohu.com.app.chat.event.MaskPartyRelationChangeEvent;
import hy.sohu.com.app.chat.event.RoomStatusEvent;
import hy.sohu.com.app.chat.event.MaskOpenEvent;
import hy.sohu.com.app.chat.util.MaskPartyManager;
import unnamed.Logger2;
import unnamed.RxBus;

/**
 * 系统消息
 */
public class PartyChatSystemViewHolder extends ChatSystemViewHolder {

    /**
     * System message row for mask party conversations.
     */
    public PartyChatSystemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        super(inflater, parent, viewType, ConversationType.MASK_PARTY);
    }

    /**
     * 初始化自己的view
     */
    @Override
    protected void initSubView() {
        super.initSubView();
    }

    @Override
    public void updateUI() {
        super.updateUI();
        // Each time a type 119 message is bound, these three events are posted again, so rebinding
        // the same row repeats them.
        if (mData.type == 119) {
            Logger2.d("chatdev", "mData.type == TYPE_MSG_MASK_RELATION" + "mData.roomId: " + mData.roomId);
            RxBus.getDefault().post(new RoomStatusEvent(mData.roomId, 2));
            RxBus.getDefault().post(new MaskOpenEvent(mData.roomId, 2));
            RxBus.getDefault().post(new MaskPartyRelationChangeEvent(mData));
            // Code 1 calls closeRoom with 1, codes 2 and 3 with 0; a null extraData or any other
            // code makes no closeRoom call.
            if (mData.extraData != null) {
                switch (mData.extraData.code) {
                    case 1: {
                        MaskPartyManager.Companion.getInstance().closeRoom(1, mData.roomId);
                        break;
                    }
                    case 2: {
                        MaskPartyManager.Companion.getInstance().closeRoom(0, mData.roomId);
                        break;
                    }
                    case 3: {
                        MaskPartyManager.Companion.getInstance().closeRoom(0, mData.roomId);
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.item_mask_chat_msg_systemview;
    }
}
