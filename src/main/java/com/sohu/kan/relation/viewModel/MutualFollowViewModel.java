/*
 * Pages through the mutual-follow list using MutualFollowModel and exposes each page and a loading
 * flag as LiveData for the UI to observe. mIndex is the paging cursor. After each non-empty page
 * it moves to the last item's timeId when type is 1, or to its index otherwise. mHasMore stops
 * further requests once the server reports no more pages. Call initData before reloading from the
 * first page.
 */
package com.sohu.kan.relation.viewModel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.sohu.kan.relation.bean.ApiBeanMutualFollow;
import com.sohu.kan.relation.model.MutualFollowModel;
import com.sohu.kan.relation.model.OnCallback;

// 通过MutableLiveData来发送数据即可
public class MutualFollowViewModel extends ViewModel {
    private MutualFollowModel mRequestModel = new MutualFollowModel();
    // MutableLiveData继承LiveData
        // setValue / postValue进行设置
    private MutableLiveData<ApiBeanMutualFollow.MutualFollowData> mData = new MutableLiveData<>();
    private long mIndex = 0;
    private int mCount = 10;
    private MutableLiveData<Boolean> mIsLoading = new MutableLiveData<>();
    private boolean mHasMore = true;


    public MutualFollowViewModel() {
        // Starting at false gives observers a value before any request is made.
        mIsLoading.setValue(false);
    }

    public void getRequestList(int type) {
        // When there are no more pages the call returns without touching the loading flag or the
        // data.
        if (!mHasMore) {
            return;
        }
        mIsLoading.setValue(true);
        mRequestModel.getRequestList(type, mIndex, mCount, new OnCallback<ApiBeanMutualFollow.MutualFollowData>(){
            @Override
            public void onSuccess(ApiBeanMutualFollow.MutualFollowData response) {
                if (response != null) {
                    // The response is published even when its list is empty; in that case the
                    // cursor stays where it was.
                    mData.setValue(response);
                    if (response.getList() != null && !response.getList().isEmpty()) {
                        // type is captured from the call, so the cursor rule matches the ordering
                        // that was requested.
                        if (type == 1) {
                            // 时间排序
                            mIndex = response.getList().get(response.getList().size() - 1).getTimeId();
                        } else {
                            // id排序
                            mIndex = response.getList().get(response.getList().size() - 1).getIndex();
                        }
                    }
                    mHasMore = response.hasMore();
                }
                mIsLoading.setValue(false);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                // Failure publishes null, so observers must handle it; the cursor and mHasMore are
                // unchanged, so a retry asks for the same page.
                mData.setValue(null);
                mIsLoading.setValue(false);
            }
        });
    }


    public MutableLiveData<Boolean> isLoading() {
        return mIsLoading;
    }

    public MutableLiveData<ApiBeanMutualFollow.MutualFollowData> getData() {
        return mData;
    }

    /**
     * Resets only the paging state; mData keeps its last value until the next response arrives.
     */
    public void initData() {
        mIndex = 0;
        mCount = 10;
        mHasMore = true;
    }
}
