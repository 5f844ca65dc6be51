/*
 * Adapts a list of chat messages to typed view holders. getItemViewType maps each message's type
 * and status to a holder kind, onHyCreateViewHolder builds that holder through a factory and hands
 * it the shared conversation and listener, and binding gives each holder its message and the
 * previous one before preparing and updating its UI. Helpers look up, replace and remove messages
 * by id, and gather image and GIF messages into preview entries paired with their messages.
 * Exposure reporting, enabled by initExposure, splits exposed items into customer-service text and
 * activity ids, and reports each group as its own stat event.
 */
package unnamed;

import hy.sohu.com.report_module.ReportManager;

import kotlin.Unit;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.chat.bean.ChatMsgImageBean;
import hy.sohu.com.app.chat.dao.ChatConversationBean;
import hy.sohu.com.app.chat.dao.ChatMsgBean;
import hy.sohu.com.app.common.media_prew.option_prew.PrewOptionBuilder;

import java.io.File;
import java.util.ArrayList;

/*
 * ChatListAdapter
 *
 * 聊天列表子item的adapter
 */
public class ChatListAdapter extends ExposureAdapter {
    public ArrayList cachedItems=new ArrayList();
    /**
     * Callbacks for user, link and per-message actions; when one is set, the adapter gives it to
     * each holder it creates.
     */
    public static interface ChatItemListener {
        void onUserClick(String userId);
        void onLinkClick(String url);

        void onMsgOpen(ChatMsgBean bean);
        void onMsgRecall(ChatMsgBean bean);
        void onMsgCopy(ChatMsgBean bean);
        void onMsgForward(ChatMsgBean bean);
        void onMsgDelete(ChatMsgBean bean);
        void onMsgResend(ChatMsgBean bean);
        void onMsgFavorite(ChatMsgBean bean);
        void onMsgReply(ChatMsgBean bean);
        void onMsgLongPress(ChatMsgBean bean);
        void onMsgAction(ChatMsgBean bean, MessageActionType menuItemId);
    }

    public ChatListAdapter(Context context) {
        super(context);
    }

    /**
     * Returns null for a null view instead of failing, and otherwise the child with the
     * content_view id.
     */
    public View findContentView(View self) {
        if (self == null) return null;
        return self.findViewById(R.id.content_view);
    }

    /**
     * Walks every message in order and keeps only non-recalled messages of type 1 or 8, treating 8
     * as a GIF; both returned lists grow together, so preview entry k belongs to message k.
     */
    public Pair<ArrayList<PrewOptionBuilder.ImageEntry>, ArrayList<ChatMsgBean>> collectImagePreviews() {

        ArrayList<PrewOptionBuilder.ImageEntry> models = new ArrayList<>();
        ArrayList<ChatMsgBean> msgs = new ArrayList<>();
        int totalSize = getDatas().size();
        int positionIndex = 0;
        // positionIndex advances with i on every message, so each entry's id is the message's
        // position in the full list, not its position among previews; for example, images at
        // positions 2 and 5 get ids "2" and "5".
        for (int i = 0; i < totalSize; i++, positionIndex++) {
            ChatMsgBean m = (ChatMsgBean) getDatas().get(i);
            if ((m.type == 1 || m.type == 8) && !m.isRecall()) {
                PrewOptionBuilder.ImageEntry imageEntry = new PrewOptionBuilder.ImageEntry("");
                String imgUrl;
                // 如果本地图片存在， 则使用本地图片
                if (!TextUtils.isEmpty(m.image.localUrl) && new File(m.image.localUrl).exists()) {
                    imgUrl = m.image.localUrl;
                } else {
                    imgUrl = m.image.imgUrl;
                }
                boolean isGif = m.type == 8;
                // A GIF always previews its original URL, even when a local file exists, and uses
                // the regular URL as its thumbnail.
                if (isGif) {
                    imgUrl = m.image.imgOriginalUrl;
                }

                if (isGif) {
                    imageEntry.setThumbnailUrl(m.image.imgUrl);
                }

                Logger2.debug("preview___", "imgSmallW = " + m.image.imgSmallW + ", imgSmallH = " + m.image.imgSmallH);
                ChatMsgImageBean imgBean = m.image;

                int imgW = m.image.imgW;
                int imgH = m.image.imgH;
                // Full dimensions are used only when both are positive; otherwise the small
                // dimensions are used, and the image type below is computed from whichever pair
                // was set.
                if (imgW > 0 && imgH > 0) {
                    imageEntry.setWidth(imgW);
                    imageEntry.setHeight(imgH);
                } else {
                    imageEntry.setWidth(m.image.imgSmallW);
                    imageEntry.setHeight(m.image.imgSmallH);
                }

                imageEntry.setId("" + positionIndex);
                imageEntry.setUrl(imgUrl == null ? "" : imgUrl);
                imageEntry.setOriginalSize(imgBean.imgOriginalSize);
                imageEntry.setImageType(BitmapSizeUtil.getImageType(imageEntry.getWidth(), imageEntry.getHeight()));
                imageEntry.setPermType(imgBean.img_perm_type);

                models.add(imageEntry);
                msgs.add(m);
            }
        }
        return new Pair<>(models, msgs);
    }

    @Override
    public ChatMsgBean getItem(int position) {
        // Negative positions and an empty adapter yield null; bindMessage relies on this at
        // position 0, whose previous item is at -1.
        if(position<0||getItemCount()<=0){
            return null;
        }
        return (ChatMsgBean) super.getItem(position);
    }

    /**
     * Returns the first position whose message has type -1, which getItemViewType maps to view
     * type 6, or -1 when there is none.
     */
    public int findSpecialIndex() {
        int totalSize = getItemCount();
        for (int i = 0; i < totalSize; i++) {
            ChatMsgBean m = getItem(i);
            if (m != null && m.type == -1) {
                return i;
            }
        }
        return -1;
    }
    /**
     * Slot 0 receives the index of the message whose id matches receivedMsg, and slot 1 the index
     * matching myLaskId; both stay 0 on missing input or no match. Scanning stops once both slots
     * are above 0; until then, later duplicates overwrite earlier matches.
     */
    public int[] findMsgIndexes(ArrayList<ChatMsgBean> msgs, ChatMsgBean receivedMsg, String myLaskId) {
        int[] allIndexs = new int[2];
        if (receivedMsg == null || msgs.size() <= 0 || TextUtils.isEmpty(myLaskId)) return allIndexs;
        for (int i = 0; i < msgs.size(); i++) {
            if (receivedMsg.msgId.equals(msgs.get(i).msgId)) {
                allIndexs[0] = i;
            }
            if (myLaskId.equals(msgs.get(i).msgId)) {
                allIndexs[1] = i;
            }
            if (allIndexs[0] > 0 && allIndexs[1] > 0) {
                return allIndexs;
            }
        }
        return allIndexs;
    }

    public void initExposure() {
        // Registers the report function with a filter that accepts every item; the lambda returns
        // null to satisfy its Unit result.
        setExposureFunc(itemsToReport->{
            reportExposure(itemsToReport);
            return null;
        },item->true);
    }
    /**
     * Messages from one fixed customer-service sender id are appended as sender###text|||. Type-4
     * messages count only with a status other than 1, a non-empty feed title and content, and a
     * tracking activity id; every other item is ignored. Both reports run on every call and return
     * early when they have nothing.
     */
    public final Unit reportExposure(ArrayList<ExposureItem<ChatMsgBean>> itemsToReport) {
        StringBuilder exposureData = new StringBuilder();
        ArrayList<String> h5ActivityIds = new ArrayList<>();

        for (ExposureItem<ChatMsgBean> item : itemsToReport) {
            if ("customer-service@service.example".equals(item.getData().fromUserId)) {
                Logger2.debug("ChatListAdapter customer", "msg = " + item.getData().msg);
                exposureData.append(item.getData().fromUserId)
                        .append("###")
                        .append(item.getData().msg)
                        .append("|||");
            } else if (item.getData().type == 4) {
                ChatMsgBean chatMsgBean = item.getData();
                if (chatMsgBean == null || chatMsgBean.status == 1 || chatMsgBean.type != 4
                        || chatMsgBean.feed == null || TextUtils.isEmpty(chatMsgBean.feed.feedContent) || TextUtils.isEmpty(chatMsgBean.feed.feedTitle)
                        || chatMsgBean.extraData == null || chatMsgBean.extraData.tracking == null
                        || TextUtils.isEmpty(chatMsgBean.extraData.tracking.activityId)) {
                    continue;
                }
                Logger2.debug("ChatListAdapter activity", "msg = " + item.getData().msg);
                h5ActivityIds.add(item.getData().extraData.tracking.activityId);
            }
        }

        reportCustomerExposure(exposureData);
        reportH5Exposure(h5ActivityIds);

        return null;
    }

    public final void reportCustomerExposure(StringBuilder exposureData) {
        String result = exposureData.toString();
        // Nothing is reported when no customer-service item was appended, since the text is then
        // shorter than one separator.
        if (TextUtils.isEmpty(result)||result.length()<3){
            return;
        }
        // Drops the trailing three-character separator, so "a###hi|||b###ok|||" becomes
        // "a###hi|||b###ok".
        result = exposureData.substring(0,exposureData.length()-3);
        Logger2.debug("reportCustomerServiceExposure ", "content = " + result);
        StatEvent event = new StatEvent();
        // Customer-service exposure goes out as one stat event of type 60 carrying the joined
        // text.
        event.setType(60);
        event.setContent(result);
        ReportManager.getInstance().report(event);
    }

    public final void reportH5Exposure(ArrayList<String> h5ActivityIds) {
        if (h5ActivityIds.isEmpty()){
            return;
        }
        int size = h5ActivityIds.size();
        String[] array = new String[size];
        h5ActivityIds.toArray(array);
        Logger2.debug("ChatListAdapter", "reportH5ActivityExposure:" + size);
        StatEvent event = new StatEvent();
        // All collected activity ids go out together in one type-30 event.
        event.setType(30);
        event.setIds(array);
        ReportManager.getInstance().report(event);
        // Clears the caller's list after reporting.
        h5ActivityIds.clear();
    }
    /**
     * Replaces only the first message whose id equals id. When data has a repostServerId, data's
     * own msgId is overwritten with it first, so later lookups of that message must use the server
     * id.
     */
    public void updateMessage(ChatMsgBean data, String id) {
        if (data == null || TextUtils.isEmpty(id)) return;
        for (int i = 0; i < getDatas().size(); i++) {
            ChatMsgBean temp = (ChatMsgBean) getDatas().get(i);
            if (temp != null && id.equals(temp.msgId)) {
                if (!TextUtils.isEmpty(data.repostServerId)) {
                    data.msgId = data.repostServerId;
                }
                modifyData(data, i);
                break;
            }
        }
    }
    /**
     * Removes only the first match; an empty or null id removes nothing.
     */
    public void removeMessage(String id) {
        int pos = -1;
        for (int i = 0; i < getDatas().size(); i++) {
            ChatMsgBean temp = (ChatMsgBean) getDatas().get(i);
            if (!TextUtils.isEmpty(id) && id.equals(temp.msgId)) {
                pos = i;
                break;
            }
        }
        if (pos != -1) removeData(pos);
    }

    /**
     * Calls the base class binding directly; calling onBindViewHolder here would recurse, because
     * this class's override delegates to bindItem.
     */
    public void bindItem(BaseChatHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
    }
    public void bindMessage(BaseChatHolder viewHolder, ChatMsgBean msgData,
                          int position, boolean isPayload) {
        // Null data leaves the holder untouched. The message and its predecessor must both be set
        // before prepareUI and updateUI run.
        if (msgData != null) {
            viewHolder.setMessage(msgData);
            viewHolder.setPreviousMessage(getItem(position - 1));
            viewHolder.prepareUI();
            viewHolder.updateUI();
        }
    }
    /**
     * A null item maps to 7, and status 1 maps to 7 before the type is read, whatever the type.
     * Several types share kind 1, and types 3, 4, 7, 17 and 19 fall back to kind 8 when the fields
     * their holder needs are missing.
     */
    @Override
    public int getItemViewType(int position) {
        ChatMsgBean bean = getItem(position);
        if (bean == null){
            return 8 - 1;
        }
        if (bean.status == 1) {
            return 7;
        }
        switch (bean.type) {
            case 16:
                return 16;
            case 0:
                return 1;
            case 14:
                return 1;
            case 116:
                return 1;
            case 1:
                return 2;
            case 8:
                return 3;
            case 2:
                return 4;
            case 5:
                return 5;
            case -1:
                return 6;
            case 3:
                // Type 3 falls back to 8 without a feed or a numeric feedType.
                if (bean.feed == null || (TextUtils.isEmpty(bean.feed.feedUserName) && TextUtils.isEmpty(bean.feed.feedUserAvatar))) {
                    return 8;
                }
                try {
                    return FeedBeanUtils.isSupportedFeedType(Integer.parseInt(bean.feed.feedType)) ? 10 : 8;
                } catch (NumberFormatException e) {
                    return 8;
                }
            case 7:
                if (bean.feed == null || TextUtils.isEmpty(bean.feed.feedContent) || TextUtils.isEmpty(bean.feed.feedTitle)) {
                    return 8;
                }
                return 11;
            case 4:
                if (bean.feed == null || TextUtils.isEmpty(bean.feed.feedContent) || TextUtils.isEmpty(bean.feed.feedTitle)) {
                    return 8;
                }
                return 12;
            case 17:
                if (bean.circle == null) {
                    return 8;
                }
                return 17;
            case 19:
                if (bean.feedComment == null || TextUtils.isEmpty(bean.feedComment.commentId)) {
                    return 8;
                }
                return 19;
            default:
                // Unlisted types with magnitude 100 or more, such as -150 or 200, map to 7;
                // others, such as 9, map to 8. Type 116 is caught by its own case first and gets
                // 1.
                if (Math.abs(bean.type) >= 100) {
                    return 7;
                }
                return 8;
        }
    }
    public ChatConversationBean conversation;
    public ChatItemListener listener;
    @Override
    public BaseChatHolder onHyCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The conversation is handed to each holder only at creation, so a later setConversation
        // reaches only holders created afterwards; a null listener is left unset.
        BaseChatHolder viewHolder = ChatViewHolderFactory.create(mInflater, viewGroup, viewType);
        viewHolder.setConversation(conversation);
        if (listener != null) {
            viewHolder.setListener(listener);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseChatHolder) holder,position);
    }
    @Override
    public void onHyBindViewHolder(RecyclerView.ViewHolder holder, Object itemData, int position, boolean isPayload) {
        bindMessage((BaseChatHolder) holder, (ChatMsgBean) itemData, position, isPayload);
    }

    public void setListener(ChatItemListener listener) {
        this.listener = listener;
    }

    public void setConversation(ChatConversationBean conversation) {
        this.conversation = conversation;
    }

}
