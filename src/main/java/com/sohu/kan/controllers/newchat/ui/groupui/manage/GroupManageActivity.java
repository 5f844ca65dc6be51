/*
 * Shows a group's management screen: a row of small round avatars for members whose userLevel is
 * 1, a label with their count, an entry that opens the invite-permission screen, and an entry for
 * the manager screen that is shown only to the group creator. The conversation bean comes from a
 * serialized intent extra in onCreate and drives both the creator check and the avatar row. While
 * the activity lives it is registered with EventHelper for tags 2002 and 3004: a matching 2002
 * applies the new conversation data to the held bean and rebuilds the avatars, and 3004 finishes
 * the screen.
 */
package com.sohu.kan.controllers.newchat.ui.groupui.manage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ImageModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatJoinBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatUserBean;
import com.sohu.kan.controllers.newchat.bean.event.ConversationItemRefreshEvent;
import com.sohu.kan.controllers.newchat.model.ChatUserDataManager;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventListener;
import com.sohu.kan.sns_bi.snsbi.SnsBiGroupAgent;
import com.sohu.kan.views.SohuhyTitleBar;

/**
 * 群管理
 */
public class GroupManageActivity extends BaseActivity implements View.OnClickListener, EventListener {

    /**
     * Holds one avatar view per counted member; refreshAvatar empties and refills it each time.
     */
    private LinearLayout mAvatarContainer;
    private TextView mTvManagerCount;
    /**
     * Read from the intent in onCreate and updated through cloneBy on matching refresh events, so
     * later clicks hand the current bean to the next screens.
     */
    private ChatConversationBean mConversationBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_manage);
        Intent intent = getIntent();
        if (intent != null) {
            mConversationBean = (ChatConversationBean) intent.getSerializableExtra("NEW_CHAT_INTENT_KEY_BEAN");
        }
        // Views are built before the event registration below, so a refresh event that arrives
        // right away finds mAvatarContainer and mTvManagerCount already set.
        initViews();

        /* 监听会话资料变化及关闭群页面事件 */
        EventHelper.getInstance().register(this, true, 2002, 3004);
    }

    private void initViews() {
        SohuhyTitleBar header = (SohuhyTitleBar) findViewById(R.id.header_bar);
        header.setTitle(getString(R.string.group_manage));
        header.setDefaultGoBackClickListener(this);

        findViewById(R.id.ll_invite_layout).setOnClickListener(this);
        View managerLayout = findViewById(R.id.rl_manager_layout);
        managerLayout.setOnClickListener(this);
        // The manager entry is GONE for anyone but the group creator, so it takes no layout space
        // and cannot receive clicks.
        if (mConversationBean.isGroupCreator()) {
            managerLayout.setVisibility(View.VISIBLE);
        } else {
            managerLayout.setVisibility(View.GONE);
        }

        mAvatarContainer = (LinearLayout) findViewById(R.id.ll_avatar_layout);
        mTvManagerCount = (TextView) findViewById(R.id.tv_manager_count);

        refreshAvatar();
    }

    private void refreshAvatar() {
        // Earlier avatars are removed first so that repeated refreshes from event 2002 do not
        // stack duplicate rows.
        mAvatarContainer.removeAllViews();
        // A single params object is shared by every avatar: 24dp square with a 4dp left gap,
        // converted to pixels for the screen density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int avatar_size = ScreenUtils.dp2Px(this, 24);
        params.width = avatar_size;
        params.height = avatar_size;
        params.leftMargin = ScreenUtils.dp2Px(this, 4);

        int managerCount = 0;
        // Avatars appear in the iteration order of the groupUsers map's values.
        for (ChatJoinBean bean : mConversationBean.groupUsers.values()) {
            if (bean.userLevel == 1) {
                ChatUserBean user = ChatUserDataManager.getInstance(this).getUserDataFromCache(bean.userId);
                RoundedImageView avatar = new RoundedImageView(this);
                avatar.setLayoutParams(params);
                // A member missing from the user cache still gets an avatar, set with an empty
                // string, so the number of avatars and managerCount stay equal.
                if (user == null) {
                    ImageModel.setUserAvatar(avatar, "");
                } else {
                    ImageModel.setUserAvatar(avatar, user.avatar);
                }
                mAvatarContainer.addView(avatar);

                managerCount++;
            }
        }

        // Example: three members at level 1 fill group_manager_count with 3; with none, the
        // default setting text is shown instead of a zero count.
        if (managerCount > 0) {
            mTvManagerCount.setText(String.format(getString(R.string.group_manager_count), managerCount));
        } else {
            mTvManagerCount.setText(R.string.group_manager_setting_default);
        }
    }

    @Override
    public void onEvent(int eventTag, Object data) {
        switch (eventTag) {
            case 2002: {
                // Tag 2002 carries a ConversationItemRefreshEvent. A null payload, or one for
                // another conversation's sign key, is ignored and the current avatars stay.
                if (data == null || !mConversationBean.getConversationSignKey().equals(((ConversationItemRefreshEvent) data).getSignKey())) {
                    break;
                }
                ConversationItemRefreshEvent refreshEvent = (ConversationItemRefreshEvent) data;
                ChatConversationBean newBean = refreshEvent.getData();
                // refreshAvatar then redraws from the bean after cloneBy has been applied with the
                // event's data.
                mConversationBean.cloneBy(newBean);
                refreshAvatar();
            }
            break;
            // Tag 3004 closes this screen.
            case 3004:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_manager_layout:
                // Both entries pass the current bean to the next screen, then report the click;
                // the invite report sends "1" for the creator and "2" for anyone else.
                ActivityModel.gotoDeleteManagerActivity(mContext, mConversationBean);
                SnsBiGroupAgent.group_manage_manager_click(Global.getPid());
                break;
            case R.id.ll_invite_layout:
                ActivityModel.gotoMembersPermissionSettingActivity(this, mConversationBean);
                SnsBiGroupAgent.group_manage_invite_click(mConversationBean.isGroupCreator() ? "1" : "2");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventHelper from delivering 2002 or 3004 to a destroyed activity.
        EventHelper.getInstance().unRegister(this);
    }
}
