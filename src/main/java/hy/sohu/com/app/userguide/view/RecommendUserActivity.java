/*
 * Shows a guide-step list of recommended users with every user preselected, and lets the user
 * follow the chosen ones or leave through the jump button. Data arrives through two LiveData
 * results on GuideStepViewModel. followResult carries the user list into applyUserList, which
 * fills the position-to-userId map shared with RecommendUserAdapter. stepSaveResult decides
 * whether to open the next guide page. Both buttons end in saveStep(80), and the follow button
 * first sends the comma-joined selected ids to followUsers and reports the selection, while
 * scrolling records which users were seen and the back key sends the app to the home screen
 * instead of closing this page.
 */
package hy.sohu.com.app.userguide.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.ad.SplashAdStackedObserver;
import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.profilesettings.bean.RecommendUserListBean;
import hy.sohu.com.comm_lib.utils.StatusBarUtils;
import hy.sohu.com.ui_lib.hyrecyclerview.HyLinearLayoutManager;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;
import hy.sohu.com.ui_lib.loading.HyBlankPage;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import unnamed.ClickGuard;
import unnamed.FragmentWrappers;
import unnamed.GuideStepViewModel;
import unnamed.HyAdManager;
import hy.sohu.com.report_module.ReportManager;
import unnamed.ToastUtil;

public class RecommendUserActivity extends BaseActivity implements RecommendUserAdapter.SelectionListener, View.OnClickListener {

    public TextView tvJump;
    public TextView tvTitle;
    public HyRecyclerView listRecommend;
    public RelativeLayout rootView;
    public HyBlankPage loadingPage;
    public TextView tvCareAll;
    public HyLinearLayoutManager linearLayoutManager;

    public GuideStepViewModel viewModel;

    public ArrayList<RecommendUserListBean> userList = new ArrayList<>();

    public RecommendUserAdapter adapter;

    public Uri dataUri = null;

    public int pageIndex = 0;

    /**
     * Keys are list positions (Integer) and values are userId strings. The same map object is
     * handed to the adapter, which adds and removes entries as rows are toggled, so reads here
     * always see the current selection.
     */
    public HashMap selectedIds;
    /**
     * Set in submitSelectedUsers; true when at least one preselected user was unchecked.
     */
    public boolean hasChanged = false;

    /**
     * Holds userId strings: the first six of the list plus every id that was on screen when
     * scrolling stopped.
     */
    public HashSet recommendIds;

    @Override
    public int getLayoutType() {
        return 1;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_recommand_user;
    }

    @Override
    public void registerSplashAdObserver() {
        // The stacked-ad observer is attached only while splash ad data exists.
        if (HyAdManager.INSTANCE.getSplashData() != null) {
            getLifecycle().addObserver(new SplashAdStackedObserver());
        }
    }

    @Override
    public int getStatusBarColorId() {
        return R.color.transparent;
    }

    @Override
    public int getCloseExitAnim() {
        return R.anim.out_to_left;
    }

    @Override
    public int getReportPageEnumId() {
        return 9;
    }

    @Override
    public void initView() {
        setSwipeBackEnable(false);
        tvJump = (TextView) findViewById(R.id.tv_jump);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        listRecommend = (HyRecyclerView) findViewById(R.id.list_recommend);
        loadingPage = (HyBlankPage) findViewById(R.id.loadingBarSns);
        tvCareAll = (TextView) findViewById(R.id.tv_care_all);
        rootView = (RelativeLayout) findViewById(R.id.rootView);
        tvJump.setOnClickListener(this);
        tvCareAll.setOnClickListener(this);
        viewModel = FragmentWrappers.wrapActivity(this).get(GuideStepViewModel.class);

        linearLayoutManager = new HyLinearLayoutManager(this, RecyclerView.VERTICAL, false);

        listRecommend.setLayoutManager(linearLayoutManager);
        // Paging, pull-to-refresh and the placeholder are all turned off, so the list is shown as
        // a single page.
        listRecommend.setLoadEnable(false);
        listRecommend.setRefreshEnable(false);
        listRecommend.setPlaceHolderEnabled(false);
    }

    @Override
    public void setListener() {
        listRecommend.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Visible positions are read only once scrolling settles, so each fling adds just
                // its final visible range. Indexing userList with layout positions can throw if
                // they run past the list or recommendIds is still null; the catch only logs that.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    try {
                        int firstPos = linearLayoutManager.findFirstVisibleItemPosition();
                        int lastPos = linearLayoutManager.findLastVisibleItemPosition();
                        for (int i = firstPos; i <= lastPos; i++) {
                            if (!recommendIds.contains(userList.get(i).userId)) {
                                recommendIds.add(userList.get(i).userId);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * 上报推荐列表中的所有用户id
     */
    public final void fetchUserIds() {
        // The id array is built and the exposure report sent inside subscribe, on the app's
        // background executor, so the list is read off the main thread. Nothing is emitted, so the
        // observer callbacks do no work.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // There is one slot per list entry, so every listed user is reported, not only the
                // selected ones.
                String[] selectIds = new String[userList.size()];
                for (int i = 0; i < userList.size(); i++) {
                    selectIds[i] = userList.get(i).userId;
                }
                ReportManager.getInstance().reportExposure(9,
                        null, selectIds);
            }
        }).subscribeOn(Schedulers.from(HyApp.getAppExecutors().getBackgroundExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    public void handleUserId(String userId) {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String strings) {
                        handleUserId(strings);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void initData() {
        // dataUri stays null when the intent has no data. It is later forwarded to the next guide
        // page in handleFollowResult.
        if (getIntent().getData() != null) {
            dataUri = getIntent().getData();
        }
        // The map and the set must exist before the observers below are registered, because a list
        // response reaches applyUserList, which writes to both.
        selectedIds = new HashMap();
        recommendIds = new HashSet();
        adapter = new RecommendUserAdapter(this);
        adapter.setSelectionListener(this);
        listRecommend.setAdapter(adapter);
        listRecommend.setNoMore(true);
        showLoadingPage();
        // followResult goes to the list handler and stepSaveResult to the navigation handler. Both
        // observers are tied to this activity's lifecycle.
        viewModel.followResult.observe(this, baseResponse -> handleUserListResponse((BaseResponse) baseResponse));
        viewModel.stepSaveResult.observe(this, baseResponse -> handleFollowResult((BaseResponse) baseResponse));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_jump) {
            ReportManager.getInstance().reportClick(68);
            // Navigation happens only when ClickGuard.isAllowed() returns false; the click report
            // is sent either way.
            if (!ClickGuard.isAllowed()) {
                navigateToLogin();
            }
        } else if (id == R.id.tv_care_all) {
            if (!ClickGuard.isAllowed()) {
                // Joins the selected userIds with commas and removes the trailing one, so values
                // "a", "b", "c" become "a,b,c". An empty selection sends an empty string.
                if (!selectedIds.isEmpty()) {
                    Iterator it = selectedIds.values().iterator();
                    StringBuilder sb = new StringBuilder();
                    try {
                        while (it.hasNext()) {
                            sb.append((String) it.next());
                            sb.append(",");
                        }
                        if (sb.length() > 0) {
                            sb.deleteCharAt(sb.length() - 1);
                        }
                    } catch (Exception e) {

                    }
                    viewModel.followUsers(sb.toString());
                } else {
                    viewModel.followUsers("");
                }
                // The order is follow request, then selection report, then step save. Only the
                // step save's result finishes this page.
                submitSelectedUsers();
                navigateToLogin();
            }
        }
    }

    private void navigateToLogin() {
        // 80 is the same step value that handleFollowResult passes to gotoPageByUserGuide once the
        // save succeeds.
        viewModel.saveStep(80);
    }

    public final void  submitSelectedUsers() {
        // Because applyUserList preselects everyone, equal sizes mean nothing was unchecked. For
        // example, 10 users with 8 still selected gives hasChanged true.
        if (selectedIds.size() == userList.size()) {
            hasChanged = false;
        } else {
            hasChanged = true;
        }
        String[] selectIds = new String[selectedIds.size()];
        try {
            int index = 0;
            // Each value is cast to String. A non-String value would throw, be logged, and leave
            // the remaining slots null.
            for (Object selectedId : selectedIds.values()) {
                selectIds[index++] = (String) selectedId;
            }
            StringBuilder sb = new StringBuilder();
            for (Object string : recommendIds) {
                sb.append((String) string);
                sb.append(",");
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() -1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sends the selected ids together with whether the preselection was altered.
        ReportManager.getInstance().reportEvent(69, 0,
                null, null, selectIds, null, hasChanged, null);
    }
    
    private void handleUserListResponse(BaseResponse response) {
        // The blank page moves from the loading status (11) to -3 before the response is checked,
        // so this happens for failed and empty responses too.
        showErrorPage();
        if (response != null && response.data != null) {
            if (response.isStatusOk()) {
                // data is cast to the list type without a check, and only a successful, non-null
                // response gets this far.
                applyUserList((ArrayList<RecommendUserListBean>) response.data);
            }
        }
    }

    public final void handleFollowResult(BaseResponse response) {
        // On success the next guide page opens with dataUri and this activity finishes. Otherwise
        // the response's display message is toasted and the page stays.
        boolean statusOk = response.isStatusOk();
        Context context = mContext;
        if (statusOk) {
            ActivityModel.gotoPageByUserGuide(context, 80, dataUri, true, 100);
            finish();
        } else {
            ToastUtil.showToastText(context, response.getShowMessage());
        }
    }

    public void showErrorPage() {
        loadingPage.setStatus(-3);
    }

    public void showLoadingPage() {
        loadingPage.setStatus(11);
    }

    public void applyUserList(ArrayList<RecommendUserListBean> list) {
        for (int i = 0; i < list.size(); i++) {
            RecommendUserListBean recommendUserListBean = list.get(i);
            // Every position is preselected with its userId, so a 10-item list gives keys 0 to 9.
            // Only positions 0 to 5 also go into recommendIds as initially seen.
            selectedIds.put(i, recommendUserListBean.userId);
            if (i < 6) {
                recommendIds.add(recommendUserListBean.userId);
            }
        }
        // userList must be replaced before fetchUserIds, which reads it to build the exposure
        // report. The adapter gets the same selectedIds map, so its toggles update it directly.
        userList = list;
        fetchUserIds();
        adapter.updateData(list, selectedIds);
    }


    @Override
    public void onSelectionChanged() {

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves the task to the home screen instead of finishing this guide page. If starting
        // the home intent throws SecurityException, the default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
                return true;
            } catch (SecurityException e) {
                // ignored
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setStatusBarColor(int color) {
        // The color argument is not used; the status bar is set up through StatusBarUtils instead.
        StatusBarUtils.initStatusBar(this);
        StatusBarUtils.setStatusBar(this, getWindow(), true);
    }

}
