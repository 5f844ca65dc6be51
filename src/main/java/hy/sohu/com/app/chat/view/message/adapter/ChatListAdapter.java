/*
 * Drives a chat message list on top of HyBaseExposureAdapter. getItemViewType turns each message's
 * status, type and attached content into a view type code. createItemViewHolder builds the
 * matching holder through ChatViewHolderFactory and gives it the conversation and action listener,
 * and bindItem feeds it the message together with the message before it. reportVisibleExposure
 * registers reportExposureBatch, which sorts exposed items into a customer-service text batch and
 * a list of activity ids and reports each as a StatEvent through ReportManager. The remaining
 * methods look up, replace or remove messages by msgId and build the paired lists used for image
 * preview.
 */
package hy.sohu.com.app.chat.view.message.adapter;

import unnamed.StatEvent;
import unnamed.FeedBeanUtils;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import hy.sohu.com.app.R;
import hy.sohu.com.app.chat.view.message.adapter.viewholders.ChatBaseViewHolder;
import hy.sohu.com.app.common.base.adapter.HyBaseExposureAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.ChatMessageMenuHelper;
import hy.sohu.com.app.chat.dao.ChatConversationBean;
import hy.sohu.com.app.chat.dao.ChatMsgBean;
import unnamed.ChatViewHolderFactory;
import unnamed.ExposureItem;
import hy.sohu.com.app.common.media_prew.option_prew.PrewOptionBuilder;
import unnamed.BitmapSizeUtil;
import unnamed.Logger2;
import hy.sohu.com.report_module.ReportManager;
import kotlin.Unit;

public class ChatListAdapter extends HyBaseExposureAdapter<ChatMsgBean, ChatBaseViewHolder> {

    public MessageActionListener messageActionListener;
    public ChatConversationBean conversationBean;
    public ArrayList<String> exposedIds = new ArrayList<>();

    public ChatListAdapter(Context context) {
        super(context);
    }

    public interface MessageActionListener {
        void onItemCopy(ChatMsgBean item);

        void onItemRecall(ChatMsgBean item);

        void onItemDelete(ChatMsgBean item);

        void onItemSelect(ChatMsgBean item);

        void onItemForward(ChatMsgBean item);

        void onItemGuide(ChatMsgBean item);

        void onItemResend(ChatMsgBean item);

        void onItemShare(ChatMsgBean item);

        void onItemReport(ChatMsgBean item);

        void onItemLike(ChatMsgBean item);

        void onWebLinkClick(String url);

        void onNoticeClick(String id);

        void onItemTap(ChatMsgBean item);

        void onItemAction(ChatMsgBean item, ChatMessageMenuHelper actionParams);
    }

    public View getContentView(View itemView) {
        return itemView == null ? null : itemView.findViewById(R.id.content_view);
    }

    public void setMessageActionListener(MessageActionListener listener) {
        this.messageActionListener = listener;
    }

    public void setConversationBean(ChatConversationBean conversationBean) {
        this.conversationBean = conversationBean;
    }

    @Override
    public int getItemViewType(int position) {
        ChatMsgBean chatMessage = getItem(position);
        // A missing item and any message with status 1 get 7 before the type is looked at.
        if (chatMessage == null) return 7;
        if (chatMessage.status == 1) {
            return 7;
        }
        // Types listed here return at once; all others go on to the checks below. Type 116
        // therefore maps to 1 here, even though the range check below would give 7.
        switch (chatMessage.type) {
            case 16: {
                return 16;
            }
            case 0:
            case 14:
            case 116:
                return 1;
            case 1:
                return 2;
            case 8:
                return 3;
            case 2: {
                return 4;
            }
            case 5:
                return 5;
        }

        // Any remaining type whose absolute value is at least 100, such as -105 or 200, maps to 7.
        if (Math.abs(chatMessage.type) >= 100) {
            return 7;
        }

        if (chatMessage.type == -1) {
            return 6;
        } else if (chatMessage.type == 3) {
            // A type 3 message with no feed, or with both the feed user name and avatar empty,
            // falls back to 8; otherwise its feedType decides between 10 and 8.
            if (chatMessage.feed == null
                    || (TextUtils.isEmpty(chatMessage.feed.feedUserName) && TextUtils.isEmpty(chatMessage.feed.feedUserAvatar))) {
                return 8;
            } else {
                // A feedType that is not numeric falls back to 8.
                try {
                    if (FeedBeanUtils.isSupportedType(Integer.parseInt(chatMessage.feed.feedType))) {
                        return 10;
                    }
                } catch (NumberFormatException e) {
                }
                return 8;
            }
        } else if (chatMessage.type == 7) {
            // Types 7 and 4 need a feed with both content and title to get their own codes 11 and
            // 12; otherwise they get 8.
            if (chatMessage.feed != null
                    && !TextUtils.isEmpty(chatMessage.feed.feedContent)
                    && !TextUtils.isEmpty(chatMessage.feed.feedTitle)) {
                return 11;
            } else {
                return 8;
            }
        } else if (chatMessage.type == 4) {
            if (chatMessage.feed != null
                    && !TextUtils.isEmpty(chatMessage.feed.feedContent)
                    && !TextUtils.isEmpty(chatMessage.feed.feedTitle)) {
                return 12;
            } else {
                return 8;
            }
        } else if (chatMessage.type == 17 && chatMessage.circle != null) {
            return 17;
        } else if (chatMessage.type == 19) {
            if (chatMessage.feedComment != null && !TextUtils.isEmpty(chatMessage.feedComment.commentId)) {
                return 19;
            } else {
                return 8;
            }
        } else {
            return 8;
        }
    }

    /**
     * Returns {position of beBackMsg, position of myLastReadMsgId} in list. An entry stays 0 when
     * its id is not found or when the guard below fails. With matches at 2 and 5 the result is {2,
     * 5}, and the loop stops once both entries are above 0.
     */
    public int[] getMsgIndexes(ArrayList<ChatMsgBean> list, ChatMsgBean beBackMsg, String myLastReadMsgId) {
        int[] indexes = new int[2];
        if (beBackMsg != null && list.size() > 0 && !TextUtils.isEmpty(myLastReadMsgId)) {
            for (int i = 0; i < list.size(); ++i) {
                if (beBackMsg.msgId.equals(list.get(i).msgId)) {
                    indexes[0] = i;
                }
                if (myLastReadMsgId.equals(list.get(i).msgId)) {
                    indexes[1] = i;
                }
                if (indexes[0] > 0 && indexes[1] > 0) {
                    break;
                }
            }
        }
        return indexes;
    }

    public boolean isPositionSelectable(int position) {
        return false;
    }

    @Override
    public ChatMsgBean getItem(int position) {
        // A negative position returns null, so bindItem's lookup of position - 1 for the first row
        // gives the holder a null previous message.
        if (position < 0 || getItemCount() <= 0) {
            return null;
        }
        return super.getItem(position);
    }

    @Override
    public void bindItem(@NonNull ChatBaseViewHolder holder, ChatMsgBean chatMessage, int position, boolean isLastItem) {
        if (chatMessage != null) {
            // The holder receives the message and then its predecessor before setItemTag and
            // bindData run.
            holder.setMessageData(chatMessage);
            holder.setPrevMessage(getItem(position - 1));
            holder.setItemTag();
            holder.bindData();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ChatBaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    @Override
    public ChatBaseViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        ChatBaseViewHolder holder = ChatViewHolderFactory.createViewHolder(inflater, parent, viewType);
        // Every holder gets the conversation, but only holders created after
        // setMessageActionListener receive a listener.
        holder.setGroupInfo(conversationBean);
        if (messageActionListener != null) {
            holder.setListener(messageActionListener);
        }
        return holder;
    }

    public int getHeaderCount() {
        return 0;
    }

    public void reportVisibleExposure(){
        // 过滤出可曝光对象
        setExposureFunc(this::reportExposureBatch,exposureItem -> true);
    }

    /**
     * Messages from one fixed sender id are appended as "fromUserId###msg|||". Type 4 messages
     * that are not status 1 and whose feed has content and title add their tracking activityId
     * when one is present. Every other item is skipped. Both report methods are called even when
     * nothing was collected, and each returns early when it has nothing to send.
     */
    public final Unit reportExposureBatch(ArrayList items) {
        StringBuilder customerSb = new StringBuilder();
        ArrayList<String> recordIdList = new ArrayList<>();
        for (ExposureItem exposureItem : (ArrayList<ExposureItem>) items) {
            if("support@service.example".equals(((ChatMsgBean)exposureItem.getData()).fromUserId)){
                Logger2.e("ChatListAdapter customer","msg = "+((ChatMsgBean)exposureItem.getData()).msg);
                customerSb.append(((ChatMsgBean)exposureItem.getData()).fromUserId);
                customerSb.append("###");
                customerSb.append(((ChatMsgBean)exposureItem.getData()).msg);
                customerSb.append("|||");
            }else {
                if(((ChatMsgBean)exposureItem.getData()).type == 4) {
                    ChatMsgBean message = (ChatMsgBean) exposureItem.getData();
                    if (message == null
                            || message.status == 1
                            || message.type != 4
                            || message.feed == null) {
                        continue;
                    }

                    // 曝光分享的行动卡片
                    if (!TextUtils.isEmpty(message.feed.feedContent) && !TextUtils.isEmpty(message.feed.feedTitle)) {
                        if (message.extraData != null && message.extraData.tracking != null && !TextUtils.isEmpty(message.extraData.tracking.activityId)) {
                            Logger2.e("ChatListAdapter activity","msg = "+((ChatMsgBean)exposureItem.getData()).msg);
                            recordIdList.add(((ChatMsgBean)exposureItem.getData()).extraData.tracking.activityId);
                        }
                    }

                }else {
                    continue;
                }
            }
        }

        // 开始批量上报
        reportCustomerServiceExposure(customerSb);
        reportH5ActivityExposure(recordIdList);

        return null;
    }

    public final void reportCustomerServiceExposure(StringBuilder customerSb) {
        String content = customerSb.toString();
        // Fewer than 3 characters means no entry was appended.
        if (TextUtils.isEmpty(content) || content.length() < 3) {
            return;
        }
        // Drops the trailing "|||", so "a###x|||b###y|||" is reported as "a###x|||b###y".
        String value = customerSb.substring(0, customerSb.length() - 3);
        Logger2.e("reportCustomerServiceExposure ", "content = " + value);
        StatEvent customerServiceExposureReport = new StatEvent();
        customerServiceExposureReport.setType(60);
        customerServiceExposureReport.setContent(value);
        ReportManager.getInstance().report(customerServiceExposureReport);
    }

    /**
     * 上报分享的行动卡片
     */
    public final void reportH5ActivityExposure(ArrayList<String> recordIdList) {
        if (recordIdList.isEmpty()) {
            return;
        }

        String[] records = new String[recordIdList.size()];
        // The list is copied into an array for setRecordIds before the caller's list is cleared
        // below.
        recordIdList.toArray(records);

        Logger2.e("ChatListAdapter", "reportH5ActivityExposure:" + recordIdList.size());

        StatEvent exposureReport = new StatEvent();
        exposureReport.setType(30);
        exposureReport.setRecordIds(records);
        ReportManager.getInstance().report(exposureReport);
        recordIdList.clear();
    }

    public void updateMessage(ChatMsgBean item, String msgId) {
        if (item != null && !TextUtils.isEmpty(msgId)) {
            // i counts every element, including nulls, so it stays equal to the list position
            // passed to replaceItem.
            int i = -1;
            for (ChatMsgBean t : getItems()) {
                i++;
                if (t != null) {
                    if (msgId.equals(t.msgId)) {
                        // When the incoming item has a repostServerId, its msgId is overwritten
                        // with it before it takes the old item's slot.
                        if (!TextUtils.isEmpty(item.repostServerId)) {
                            item.msgId = item.repostServerId;
                        }
                        replaceItem(item, i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 根据serverId(msgId)删除数据
     */
    public void removeMessage(String msgId) {
        int position = -1;
        List<ChatMsgBean> items = getItems();
        for (int i = 0; i < items.size(); i++) {
            ChatMsgBean msg = items.get(i);
            // An empty msgId never matches, and only the first matching message is removed.
            if (msg != null && !TextUtils.isEmpty(msgId) && msgId.equals(msg.msgId)) {
                position = i;
                break;
            }
        }

        if (position != -1) {
            removeData(position);
        }
    }

    public int findLoadingItemIndex() {
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            ChatMsgBean msg = getItem(i);
            // Type -1 is the message that getItemViewType maps to view type 6; the first such
            // position is returned, or -1 when there is none.
            if (msg != null && msg.type == -1) {
                return i;
            }
        }
        return -1;
    }

    public Pair<ArrayList<PrewOptionBuilder.ImageEntry>, ArrayList<ChatMsgBean>> getImagePreviewData() {
        ArrayList<PrewOptionBuilder.ImageEntry> newImageInfos = new ArrayList<>();
        ArrayList<ChatMsgBean> newChatMessages = new ArrayList<>();
        int index = 0;
        for (ChatMsgBean chatMessage : getItems()) {
            // Only type 1 and type 8 messages that are not recalled are collected. The two
            // returned lists stay in the same order, so entry k of one matches entry k of the
            // other.
            if (chatMessage != null && (chatMessage.type == 1 || chatMessage.type == 8) && !chatMessage.isRecall()) {
                PrewOptionBuilder.ImageEntry imgSelected = new PrewOptionBuilder.ImageEntry("");
                String srcImgUrl = chatMessage.image.localUrl;
                // The local file is used only when its path is set and the file exists; otherwise
                // the image URL is used.
                if (TextUtils.isEmpty(srcImgUrl)
                        || !new File(srcImgUrl).exists()) {
                    srcImgUrl = chatMessage.image.imgUrl;
                }
                boolean isGif = chatMessage.type == 8;
                // Type 8 always uses the original URL as its path and the regular URL as its
                // thumbnail, replacing the choice made above.
                if (isGif) {
                    srcImgUrl = chatMessage.image.imgOriginalUrl;
                }
                if (isGif) {
                    imgSelected.setThumbPath(chatMessage.image.imgUrl);
                }

                Logger2.e("kami___","imgSmallW = "+chatMessage.image.imgSmallW+", imgSmallH = "+chatMessage.image.imgSmallH);
                // Full dimensions are used only when both are positive; otherwise the small
                // dimensions are used, and the chosen pair also sets the shape type below.
                if (chatMessage.image.imgW > 0 && chatMessage.image.imgH > 0) {
                    imgSelected.setWidth(chatMessage.image.imgW);
                    imgSelected.setHeight(chatMessage.image.imgH);
                } else {
                    imgSelected.setWidth(chatMessage.image.imgSmallW);
                    imgSelected.setHeight(chatMessage.image.imgSmallH);
                }
                // The id is the message's position among all items, not among images, so a third
                // message that is the first image gets id "2".
                imgSelected.setId(index + "");
                imgSelected.setPath(srcImgUrl == null ? "" : srcImgUrl);
                imgSelected.setFileSize(chatMessage.image.imgOriginalSize);
                imgSelected.setShapeType(BitmapSizeUtil.getImageType(imgSelected.getWidth(), imgSelected.getHeight()));
                imgSelected.setPermType(chatMessage.image.img_perm_type);
                newImageInfos.add(imgSelected);
                newChatMessages.add(chatMessage);
            }

            // Counts every item, skipped ones included, which keeps the ids above equal to list
            // positions.
            index ++;
        }
        return new Pair<>(newImageInfos, newChatMessages);
    }
}
