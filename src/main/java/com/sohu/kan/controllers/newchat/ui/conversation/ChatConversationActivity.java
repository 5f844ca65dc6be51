package com.sohu.kan.controllers.newchat.ui.conversation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.BaseFragmentActivity;
import com.sohu.kan.controllers.newchat.bean.event.UnReadRefreshEvent;
import com.sohu.kan.controllers.newchat.model.ChatRedPointDataManager;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventListener;

/**
 * 私信会话列表：“关注”（含群聊）和“粉丝”两页ConversationFragment。
 * Intent的NEW_CHAT_INTENT_KEY_BEAN为0时打开关注页，1时打开粉丝页；SINGLE_TOP再次打开时经onNewIntent切换。
 * 两个标签上显示各自的未读数（事件2012）。
 */
public class ChatConversationActivity extends BaseFragmentActivity implements EventListener {

    public static final String INTENT_KEY_PAGE = "NEW_CHAT_INTENT_KEY_BEAN";

    private ViewPager mViewPager;
    private TextView[] mTabs;
    private final ConversationFragment[] mFragments = new ConversationFragment[2];

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ThemeUtility.setColorBackground(root, R.color.Blk_11, R.color.Blk_11_night);

        TextView title = new TextView(this);
        title.setText(R.string.newchat_conversation_title);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        ThemeUtility.setTextViewColor(title, R.color.Blk_1, R.color.Blk_1_night);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        LinearLayout tabs = new LinearLayout(this);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        mTabs = new TextView[]{new TextView(this), new TextView(this)};
        for (int i = 0; i < mTabs.length; i++) {
            final int page = i;
            mTabs[i].setGravity(Gravity.CENTER);
            mTabs[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            mTabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(page);
                }
            });
            tabs.addView(mTabs[i], new LinearLayout.LayoutParams(0, dp(40), 1));
        }
        root.addView(tabs, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mViewPager = new ViewPager(this);
        mViewPager.setId(R.id.viewpager);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // 第0页为关注会话（类型1），第1页为粉丝会话（类型2）
                mFragments[position] = ConversationFragment.newInstance(position + 1);
                return mFragments[position];
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                refreshTabs(position);
            }
        });
        root.addView(mViewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        setTabCount(0, 0);
        showPage(getIntent());
        EventHelper.getInstance().register(this, true, 2012);
        ChatRedPointDataManager.getInstance(this).refreshUnRead(Global.getUserId());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showPage(intent);
    }

    private void showPage(Intent intent) {
        int page = intent == null ? 0 : intent.getIntExtra(INTENT_KEY_PAGE, 0) == 1 ? 1 : 0;
        mViewPager.setCurrentItem(page, false);
        refreshTabs(page);
    }

    private void refreshTabs(int selected) {
        for (int i = 0; i < mTabs.length; i++) {
            if (i == selected) {
                ThemeUtility.setTextViewColor(mTabs[i], R.color.Blk_1, R.color.Blk_1_night);
            } else {
                ThemeUtility.setTextViewColor(mTabs[i], R.color.Blk_5, R.color.Blk_5_night);
            }
        }
    }

    private void setTabCount(int friendsCount, int fansCount) {
        mTabs[0].setText(withCount(R.string.newchat_conversation_tab_friends, friendsCount));
        mTabs[1].setText(withCount(R.string.newchat_conversation_tab_fans, fansCount));
    }

    private String withCount(int label, int count) {
        String text = getString(label);
        return count > 0 ? text + "(" + (count > 99 ? "99+" : count) + ")" : text;
    }

    @Override
    public void onEvent(int eventType, Object data) {
        if (eventType == 2012 && data instanceof UnReadRefreshEvent) {
            UnReadRefreshEvent event = (UnReadRefreshEvent) data;
            setTabCount(event.getFriendsCount(), event.getFansCount());
        }
    }

    @Override
    public void onDestroy() {
        EventHelper.getInstance().unRegister(this);
        super.onDestroy();
    }
}
