/*
 * Lets the user pick chat contacts to forward a feed to, then sends the feed to each of them as a
 * link message. The contact list built by the parent activity is reworked in updateListView: the
 * current user is added in pinyin order, leading entries without pinyin are dropped, and recent
 * chat partners are put first. The forward button opens a confirm dialog. Its right button sends
 * only when chat is logged in; otherwise it shows a re-login dialog, and a successful login calls
 * the send path again by itself. Every step reports an analytics event tagged with a feed type
 * taken from mFeed.
 */
package com.sohu.kan.controllers.newchat.ui.forwardfeed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.sohu.kan.R;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.common.beans.TransportContactBean;
import com.sohu.kan.bussinessmodels.common.beans.UserBriefing;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.common.beans.userinfo.UserDetailWithEx;
import com.sohu.kan.bussinessmodels.database.Repo;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.text.PinyinUtils;
import com.sohu.kan.common.view.contactlist.ContactsSectionIndexer;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.activity.ContactActivity;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatFeedBean;
import com.sohu.kan.controllers.newchat.bean.netbean.ChatApiBeans;
import com.sohu.kan.controllers.newchat.core.ChatBaseCallBackListener;
import com.sohu.kan.controllers.newchat.model.ChatDataManager;
import com.sohu.kan.controllers.newchat.util.DialogUtil;
import com.sohu.kan.controllers.newchat.util.FeedUtil;
import com.sohu.kan.controllers.newchat.widget.ChatPopSelectDialog;
import com.sohu.kan.sns_bi.snsbi.SnsBiAttentionListAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 转发动态时选择聊天联系人
 */
public class ChatContactActivity extends ContactActivity
        implements ChatPopSelectDialog.OnPopSelectDialogBtnClickListener {

    public ChatDataManager mDataModel;

    // 重新登陆弹窗
    private ChatPopSelectDialog mDialogLogin;

    // 联系人选择弹窗
    private ChatPopContactDialog mDialogFeed;

    /**
     * Feed read from the launching intent in onCreate; every analytics call and the send path read
     * it.
     */
    private Feed mFeed;

    /**
     * Recent chat partners placed at the front of contactDataList, so they fill indices 0 to
     * size-1; onItemClickBIEvent relies on that layout.
     */
    private List<TransportContactBean> recentUser = new ArrayList<>();//最近聊天的用户
    /**
     * Set only after messages are sent, so goBack skips the cancel event once a forward has gone
     * out.
     */
    private boolean isSuccess; //是否成功
    /**
     * Format template for the in-app feed detail link; the first %s takes the feed id and the
     * second the feed author's user id.
     */
    private static final String openFeedDetailInside = "sns://feedDetail/open/{\"feed_id\":\"%s\",\"user_id\":\"%s\"}";

    /**
     * super.onCreate runs first because mView, used below, comes from the parent activity; the
     * background follows the night or light skin.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setBackgroundColor(
                getResources().getColor((Global.skin == ThemeUtility.Theme_Night)? R.color.bg_3_night : R.color.bg_3_light));

        mView.headerBar.setTitle(R.string.newchat_feed_title_contact);
        mView.setClickListener(this);
        mView.setFooterView();
        lengthRemainToast = getString(R.string.newchat_feed_toast_count);
        mDialogLogin = DialogUtil.newReLoginAskDialog(this, this);
        mDialogFeed = DialogUtil.newMsgFeedDialog(this, this);
        mDataModel = ChatDataManager.getInstance(getApplicationContext());
        mFeed = (Feed) getIntent().getSerializableExtra("NEW_CHAT_INTENT_KEY_BEAN");
    }

    /**
     * Runs after the parent has filled contactDataList, then reshapes that list and rebuilds the
     * section indexer so the index matches the new order.
     */
    @Override
    protected void updateListView(boolean isInit){
        super.updateListView(isInit);
        //把自己按拼音顺序加入列表
        UserDetailWithEx userInfo = Global.getUserDetail();
        TransportContactBean user = new TransportContactBean();
        user.userId = userInfo.userId;
        user.avatar = userInfo.avatar;
        user.userName = userInfo.userName;
        user.pinyin = PinyinUtils.getContactName(userInfo.userName);

        // Self goes in before the first contact whose pinyin sorts after it, which keeps the order
        // alphabetical. If no contact sorts after, self goes at the end.
        boolean added = false;
        // Example: self pinyin "li" against ["chen", "wang"] is inserted at index 1, giving
        // ["chen", "li", "wang"]; the comparison is plain case-sensitive String order.
        for(int i = 0; i < contactDataList.size(); i++){
            if(user.pinyin.compareTo(contactDataList.get(i).pinyin) < 0) {
                contactDataList.add(i,user);
                added = true;
                break;
            }
        }
        if(!added){
            contactDataList.add(user);
        }

        // The loop only ever looks at index 0, because each removal is followed by --i and then
        // ++i. It ends at the first entry with pinyin or when the list is empty; for example ["",
        // "", "an"] becomes ["an"]. An empty self pinyin sorts before any non-empty one, so self
        // would land at index 0 and be removed here.
        int i = 0;
        //先去掉列表开头没有pinyin的
        while (5 > 0 && contactDataList.size() > 0) {
            TransportContactBean t = contactDataList.get(i);
            if(TextUtils.isEmpty(t.pinyin)) {
                contactDataList.remove(t);
                --i;
            } else {
                break;
            }
            ++i;
        }
        // Recent users are fetched after the cleanup and put in front with addAll(0, ...), so the
        // indexer built next sees them as the leading block.
        recentUser = Repo.getUserContact(getApplicationContext()).getChatRecentlyUser(Global.getUserId(),contactDataList);
        contactDataList.addAll(0,recentUser);

        contactAdapter.setContactsSectionIndexer(new ContactsSectionIndexer(contactDataList));
        contactAdapter.hashKey();
        contactAdapter.notifyDataSetChanged();
    }
    /**
     * The left header button first exits search mode when the header is hidden; otherwise it
     * leaves the screen. The forward buttons do nothing when no user is selected.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if(id == mView.headerBar.tvLeft.getId()){
            if (mView.headerBar.getVisibility() == View.GONE){
                mView.tvCancelSearch.performClick();
            }else {
                goBack();
            }
        }else if(id == mView.tvFooterRight.getId() || id == mView.baseHeaderRight.getId()){//选择转发
            int size = selectedUsers.size();
            if (size> 0){
                ArrayList<UserBriefing> usersArray = new ArrayList<>();
                for(String key : selectedUsers.keySet()){
                    usersArray.add(selectedUsers.get(key));
                }
                // Both dialogs are closed before the confirm dialog is shown with the selected
                // users and the feed.
                DialogUtil.dismissDialog(mDialogLogin, mDialogFeed);
                // Any exception thrown while showing the dialog or reading mFeed.sourceFeed is
                // printed and swallowed, so the click has no visible effect.
                try {
                    mDialogFeed.setShowData(usersArray).show(mFeed);
                    // Feed type rule, used by every event in this class except the send event: the
                    // template number as text, replaced by "-2" when linkId is set, then by "-1"
                    // for a shared video. Example: template 3 with a linkId that is also a shared
                    // video gives "-1", since the video check runs last.
                    String feedType = String.valueOf(mFeed.sourceFeed.template);
                    if(!TextUtils.isEmpty(mFeed.sourceFeed.linkId)){
                        feedType = String.valueOf(-2);
                    }
                    if(mFeed.sourceFeed.isSharedVideo()){
                        feedType = String.valueOf(-1);
                    }
                    SnsBiAttentionListAgent.saveFeed2ChatFinishClickEvent(mFeed.feedId,mFeed.userId,feedType,hasNear,hasNotNear,isSearch,selectedUsers.keySet().size());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Left button means decline. On the login dialog it logs a failed re-login; on the confirm
     * dialog it logs a cancelled send.
     */
    @Override
    public void onPopSelectDialogLeftBtnClick(ChatPopSelectDialog dialog, Object tag) {
        if (dialog == mDialogLogin) {
            String feedType = String.valueOf(mFeed.sourceFeed.template);
            if(!TextUtils.isEmpty(mFeed.sourceFeed.linkId)){
                feedType = String.valueOf(-2);
            }
            if(mFeed.sourceFeed.isSharedVideo()){
                feedType = String.valueOf(-1);
            }
            SnsBiAttentionListAgent.saveFeed2ChatReLoginEvent(mFeed.feedId,mFeed.userId,feedType,false);
        }
        if (dialog == mDialogFeed) {
            String feedType = String.valueOf(mFeed.sourceFeed.template);
            if(!TextUtils.isEmpty(mFeed.sourceFeed.linkId)){
                feedType = String.valueOf(-2);
            }
            if(mFeed.sourceFeed.isSharedVideo()){
                feedType = String.valueOf(-1);
            }
            SnsBiAttentionListAgent.saveFeed2ChatCancelSendEvent(mFeed.feedId,mFeed.userId,feedType,hasNear,hasNotNear,isSearch,selectedUsers.keySet().size());
        }
    }

    /**
     * Right button means confirm. On the login dialog it logs in asynchronously; on the confirm
     * dialog it sends, or asks for login first.
     */
    @Override
    public void onPopSelectDialogRightBtnClick(ChatPopSelectDialog dialog, Object tag) {
        if (dialog == mDialogLogin) {
            mDataModel.login(new ChatBaseCallBackListener<ChatApiBeans.ChatLoginData>() {
                @Override
                public void onResponse(ChatApiBeans.ChatLoginData data) {
                    String feedType = String.valueOf(mFeed.sourceFeed.template);
                    if(!TextUtils.isEmpty(mFeed.sourceFeed.linkId)){
                        feedType = String.valueOf(-2);
                    }
                    if(mFeed.sourceFeed.isSharedVideo()){
                        feedType = String.valueOf(-1);
                    }
                    // On success it pulls pending messages, then re-enters this method with the
                    // confirm dialog, which now passes the isLogin check and sends.
                    if (data.isOkForOtherTeamCode()) {
                        mDataModel.pullMsg(Global.getUserId(), null, false);
                        SnsBiAttentionListAgent.saveFeed2ChatReLoginEvent(mFeed.feedId,mFeed.userId,feedType,true);
                        // 登录成功，自动发送
                        onPopSelectDialogRightBtnClick(mDialogFeed, mFeed);
                    } else {
                        ToastModel.showRed(SnsApplication.getInstance(), R.string.newchat_toast_error_login);
                        SnsBiAttentionListAgent.saveFeed2ChatReLoginEvent(mFeed.feedId,mFeed.userId,feedType,false);
                    }
                }
                @Override
                public void onErrorResponse(Exception error) {
                    ToastModel.showNetworkError(SnsApplication.getInstance());
                    String feedType = String.valueOf(mFeed.sourceFeed.template);
                    if(!TextUtils.isEmpty(mFeed.sourceFeed.linkId)){
                        feedType = String.valueOf(-2);
                    }
                    if(mFeed.sourceFeed.isSharedVideo()){
                        feedType = String.valueOf(-1);
                    }
                    SnsBiAttentionListAgent.saveFeed2ChatReLoginEvent(mFeed.feedId,mFeed.userId,feedType,false);
                }
            });

        } else if (dialog == mDialogFeed && mFeed !=null) {
            // When not logged in, the login dialog is shown instead; its right button leads back
            // here after a successful login.
            if (!mDataModel.isLogin()) {
                DialogUtil.dismissDialog(mDialogLogin, mDialogFeed);
                mDialogLogin.show(null);
            } else {
                // One link message is built from the feed: the URL opens the feed detail, the
                // title names the feed author, and the content and image come from the created
                // bean.
                ChatFeedBean mchatFeedBean = FeedUtil.createIceFeedBean(this,mFeed);
                String h5Url =String.format(openFeedDetailInside,mFeed.feedId,mFeed.userId);
                String h5Title =String.format(getString(R.string.newchat_feed_title_def),mFeed.userName);
                String h5Content = mchatFeedBean.h5Content;
                String h5ImgUrl =mchatFeedBean.h5ImgUrl;
                // Here the type comes from the built bean, not from the template, link and video
                // rule used by the other events.
                String feedType = mchatFeedBean.feedType;
                // One message is sent per selected user, all with the same content.
                for(String key : selectedUsers.keySet()){
                    mDataModel.sendFeedMsg(Global.getUserId(),selectedUsers.get(key),h5Url,h5Title,h5Content,h5ImgUrl,feedType,false);
                }
                SnsBiAttentionListAgent.saveFeed2ChatSendEvent(mFeed.feedId,mFeed.userId,feedType,hasNear,hasNotNear,isSearch,selectedUsers.keySet().size());
                ToastModel.showGreen(SnsApplication.getInstance(),R.string.newchat_feed_toast_finish);
                isSuccess = true;
                goBack();
            }
        }
    }

    /**
     * The parent handles leaving first; the cancel event is logged only when nothing was sent.
     */
    @Override
    public void goBack() {
        super.goBack();
        if(!isSuccess) {
            String feedType = String.valueOf(mFeed.sourceFeed.template);
            if (!TextUtils.isEmpty(mFeed.sourceFeed.linkId)) {
                feedType = String.valueOf(-2);
            }
            if (mFeed.sourceFeed.isSharedVideo()) {
                feedType = String.valueOf(-1);
            }
            SnsBiAttentionListAgent.saveFeed2ChatCancelClickEvent(mFeed.feedId, mFeed.userId, feedType, hasNear, hasNotNear, isSearch, selectedUsers.keySet().size());
        }
    }

    /**
     * Only selections set the flags, and the flags are not cleared here. Example: with 3 recent
     * users, position 2 sets hasNear and position 3 sets hasNotNear.
     */
    @Override
    protected void onItemClickBIEvent(int position, boolean isSelected){
        super.onItemClickBIEvent(position, isSelected);
        if(isSelected) {
            if (recentUser != null && recentUser.size() > 0 && position < recentUser.size()) {
                hasNear = true;
            } else {
                hasNotNear = true;
            }
        }
    }

}
