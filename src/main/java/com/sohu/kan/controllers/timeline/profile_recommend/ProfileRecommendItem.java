/*
 * Renders a profile-page recommendation card with up to three recommended-user rows taken from the
 * feed's tplShowList_8, and keeps those rows filled from the pools tplMoreList_80 and
 * tplMoreList_81. Display slots 0 and 1 draw from tplMoreList_80 and slot 2 from tplMoreList_81,
 * both when the whole page is changed and when a single user is replaced. When a pool cannot
 * supply enough users, the card asks the server for more and merges the reply into the same Feed
 * object. The caller must pass a Feed through updateUI and a loading view through setLoadingView
 * before any click or status change reaches this card.
 */
package com.sohu.kan.controllers.timeline.profile_recommend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.ViewHolders;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.common.beans.modle.RecommendUser;
import com.sohu.kan.bussinessmodels.login.LoginDataManager;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.loading.LoadingViewSns;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

public class ProfileRecommendItem extends ViewHolders.Basic {

    private static final String TAG = ProfileRecommendItem.class.getSimpleName();

    protected Context mContext;
    protected LayoutInflater mInflater;

    private ProfileRecommendUserItem userOneView;
    private ProfileRecommendUserItem userTowView;
    private ProfileRecommendUserItem userThreeView;
    private TextView tvNextPage;
    private View divider;

    /**
     * Shared, mutable state: every page change, replacement and network reply edits the lists of
     * this same Feed, so the caller's Feed sees the changes too.
     */
    Feed mFeed = null;
    String mProfileUserId = "";
    /**
     * Shown during requests and dismissed in replaceItem and in both network callbacks.
     */
    LoadingViewSns mLoadingView;

    public void setLoadingView(LoadingViewSns loadingView) {
        this.mLoadingView = loadingView;
    }

    /**
     * Inflation has to come before initUI, because initUI looks up its child views inside layout.
     */
    public ProfileRecommendItem(final Context ctx, final ViewGroup parent) {
        super();
        mContext = ctx;
        mInflater = LayoutInflater.from(ctx);
        inflateContentView(mInflater, parent);
        initUI(mInflater, parent);
    }


    protected void inflateContentView(LayoutInflater inflater, ViewGroup parent) {
        layout = mInflater.inflate(R.layout.profile_recommend_item, parent, false);
    }

    protected void initUI(LayoutInflater mInflater, ViewGroup parent) {

        tvNextPage = (TextView) layout.findViewById(R.id.tv_next_page);
        divider = (View) layout.findViewById(R.id.profile_recommend_item_divider);

        // When the user is not logged in, the page change runs from the login callback.
        tvNextPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Global.isLoginSns()) {
                    onChangeBtnClick();
                } else {
                    LoginDataManager.CallBackListener callBackListener = new LoginDataManager.CallBackListener() {
                        @Override
                        public void onNewsCallBack() {
                            onChangeBtnClick();
                        }
                    };

                    LoginDataManager.getInstance().gotoFullScreenLogin(mContext, callBackListener);
                }
            }
        });

        userOneView = (ProfileRecommendUserItem) layout.findViewById(R.id.push_user_item_one);
        userTowView = (ProfileRecommendUserItem) layout.findViewById(R.id.push_user_item_tow);
        userThreeView = (ProfileRecommendUserItem) layout.findViewById(R.id.push_user_item_three);
    }


    public void hideDivider() {
        divider.setVisibility(View.GONE);
    }

    public void showDivider() {
        divider.setVisibility(View.VISIBLE);
    }

    /**
     * Hides all three rows first and then shows one row per list entry, so a row left from an
     * earlier, longer list never stays visible. If feed is null, the stored fields change but no
     * view is touched.
     */
    private void updateUI(Feed feed, String profileUserId, boolean needAnima) {

        mFeed = feed;
        mProfileUserId = profileUserId;

        if (mFeed != null) {

            ViewUtils.dismiss(userOneView);
            ViewUtils.dismiss(userTowView);
            ViewUtils.dismiss(userThreeView);

            // On an empty or null list, all rows stay hidden and tvNextPage keeps its previous
            // visibility.
            if (mFeed.tplShowList_8 == null || mFeed.tplShowList_8.size() == 0) {
                return;
            }

            int size = mFeed.tplShowList_8.size();
            // The next-page control is shown only when all three slots are filled; with size 2 it
            // is hidden, and rows two and one are shown.
            if (size < 3) {
                ViewUtils.dismiss(tvNextPage);

            } else {
                ViewUtils.show(tvNextPage);
            }

            // Positions passed to updateItemUI are 1-based, and the rows are filled from the third
            // down to the first.
            if (size >= 3) {
                ViewUtils.show(userThreeView);
                userThreeView.updateItemUI(mFeed.tplShowList_8.get(2), 3, needAnima);
            }
            if (size >= 2) {
                ViewUtils.show(userTowView);
                userTowView.updateItemUI(mFeed.tplShowList_8.get(1), 2, needAnima);
            }
            if (size >= 1) {
                ViewUtils.show(userOneView);
                userOneView.updateItemUI(mFeed.tplShowList_8.get(0), 1, needAnima);
            }
        }
    }

    /**
     * Public entry point that draws without the slide-in animation.
     */
    public void updateUI(Feed timelineItem, String profileUserId) {
        updateUI(timelineItem, profileUserId, false);
    }


    /**
     * Finds the slot holding oldData by userId (the last match wins) and puts newData into both
     * the list and that slot's row. If oldData is no longer shown, the list is left alone and no
     * row is redrawn.
     */
    private void replaceItem(RecommendUser oldData, RecommendUser newData) {
        mLoadingView.dismissLoadingView();

        if (mFeed.tplShowList_8 != null) {
            int index = -1;
            for (int i = 0; i < mFeed.tplShowList_8.size(); i++) {
                RecommendUser item = mFeed.tplShowList_8.get(i);
                if (item.userId.equals(oldData.userId)) {
                    index = i;
                }
            }

            if (index >= 0) {
                mFeed.tplShowList_8.set(index, newData);
            }

            if (index == 0) {
                userOneView.updateItemUI(newData, index + 1, true);
            } else if (index == 1) {
                userTowView.updateItemUI(newData, index + 1, true);
            } else if (index == 2) {
                userThreeView.updateItemUI(newData, index + 1, true);
            }
        }
    }

    public View getLayout() {
        return layout;
    }

    /**
     * Serves a new page locally when the pools hold at least two tplMoreList_80 users and one
     * tplMoreList_81 user. Otherwise it refreshes from the server. For example, with pools of 3
     * and 1 the first click stays local and leaves 1 and 0, so the next click goes to the network.
     */
    private void onChangeBtnClick() {
        int sizeOfUserList80 = getTplMoreList80Size();
        int sizeOfUserList81 = getTplMoreList81Size();

        if (sizeOfUserList80 >= 2 && sizeOfUserList81 >= 1) {
            mFeed.tplShowList_8.clear();
            // The users removed from the pools are consumed and never put back.
            for (int i = 0; i < 2; i++) {
                RecommendUser data = mFeed.tplMoreList_80.remove(0);
                mFeed.tplShowList_8.add(data);
            }

            RecommendUser data = mFeed.tplMoreList_81.remove(0);
            mFeed.tplShowList_8.add(data);

            updateUI(mFeed, mProfileUserId, true);
        } else {
            getNetRefreshData();
        }
    }

    /**
     * Swaps out the shown user whose userId matches, taking the replacement from the pool that
     * belongs to that slot. If that pool is empty, it fetches more users first. Only the first
     * match is handled.
     */
    public void onCareStatusChange(String userId, int bilateral) {
        if (mFeed.tplShowList_8 != null) {
            for (int i = 0; i < mFeed.tplShowList_8.size(); i++) {
                RecommendUser oldData = mFeed.tplShowList_8.get(i);
                if (oldData.userId.equals(userId)) {

                    if (i == 0 || i == 1) {
                        if (getTplMoreList80Size() > 0) {
                            RecommendUser newData = mFeed.tplMoreList_80.remove(0);
                            replaceItem(oldData, newData);
                        } else {
                            getNetAddData(oldData, i);
                        }

                    } else {
                        if (getTplMoreList81Size() > 0) {
                            RecommendUser newData = mFeed.tplMoreList_81.remove(0);
                            replaceItem(oldData, newData);
                        } else {
                            getNetAddData(oldData, i);
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Returns 0 when the feed or the pool is null, so callers can compare sizes without null
     * checks.
     */
    private int getTplMoreList80Size() {
        return mFeed != null && mFeed.tplMoreList_80 != null ? mFeed.tplMoreList_80.size() : 0;
    }

    private int getTplMoreList81Size() {
        return mFeed != null && mFeed.tplMoreList_81 != null ? mFeed.tplMoreList_81.size() : 0;
    }


    /**
     * Replaces the shown list with the server's and appends the server's pools to the local ones,
     * so users still in the pools are kept.
     */
    private void getNetRefreshData() {
        mLoadingView.showLoadingViewDelay();
        ApiRequest.getProfileRecommend(Global.getUserId(), mFeed.template, mProfileUserId, new RequestCallBackListener<ApiBeans.ApiProfileRecommend>() {

            @Override
            public void onResponse(ApiBeans.ApiProfileRecommend response, String responseString) {
                mLoadingView.dismissLoadingView();

                if (response != null && response.isStatusOk()) {
                    Feed feed = response.data;
                    mFeed.tplShowList_8.clear();
                    mFeed.tplShowList_8.addAll(feed.tplShowList_8);
                    // A null local pool takes the server's list object as it is, instead of
                    // appending to it.
                    if (mFeed.tplMoreList_80 == null) {
                        mFeed.tplMoreList_80 = feed.tplMoreList_80;
                    } else {
                        mFeed.tplMoreList_80.addAll(feed.tplMoreList_80);
                    }
                    if (mFeed.tplMoreList_81 == null) {
                        mFeed.tplMoreList_81 = feed.tplMoreList_81;
                    } else {
                        mFeed.tplMoreList_81.addAll(feed.tplMoreList_81);
                    }
                    updateUI(mFeed, mProfileUserId, true);
                } else {
                    ToastModel.showError(mContext);
                }
            }

            @Override
            public void onErrorResponse(Exception error) {
                mLoadingView.dismissLoadingView();
                ToastModel.showNetworkError(mContext);
            }
        });
    }

    /**
     * Fetches more users for oldData's template and adds them to the pool chosen by index, the
     * same split as in onCareStatusChange, before replacing oldData.
     */
    private void getNetAddData(final RecommendUser oldData, final int index) {
        mLoadingView.showLoadingViewDelay();
        ApiRequest.getProfileTemplateMore(Global.getUserId(), oldData.template, new RequestCallBackListener<ApiBeans.ApiGuessYouKnow>() {
            @Override
            public void onResponse(ApiBeans.ApiGuessYouKnow response, String responseString) {
                mLoadingView.dismissLoadingView();
                if (response != null && response.isStatusOk()) {
                    if (index == 0 || index == 1) {
                        if (mFeed.tplMoreList_80 == null) {
                            mFeed.tplMoreList_80 = response.data.userList;
                        } else {
                            mFeed.tplMoreList_80.addAll(response.data.userList);
                        }
                        // If the reply brings no users, oldData stays on screen.
                        if (getTplMoreList80Size() > 0) {
                            replaceItem(oldData, mFeed.tplMoreList_80.remove(0));
                        }
                    } else {
                        if (mFeed.tplMoreList_81 == null) {
                            mFeed.tplMoreList_81 = response.data.userList;
                        } else {
                            mFeed.tplMoreList_81.addAll(response.data.userList);
                        }
                        if (getTplMoreList81Size() > 0) {
                            replaceItem(oldData, mFeed.tplMoreList_81.remove(0));
                        }
                    }
                } else {
                    ToastModel.showError(mContext);
                }
            }

            @Override
            public void onErrorResponse(Exception error) {
                mLoadingView.dismissLoadingView();
                ToastModel.showNetworkError(mContext);
            }
        });
    }
}
