/*
 * Sends a group invitation as a multipart request. The text fields come from an
 * InviteGroupMemberRequest, and the image part comes from avatarPath, or else from a cached avatar
 * file named by group id, or else from a saved default head image. The reply reaches the
 * RepoCallback on the main thread. Failures are also reported through onSuccess, as a BaseResponse
 * with status -1. When a successful reply carries a non-empty success_msgs list,
 * saveInviteResponse and saveInviteMessages run insertInviteMessages through Observable.create.
 * That method stores each message and its conversation and then posts one GetMessagesEvent for the
 * whole batch.
 */
package unnamed;

import android.text.TextUtils;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.chat.bean.ChatGroupUserBean;
import hy.sohu.com.app.chat.bean.ChatMsgFeedBean;
import hy.sohu.com.app.chat.bean.ChatMsgResponse;
import hy.sohu.com.app.chat.bean.InviteCardResponse;
import hy.sohu.com.app.chat.bean.InviteGroupMemberRequest;
import hy.sohu.com.app.chat.dao.ChatConversationBean;
import hy.sohu.com.app.chat.dao.ChatConversationDaoProxy;
import hy.sohu.com.app.chat.dao.ChatMsgBean;
import hy.sohu.com.app.chat.dao.ChatMsgDaoProxy;
import hy.sohu.com.app.chat.event.GetMessagesEvent;
import hy.sohu.com.app.chat.event.GroupDismissEvent;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.db.HyDatabase;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.ugc.share.model.UploadImage;
import hy.sohu.com.app.user.bean.UserDataBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public final class InviteCardRepository extends BaseRepository {
    /**
     * An empty or null value means no chosen image and triggers the fallback. The field is not
     * cleared after a send, so later sends reuse the same path until setAvatarPath changes it.
     */
    public String avatarPath = "";

    public final void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    @Override
    public void getNetData(Object requestBean, RepoCallback callback) {
        // requestBean must be a DeviceRequestParams, and sendInviteCard further casts it to
        // InviteGroupMemberRequest, so any other type fails with ClassCastException.
        sendInviteCard((DeviceRequestParams) requestBean, callback);
    }

    /** A plain-text form field; null is sent as an empty value. */
    static RequestBody textPart(String value) {
        return RequestBody.Companion.create(value == null ? "" : value, MediaType.Companion.parse("text/plain"));
    }

    public void sendInviteCard(DeviceRequestParams requestBean, RepoCallback callback) {
        InviteGroupMemberRequest bean = (InviteGroupMemberRequest)requestBean;
        RequestSignUtil.COMPANION.buildSignedParams(requestBean, null, null).getSecond();
        // The keys are the form part names sent alongside the image part.
        Map map = (Map<String, RequestBody>)(new HashMap());
        RequestBody invitee_id_list = textPart(bean.invitee_id_list);
        map.put("invitee_id_list", invitee_id_list);
        RequestBody group_id = textPart(bean.group_id);
        map.put("group_id", group_id);
        RequestBody log_user_id = textPart(bean.log_user_id);
        map.put("log_user_id", log_user_id);
        RequestBody flyer = textPart(bean.flyer);
        map.put("flyer", flyer);
        RequestBody appid = textPart(bean.appid);
        map.put("appid", appid);
        RequestBody app_key_vs = textPart(bean.app_key_vs);
        map.put("app_key_vs", app_key_vs);
        RequestBody sig = textPart(bean.sig);
        map.put("sig", sig);
        File imageFile;
        if (!TextUtils.isEmpty(this.avatarPath)) {
            imageFile = new File(this.avatarPath);
        } else {
            // Fall back to the cached group avatar, then to the default head image
            imageFile = new File(AvatarFiles.Companion.getOrCreateAvatarDir() + "avatar_" + bean.group_id);
            // The directory string and the file name are joined directly, so the directory needs
            // its own trailing separator. For example, group id g1 gives the directory string
            // followed by avatar_g1.
            if (!imageFile.exists()) {
                imageFile = new File(AvatarFiles.Companion.saveDefaultAvatar(R.drawable.default_head_image));
            }
        }

        // Checked again because neither the chosen path nor the default image is guaranteed to
        // exist. On this branch the code only logs and shows a toast, and the callback is never
        // invoked.
        if (!imageFile.exists()) {
            Logger2.error("jdoe", "avatar is not exists");
            ToastUtil.showToastText(HyApp.getContext(), HyApp.getContext().getResources().getString(R.string.group_invited_failed));
        } else {
            Logger2.debug("jdoe", "filePath: " + this.avatarPath);
            RequestBody requestFile = RequestBody.Companion.create(MediaType.Companion.parse("multipart/form-data"), imageFile);
            imageFile.getName();
            String encodeFileName;
            try {
                // Percent-encodes the file name so that non-ASCII characters in the part's
                // filename are encoded. UTF-8 support is required on every Java platform, so the
                // catch branch that keeps the raw name is only a guard.
                encodeFileName = URLEncoder.encode(imageFile.getName(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                encodeFileName = imageFile.getName();
            }

            MultipartBody.Part part = MultipartBody.Part.Companion.createFormData("group_avatar", encodeFileName, requestFile);
            Logger2.debug("jdoe", "send invite group card");
            // A fresh DeviceRequestParams is signed. The first element of the pair is passed as
            // the header map and the second as the parameter map, ahead of the text parts and the
            // image part.
            Pair requestHeader = RequestSignUtil.COMPANION.buildSignedParams(new DeviceRequestParams(), null, null);
            // The request runs on the network IO executor and results are observed on the main
            // thread, so the callback and the toasts run on the main thread.
            ApiServiceLocator.getGroupInviteApi().inviteToGroup((Map)requestHeader.getFirst(), (Map)requestHeader.getSecond(), map, part)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.from(HyApp.getExecutors().networkIO()))
                    .unsubscribeOn(Schedulers.from(HyApp.getExecutors().networkIO()))
                    .subscribe(new BaseResponseObserver2() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onSuccess(BaseResponse t) {
                            Logger2.debug("jdoe", "response: " + GsonUtils.toJson(t));
                            // There are three outcomes: status 200, any other status, and a null
                            // reply. All three end in callback.onSuccess, so callers must inspect
                            // the status themselves.
                            if (t != null && t.isStatusOk200()) {
                                // Messages are stored only when the reply has data with at least
                                // one success message. This also satisfies the non-null
                                // success_msgs precondition of insertInviteMessages.
                                if (t.data != null && ((InviteCardResponse)t.data).success_msgs != null && ((InviteCardResponse)t.data).success_msgs.size() > 0) {
                                    InviteCardRepository.saveInviteResponse(InviteCardRepository.this, (InviteCardResponse)t.data);
                                }

                                callback.onSuccess(t);
                            } else if (t != null) {
                                // For a non-200 reply, the server's display message is shown only
                                // if it is non-empty.
                                if (!TextUtils.isEmpty(t.getShowMessage())) {
                                    ToastUtil.showToastText(HyApp.getContext(), t.getShowMessage());
                                }

                                callback.onSuccess(t);
                            } else {
                                // A null reply is passed on as a null argument, not as a
                                // synthesized failure.
                                callback.onSuccess((BaseResponse)null);
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            // The group no longer exists on the server
                            if (BaseResponseObserver2.getErrorStatus(e) == 802428) {
                                RxBus.getInstance().post(new GroupDismissEvent(bean.group_id, e.getMessage()));
                            }

                            Logger2.debug("jdoe", "error: " + e);
                            // Sets the observer's fallback text for server and network errors.
                            this.setDefaultServerMsgAndSpecialNetMsg("添加失败，请检查网络连接");
                            // Builds a synthetic reply with status -1, so the caller sees the
                            // error through the same onSuccess path as server replies.
                            BaseResponse response = new BaseResponse();
                            response.status = -1;
                            callback.onSuccess(response);
                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onLogout(String statusMessage) {
                        }
                    });
        }
    }

    @Override
    public DataStrategy getStrategy() {
        return DataStrategy.NET_GET_ONLY;
    }

    public final void saveInviteMessages(InviteCardResponse res) {
        // Storage runs inside Observable.create, composed with RxSchedulers.ioToMain().
        // ResultObserver ignores the emitted value and any error.
        Observable.create(
                (ObservableOnSubscribe<String>) emitter -> insertInviteMessages(res, emitter)
        ).compose(RxSchedulers.ioToMain()).subscribe(
                new ResultObserver()
        );
    }

    /**
     * res.success_msgs must be non-null. For each entry, the method builds a ChatMsgBean with its
     * feed, inserts it locally to get a local id, and then updates that local message from the
     * response with sendStatus set to 0. It also builds a conversation keyed by the message's
     * conversation id, containing one user entry for toUserId. Each conversation is inserted and
     * collected for the event.
     */
    public static void insertInviteMessages(InviteCardResponse res, ObservableEmitter emitter) {
        ArrayList conversationData = new ArrayList();

        for (ChatMsgResponse msgResponse : res.success_msgs) {
            ChatMsgBean msg = new ChatMsgBean();
            msg.fromUserId = msgResponse.fromUserId;
            msg.toUserId = msgResponse.toUserId;
            msg.sendTime = msgResponse.sendTime;
            msg.msg = msgResponse.msg;
            msg.type = msgResponse.type;
            ChatMsgFeedBean feedBean = new ChatMsgFeedBean();
            msg.feed = feedBean;
            feedBean.feedUrl = msgResponse.feedUrl;
            feedBean.feedType = msgResponse.feedType;
            feedBean.feedTitle = msgResponse.feedTitle;
            feedBean.feedImgUrl = msgResponse.feedImgUrl;
            feedBean.feedContent = msgResponse.feedContent;

            String localId = ChatMsgDaoProxy.insertLocalMsg(msg);
            msgResponse.sendStatus = 0;
            // The response's sendStatus is set before the update, so the stored row carries status
            // 0.
            ChatMsgDaoProxy.updateLocalMsg(localId, msgResponse);

            ChatConversationBean conversationBean = new ChatConversationBean();
            conversationBean.conversationId = ChatMsgHelper.getConversationId(msg);
            msg.sendStatus = 0;
            conversationBean.users = new LinkedHashMap<>();
            String toUserId = msgResponse.toUserId;
            // The conversation's user map holds exactly one entry, keyed by the receiver's id.
            conversationBean.users.put(toUserId, new ChatGroupUserBean());
            ChatGroupUserBean user = conversationBean.users.get(toUserId);
            if (user != null) {
                user.userId = toUserId;
            }

            // The receiver's avatar, name and official mark are copied from the local user table
            // when a row exists. Without a row, only userId is set.
            UserDataBean userData = HyDatabase.getInstance(HyApp.getContext()).getUserDataDao().getUserById(toUserId);
            if (userData != null) {
                user = conversationBean.users.get(toUserId);
                if (user != null) {
                    user.avatar = userData.getAvatar();
                }

                user = conversationBean.users.get(toUserId);
                if (user != null) {
                    user.userName = userData.getUser_name();
                }

                user = conversationBean.users.get(toUserId);
                if (user != null) {
                    user.officialMark = userData.officialMark;
                }
            }

            conversationBean.lastMsg = msg;
            conversationBean.updateTime = msg.sendTime;
            // The conversation preview uses the plain display text of the last message, and
            // updateTime equals that message's send time.
            conversationBean.lastMsgContent = ChatMsgTextBuilder.getPlainDisplayText(msg);
            ChatConversationDaoProxy.insert(conversationBean, ChatUserProvider.getInstance());
            conversationData.add(conversationBean);
        }

        // One event carries every conversation built in the loop. It is posted after the loop, so
        // an empty list still produces an event.
        RxBus.getInstance().post(new GetMessagesEvent(conversationData));
        // The empty string only signals completion to ResultObserver.
        emitter.onNext("");
        emitter.onComplete();
    }

    /**
     * Static bridge that takes the repository instance explicitly. The anonymous observer uses it
     * to reach saveInviteMessages.
     */
    public static final void saveInviteResponse(InviteCardRepository this$0, InviteCardResponse res) {
        this$0.saveInviteMessages(res);
    }

    public InviteCardRepository() {
    }

}
