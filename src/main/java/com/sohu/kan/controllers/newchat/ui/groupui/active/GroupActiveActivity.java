/*
 * Shows a group's activities in three tabs (all, joined, published), each a GroupActiveFragment
 * built from the conversation bean passed in the launching intent. The bean is read in initUtils,
 * and the fragment manager is set in initViews, so both must run before initData, which builds the
 * three fragments but adds only the "all" one. Tab callbacks hide the current fragment and add or
 * show the chosen one through switchContent. When a new activity is created and the editor returns
 * RESULT_OK, the "all" list and any tab already opened reload. While alive, the screen listens to
 * EventHelper tags 3004 and 2002.
 */
package com.sohu.kan.controllers.newchat.ui.groupui.active;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.view.NormalButton;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;
import com.sohu.kan.controllers.newchat.bean.event.ConversationItemRefreshEvent;
import com.sohu.kan.controllers.newchat.core.ChatBaseActivity;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventListener;
import com.sohu.kan.sns_bi.snsbi.SnsBiGroupAgent;
import com.sohu.kan.views.SohuhyTitleBar;

public class GroupActiveActivity extends ChatBaseActivity implements OnGroupActiveTabClickListener, View.OnClickListener, EventListener {
    /**
     * Passed to the editor in onClick and matched in onActivityResult to recognise its result.
     */
    public static final int REQUEST_CODE_ACTIVE_LIST = 2001;
    /**
     * These tab types are passed to GroupActiveFragment.newInstance and
     * ActivityTabViewHolder.setViews, and GroupActiveAdapter compares against them.
     */
    public static final int TYPE_ACTIVITIES_ALL = 1;
    public static final int TYPE_ACTIVITIES_JOINED = 2;
    public static final int TYPE_ACTIVITIES_PUBLISHED = 3;
    /**
     * The fragment now on screen, which switchContent hides on the next tab change; it starts as
     * the "all" fragment.
     */
    public GroupActiveFragment currentFragment;
    /**
     * Each flag starts true and is cleared on the first click of its tab; onActivityResult
     * refreshes the joined or published fragment only once its flag is false.
     */
    public boolean needAddJoinedfragment = true;
    public boolean needAddPublishedfragment = true;
    private ActivityTabViewHolder tabViewHolder;
    private NormalButton createActive;
    private FragmentManager manager;
    private GroupActiveFragment ActiveAllfragment;
    private GroupActiveFragment ActiveJoinedfragment;
    private GroupActiveFragment ActivePublishedfragment;
    private ChatConversationBean mConversationBean;

    @Override
    protected int getContentLayoutResources() {
        return R.layout.activity_group_activities;
    }

    @Override
    protected void initUtils() {
        Intent intent = getIntent();
        if (intent != null) {
            // If the extra is missing, the bean stays null, so initViews and initData skip all
            // setup.
            mConversationBean = (ChatConversationBean) intent.getSerializableExtra("NEW_CHAT_INTENT_KEY_BEAN");
        }
    }

    @Override
    protected void initViews() {
        if (mConversationBean != null) {
            SohuhyTitleBar headerBar = (SohuhyTitleBar) findViewById(R.id.base_header_bar);
            headerBar.setDefaultGoBackClickListener(this);
            headerBar.setTitle(getString(R.string.group_active));
            // onClick recognises this button by R.id.nbRight.
            createActive = headerBar.getRightNormalButton();
            createActive.setVisibility(View.VISIBLE);
            createActive.setText("创建");
            createActive.setOnClickListener(this);
            // Only group creators and managers keep the create button visible; everyone else has
            // it hidden.
            if (mConversationBean.isGroupCreator() || mConversationBean.isGroupManager()) {
                createActive.setVisibility(View.VISIBLE);
            } else {
                createActive.setVisibility(View.GONE);
            }

            tabViewHolder = new ActivityTabViewHolder(this, findViewById(R.id.layout_anchor));
            tabViewHolder.findViews();
            // The tab strip starts on the "all" tab, matching the fragment initData adds first.
            tabViewHolder.setViews(GroupActiveActivity.TYPE_ACTIVITIES_ALL);
            manager = getSupportFragmentManager();
        }
    }

    //添加 替换fragment
    public void switchContent(Fragment from, Fragment to) {
        // Hiding instead of replacing keeps each fragment's views and loaded list, so switching
        // back shows it again without rebuilding; for example, the first move from all to joined
        // adds joined, and moving back only shows all.
        FragmentTransaction transaction = manager.beginTransaction();
        if (!to.isAdded()) { // 先判断是否被add过
            transaction.hide(from).add(R.id.rl_content, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
        } else {
            transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
        }
    }

    @Override
    protected void initListeners() {
        if (createActive != null) {
            createActive.setOnClickListener(this);
        }
        // Paired with the unregister in onDestroy.
        registerEvent();
    }

    @Override
    protected void initData() {
        if (mConversationBean != null) {
            // All three fragments are created now, but joined and published are only added to
            // rl_content on their first tab click.
            ActiveAllfragment = GroupActiveFragment.newInstance(TYPE_ACTIVITIES_ALL, mConversationBean);
            ActiveJoinedfragment = GroupActiveFragment.newInstance(TYPE_ACTIVITIES_JOINED, mConversationBean);
            ActivePublishedfragment = GroupActiveFragment.newInstance(TYPE_ACTIVITIES_PUBLISHED, mConversationBean);
            // ActiveAllfragment另存一份作为currentFragment
            manager.beginTransaction()
                    .add(R.id.rl_content, ActiveAllfragment)
                    .commit();
            currentFragment = ActiveAllfragment;
        }
    }

    @Override
    public void OnActiveAllTabClicked() {
        // If "all" is already current, the same fragment is hidden and then shown again.
        switchContent(currentFragment, ActiveAllfragment);
        currentFragment = ActiveAllfragment;
        SnsBiGroupAgent.group_active_curr_group_list_tab_click(Global.getPid());
    }

    @Override
    public void OnActiveJoinedTabClicked() {
        needAddJoinedfragment = false;
        switchContent(currentFragment, ActiveJoinedfragment);
        currentFragment = ActiveJoinedfragment;
        SnsBiGroupAgent.group_active_my_join_tab_click(Global.getPid());
    }

    @Override
    public void OnActivePublishedTabClicked() {
        needAddPublishedfragment = false;
        switchContent(currentFragment, ActivePublishedfragment);
        currentFragment = ActivePublishedfragment;
        SnsBiGroupAgent.group_active_my_publish_tab_click(Global.getPid());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.nbRight) {
            // The editor's result comes back to onActivityResult under REQUEST_CODE_ACTIVE_LIST.
            ActivityModel.toEditGroupActiveForResult(this, mConversationBean, null, REQUEST_CODE_ACTIVE_LIST);
            // Logs "1" when the user is the group creator and "2" otherwise.
            SnsBiGroupAgent.group_active_create_click(mConversationBean.isGroupCreator() ? "1" : "2");
        } else if (v.getId() == R.id.iv_go_back) {
            goBack();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_ACTIVE_LIST && resultCode == Activity.RESULT_OK) {
            // Pull-to-refresh is re-enabled on the "all" list before it reloads, so the new
            // activity can appear.
            ActiveAllfragment.mSohuRecycleView.setPullToRefreshEnabled(true);
            ActiveAllfragment.refreshData();
            if (!needAddJoinedfragment) {
                ActiveJoinedfragment.refreshData();
            }
            if (!needAddPublishedfragment) {
                ActivePublishedfragment.refreshData();
            }
        }
    }

    private void registerEvent() {
        // Subscribes this screen to tags 3004 and 2002, which onEvent handles.
        EventHelper.getInstance().register(this, true, 3004, 2002);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventHelper.getInstance().unRegister(this);
    }

    @Override
    public void onEvent(int tag, Object data) {
        switch (tag) {
            case 3004:
                // Tag 3004 closes this screen.
                finish();
                break;
            case 2002:
                if (data != null) {
                    ConversationItemRefreshEvent item = (ConversationItemRefreshEvent) data;
                    ChatConversationBean tmpConversation = item.getData();
                    // Tag 2002 carries a ConversationItemRefreshEvent, and its data is applied
                    // only when its sign key equals this group's key.
                    if (mConversationBean != null && mConversationBean.getConversationSignKey().equals(item.getSignKey())) {
                        // Only this group's update is merged into the existing bean in place, and
                        // that same instance is handed to all three fragments so they see the new
                        // data, such as roles.
                        mConversationBean.cloneBy(tmpConversation);
                        ActiveAllfragment.setmConversationBean(mConversationBean);
                        ActiveJoinedfragment.setmConversationBean(mConversationBean);
                        ActivePublishedfragment.setmConversationBean(mConversationBean);
                    }
                }
                break;
            default:
                break;
        }
    }
}
