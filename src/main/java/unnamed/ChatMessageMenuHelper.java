/*
 * Shows a bubble menu of actions for one chat message and routes taps back to a
 * MessageActionListener. showMenu stores the menu type and copy text, picks the button set from
 * the type, the sender and the repost flags, builds it with buildMenuItems and shows it in the
 * popup with this object as click listener. onItemClick later reads the stored menuType and
 * copyText, so they hold the values from the last showMenu call. Messages sent by another user get
 * an extra complaint button, which opens a web page instead of calling the listener.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.chat.dao.ChatMsgBean;
import hy.sohu.com.app.chat.view.message.adapter.ChatListAdapter;

public class ChatMessageMenuHelper implements BasePopupMenu.OnItemClickListener {
    public Context context;

    public ChatPopWindow popupWindow;

    public ChatListAdapter.MessageActionListener listener;

    /**
     * Set by showMenu; type 16 switches the copy action to copyText.
     */
    public int menuType = 0;
    public String copyText = "";

    public ChatMessageMenuHelper(Context context) {
        popupWindow = new ChatPopWindow(context);
        this.context = context;
    }

    @Override
    public void onItemClick(View view, int itemTag, Object data) {
        // Taps whose data is not a ChatMsgBean, including null, are ignored.
        if (data == null || !(data instanceof ChatMsgBean)) {
            return;
        }
        switch(itemTag) {
            case R.string.chat_pop_btn_copy:
                String text = ((ChatMsgBean) data).msg;
                // For menu type 16 a non-empty copyText replaces the message body; every other
                // type copies msg.
                if (menuType == 16 && !TextUtils.isEmpty(copyText)) {
                    text = copyText;
                }
                // Each listener action is skipped while no listener is set.
                if (listener != null) {
                    listener.onNoticeClick(text);
                }
                break;
            case R.string.chat_pop_btn_back:
                if (listener != null) {
                    listener.onItemLike((ChatMsgBean) data);
                }
                break;
             case R.string.chat_pop_btn_delete:
                 if (listener != null) {
                     listener.onItemTap((ChatMsgBean) data);
                 }
                 break;
            case R.string.chat_pop_btn_repeat:
                if (listener != null) {
                        listener.onItemSelect((ChatMsgBean) data);
                }
                break;
            case R.string.complaint:// 投诉
                ChatMsgBean chatMsgBean = (ChatMsgBean) data;
                // Builds the complaint page address by adding the message id and the sender id as
                // query parameters, then opens it with canShare set to "0".
                String url = UrlUtils2.appendQueryParam("https://h5.example/complaint/chat", "messageId", chatMsgBean.msgId);
                url = UrlUtils2.appendQueryParam(url, "userId", chatMsgBean.fromUserId);
                Bundle bundle = new Bundle();
                bundle.putString("canShare", "0");
                WebPageLauncher.openWithBundle(context, url, bundle);
                break;

            default:
                return ;
        }
    }

    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    // 消息不是自己发的时，额外加一个投诉按钮
    public final BaseInflatedView[] buildMenuItems(int num, boolean hasCopy, boolean hasRetwitt, boolean hasRepost, boolean hasDelete, ChatMsgBean data) {
        // The extra slot is for the complaint button, which goes last when the sender is not the
        // current user.
        if (!UserManager2.getInstance().getUserIdOrAlternative().equals(data.fromUserId)) {
            num++;
        }
        BaseInflatedView[] btns = new BaseInflatedView[num];
        int lastIndex = 0;
        // Buttons fill the array in the fixed order copy, repeat, back, delete, complaint; each
        // lastIndex < num check stops writing once num slots are used, so any later flags are
        // dropped.
        if (hasCopy && lastIndex < num) {
            btns[lastIndex++] = new TextItemView.TextItemBuilder(context)
                    .setTextResId(R.string.chat_pop_btn_copy)
                    .setData(data)
                    .setItemTag(R.string.chat_pop_btn_copy)
                    .build();
        }
        if (hasRetwitt && lastIndex < num) {
            btns[lastIndex++] = new TextItemView.TextItemBuilder(context)
                    .setTextResId(R.string.chat_pop_btn_repeat)
                    .setData(data)
                    .setItemTag(R.string.chat_pop_btn_repeat)
                    .build();
        }
        if (hasRepost && lastIndex < num) {
            btns[lastIndex++] = new TextItemView.TextItemBuilder(context)
                    .setTextResId(R.string.chat_pop_btn_back)
                    .setData(data)
                    .setItemTag(R.string.chat_pop_btn_back)
                    .build();
        }

        if (hasDelete && lastIndex < num) {
            btns[lastIndex++] = new TextItemView.TextItemBuilder(context)
                    .setTextResId(R.string.chat_pop_btn_delete)
                    .setData(data)
                    .setItemTag(R.string.chat_pop_btn_delete)
                    .build();
        }

        if (lastIndex < num && !UserManager2.getInstance().getUserIdOrAlternative().equals(data.fromUserId)) {
            btns[lastIndex] = new TextItemView.TextItemBuilder(context)
                    .setTextResId(R.string.complaint)
                    .setData(data)
                    .setItemTag(R.string.complaint)
                    .build();
        }

        return btns;
    }


    public void setListener(ChatListAdapter.MessageActionListener listener) {
        this.listener = listener;
    }

    //    气泡弹框
    public void showMenu( ChatMsgBean message, String text, View view, boolean isMine,  boolean showRepost, float xOffset, float yOffset, int menuType) {
        this.menuType = menuType;
        copyText = text;
        BaseInflatedView[] btns;
        switch (menuType) {
            case 1:
                // Worked case: type 1 with an own message and repost shown gives num 4 (copy,
                // repeat, back, delete); if data.fromUserId differs from the current user,
                // buildMenuItems raises it to 5 and adds complaint.
                btns = buildMenuItems(isMine && showRepost ? 4 : 3, true, true, isMine && showRepost, true, message);
                break;
            case 4:
            case 5:
                btns = buildMenuItems(isMine && showRepost ? 2 : 1, false, false, isMine && showRepost, true, message);
                break;
            case 2:
            case 3:
                if (isMine) {
                    // For an own message, num counts repeat, back and delete, minus back when
                    // showRepost is false and minus repeat when sendStatus is not 0; e.g.
                    // showRepost true and sendStatus 1 give 2 buttons, back and delete.
                    int num = showRepost ? 3 : 2;
                    boolean canRetweet = message.sendStatus == 0;
                    if (!canRetweet) {
                        num--;
                    }
                    btns = buildMenuItems(num, false, canRetweet, showRepost, true, message);
                } else {
                    // Another user's message gets repeat and delete, plus complaint when the
                    // sender differs from the current user.
                    btns = buildMenuItems(2, false, true, false, true, message);
                }
                break;
            case 10:
            case 11:
            case 12:
            case 17:
            case 19:
                btns = buildMenuItems(isMine && showRepost ? 3 : 2, false, true, isMine && showRepost, true, message);
                break;
            case 16:
                // Type 16 offers copy, which then uses copyText, and delete.
                btns = buildMenuItems(2, true, false, false, true, message);
                break;
            default:
                // Any other type shows only delete, plus complaint for another sender.
                btns = buildMenuItems(1, false, false, false, true, message);
        }

        this.popupWindow.setMenuItems(btns)
                .setItemClickListener(this)
                .showAt(view, xOffset, yOffset);
    }

}
