/*
 * Placeholder row for messages the client cannot display. It reuses the system-message layout,
 * always shows the same unsupported-message string regardless of the message data, has no
 * send-state UI, and turns off long-press on the text.
 */
package hy.sohu.com.app.chat.view.message.adapter.viewholders;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import hy.sohu.com.app.R;

public class ChatUnsupportViewHolder extends ChatBaseViewHolder {
    public TextView messageView;

    public ChatUnsupportViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        super(inflater, parent, viewType);
    }

    @Override
    public void bindData() {
        super.bindData();
         // The message content is never read; only the fixed string resource is shown.
         messageView.setText(context.getString(R.string.chat_msg_unsupport_text));
    }


    @Override
    public void updateLayoutParams() {
        // Only delegates, so the base positioning applies unchanged.
        super.updateLayoutParams();
    }


    @Override
    public int getLayoutResId() {
        return R.layout.item_chat_msg_systemview;
    }

    @Override
    public void initContentViews() {
        super.initContentViews();
        messageView = (TextView) findViewInContent(R.id.tv_msg);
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

    @Override
    public void bindClickListeners() {
        super.bindClickListeners();
        //不需要长按点击事件
        messageView.setLongClickable(false);
    }
}
