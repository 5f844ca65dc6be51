/*
 * Callback for creating a conversation before picked images are sent. On failure it shows a toast
 * through the main executor. On success it stores the new conversation id in the view model's
 * conversation and in the view model, and reports it to ConversationIdHelper. Only then does it
 * send each picked image, either as the original or compressed.
 */
package hy.sohu.com.app.chat.view.message;

import hy.sohu.com.app.HyApp;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import hy.sohu.com.app.chat.dao.ChatConversationBean;
import unnamed.ConversationCreateCallback;
import unnamed.ConversationIdHelper;
import unnamed.FileUtils;
import unnamed.MediaSelectEvent;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import unnamed.ToastUtil;

public final class UploadResultCallback implements ConversationCreateCallback {

    @NotNull
    public final ChatMsgBaseActivity activity;
    @NotNull
    public final MediaSelectEvent mediaSelectEvent;

    public UploadResultCallback(@NotNull ChatMsgBaseActivity activity, @NotNull MediaSelectEvent mediaSelectEvent) {
        this.activity = activity;
        this.mediaSelectEvent = mediaSelectEvent;
    }

    @Override
    public void onFailed() {
        // Posted to the main executor so the toast is shown on that executor's thread, whatever
        // thread calls onFailed.
        HyApp.getExecutors().getMainExecutor().execute(() -> dismissProgress(activity));
    }

    /**
     * Shows a toast using the activity's context and passes no text of its own.
     */
    public static void dismissProgress(ChatMsgBaseActivity activity) {
        ToastUtil.show(ChatMsgBaseActivity.getContextOf(activity));
    }

    @Override
    public void onSuccess(String conversationId) {
        conversationId.getClass();
        ChatConversationBean conversation = activity.getViewModel().getConversation();
        // When the view model holds no conversation, the id reaches it only through
        // updateConversationId.
        if (conversation != null) {
            conversation.conversationId = conversationId;
        }
        activity.getViewModel().updateConversationId(conversationId);
        ConversationIdHelper.onCreated(conversationId);
        // A null or empty media list sends nothing, though the id updates above still happen.
        if (mediaSelectEvent.getMediaList() != null) {
            List<MediaFileBean> list = mediaSelectEvent.getMediaList();
            list.getClass();
            if (list.size() > 0) {
                List<MediaFileBean> list1 = mediaSelectEvent.getMediaList();
                list1.getClass();
                for (MediaFileBean picInfo : list1) {
                    // Sets the mime type to gif for files FileUtils detects as gif by path, before
                    // the isGif check below.
                    if (FileUtils.isGifFile(picInfo.getAbsolutePath())) {
                        picInfo.setMimeType("gif");
                    }
                    // Gifs and original photos are sent uncompressed
                    if (picInfo.isGif() || picInfo.isShowOriginalPhoto()) {
                        ChatMsgBaseActivity.sendOriginalImage(activity, picInfo, null, 2, null);
                    } else {
                        ChatMsgBaseActivity.sendCompressedImage(activity, picInfo, null, 2, null);
                    }
                }
            }
        }
    }
}
