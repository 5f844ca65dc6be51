package com.sohu.kan.controllers.messagenotice;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ViewHolders;
import com.sohu.kan.bussinessmodels.models.StateListModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.view.DimenUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.newchat.widget.ChatRedPointView;

/**
 * Wraps the inflated message notice screen: the two-tab bar ("我关注" and "其他"), each tab's red point
 * counter and the fragment pager.
 */
public class MessageNoticeView extends ViewHolders.Basic {

    private final Context mContext;

    public View mFollowedTab,mOtherTab;//我关注,其他
    public RadioButton rb_mFollowedTab,rb_mOtherTab;//我关注,其他

    public View mLineTab;

    public View mLayoutTab;//第二个tab所在的布局
    public View mShadowTab;//阴影

    public ChatRedPointView mFollowedTip, mOtherTip;

    public ViewPager mViewPager;
    private int curState,curTab;

    private int dp17;

    public MessageNoticeView(Context context, View view) {
        mContext = context;
        dp17 = DimenUtils.dipToPixel(context,17.0f);

        layout = view;

        mViewPager = (ViewPager) findViewById(R.id.vp_fragments);

        mFollowedTab = findViewById(R.id.newchat_layout_second_bar_left);
        rb_mFollowedTab = (RadioButton) findViewById(R.id.newchat_radioBtn_second_bar_left);
        rb_mFollowedTab.setText("我关注");

        mOtherTab = findViewById(R.id.newchat_layout_second_bar_right);
        rb_mOtherTab = (RadioButton) findViewById(R.id.newchat_radioBtn_second_bar_right);
        rb_mOtherTab.setText("其他");


        mFollowedTip = (ChatRedPointView) findViewById(R.id.newchat_redPointView_second_bar_left);
        mOtherTip = (ChatRedPointView) findViewById(R.id.newchat_redPointView_second_bar_right);

        mLineTab = findViewById(R.id.newchat_include_second_bar_line);
        mLayoutTab =findViewById(R.id.newchat_root_second_bar_center);
        mShadowTab = findViewById(R.id.newchat_include_second_bar_shadow);

        // This view alpha also applies to the 242-alpha background set in updateViewStatus, so the
        // bar ends up about 0.95 × 0.95 ≈ 90% opaque.
        mLayoutTab.setAlpha(0.95f);
    }

    /**
     * The container and the radio button share one listener, so a tap on either part of the tab
     * reaches it.
     */
    public void setFollowedMessageClick(View.OnClickListener click) {
        mFollowedTab.setOnClickListener(click);
        rb_mFollowedTab.setOnClickListener(click);
    }

    public void setOtherMessageClick(View.OnClickListener click) {
        mOtherTab.setOnClickListener(click);
        rb_mOtherTab.setOnClickListener(click);
    }

    /**
     * Blk_1 marks the selected tab and Blk_5 the other one. This setter and setOthersTabSelected
     * must stay mirror images.
     */
    public void setFollowedTabSelected(){
        rb_mFollowedTab.setTextColor(StateListModel.getColorStatelist(mContext, "Blk_1"));
        rb_mOtherTab.setTextColor(StateListModel.getColorStatelist(mContext,"Blk_5"));

    }
    public void setOthersTabSelected(){
        rb_mOtherTab.setTextColor(StateListModel.getColorStatelist(mContext,"Blk_1"));
        rb_mFollowedTab.setTextColor(StateListModel.getColorStatelist(mContext,"Blk_5"));
    }

    public void setFollowedTip(int count) {
        mFollowedTip.setShowCount(count);
    }
    public int getFollowedTip() {
        return mFollowedTip.getLastShowCount();
    }

    public void setOtherTip(int count) {
        mOtherTip.setShowCount(count);
    }
    public int getOtherTip() {
        return mOtherTip.getLastShowCount();
    }


    /**
     * 不是每次都更新的，看下需要不需要更新
     */
    public void updateViewStatus(int curState, int curTab, int deltaY){

        // This reduces to "tab or state changed", so repeated calls with the same pair do nothing.
        // Both fields start at 0, so a first call with state 0 and tab 0 is skipped too.
        if(this.curTab!=curTab||((this.curTab==curTab&&this.curState!=curState))){

            if(curState == 1){
                mLineTab.setVisibility(View.GONE);
                // An alpha of 242 out of 255 is about 0.95. The gray level is 255 (white) in the
                // default skin and 35 (near black) in any other skin.
                int value = Global.skin == ThemeUtility.Theme_Default?255:35;
                mLayoutTab.setBackgroundColor(Color.argb(242, value, value, value));
                mShadowTab.setVisibility(View.VISIBLE);
            }else if(curState == 2){
                mLineTab.setVisibility(View.VISIBLE);
                int value = Global.skin == ThemeUtility.Theme_Default?255:35;
                mLayoutTab.setBackgroundColor(Color.argb(242, value, value, value));
                mShadowTab.setVisibility(View.GONE);
            }
        }

        // The pair is recorded even when nothing was redrawn, so a state other than 1 or 2 still
        // counts as the last state seen.
        this.curState = curState;
        this.curTab = curTab;



    }
}
