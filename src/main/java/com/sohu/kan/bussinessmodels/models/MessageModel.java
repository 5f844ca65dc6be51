/*
 * Maps integer message type codes to the MessageType enum, forwards message-list and clear
 * requests to ApiRequest, and filters message beans down to those of the Care feed type. The
 * message list reaches the caller through the callback it passes in, while clearing takes no
 * callback from the caller and reports nothing back.
 */
package com.sohu.kan.bussinessmodels.models;

import android.content.Context;

import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.common.beans.MessageBean;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

import java.util.ArrayList;

/**
 * 消息数据的获取和处理类
 * */
public class MessageModel extends BaseModel<MessageBean> {



    /**
     * Each constant carries a fixed integer code, and UNKNOWN uses 0 as the fallback for codes
     * that have no match.
     */
    public enum MessageType{
        AT(1), // @我的
        PRIVATE_MESSAGE(2), //私信
        REPOST(3), //转发
        COMMENT(4), //评论
        NOTIFICATION(5), //通知
        TIMELINE(6), //时间线
        I_CARE_LIST(7), //我关注的
        FAN_LIST(8), //关注我的
        ACTION_NOTIFY(9),
        MESSAGE_BOX_NOTICE(10), //消息盒子的通知

        UNKNOWN(0); //未知类型

        private int code;
        MessageType(int code){
            this.code = code;
        }
        public int toInt(){
            return code;
        }

        /**
         * 获取消息类型，没有匹配时返回UNKNOWN
         */
        public static MessageType getMessageType(int type) {
            // Scans values() in order, building a new array on each call. For example, 4 returns
            // COMMENT, while 11 or -1 fall through to UNKNOWN.
            for(MessageType messageType : MessageType.values()) {
                if (messageType.toInt() == type) {
                    return messageType;
                }
            }
            return MessageType.UNKNOWN;
        }

    }

    //根据type获取消息类型
    public static MessageType getMessageType(int type){
        // Static shortcut so callers need not reach into the nested enum.
        return MessageType.getMessageType(type);
    }

    public MessageModel(Context context) {
        super(context);
    }


    /**
     * 拉取消息列表
     */
    public void getMessages(String userId,String token, String timeStamp,int vcount, RequestCallBackListener<ApiBeans.ApiMessageList> httpCallback) {
        // timeStamp and vcount go to the request unchanged, and the response or error arrives on
        // httpCallback.
        ApiRequest.getMessageList(userId,token, timeStamp,vcount, httpCallback);

    }


    /**
     * 清空消息
     * */
    public void clearMessage(String user_id,String token,Context context){
        ApiRequest.clearMessage(user_id, token, new RequestCallBackListener<ApiStatus>() {
            @Override
            public void onResponse(ApiStatus response, String orignResponse) {

            }

            @Override
            public void onErrorResponse(Exception error) {

            }
        });
    }


    //提取出消息中的我关注的
    public static ArrayList<MessageBean> getMessageCaredList(ArrayList<MessageBean> messageBeans) {
        // Builds a new list in the input's order and leaves the input untouched. An empty input
        // gives an empty list, and a null input throws NullPointerException when the loop starts.
        ArrayList<MessageBean> temp = new ArrayList<>();

        for(MessageBean bean : messageBeans){
            if(bean.getType() == MessageBean.FeedType.Care){
                temp.add(bean);
            }
        }
        return temp;
    }

}
