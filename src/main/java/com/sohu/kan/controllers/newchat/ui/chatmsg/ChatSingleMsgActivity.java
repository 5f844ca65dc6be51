/*
 * Drives a one-to-one chat screen on top of the shared chat base activity. It resolves the
 * conversation in one of three ways: from a conversation passed in the intent, from a user passed
 * in the intent, or by fetching feed info from the server when neither is present. It then fills
 * the header, the relation bar and an optional feed strip, and restores any saved draft. The send,
 * record and recall callbacks pass the current conversation to the data model, and several of them
 * also close the feed strip after sending. While the server fetch runs, the input controls stay
 * disabled until a conversation loads.
 */
package com.sohu.kan.controllers.newchat.ui.chatmsg;

import android.text.TextUtils;
import android.view.View;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.StateListModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.constants.UserRelation;
import com.sohu.kan.common.utils.view.ToastUtils;
import com.sohu.kan.controllers.newchat.bean.LocalPhotoBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatFeedBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatMediaBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatMessageBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatUserBean;
import com.sohu.kan.controllers.newchat.bean.netbean.ChatApiBeans;
import com.sohu.kan.controllers.newchat.ui.sticker.bean.StickerBean;
import com.sohu.kan.controllers.newchat.util.DialogUtil;
import com.sohu.kan.controllers.newchat.util.FeedUtil;
import com.sohu.kan.controllers.newchat.util.threadhelper.ThreadCallBack;
import com.sohu.kan.controllers.newchat.util.threadhelper.ThreadHelper;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.valsaro.player.util.StringUtil;

public class ChatSingleMsgActivity extends ChatMsgBaseActivity {

    private static final String TAG = ChatSingleMsgActivity.class.getSimpleName();

    /**
     * Strip that shows the attached feed. It is hidden while a voice note records and closed after
     * most sends.
     */
    protected ChatIceLineView mChatIceLineView;
    /**
     * Bar asking the user to follow the other person. refreshMainView decides whether it is shown.
     */
    protected View mLayoutCare;
    /**
     * The other user, set when the screen opens from a user extra or from the fetched feed info.
     * refreshMainView prefers its name for the title.
     */
    protected ChatUserBean userBean;

    @Override
    protected void initUtils() {
        super.initUtils();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // stranger icy line
        mChatIceLineView = findSpecificViewById(R.id.newchat_include_msg_ice_feed);
        // relation bar
        mLayoutCare = findSpecificViewById(R.id.base_relation_bar);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Registers this activity as the strip's listener, so its cancel reaches
        // onChatIceLineViewCancel.
        mChatIceLineView.setListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Runs only when there is an intent and no conversation is loaded yet, so an existing
        // conversation is never replaced.
        if (getIntent() != null && mConversationData == null) {
            // The flag picks whether the bean extra holds a whole conversation or only a user.
            isListJump = getIntent().getBooleanExtra("NEW_CHAT_INTENT_KEY_FLAG", false);
            if (isListJump) {
                mConversationData = (ChatConversationBean) getIntent().getSerializableExtra("NEW_CHAT_INTENT_KEY_BEAN");
            } else {
                userBean = (ChatUserBean) getIntent().getSerializableExtra("NEW_CHAT_INTENT_KEY_BEAN");
                if (userBean != null) {
                    // If the intent gives no relation, the relation defaults to follow.
                    int relation = getIntent().getIntExtra("NEW_CHAT_INTENT_KEY_BEAN_OTHER", UserRelation.follow);
                    mConversationData = mDataModel.loadConversationByUser(Global.getUserId(), userBean.uId, userBean, relation);
                    mIceFeed = (ChatFeedBean) getIntent().getSerializableExtra("NEW_CHAT_INTENT_KEY_BEAN_OTHER_2");
                    if (mIceFeed != null) {
                        mChatIceLineView.showWithData(mIceFeed.h5Content, mIceFeed.h5ImgUrl,
                                mIceFeed.showVideoImg(), !mIceFeed.isDiaryType());
                        // The input mode is switched with refreshInputView(3) only for logged-in
                        // users, and only after a 500 ms delay on the main thread.
                        if (mDataModel.isLogin()) {
                            ThreadHelper.getInstance().doInMainThread(new ThreadCallBack() {
                                @Override
                                public void onWork() {
                                    refreshInputView(3);
                                }
                            }, 500);
                        }
                    }
                } else {
                    // With neither a conversation nor a user, the conversation is fetched
                    // asynchronously, so mConversationData is still null here.
                    newsToMsgActivity();
                }

                // Returning early also skips initMoreKeyboard. The async success path in
                // newsToMsgActivity calls it itself once the conversation exists.
                if (mConversationData == null) {
                    return;
                }
            }
        }

        if (mConversationData != null) {
            refreshMainView(mConversationData);
            if (!TextUtils.isEmpty(mConversationData.draft)) {
                mEditTextInput.setText(mConversationData.draft);
                if(mConversationData.draft.endsWith(String.valueOf('\ufeff'))){
                    mEditTextInput.setSelection(!TextUtils.isEmpty(mConversationData.draft) ? mConversationData.draft.length() - 1 : 0);
                }else{
                    mEditTextInput.setSelection(!TextUtils.isEmpty(mConversationData.draft) ? mConversationData.draft.length() : 0);
                }


            }
            // Refreshes the other user's data and relation, keyed by the conversation's joinIds.
            mDataModel.refreshUserAndRelation(Global.getUserId(), mConversationData.joinIds);
        }

        initMoreKeyboard();
    }

    /**
     * Turns the emoji, mic, more-options, input and right header controls on or off together. It
     * is called with false while the conversation loads and with true once it has loaded.
     */
    public void setClickState(boolean clickAble){
        mBtnEmoji.setEnabled(clickAble);
        mBtnMic.setEnabled(clickAble);
        mHeaderBar.setImageRight1Enable(clickAble);
        mBtnMoreOption.setEnabled(clickAble);
        mEditTextInput.setEnabled(clickAble);
    }

    /**
     * from newsDetailFeed talk
     */
    public void newsToMsgActivity() {
        // The loading toast is shown first. The success path and both failure paths dismiss it
        // with ToastUtils.dismiss().
        ToastModel.showLoadingToast(this, getResources().getString(R.string.client_to_conversation_dialog));
        if(getIntent() == null){
            return;
        }
        // Every request argument comes from string extras and may be null if absent.
        String passportId = getIntent().getStringExtra("passportId");
        String newsId = getIntent().getStringExtra("newsId");
        String commentId = getIntent().getStringExtra("commentId");
        String content = getIntent().getStringExtra("content");
        String toUserName = getIntent().getStringExtra("toUserName");
        String toUserAvatar = getIntent().getStringExtra("toUserAvatar");
        /**
         * loading conversation and set limit click
         */
        mHeaderBar.setTitle(getString(R.string.newchat_default_username));/**loading conversation*/
        setClickState(false);

        ApiRequest.getFeedInfo(this, passportId, newsId, commentId, content, toUserName, toUserAvatar, new RequestCallBackListener<ChatApiBeans.ChatFeedInfoResult>() {
            @Override
            public void onResponse(ChatApiBeans.ChatFeedInfoResult response, String content) {
                // On an OK status, the response gives the user id, name and avatar, the two-way
                // relation used to load the conversation, and the fields for a news feed bean.
                if (response.isStatusOk()) {
                    userBean = ChatUserBean.newInstance().setUserId(response.data.userId).setUserName(response.data.userName).setAvatar(response.data.avatar);
                    mConversationData = mDataModel.loadConversationByUser(Global.getUserId(), userBean.uId, userBean, response.data.bilateral);
                    ChatFeedBean feedBean = FeedUtil.createNewsFeedBean(ChatSingleMsgActivity.this, response.data.feedId, response.data.userId,
                            response.data.userName, response.data.content,
                            response.data.newsPic, response.data.template);
                    if (mConversationData != null) {
                        refreshMainView(mConversationData);
                        // Unlike initData, the draft is restored with the cursor always at its
                        // end, with no special case for U+FEFF.
                        mEditTextInput.setText(mConversationData.draft);
                        mEditTextInput.setSelection(TextUtils.isEmpty(mConversationData.draft) ? 0 : mConversationData.draft.length());
                        mDataModel.refreshUserAndRelation(Global.getUserId(), mConversationData.joinIds);
                        initMoreKeyboard();
                        loadData();
                        ToastUtils.dismiss();

                        // The feed is assigned only after refreshMainView has run, so the strip is
                        // shown by the block below rather than by refreshMainView.
                        mIceFeed = feedBean;
                        //preLoad stickers
                        mStickerManager.getDownShopInitSticker(ChatSingleMsgActivity.this, false);
                        if (mIceFeed != null) {
                            mChatIceLineView.showWithData(mIceFeed.h5Content, mIceFeed.h5ImgUrl,
                                    mIceFeed.showVideoImg(), !mIceFeed.isDiaryType());
                            // Input mode 3 is forced only for logged-in users already in mode 1 or
                            // 3, after a 300 ms main-thread delay.
                            if (mDataModel.isLogin() && (mInputMode == 1 || mInputMode == 3)) {
                                ThreadHelper.getInstance().doInMainThread(new ThreadCallBack() {
                                    @Override
                                    public void onWork() {
                                        refreshInputView(3);
                                    }
                                }, 300);
                            }

                            // Schedules a redraw of the root view 200 ms later, after the strip
                            // has been filled.
                            mRootView.postInvalidateDelayed(200);
                        }

                        /**
                         * loading conversation and set limit click
                         */
                        setClickState(true);

                    }
                }else {
                    // On failure the controls are dimmed and the right header icon is hidden. They
                    // stay disabled from the earlier setClickState(false).
                    setClickAlpha(0.3f);
                    ToastUtils.dismiss();
                    // Dismisses the held failure dialog before a new one is built from it and
                    // shown.
                    DialogUtil.dismissDialog(mDialogClientToConversationFail);
                    DialogUtil.clientXConversationLoadFail(mActivity, mDialogClientToConversationFail).show();
                }
            }

            // Network or parse errors get the same treatment as a non-OK status.
            @Override
            public void onErrorResponse(Exception error) {
                setClickAlpha(0.3f);
                ToastUtils.dismiss();
                DialogUtil.dismissDialog(mDialogClientToConversationFail);
                DialogUtil.clientXConversationLoadFail(mActivity, mDialogClientToConversationFail).show();
            }
        });

    }

    @Override
    protected void refreshMainView(ChatConversationBean conversationBean) {
        // Skips null conversations and screens that are finishing, so late async callbacks don't
        // touch a closing activity.
        if (conversationBean == null || isFinishing()) {
            return;
        }

        mAdapterChat.setChatConversationBean(conversationBean);

        // Header and relation bar work is done only for conversations of type 0.
        if (conversationBean.type == 0) {
            // The title comes from userBean's name, then from the cached user for joinIds, then
            // from the default name string.
            if (userBean != null && !StringUtil.isEmpty(userBean.userName)) {
                mHeaderBar.setTitle(userBean.userName);
            } else {
                ChatUserBean chatUserBean = mUserDataManager.getUserDataFromCache(conversationBean.joinIds);
                mHeaderBar.setTitle(chatUserBean == null ? getString(R.string.newchat_default_username) : chatUserBean.userName);
            }

            // The bar is hidden when joinIds equals the current user id. Otherwise it shows only
            // if the current user doesn't care about the other user and that user isn't special.
            // Its text then depends on whether the other user follows back.
            if(Global.getUserId().equals(mConversationData.joinIds)){
                mLayoutCare.setVisibility(View.GONE);
            } else if (!UserRelation.isICare(conversationBean.relation)
                    && !mUserDataManager.isSpecialUser(mConversationData.joinIds)) {
                mLayoutCare.setVisibility(View.VISIBLE);
                mTextViewCare.setText(UserRelation.isFollower(conversationBean.relation) ? R.string.newchat_relation_bar : R.string.newchat_relation_bar_2);
            } else {
                mLayoutCare.setVisibility(View.GONE);
            }
            mHeaderBar.setImageRight1Visibility(View.VISIBLE);
            // The settings icon uses a light or night drawable.
            mHeaderBar.setImgRight1Drawble(StateListModel.getUserDefinedDrawable(ChatSingleMsgActivity.this, R.drawable.ic_personal_detail_setting_light, R.drawable.ic_personal_detail_setting_night, true));
        }

        // Re-shows the strip on every refresh while a feed is attached.
        if (mIceFeed != null) {
            mChatIceLineView.showWithData(mIceFeed.h5Content, mIceFeed.h5ImgUrl,
                    mIceFeed.showVideoImg(), !mIceFeed.isDiaryType());
        }

    }

    @Override
    protected void refreshDetailInfo() {

    }


    @Override
    protected void dismissDialogs() {
        DialogUtil.dismissDialog(mDialogResend, mDialogDelete, mDialogCancelTip, mDialogBindPhone);
    }

    @Override
    public void onRecordStarted(ChatMessageBean mMessageBean) {
        // Hides the strip with alpha only, so it still keeps its layout space while recording.
        mChatIceLineView.setAlpha(0.0f);
    }

    @Override
    public void onRecordFailed(ChatMessageBean mMessageBean, String filePath) {
        // Restores the strip and deletes the message bean created for the failed recording.
        mChatIceLineView.setAlpha(1.0f);
        mDataModel.deleteMsg(mMessageBean);
    }

    @Override
    public void sendVoiceMessage(ChatMessageBean mMessageBean, int duration) {
        mDataModel.sendVoiceMsg(Global.getUserId(), mConversationData, mMessageBean, duration);
        mChatIceLineView.closeClick();
    }

    @Override
    public void onRecordCanceled(ChatMessageBean messageBean, String filePath) {
        // A canceled recording is cleaned up the same way as a failed one.
        mChatIceLineView.setAlpha(1.0f);
        mDataModel.deleteMsg(messageBean);
    }

    @Override
    public void onChatIceLineViewCancel() {
        mChatIceLineView.closeView();
        // Clearing the feed means later text sends go out as plain text messages.
        mIceFeed = null;
    }

    @Override
    public void onGroupAtPerson(ChatUserBean chatUserBean) {

    }

    /**
     * Dims the input controls and hides the right header icon, but leaves their enabled state
     * unchanged.
     */
    public void setClickAlpha(Float alpha){
        mBtnEmoji.setAlpha(alpha);
        mBtnMic.setAlpha(alpha);
        mHeaderBar.setImageRight1Visibility(View.INVISIBLE);
        mBtnMoreOption.setAlpha(alpha);
        mEditTextInput.setAlpha(alpha);


    }

    @Override
    protected void sendMessages(String mInputText) {
        // The feed is attached to a text message only while the strip is showing. Otherwise the
        // text is sent alone.
        if (mIceFeed != null && mChatIceLineView.isShowing()) {
            mDataModel.sendIceFeedMsg(Global.getUserId(), mConversationData, mInputText,
                    mIceFeed.h5Url, mIceFeed.h5Title, mIceFeed.h5Content,
                    mIceFeed.h5ImgUrl, mIceFeed.feedType, false);
            mChatIceLineView.closeClick();
        } else {
            mDataModel.sendTextMsg(Global.getUserId(), mConversationData, mInputText, false);
        }
    }


    @Override
    protected void sendImageFromTakePhoto() {
        // Sends the file named in mFileNameOfTokenPhoto, with both boolean flags set to false.
        mDataModel.sendPicMsg(Global.getUserId(), mConversationData, false, false, mFileNameOfTokenPhoto);
        mChatIceLineView.closeClick();
    }

    @Override
    protected void sendImageFromAlbum(LocalPhotoBean bean, boolean isSendOriginalPic) {
        // GIFs go through their own send call, which ignores the original-picture choice.
        if (bean.getIsPicGif()) {
            mDataModel.sendGifPicMsg(Global.getUserId(), mConversationData, false, false, bean.path);
        } else {
            mDataModel.sendPicMsg(Global.getUserId(), mConversationData, isSendOriginalPic, false, bean.path);
        }
        mChatIceLineView.closeClick();
    }

    @Override
    protected void sendRedPacket(ChatMediaBean mediaBean) {
        // Unlike image sends, a red packet leaves the feed strip as it is.
        mDataModel.sendRedPacketMsgSync(Global.getUserId(), mConversationData, mediaBean);
    }

    @Override
    protected void saveDraftInfo(){
        // Saves the trimmed input as the conversation's draft, then updates the conversation's
        // unread state by its cId.
        mDataModel.saveDraft(Global.getUserId(), mConversationData.setDraft(mEditTextInput.getText().toString().trim()));
        mDataModel.updateUnRead(Global.getUserId(), mConversationData.cId);
    }

    @Override
    protected void recallMessage(ChatMessageBean mMessageBean) {
        // Passes both the message's id and its msgId, together with the conversation.
        mDataModel.recallMsg(Global.getUserId(), mMessageBean.id, mMessageBean.msgId, mConversationData);
    }

    /**
     * resend message
     */
    @Override
    protected void resendMessage(ChatMessageBean mMessageBean) {
        mDataModel.reSendMsg(Global.getUserId(), mConversationData, mMessageBean);
    }

    /**
     * send sticker message
     */
    @Override
    protected void sendStickerMessage(StickerBean mStickerBean) {
        mDataModel.sendStickerMsgSync(Global.getUserId(), mConversationData, mStickerBean);
    }

}
