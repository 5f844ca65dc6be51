/*
 * Shows system notices in the chat. The display text is loaded asynchronously and is used only if
 * the holder is still bound to the same message. Type -103 is rendered as linked text and other
 * types as plain text. For types 103, 112 and 115 a clickable recall label is appended when the
 * current user is the inviter or operator, and tapping it calls onItemGuide. An empty text hides
 * the row. The send-state hooks are empty.
 */
package hy.sohu.com.app.chat.view.message.adapter.viewholders;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.widgets.IconTextView;

import io.reactivex.functions.Consumer;

import hy.sohu.com.app.chat.dao.ChatMsgBean;
import hy.sohu.com.app.chat.view.widgets.ChatMsgClickSpann;
import hy.sohu.com.app.chat.init.ChatNetConfig;
import unnamed.ChatMsgTextBuilder;
import unnamed.TextLinkUtil;
import unnamed.UserManager2;

public class ChatSystemViewHolder extends ChatBaseViewHolder implements View.OnClickListener {

    public IconTextView messageView;
    public ChatMsgClickSpann clickableSpan;
    /**
     * Built once in initContentViews with the click span covering its full length, and the same
     * instance is appended on every bind that qualifies.
     */
    public SpannableStringBuilder recallText;

    public ChatSystemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        super(inflater, parent, viewType);
    }

    @Override
    public void bindData() {
        super.bindData();

        if (data != null) {
            // The bean is captured so that the async callback can detect a rebind by comparing
            // references.
            final ChatMsgBean bean = data;
            ChatMsgTextBuilder.loadDisplayTextAsync(data, new Consumer<String>(){
                @Override
                public void accept(String msg) throws Exception {
                    // The holder was rebound to another message while the text loaded.
                    if (data != bean) return;
                    if (!TextUtils.isEmpty(msg)) {
                        // Type -103 text is parsed for actions and turned into linked spans, while
                        // all other types are set as plain strings.
                        if(data.type == -103){
                            SpannableStringBuilder builder = TextLinkUtil.buildLinkedText(TextLinkUtil.parseActionString(msg));
                            messageView.setText(builder);
                        }else{
                            messageView.setText(msg);
                        }
                        // This must come after setText, because setText replaces the whole content
                        // and would drop the appended label.
                        appendRecallIfNeeded();
                        showItem();
                    }else {
                        // An empty or null result hides the row instead of showing a blank notice.
                        hideItem();
                    }
                }
            });

        }
    }


    /**
     * 当前用户为邀请人或操作人时追加可点击文本
     */
    public final void appendRecallIfNeeded() {
        String userId = UserManager2.getInstance().getUserId();
        // Types 103 and 112 compare against the inviter and type 115 against the operator, and any
        // other type appends nothing. For these types, extraData and the matching info must be
        // non-null.
        switch (data.type) {
            case 103:
                if (userId.equals(data.extraData.inviterInfo.userId)) {
                    messageView.append("\t");
                    messageView.append(recallText);
                }
                break;
            case 112:
                if (userId.equals(data.extraData.inviterInfo.userId)) {
                    messageView.append("\t");
                    messageView.append(recallText);
                }
                break;
            case 115:
                if (userId.equals(data.extraData.operatorInfo.userId)) {
                    messageView.append("\t");
                    messageView.append(recallText);
                }
                break;
        }
    }



    @Override
    public int getLayoutResId() {
        return R.layout.item_chat_msg_systemview;
    }

    @Override
    public void initContentViews() {
        super.initContentViews();
        messageView = (IconTextView) findViewInContent(R.id.tv_msg);
        recallText = new SpannableStringBuilder(context.getString(R.string.chat_system_msg_recall));
        clickableSpan = new ChatMsgClickSpann();
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is inserted at its edges.
        recallText.setSpan(clickableSpan, 0, recallText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without a movement method, taps on the spans inside the text would not reach them.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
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
    public void onClick(View v) {
    }

    @Override
    public void bindClickListeners() {
        super.bindClickListeners();
        // The span is shared across binds, and data is read when the tap happens, so the click
        // always reports the message currently bound.
        clickableSpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onItemGuide(data);
                }
            }
        });
    }

    /**
     * 获取状态文本
     */
    public String getStatusText(String userName) {
        // For messages you sent, the configured status string is returned as is. For others,
        // {user_name} is replaced with the name, or with 对方 when the name is empty. When no status
        // string is configured, the name is prefixed to a string resource, e.g. an empty name
        // gives 对方 followed by that resource.
        if (data.isSelfSend()) {
            return ChatNetConfig.INSTANCE.getShowStatus(data.status);
        } else {
            String statusFormat = ChatNetConfig.INSTANCE.getShowStatus(data.status);
            if (!TextUtils.isEmpty(statusFormat)) {
                return statusFormat.replace("{user_name}", TextUtils.isEmpty(userName) ? "对方" : userName);
            } else {
                return String.format("%s%s", TextUtils.isEmpty(userName) ? "对方" : userName, context.getString(R.string.chat_system_message_msg_status_1));
            }
        }
    }
}
