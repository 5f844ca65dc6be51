package hy.sohu.com.app.chat.view.message.adapter.viewholders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import hy.sohu.com.app.R;

/**
 * 未支持的消息类型
 */
public class PartyChatUnsupportViewHolder extends ChatUnsupportViewHolder {

    public PartyChatUnsupportViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        super(inflater, parent, viewType, ConversationType.MASK_PARTY);
    }

    @Override
    public void updateUI() {
        super.updateUI();
        // Runs after super.updateUI(), so this colour is the one left on the text view.
        mContentView.setTextColor(mContext.getResources().getColor(R.color.maskparty_text));
    }
}
