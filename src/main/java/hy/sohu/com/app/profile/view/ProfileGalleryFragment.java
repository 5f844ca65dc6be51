/*
 * Shows one user's gallery as a three-column grid and fetches pages through ProfileUserVIewModel
 * with a score cursor. setupPage reads the userid and username arguments and builds the navigation
 * bar, blank page, grid and adapter. initViews and loadData dereference those fields, so they
 * depend on setupPage having run. Each response observed from getGalleryData goes to onPageLoaded,
 * which appends rows to both items and the adapter, moves score forward and sets the load-more and
 * blank-page states. A tap opens the image preview, and feed-deletion events from RxBus remove
 * matching cells.
 */
package hy.sohu.com.app.profile.view;

import unnamed.FeedBeanUtils;
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean;
import unnamed.RxBus;

import android.os.BaseBundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;

import hy.sohu.com.app.R;
import hy.sohu.com.app.common.base.view.BaseFragment;
import hy.sohu.com.app.profile.viewmodel.ProfileUserVIewModel;
import hy.sohu.com.app.profile.widgets.GridDividerItemDecoration;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.ui_lib.dialog.popdialog.HyHalfPopDialog;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;
import hy.sohu.com.ui_lib.loading.HyBlankPage;
import hy.sohu.com.ui_lib.widgets.HyNavigation;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnimationParams;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.BitmapUtil;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.FeedPageData;
import unnamed.FeedStatusEvent;
import unnamed.GalleryParams;
import unnamed.ImageItemFactory;
import unnamed.ImagePreview;
import unnamed.ImageShapeUtil;
import unnamed.ItemActionListener;
import unnamed.Logger2;
import hy.sohu.com.app.profile.bean.GalleryData;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HeaderAndFooter.OnItemClickListener;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnLoadAndRefreshListener;
import unnamed.PopMenuItem;
import unnamed.StringUtil2;
import unnamed.RouterUtils;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;
import unnamed.ToastUtil;
import unnamed.UserManager2;

public class ProfileGalleryFragment extends BaseFragment {
    private HyRecyclerView recyclerView;
    private HyNavigation navigation;
    private ProfileGalleryAdapter adapter;
    /**
     * Built in the click handler as "c_fit,w_N,h_N,g_center" with N the cell width, e.g. N = 1080
     * / 3 = 360 on a 1080 px screen. It is spliced into picture URLs in place of "s_big".
     */
    private String sizeParam;

    /**
     * Paging cursor sent with every requestGallery call. 0 asks for the first page, and each
     * successful non-empty page replaces it with pageInfo.score. It is also handed to the preview
     * through GalleryParams.
     */
    private double score = 0;
    /**
     * Rows received so far, kept beside the adapter's own list. Its size decides whether the retry
     * button refetches and whether a network error shows the error page.
     */
    private List<GalleryData> items = new ArrayList<>();
    private HyBlankPage blankPage;
    /**
     * Both are replaced by the userid and username arguments in setupPage. Every request and every
     * preview entry uses them.
     */
    private String userId = "";
    private String userName = "";

    private ProfileUserVIewModel viewModel;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_profile_gallery;
    }

    @Override
    public void initViews() {
        // The retry button only refetches when nothing has loaded yet; with rows on screen a tap
        // does nothing.
        blankPage.setNetButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (items.size() == 0) {
                    loadPage();
                }
            }
        });
        recyclerView.setOnLoadAndRefreshListener(new OnLoadAndRefreshListener() {
            @Override
            public void onRefresh() {
                // Only resets the cursor and requests nothing; refresh is switched off in
                // setupPage.
                score = 0;
            }

            @Override
            public void onLoadMore(int mState) {
                // Requests the next page with the current score.
                loadPage();
            }
        });
        recyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // bindData tags each cell's image with its GalleryData, so the tapped row is read
                // back from the tag rather than from the position.
                View imageView = view.findViewById(R.id.iv_profile_gallery);
                GalleryData temp = (GalleryData) imageView.getTag(R.id.profile_gallery_item_data);
                // Cell width in pixels, e.g. 1080 / 3 = 360.
                int cellWidth = DensityUtils.getScreenWidth(activity) / ProfileGalleryViewHolder.gridSpan;
                List imageShowList = new ArrayList<>();
                ArrayList<AnimationParams> animRectList = new ArrayList<>();

                // Adapter index of the tapped row, matched by reference in the loop below. It
                // stays -1 if no row is that object.
                int pos = -1;

                // Builds one preview entry per picture or video row, in adapter order, with each
                // id set to the adapter index. Rows of any other type add nothing. index is
                // advanced at the bottom of the body.
                for (int index = 0; index < adapter.getItems().size(); ) {
                    if (pos == -1 && temp == adapter.getItems().get(index)) {
                        Logger2.debug("gj index", index + "");
                        Logger2.debug("gj temp", temp.feedId + "");
                        Logger2.debug("gj galleryAdapter.getDatas()", adapter.getItems().get(index).feedId + "");
                        pos = index;
                    }
                    GalleryData item = adapter.getItem(index);


                    switch (item.type) {
                        case ProfileGalleryViewHolder.typePicture:
                            ImagePreview.ImageShowItem img = new ImagePreview.ImageShowItem("");
                            // For picType 1 the thumbnail is cp. When cp is empty it is rp with
                            // "pic" replaced by the size type picked from tw, or null if rp is
                            // empty too. The original URL is rp.
                            if (item.picType == 1) {
                                String cp = item.cp;
                                if (TextUtils.isEmpty(cp)) {
                                    String t = FeedBeanUtils.getPicSizeType(adapter.getItems().get(index).tw);
                                    cp = item.rp;
                                    if (!TextUtils.isEmpty(cp)) {
                                        cp = cp.replace("pic", t);
                                    } else {
                                        cp = null;
                                    }
                                }

                                String sp = item.rp;

                                img.setId(index + "");

                                img.setFeedId(item.feedId);
                                img.setLongImage(false);
                                img.setThumbnailUrl(cp);
                                img.setOriginalUrl(sp);
                            } else {
                                //计算出当前网格的大小，方便列表进入详情页加载大图时选用合适大的尺寸
                                sizeParam = "c_fit,w_" + cellWidth + ",h_" + cellWidth + ",g_center";
                                // With cellWidth 360, "s_big" in p becomes
                                // "c_fit,w_360,h_360,g_center". The original stays p, and the
                                // long-image flag comes from w and h.
                                String cp = item.p.replace("s_big", sizeParam);
                                String sp = item.p;

                                img.setId(index + "");

                                img.setFeedId(item.feedId);
                                img.setThumbnailUrl(cp);
                                img.setLongImage(ImageShapeUtil.isLongImage(item.w, item.h));
                                img.setOriginalUrl(sp);
                            }

                            // Each entry's source feed pairs the row's feedId with the profile
                            // owner's userId and userName.
                            NewSourceFeedBean tempInfo = new NewSourceFeedBean();
                            tempInfo.feedId = item.feedId;
                            tempInfo.userId = userId;
                            tempInfo.userName = userName;
                            img.setSourceFeed(tempInfo);
                            imageShowList.add(img);
                            break;
                        case ProfileGalleryViewHolder.typeVideo:
                            // A missing play URL becomes the empty string.
                            String sp = !StringUtil2.isEmpty(item.video.playUrl) ? item.video.playUrl : "";
                            ImagePreview.ImageVideoItem videoItem = new ImagePreview.ImageVideoItem(sp);

                            // vid is parsed to a long. A non-numeric value is logged and the vid
                            // is left unset, so one bad row does not stop the preview from
                            // opening.
                            if (!StringUtil2.isEmpty(item.video.vid)) {
                                try {
                                    videoItem.setVid(Long.parseLong(item.video.vid));
                                } catch (NumberFormatException nfe) {
                                    Logger2.warn("IReportPageView", "OnItemClick:  vid = " + item.video.vid);
                                }
                            }

                            videoItem.setId(index + "");

                            // The cover is the first video picture's bp when there is one,
                            // otherwise the row's p. The duration is truncated to int.
                            videoItem.setCoverUrl(item.video.pics != null && item.video.pics.size() > 0 ? item.video.pics.get(0).bp : item.p);
                            videoItem.setDuration((int) item.video.duration);
                            videoItem.setWidth(item.w);
                            videoItem.setFeedId(item.feedId);
                            videoItem.setHeight(item.h);
                            videoItem.setIsVideo(true);

                            Logger2.error("kami", "w = " + item.w + ",h = " + item.h);
                            Logger2.error("kami", "tw = " + item.tw + ",th = " + item.th);

                            NewSourceFeedBean videoTempInfo = new NewSourceFeedBean();
                            videoTempInfo.feedId = item.feedId;
                            videoTempInfo.userId = userId;
                            videoTempInfo.userName = userName;
                            videoItem.setSourceFeed(videoTempInfo);
                            imageShowList.add(videoItem);
                            break;
                    }
                    index++;
                }

                //对动画进行赋值
                for (int i = 0; i < recyclerView.getChildCount(); i++) {
                    View v = recyclerView.getChildAt(i);
                    ImageView image = (ImageView) v.findViewById(R.id.iv_profile_gallery);
                    if (image != null) {
                        GalleryData tempFeed = (GalleryData) image.getTag(R.id.profile_gallery_item_data);
                        if (tempFeed != null) {
                            AnimationParams animationParams = ImageItemFactory.createAnimationParams(image, false, tempFeed.h, tempFeed.w);
                            animRectList.add(animationParams);
                            animRectList.get(animRectList.size() - 1).refrence = tempFeed;
                        }
                    }
                }

                // Adapter index of the row behind the first visible cell, found by reference;
                // findIndexInSource falls back to 0. It is passed to the preview along with pos.
                int foundIndex = findIndexInSource(adapter.getItems(), animRectList.get(0));
                // Carries the current cursor and the profile owner to the preview.
                GalleryParams galleryParams = new GalleryParams();
                galleryParams.setScore(score);
                galleryParams.setUserId(userId);
                galleryParams.setUserName(userName);
                RouterUtils.openImagePreview(activity, pos, imageShowList, animRectList, foundIndex, false, 2,
                        userId, userName, galleryParams);
            }
        });
    }

    /**
     * The result arrives later through getGalleryData, which loadData observes.
     */
    private void fetchPage() {
        viewModel.requestGallery(userId, score);
    }

    /**
     * Shared by the first load, load-more and the retry button.
     */
    private void loadPage() {
        fetchPage();
    }

    /**
     * Uses recyclerView for double-tap-to-top, so setupPage calls it after looking up the views.
     */
    private void initNavigation() {
        navigation.setDefaultGoBackClickListener(getActivity());
        navigation.showGoBack();
        // The right icon and its menu appear only when userId is the current user.
        if (UserManager2.getInstance().isCurrentUser(userId)) {
            navigation.setImageRight1Visibility(View.VISIBLE);
        } else {
            navigation.setImageRight1Visibility(View.GONE);
        }
        navigation.setOnDoubleClickToTopImpl(recyclerView);
        navigation.setTitle(getString(R.string.profile_gallery));
        navigation.setImageRight1Bitmap(BitmapUtil.createIconBitmap(R.string.ic_gdheng_1, 20, R.color.Blk_4));
        navigation.setImageRight1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { // 更多
                // This list shadows the items field and holds the single menu entry.
                ArrayList<PopMenuItem> items = new ArrayList<>();
                items.add(new PopMenuItem("\u76f8\u518c\u6743\u9650\u8bbe\u7f6e"));
                new HyHalfPopDialog.Builder().show(activity, items, new ItemActionListener() {
                    @Override
                    public void onItemClick(int position) {
                        // With one entry, every position opens the album permission setting and
                        // passes the allowed type values 0, 1 and 4.
                        ArrayList<Integer> allowTypeList = new ArrayList<>();
                        allowTypeList.add(0);
                        allowTypeList.add(1);
                        allowTypeList.add(4);
                        RouterUtils.openAlbumAuthSetting(activity, 8,
                                -1, allowTypeList, 0);
                    }

                    @Override
                    public void onItemCheck(int position, boolean isChecked) {

                    }
                });
            }
        });
    }

    @Override
    public void loadData() {
        // Shows the loading state, requests the first page and then observes. Observing after the
        // request still receives the response, because LiveData hands its latest value to an
        // observer once it is active. Passing this ties delivery to the fragment's lifecycle.
        showInitialLoading();
        loadPage();
        viewModel.getGalleryData().observe(this, response -> onPageLoaded(response));
    }

    @Override
    public void setupPage() {
        recyclerView = (HyRecyclerView) rootView.findViewById(R.id.rv_gallery);
        navigation = (HyNavigation) rootView.findViewById(R.id.hy_navigation);
        // ViewModelProviders.of(this) scopes the view model to this fragment.
        viewModel = ViewModelProviders.of(this).get(ProfileUserVIewModel.class);
        // Registering lets onFeedDeleted receive events; onDestroy unregisters.
        RxBus.getDefault().register(this);
        BaseBundle bundle = getArguments();
        // The fragment must be created with arguments. A missing key leaves the field null, since
        // Bundle.getString returns null for absent keys.
        userId = bundle.getString("userid");
        userName = bundle.getString("username");

        initNavigation();
        // Created after initNavigation and before it becomes the grid's placeholder. initViews and
        // onPageLoaded both use it.
        blankPage = new HyBlankPage(activity);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, ProfileGalleryViewHolder.gridSpan);
        recyclerView.setLayoutManager(layoutManager);
        // Leaves 3 dp gaps between cells; the view holder subtracts 6 dp from the screen width
        // when sizing a cell.
        recyclerView.addItemDecoration(new GridDividerItemDecoration(DensityUtils.dp2px(activity, 3)));
        recyclerView.setPlaceHolderView(blankPage);
        adapter = new ProfileGalleryAdapter(activity);
        // Seeds the adapter with items, which is empty on first creation.
        adapter.replaceAllData(items);
        recyclerView.setAdapter(adapter);
        // Load-more is on and pull-to-refresh is off.
        recyclerView.setLoadEnable(true);
        recyclerView.setRefreshEnable(false);
    }

    /**
     * Ignores null responses. A response whose isSuccessful is false clears loading, shows a
     * network-error toast and, if nothing has loaded, the error page. Otherwise an OK status
     * appends the page. A non-OK status shows either the 220401 empty image or the error page. The
     * closing checks then set load-more and no-more for every successful response.
     */
    private void onPageLoaded(BaseResponse<FeedPageData> response) {
        if (response == null) {
            return;
        }
        if (response.isSuccessful) {
            blankPage.setStatus(-3);
            if (response.isStatusOk()) {
                if (response.data != null && response.data.list != null && response.data.list.size() > 0) {
                    // A non-empty list goes into both items and the adapter, and score moves to
                    // pageInfo.score so the next load-more continues after it. An empty or missing
                    // list ends paging.
                    items.addAll(response.data.list);
                    adapter.addItems(response.data.list);
                    if (response.data != null && response.data.pageInfo != null) {
                        score = response.data.pageInfo.score;
                        recyclerView.setNoMore(!response.data.pageInfo.hasMore);
                    } else {
                        recyclerView.setNoMore(true);
                    }
                } else {
                    recyclerView.setNoMore(true);
                }

                // After an OK status that leaves no rows at all, load-more is disabled and the
                // empty message is shown.
                if (adapter.getItems().size() == 0) {
                    recyclerView.setLoadEnable(false);
                    blankPage.setEmptyContentText("\u6682\u65e0\u5185\u5bb9");
                    blankPage.setStatus(-2);
                } else {
                    recyclerView.setLoadEnable(true);
                }
            } else {
                // Status 220401 sets its own empty image. With no rows the blank page shows a
                // message; otherwise the footer shows the server's desc and paging stops.
                if (response.status == 220401) {
                    blankPage.setEmptyImage(R.drawable.img_yinsi);
                    if (adapter.getItems().size() == 0) {
                        blankPage.setEmptyContentText("\u8fd9\u91cc\u88abTa\u85cf\u8d77\u6765\u4e86\uff0c\u6682\u65f6\u4e0d\u53ef\u4ee5\u67e5\u770b\u54e6\uff01");
                        blankPage.setStatus(-2);
                    } else {
                        recyclerView.setNomoreText(response.desc);
                        recyclerView.setNoMore(true);
                    }
                } else {
                    blankPage.setStatus(-1);
                }
            }
            // Fewer than 9 cells disables load-more whatever hasMore says. For example, a first
            // page of 6 rows with hasMore true ends with loading off.
            if (adapter.getItemCount() < 9) {
                recyclerView.setLoadEnable(false);
            }
            // No-more is set again for every successful response, after the branches above. The
            // value from hasMore, or true when there is no pageInfo, is the one that stands.
            if (response.data != null && response.data.pageInfo != null) {
                recyclerView.setNoMore(!response.data.pageInfo.hasMore);
            } else {
                recyclerView.setNoMore(true);
            }
        } else {
            // On transport failure, rows already shown stay visible.
            dismissLoading();
            ToastUtil.showNetworkError(activity);
            if (items.size() == 0) {
                recyclerView.setLoadEnable(false);
                blankPage.setStatus(-1);
            }
        }
    }

    public void showInitialLoading() {
        // Called by loadData before the first request. dismissLoading and every successful
        // response set -3 instead.
        blankPage.setStatus(11);
    }

    public void dismissLoading() {
        blankPage.setStatus(-3);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in setupPage.
        RxBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Returns the position in source of the item that target refers to, compared by reference.
     * Returns 0 when recyclerView is null, when nothing matches, or when reading refrence throws
     * (for example, a null target or a reference that is not a GalleryData).
     */
    public int findIndexInSource(List<GalleryData> source, AnimationParams target) {
        if (recyclerView == null) {
            return 0;
        }

        try {
            GalleryData temp = (GalleryData) target.refrence;
            for (int i = 0; i < source.size(); i++) {
                if (source.get(i) == temp) {
                    return i;
                }
            }
        } catch (Exception e) {

        }

        return 0;
    }

    public HyRecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedDeleted(FeedStatusEvent event) { //单个feed删除
        // Only type -9 is handled; every other type is ignored.
        if (event.getType() == -9) { //删除Feed
            // Removes every row whose feedId equals the event feed's id. The i-- re-checks the
            // same index after a removal, so adjacent duplicates are removed too.
            for (int i = 0; i < adapter.getItems().size(); i++) {
                if (FeedBeanUtils.getFeedId(event.getFeed())
                        .equals(adapter.getItems().get(i).feedId)) {
                    adapter.removeData(i);
                    i--;
                }
            }
            // Closes the screen once the last cell is gone.
            if (adapter.getItems().size() == 0) {
                getActivity().finish();
            }
        }
    }
}
