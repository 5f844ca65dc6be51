/*
 * Shows a paged list of a user's reposts and lets the profile owner open repost-permission
 * settings. onViewInflated finds the views, setupPage reads the user id and configures the
 * navigation bar, recycler view and adapter, and initViews wires the paging and icon listeners.
 * loadData creates the view model, subscribes to its refresh and load-more results, and asks for
 * the first page. The two result handlers share the score field as a paging cursor: each
 * successful response stores pageInfo.score, and the next load-more request sends it back. Every
 * request goes through viewModel, so loadData must run before any paging request.
 */
package hy.sohu.com.app.profile.view;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import hy.sohu.com.app.R;
import hy.sohu.com.app.common.base.view.BaseFragment;
import hy.sohu.com.app.profile.view.adapter.ProfileHomepageAdapter;
import hy.sohu.com.app.profile.viewmodel.ProfileLinkViewModel;
import hy.sohu.com.ui_lib.hyrecyclerview.HyLinearLayoutManager;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;
import hy.sohu.com.ui_lib.loading.HyBlankPage;
import hy.sohu.com.ui_lib.widgets.HyNavigation;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnLoadAndRefreshListener;
import hy.sohu.com.app.profile.bean.ProfileLinkBean;
import hy.sohu.com.ui_lib.dialog.popdialog.PopDialogItem;
import unnamed.ActionSheetBuilder;
import unnamed.BitmapUtil;
import unnamed.UserManager2;

/**
 * Funcion:转载
 */

public final class ProfileLinkFragment extends BaseFragment {



    /**
     * Key under which the caller's arguments bundle carries the profile's user id.
     */
    public static final String ARG_USER_ID = "userid";

    public String userId = "";
    public HyNavigation navigation;
    public HyRecyclerView linkRecyclerView;
    public HyBlankPage blankPage;
    public ProfileHomepageAdapter adapter;
    public ProfileLinkViewModel viewModel;
    /**
     * Paging cursor copied from the last response's pageInfo.score, or 0 when that response had no
     * page info.
     */
    public double score;

    public static final Companion companion = new Companion();
    @Override
    public void setupPage() {
        if (getArguments() != null) {
            // Bundle.getString returns null when the key is absent, which replaces the empty
            // default.
            userId = getArguments().getString(ARG_USER_ID);
        }
        navigation.setTitle("转载");
        // The right icon opens the permission sheet, so it is shown only when this profile belongs
        // to the logged-in user.
        if(UserManager2.getInstance().isCurrentUser(userId)){
            navigation.setImageRight2Visibility(View.VISIBLE);
            navigation.setImageRight2Bitmap(BitmapUtil.createIconBitmap(R.string.ic_gdheng_1, 20, R.color.Blk_4));
        }else{
            navigation.setImageRight2Visibility(View.GONE);
        }
        navigation.setDefaultGoBackClickListener(getActivity());
        navigation.setOnDoubleClickToTopImpl(linkRecyclerView);
        linkRecyclerView.setLayoutManager(new HyLinearLayoutManager(activity));
        linkRecyclerView.setRefreshEnable(false);
        // requireNonNull throws at once if the fragment has no activity yet, instead of failing
        // inside the adapter.
        adapter = new ProfileHomepageAdapter(Objects.requireNonNull(activity), 2);
        linkRecyclerView.setAdapter(adapter);

        linkRecyclerView.setBottomViewColor(activity.getResources().getColor(R.color.white));
    }

    @Override
    public void loadData() {
        viewModel = ViewModelProviders.of(this).get(ProfileLinkViewModel.class);
        // The observers are attached before the first request, so each response is routed to the
        // matching static handler with this fragment.
        viewModel.getRefreshData().observe(this, response -> handleRefreshResult(this, response));
        viewModel.getLoadMoreData().observe(this, response -> handleLoadMoreResult(this,response));
        
        // Puts the blank page into status 11 while loading; handleRefreshResult clears its loading
        // on any response.
        blankPage.setStatus(11);
        requestFirstPage();
    }

    @Override
    public void onViewInflated() {
        super.onViewInflated();
        navigation = (HyNavigation) rootView.findViewById(R.id.navigation);
        linkRecyclerView = (HyRecyclerView) rootView.findViewById(R.id.rv_link);
        blankPage = (HyBlankPage)rootView.findViewById(R.id.blank_page);
    }

    @Override
    public void initViews() {

        linkRecyclerView.setOnLoadAndRefreshListener(new OnLoadAndRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh drops the cursor so paging starts over from the first page.
                score = 0;
                requestFirstPage();

            }
            @Override
            public void onLoadMore(int position) {
                requestMoreLinks();
            }

        });

        navigation.setImageRight2ClickListener(view -> {
            showPermissionPopup(this,view);
        });
    }

    public static void showPermissionPopup(ProfileLinkFragment fragment, View v) {
        ArrayList<PopDialogItem> items = new ArrayList<>();
        items.add(new PopDialogItem("转载权限设置"));
        new ActionSheetBuilder().show(fragment.activity, items, new ProfileLinkFragment$PermissionPopListener(fragment));
    }


    /**
     * On success, the list is replaced and the title shows the total count. For example,
     * totalCount 37 with hasMore true and score 12.5 gives the title 转载(37), a score of 12.5, and
     * load-more left on. If pageInfo is missing, the count and score are 0 and no-more is set.
     */
    public static void handleRefreshResult(ProfileLinkFragment fragment, BaseResponse<ProfileLinkBean> response){

        fragment.linkRecyclerView.stopRefresh();
        fragment.blankPage.clearLoading();
        if(response.isStatusOk()){
            if(null != response.data){
                // A null data keeps the items already shown.
                fragment.adapter.replaceAllData(response.data.list);
            }
            int numberId = ((null != response.data && null != response.data.pageInfo)?response.data.pageInfo.totalCount:0);
            fragment.navigation.setTitle( "转载" + "(" + numberId + ")");

            fragment.score = (null != response.data && null != response.data.pageInfo) ? response.data.pageInfo.score : 0;
            if(null != response.data && null != response.data.pageInfo){
                fragment.linkRecyclerView.setNoMore(!(null != response.data.pageInfo && response.data.pageInfo.hasMore));
            }else{
                fragment.linkRecyclerView.setNoMore(true);
            }

            fragment.blankPage.setVisibility(View.GONE);
            fragment.linkRecyclerView.setVisibility(View.VISIBLE);
        }else{
            // Status 221401 gets its own empty page with the server's desc text and a dedicated
            // image, and paging is switched off in both directions; any other failure shows status
            // -1.
            if(response.status == 221401){
                fragment.linkRecyclerView.setVisibility(View.GONE);
                fragment.blankPage.setVisibility(View.VISIBLE);
                fragment.blankPage.setEmptyContentText(response.desc);
                fragment.blankPage.setEmptyImage(R.drawable.img_yinsi);
                fragment.blankPage.setStatus(-2);
                fragment.linkRecyclerView.setRefreshEnable(false);
                fragment.linkRecyclerView.setLoadEnable(false);
            }else{
                fragment.linkRecyclerView.setVisibility(View.GONE);
                fragment.blankPage.setVisibility(View.VISIBLE);
                fragment.blankPage.setStatus(-1);
            }
        }
    }
    /**
     * The blank page is made visible so its loading state shows; a successful refresh hides it
     * again.
     */
    public final void requestFirstPage(){
        blankPage.setVisibility(View.VISIBLE);
        viewModel.refresh(userId);
    }
    private void requestMoreLinks(){
        // The stored cursor tells the server where the previous page ended.
        viewModel.loadMore(userId, score);
    }
    public static Context getHostContext(ProfileLinkFragment fragment) {
        // Lets PermissionPopListener reach the host activity as its Context.
        return fragment.activity;
    }

    /**
     * Unlike a refresh, a load-more appends items and changes score only when pageInfo is present.
     * A failure with any status other than 221401 only stops the footer spinner, leaving the list
     * and the no-more state as they were.
     */
    public static void handleLoadMoreResult(ProfileLinkFragment fragment, BaseResponse<ProfileLinkBean> response){
        fragment.linkRecyclerView.stopLoadMore();
        if(response.isStatusOk()){
            if(null != response.data){
                fragment.adapter.addItems(response.data.list);
            }
            boolean hasMore = false;
            if(null != response.data && null != response.data.pageInfo){
                hasMore = (null != response.data.pageInfo && response.data.pageInfo.hasMore);
                fragment.score = (null != response.data.pageInfo) ? response.data.pageInfo.score : 0;
                fragment.linkRecyclerView.setNoMore(!hasMore);
            }else{
                fragment.linkRecyclerView.setNoMore(true);
            }
        }else{
            if(response.status == 221401){
                // For status 221401 the server's desc becomes the footer's no-more text.
                fragment.linkRecyclerView.setNomoreText(response.desc);
                fragment.linkRecyclerView.setNoMore(true);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_homepage_link;
    }

    public static final class Companion {
    }
}
