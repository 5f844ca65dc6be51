/*
 * A row with its own content layout and no send-state indicators, so all four send-state hooks do
 * nothing. After the base view setup it removes the root view's bottom padding and keeps the other
 * three sides, so the row adds no space below itself.
 */
package hy.sohu.com.app.chat.view.message.adapter.viewholders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import hy.sohu.com.app.R;

public class ChatNewOldLineViewHolder extends ChatBaseViewHolder{
    public ChatNewOldLineViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        super(inflater, parent, viewType);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_chat_msg_new_old_line;
    }

    @Override
    public void initViews(LayoutInflater inflater, int viewType) {
        super.initViews(inflater, viewType);

        rootView.setPadding(rootView.getPaddingLeft(),rootView.getPaddingTop(),rootView.getPaddingRight(),0);
    }

    @Override
    public void resetSendState() {

    }

    @Override
    public void showFailState() {

    }

    @Override
    public void showSentState() {

    }

    @Override
    public void showLoadingState() {

    }
}
