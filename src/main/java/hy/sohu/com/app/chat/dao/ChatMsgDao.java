/*
 * Defines the data-access contract for chat message rows, most of it abstract queries and updates
 * that a concrete database class implements. The concrete methods add recovery around inserts.
 * insertData retries a failed insert once on the disk-I/O executor, and if that fails too it
 * writes the message as JSON into a chat_failed folder under the cache directory. insertFailedMsg
 * later replays those files. updateAllSendingToFailed first moves the conversations' last-message
 * status and then bulk-marks every sending message as failed.
 */
package hy.sohu.com.app.chat.dao;

import android.content.Context;
import android.text.TextUtils;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.chat.bean.ChatMsgAudioBean;
import hy.sohu.com.app.chat.bean.ChatMsgImageBean;
import hy.sohu.com.app.common.db.HyDatabase;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Writer;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.Executor;

import unnamed.Logger2;
import unnamed.ChatMsgHelper;
import unnamed.DeviceInfo4;
import unnamed.GsonUtils;
import unnamed.StorageUtils2;

public abstract class ChatMsgDao {
    public abstract ChatMsgBean select(String msgId);

    public abstract List<ChatMsgBean> selectAll();

    public abstract List<ChatMsgBean> selectByConversation(String convId, int limit);

    public abstract List<ChatMsgBean> selectByConversation(String convId, long time, int limit);

    public abstract List<ChatMsgBean> selectByConversation(String convId);

    public abstract List<ChatMsgBean> selectUnreadByConversation(String convId);

    public abstract List<ChatMsgBean> selectAllUnread();

    public abstract int selectUnreadCount(String convId);

    public abstract void delete(String msgId);

    public abstract void deleteConversationMsg(String convId);

    public abstract List<ChatMsgBean> getSendingMsgs();

    /**
     * The count check skips the list query when nothing is sending. The list must be read before
     * updateAllSendingStatusToFailed runs, because afterwards no message is in the sending state
     * and the conversations could not be matched.
     */
    public void updateAllSendingToFailed() {
        if (getSendingMsgCount() > 0) {
            List<ChatMsgBean> allSendingMsg = getSendingMsgs();
            for (ChatMsgBean temp : allSendingMsg) {
                //取出消息对应的会话，并且判断是否是最后一条消息
                String convsationId = ChatMsgHelper.getConversationId(temp);
                ChatConversationBean conversation = HyDatabase.getInstance(HyApp.getAppContext())
                        .getChatConversationDao().select(convsationId);
                //如果是最后一条消息，则更改会话的最后一条消息状体
                if (conversation != null && conversation.lastMsg!= null && conversation.lastMsg.msgId.equals(temp.msgId)
                        && conversation.lastMsg.sendStatus == 1) {
                    conversation.lastMsg.sendStatus = 2;
                    HyDatabase.getInstance(HyApp.getAppContext())
                            .getChatConversationDao().updateLastMsgStatus(conversation.lastMsg, convsationId);
                }

            }
            //将所有的消息状态都修改为发送失败的状态
            updateAllSendingStatusToFailed();
        }

    }

    /**
     * Static entry that delegates to the private file writer, called from the retry task in
     * insertData.
     */
    public static void saveFailedMsg(final ChatMsgDao chatMsgDao, final ChatMsgBean chatMsgBean) {
        chatMsgDao.saveFailedMsgToFile(chatMsgBean);
    }

    /**
     * Returns the formatted free-storage string for error reports, or "unknown" if reading it
     * throws.
     */
    private static String safeRomAvailable() {
        try {
            return DeviceInfo4.getFormattedAvailableStorage();
        } catch (Exception e) {
            return "unknown";
        }
    }

    /**
     * Writes to cacheDir/chat_failed/msg<msgId>.dat. An existing file is never overwritten, so the
     * first saved copy wins. If the directory cannot be created nothing is written. Every
     * exception is swallowed. A local id such as local_msg_x gives a file name starting with
     * msglocal, which insertFailedMsg skips on replay.
     */
    private void saveFailedMsgToFile(final ChatMsgBean chatMsgBean) {
        try {
            if (chatMsgBean == null) {
                return;
            }
            Context context = HyApp.getAppContext();
            String basePath = StorageUtils2.getCacheDirPath(context) + "/" + "chat_failed" + "/";
            File file = new File(basePath + "msg" + chatMsgBean.msgId + ".dat");
            if (!file.exists()) {
                File dir = file.getParentFile();
                if (dir == null || dir.exists() || dir.mkdirs()) {
                    try (Writer writer = new FileWriter(file, false)) {
                        writer.write(GsonUtils.toJson(chatMsgBean));
                        writer.flush();
                    }
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Returns the result of the first insert only. A value of zero or below is treated as failure.
     * For a non-empty id not starting with "local", a background retry runs 200 ms later, and if
     * that also returns zero or below, or throws, the message goes to a file. The failure is
     * reported right away, whatever the retry later does.
     */
    public long insertData(final ChatMsgBean chatMsgBean) {
        long result = -1;

        try {
            result = insert(chatMsgBean);
            if (result <= 0 && chatMsgBean != null && !TextUtils.isEmpty(chatMsgBean.msgId) && !chatMsgBean.msgId.startsWith("local")) {
                final ChatMsgBean finalchatMsgBean = chatMsgBean;
                Executor executor = HyApp.getExecutors().getDiskIo();
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The delay and retry run on the disk-I/O executor, so the caller of
                            // insertData is not blocked.
                            Thread.sleep(200);
                            long result = insert(finalchatMsgBean);
                            if (result <= 0) {
                                saveFailedMsg(ChatMsgDao.this, finalchatMsgBean);
                            }
                        } catch (Exception ex) {
                            saveFailedMsg(ChatMsgDao.this, finalchatMsgBean);
                        }
                    }
                });
            }
            // This report is also sent for local ids, which get no retry and no file.
            if (result <= 0) {
                String alreadyReportError = new StringBuilder().append("ROOM数据插入失败，msgId = ").append(chatMsgBean.msgId).append(", result = ").append(result).append(", romFree = ").append(safeRomAvailable()).toString();
                Logger2.reportThrowable(new Throwable(alreadyReportError));
            }
        } catch (Exception ex) {
            // When insert itself throws, the message is written to a file synchronously and for
            // any id, and -1 is returned.
            saveFailedMsgToFile(chatMsgBean);
            result = -1;
            String alreadyReportError = new StringBuilder().append("ROOM数据插入异常，msgId = ").append(chatMsgBean.msgId).append(", romFree = ").append(safeRomAvailable()).toString();
            Logger2.reportThrowable(new Throwable(alreadyReportError, ex));
        }
        return result;
    }

    /**
     * Runs on the disk-I/O executor and returns at once. Files whose path contains "msglocal" are
     * left alone. A file is deleted only after its insert returns a positive value, so files that
     * fail stay for the next call. It calls insert directly rather than insertData, so a failure
     * here neither rewrites files nor reports. The catch sits outside the loop, so an exception
     * from one file ends the scan for that call.
     */
    public void insertFailedMsg() {
        Executor executor = HyApp.getExecutors().getDiskIo();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Context context = HyApp.getAppContext();
                    Path dir = Paths.get(StorageUtils2.getCacheDirPath(context) + "/chat_failed/");
                    if (Files.exists(dir) && Files.isDirectory(dir)) {
                        try (DirectoryStream<Path> stream = Files.newDirectoryStream(dir)) {
                        for (Path path : stream) {
                            String filePath = path.toString() + "";
                            if (!filePath.contains("msglocal")) {
                                StringBuilder data = new StringBuilder();
                                try (BufferedReader reader = new BufferedReader(new FileReader(filePath))) {
                                    String line = reader.readLine();
                                    while (line != null) {
                                        // Rejoins the lines with the platform separator so the
                                        // whole file reaches the JSON parser.
                                        data.append(line).append(System.lineSeparator());
                                        line = reader.readLine();
                                    }
                                }
                                if (!TextUtils.isEmpty(data)) {
                                    ChatMsgBean chatMsgBean = GsonUtils.fromJsonClass(data.toString(), ChatMsgBean.class);
                                    Logger2.logDebug("cx_filepath", "read file = " + path.toString() + ", content = " + data);
                                    long result = insert(chatMsgBean);
                                    if (result > 0) {
                                        path.toFile().delete();
                                    }
                                }
                            }
                        }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A result of zero or below counts as failure in insertData and insertFailedMsg.
     */
    public abstract long insert(ChatMsgBean chatMsgBean);

    public abstract void insertAll(List<ChatMsgBean> chatMsgBeans);

    public abstract void updateAll(List<ChatMsgBean> chatMsgBeans);

    /**
     * 更新消息阅读状态
     */
    public abstract void updateToRead(String msgId);

    public abstract void deleteAll();

    public abstract void updateId(String oldId, String newId);

    public abstract void updateMsgConversation(String msgId, String conversationId);

    public abstract void updateMsgId(String specificSign, String msgId, long sendTime);

    /*
     * 更新消息发送状态，1 发送中，2 发送失败
     */
    public abstract void updateStatus(String msgId, int status);

    /**
     * 服务器消息状态status:1--撤回，其他--正常
     */
    public abstract void updateServerStatus(String msgId, int status);

    public abstract void updateImage(String msgId, ChatMsgImageBean messageObject);

    public abstract void updateAudio(String msgId, ChatMsgAudioBean audioObject);

    public abstract void updateAllSendingStatusToFailed();

    /**
     * Used by updateAllSendingToFailed as a cheap check before loading the sending messages.
     */
    public abstract int getSendingMsgCount();

    public abstract void deleteExpireEmptyMsg(long perTime);

}
