/*
 * Hosts a two-page message center in which a ViewPager holds a verify-message fragment at page 0
 * and a system-message fragment at page 1, under a two-tab bar. A tap on either tab sets the
 * pager's page, and the pager callbacks keep the tab colors and a sliding underline in step with
 * swipes. The system page's data is refreshed only the first time that page is selected. A red
 * point on the system tab shows whether the count passed in the launching intent is above zero.
 */
package officialaccounts.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ColorModel;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.messagenotice.TwoFragmentViewPagerAdapter;
import com.sohu.kan.controllers.newchat.widget.SlideLineView;

import officialaccounts.fragment.ArticleSystemMessageFragment;
import officialaccounts.fragment.ArticleVerifyMessageFragment;

public class ArticleMessageCenterActivity extends BaseActivity implements ViewPager.OnPageChangeListener {


    /**
     * These constants double as ViewPager page indices, because selectFragmentByType passes the
     * type straight to setCurrentItem, so they must match the fragment order given to the adapter
     * in initFragments.
     */
    public static final int TYPE_VERIFY_MESSAGE = 0;
    public static final int TYPE_SYSTEM_MESSAGE = 1;
    private int mType;
    
    private View mIvGoBack;
    private RelativeLayout mHeaderView;

    private ViewPager mViewPager;
    private RelativeLayout mRlVerifyMessage;
    private RelativeLayout mRlSystemMessage;
    private RadioButton mBtnVerifyMessage;
    private RadioButton mBtnSystemMessage;
    private View mSysMessageRedPoint;
    private SlideLineView mSlideLineView;

    private TwoFragmentViewPagerAdapter mAdapter;
    private ArticleVerifyMessageFragment mVerifyMessageFragment;
    private ArticleSystemMessageFragment mSystemMessageFragment;
    
    /**
     * Unread system message count from the intent extra key_message_count; it stays 0 when the
     * extra is absent, which hides the red point.
     */
    private int mSysMessageCount;
    /**
     * Set once page 1 has been selected for the first time, so the system fragment's
     * refreshData(true) runs at most once per activity instance.
     */
    private boolean mIsUnPublishInit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_article_manager);

        mType = TYPE_VERIFY_MESSAGE;

        // The count must be read before updateSysRedPoint runs at the end of onCreate, and
        // findViews must come before the theme, fragment and listener setup because those steps
        // use the found views.
        getDataPassed();
        findViews();
        applyTheme();
        initFragments();
        initListener();
        //更新系统消息的红点
        updateSysRedPoint(mSysMessageCount);
    }

    private void getDataPassed() {
        if (getIntent().hasExtra("key_message_count")) {
            mSysMessageCount = getIntent().getIntExtra("key_message_count", 0);
        }
    }

    private void findViews() {
        closeSlide = true;

        mIvGoBack = findViewById(R.id.base_header_left);
        mHeaderView = (RelativeLayout) findViewById(R.id.rl_header);
        ((TextView)mHeaderView.findViewById(R.id.tv_title)).setText(getResources().getString(R.string.message_center));

        mRlVerifyMessage = (RelativeLayout) findViewById(R.id.newchat_layout_second_bar_left);
        mRlSystemMessage = (RelativeLayout) findViewById(R.id.newchat_layout_second_bar_right);
        mBtnVerifyMessage = (RadioButton) mRlVerifyMessage.findViewById(R.id.newchat_radioBtn_second_bar_left);
        mBtnVerifyMessage.setText(getResources().getString(R.string.verify_message));

        mBtnSystemMessage = (RadioButton) mRlSystemMessage.findViewById(R.id.newchat_radioBtn_second_bar_right);
        mBtnSystemMessage.setText(getResources().getString(R.string.system_message));
        mSysMessageRedPoint = mRlSystemMessage.findViewById(R.id.iv_right_small_red_point);

        mViewPager = (ViewPager) findViewById(R.id.vp_fragments);
        mSlideLineView = (SlideLineView) findViewById(R.id.newchat_view_second_bar_underline);
        // The underline starts under the verify tab, matching the pager's initial page 0.
        mSlideLineView.setFirstPosition(mBtnVerifyMessage);
    }

    private void applyTheme() {
        ThemeUtility.setDrawableBackground(mHeaderView, R.color.white, R.color.bg_3_night);
    }

    private void initFragments() {
        mAdapter = new TwoFragmentViewPagerAdapter(getSupportFragmentManager());

        mVerifyMessageFragment = ArticleVerifyMessageFragment.newInstance(true);
        mSystemMessageFragment = ArticleSystemMessageFragment.newInstance(false);

        // Argument order fixes the page order: verify first at page 0, system second at page 1.
        mAdapter.setFragment(mVerifyMessageFragment, mSystemMessageFragment);
        mViewPager.setAdapter(mAdapter);
    }

    private void initListener() {
        // Both the tab containers and the radio buttons inside them are registered, and onClick
        // maps each pair of ids to the same tab.
        mIvGoBack.setOnClickListener(this);
        mRlVerifyMessage.setOnClickListener(this);
        mRlSystemMessage.setOnClickListener(this);
        mBtnVerifyMessage.setOnClickListener(this);
        mBtnSystemMessage.setOnClickListener(this);

        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.base_header_left:
                goBack();
                break;
            case R.id.newchat_layout_second_bar_left:
            case R.id.newchat_radioBtn_second_bar_left:
                mType = TYPE_VERIFY_MESSAGE;
                selectFragmentByType(mType);
                break;
            case R.id.newchat_layout_second_bar_right:
            case R.id.newchat_radioBtn_second_bar_right:
                mType = TYPE_SYSTEM_MESSAGE;
                selectFragmentByType(mType);
                break;
        }
    }

    private void selectFragmentByType(int type) {
        // Changing the page also fires onPageSelected, which sets the same tab colors again and
        // may trigger the first system refresh.
        mViewPager.setCurrentItem(type);
        if (type == TYPE_VERIFY_MESSAGE) {
            setVerifyMessageTabSelected();
        } else if (type == TYPE_SYSTEM_MESSAGE) {
            setSystemMessageTabSelected();
        }
    }

    private void setVerifyMessageTabSelected() {
        ColorModel.setRed1DoubleClickable(mBtnVerifyMessage);
        ColorModel.setGray3DoubleClickable(mBtnSystemMessage);
    }

    private void setSystemMessageTabSelected() {
        ColorModel.setRed1DoubleClickable(mBtnSystemMessage);
        ColorModel.setGray3DoubleClickable(mBtnVerifyMessage);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // move the underline between the two tabs while swiping from the first page
        if (position < 1) {

            View curTab = mBtnVerifyMessage;
            View nextTab = mBtnSystemMessage;

            // The bar moves from the verify button's bounds to the system button's bounds shifted
            // by its container's left edge. With each button at left 20 and right 120 in its
            // container and the system container at left 300, an offset of 0.5 gives l = 20 + (300
            // - 20 + 20) * 0.5 = 170 and r = 120 + (300 - 120 + 120) * 0.5 = 270, and an offset of
            // 1 gives 320 and 420.
            int l = Math.round(curTab.getLeft() + ((mRlSystemMessage.getLeft() - curTab.getLeft()) + nextTab.getLeft()) * positionOffset);
            int r = Math.round(curTab.getRight() + ((mRlSystemMessage.getLeft() - curTab.getRight()) + nextTab.getRight()) * positionOffset);
            mSlideLineView.scroll(l, r);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            setVerifyMessageTabSelected();
        } else {
            setSystemMessageTabSelected();
        }

        // Only the first visit to page 1 calls refreshData; later visits do not call it again.
        if (position == 1 && !mIsUnPublishInit) {
            mSystemMessageFragment.refreshData(true);
            mIsUnPublishInit = true;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Public so the red point can be updated after creation; a count of zero or below hides it
     * with GONE.
     */
    public void updateSysRedPoint(int messageCount) {
        mSysMessageRedPoint.setVisibility(messageCount > 0 ? View.VISIBLE : View.GONE);
    }

}
