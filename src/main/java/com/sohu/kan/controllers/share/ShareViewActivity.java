/*
 * Lets a caller share one item either to the timeline or to a chat, using the ShareToSnsDispatcher
 * found in the "extra" intent extra. onCreate registers on the EventHelper2 bus and reads the
 * extra, finishing when it has neither timeline nor chat content. It then shows a pop-up that
 * lists only the targets that are present. Choosing a target turns that target's fields into a
 * string map for the next screen. The chat path comes back through onActivityResult, which
 * forwards the chosen message to a user or a group and posts an H5ShareEvent with status 1 or 0
 * and the caller's CallbackContext. Any H5ShareEvent received, including one this activity posts
 * itself, finishes it, and onDestroy unregisters from the bus.
 */
package com.sohu.kan.controllers.share;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.CallbackContext;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.ShareToSnsDispatcher;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.view.popdialog.PopItemDialog;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatMessageBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatUserBean;
import com.sohu.kan.controllers.newchat.model.ChatDataManager;
import com.sohu.kan.controllers.newchat.model.ChatGroupMsgDataManager;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.controllers.newchat.util.eventhelper.Subscribe;
import com.sohu.kan.controllers.newchat.util.eventhelper.ThreadMode;
import com.sohu.kan.events.H5ShareEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Share View page<br>
 * 分享到朋友圈或聊天的界面 <br>
 */

public class ShareViewActivity extends BaseActivity {

    /**
     * Request code for the chat picker. onActivityResult acts only on this code.
     */
    public static final int REQUEST_CODE_FORWARD = 1002;

    static final String TAG = ShareViewActivity.class.getSimpleName();
    private ShareToSnsDispatcher mShareInfo;
    private CallbackContext callbackContext;
    private PopItemDialog dialog;
    private int status = 0;// 1代表成功,0代表失败
    /**
     * Holds the last target chosen. It is set before getShareInfo so the map matches the item that
     * was clicked.
     */
    private boolean isToTimeline = false;

    private ChatDataManager mDataModel;
    private ChatGroupMsgDataManager mDataModelGroup;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering first lets shareCallback receive H5ShareEvent while the page is open. This
        // is paired with the unregister in onDestroy.
        EventHelper2.getDefault().register(this);
        // If this calls finish, the rest of onCreate still runs; showDialog's null check then
        // stops the dialog from being built.
        getIntentData();
        setContentView(R.layout.activity_share_view);
        overridePendingTransition(0, 0);
        // These two managers are used only by onActivityResult to forward the chosen message to a
        // group or a user.
        mDataModelGroup = ChatGroupMsgDataManager.getInstance(this);
        mDataModel = ChatDataManager.getInstance(this);
        showDialog();
    }


    private void showDialog() {
        // 没有可分享的内容时 getIntentData 已经结束了页面
        if (mShareInfo == null || mShareInfo.share_info == null) {
            return;
        }
        dialog = new PopItemDialog(mContext);
        List<PopItemDialog.PopItemModel> menuList = new ArrayList<PopItemDialog.PopItemModel>();

        PopItemDialog.PopItemModel item01 = new PopItemDialog.PopItemModel();
        item01.name = getString(R.string.share_to_timeline);
        item01.listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isToTimeline = true;
                // Passes the timeline map together with callbackContext so the outcome can be
                // reported to the caller. The dialog is not dismissed here.
                ActivityModel.toTransportActivityForSohuNews(ShareViewActivity.this, getShareInfo(isToTimeline), callbackContext, true);
            }
        };
        PopItemDialog.PopItemModel item02 = new PopItemDialog.PopItemModel();
        item02.name = mContext.getString(R.string.share_to_chat);
        item02.listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isToTimeline = false;
                // Opens the chat picker for a result; what the user picks comes back in
                // onActivityResult under REQUEST_CODE_FORWARD.
                ActivityModel.toShareFeedSendToChatActivity(ShareViewActivity.this, getShareInfo(isToTimeline), 6, REQUEST_CODE_FORWARD);
            }
        };
        // Only targets that have content become menu items. For example, content with chat data
        // only gives a one-item menu.
        if (mShareInfo.share_info.timeline != null) {
            menuList.add(item01);
        }
        if (mShareInfo.share_info.chat != null) {
            menuList.add(item02);
        }
        dialog.build(menuList, true);
        dialog.show();
        // Closing the dialog by any route finishes the activity, so the page never stays open
        // without its menu.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        // Cancel is converted to dismiss so it follows the same finish path.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });

    }


    private void getIntentData() {

        mShareInfo = (ShareToSnsDispatcher) this.getIntent().getSerializableExtra("extra");
        // The data is accepted when at least one target exists. callbackContext is kept so later
        // H5ShareEvent posts can carry it back to the caller.
        if (mShareInfo != null && mShareInfo.share_info != null && (mShareInfo.share_info.timeline != null || mShareInfo.share_info.chat != null)) {
            callbackContext = mShareInfo.CallbackContext;

        } else {
            finish();
        }
    }

    /**
     * Builds a map keyed by the namespaced keys. The timeline branch fills eight entries, with
     * sharePic reusing the same image as picPath and adding refer_id, sourceType and newshost. The
     * chat branch fills only four entries. If the chosen target is absent, the map comes back
     * empty.
     */
    private HashMap<String, String> getShareInfo(boolean isToTimeline) {
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        if (mShareInfo != null && mShareInfo.share_info != null) {
            if (isToTimeline) {
                if (mShareInfo.share_info.timeline != null) {
                    mHashMap.put("com.sohu.kan.sohunews.keys.description", mShareInfo.share_info.timeline.description);
                    mHashMap.put("com.sohu.kan.sohunews.keys.picPath", mShareInfo.share_info.timeline.imageUrl);
                    mHashMap.put("com.sohu.kan.sohunews.keys.title", mShareInfo.share_info.timeline.title);
                    mHashMap.put("com.sohu.kan.sohunews.keys.sharePic", mShareInfo.share_info.timeline.imageUrl);
                    mHashMap.put("com.sohu.kan.sohunews.keys.refer_id", mShareInfo.share_info.timeline.referId);
                    mHashMap.put("com.sohu.kan.sohunews.keys.url", mShareInfo.share_info.timeline.url == null ? null : mShareInfo.share_info.timeline.url.replaceAll("\n", ""));
                    mHashMap.put("com.sohu.kan.sohunews.keys.sourceType", mShareInfo.share_info.timeline.sourceType);
                    mHashMap.put("newshost", mShareInfo.share_info.timeline.host);
                }
            } else {
                if (mShareInfo.share_info.chat != null) {
                    mHashMap.put("com.sohu.kan.sohunews.keys.description", mShareInfo.share_info.chat.description);
                    mHashMap.put("com.sohu.kan.sohunews.keys.picPath", mShareInfo.share_info.chat.imageUrl);
                    mHashMap.put("com.sohu.kan.sohunews.keys.title", mShareInfo.share_info.chat.title);
                    // Same line-break removal as on the timeline side, applied to the chat URL.
                    mHashMap.put("com.sohu.kan.sohunews.keys.url", mShareInfo.share_info.chat.url == null ? null : mShareInfo.share_info.chat.url.replaceAll("\n", ""));

                }
            }
        }
        return mHashMap;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_FORWARD:
                // Success needs both RESULT_OK and a data intent; any other result reports status
                // 0.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    status = 1;
                    // Posted before forwarding. Because this activity is itself subscribed,
                    // shareCallback will also finish it.
                    EventHelper2.getDefault().post(new H5ShareEvent(status, callbackContext));
                    // The type of the "other" extra decides the target: a ChatUserBean means a
                    // one-to-one chat, otherwise the extra is read as a ChatConversationBean for a
                    // group.
                    if (data.getSerializableExtra("NEW_CHAT_INTENT_KEY_BEAN_OTHER") instanceof ChatUserBean) {
                        ChatMessageBean messageForward = (ChatMessageBean) data.getSerializableExtra("NEW_CHAT_INTENT_KEY_BEAN");
                        ChatUserBean userForward = (ChatUserBean) data.getSerializableExtra("NEW_CHAT_INTENT_KEY_BEAN_OTHER");
                        if (messageForward != null && userForward != null) {
                            // The current user from Global.getUserId is used as the sender.
                            mDataModel.forwardMsg(Global.getUserId(), userForward, messageForward);
                        }
                    } else {
                        ChatMessageBean messageForward = (ChatMessageBean) data.getSerializableExtra("NEW_CHAT_INTENT_KEY_BEAN");
                        ChatConversationBean mChatConversationBean = (ChatConversationBean) data.getSerializableExtra("NEW_CHAT_INTENT_KEY_BEAN_OTHER");
                        if (messageForward != null && mChatConversationBean != null) {
                            mDataModelGroup.forwardMsgToGroup(Global.getUserId(), mChatConversationBean, messageForward);
                        }
                    }
                    // Ends the page right after forwarding instead of waiting for the bus event.
                    finish();


                } else {
                    status = 0;
                    // A cancelled or failed pick is still reported to the caller, and the page
                    // then closes through shareCallback receiving this event.
                    EventHelper2.getDefault().post(new H5ShareEvent(status, callbackContext));

                }
                break;
            default:
                break;
        }
    }

    /**
     * Any non-null H5ShareEvent closes the page, whatever its status or callback context, so
     * events posted from other screens close it too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shareCallback(H5ShareEvent event) {
        if (event != null) {
            finish();
        }
    }


    /*
     * 返回键操作
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean onKeyDownStatus = false;
        // The back key finishes the page directly and is reported as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            onKeyDownStatus = true;
        } else {
            onKeyDownStatus = super.onKeyDown(keyCode, event);
        }
        return onKeyDownStatus;
    }

    @Override
    public void goBack() {
        finish();
    }


    @Override
    public void finish() {
        super.finish();
        // Suppresses the exit transition, matching the zero transition set in onCreate.
        overridePendingTransition(0, 0);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate so the bus stops delivering events to the
        // destroyed activity.
        EventHelper2.getDefault().unregister(this);
    }

}
