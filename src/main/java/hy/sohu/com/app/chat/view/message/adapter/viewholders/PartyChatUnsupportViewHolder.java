package hy.sohu.com.app.chat.view.message.adapter.viewholders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import hy.sohu.com.app.R;

/**
 * 未支持的消息类型
 */
public class PartyChatUnsupportViewHolder extends ChatUnsupportViewHolder {

    public PartyChatUnsupportViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        super(inflater, parent, viewType);
    }

    @Override
    public void bindData() {
        super.bindData();
        // Runs after super.bindData(), so this colour is the one left on the text view.
        messageView.setTextColor(context.getResources().getColor(R.color.maskparty_text));
    }
}
