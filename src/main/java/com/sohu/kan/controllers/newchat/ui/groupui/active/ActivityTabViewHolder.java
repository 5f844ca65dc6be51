/*
 * Runs a three-tab bar (all, joined, published activities) and slides a shared indicator under the
 * selected tab. findViews must run first, because it looks up every view the other methods use and
 * wires the click listener. setViews sets the indicator to three 50 dp slots and posts a selection
 * without animation. Each click then colors the chosen tab, resets the other two to gray and tells
 * the owning GroupActiveActivity which tab was picked.
 */
package com.sohu.kan.controllers.newchat.ui.groupui.active;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ViewHolders;
import com.sohu.kan.bussinessmodels.models.ColorModel;
import com.sohu.kan.bussinessmodels.models.StateListModel;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.slider.IndicatorView;

public class ActivityTabViewHolder extends ViewHolders.Basic implements View.OnClickListener {

    /**
     * Owning screen, used for dp conversion, color lookups and the tab-click callbacks in onClick.
     */
    private GroupActiveActivity mContext;
    private View rootView;
    public TextView allActivities;    // 全部活动
    public TextView joinedActivities; // 加入活动
    public TextView publishedActivities;// 发起活动

    private View bottomDivider;
    private IndicatorView indicatorView;

    /**
     * Wraps a layout that already exists; findViews reads its views from it.
     */
    public ActivityTabViewHolder(GroupActiveActivity context, View layout) {
        mContext = context;
        this.layout = layout;
    }

    public ActivityTabViewHolder(GroupActiveActivity context) {
        mContext = context;
        // Inflates the tab layout with no parent, so the caller must add layout to a container.
        layout = LayoutInflater.from(mContext).inflate(R.layout.layout_user_profile_tab, null);
    }

    public ActivityTabViewHolder findViews() {
        rootView = findViewById(R.id.rootView);
        indicatorView = (IndicatorView) findViewById(R.id.indicator);
        allActivities = (TextView) layout.findViewById(R.id.tv_tab_feed_flow);
        joinedActivities = (TextView) layout.findViewById(R.id.tv_tab_gallery_flow);
        publishedActivities = (TextView) layout.findViewById(R.id.tv_tab_media_flow);
        allActivities.setText(R.string.tab_group_active_all);
        joinedActivities.setText(R.string.tab_group_active_joined);
        publishedActivities.setText(R.string.tab_group_active_published);
        allActivities.setOnClickListener(this);
        joinedActivities.setOnClickListener(this);
        publishedActivities.setOnClickListener(this);
        bottomDivider = layout.findViewById(R.id.tab_bottom_divider);

        // Stores this holder on the layout, so code holding only the view can get the holder back.
        layout.setTag(this);
        applyTheme();
        return this;
    }

    /**
     * Sets day and night colors for the divider and background, and puts every tab in its
     * unselected gray style.
     */
    private void applyTheme() {
        ThemeUtility.setColorBackground(bottomDivider, R.color.Blk_7, R.color.Blk_7_night);
        ColorModel.setGray3DoubleClickable(allActivities);
        ColorModel.setGray3DoubleClickable(joinedActivities);
        ColorModel.setGray3DoubleClickable(publishedActivities);
        ThemeUtility.setDrawableBackground(this.layout, R.color.white, R.color.Blk_11_night);
    }

    /**
     * @param index 1全部；2加入；3发起
     */
    public ActivityTabViewHolder setViews(int index) {
        // Each case posts its selection, so it runs after this method returns, once setSliderWidth
        // and init(3) below have set up the indicator. Index 1 maps to slot 0, 2 to slot 1 and 3
        // to slot 2; any other index selects no tab.
        switch (index) {
            case 1:
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        slectNormal_NoAnima();
                    }
                });
                break;
            case 2:
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        selectGalleryTabNoAnim();
                    }
                });
                break;
            case 3:
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        selectMeidaTabNoAnim();
                    }
                });
                break;
            default:
                break;
        }
        indicatorView.setSliderWidth(ScreenUtils.dp2Px(this.mContext, 50.0F));
        // Three slots, one per tab, numbered 0 to 2 as smoothSlideTo expects.
        indicatorView.init(3);
        return this;
    }

    /**
     * 选中发起活动时的Tab
     */
    
    public void selectMeidaTab() {
        // Selects nothing when the published tab is missing or not visible; selectGalleryTab
        // checks the joined tab the same way.
        if (publishedActivities != null && publishedActivities.getVisibility() == View.VISIBLE) {
            // Slides over 300 ms, starting 50 ms after the click.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    indicatorView.smoothSlideTo(2, 300);
                    publishedActivities.setTextColor(StateListModel.getColorStatelist(mContext,"Blk_1",true));
                }
            }, 50);

        }
    }

    public void selectMeidaTabNoAnim() {
        if (publishedActivities != null && publishedActivities.getVisibility() == View.VISIBLE) {
            // A duration of 1 makes the slide practically instant, for the first selection made by
            // setViews.
            indicatorView.smoothSlideTo(2, 1);
            publishedActivities.setTextColor(StateListModel.getColorStatelist(mContext,"Blk_1",true));
        }
    }

    /**
     * 选中全部活动的Tab
     */

    public void selectFeedTab() {
        // Unlike the other two tabs, there is no null or visibility check before selecting this
        // one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                indicatorView.smoothSlideTo(0, 300);
                allActivities.setTextColor(StateListModel.getColorStatelist(mContext,"Blk_1",true));
            }
        }, 50);

    }

    public void slectNormal_NoAnima() {
        indicatorView.smoothSlideTo(0, 1);
        allActivities.setTextColor(StateListModel.getColorStatelist(mContext,"Blk_1",true));
    }

    /**
     * 选中加入活动时的Tab
     */
    public void selectGalleryTab() {
        if (joinedActivities != null && joinedActivities.getVisibility() == View.VISIBLE) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    indicatorView.smoothSlideTo(1, 300);
                    joinedActivities.setTextColor(StateListModel.getColorStatelist(mContext,"Blk_1",true));
                }
            }, 50);
        }
    }

    public void selectGalleryTabNoAnim() {
        if (joinedActivities != null && joinedActivities.getVisibility() == View.VISIBLE) {
            indicatorView.smoothSlideTo(1, 1);
            joinedActivities.setTextColor(StateListModel.getColorStatelist(mContext,"Blk_1",true));
        }
    }

    /**
     * Colors the clicked tab, resets the other two to gray, then notifies mContext. The clicked
     * tab's new color is applied only after the 50 ms delay inside its select method.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_tab_feed_flow:
                selectFeedTab();
                ColorModel.setGray3DoubleClickable(joinedActivities);
                ColorModel.setGray3DoubleClickable(publishedActivities);
                mContext.OnActiveAllTabClicked();
                break;
            case R.id.tv_tab_gallery_flow:
                selectGalleryTab();
                ColorModel.setGray3DoubleClickable(allActivities);
                ColorModel.setGray3DoubleClickable(publishedActivities);
                mContext.OnActiveJoinedTabClicked();
                break;
            case R.id.tv_tab_media_flow:
                selectMeidaTab();
                ColorModel.setGray3DoubleClickable(allActivities);
                ColorModel.setGray3DoubleClickable(joinedActivities);
                mContext.OnActivePublishedTabClicked();
                break;
            default:
                break;
        }
    }

    /**
     * Fades only rootView, so findViews must have run first to set it.
     */
    public void setBackgroundAlpha(float alpha) {
        this.rootView.setAlpha(alpha);
    }
}
