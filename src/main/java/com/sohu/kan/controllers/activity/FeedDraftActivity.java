/*
 * Shows the user's locally saved feed drafts in a list and lets them reopen or delete one. Loading
 * runs through updateData in three stages. First a background query via FeedDraftImpl, then a
 * second background stage that points stored image entries at their original files and reduces the
 * rows with handleDraftData. Last, a UI-thread stage writes into the shared data list and switches
 * between the list and the empty view. Tapping a draft that carries a diaryId first fetches the
 * server copy, then opens the share screen, drops the local row if the server reports it deleted,
 * or shows a network error. Long-pressing opens a one-item popup and then a confirmation dialog
 * before the row is removed from the database and the list.
 */
package com.sohu.kan.controllers.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.database.lightdao.FeedDraftDBUtil;
import com.sohu.kan.bussinessmodels.feeddraft.FeedDraftBean;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.utils.GsonUtils;
import com.sohu.kan.common.view.dialog.SelectDialog;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.popupwindow.ListTextPopupWindow;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshRecycleView;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.adapter.FeedDraftAdapter;
import com.sohu.kan.controllers.diary.api.DiaryApiBeans;
import com.sohu.kan.controllers.diary.api.DiaryApiRequest;
import com.sohu.kan.controllers.diary.editor.bean.DiaryBean;
import com.sohu.kan.controllers.feeddraft.FeedDraftImpl;
import com.sohu.kan.controllers.timeline.slide.ItemDeleteAnimator;
import com.sohu.kan.controllers.tweet.MediaFileBean;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.kan.views.SohuhyTitleBar;
import com.sohu.sns.lib.bolts.Continuation;
import com.sohu.sns.lib.bolts.Task;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 草稿箱
 */
public class FeedDraftActivity extends BaseActivity implements View.OnClickListener, FeedDraftAdapter.OnFeedDraftItemClickListener {

    public static String POSITION = "FeedDraftActivity_position";

    private SohuhyTitleBar titleBar;
    private PullToRefreshRecycleView mPulltoRrefreshContainer;
    private RecyclerView mRecyclerView;
    private FeedDraftAdapter adapter;
    private FeedDraftImpl mFeedDraft;
    /**
     * Backing list shared with the adapter; it is changed only in UI-thread stages, but the
     * background query reads its last element's timeId when paging or reloading.
     */
    private List<FeedDraftBean> data;

    private View mHeader;
    private View mEmptyView;
    private TextView mEmptyText;
    private View mRootView;
    private View mShadow;

    /**
     * Kept in a field so the positive button's listener can dismiss this same dialog without
     * animation.
     */
    private SelectDialog selectDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_draft);

        // Created before initData, whose load task calls into it from a background thread.
        mFeedDraft = new FeedDraftImpl();
        initView();
        initData();
        initListener();
    }

    private void initData() {
        data = new ArrayList<>();
        // On the onCreate path the adapter is still null here, so a new one wrapping data is
        // installed; the else branch only re-attaches an existing adapter.
        if (adapter == null) {
            adapter = new FeedDraftAdapter(this, data);
            mRecyclerView.setAdapter(adapter);
        } else {
            mRecyclerView.setAdapter(adapter);
        }
        updateData(0);
    }

    // queryType: 0 = initial load, 1 = load more, 2 = reload
    private void updateData(final int queryType) {
        // Modes 1 and 2 anchor the query at the timeId of the current last row, and with an empty
        // data list they query nothing and return null. Mode 0 passes -1 because there is no
        // anchor yet.
        Task.call(new Callable<List<FeedDraftBean>>() {
            @Override
            public List<FeedDraftBean> call() throws Exception {
                List<FeedDraftBean> dataBeans = null;
                switch (queryType) {
                    case 0:
                        dataBeans = mFeedDraft.queryFeedDraftData(queryType, -1);
                        break;
                    case 1:
                    case 2:
                        if (data != null && data.size() > 0) {
                            dataBeans = mFeedDraft.queryFeedDraftData(queryType, data.get(data.size() - 1).timeId);
                        }
                        break;
                }
                return dataBeans;
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<List<FeedDraftBean>, List<FeedDraftBean>>() {
            @Override
            public List<FeedDraftBean> then(final Task<List<FeedDraftBean>> task) throws Exception {
                List<FeedDraftBean> feedDraftBeen = task.getResult();
                List<FeedDraftBean> handled = null;
                if (feedDraftBeen != null) {
                    for (FeedDraftBean draftBean : feedDraftBeen) {
                        //把数据库存的path改为原图
                        if (!TextUtils.isEmpty(draftBean.photoUrl)) {
                            Type type = new TypeToken<ArrayList<MediaFileBean>>() {
                            }.getType();
                            // photoUrl holds a JSON array of MediaFileBean, parsed here so each
                            // entry's uri can be switched to its original file.
                            ArrayList<MediaFileBean> mediaFileBeans = (ArrayList<MediaFileBean>) GsonUtils.getFromStr(draftBean.photoUrl, type);
                            if (mediaFileBeans != null && !mediaFileBeans.isEmpty()) {
                                for (MediaFileBean mediaFileBean : mediaFileBeans) {

                                    // Skips null entries, entries with no original path, and
                                    // entries already pointing at the original, so an entry
                                    // rewritten on an earlier load is left alone.
                                    if (mediaFileBean == null || TextUtils.isEmpty(mediaFileBean.getOriginalUri()) || mediaFileBean.getOriginalUri().equals(mediaFileBean.getUri())) {
                                        continue;
                                    }
                                    //确认原图存在
                                    File originalFile = new File(mediaFileBean.getOriginalUri());
                                    // The compressed copy is deleted and the uri swapped only
                                    // while the original still exists; if the original is gone,
                                    // the compressed path is kept so the draft still has an image.
                                    if (originalFile.exists()) {
                                        File compressFile = new File(mediaFileBean.getUri());
                                        //压缩图删除
                                        if (compressFile.exists()) {
                                            compressFile.delete();
                                        }
                                        mediaFileBean.setUri(mediaFileBean.getOriginalUri());
                                    }
                                }
                                // The list is re-serialized and written back through updateDraft
                                // whenever it was non-empty, even if no entry changed.
                                draftBean.photoUrl = GsonUtils.objToStr(mediaFileBeans);
                                mFeedDraft.updateDraft(draftBean);
                            }

                        }

                        // The single media item is switched to its original path in memory only,
                        // with no file check and no database write, unlike the photo list above.
                        MediaFileBean mediaFileBean = draftBean.mediaFileBean;
                        if (mediaFileBean == null || TextUtils.isEmpty(mediaFileBean.getOriginalUri())) {
                            continue;
                        }
                        mediaFileBean.setUri(mediaFileBean.getOriginalUri());
                    }


                    // The handled list is what gets appended, not the raw query result. The next
                    // stage applies it to data on the UI thread.
                    List<FeedDraftBean> temp = mFeedDraft.handleDraftData(feedDraftBeen);
                    handled = new ArrayList<>();
                    // A null or empty result from handleDraftData still yields an empty list
                    // rather than null, so the UI stage treats it as a real, empty page.
                    if (temp != null && temp.size() > 0) {
                        handled.addAll(temp);
                    }
                }


                return handled;
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<List<FeedDraftBean>, Object>() {
            @Override
            public Object then(final Task<List<FeedDraftBean>> task) throws Exception {
                List<FeedDraftBean> handled = task.getResult();
                // null means nothing was queried or the query returned null, so the current rows
                // stay; an empty list in mode 0 or 2 clears them. Example: a reload (mode 2)
                // returning [] empties data and shows the empty view.
                if (handled != null) {
                    if (queryType == 0 || queryType == 2) {
                        data.clear();
                    }
                    data.addAll(handled);
                }
                // The adapter is refreshed even when handled is null, and the footer is reset
                // after every load.
                adapter.setData(data);
                adapter.notifyDataSetChanged();
                resetFooter();
                if (data.size() == 0) {
                    mPulltoRrefreshContainer.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.VISIBLE);
                } else {
                    mEmptyView.setVisibility(View.GONE);
                    mPulltoRrefreshContainer.setVisibility(View.VISIBLE);
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Posting defers the check until the list has laid out the new rows, so isLastItemVisible
     * measures the updated children. Loading more is always switched off; the second argument is 0
     * when the last row fits on screen and 2 otherwise.
     */
    private void resetFooter() {
        mPulltoRrefreshContainer.post(new Runnable() {
            @Override
            public void run() {
                if (isLastItemVisible()) {
                    mPulltoRrefreshContainer.setIfHasMore(false, 0);
                } else {
                    mPulltoRrefreshContainer.setIfHasMore(false, 2);
                }
                mPulltoRrefreshContainer.onFooterLoadComplete();
            }
        });

    }

    private void initView() {
        mRootView = $(R.id.rootView);
        mEmptyView = $(R.id.common_feed_empty_root_view);
        mEmptyView.setVisibility(View.GONE);
        mEmptyText = $(R.id.common_feed_empty_text);
        mEmptyText.setText("暂无草稿");
        mEmptyView.setBackgroundColor(ThemeUtility.getContextColor(R.color.Blk_11, R.color.Blk_11_night));
        titleBar = (SohuhyTitleBar) findViewById(R.id.titleBar);
        titleBar.setDefaultGoBackClickListener(this);
        titleBar.setTitle("草稿箱");
        mPulltoRrefreshContainer = $(R.id.feed_draft_list);
        mRecyclerView = mPulltoRrefreshContainer.getRefreshableView();
        mPulltoRrefreshContainer.setBackgroundColor(ThemeUtility.getContextColor(R.color.Blk_9, R.color.Blk_9_night));
        mPulltoRrefreshContainer.setPullToRefreshEnabled(false);
        mPulltoRrefreshContainer.setDefaultHeaderPadding();
        mRecyclerView.setHasFixedSize(true);

        mRecyclerView.setItemAnimator(new ItemDeleteAnimator());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }


        });
    }

    private void onLoadMore() {
        mPulltoRrefreshContainer.onFooterLoadStart();
        updateData(1);
    }

    private void initListener() {
        adapter.setOnFeedDraftItemClick(this);
    }

    /**
     * position must still index the row whose database id is id. The database delete runs
     * synchronously on the UI thread, and the row is then removed from data and from the adapter.
     */
    public void showDeleteDialog(final int position, final int id) {

        SelectDialog.Builder builder = new SelectDialog.Builder(this);
        selectDialog = builder.setMessage(mContext.getResources().getString(R.string.feed_draft_delete_tips))
                .setNegativeBtn(mContext.getResources().getString(R.string.cancel_sns), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveBtn(mContext.getResources().getString(R.string.delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectDialog.dismissNoAnima();
                        FeedDraftDBUtil.getInstance().deleteFeedDraftData(id);
                        data.remove(position);
                        adapter.setData(data);
                        adapter.notifyItemRemoved(position);
                        // Rebinding from position to the end keeps the later rows, whose indexes
                        // each dropped by one, in step with their view holders.
                        adapter.notifyItemRangeChanged(position, data.size());
                        resetFooter();
                        // Once the last draft is gone, a fresh initial load runs and shows the
                        // empty view if nothing comes back.
                        if (data.size() == 0) {
                            updateData(0);
                        }
                    }
                }).onCreate();
        selectDialog.show();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.base_header_left:
                goBack();
                break;
        }
    }

    @Override
    public void onFeedDraftItem(int position, final FeedDraftBean item) {
        // A draft with a diaryId is first looked up on the server and opened only with the
        // returned DiaryBean attached; a draft without one opens straight away.
        if (!TextUtils.isEmpty(item.diaryId)) {
            DiaryApiRequest.diaryDetailQueryDraft(item.diaryId, new RequestCallBackListener<DiaryApiBeans.DiaryDetailQueryResult>() {
                @Override
                public void onResponse(DiaryApiBeans.DiaryDetailQueryResult response, String text) {
                    if (response != null && response.data != null && response.isStatusOk()) {
                        // The share screen is opened only while this activity is alive, but the
                        // local record is refreshed either way.
                        if (!isFinishing()) {
                            item.diaryBean = response.data;
                            ActivityModel.gotoShareFeedActivityFromFeedDraftActivity(mContext, item);
                        }
                        updateLocal(item.id, response.data);
                    } else if (response != null && response.isDiaryDraftDeleted()) {
                        deleteLocal(item.id);
                        ToastModel.showRed(mContext, "该草稿已被删除");
                    } else {
                        ToastModel.showNetworkError(FeedDraftActivity.this);
                    }
                }

                @Override
                public void onErrorResponse(Exception exception) {
                    ToastModel.showNetworkError(FeedDraftActivity.this);
                }
            });
        } else {
            ActivityModel.gotoShareFeedActivityFromFeedDraftActivity(mContext, item);
        }
    }

    /**
     * Deletes by row id off the UI thread, then removes the first matching row from data. The loop
     * stops right after the removal, so the size read before the loop is never used against the
     * shortened list.
     */
    private void deleteLocal(final int id) {
        Task.call(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                return FeedDraftDBUtil.getInstance().deleteFeedDraftData(id);
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<Object, Object>() {
            @Override
            public Object then(final Task<Object> task) throws Exception {
                if (!isFinishing() && data != null) {
                    int size = data.size();
                    for (int i = 0; i < size; i++) {
                        FeedDraftBean tmp = data.get(i);
                        if (tmp.id == id) {
                            data.remove(i);
                            adapter.notifyItemRemoved(i);
                            adapter.notifyItemRangeChanged(i, data.size());
                            resetFooter();
                            break;
                        }
                    }
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    private void updateLocal(final int id, final DiaryBean item) {
        if (item == null) {
            return;
        }

        Task.call(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // The database record is keyed by the diary's id and gets its title. Afterwards
                // every in-memory row whose diaryId matches receives the new title and bean,
                // followed by a full adapter refresh.
                FeedDraftDBUtil.getInstance().updateFeedDraftData(item.id, item.title);
                return null;
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<Object, Object>() {
            @Override
            public Object then(Task<Object> task) throws Exception {
                if (!isFinishing()) {
                    if (data != null) {
                        int size = data.size();
                        for (int i = 0; i < size; i++) {
                            FeedDraftBean tmp = data.get(i);
                            if (!TextUtils.isEmpty(tmp.diaryId) && tmp.diaryId.equals(item.id)) {
                                tmp.diaryTitle = item.title;
                                tmp.diaryBean = item;
                            }
                        }
                    }
                    adapter.setData(data);
                    adapter.notifyDataSetChanged();
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }


    @Override
    public void onDeleteFeedDraftItem(final int position, final FeedDraftBean item, float mRawX, float mRawY) {
        // Offers a single delete entry at the touch point; choosing it hands the row's position
        // and database id to the confirmation dialog.
        final ListTextPopupWindow popupWindow = ListTextPopupWindow.newInstance(mContext);
        popupWindow.addTextItem("删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                showDeleteDialog(position, item.id);
            }
        }, true, false);
        popupWindow.show(mRootView, mRawX, mRawY);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns true for a missing or empty adapter. Otherwise the last visible position must reach
     * the second-to-last index, and the last child's bottom edge must not pass the list's bottom.
     * Example: 5 items give count 4, so lcv must be at least 3.
     */
    protected boolean isLastItemVisible() {
        if (adapter == null || adapter.getItemCount() == 0) {
            return true;
        }
        final int count = adapter.getItemCount() - 1;
        final int lcv = mPulltoRrefreshContainer.getLastVisiblePosition();
        if (lcv >= count - 1) {
            final int lastVisibleChildIndex = mRecyclerView.getChildCount() - 1;
            final View lastVisibleChild = mRecyclerView.getChildAt(lastVisibleChildIndex);
            if (lastVisibleChild != null) {
                return lastVisibleChild.getBottom() <= mRecyclerView.getBottom();
            }
        }
        return false;
    }
}
