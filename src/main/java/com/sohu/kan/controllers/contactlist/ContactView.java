/*
 * Builds the contact-picker screen from one inflated layout plus a separately inflated "no more"
 * footer, and controls which of its panels are visible. The constructor inflates both views and
 * resolves the fields, so the public fields can be used as soon as it returns. setClickListener
 * must run before setHeaderView and setFooterView, because those attach whatever listener is
 * stored when they are called. setEmptyView, setNoSelectView and setSearchResultEmptyView are
 * alternative visibility states. Each one sets the overlay and both empty panels explicitly, and
 * the first and last also add or remove the list footer through toggleFooterView. applyTheme
 * recolours views only when the app theme differs from the one last applied.
 */
package com.sohu.kan.controllers.contactlist;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ViewHolders;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.view.ClickUtils;
import com.sohu.kan.common.view.CompatHeaderBar;
import com.sohu.kan.common.view.NormalButton;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.loading.LoadingViewSns;

public class ContactView extends ViewHolders.Basic {
    public ImageView ivGoBack;
    public NormalButton tvFooterRight;
    public LinearLayout baseHeaderRight;
    public EditText etSearchQuery;
    public ImageView buttonSearch;
    public TextView tvCancelSearch;
    public RelativeLayout transparent;
    public LinearLayout llSearchBody;
    public LoadingViewSns loadingView;
    public View rlSearchContactEmptyView;
    public TextView tvGoAddFellows;
    public ImageView clearImput;
    public LinearLayout llClearInput;
    public CompatHeaderBar headerBar;
    public LinearLayout llSearchIconEditText;
    private Activity mActivity;
    private View.OnClickListener clickListener;
    public TransportContactListView lvContactList;
    private View rlContactEmptyView;
    private TextView endFooterTvNomore;
    /**
     * Theme value last applied by applyTheme, compared with SnsUtil.getAppTheme to skip restyling
     * when nothing changed; the initial -1 forces a first pass for any other theme value.
     */
    private int mCurrentTheme = -1;
    /**
     * Kept as a field so toggleFooterView adds and removes the same instance.
     */
    private View endFooterView;

    public ContactView(Activity activity) {
        mActivity = activity;
        // layout comes from ViewHolders.Basic and must be assigned before findViews, because every
        // lookup there goes through it.
        layout = LayoutInflater.from(mActivity).inflate(R.layout.activity_contact_list, null);
        endFooterView = LayoutInflater.from(mActivity).inflate(R.layout.pull_to_refresh_footer_end, null);
        findViews();
    }

    /**
     * Only stores the listener; views receive it when setHeaderView or setFooterView runs, so a
     * listener set after those calls is never attached.
     */
    public ContactView setClickListener(View.OnClickListener onClickListener) {
        clickListener = onClickListener;
        return this;
    }
    private ContactView findViews() {
        endFooterTvNomore = (TextView)endFooterView.findViewById(R.id.tv_no_more);
        headerBar = (CompatHeaderBar) layout.findViewById(R.id.header_bar);
        llSearchBody = (LinearLayout) layout.findViewById(R.id.ll_search_body);
        llSearchIconEditText = (LinearLayout) layout.findViewById(R.id.ll_search_icon_edit_text);
        buttonSearch = (ImageView) layout.findViewById(R.id.button_search);
        etSearchQuery = (EditText) layout.findViewById(R.id.et_search_query);
        tvCancelSearch = (TextView) layout.findViewById(R.id.tv_cancel_search);
        lvContactList = (TransportContactListView) layout.findViewById(R.id.lv_contact_list);

        transparent = (RelativeLayout) layout.findViewById(R.id.transparent_view);
        // The right-hand header controls are taken from the CompatHeaderBar's own fields, not
        // looked up in the layout.
        baseHeaderRight = headerBar.baseHeaderRight;
        tvFooterRight = headerBar.tvRight;
        loadingView = (LoadingViewSns) layout.findViewById(R.id.rl_loading_view);

        rlContactEmptyView = layout.findViewById(R.id.rl_empty_view);
        rlSearchContactEmptyView = layout.findViewById(R.id.rl_search_empty_view);

        clearImput = (ImageView) layout.findViewById(R.id.im_clear_input);
        llClearInput = (LinearLayout) layout.findViewById(R.id.ll_clear_input);
        // Looked up inside the empty panel rather than the whole layout, so the id only has to be
        // found within that panel.
        tvGoAddFellows = (TextView) rlContactEmptyView.findViewById(R.id.tv_go_for_add_fellows);
        layout.setTag(this);

        // The footer text colour is set once here; applyTheme later restyles the footer background
        // but not this text.
        setFooterTheme();

        return this;
    }

    public void setFooterTheme() {
        ThemeUtility.setTextViewColor(endFooterTvNomore, R.color.Blk_5,R.color.Blk_5_night);
    }

    /**设置头部*/
    public void setHeaderView() {
        headerBar.setTitle(R.string.activity_transport_contact_title);
        headerBar.setLeftResourceId(R.string.cancel_sns);
        headerBar.tvLeft.setOnClickListener(clickListener);
    }

    /**设置底部*/
    public void setFooterView() {
        ClickUtils.setAll(clickListener, tvFooterRight,baseHeaderRight);
    }

    public void updateFinishView(int count) {
        // A count of 0 or less disables the finish button and shows plain text; a positive count
        // enables it and formats the count into photo_wall_finish, e.g. 3 is passed as the string
        // "3".
        if (count <= 0) {
            tvFooterRight.setEnabled(false);
            tvFooterRight.setText(R.string.finish);

        } else {
            tvFooterRight.setEnabled(true);
            tvFooterRight.setText(String.format(mActivity.getResources().
                    getString(R.string.photo_wall_finish), "" + count));
        }
    }

    /**搜索时标题栏的变化*/
    public ContactView toggleHeaderBar(boolean showMainActivityHeaderBar,
                                       TranslateAnimation animation) {
        // The animation is attached before the visibility changes below, so it runs as the header
        // appears or disappears.
        headerBar.setAnimation(animation);
        toggleFooterBar(showMainActivityHeaderBar);

        if (showMainActivityHeaderBar) {
            headerBar.setVisibility(View.VISIBLE);
            tvCancelSearch.setVisibility(View.GONE);
            // In normal header mode the search bar gets 5dp horizontal and 4dp vertical padding
            // plus the Blk_9 background; in search mode the padding drops to zero and the
            // background is left as it was.
            llSearchBody.setPadding(dp2px(5), dp2px(4),
                    dp2px(5), dp2px(4));
            ThemeUtility.setDrawableBackground(llSearchBody,R.drawable.Blk_9,R.drawable.Blk_9_night);
        } else {
            headerBar.setVisibility(View.GONE);
            tvCancelSearch.setVisibility(View.VISIBLE);
            llSearchBody.setPadding(0, 0, 0, 0);
        }
        return this;
    }

    private ContactView toggleFooterBar(boolean showMainActivityHeaderBar) {
        return this;
    }

    /***
     * 设置过滤emptyView
     */
    public void setEmptyView(int count) {
        // Adjusts the footer first, so the footer matches the same count that decides the panels
        // below.
        toggleFooterView(count);
        // Zero contacts hide both the search bar and the list and show the empty panel with its
        // action; any other count shows the list and search bar.
        if(count==0){
            rlContactEmptyView.setVisibility(View.VISIBLE);
            llSearchBody.setVisibility(View.GONE);
            lvContactList.setVisibility(View.GONE);
            // The empty-panel listener is attached only when that panel is shown, and each call
            // replaces the previous listener with a new one.
            setEmptyAction();
        }else{
            rlContactEmptyView.setVisibility(View.GONE);
            llSearchBody.setVisibility(View.VISIBLE);
            lvContactList.setVisibility(View.VISIBLE);
        }
        transparent.setVisibility(View.GONE);
        rlSearchContactEmptyView.setVisibility(View.GONE);
    }

    /**
     * Shows the transparent_view overlay above a visible list and search bar, with both empty
     * panels hidden.
     */
    public void setNoSelectView() {
        transparent.setVisibility(View.VISIBLE);
        rlSearchContactEmptyView.setVisibility(View.GONE);
        rlContactEmptyView.setVisibility(View.GONE);
        llSearchBody.setVisibility(View.VISIBLE);
        lvContactList.setVisibility(View.VISIBLE);
    }


    public void toggleFooterView(int count){
        // The footer appears only from 5 items up: 4 items remove it and 5 add it. The
        // footer-count check stops a second add, but it counts any footer, so another footer
        // already on the list would also block this one.
        if(count>=5){
            if(lvContactList.getFooterViewsCount()<=0){
                endFooterView.setVisibility(View.VISIBLE);
                lvContactList.addFooterView(endFooterView);
            }
        }else{
            // Removes the footer only if the list has one, so repeated calls below 5 items do
            // nothing.
            if(lvContactList.getFooterViewsCount()>=1){
                endFooterView.setVisibility(View.GONE);
                lvContactList.removeFooterView(endFooterView);
            }
        }
    }

    /***
     * 设置搜索联系人的emptyView
     */
    public void setSearchResultEmptyView(int count){
        toggleFooterView(count);
        // Zero results hide the list. In either case the search bar stays visible and the
        // full-list empty panel is hidden.
        if(count==0){
            rlSearchContactEmptyView.setVisibility(View.INVISIBLE);
            lvContactList.setVisibility(View.GONE);
        }else{
            rlSearchContactEmptyView.setVisibility(View.GONE);
            lvContactList.setVisibility(View.VISIBLE);
        }
        transparent.setVisibility(View.GONE);
        llSearchBody.setVisibility(View.VISIBLE);
        rlContactEmptyView.setVisibility(View.GONE);
    }


    /***
     * 设置去添加狐友操作
     */
    private void setEmptyAction(){
        // Tapping the add action opens the screen that ActivityModel.toConnectFellowsActivity
        // starts, using this view's activity.
        tvGoAddFellows.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityModel.toConnectFellowsActivity(mActivity);
            }
        });
    }

    public void applyTheme() {
        int currentTheme = SnsUtil.getAppTheme(mActivity);
        // Restyles only when the theme value has changed, so repeated calls with the same theme do
        // no view work.
        if (mCurrentTheme != currentTheme) {
            mCurrentTheme = currentTheme;
            ThemeUtility.setDrawableBackground(llSearchBody, R.drawable.Blk_9, R.drawable.Blk_9_night);
            ThemeUtility.setDrawableBackground(llSearchIconEditText, R.color.white, R.drawable.bg_3_night);
            ThemeUtility.setImageViewSrc(buttonSearch,R.drawable.common_search_icon_selector,R.drawable.common_search_icon_selector_night);
            ThemeUtility.setImageViewSrc(clearImput,R.drawable.search_icon_delete_selector,R.drawable.search_icon_delete_selector_night);

            ThemeUtility.setTextViewColor(etSearchQuery, R.color.Blk_1,R.color.Blk_1_night);

            // The hint colour is picked directly from resources: Blk_5 for the default simple
            // theme, Blk_5_night otherwise.
            if(SnsUtil.isThemeDefaultSimple()){
                etSearchQuery.setHintTextColor(mActivity.getResources().getColor(R.color.Blk_5));
            }else{
                etSearchQuery.setHintTextColor(mActivity.getResources().getColor(R.color.Blk_5_night));
            }

            ThemeUtility.setTextViewColorFromeXml(tvCancelSearch, R.color.sel_gray_4_light,R.color.sel_gray_3_night);

            ThemeUtility.setDrawableBackground(endFooterView, R.color.Blk_9, R.color.Blk_9_night);
        }
    }

    /**
     * Converts dp to pixels with the screen's density metrics and truncates with the int cast,
     * e.g. 5dp at density 2.0 gives 10px and 4dp at 1.5 gives 6px.
     */
    private int dp2px(int dp) {
        DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                dm);
    }
}
