/*
 * Chat list holder that inflates the system-view message layout and always shows one fixed string
 * resource in its text view, with long clicks turned off; its four lifecycle hooks do nothing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.sohuhy.R;

public class ChatUnsupportedViewHolder extends BaseChatHolder {

    public TextView msgText;

    public ChatUnsupportedViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int type) {
        super(layoutInflater, parent, type);
    }

    @Override
    public void onAttach() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDetach() {

    }

    @Override
    public void bindView() {
        super.bindView();
        // msgText is assigned only in findViews, so this line needs findViews to have run before
        // bindView.
        msgText.setLongClickable(false);
    }

    @Override
    public void onRecycle() {
        super.onRecycle();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_chat_msg_systemview;
    }

    @Override
    public void updateUI() {
        super.updateUI();
        // The text comes from the resource alone and ignores any message data, so every message
        // bound here looks the same.
        msgText.setText(context.getString(R.string.chat_msg_unsupport_text));
    }

    @Override
    public void findViews() {
        super.findViews();
        msgText = (TextView) findView(R.id.tv_msg);
    }
}
