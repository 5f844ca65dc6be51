/*
 * Chat row that only inflates the new/old divider layout and adds no binding of its own; its four
 * send-state hooks are left empty, so it never shows sending progress.
 */
package hy.sohu.com.app.chat.view.message.adapter.viewholders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import hy.sohu.com.app.R;

public class PartyChatNewOldLineViewHolder extends ChatBaseViewHolder {
    public PartyChatNewOldLineViewHolder(LayoutInflater inflater, ViewGroup viewGroup, int viewType) {
        super(inflater, viewGroup, viewType);
    }

    @Override
    public void showLoadingState() {

    }

    @Override
    public void showSentState() {

    }

    @Override
    public void showFailState() {

    }

    @Override
    public void resetSendState() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_party_chat_msg_new_old_line;
    }
}
