/*
 * Serializable description of one live stream: URL, room, orientation, like and watch counts,
 * anchor and status. The display name prefers mAnchorNickName, then the anchor's userName.
 * setUserNameAndAvatar fills a text view and an image view, fetching the anchor by streamer_id
 * when neither avatar nor name is known locally and storing the reply in mAnchor so later reads
 * see it. timeStamp, set through setUpdateTime, is what isDataDirty compares against.
 */
package com.sohu.kan.bussinessmodels.live.model;

import android.text.TextUtils;

import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.view.emotion.EmojiTextView;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatUserBean;
import com.sohu.kan.controllers.newchat.bean.netbean.ChatApiBeans;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

import java.io.Serializable;
import java.util.HashMap;

public class LiveInfo implements Serializable {

    public String liveUrl;
    public String roomId;
    public int liveOrientation;
    public int like_num;
    public String streamer_id;
    public ChatUserBean mAnchor;
    public String mAnchorNickName;
    public int watchCount;
    /**
     * Java serialization of this object fails unless every value in info is itself serializable,
     * which the Object value type does not enforce.
     */
    public HashMap<String, Object> info;
    public long timeStamp;
    public int liveStatus;

    public String getAvatar() {
        return mAnchor != null ? mAnchor.avatar : null;
    }

    public String getNickName() {
        // Falls back in order; an empty mAnchorNickName with userName "Tom" gives "Tom", and both
        // empty gives null.
        return !TextUtils.isEmpty(mAnchorNickName) ? mAnchorNickName : (mAnchor != null
                && !TextUtils.isEmpty(mAnchor.userName)) ? mAnchor.userName : null;
    }

    @Deprecated
    public int width;
    @Deprecated
    public int height;

    public boolean isScreenHorizontal() {
        return liveOrientation == 1;
    }



    /**
     * Only strictly later times count as dirty: with timeStamp 1000, 1000 is clean and 1001 is
     * dirty.
     */
    public boolean isDataDirty(long currentTime) {
        return currentTime > timeStamp;
    }




    public void setUpdateTime(long currentTime) {
        timeStamp = currentTime;
    }

    public boolean isLiveEnd() {
        return liveStatus == 3;
    }

    public void setUserNameAndAvatar(EmojiTextView textView, RoundedImageView imageView) {

        // The network lookup runs only when both are empty; if either is present the views are
        // filled locally, with fixed placeholder text when the name is empty.
        if (TextUtils.isEmpty(getAvatar()) && TextUtils.isEmpty(getNickName())) {
            ApiRequest.newChatQueryUserPost(streamer_id, new RequestCallBackListener<ChatApiBeans.ChatUserQueryResult>() {
                @Override
                public void onResponse(ChatApiBeans.ChatUserQueryResult response, String message) {
                    // Only a reply with exactly one user is used; any other shape leaves mAnchor
                    // and the views unchanged.
                    if (response.data != null && response.data.userInfos != null &&
                            response.data.userInfos.size() == 1) {
                        ChatApiBeans.ChatUserQueryResult.ChatUserQueryItem chatUserQueryItem = response.data.userInfos.get(0);
                        if (chatUserQueryItem != null) {
                            if (mAnchor == null) {
                                mAnchor = new ChatUserBean();
                            }
                            if (!TextUtils.isEmpty(chatUserQueryItem.avatar)) {
                                mAnchor.setAvatar(chatUserQueryItem.avatar);
                                GlideUtils.setPortraitBmp(getAvatar(), imageView);
                            }

                            if (chatUserQueryItem.userName != null) {
                                mAnchor.setUserName(chatUserQueryItem.userName);
                                textView.setText(getNickName());
                            }
                        }
                    }
                }
                @Override
                public void onErrorResponse(Exception error) {
                    // Failures are only printed, so the views keep whatever they showed.
                    error.printStackTrace();
                }
            });
        } else {
            textView.setText(TextUtils.isEmpty(getNickName()) ? "示例网友" : getNickName());
            GlideUtils.setPortraitBmp(getAvatar(), imageView);
        }

    }

    @Override
    public String toString() {
        // Leaves out info, timeStamp, liveStatus, width and height.
        return "LiveInfo{" +
                "liveUrl='" + liveUrl + '\'' +
                ", roomId='" + roomId + '\'' +
                ", liveOrientation=" + liveOrientation +
                ", like_num=" + like_num +
                ", streamer_id='" + streamer_id + '\'' +
                ", mAnchor=" + mAnchor +
                ", mAnchorNickName='" + mAnchorNickName + '\'' +
                ", watchCount=" + watchCount +
                '}';
    }
}
