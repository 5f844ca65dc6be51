/*
 * Runs a three-step application form, hosting one fragment per step in a single container inside a
 * scroll view and drawing a step indicator above it. The starting step comes from the launching
 * intent; forward moves arrive through setNextPage, and back moves go through setFrontPage from
 * the header button or the BACK key. Fragments are hidden and shown rather than replaced, so each
 * keeps its views while the user moves between steps. currPage is the shared index read by the
 * step indicator, the back logic and the touch handler, and leaving from the first step asks for
 * confirmation when a later step holds input.
 */
package officialaccounts.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.common.view.dialog.SelectDialog;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import officialaccounts.fragment.AccountInfoFragment;
import officialaccounts.fragment.SignUpFragment;
import officialaccounts.fragment.UserInfoFragment;

/**
 * 这里是申请搜狐号界面Activity
 */
public class ApplyActivity extends BaseActivity implements View.OnClickListener,ViewPager.OnPageChangeListener{
    /**
     * 当前页面索引
     */
    private int currPage;
    /**
     * 三个fragment
     */
    private List<Fragment> fragments;
    /**
     * The list holds these same instances in the order sign-up, user info, account info, so a list
     * index matches the page index kept in currPage; every changeFragment call in this class
     * passes these fields directly.
     */
    private SignUpFragment signUpFragment;
    private UserInfoFragment userInfoFragment;
    private AccountInfoFragment accountInfoFragment;

    /**
     * 第一步、第二步、第三步中的圆点
     */
    private TextView step1Circle,step2Circle,step3Circle;
    /**
     * Step labels; setStepLayout colors them red up to and including the current step and gray
     * after it.
     */
    private TextView step1Text,step2Text,step3Text;
    /**
     * 最后一步的分割线
     */
    private View stepFinalDivider;
    /**
     * Connectors between steps 1 and 2 and between steps 2 and 3; each turns red once the step
     * after it is reached.
     */
    private View step1Divider,step2Divider;
    private TextView title;
    private ImageView goBack;

    /**
     * Hosts the fragment container; it is reset to the top on every page change and handed to
     * fragments through getScrollView.
     */
    private ScrollView scrollView;

    private View footerDivider; // 底部分割线
    private View rootView; // 根据主题改变背景色


    private View footerRootView;
    /**
     * Made focusable in initView so that requestFocus on it can pull focus away from a fragment's
     * input fields.
     */
    private View layoutContent;
    private View titleLayout;
    private View baseTitleRoot;
    private View titleUnderlineGray;


    /**
     * 从前面页面过来的，该跳转到哪一页
     * 0 第一页，1 第二页，2 第三页
     */
    private int redirectIndex = 0;

    /**
     * 修改模式下进入该界面
     * 在第二页点击返回时，直接finish本界面
     */
    private boolean modify = false;

    /**
     * requestWindowFeature has to run before any content is set, so it comes before
     * setContentView. initData runs next because initView reads redirectIndex and the fragment
     * fields it creates, and initEvent needs the views that initView finds.
     */
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply);
        initData();
        initView();
        initEvent();
    }

    private void initData() {
        fragments = new ArrayList<Fragment>();
        signUpFragment = new SignUpFragment();
        accountInfoFragment = new AccountInfoFragment();
        userInfoFragment = new UserInfoFragment();
        fragments.add(signUpFragment);
        fragments.add(userInfoFragment);
        fragments.add(accountInfoFragment);

        // Without extras both values keep their defaults, so the flow opens on step 1 in normal
        // mode; currPage copies redirectIndex as it is, even when it lies outside 0 to 2.
        Intent intent = getIntent();
        if(intent!=null){
            redirectIndex = intent.getIntExtra("redirectIndex",0);
            modify = intent.getBooleanExtra("modify",false);
            currPage = redirectIndex;
        }
    }

    private void initView() {
        layoutContent = findViewById(R.id.layout_content);
        title = (TextView) findViewById(R.id.tv_title);
        goBack = (ImageView) findViewById(R.id.base_header_bar_left_image);
        step1Circle = (TextView) findViewById(R.id.step1_circle);
        step2Circle = (TextView) findViewById(R.id.step2_circle);
        step3Circle = (TextView) findViewById(R.id.step3_circle);
        step1Text = (TextView) findViewById(R.id.step1_text);
        step2Text = (TextView) findViewById(R.id.step2_text);
        step3Text = (TextView) findViewById(R.id.step3_text);
        step1Divider = findViewById(R.id.step1_divider);
        step2Divider = findViewById(R.id.step2_divider);
        stepFinalDivider = findViewById(R.id.step_final_divider);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        footerDivider = findViewById(R.id.footer_divider);
        footerRootView = findViewById(R.id.footerRootView);
        rootView = findViewById(R.id.rootView);
        titleLayout = findViewById(R.id.title_layout);
        baseTitleRoot = findViewById(R.id.base_title_root);
        titleUnderlineGray = findViewById(R.id.ll_title_underline_gray);

        title.setText("申请搜狐号");
        //设置layoutContent可获取焦点
        layoutContent.setFocusable(true);
        layoutContent.setFocusableInTouchMode(true);
        applyTheme();
        // An index outside 0 to 2 matches no case in setStepLayout, so the indicator keeps its
        // layout colors, while the switch below still falls back to the sign-up fragment.
        setStepLayout(redirectIndex);

        //根据跳转进来，确定读取哪一个fragment
        switch (redirectIndex){
            case 0:
                changeFragment(null,signUpFragment);
                break;
            case 1:
                changeFragment(null,userInfoFragment);
                break;
            case 2:
                changeFragment(null,accountInfoFragment);
                break;
            default:
                changeFragment(null,signUpFragment);
                break;
        }
    }

    private void initEvent() {
        goBack.setOnClickListener(this);
        // Returning false lets the ScrollView keep handling the touch, so scrolling still works
        // while focus and the keyboard are dropped. On page 0 only the focus and keyboard steps
        // run.
        scrollView.setOnTouchListener(new View.OnTouchListener(){

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 当屏幕滑动时，输入框失去焦点
                if(getPage() == 1){
                    userInfoFragment.clearFocus(event);
                }else if(getPage() == 2){
                    accountInfoFragment.clearFocus(event);
                }
                // 点击外面永远获得焦点
                layoutContent.requestFocus();
                closeInputView(v);
                return false;
            }
        });
    }

    /**
     * Each call passes a resource pair whose second member has the _night suffix; the step widgets
     * are colored separately in setStepLayout because their colors depend on the page.
     */
    private void applyTheme() {
        ThemeUtility.setTextViewColor(title, R.color.Blk_1,R.color.Blk_1_night);
        ThemeUtility.setColorBackground(rootView,R.color.white,R.color.Blk_11_night);
        ThemeUtility.setColorBackground(footerRootView,R.color.white,R.color.Blk_11_night);
        ThemeUtility.setColorBackground(footerDivider,R.color.Blk_9,R.color.Blk_9_night);
        ThemeUtility.setColorBackground(baseTitleRoot,R.color.white,R.color.Blk_11_night);
        ThemeUtility.setColorBackground(titleLayout,R.color.white,R.color.Blk_11_night);
        ThemeUtility.setColorBackground(titleUnderlineGray, R.color.Blk_9, R.color.Blk_9_night);
        ThemeUtility.setImageViewSrc(goBack,R.drawable.go_back_src_light,R.drawable.go_back_src_night);
        ThemeUtility.setColorBackground(layoutContent,R.color.white,R.color.Blk_11_night);
        ThemeUtility.setColorBackground(stepFinalDivider,R.color.Blk_7,R.color.Blk_7_night);
    }

    /**
     * 获取当前页面索引
     * @return
     */
    public int getPage(){
        return currPage;
    }
    /**
     * 设置下一页的索引
     * @param currPage
     */
    public void setNextPage(int currPage){
        // Only targets 1 and 2 switch fragments, each time from the step directly before, so
        // forward moves must go one step at a time. Any other value still updates currPage and the
        // indicator.
        this.currPage = currPage;
        //当跳转到其他页时，应该把ScrollView的scrollTo(0,0)一下，要不下一页的fragment高度如果比本页短
        //本页初始化，在拖动下一页时，会出现可以滑动的范围，以防万一，可以滑到本页原先的最大高度范围
        // 这样可以在跳转前重置scrollTo使得fragment刷新时从0,0开始
        scrollView.scrollTo(0,0);
        switch (currPage){
            case 1:
                changeFragment(signUpFragment,userInfoFragment);
                break;
            case 2:
                changeFragment(userInfoFragment,accountInfoFragment);
                break;
        }
        // Moving focus to layoutContent keeps an input field of the now hidden fragment from
        // holding focus.
        layoutContent.requestFocus();
        // 页码变动后配准线显示红色;
        setStepLayout(currPage);
    }

    /**
     * 设置前一页的索引
     * @param currPage
     */
    public void setFrontPage(int currPage){
        // Only targets 0 and 1 switch fragments, each from the step directly after, so a backward
        // move must be exactly one step.
        this.currPage = currPage;
        //同上，设置ScrollView的scrollTo(0,0)
        scrollView.scrollTo(0,0);
        switch (currPage){
            case 0:
                // 当第二步跳回第一步时；
                changeFragment(userInfoFragment,signUpFragment);
                break;
            case 1:
                //当第三步跳回二步；
                changeFragment(accountInfoFragment,userInfoFragment);
                break;
        }
        layoutContent.requestFocus();
        setStepLayout(currPage);
    }

    /**
     * 设置每页步骤、及编号底部红色线段
     * @param currPage
     */
    public void setStepLayout(int currPage){
        // Colors the indicator for a zero-based page. At page 1, for instance, circles and labels
        // 1 and 2 turn red, the first connector turns red and the second stays gray. Values other
        // than 0, 1 and 2 change nothing.
        switch (currPage){
            case 0:
                ThemeUtility.setColorBackground(step1Divider,R.color.Blk_7,R.color.Blk_7_night);
                ThemeUtility.setColorBackground(step2Divider,R.color.Blk_7,R.color.Blk_7_night);
                ThemeUtility.setDrawableBackground(step1Circle,R.drawable.background_number,R.drawable.background_number_night);
                ThemeUtility.setDrawableBackground(step2Circle,R.drawable.background_number_gray,R.drawable.background_number_gray_night);
                ThemeUtility.setDrawableBackground(step3Circle,R.drawable.background_number_gray,R.drawable.background_number_gray_night);
                ThemeUtility.setTextViewColor(step1Circle,R.color.Red_1,R.color.Red_1_night);
                ThemeUtility.setTextViewColor(step2Circle,R.color.Blk_7,R.color.Blk_7_night);
                ThemeUtility.setTextViewColor(step3Circle,R.color.Blk_7,R.color.Blk_7_night);
                ThemeUtility.setTextViewColor(step1Text,R.color.Red_1,R.color.Red_1_night);
                ThemeUtility.setTextViewColor(step2Text,R.color.Blk_5,R.color.Blk_5_night);
                ThemeUtility.setTextViewColor(step3Text,R.color.Blk_5,R.color.Blk_5_night);
                break;
            case 1:
                ThemeUtility.setColorBackground(step1Divider,R.color.Red_1,R.color.Red_1_night);
                ThemeUtility.setColorBackground(step2Divider,R.color.Blk_7,R.color.Blk_7_night);
                ThemeUtility.setDrawableBackground(step1Circle,R.drawable.background_number,R.drawable.background_number_night);
                ThemeUtility.setDrawableBackground(step2Circle,R.drawable.background_number,R.drawable.background_number_night);
                ThemeUtility.setDrawableBackground(step3Circle,R.drawable.background_number_gray,R.drawable.background_number_gray_night);
                ThemeUtility.setTextViewColor(step1Circle,R.color.Red_1,R.color.Red_1_night);
                ThemeUtility.setTextViewColor(step2Circle,R.color.Red_1,R.color.Red_1_night);
                ThemeUtility.setTextViewColor(step3Circle,R.color.Blk_7,R.color.Blk_7_night);
                ThemeUtility.setTextViewColor(step1Text,R.color.Red_1,R.color.Red_1_night);
                ThemeUtility.setTextViewColor(step2Text,R.color.Red_1,R.color.Red_1_night);
                ThemeUtility.setTextViewColor(step3Text,R.color.Blk_5,R.color.Blk_5_night);
                break;
            case 2:
                ThemeUtility.setColorBackground(step1Divider,R.color.Red_1,R.color.Red_1_night);
                ThemeUtility.setColorBackground(step2Divider,R.color.Red_1,R.color.Red_1_night);
                ThemeUtility.setDrawableBackground(step1Circle,R.drawable.background_number,R.drawable.background_number_night);
                ThemeUtility.setDrawableBackground(step2Circle,R.drawable.background_number,R.drawable.background_number_night);
                ThemeUtility.setDrawableBackground(step3Circle,R.drawable.background_number,R.drawable.background_number_night);
                ThemeUtility.setTextViewColor(step1Circle,R.color.Red_1,R.color.Red_1_night);
                ThemeUtility.setTextViewColor(step2Circle,R.color.Red_1,R.color.Red_1_night);
                ThemeUtility.setTextViewColor(step3Circle,R.color.Red_1,R.color.Red_1_night);
                ThemeUtility.setTextViewColor(step1Text,R.color.Red_1,R.color.Red_1_night);
                ThemeUtility.setTextViewColor(step2Text,R.color.Red_1,R.color.Red_1_night);
                ThemeUtility.setTextViewColor(step3Text,R.color.Red_1,R.color.Red_1_night);
                break;
        }
    }


    /**
     * 统一点击效果
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Only goBack is registered with this listener, so every click is handled as the header
        // back button.
        goBack();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
           //不处理
    }

    @Override
    public void onPageSelected(int position) {
        // Of the three fragments, only user info is asked to realign when its page is selected.
        if(position == 1 && userInfoFragment != null){
            userInfoFragment.alignScrollView();
        }
    }

    @Override
    public void onPageScrollStateChanged(int status) {
        //不处理
    }


    /**
     * Only BACK is consumed here; other keys go to the default handling. The back logic
     * mirrors goBack(), so keep the two in step.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(getPage() == 1 && modify){
                finish();
            }else if(getPage() != 0){
                setFrontPage(currPage - 1);
            }else{
                if(shouldShowDialog()){
                    showConfirmDialog();
                }else{
                    finish();
                }
            }
            // Returning true for BACK keeps the default handling from finishing the activity, so
            // the screen closes only through the branches above.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    public void goBack(){
        // In modify mode, back from page 1 closes the screen instead of moving to page 0; from
        // page 2 it still steps back to page 1.
        if(getPage() == 1 && modify){
            finish();
        }else if(getPage() != 0){
            setFrontPage(currPage - 1);
        }else{
            if(shouldShowDialog()){
                showConfirmDialog();
            }else{
                finish();
            }
        }
    }

    /**
     * 退出时是否需要显示退出编辑dialog
     * @return
     */
    private boolean shouldShowDialog() {
        // Any exception from either hasInput call is swallowed and counts as no input, so back on
        // page 0 then finishes without asking. The sign-up fragment is not checked.
        try {
            // 任一页存在输入内容时，提示退出编辑
            return userInfoFragment.hasInput() || accountInfoFragment.hasInput();
        } catch (Exception e) {

        }
        return false;
    }
    /**
     * 退出编辑对话框
     */
    private void showConfirmDialog(){
        // Only the positive button finishes the activity; cancel just dismisses the dialog and
        // leaves the user on page 0.
        new SelectDialog.Builder(mContext)
                .setMessage("退出编辑，您已输入的内容将丢失")
                .setNegativeBtn(mContext.getResources().getString(R.string.cancel_sns),new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveBtn(mContext.getResources().getString(R.string.yes),new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .onCreate().show();
    }

    /**
     * 关闭输入法界面
     * @param v
     */
    public void closeInputView(View v){
        try {
            // HIDE_NOT_ALWAYS leaves in place a keyboard that was shown with SHOW_FORCED; any
            // failure here is printed and ignored.
            InputMethodManager m =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            m.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * 切换fragment
     *
     * @param from   要切换的fragment
     * @param to 切换到该fragment
     */
    public void changeFragment(Fragment from, Fragment to) {
        // A transaction is begun on every call but committed only when to is non-null; with a null
        // to, nothing changes. Hide and show keep both fragments attached, so their views survive
        // moving between steps, and a from that is not visible is simply not hidden.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (from == null && to != null) {
            transaction.add(R.id.fragment_container, to);
            transaction.commit();
        } else if (from != null && to != null) {
            // 隐藏原有的界面
            if (from.isAdded() && from.isVisible()) {
                transaction.hide(from);
            }
            if (to.isAdded()) {
                transaction.show(to);
            } else {
                transaction.add(R.id.fragment_container, to);
            }
            transaction.commit();
        }
    }


    /**
     * 提供接口给Fragment调用，不允许ScrollView的拦截触碰事件
     * @param disallowIntercept
     */
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept){
        // Forwarding the flag lets a fragment stop the outer ScrollView from taking over a gesture
        // that a child is handling, until that gesture ends.
        scrollView.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    /**
     * 提供接口给Fragment获取ScrollView
     * @return
     */
    public ScrollView getScrollView() {
        return scrollView;
    }

}
