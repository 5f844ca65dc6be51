/*
 * Chat list holder for system messages: it loads each message's display text asynchronously,
 * renders linked text for type -103, and for some message types appends a clickable recall text
 * when the current user is the inviter or operator. The recall text is one SpannableStringBuilder
 * built in initView around a ClickActionSpan; bindClickListener wires that span to report the
 * bound message through msgListener.onMsgFavorite.
 */
package unnamed;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.chat.dao.ChatMsgBean;
import hy.sohu.com.ui_lib.widgets.IconTextView;

import io.reactivex.functions.Consumer;

public class SystemMessageViewHolder extends BaseChatHolder implements View.OnClickListener {
      public IconTextView msgTextView;

      @Override
      public void onViewAttached() {
  
  }
        
      @Override
      public void onViewDetached() {
  
  }
        
      @Override
      public void onStart() {
  
  }
        
      @Override
      public void onStop() {
  
  }
          /**
           * Built once per holder and appended to every matching message; its span is the one
           * bindClickListener configures.
           */
          public SpannableStringBuilder recallText;
      public ClickActionSpan clickSpan;
    public SystemMessageViewHolder(LayoutInflater inflater, ViewGroup parent, int layoutId) {
    super(inflater, parent, layoutId);
  }

  @Override
public void bindClickListener() {
    super.bindClickListener();
    // Needs initView to have created clickSpan first.
    clickSpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View view) {
        if (msgListener != null) {
          // Reads mData at click time, so the message passed is the one currently bound.
          msgListener.onMsgFavorite((ChatMsgBean) mData);
        }
      }
    });
  }

  @Override
  public int getLayoutId() {
    return R.layout.item_chat_msg_systemview;
  }

  @Override
  public void onClick(View v) {

  }

  @Override
public void updateUI() {
    super.updateUI();

    if (mData == null) return;
    // The text loads asynchronously. The callback drops its result if the holder was rebound to
    // another item in between.
    final ChatMsgBean bean = (ChatMsgBean) mData;
    ChatMsgTextBuilder.loadDisplayTextAsync(bean, (Consumer<String>) txt -> {
      if (mData != bean) return;
      if (!TextUtils.isEmpty(txt)) {
        // Type -103 text is parsed for action markup and shown as linked text; other types show
        // the plain string.
        if (((ChatMsgBean) mData).type == -103) {
          SpannableStringBuilder content = TextLinkUtil.buildLinkedText(TextLinkUtil.parseActionString(txt));
          msgTextView.setText(content);
        } else
          msgTextView.setText(txt);
        appendNoticeIfOperator();
        afterTextBound();

      } else {
        // An empty or null text hides the message instead.
        hideMessage();
      }
    });
  }

  // appends the recall link when the current user is the inviter or operator of the message
  public final void appendNoticeIfOperator() {
    String myId = UserManager2.getInstance().getUserIdOrAlternative();
    // Types 103 and 112 compare against the inviter's id, 115 against the operator's; any other
    // type appends nothing.
    switch (((ChatMsgBean) mData).type) {
      case 103: {
        if (myId.equals(((ChatMsgBean) mData).extraData.inviterInfo.userId)) {
          msgTextView.append("\t");
          msgTextView.append(recallText);
        }
        break;
      }
      case 115: {
        if (myId.equals(((ChatMsgBean) mData).extraData.operatorInfo.userId)) {
          msgTextView.append("\t");
          msgTextView.append(recallText);
        }
        break;
      }
      case 112: {
        if (myId.equals(((ChatMsgBean) mData).extraData.inviterInfo.userId)) {
          msgTextView.append("\t");
          msgTextView.append(recallText);
        }
        break;
      }
      default: {
        break;
      }
    }
  }

  @Override
public void initView() {
    super.initView();
    msgTextView = (IconTextView) findView(R.id.tv_msg);

    recallText = new SpannableStringBuilder( context.getString(R.string.chat_system_msg_recall));
    clickSpan = new ClickActionSpan();
    // The span covers the whole recall string, so a tap anywhere on it reaches the listener.
    recallText.setSpan(clickSpan, 0, recallText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    // Routes taps in the text to its clickable spans.
    msgTextView.setMovementMethod(LinkMovementMethod.getInstance());
  }
}
