/*
 * Displays party-chat system messages. For type 119 it also announces a relation change and may
 * close the room. The static set is shared by every holder in the process, so these side effects
 * happen at most once per message across all lists. They happen once per equal message, as judged
 * by the message class's equals and hashCode.
 */
package hy.sohu.com.app.chat.view.message.adapter.viewholders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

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
     * Weak keys let a bound message be garbage-collected even while it sits in the set. Once it is
     * collected, an equal message bound later is treated as new again.
     */
    private static final Set<Object> HANDLED_RELATION_MSGS =
            Collections.newSetFromMap(new WeakHashMap<Object, Boolean>());

    public PartyChatSystemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        super(inflater, parent, viewType);
    }

    /**
     * 初始化自己的view
     */
    @Override
    public void initContentViews() {
        super.initContentViews();
    }

    @Override
    public void bindData() {
        super.bindData();
        // The first time a type 119 message is bound, these three events are posted; rebinding
        // the same message does not repeat them.
        if (data.type == 119 && HANDLED_RELATION_MSGS.add(data)) {
            Logger2.d("chatdev", "data.type == TYPE_MSG_MASK_RELATION" + "data.roomId: " + data.roomId);
            // All three events are posted before any room close, so subscribers see the status
            // change first.
            RxBus.getDefault().post(new RoomStatusEvent(data.roomId, 2));
            RxBus.getDefault().post(new MaskOpenEvent(data.roomId, 2));
            RxBus.getDefault().post(new MaskPartyRelationChangeEvent(data));
            if (data.extraData != null) {
                // Code 1 closes the room with argument 1, codes 2 and 3 both close it with 0, and
                // any other code closes nothing.
                switch (data.extraData.code) {
                    case 1: {
                        MaskPartyManager.Companion.getInstance().closeRoom(1, data.roomId);
                        break;
                    }
                    case 2: {
                        MaskPartyManager.Companion.getInstance().closeRoom(0, data.roomId);
                        break;
                    }
                    case 3: {
                        MaskPartyManager.Companion.getInstance().closeRoom(0, data.roomId);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_mask_chat_msg_systemview;
    }
}
