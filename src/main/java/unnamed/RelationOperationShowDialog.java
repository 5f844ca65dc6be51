/*
 * A chain handler that, for selected users and conversations, shows either a repost dialog (type
 * 9) or a user-list confirmation dialog, then passes the same data along the chain. Entry is
 * handleEvent → repostOrConfirm. On confirm or send it calls performAction, which forwards to
 * nextHandler.process or, if there is no next handler, hands back to previousHandler.dispatch. The
 * constructors fill the fields that the repost dialog carries. While the user-list dialog is open,
 * this handler is registered in EventBusHelper under "show_dialog"; the key is removed on cancel
 * and whenever control returns to a previous handler.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;
import android.content.Context;
import android.text.TextUtils;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.chat.bean.ChatRepostBean;
import hy.sohu.com.app.chat.dao.ChatMsgBean;
import hy.sohu.com.app.circle.bean.CircleBean;
import hy.sohu.com.app.feeddetail.bean.CommentReplyBean;
import hy.sohu.com.app.tagline.bean.TagLineShareBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;

import java.util.ArrayList;
import java.util.List;

public class RelationOperationShowDialog extends ChainHandler {

    /**
     * Passed as the hint text of the user-list dialog. The single-Context constructor loads it
     * from R.string.group_exist_member.
     */
    public String existMemberHint = "";

    public String feedId = "";
    public String sourceId = "";

    public String text = "";
    public String imgUrl = "";
    public String content = "";
    public String url = "";
    public int mode = -1;

    public NewFeedBean feed;
    public CommentReplyBean comment;
    public ChatMsgBean chatMsg;
    public CircleBean circleBean;
    public TagLineShareBean tagBean;

    /**
     * Copied into the repost data in every case, so the default 0 is sent when no constructor set
     * it.
     */
    public int src = 0;

    public RelationOperationShowDialog(Context context) {
        super(context);
        // Reads this.context, which the super constructor sets, so super(context) must run first.
        existMemberHint = this.context.getResources().getString(R.string.group_exist_member);
    }

    @Override
    public void process(Object o, Object o1, int i) {
        // Both arguments are cast to raw List, and any other type throws ClassCastException.
        // process, dispatch and handleEvent each map to one of the three actions below.
        List data = (List) o;
        List selInfoList = (List) o1;
        performAction(data, selInfoList, i);
    }

    @Override
    public void dispatch(Object o, Object o1, int i) {
        List data = (List) o;
        List selInfoList = (List) o1;
        showDialogAction(data, selInfoList, i);
    }

    @Override
    public void handleEvent(Object o, Object o1, int i) {
        List data = (List) o;
        List selInfoList = (List) o1;
        repostOrConfirm(data, selInfoList, i);
    }

    public RelationOperationShowDialog(Context context, String existMemberHint) {
        super(context);
        this.existMemberHint = existMemberHint;
    }

    public RelationOperationShowDialog(Context context, String feedId, String sourceId, NewFeedBean feed, String text, String url) {
        super(context);
        this.feedId = feedId;
        this.sourceId = sourceId;
        this.feed = feed;
        this.text = text;
        this.url = url;
    }

    public RelationOperationShowDialog(Context context, String text, String url, String imgUrl, String content) {
        super(context);
        this.imgUrl = imgUrl;
        this.content = content;
        this.text = text;
        this.url = url;
    }

    public RelationOperationShowDialog(Context context, ChatMsgBean chatMsg, int src) {
        super(context);
        this.chatMsg = chatMsg;
        this.src = src;
    }

    public RelationOperationShowDialog(Context context, CommentReplyBean comment, NewFeedBean feed) {
        super(context);
        this.comment = comment;
        this.feed = feed;
    }

    public RelationOperationShowDialog(Context context, CircleBean circleBean) {
        super(context);
        this.circleBean = circleBean;
    }

    public RelationOperationShowDialog(Context context, TagLineShareBean tagBean) {
        super(context);
        this.tagBean = tagBean;
    }

    public void performAction(List data, List convs, int type) {
        // Prefers the next handler. Only at the end of the chain does it clear the "show_dialog"
        // registration and hand back to the previous handler. With neither handler set, it does
        // nothing.
        if (nextHandler != null) {
            nextHandler.process(data, convs, type);
        } else if (previousHandler != null) {
            EventBusHelper.getInstance().remove("show_dialog");
            previousHandler.dispatch(data, convs, type);
        }
    }

    public void showDialogAction(List data, List convs, int type) {
        // Sends the data back toward the head of the chain; at the head, where there is no
        // previous handler, the call is a no-op.
        if (previousHandler != null) {
            EventBusHelper.getInstance().remove("show_dialog");
            previousHandler.dispatch(data, convs, type);
        }
    }

    public void repostOrConfirm(List data, List convs, int type) {
        // Type 9 shows the repost dialog in place of the user-list dialog. Only non-empty strings
        // and non-null beans are copied, so unset fields keep RepostMsgData's defaults.
        if (type == 9) {
            ChatRepostBean.RepostMsgData repostMsgData = new ChatRepostBean.RepostMsgData();
            if (data != null) {
                repostMsgData.users = data;
            }
            if (convs != null) {
                repostMsgData.convs = convs;
            }
            if (!TextUtils.isEmpty(text)) {
                repostMsgData.text = text;
            }
            if (!TextUtils.isEmpty(url)) {
                repostMsgData.url = url;
            }
            if (!TextUtils.isEmpty(imgUrl)) {
                repostMsgData.imgUrl = imgUrl;
            }
            if (!TextUtils.isEmpty(content)) {
                repostMsgData.content = content;
            }
            if (feed != null) {
                repostMsgData.feed = feed;
            }
            if (comment != null) {
                repostMsgData.comment = comment;
            }
            if (chatMsg != null) {
                repostMsgData.chatMsg = chatMsg;
            }
            if (circleBean != null) {
                repostMsgData.circleBean = circleBean;
            }
            if (tagBean != null) {
                repostMsgData.tagBean = tagBean;
            }
            repostMsgData.src = src;
            RepostMsgDialog dialog = RepostMsgDialog.newInstance(repostMsgData);
            // The chain advances only when the user sends from the repost dialog, and the return
            // below skips the user-list path.
            dialog.setSendListener(()-> performAction(data, convs, type));
            // The top activity must be a FragmentActivity, or this cast throws.
            dialog.show((FragmentActivity) ActivityStack.getInstance().getTopActivity());
            return;
        }
        // Null data or type 7 skips the dialog and goes straight back through showDialogAction.
        if (data != null &&
                type!=7) {
            // Registered before the dialog opens. If a next handler takes over after confirm,
            // performAction does not remove this key.
            EventBusHelper.getInstance().put("show_dialog", this);
            Logger2.debug("debugtag", "RelationOperationShowDialog getData");
            Logger2.debug("debugtag", "data size: " + data.size());
            // data must be an ArrayList instance, because the raw cast throws for any other List.
            DialogHelper2.showUserListDialog((FragmentActivity) ActivityStack.getInstance().getTopActivity(),
                    existMemberHint,
                    context.getResources().getString(R.string.cancel),
                    context.getResources().getString(R.string.confirm),
                    (ArrayList) data,
                    true,
                    new ButtonClickBinder() {

                        // Cancel closes the dialog and drops the "show_dialog" registration; the chain does not advance.
                        @Override
                        public void onBtnClick(BaseDialogFragment dialog) {
                            EventBusHelper.getInstance().remove("show_dialog");
                        }
                    },

                    new ButtonClickBinder() {

                        // Confirm continues the chain with the same data and type that opened the
                        // dialog.
                        @Override
                        public void onBtnClick(BaseDialogFragment dialog) {
                            // 通知下一个处理
                            performAction(data, convs, type);
                        }
                    });
        } else {
            showDialogAction(data, convs, type);
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

}
