/*
 * Builds a management screen: a pull-to-refresh list with a profile header and three fixed entries
 * that open article management, the message center and personal data. onCreate binds views,
 * requests a delayed loading view, builds the list and listeners, then starts two requests. The
 * profile request fills the header and the fields later handed to the profile screen. The
 * message-count request may put a red point on the message-center entry. Every profile response,
 * success or failure, ends in refreshEnd, which dismisses the loading view and stops the pull
 * animation; pulling down and returning from any started screen repeat that request.
 */
package officialaccounts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.loading.LoadingViewSns;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshBase;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshListView;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import officialaccounts.adapter.SohuAccountAdapter;
import officialaccounts.bean.SohuAccountBean;
import officialaccounts.util.InfoBuilder;
import officialaccounts.util.LoadingViewHandler;
import officialaccounts.view.ManageSohuAccountViewHolder;

public class SohuAccountManagerActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2 {
    /**
     * Copied from the last successful profile response and passed unchanged to the profile screen;
     * they stay null until a response succeeds.
     */
    private String mUserName;
    private String mAvatarUrl;
    private String mChannelName;
    private String mDescription;

    private RelativeLayout mHeaderView;

    private View mIvGoBack;
    private LoadingViewSns mLoadingView;
    protected PullToRefreshListView mPull2RefreshView;
    private SohuAccountAdapter mAdapter;
    private List<SohuAccountBean> mListData;
    private ListView mListView;
    private LoadingViewHandler mHandler;

    ManageSohuAccountViewHolder mTopHolder;
    /**
     * Holds checkMsgCount from the last count response; it is handed to the message center and
     * reset to 0 when that screen opens.
     */
    private int mSystemMessageCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_sohu_account);
        findViews();
        initHandler();
        initList();
        setListeners();
        applyTheme();
        // The request callbacks use mHandler, mTopHolder, mListData and mAdapter, so the steps
        // above must create them before either request starts.
        refreshData();
        updateRedPointByNet();
    }


    private void findViews() {
        mHeaderView = (RelativeLayout) findViewById(R.id.rl_header);

        mLoadingView = (LoadingViewSns) findViewById(R.id.loading_view);
        mPull2RefreshView = (PullToRefreshListView) findViewById(R.id.ptrlv_body);
        mIvGoBack = findViewById(R.id.base_header_left);
    }

    private void initHandler() {
        mHandler = new LoadingViewHandler(mLoadingView);
        // The loading view is requested with a delay through the handler; refreshEnd dismisses it
        // through the same handler, and onDestroy clears whatever is still pending.
        mHandler.showLoadingViewDelay(245);
    }

    private void initList() {
        // Hides the pull header's spinner and text.
        mPull2RefreshView.getHeadLayout().getLoadingView().setVisibility(View.INVISIBLE);
        mPull2RefreshView.getHeadLayout().getHeaderTextView().setVisibility(View.INVISIBLE);

        mPull2RefreshView.setPullToRefreshEnabled(true);
        mPull2RefreshView.setOnRefreshListener(this);
        mPull2RefreshView.setFooterViewBackGround(R.drawable.bg_3_light, R.drawable.bg_3_night);
        mPull2RefreshView.setBackgroundDrawable(null);

        mListView = mPull2RefreshView.getRefreshableView();
        mListView.setScrollingCacheEnabled(false);
        mListView.setBackgroundDrawable(null);

        mPull2RefreshView.addHeaderlayout(mContext, mListView);

        mTopHolder = new ManageSohuAccountViewHolder(this);
        // The header views count as list positions, which is why onItemClick subtracts
        // getHeaderViewsCount before indexing mListData.
        mListView.addHeaderView(mTopHolder.layout);

        mAdapter = new SohuAccountAdapter(mContext);
        mListData = new ArrayList<>();
        SohuAccountBean accountBean = new SohuAccountBean(getResources().getString(R.string.manage_article), R.drawable.sel_manage_article_light, R.drawable.sel_manage_article_night);
        SohuAccountBean messageBean = new SohuAccountBean(getResources().getString(R.string.message_center), R.drawable.sel_message_center_light, R.drawable.sel_message_center_night);
        SohuAccountBean profileBean = new SohuAccountBean(getString(R.string.personal_data), R.drawable.sel_profile_data_light, R.drawable.sel_profile_data_night);
        // The order is fixed: index 0 is article management, 1 is message center and 2 is personal
        // data. The red-point code addresses index 1 directly, so reordering these means updating
        // it too.
        mListData.add(accountBean);
        mListData.add(messageBean);
        mListData.add(profileBean);

        mAdapter.setData(mListData);
        mListView.setAdapter(mAdapter);
    }

    private void setListeners() {
        mIvGoBack.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
    }

    private void applyTheme() {
        ThemeUtility.setDrawableBackground(mHeaderView, R.color.Blk_11, R.color.Blk_11_night);
    }

    private void refreshData() {
        ApiRequest.getMpUserProfile(InfoBuilder.getInstance().getUid(), new RequestCallBackListener<ApiBeans.MpUserProfile>() {
            @Override
            public void onResponse(ApiBeans.MpUserProfile response, String failMsg) {
                // A null response, a non-ok status or missing data counts as failure, and the
                // header and fields keep their previous values.
                if (null == response || !response.isStatusOk() || null == response.data) {
                    refreshEnd(false);
                } else {
                    mUserName = response.data.name;
                    mAvatarUrl = response.data.avatar;
                    mChannelName = response.data.channelName;
                    mDescription = response.data.desc;
                    mTopHolder.updateUIByData(response);
                    refreshEnd(true);
                }
            }

            @Override
            public void onErrorResponse(Exception exception) {
                refreshEnd(false);
            }
        });
    }

    private void updateRedPointByNet() {
        ApiRequest.getSohuAccountMessageCount(InfoBuilder.getInstance().getUid(), new RequestCallBackListener<ApiBeans.SohuAccountMessageBean>() {
            @Override
            public void onResponse(ApiBeans.SohuAccountMessageBean response, String failMsg) {
                if (response != null && response.data != null) {
                    mSystemMessageCount = response.data.checkMsgCount;
                    // Either count being positive turns the point on, but only checkMsgCount is
                    // kept. For example, checkMsgCount 0 and sysMsgCount 3 shows the point yet
                    // passes 0 to the message center. The point is only switched off in
                    // gotoArticleMessageCenterActivity.
                    if (response.data.checkMsgCount > 0 || response.data.sysMsgCount > 0) {
                        mListData.get(1).showRedPoint = true;
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            // A failed count request leaves the red point and the stored count as they were.
            @Override
            public void onErrorResponse(Exception exception) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_header_left:
                goBack();
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending handler messages, such as a loading-view show still waiting on its delay,
        // so none run after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void gotoMpProfileActivity() {
        // isFastDoubleClick stops a quick second tap from opening the screen twice, and the same
        // check guards the other two entries.
        if (!SnsUtil.isFastDoubleClick()) {
            ActivityModel.toMpProfileActivity(mContext, mAvatarUrl, mUserName, mChannelName, mDescription, 1);
        }
    }

    private void gotoArticleManagerActivity() {
        if (!SnsUtil.isFastDoubleClick()) {
            ActivityModel.toArticleManagerActivity(this, 1);
        }
    }

    private void gotoArticleMessageCenterActivity() {
        if (!SnsUtil.isFastDoubleClick()) {
            // pass the fetched count on, then clear the red point
            int messageCount = mSystemMessageCount;
            mSystemMessageCount = 0;
            mListData.get(1).showRedPoint = false;
            mAdapter.notifyDataSetChanged();
            ActivityModel.toArticleMessageCenterActivity(this, messageCount, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The profile is reloaded for every result, whatever the request and result codes are; the
        // red point is not fetched again.
        refreshData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position is converted to a data index. For example, with two header views,
        // position 2 becomes index 0 (article management). Taps on a header give a negative index
        // and are ignored.
        int index = position - mListView.getHeaderViewsCount();
        if (mListData != null && index >= 0 && index < mListData.size()) {
            SohuAccountBean data = mListData.get(index);
            // Entries are matched by their title string rather than by index, so each title must
            // stay distinct.
            if (getResources().getString(R.string.manage_article).equals(data.title)) {
                gotoArticleManagerActivity();
            } else if (getResources().getString(R.string.message_center).equals(data.title)) {
                gotoArticleMessageCenterActivity();
            } else if (getString(R.string.personal_data).equals(data.title)) {
                gotoMpProfileActivity();
            }
        }
    }

    @Override
    public void onPullDownToRefresh() {
        refreshData();
    }

    @Override
    public void onPullUpToRefresh() {

    }

    /**
     * On success the pull view's last-updated time is stamped. Both completion calls run in every
     * case, so the pull header and footer never stay in the loading state.
     */
    private void refreshEnd(Boolean isSucceed) {
        mHandler.dismissLoadingView();
        if (isSucceed) {
            mPull2RefreshView.setLastUpdatedTime(new Date());
        }
        mPull2RefreshView.OnRefreshComplete();
        mPull2RefreshView.onFooterLoadComplete();
    }

    /**
     * 刷新结束
     */
    private void onRefreshEndDelay(Boolean needRefreshData) {
        if (mPull2RefreshView != null) {
            if (needRefreshData) {
                mPull2RefreshView.setLastUpdatedTime(new Date());
            }
            mPull2RefreshView.onCompleteRefresh(new Handler());
        }
    }

}
