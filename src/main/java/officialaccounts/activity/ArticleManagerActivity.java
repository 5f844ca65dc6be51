/*
 * Shows published and unpublished articles as the two pages of a ViewPager under a two-tab bar.
 * Tab taps and swipes both end in the same state: the pager page, the red and gray tab colors and
 * the position of the sliding underline. Both fragments are built up front, but the unpublished
 * one is asked to load only on its first selection. Tab taps, swipes and the header back button
 * first close any popup windows the fragments have open.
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

import officialaccounts.fragment.ArticlePublishFragment;

public class ArticleManagerActivity extends BaseActivity implements View.OnClickListener
        , ViewPager.OnPageChangeListener {

    private View mIvGoBack;
    private RelativeLayout mRlPublished;
    private RelativeLayout mRlUnPublish;
    private RadioButton mBtnPublished;
    private RadioButton mBtnUnPublish;
    private TwoFragmentViewPagerAdapter mAdapter;
    private ArticlePublishFragment mPublishedFragment;
    private ArticlePublishFragment mUnPublishFragment;
    private ViewPager mViewPager;
    private int mFragmentType;
    private SlideLineView mSlideLineView;
    private RelativeLayout mHeaderView;
    /**
     * Set once the unpublished list has been asked to load. It is never cleared, so returning to
     * that page does not reload it.
     */
    private boolean mIsUnPublishInit;

    /**
     * The type constants double as pager indices: selectFragmentByType passes them to
     * setCurrentItem, matching the order given to setFragment.
     */
    public static final int TYPE_PUBLISHED = 0;
    public static final int TYPE_UN_PUBLISH = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_article_manager);
        mFragmentType = TYPE_PUBLISHED;
        findViews();
        applyTheme();
        initFragments();
        initListener();
    }

    private void findViews() {
        closeSlide = true;
        mIvGoBack = findViewById(R.id.base_header_left);
        mHeaderView = (RelativeLayout) findViewById(R.id.rl_header);
        ((TextView) mHeaderView.findViewById(R.id.tv_title)).setText(getResources().getString(R.string.manage_article));
        mRlPublished = (RelativeLayout) findViewById(R.id.newchat_layout_second_bar_left);
        mRlUnPublish = (RelativeLayout) findViewById(R.id.newchat_layout_second_bar_right);
        mBtnPublished = (RadioButton) mRlPublished.findViewById(R.id.newchat_radioBtn_second_bar_left);
        mBtnPublished.setText(getResources().getString(R.string.published));
        mBtnUnPublish = (RadioButton) mRlUnPublish.findViewById(R.id.newchat_radioBtn_second_bar_right);
        mBtnUnPublish.setText(getResources().getString(R.string.un_publish));
        mViewPager = (ViewPager) findViewById(R.id.vp_fragments);
        mSlideLineView = (SlideLineView) findViewById(R.id.newchat_view_second_bar_underline);
        mSlideLineView.setFirstPosition(mBtnPublished);
    }

    private void applyTheme() {
        ThemeUtility.setDrawableBackground(mHeaderView, R.color.Blk_11, R.color.Blk_11_night);
    }

    private void initFragments() {
        mAdapter = new TwoFragmentViewPagerAdapter(getSupportFragmentManager());
        mPublishedFragment = ArticlePublishFragment.newInstance(TYPE_PUBLISHED,true);
        mUnPublishFragment = ArticlePublishFragment.newInstance(TYPE_UN_PUBLISH,false);
        mAdapter.setFragment(mPublishedFragment, mUnPublishFragment);
        mViewPager.setAdapter(mAdapter);
    }

    private void initListener() {
        mIvGoBack.setOnClickListener(this);
        mRlPublished.setOnClickListener(this);
        mRlUnPublish.setOnClickListener(this);
        mBtnPublished.setOnClickListener(this);
        mBtnUnPublish.setOnClickListener(this);
        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_header_left:
                dismissWindow();
                goBack();
                break;
            // Each tab reacts to both its RadioButton and the layout around it, so both ids share
            // a case.
            case R.id.newchat_radioBtn_second_bar_left:
            case R.id.newchat_layout_second_bar_left:
                mFragmentType = TYPE_PUBLISHED;
                selectFragmentByType(mFragmentType);
                dismissWindow();
                break;
            case R.id.newchat_radioBtn_second_bar_right:
            case R.id.newchat_layout_second_bar_right:
                mFragmentType = TYPE_UN_PUBLISH;
                selectFragmentByType(mFragmentType);
                dismissWindow();
                break;
            default:
                break;
        }
    }

    private void selectFragmentByType(int mFragmentType) {
        // setCurrentItem to a different page also fires onPageSelected, which repeats the tab
        // coloring and runs the one-time unpublished load when a tap reaches page 1.
        mViewPager.setCurrentItem(mFragmentType);
        if (mFragmentType == TYPE_PUBLISHED) {
            setPublishedTabSelected();
        } else if (mFragmentType == TYPE_UN_PUBLISH) {
            setUnPublishTabSelected();
        }
    }

    /**
     * 选中已发
     */
    private void setPublishedTabSelected() {
        ColorModel.setRed1DoubleClickable(mBtnPublished);
        ColorModel.setGray3DoubleClickable(mBtnUnPublish);
    }

    /**
     * 选中待发
     */
    private void setUnPublishTabSelected() {
        ColorModel.setRed1DoubleClickable(mBtnUnPublish);
        ColorModel.setGray3DoubleClickable(mBtnPublished);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        dismissWindow();
        // Only the move between pages 0 and 1 shifts the underline. At offset 0 it spans the
        // published button; at offset 1 it spans the unpublished button, whose left is added to
        // its container's left. With the published button at 40 to 120, the unpublished container
        // at 300 and its button at 40 to 120 inside it, offset 0.5 gives l 190 and r 270, so the
        // width stays 80. The published button's own coordinates are used as row coordinates,
        // which holds when its container starts at 0.
        if (position < 1) { //[0,1]
            View left = mBtnPublished;
            View right = mBtnUnPublish;
            int l = Math.round(left.getLeft() + (mRlUnPublish.getLeft()  - left.getLeft()
                    + right.getLeft() ) * positionOffset);
            int r = Math.round(left.getRight() + (mRlUnPublish.getLeft()  - left.getRight()
                            + right.getRight() ) * positionOffset
            );
            mSlideLineView.scroll(l, r);
        }

    }

    @Override
    public void onPageSelected(int position) {
        // Any page other than 0 counts as the unpublished tab.
        if (position == 0) {
            setPublishedTabSelected();
        } else {
            setUnPublishTabSelected();
        }
        // 第一次切到待发页时加载数据
        if (position == 1 && !mIsUnPublishInit) {
            mUnPublishFragment.refreshData(true);
            mIsUnPublishInit = true;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 消除popupWindow
     */
    private void dismissWindow() {
        // Closes popups on both lists, whichever page is showing.
        if (mUnPublishFragment != null) {
            mUnPublishFragment.dismissWindow();
        }
        if (mPublishedFragment != null) {
            mPublishedFragment.dismissWindow();
        }
    }

}
