package hy.sohu.com.app.chat.view.message.adapter.viewholders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import hy.sohu.com.app.R;

/**
 * Mask party chat row that only inflates item_party_chat_msg_new_old_line. All its send-state
 * callbacks do nothing.
 */
public class PartyChatNewOldLineViewHolder extends ChatBaseViewHolder {
    public PartyChatNewOldLineViewHolder(LayoutInflater inflater, ViewGroup viewGroup, int viewType) {
        super(inflater, viewGroup, viewType,ConversationType.MASK_PARTY);
    }

    @Override
    protected void onSending() {

    }

    @Override
    protected void onSendSucess() {

    }

    @Override
    protected void onSendFail() {

    }

    @Override
    protected void onSendDefault() {

    }

    @Override
    protected int getContentResId() {
        return R.layout.item_party_chat_msg_new_old_line;
    }
}
