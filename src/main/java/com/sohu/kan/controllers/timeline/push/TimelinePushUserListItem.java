/*
 * Binds a timeline feed entry that recommends users to follow, showing at most three of them at a
 * time from the feed's two recommendation lists (tplShowList_2 and tplMoreList_2). update() points
 * the holder at a feed and redraws it. The next-page button either reshuffles the local pool or,
 * when the pool is small, fetches more users from the feed's tplMoreUrl_2 through
 * friendRecommendCallBack. Following a shown user removes them everywhere, fills the gap from the
 * pool, and asks the inherited callBack to drop the entry once nothing is left. One AnimationModel
 * is shared by the three user views; actions set its flag to true before a redraw, and
 * updateBodyUI sets it back to false.
 */
package com.sohu.kan.controllers.timeline.push;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.ViewHolders;
import com.sohu.kan.bussinessmodels.common.beans.modle.AdShow;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.common.beans.modle.RecommendUser;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.AnimationModel;
import com.sohu.kan.bussinessmodels.models.ColorModel;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.view.DialogUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.loading.LoadingViewSns;
import com.sohu.kan.controllers.adapter.TimelineAdapter;
import com.sohu.kan.controllers.tweet.views.PushUserItem;
import com.sohu.kan.sns_bi.sns.collector.CareActionBIUtil;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_bi.snsbi.SnsBiRecAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiTimelineAgent;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.snsbridge.StringUtils;

import java.util.ArrayList;

public class TimelinePushUserListItem extends ViewHolders.Basic
{
    /**
     * Number of user slots in the layout; the top and bottom controls appear only when the pool
     * holds at least this many users.
     */
    private final int SHOW_ITEM_SIZE = 3;

    private PushUserItem userOneView;

    private PushUserItem userTowView;

    private PushUserItem userThreeView;

    private View mRootLayout;

    private View mBottomDividerView;

    public Context mContext;

    private Feed mFeed;

    private View mMiddleDividerView;

    private int mPosition;

    private TextView mMoreFriendTextView;

    private TextView mTitleTextView;

    private TextView mNextPageTextView;

    private LoadingViewSns dialogLoading;

    /**
     * Feed that the in-flight more-users request belongs to, so a late response can be matched
     * against the feed the holder shows now.
     */
    private Feed mRequestFeed;

    /**
     * Same list object as the bound feed's tplShowList_2, so removals here also change the feed.
     */
    public ArrayList<RecommendUser> mTplShowList_2 = null;

    /**
     * Same list object as the bound feed's tplMoreList_2; the network callback and the follow
     * handler both change it in place.
     */
    public ArrayList<RecommendUser> mTplMoreList_2 = null;

    /**
     * Users currently drawn in the three slots, in slot order; it never holds more than three
     * after any of the refill paths.
     */
    public ArrayList<RecommendUser> mTplShowList = new ArrayList<RecommendUser>();

    /**
     * Starts at -1 so the first applyTheme call styles the views for whatever theme is returned,
     * unless that theme value is -1 itself.
     */
    private int mCurrentTheme = -1;

    private AnimationModel mAnimationModel;

    public TimelinePushUserListItem(Context context)
    {
        mContext = context;
        // The layout must be inflated first because every init method below looks up child views
        // in it.
        mRootLayout = LayoutInflater.from(mContext).inflate(R.layout.timeline_push_users_item, null);
        this.mAnimationModel = new AnimationModel();
        initTopUI();
        initPushUsersItemUI();
        initBottomUI();
        // Runs last because it styles views that the init methods have just looked up.
        applyTheme();
    }

    private RequestCallBackListener<ApiBeans.PushUser> friendRecommendCallBack = new RequestCallBackListener<ApiBeans.PushUser>()
    {
        @Override
        public void onResponse(ApiBeans.PushUser response, String requestUrl)
        {
            DialogUtils.dismiss(dialogLoading);
            // Reads mRequestFeed into a local so the checks below all use the feed the request was
            // made for.
            final Feed requestFeed = mRequestFeed;
            if (response != null && response.isStatusOk() && response.data != null)
            {
                // Both returned lists are appended to the requested feed's more list, so the fresh
                // users join the pool that getRandomShowItems draws from.
                requestFeed.tplMoreUrl_2 = response.data.tplMoreUrl_2;
                if (response.data.tplShowList_2 != null)
                {
                    requestFeed.tplMoreList_2.addAll(response.data.tplShowList_2);
                }
                if (response.data.tplMoreList_2 != null)
                {
                    requestFeed.tplMoreList_2.addAll(response.data.tplMoreList_2);
                }
            }
            // If the holder was rebound to another feed while the request ran, the requested feed
            // keeps the new data but this view is not redrawn.
            if (requestFeed != mFeed)
            {
                return;
            }
            ArrayList<RecommendUser> resultList = getRandomShowItems();
            mTplShowList.clear();
            mTplShowList.addAll(resultList);
            updateBodyUI(true, true);
        }

        @Override
        public void onErrorResponse(Exception errorMsg)
        {
            // 加载失败
            DialogUtils.dismiss(dialogLoading);
            ArrayList<RecommendUser> resultList = getRandomShowItems();
            mTplShowList.clear();
            mTplShowList.addAll(resultList);
            updateBodyUI(true, true);
        }
    };

    public void initTopUI()
    {
        mNextPageTextView = (TextView) mRootLayout.findViewById(R.id.tv_next_page);
        mNextPageTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onNextPageBtnClick();
                SnsBiRecAgent.push_user_list_next_page_click(mContext);
            }
        });

        mTitleTextView = (TextView) mRootLayout.findViewById(R.id.tv_title);
    }

    public void initBottomUI()
    {
        mMiddleDividerView = mRootLayout.findViewById(R.id.v_divider);
        mMoreFriendTextView = (TextView) mRootLayout.findViewById(R.id.tv_more_friends);
        mMoreFriendTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onMoreFriendBtnClick();
            }
        });
        mBottomDividerView = mRootLayout.findViewById(R.id.push_item_bottom_divider);
    }

    public void hideDivider()
    {
        // The bottom divider is toggled only from outside this class.
        this.mBottomDividerView.setVisibility(View.GONE);
    }

    public void showDivider()
    {
        this.mBottomDividerView.setVisibility(View.VISIBLE);
    }

    PushUserItem.OnPushUsersCareOkListener onPushUsersCareOkListener = new PushUserItem.OnPushUsersCareOkListener()
    {
        @Override
        public void OnPushUsersCareOk(RecommendUser user)
        {
            // The same listener is passed to all three slots, so each follow action goes through
            // onUserCaredBtnClick with the followed user.
            onUserCaredBtnClick(user);
        }
    };

    public void initPushUsersItemUI()
    {
        userOneView = (PushUserItem) mRootLayout.findViewById(R.id.push_user_item_one);
        userTowView = (PushUserItem) mRootLayout.findViewById(R.id.push_user_item_tow);
        userThreeView = (PushUserItem) mRootLayout.findViewById(R.id.push_user_item_three);

        userOneView.setAnimationModel(mAnimationModel);
        userTowView.setAnimationModel(mAnimationModel);
        userThreeView.setAnimationModel(mAnimationModel);
    }

    /**
     * Must be called before the next-page button is used, since both callback paths and
     * getMorePushUsers show or dismiss this dialog.
     */
    public void setDialogLoading(LoadingViewSns dialogLoading)
    {
        this.dialogLoading = dialogLoading;
    }

    public void update(Feed feed, int position, boolean mNextNeedAnimaFlag)
    {
        mPosition = position;
        mFeed = feed;
        // Both feed lists are taken by reference and must be non-null, as the addAll below and
        // getRandomShowItems read them without null checks.
        mTplShowList_2 = mFeed.tplShowList_2;
        mTplMoreList_2 = mFeed.tplMoreList_2;
        mTplShowList.clear();
        mTplShowList.addAll(mTplShowList_2);
        applyTheme();
        updateTopUI();
        updateBottomUI();
        updateBodyUI(mNextNeedAnimaFlag, false);
        SnsBiTimelineAgent.exposure_tl_exposure_Up_screen(mContext);
        // 处理这个位置的广告的状态
        if (position >= 1)
        {
            AdShow adshow = TimelineAdapter.adCollection.get(position - 1);
            if (adshow != null)
            {
                adshow.show = true;
            }
        }
    }

    /**
     * 更新用户列表
     */
    public void updateBodyUI(boolean needAnima, boolean sameDataNeedAnima)
    {
        // All slots are hidden first so that a list with fewer than three users leaves the unused
        // slots empty.
        userOneView.setVisibility(View.GONE);
        userTowView.setVisibility(View.GONE);
        userThreeView.setVisibility(View.GONE);
        if (mTplShowList != null && mTplShowList.size() > 0)
        {
            userOneView.setVisibility(View.VISIBLE);
            userOneView.setUserInfo(mTplShowList.get(0), onPushUsersCareOkListener, needAnima, sameDataNeedAnima, 2);
            userOneView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The click handlers read mTplShowList when they are clicked, so they always
                    // open the user now shown in that slot, not the one bound at setup.
                    userOneView.gotoProfile(mTplShowList.get(0));
                    SnsBiRecAgent.push_user_list_item_click(mContext, mTplShowList.get(0).userId);
                }
            });
        }
        if (mTplShowList != null && mTplShowList.size() > 1)
        {
            userTowView.setVisibility(View.VISIBLE);
            userTowView.setUserInfo(mTplShowList.get(1), onPushUsersCareOkListener, needAnima, sameDataNeedAnima, 3);
            userTowView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    userTowView.gotoProfile(mTplShowList.get(1));
                    SnsBiRecAgent.push_user_list_item_click(mContext, mTplShowList.get(1).userId);
                }
            });
        }

        if (mTplShowList != null && mTplShowList.size() > 2)
        {
            userThreeView.setVisibility(View.VISIBLE);
            userThreeView.setUserInfo(mTplShowList.get(2), onPushUsersCareOkListener, needAnima, sameDataNeedAnima, 4);
            userThreeView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    userThreeView.gotoProfile(mTplShowList.get(2));
                    SnsBiRecAgent.push_user_list_item_click(mContext, mTplShowList.get(2).userId);
                }
            });
        }

        // Clears the shared animation flag after binding, so an animation switched on by a
        // next-page or follow action applies to only this redraw.
        mAnimationModel.setIfCanAnimation(false);
    }

    public void updateTopUI()
    {
        // Counts both feed lists, not just the shown ones; with two users in total the next-page
        // button is hidden and greyed.
        if (getPushUsersSize(mFeed) >= SHOW_ITEM_SIZE)
        {
            ColorModel.setBlue1DoubleClickable(mNextPageTextView);
            mNextPageTextView.setVisibility(View.VISIBLE);
        }
        else
        {
            ColorModel.setGray3Double(mContext, mNextPageTextView);
            mNextPageTextView.setVisibility(View.GONE);
        }
    }

    public void updateBottomUI()
    {
        if (getPushUsersSize(mFeed) >= SHOW_ITEM_SIZE)
        {
            mMiddleDividerView.setVisibility(View.VISIBLE);
            mMoreFriendTextView.setVisibility(View.VISIBLE);
        }
        else
        {
            mMiddleDividerView.setVisibility(View.GONE);
            mMoreFriendTextView.setVisibility(View.GONE);
        }
    }

    public View getLayout()
    {
        return this.mRootLayout;
    }

    public void applyTheme()
    {
        // Styles are reapplied only when the app theme has changed since the last call, so
        // rebinding under the same theme does no restyling.
        int newTheme = SnsUtil.getAppTheme(mContext);
        if (mCurrentTheme != newTheme)
        {
            mCurrentTheme = newTheme;
            ThemeUtility.setDrawableBackground(mRootLayout, R.drawable.Blk_11, R.drawable.Blk_11_night);
            ThemeUtility.setColorBackground(mMiddleDividerView, R.color.Blk_7, R.color.Blk_7_night);
            ColorModel.setGray3Double(mContext, mTitleTextView);
            ColorModel.setBlue1DoubleClickable(mNextPageTextView);
            ColorModel.setBlue1DoubleClickable(mMoreFriendTextView);
            ThemeUtility.setColorBackground(mBottomDividerView, R.color.Blk_12, R.color.Blk_12_night);
            ThemeUtility.setDrawableBackground(userOneView, R.drawable.commen_item_bg_light_selector,
                    R.drawable.commen_item_bg_night_selector);
            ThemeUtility.setDrawableBackground(userTowView, R.drawable.commen_item_bg_light_selector,
                    R.drawable.commen_item_bg_night_selector);
            ThemeUtility.setDrawableBackground(userThreeView, R.drawable.commen_item_bg_light_selector,
                    R.drawable.commen_item_bg_night_selector);
        }
    }

    public void onNextPageBtnClick()
    {
        mAnimationModel.setIfCanAnimation(true);
        // 保证每次请求三个用户
        if (getPushUsersSize(mFeed) > 3)
        {
            ArrayList<RecommendUser> resultList = getRandomShowItems();
            mTplShowList.clear();
            mTplShowList.addAll(resultList);
            updateBodyUI(true, true);
        }
        else
        {
            getMorePushUsers();
        }
    }

    public void getMorePushUsers()
    {
        // With no more URL there is nothing to fetch, so the local pool is reshuffled instead and
        // no loading dialog is shown.
        if (!StringUtils.isEmpty(mFeed.tplMoreUrl_2))
        {
            DialogUtils.show(dialogLoading);
            // Remembered before the request so friendRecommendCallBack can tell whether the holder
            // still shows this feed when the response arrives.
            mRequestFeed = mFeed;
            ApiRequest.getPushUserForTimeline(mFeed.tplMoreUrl_2, friendRecommendCallBack);
        }
        else
        {
            ArrayList<RecommendUser> resultList = getRandomShowItems();
            mTplShowList.clear();
            mTplShowList.addAll(resultList);
            updateBodyUI(true, true);
        }
    }

    public void onMoreFriendBtnClick()
    {
        // Records the recommendation-list page as the action source before opening the fellows
        // screen.
        CareActionBIUtil.setmActionPage(SnsBiPages.RecommendListAtTimeline.toString(), CareActionBIUtil.temp2, "");
        ActivityModel.toConnectFellowsActivity(mContext, 2);
    }

    public void onUserCaredBtnClick(RecommendUser user)
    {
        // Ignores follows of users not currently shown, so a repeated follow of the same user
        // changes nothing.
        if (mTplShowList.contains(user))
        {
            mAnimationModel.setIfCanAnimation(true);
            mTplShowList_2.remove(user);
            mTplMoreList_2.remove(user);
            mTplShowList.remove(user);
            // Refill takes the first pooled user not already shown; with shown [A,B,C], show list
            // [A,B,C] and more list [D,E], following B leaves [A,C], scans [A,C,D,E] and adds D.
            // With an empty more list no refill happens, even when the show list still has users
            // not drawn.
            if (mTplMoreList_2.size() > 0)
            {
                ArrayList<RecommendUser> allDataList = new ArrayList<RecommendUser>();
                allDataList.addAll(mTplShowList_2);
                allDataList.addAll(mTplMoreList_2);
                for (int i = 0; i < allDataList.size(); i++)
                {
                    RecommendUser data = allDataList.get(i);
                    if (!mTplShowList.contains(data))
                    {
                        mTplShowList.add(data);
                        break;
                    }
                }
            }
            // Top and bottom controls are refreshed too, since removing the user can drop the pool
            // below three and hide them.
            updateTopUI();
            updateBottomUI();
            updateBodyUI(true, false);
            // 如果内容为空则删除这个item
            if (mTplShowList.size() == 0 && callBack != null)
            {
                callBack.onRemove(mFeed, mPosition);
            }
        }
    }

    public int getPushUsersSize(Feed feed)
    {
        int i = 0;
        // A null feed throws inside the try and is caught, so the method returns 0 instead of
        // failing.
        try
        {
            int mTplShowListTmp = 0;
            int mTplMoreListTmp = 0;
            if (feed.tplShowList_2 != null)
            {
                mTplShowListTmp = feed.tplShowList_2.size();
            }
            if (feed.tplMoreList_2 != null)
            {
                mTplMoreListTmp = feed.tplMoreList_2.size();
            }
            // Sum of both list sizes, e.g. 2 shown plus 4 more gives 6; a missing list counts as
            // 0.
            i = mTplShowListTmp + mTplMoreListTmp;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * 从tplShowList_2和tplMoreList_2合并后的集合中随机取最多三项。
     */
    public ArrayList<RecommendUser> getRandomShowItems()
    {
        ArrayList<RecommendUser> resultList = new ArrayList<RecommendUser>();
        ArrayList<RecommendUser> allDataList = new ArrayList<RecommendUser>();
        // Builds a copy so removing drawn users below does not touch the feed's lists; both lists
        // must be non-null.
        allDataList.addAll(mTplShowList_2);
        allDataList.addAll(mTplMoreList_2);
        // With fewer than three users all of them are returned in list order, and an empty pool
        // returns an empty list.
        if (allDataList.size() < 3)
        {
            resultList.addAll(allDataList);
        }
        else
        {
            while (resultList.size() < 3)
            {
                // Truncating size * random() yields 0 through size - 1, each equally likely.
                int randomIndex = (int) (allDataList.size() * Math.random());
                if (randomIndex < allDataList.size())
                {
                    // Removing the drawn user from the copy keeps the three picks distinct; from
                    // five users the first draw chooses among five, the next among four, then
                    // three.
                    RecommendUser data = allDataList.remove(randomIndex);
                    resultList.add(data);
                }
            }
        }
        return resultList;
    }
}
