/*
 * Builds and drives the user home screen: a header with avatar, name, gender and four counters, a
 * list of home items, and a footer. initUi must run first, since it looks up every view and adds
 * header and footer to the list; setHomeItemData then sets the adapter, and showHeaderInfo fills
 * the counters and attaches one shared click listener. Clicks on the header areas and list rows
 * are forwarded to HomeFragment for navigation, with an analytics event per header click. A layout
 * listener hides the footer whenever the whole list fits on screen.
 */
package com.sohu.kan.views.user;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.SnsBiz;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.modle.user.HomeItem;
import com.sohu.kan.bussinessmodels.common.beans.modle.user.HomeUser;
import com.sohu.kan.bussinessmodels.models.ImageModel;
import com.sohu.kan.bussinessmodels.models.StateListModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.view.RedPointView;
import com.sohu.kan.common.view.dialog.DialogLoading;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.kan.controllers.adapter.HomeAdapter;
import com.sohu.kan.controllers.user.HomeFragment;
import com.sohu.kan.sns_bi.sns_exception.SnsMPAgent;
import com.sohu.kan.sns_bi.sns_exception.SnsMPFans;
import com.sohu.kan.sns_bi.snsbi.SnsBiProfileAgent;
import com.sohu.snsbridge.StringUtils;

import java.util.List;

public class HomeFragmentView {


    public DialogLoading dialogLoading;

    private TextView gender ;
    private TextView userName ;
    private RelativeLayout homeTitle ;
    private TextView care ;
    private TextView fans ;
    private TextView mutalCare ;
    private TextView tvDynamic ;
    private RelativeLayout rlDynamic ;
    private RelativeLayout rlFans ;
    private RelativeLayout rlCare ;
    private TextView textPerson ;

    private RelativeLayout rlMutalCare ;
    private TextView textDynamic ;
    private TextView textMutalCare ;
    private TextView textCare ;
    private TextView textFans ;

    private TextView vip ;
    private RedPointView redPointView;
    private RelativeLayout myfooter ;
    public HomeAdapter homeAdapter ;

    public HomeUser homeUser;
    public ListView homeList ;
    private View footer  ;
    private View header  ;
    private LinearLayout footerBg ;

    public HomeViewHandler homeHandler ;
    private RoundedImageView ivAvatar ;
    public ViewOnClickLisntener onClickLisntener ;

    public RelativeLayout rlListHome ;

    private String TAG = "HomeView";
    private HomeFragment homeFragment ;
    private Context context ;
    private List<HomeItem> userExtend ;


    /**
     * Only stores the fragment and its activity; every view field stays null until initUi runs.
     */
    public HomeFragmentView(HomeFragment homeFragment){
        this.homeFragment = homeFragment ;
        this.context = homeFragment.getActivity() ;

    }

    public void initUi() {
        onClickLisntener = new ViewOnClickLisntener() ;
        // The context is read again from the fragment, so initUi uses the activity current at that
        // time.
        context = homeFragment.getActivity() ;

        homeHandler = new HomeViewHandler(context);
        header = LayoutInflater.from(context).inflate(R.layout.layout_myhome_header, null);
        ivAvatar = (RoundedImageView) header.findViewById(R.id.iv_home_avatar);

        userName = (TextView)header.findViewById(R.id.user_name) ;

        gender = (TextView)header.findViewById(R.id.gender) ;

        homeTitle = (RelativeLayout) header.findViewById(R.id.header_title) ;

        care = (TextView)header.findViewById(R.id.tv_care) ;

        fans = (TextView)header.findViewById(R.id.tv_fans) ;

        mutalCare = (TextView)header.findViewById(R.id.tv_mutal_care) ;

        redPointView = (RedPointView)header.findViewById(R.id.red_point_view);

        // homeList and rlListHome come from the fragment's contentView, so it must already be
        // inflated here.
        homeList = (ListView) homeFragment.contentView.findViewById(R.id.list_home);


        tvDynamic = (TextView)header.findViewById(R.id.tv_dynamic) ;

        rlDynamic = (RelativeLayout)header.findViewById(R.id.rl_dynamic) ;

        rlFans = (RelativeLayout)header.findViewById(R.id.rl_fans) ;

        rlCare = (RelativeLayout)header.findViewById(R.id.rl_care) ;
        rlListHome =  (RelativeLayout) homeFragment.contentView.findViewById(R.id.rl_list_home) ;
        rlMutalCare = (RelativeLayout)header.findViewById(R.id.rl_mutal_care) ;

        textDynamic = (TextView)header.findViewById(R.id.text_dynamic) ;

        textMutalCare = (TextView)header.findViewById(R.id.text_mutal_care) ;

        textCare = (TextView)header.findViewById(R.id.text_care) ;

        textFans = (TextView)header.findViewById(R.id.text_fans) ;
        footer = LayoutInflater.from(context).inflate(R.layout.my_home_footer, null);

        myfooter = (RelativeLayout) footer.findViewById(R.id.my_home_footer) ;

        footerBg = (LinearLayout)footer.findViewById(R.id.home_item_footer_bg) ;
        textPerson = (TextView)header.findViewById(R.id.tv_my_home) ;

        // Header and footer are added before any adapter is set, so the ListView wraps the later
        // adapter in a HeaderViewListAdapter, which isLastItemVisible casts to.
        homeList.addHeaderView(header);
        homeList.addFooterView(footer);

        applyTheme() ;

    }
    /**
     * tar is unboxed, so a null Boolean would throw; INVISIBLE keeps the red point's space in the
     * layout.
     */
    public void showRedPoint(Boolean tar) {
        if (redPointView != null) {
            redPointView.setVisibility(tar ? View.VISIBLE : View.INVISIBLE);
        }
    }
    /**
     * Each call makes a new HomeAdapter and registers one more layout listener on the list.
     */
    public void setHomeItemData(final List<ApiBeans.MyHomeData.DataBean.UserExtendBean.ListviewListBean> userExtend) {
        homeAdapter = new HomeAdapter(userExtend, context);
        homeList.setAdapter(homeAdapter);
        homeList.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Hide the footer when the whole list fits on screen
                if (bottom - oldBottom > 0) {
                    if (isLastItemVisible()) {
                        myfooter.setVisibility(View.GONE);
                    } else {
                        myfooter.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        homeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header view
                if (position <= 0 || position > userExtend.size()) {
                    return;
                }

                // Subtracting one removes the header, so position 1 maps to the first item of the
                // list passed in.
                ApiBeans.MyHomeData.DataBean.UserExtendBean.ListviewListBean homeItem = userExtend.get(position -1);
                homeFragment.itemClicked(homeItem.intent, homeItem.type, homeItem.feature_id);

            }
        });
    }
    public List getListViewData(){
        // Null until setHomeItemData has created the adapter.
        return homeAdapter == null ? null : homeAdapter.getData();
    }


    public void showHeaderInfo(String avatar, String userName, int sex, int folder, int followed, int mutual, int nshare) {
        // Skips all view updates once the fragment has no activity or it is finishing.
        if (homeFragment == null || homeFragment.getActivity() == null || homeFragment.getActivity().isFinishing()) {
            return;
        }

        ImageModel.setUserAvatarForSetting(ivAvatar, avatar);
        if (!StringUtils.isEmpty(userName)) {
            this.userName.setText(userName);
        }
        // Any sex value other than 0 or 1 leaves the gender icon as it was.
        switch (sex) {
            case 0:
                gender.setBackgroundDrawable(ThemeUtility.getDrawable(R.drawable.icon_female_light, R.drawable.icon_female_night));
                break;
            case 1:
                gender.setBackgroundDrawable(ThemeUtility.getDrawable(R.drawable.icon_male_light, R.drawable.icon_male_night));
                break;
        }

        // A negative count leaves that counter's text unchanged; note that folder fills the fans
        // view and followed fills the care view.
        if (followed >= 0) {
            care.setText("" + SnsBiz.getIns().getBigNumText(followed));
        }
        if (folder >= 0) {
            fans.setText("" + SnsBiz.getIns().getBigNumText(folder));
        }
        if (mutual >= 0) {
            mutalCare.setText("" + SnsBiz.getIns().getBigNumText(mutual));
        }
        if (nshare >= 0) {
            tvDynamic.setText("" + SnsBiz.getIns().getBigNumText(nshare));
        }
        // The raw values, negatives included, are reported here.
        SnsMPFans.careNumbers(followed, folder, mutual, nshare, SnsMPAgent.getCallerStackTraceElement());
        // Every header area shares the one listener created in initUi, which tells them apart by
        // view id.
        care.setOnClickListener(onClickLisntener);
        fans.setOnClickListener(onClickLisntener);
        mutalCare.setOnClickListener(onClickLisntener);
        homeTitle.setOnClickListener(onClickLisntener);
        rlDynamic.setOnClickListener(onClickLisntener);
        rlCare.setOnClickListener(onClickLisntener);
        rlFans.setOnClickListener(onClickLisntener);
        rlMutalCare.setOnClickListener(onClickLisntener);
    }

    /**
     * Chooses the day or night icon by the current skin; if reading the item throws, for example
     * on a null homeItem, the error is logged and an empty string is returned.
     */
    public String getIconUrl(HomeItem homeItem) {
        String tempUrl = "";
        try {
            tempUrl = Global.skin == ThemeUtility.Theme_Default ? homeItem.img_normal : homeItem.img_night;
        } catch (Exception e) {
            LogUtils.e(TAG, e);
            SnsMPAgent.addCommonException(e, SnsMPAgent.getCallerStackTraceElement());
        }
        return tempUrl ;
    }

    protected boolean isLastItemVisible() {
        // The casts rely on setHomeItemData having set a HomeAdapter behind the header wrapper;
        // the only caller shown is the layout listener added after setAdapter.
        HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) homeList.getAdapter();
        HomeAdapter homeAdapter = (HomeAdapter) headerViewListAdapter.getWrappedAdapter();
        if (homeAdapter != null && !homeAdapter.isEmpty()) {
            // With 5 rows, lastItemPosition is 6 (the footer), and the bottom check runs once
            // getLastVisiblePosition() reaches 5, the last row. Positions count the header.
            final int lastItemPosition = headerViewListAdapter.getCount() - 1;
            final int lastVisiblePosition = homeList.getLastVisiblePosition();
            if (lastVisiblePosition >= lastItemPosition - 1) {
                final int childIndex = lastVisiblePosition - homeList.getFirstVisiblePosition();
                final int childCount = homeList.getChildCount();
                // Clamps the index so getChildAt never goes past the last attached child when the
                // positions and child count disagree.
                final int index = Math.min(childIndex, childCount - 1);
                final View lastVisibleChild = homeList.getChildAt(index);
                if (lastVisibleChild != null) {
                    // The last visible row counts as shown only if its bottom edge lies within the
                    // list's height.
                    return lastVisibleChild.getBottom() <= homeList.getHeight();
                }
            }
            // The last row is not reached yet or not laid out, so the footer should stay visible.
            return false;
        }
        // An empty or missing adapter counts as fully visible, which hides the footer.
        return true;
    }
    /**
     * Reapplies day or night colours to the header labels, counters and backgrounds; it needs the
     * views looked up in initUi.
     */
    public void applyTheme(){
        ThemeUtility.setDrawableBackground(footerBg, R.color.Blk_9, R.color.Blk_12_night);
        ThemeUtility.setDrawableBackground(homeList, R.color.Blk_9, R.color.Blk_12_night);
        textDynamic.setTextColor(StateListModel.getColorStatelist(context, "Blk_5", true));
        textMutalCare.setTextColor(StateListModel.getColorStatelist(context, "Blk_5", true));
        textCare.setTextColor(StateListModel.getColorStatelist(context, "Blk_5", true));
        textFans.setTextColor(StateListModel.getColorStatelist(context, "Blk_5", true));
        textPerson.setTextColor(StateListModel.getColorStatelist(context, "Blk_5", false));
        tvDynamic.setTextColor(StateListModel.getColorStatelist(context, "Blk_1", true));
        mutalCare.setTextColor(StateListModel.getColorStatelist(context, "Blk_1", true));
        care.setTextColor(StateListModel.getColorStatelist(context, "Blk_1", true));
        fans.setTextColor(StateListModel.getColorStatelist(context, "Blk_1", true));
    }


    public class HomeViewHandler extends Handler {
        private Context mContext;
        public HomeViewHandler(Context context) {
            mContext = context;
        }
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    break;
                case 2:
                    break;
            }
        }
    }

    private static final int CLICK_SLOP = 300;
    private static final int TRIGGER_COUNT = 8;
    private long preClickTime = -1;
    private int validCount = 0;
    class ViewOnClickLisntener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Dispatches on the clicked view's id; each rl_ container and its tv_ counter lead to
            // the same screen and send the same analytics event.
            int ItemId = v.getId();
            Intent intent = new Intent();

            if (ItemId == R.id.header_title) {
                homeFragment.goToProfile() ;
                SnsBiProfileAgent.user_info_click(context, Global.getUserId());
            } else if (ItemId == R.id.tv_care) {
                homeFragment.goToCare() ;
                SnsBiProfileAgent.care_layout_click(context, Global.getUserId());
            } else if (ItemId == R.id.tv_fans) {
                homeFragment.goToFans() ;
                SnsBiProfileAgent.fans_layout_click(context, Global.getUserId());
            } else if (ItemId == R.id.tv_mutal_care) {
                // For mutual care the event is sent before navigating, while the other branches
                // navigate first.
                SnsBiProfileAgent.mutal_care_layout_click(context, Global.getUserId());
                homeFragment.goToMutalCare() ;
            } else if (ItemId == R.id.tv_dynamic) {
                homeFragment.goToProfile() ;
                SnsBiProfileAgent.dynamic_layout_click(context, Global.getUserId());
            } else if (ItemId == R.id.base_header_left) {

            }else if(ItemId == R.id.rl_dynamic){
                homeFragment.goToProfile() ;
                SnsBiProfileAgent.dynamic_layout_click(context, Global.getUserId());
            }else if(ItemId == R.id.rl_fans){
                homeFragment.goToFans() ;
                SnsBiProfileAgent.fans_layout_click(context, Global.getUserId());
            }else if(ItemId == R.id.rl_care){
                homeFragment.goToCare() ;
                SnsBiProfileAgent.care_layout_click(context, Global.getUserId());
            }else if(ItemId == R.id.rl_mutal_care){
                SnsBiProfileAgent.mutal_care_layout_click(context, Global.getUserId());
                homeFragment.goToMutalCare() ;
            }
        }
    }
}
