/*
 * Builds the two-tab notice screen: a MessageNoticeView wrapping the content view, a pager with
 * the followed fragment on page 0 and the others fragment on page 1, and the unread tips in the
 * header. refreshData(0) is called for a tab's fragment at most once, on that tab's first
 * selection. The tab that opens first starts marked as loaded, and that flag is also passed to its
 * fragment's newInstance. Scroll callbacks from either fragment go straight to the view's
 * updateViewStatus.
 */
package com.sohu.kan.controllers.messagenotice;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.redpoint.RedPointDataManager;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;

/**
 * The message notices (likes, comments, @) in two tabs: from users I follow and from others,
 * each a MessageNoticeFragment of its type with the unread count of its tab. Extra "isMyAttention"
 * ("0" opens the others' tab, any other value the followed one); "show_as_window" opens it from
 * the timeline without pull-to-refresh.
 */
public class MessageNoticeActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        MessageNoticeFragment.OnListScrollListener {

    public static final String EXTRA_IS_MY_ATTENTION = "isMyAttention";
    public static final String EXTRA_SHOW_AS_WINDOW = "show_as_window";

    private MessageNoticeView mNoticeView;
    private MessageNoticeFragment mFollowedFragment;
    private MessageNoticeFragment mOtherFragment;
    private boolean mOtherLoaded;
    private boolean mFollowedLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageThis = SnsBiPages.Message;
        setContentView(R.layout.activity_message_notice);
        boolean showAsWindow = getIntent().getBooleanExtra(EXTRA_SHOW_AS_WINDOW, false);
        // Any value other than "0", including a missing extra, opens page 0, the followed tab.
        int firstPage = "0".equals(getIntent().getStringExtra(EXTRA_IS_MY_ATTENTION)) ? 1 : 0;
        // The opening page counts as loaded already, so the onPageSelected call at the end of
        // onCreate does not refresh it.
        mFollowedLoaded = firstPage == 0;
        mOtherLoaded = firstPage == 1;

        ((TextView) findViewById(R.id.tv_title)).setText(R.string.acitivty_message_notification_title);
        setGoBack(findViewById(R.id.base_header_left), pageThis);
        mNoticeView = new MessageNoticeView(this, findViewById(android.R.id.content));

        mFollowedFragment = MessageNoticeFragment.newInstance(MessageNoticeManager.TYPE_FOLLOWED, mFollowedLoaded, showAsWindow)
                .setOnListScrollListener(this);
        mOtherFragment = MessageNoticeFragment.newInstance(MessageNoticeManager.TYPE_OTHERS, mOtherLoaded, showAsWindow)
                .setOnListScrollListener(this);
        TwoFragmentViewPagerAdapter adapter = new TwoFragmentViewPagerAdapter(getSupportFragmentManager());
        adapter.setFragment(mFollowedFragment, mOtherFragment);
        mNoticeView.mViewPager.setAdapter(adapter);
        mNoticeView.mViewPager.addOnPageChangeListener(this);

        mNoticeView.setFollowedMessageClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNoticeView.mViewPager.setCurrentItem(0);
            }
        });
        mNoticeView.setOtherMessageClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNoticeView.mViewPager.setCurrentItem(1);
            }
        });

        // Read synchronously before the first selection; when the result is null, both tips keep
        // whatever the view shows by default.
        ApiBeans.MessageCountBean counts = RedPointDataManager.getInstance().getTimelineMsgDataSync(this);
        if (counts != null) {
            mNoticeView.setFollowedTip(counts.followMsgCount);
            mNoticeView.setOtherTip(counts.otherMsgCount);
        }
        // onPageSelected is called by hand because setCurrentItem fires no callback when the pager
        // is already on that page, as with page 0. For page 1, a repeated call only redoes the tab
        // and tip update, since the loaded flag is already set. The opened tab's tip is zeroed, so
        // with counts of 3 followed and 5 others, opening on page 0 leaves only the others' 5.
        mNoticeView.mViewPager.setCurrentItem(firstPage);
        onPageSelected(firstPage);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Marks the tab as selected and read; a tab's list loads the first time it is shown.
     */
    @Override
    public void onPageSelected(int position) {
        // Page 0 is the followed tab; every other position is handled as the others' tab.
        if (position == 0) {
            mNoticeView.setFollowedTabSelected();
            mNoticeView.setFollowedTip(0);
            if (!mFollowedLoaded) {
                mFollowedLoaded = true;
                mFollowedFragment.refreshData(0);
            }
        } else {
            mNoticeView.setOthersTabSelected();
            mNoticeView.setOtherTip(0);
            if (!mOtherLoaded) {
                mOtherLoaded = true;
                mOtherFragment.refreshData(0);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onListScroll(int top, int typeList, int scrollHeight) {
        mNoticeView.updateViewStatus(top, typeList, scrollHeight);
    }

    @Override
    public void onListScrollToTop(boolean isScrollToTop, int typeList) {
        // Only reaching the top is forwarded; leaving the top sends nothing here, so the view
        // keeps its state until the next onListScroll.
        if (isScrollToTop) {
            mNoticeView.updateViewStatus(2, typeList, 0);
        }
    }
}
