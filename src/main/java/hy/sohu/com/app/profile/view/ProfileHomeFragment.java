/*
 * Shows one user's profile home as a single vlayout list made of up to three sections: photos,
 * music and reprints. Each section is a one-row TitleAdapter followed by a content adapter.
 * setupPage reads the user id and name, creates the view model and registers on RxBus; initViews
 * subscribes to the profile stream and the three page streams and wires load-more; loadData
 * requests the profile. onProfileResponse builds, refreshes or removes each section and sets
 * currentTab, which onLoadMore uses with the score cached in profileInfo to page the right
 * section. Page responses append to that section's adapter, and feed status events with status -9
 * delete matching items from the first section that holds them.
 */
package hy.sohu.com.app.profile.view;

import unnamed.FeedBeanUtils;
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.R;
import hy.sohu.com.app.common.base.view.BaseFragment;
import hy.sohu.com.app.profile.view.adapter.ProfileHomepageLinkViewholder;
import hy.sohu.com.app.profile.view.adapter.ProfileHomepageMusicViewholder;
import hy.sohu.com.app.profile.view.adapter.ProfileHomepagePhotoViewholder;
import hy.sohu.com.app.profile.viewmodel.ProfileHomepageViewModel;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.ui_lib.loading.HyBlankPage;
import hy.sohu.com.ui_lib.vlayout.HyVlayout;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.AnimationParams;
import kotlin.jvm.internal.DefaultConstructorMarker;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.ErrorHandler;
import unnamed.RxBus;
import unnamed.FeedStatusEvent;
import unnamed.ImageItemFactory;
import unnamed.ImagePreview;
import kotlin.jvm.internal.Intrinsics;
import unnamed.Logger2;
import hy.sohu.com.app.profile.bean.GalleryData;
import unnamed.MusicListData;
import unnamed.PhotoListData;
import unnamed.ProfileInfo;
import unnamed.ReprintListData;
import hy.sohu.com.app.common.net.ResponseThrowable;
import unnamed.RouterUtils;
import hy.sohu.com.app.actions.base.ActivityModel;
import unnamed.BitmapUtil;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;
import kotlin.Unit;

/**
 * Section codes 10, 11 and 12 stand for music, photo and reprint throughout this class: as
 * currentTab values, TitleAdapter types, content view types and onTitleClick targets.
 */
public final class ProfileHomeFragment extends BaseFragment {
    @NotNull
    public static final String ARG_USER_ID = "userid";
    @NotNull
    public static final String ARG_USER_NAME = "username";
    @NotNull
    public static final Companion COMPANION = new Companion(null);
    /**
     * Assigned in setupPage; getViewModel throws UninitializedPropertyAccessException if it is
     * read before then.
     */
    public ProfileHomepageViewModel viewModel;
    @Nullable
    public PhotoAdapter photoAdapter;
    @Nullable
    public MusicAdapter musicAdapter;
    @Nullable
    public ReprintAdapter reprintAdapter;
    /**
     * Title rows are created and removed together with their content adapter, so a title field is
     * non-null exactly when its content adapter is.
     */
    @Nullable
    public TitleAdapter photoTitleAdapter;
    @Nullable
    public TitleAdapter musicTitleAdapter;
    @Nullable
    public TitleAdapter reprintTitleAdapter;
    @Nullable
    public ProfileInfo profileInfo;
    /**
     * These three views are bound in onViewInflated; every use checks for null through the Kotlin
     * Intrinsics helper, which throws instead of continuing with an unbound view.
     */
    public HyVlayout vlayout;
    public HyBlankPage blankPage;
    public NestedScrollView blankScrollView;
    /**
     * Empty string until setupPage finds the argument; it is passed to photo preview, photo list
     * and URL beans as is.
     */
    @NotNull
    public String userName = "";
    @NotNull
    public String userId = "";
    /**
     * Selects what onLoadMore pages: 10 music, 11 photo, 12 reprint. onProfileResponse sets it to
     * the last non-empty section, or to 0 on failure; 0 matches no case in onLoadMore, so
     * load-more requests nothing.
     */
    public int currentTab = 11;
    @NotNull
    public final ArrayList<AnimationParams> animationParamsList = new ArrayList<>();
    @NotNull
    public final ArrayList<ImagePreview.MediaUrlBean> photoUrlBeans = new ArrayList<>();

    /**
     * Handles a music page. On success it copies hasMore, falling back to true when data is null,
     * and takes the score of the last item as the next cursor. It replaces the cached musicList
     * with just this page and appends the page to musicAdapter. Example: a page whose items have
     * scores 9.0, 8.5 and 8.0 stores 8.0, and the next onLoadMore on tab 10 calls
     * loadMusic(userId, 8.0).
     */
    private void onMusicResponse(BaseResponse<MusicListData> response) {
        if (response.isSuccessful) {
            ProfileInfo info = this.profileInfo;
            if (info != null && info.musicInfo != null && info.musicInfo.pageInfo != null) {
                MusicListData data = response.data;
                info.musicInfo.pageInfo.hasMore = data != null ? data.getHasMore() : true;
            }
            info = this.profileInfo;
            if (info != null && info.musicInfo != null && info.musicInfo.pageInfo != null
                    && response.data != null && response.data.getMusicList() != null
                    && !response.data.getMusicList().isEmpty()) {
                // The cursor only moves when the page has at least one item, so an empty page
                // leaves the previous score in place.
                info.musicInfo.pageInfo.score = response.data.getMusicList()
                        .get(response.data.getMusicList().size() - 1).score;
            }
            info = this.profileInfo;
            if (info != null && info.musicInfo != null && response.data != null) {
                info.musicInfo.musicList = response.data.getMusicList();
            }
            MusicAdapter musicRef = this.musicAdapter;
            if (musicRef != null && response.data != null && response.data.getMusicList() != null) {
                musicRef.addData(response.data.getMusicList());
            }
        }
        // The load-more switch is set on failure as well; with null data it stays enabled so the
        // user can try again.
        if (vlayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vlResource");
        }
        MusicListData data = response.data;
        vlayout.setLoadMoreEnable(data != null ? data.getHasMore() : true);
    }

    /**
     * Applies a full profile load. stopRefreshAndLoad runs first, whatever the result. On success
     * the profile is cached and the sections are rebuilt. On failure the sections are cleared and
     * the error page is shown, unless a network error hits while content is already on screen.
     */
    private void onProfileResponse(BaseResponse<ProfileInfo> response) {
        if (vlayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vlResource");
        }
        vlayout.stopRefreshAndLoad();
        if (response.isSuccessful) {
            if (blankScrollView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("blankScollview");
            }
            blankScrollView.setVisibility(View.GONE);
            if (blankPage == null) {
                Intrinsics.throwUninitializedPropertyAccessException("hyBlankPage");
            }
            blankPage.setStatus(-3);
            this.profileInfo = response.data;
            // Order matters: each section that has items overwrites currentTab, so the last
            // non-empty one in photo, music, reprint order wins. Example: photos and music
            // present, reprints empty gives currentTab 10, and the reprint section is removed.
            // Newly created sections are appended in the same order.
            updatePhotoSection(response);
            updateMusicSection(response);
            updateReprintSection(response);
            if (vlayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("vlResource");
            }
            // Forces vlayout to pick up the adapters added, removed or refreshed by the three
            // update calls.
            vlayout.notifyDataChanged();
            if (vlayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("vlResource");
            }
            // Inline load-more is only turned on when infoCount is exactly 1. Title arrows are
            // only shown when infoCount is above 1 and the section has more, so with several
            // sections further items are reached through the arrow.
            if (response.data.infoCount == 1) {
                vlayout.setLoadMoreEnable(true);
            } else {
                vlayout.setLoadMoreEnable(false);
            }
        } else {
            // On a network error with any section already shown, the existing content stays and
            // the error page is not shown.
            if (response.responseThrowable.isNetError()
                    && (musicAdapter != null || photoAdapter != null || reprintAdapter != null)) {
                return;
            }
            // Tab 0 makes onLoadMore a no-op until a later successful profile load sets a real
            // section again.
            this.currentTab = 0;
            removePhotoSection();
            removeMusicSection();
            removeReprintSection();
            if (vlayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("vlResource");
            }
            vlayout.setLoadMoreEnable(false);
            if (blankScrollView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("blankScollview");
            }
            blankScrollView.setVisibility(View.VISIBLE);
            ResponseThrowable responseThrowable = response.responseThrowable;
            if (blankPage == null) {
                Intrinsics.throwUninitializedPropertyAccessException("hyBlankPage");
            }
            // The retry callback sets the blank page back to status 12, as loadData does, then
            // reloads the whole profile; a success then hides the blank view again.
            ErrorHandler.showError(responseThrowable, blankPage, () -> {
                blankPage.setStatus(12);
                getViewModel().loadProfile(userId);
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Handles a photo page. On success response.data is dereferenced directly; hasMore and the
     * score cursor come from the page's pageInfo, the cached photoList is replaced with this page
     * and the page is appended to photoAdapter. Load-more stays enabled when data or pageInfo is
     * missing.
     */
    private void onPhotoResponse(BaseResponse<PhotoListData> response) {
        if (response.isSuccessful) {
            ProfileInfo info = this.profileInfo;
            if (info != null && info.photoInfo != null && info.photoInfo.pageInfo != null
                    && response.data.pageInfo != null) {
                info.photoInfo.pageInfo.hasMore = response.data.pageInfo.hasMore;
            }
            if (info != null && info.photoInfo != null && info.photoInfo.pageInfo != null
                    && response.data.pageInfo != null) {
                info.photoInfo.pageInfo.score = response.data.pageInfo.score;
            }
            if (info != null && info.photoInfo != null) {
                info.photoInfo.photoList = response.data.list;
            }
            PhotoAdapter photoRef = this.photoAdapter;
            if (photoRef != null) {
                photoRef.addData(response.data.list);
            }
        }
        if (vlayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vlResource");
        }
        PhotoListData data = response.data;
        boolean hasMore;
        if (data != null && data.pageInfo != null) {
            hasMore = data.pageInfo.hasMore;
        } else {
            hasMore = true;
        }
        vlayout.setLoadMoreEnable(hasMore);
    }

    /**
     * Handles a reprint page the same way. When data or pageInfo is missing, the cached hasMore
     * falls back to false and the score to 0.0, while the load-more switch set at the end falls
     * back to true.
     */
    private void onReprintResponse(BaseResponse<ReprintListData> response) {
        if (response.isSuccessful) {
            ProfileInfo info = this.profileInfo;
            if (info != null && info.reprintInfo != null && info.reprintInfo.pageInfo != null) {
                ReprintListData data = response.data;
                boolean hasMore;
                if (data != null && data.pageInfo != null) {
                    hasMore = data.pageInfo.hasMore;
                } else {
                    hasMore = false;
                }
                info.reprintInfo.pageInfo.hasMore = hasMore;
            }
            if (info != null && info.reprintInfo != null && info.reprintInfo.pageInfo != null) {
                ReprintListData data = response.data;
                double score;
                if (data != null && data.pageInfo != null) {
                    score = data.pageInfo.score;
                } else {
                    score = 0.0;
                }
                info.reprintInfo.pageInfo.score = score;
            }
            if (info != null && info.reprintInfo != null) {
                info.reprintInfo.reprintList = response.data.list;
            }
            ReprintAdapter reprintRef = this.reprintAdapter;
            if (reprintRef != null) {
                reprintRef.addData(response.data.list);
            }
        }
        if (vlayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vlResource");
        }
        ReprintListData data = response.data;
        boolean hasMore;
        if (data != null && data.pageInfo != null) {
            hasMore = data.pageInfo.hasMore;
        } else {
            hasMore = true;
        }
        vlayout.setLoadMoreEnable(hasMore);
    }

    /**
     * Returns vlayout, a RecyclerView, or null when it is not yet bound. The throw raised for an
     * unbound field is caught by the surrounding try, so callers only ever see null.
     */
    @Nullable
    public final RecyclerView getRecyclerView() {
        try { //recyclerView可能为空
            if (this.vlayout != null) {
                return this.vlayout;
            }
            Intrinsics.throwUninitializedPropertyAccessException("vlResource");
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    @Nullable
    public final ReprintAdapter getReprintAdapter() {
        return reprintAdapter;
    }

    @Nullable
    public final TitleAdapter getReprintTitleAdapter() {
        return reprintTitleAdapter;
    }

    /**
     * Delivered on the main thread because it touches adapters; RxBus only calls it while the
     * fragment is registered, from setupPage until onDestroyView.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    @SuppressLint("NotifyDataSetChanged")
    public final void onFeedStatusEvent(@NotNull FeedStatusEvent event) {
        // Only status -9 is handled. The feed id is looked up in the photo, reprint and music
        // adapters in that order. Every match in the first adapter that has one is removed, and
        // the later adapters are not searched.
        if (event.getStatus() == -9) {
            String feedId = FeedBeanUtils.getFeedId(event.getData());
            PhotoAdapter photoRef = this.photoAdapter;
            boolean change = false;
            if (photoRef != null) {
                List<GalleryData> list = photoRef.getList();
                if (list != null) {
                    Iterator<GalleryData> iterator = list.iterator();

                    while (iterator.hasNext()) {
                        if (Intrinsics.areEqual(iterator.next().feedId, feedId)) {
                            // getList returns the adapter's live list, so removing through the
                            // iterator changes the adapter's data directly; the full refresh below
                            // then redraws it.
                            iterator.remove();
                            change = true;
                        }
                    }
                }
            }

            if (change) {
                photoRef = this.photoAdapter;
                if (photoRef != null) {
                    photoRef.notifyDataSetChanged();
                    return;
                }
            } else {
                // The reprint list is only searched when no photo matched; the same applies to the
                // music list below.
                ReprintAdapter reprintRef = this.reprintAdapter;
                if (reprintRef != null) {
                    List<NewSourceFeedBean> list = reprintRef.getList();
                    if (list != null) {
                        Iterator<NewSourceFeedBean> iterator = list.iterator();

                        while (iterator.hasNext()) {
                            if (Intrinsics.areEqual(iterator.next().feedId, feedId)) {
                                iterator.remove();
                                change = true;
                            }
                        }
                    }
                }

                if (change) {
                    reprintRef = this.reprintAdapter;
                    if (reprintRef != null) {
                        reprintRef.notifyDataSetChanged();
                        return;
                    }
                } else {
                    MusicAdapter musicRef = this.musicAdapter;
                    if (musicRef != null) {
                        List<NewSourceFeedBean> list = musicRef.getList();
                        if (list != null) {
                            Iterator<NewSourceFeedBean> iterator = list.iterator();

                            while (iterator.hasNext()) {
                                if (Intrinsics.areEqual(iterator.next().feedId, feedId)) {
                                    iterator.remove();
                                    change = true;
                                }
                            }
                        }
                    }

                    if (change) {
                        musicRef = this.musicAdapter;
                        if (musicRef != null) {
                            musicRef.notifyDataSetChanged();
                        }
                    }
                }
            }
        }

    }

    public final void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
    }

    public final void setViewModel(@NotNull ProfileHomepageViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public final void setMusicAdapter(@Nullable MusicAdapter musicAdapter) {
        this.musicAdapter = musicAdapter;
    }

    @Override
    public void initViews() {
        // Registered with the fragment as lifecycle owner, so callbacks stop when it is destroyed,
        // and LiveData replays the last profile response to the new observer.
        LiveData profileData = getViewModel().getProfileInfoLiveData();
        profileData.observe(this, response -> onProfileResponse((BaseResponse<ProfileInfo>) response));
        if (vlayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vlResource");
        }

        vlayout.setRefreshAndLoadMoreListener(new HyVlayout.OnRefreshAndLoadMoreListener() {

            @Override
            public void onLoadMore() {
                double score = 0.0D;
                ProfileInfo info = ProfileHomeFragment.this.getProfileInfo();
                switch (ProfileHomeFragment.this.getCurrentTab()) {
                    case 10:
                        if (info != null && info.musicInfo != null && info.musicInfo.pageInfo != null) {
                            score = info.musicInfo.pageInfo.score;
                        }
                        ProfileHomeFragment.this.getViewModel().loadMusic(ProfileHomeFragment.this.userId, score);
                        break;
                    case 11:
                        if (info != null && info.photoInfo != null && info.photoInfo.pageInfo != null) {
                            score = info.photoInfo.pageInfo.score;
                        }
                        ProfileHomeFragment.this.getViewModel().loadPhoto(ProfileHomeFragment.this.userId, score);
                        break;
                    case 12:
                        if (info != null && info.reprintInfo != null && info.reprintInfo.pageInfo != null) {
                            score = info.reprintInfo.pageInfo.score;
                        }
                        ProfileHomeFragment.this.getViewModel().loadReprint(ProfileHomeFragment.this.userId, score);
                }

            }

            @Override
            public void onRefresh() {
                // setupPage turns refresh off on vlayout; when a refresh does fire, it reloads the
                // full profile, and onProfileResponse then rebuilds all sections.
                ProfileHomeFragment.this.getViewModel().loadProfile(ProfileHomeFragment.this.userId);
            }

            @Override
            public void onPull(float percent) {
                // Keeps the interface's default pull handling.
                HyVlayout.OnRefreshAndLoadMoreListener.super.onPull(percent);
            }

        });
        // The three page streams each feed the handler that appends to their section and updates
        // the load-more switch.
        LiveData photoData = getViewModel().getPhotoLiveData();
        photoData.observe(this, response -> onPhotoResponse((BaseResponse<PhotoListData>) response));
        LiveData musicData = getViewModel().getMusicLiveData();
        musicData.observe(this, response -> onMusicResponse((BaseResponse<MusicListData>) response));
        LiveData reprintData = getViewModel().getReprintLiveData();
        reprintData.observe(this, response -> onReprintResponse((BaseResponse<ReprintListData>) response));
    }

    public final void setMusicTitleAdapter(@Nullable TitleAdapter musicTitleAdapter) {
        this.musicTitleAdapter = musicTitleAdapter;
    }

    public final void setPhotoAdapter(@Nullable PhotoAdapter photoAdapter) {
        this.photoAdapter = photoAdapter;
    }

    public final void setPhotoTitleAdapter(@Nullable TitleAdapter photoTitleAdapter) {
        this.photoTitleAdapter = photoTitleAdapter;
    }

    public final void setProfileInfo(@Nullable ProfileInfo profileInfo) {
        this.profileInfo = profileInfo;
    }

    public final void setReprintAdapter(@Nullable ReprintAdapter reprintAdapter) {
        this.reprintAdapter = reprintAdapter;
    }

    public final void setReprintTitleAdapter(@Nullable TitleAdapter reprintTitleAdapter) {
        this.reprintTitleAdapter = reprintTitleAdapter;
    }

    /**
     * Removes the music title row and then its content from vlayout and clears both fields, so the
     * next updateMusicSection builds fresh adapters. It does nothing for a part that is already
     * null.
     */
    public final void removeMusicSection() {
        TitleAdapter titleRef = this.musicTitleAdapter;
        if (titleRef != null) {
            if (vlayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("vlResource");
            }

            vlayout.removeAdapter(titleRef);
            this.musicTitleAdapter = null;
        }

        MusicAdapter musicRef = this.musicAdapter;
        if (musicRef != null) {
            if (vlayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("vlResource");
            }

            vlayout.removeAdapter(musicRef);
            this.musicAdapter = null;
        }

    }

    @Override
    public void onViewInflated() {
        super.onViewInflated();
        // Binds the list, blank page and its scroll container from the inflated root; every later
        // use throws if these were not bound here.
        this.vlayout = (HyVlayout) this.rootView.findViewById(R.id.vl_resource);
        this.blankPage = (HyBlankPage) this.rootView.findViewById(R.id.blank_page);
        this.blankScrollView = (NestedScrollView) this.rootView.findViewById(R.id.blank_scollview);
    }

    /**
     * Same teardown as removeMusicSection, for the photo title row and grid.
     */
    public final void removePhotoSection() {
        TitleAdapter titleRef = this.photoTitleAdapter;
        if (titleRef != null) {
            if (vlayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("vlResource");
            }

            vlayout.removeAdapter(titleRef);
            this.photoTitleAdapter = null;
        }

        PhotoAdapter photoRef = this.photoAdapter;
        if (photoRef != null) {
            if (vlayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("vlResource");
            }

            vlayout.removeAdapter(photoRef);
            this.photoAdapter = null;
        }

    }

    /**
     * Same teardown as removeMusicSection, for the reprint title row and list.
     */
    public final void removeReprintSection() {
        TitleAdapter titleRef = this.reprintTitleAdapter;
        if (titleRef != null) {
            if (vlayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("vlResource");
            }

            vlayout.removeAdapter(titleRef);
            this.reprintTitleAdapter = null;
        }

        ReprintAdapter reprintRef = this.reprintAdapter;
        if (reprintRef != null) {
            if (vlayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("vlResource");
            }

            vlayout.removeAdapter(reprintRef);
            this.reprintAdapter = null;
        }

    }

    /**
     * Uses the music list from the profile response. A non-empty list either replaces the data of
     * the existing adapter, with a full refresh, or creates a title and content adapter and
     * appends both to vlayout. A null or empty list removes the section. The title's arrow flag is
     * only computed on creation, so a reused title keeps its earlier flag.
     */
    public final void updateMusicSection(@NotNull BaseResponse<ProfileInfo> response) {
        List<NewSourceFeedBean> list;
        if (response.data.musicInfo != null && (list = response.data.musicInfo.musicList) != null) {
            if (list.size() > 0) {
                if (musicAdapter != null) {
                    musicAdapter.setData(list);
                } else {
                    this.musicAdapter = new MusicAdapter(Objects.requireNonNull(requireContext()), list);
                    // The arrow is shown only when the profile has more than one section and music
                    // has more pages.
                    this.musicTitleAdapter = new TitleAdapter(ProfileHomeFragment.this.requireContext(), 10, response.data.infoCount > 1 && response.data.musicInfo != null && response.data.musicInfo.pageInfo != null && response.data.musicInfo.pageInfo.hasMore);
                    if (vlayout == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("vlResource");
                    }
                    // The title is added before the content so it appears above the music rows,
                    // even though the content adapter was created first.
                    vlayout.addAdapter(musicTitleAdapter).addAdapter(musicAdapter);
                }
                // Set only for a non-empty list, so currentTab keeps its earlier value when music
                // is removed.
                currentTab = 10;
            } else {
                removeMusicSection();
            }

        } else {
            removeMusicSection();
        }
    }

    /**
     * Same logic as updateMusicSection, for the photo gallery with section code 11; it runs first
     * in onProfileResponse.
     */
    public final void updatePhotoSection(@NotNull BaseResponse<ProfileInfo> response) {
        List<GalleryData> list;
        if (response.data.photoInfo != null && (list = response.data.photoInfo.photoList) != null) {
            if (list.size() > 0) {
                if (photoAdapter != null) {
                    photoAdapter.setData(list);
                } else {
                    photoTitleAdapter =
                            new TitleAdapter(ProfileHomeFragment.this.requireContext(), 11, response.data.infoCount > 1 && response.data.photoInfo != null && response.data.photoInfo.pageInfo != null && response.data.photoInfo.pageInfo.hasMore);
                    this.photoAdapter = new PhotoAdapter(ProfileHomeFragment.this.requireContext(), list);
                    if (vlayout == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("vlResource");
                    }
                    vlayout.addAdapter(photoTitleAdapter).addAdapter(photoAdapter);
                }
                currentTab = 11;
            } else {
                removePhotoSection();
            }

        } else {
            removePhotoSection();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_profilehome;
    }

    /**
     * Same logic as updateMusicSection, for reprints with section code 12; it runs last, so a
     * non-empty reprint list always leaves currentTab at 12.
     */
    public final void updateReprintSection(@NotNull BaseResponse<ProfileInfo> response) {
        List<NewSourceFeedBean> list;
        if (response.data.reprintInfo != null && (list = response.data.reprintInfo.reprintList) != null) {
            if (list.size() > 0) {
                if (reprintAdapter != null) {
                    reprintAdapter.setData(list);
                } else {
                    this.reprintAdapter = new ReprintAdapter(Objects.requireNonNull(requireContext()), list);
                    this.reprintTitleAdapter = new TitleAdapter(ProfileHomeFragment.this.requireContext(), 12, response.data.infoCount > 1 && response.data.reprintInfo != null && response.data.reprintInfo.pageInfo != null && response.data.reprintInfo.pageInfo.hasMore);
                    if (vlayout == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("vlResource");
                    }
                    vlayout.addAdapter(reprintTitleAdapter).addAdapter(reprintAdapter);
                }
                currentTab = 12;
            } else {
                removeReprintSection();
            }

        } else {
            removeReprintSection();
        }
    }

    /**
     * Undoes the RxBus registration made in setupPage, so feed events stop reaching the fragment
     * once its views are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().unregister(this);
        }

    }

    /**
     * Puts the blank page into status 12, wires its net button to reload the profile, then makes
     * the first profile request; the result arrives in onProfileResponse.
     */
    @Override
    public void loadData() {
        if (blankPage == null) {
            Intrinsics.throwUninitializedPropertyAccessException("hyBlankPage");
        }
        blankPage.setStatus(12);
        if (blankPage == null) {
            Intrinsics.throwUninitializedPropertyAccessException("hyBlankPage");
        }
        blankPage.setNetButtonClickListener(view -> ProfileHomeFragment.this.getViewModel().loadProfile(ProfileHomeFragment.this.userId));
        this.getViewModel().loadProfile(this.userId);
    }

    /**
     * Rebuilds the two lists that photo preview reads, one entry per photo in adapter order.
     * Adapter positions are read starting at 2, and each URL bean gets the string of the next
     * position as its id. Example: the first photo reads the holder at position 2 and gets id "3",
     * and the second reads position 3 and gets "4".
     */
    public final void collectPhotoParams() {
        this.animationParamsList.clear();
        this.photoUrlBeans.clear();
        PhotoAdapter photoRef = this.photoAdapter;
        if (photoRef != null) {
            List<GalleryData> list = photoRef.getList();
            if (list != null) {
                int position = 2;

                for (GalleryData bean : list) {
                    if (vlayout == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("vlResource");
                    }

                    int next = position + 1;
                    // Returns null for items that are not laid out; a null entry is added then, so
                    // both lists stay the same length and share indices.
                    RecyclerView.ViewHolder holder = vlayout.findViewHolderForAdapterPosition(position);
                    Logger2.e("zf", "vh = " + holder);
                    if (holder != null && holder instanceof ProfileHomepagePhotoViewholder) {
                        // Built from the holder's image view and the photo's stored height and
                        // width; the photo is attached as refrence so findPosition can match it
                        // back by feedId.
                        AnimationParams par = ImageItemFactory.create(((ProfileHomepagePhotoViewholder) holder).getImage(), false, bean.h, bean.w);
                        par.refrence = bean;
                        this.animationParamsList.add(par);
                    } else {
                        this.animationParamsList.add(null);
                    }

                    this.photoUrlBeans.add(bean.converToMediaUrlBean("" + next, this.userId, this.userName));
                    position = next;
                }

            }
        }
    }

    public final int getCurrentTab() {
        return currentTab;
    }

    /**
     * Runs the setup that initViews and loadData depend on: the view model, the user id and name
     * from arguments, refresh turned off, and RxBus registration.
     */
    @Override
    public void setupPage() {
        // Scoped to this fragment, so the same view model and its LiveData survive configuration
        // changes for as long as the fragment does.
        this.setViewModel(new ViewModelProvider(this).get(ProfileHomepageViewModel.class));
        Bundle arguments = getArguments();
        if (arguments != null) {
            String userIdArg = arguments.getString("userid");
            this.userId = userIdArg != null ? userIdArg : "";
            String userNameArg = arguments.getString("username");
            this.userName = userNameArg != null ? userNameArg : "";
        }

        if (vlayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vlResource");
        }
        vlayout.setRefreshEnable(false);
        // Checks before registering, so calling setup twice does not register the same subscriber
        // twice.
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this);
        }
    }

    @NotNull
    public final ArrayList<AnimationParams> getAnimationParams() {
        return this.animationParamsList;
    }

    /**
     * The return after the throw is never reached; callers get a non-null model or an
     * UninitializedPropertyAccessException.
     */
    @NotNull
    public final ProfileHomepageViewModel getViewModel() {
        ProfileHomepageViewModel model = this.viewModel;
        if (model != null) {
            return model;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
            return null;
        }
    }

    @Nullable
    public final MusicAdapter getMusicAdapter() {
        return musicAdapter;
    }

    @Nullable
    public final TitleAdapter getMusicTitleAdapter() {
        return musicTitleAdapter;
    }

    @Nullable
    public final PhotoAdapter getPhotoAdapter() {
        return photoAdapter;
    }

    @Nullable
    public final TitleAdapter getPhotoTitleAdapter() {
        return photoTitleAdapter;
    }

    @NotNull
    public final ArrayList<ImagePreview.MediaUrlBean> getPhotoUrlBeans() {
        return this.photoUrlBeans;
    }

    @Nullable
    public final ProfileInfo getProfileInfo() {
        return profileInfo;
    }

    /**
     * Its marker constructor only delegates to the no-argument one.
     */
    public static final class Companion {

        public Companion() {

        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

    }

    /**
     * Music section content with one row per item and view type 10. list may be null, in which
     * case the count is 0 and binding and appending do nothing.
     */
    public static final class MusicAdapter extends DelegateAdapter.Adapter<ProfileHomepageMusicViewholder> {
        @NotNull
        public Context context;
        @Nullable
        public List<NewSourceFeedBean> list;

        public MusicAdapter(@NotNull Context contexts, @Nullable List<NewSourceFeedBean> list) {
            this.setContext(contexts);
            this.list = list;
        }

        @SuppressLint("NotifyDataSetChanged")
        public final void setData(@NotNull List<NewSourceFeedBean> list) {
            this.list = list;
            this.notifyDataSetChanged();
        }

        /**
         * Replaces the list without notifying, so the view is not redrawn until a later notify.
         */
        public final void setList(@Nullable List<NewSourceFeedBean> list) {
            this.list = list;
        }

        @Override
        public int getItemCount() {
            List<NewSourceFeedBean> current = this.list;
            return current != null ? current.size() : 0;
        }

        @Override
        public int getItemViewType(int position) {
            return 10;
        }

        @Override
        @NotNull
        public LayoutHelper onCreateLayoutHelper() {
            // A single column with 10dp gaps between rows and 14dp side margins, converted to
            // pixels for the adapter's context.
            LinearLayoutHelper helper = new LinearLayoutHelper();
            helper.setDividerHeight(DensityUtils.dp2Px(this.context, 10.0F));
            helper.setMarginLeft(DensityUtils.dp2Px(this.context, 14.0F));
            helper.setMarginRight(DensityUtils.dp2Px(this.context, 14.0F));
            return helper;
        }

        /**
         * Appends into the held list in place, so it must be mutable. It then notifies only the
         * new range. Example: 5 items plus a page of 3 calls notifyItemRangeInserted(5, 3).
         */
        public final void addData(@NotNull List<? extends NewSourceFeedBean> musics) {
            if (this.list != null) {
                int start = this.getItemCount();
                this.list.addAll(musics);
                this.notifyItemRangeInserted(start, musics.size());
            }

        }

        @NotNull
        public final Context getContext() {
            return this.context;
        }

        @Nullable
        public final List<NewSourceFeedBean> getList() {
            return this.list;
        }

        @Override
        public void onBindViewHolder(@NotNull ProfileHomepageMusicViewholder holder, int position) {
            if (this.list != null) {
                holder.setData(this.list.get(position));
                holder.updateUI();
            }

        }

        @Override
        @NotNull
        public ProfileHomepageMusicViewholder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(this.context);
            return new ProfileHomepageMusicViewholder(parent, Objects.requireNonNull(inflater), R.layout.item_homepage_music);
        }

        public final void setContext(@NotNull Context context) {
            this.context = context;
        }
    }

    /**
     * An inner class so that the click handler in onBindViewHolder can reach the enclosing
     * fragment through openPhoto.
     */
    public final class PhotoAdapter extends DelegateAdapter.Adapter<ProfileHomepagePhotoViewholder> {
        @NotNull
        public Context context;
        @Nullable
        public List<GalleryData> list;

        public PhotoAdapter(@NotNull Context contexts, @Nullable List<GalleryData> list) {
            this.setContext(contexts);
            this.list = list;
        }

        /**
         * collectPhotoParams runs first so the preview gets URL beans and animation sources
         * matching the current list and visible holders. The position passed is the item's index
         * within this adapter.
         */
        public static final void openPhoto(ProfileHomeFragment fragment, int position, View view) {
            fragment.collectPhotoParams();
            RouterUtils.openPhotoPreview(fragment.activity, position, fragment.getPhotoUrlBeans(), fragment.getAnimationParams(), 0, false, 1, fragment.userId, fragment.userName, null);
        }

        @Override
        @NotNull
        public ProfileHomepagePhotoViewholder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(this.context);
            return new ProfileHomepagePhotoViewholder(parent, Objects.requireNonNull(inflater), R.layout.item_homepage_photo);
        }

        public final void setContext(@NotNull Context context) {
            this.context = context;
        }

        @SuppressLint("NotifyDataSetChanged")
        public final void setData(@NotNull List<GalleryData> list) {
            this.list = list;
            // Full refresh after the list reference is swapped; updatePhotoSection uses it when
            // the photo section already exists.
            this.notifyDataSetChanged();
        }

        public final void setList(@Nullable List<GalleryData> list) {
            this.list = list;
        }

        @Override
        public int getItemCount() {
            List<GalleryData> current = this.list;
            return current != null ? current.size() : 0;
        }

        @Override
        public int getItemViewType(int position) {
            return 11;
        }

        @Override
        @NotNull
        public LayoutHelper onCreateLayoutHelper() {
            // Three columns with 5dp gaps and 14dp side margins; with auto-expand off, items in an
            // unfilled last row keep the column width instead of stretching.
            GridLayoutHelper helper = new GridLayoutHelper(3);
            helper.setAutoExpand(false);
            helper.setVGap(DensityUtils.dp2Px(this.context, 5.0F));
            helper.setHGap(DensityUtils.dp2Px(this.context, 5.0F));
            helper.setMarginLeft(DensityUtils.dp2Px(this.context, 14.0F));
            helper.setMarginRight(DensityUtils.dp2Px(this.context, 14.0F));
            return helper;
        }

        /**
         * In-place append with a range notify, like MusicAdapter.addData; it does nothing while
         * list is null.
         */
        public final void addData(@NotNull List<? extends GalleryData> photos) {
            if (this.list != null) {
                int start = this.getItemCount();
                this.list.addAll(photos);
                this.notifyItemRangeInserted(start, photos.size());
            }

        }

        @NotNull
        public final Context getContext() {
            return this.context;
        }

        /**
         * Returns the index of the first item whose feedId equals that of the item held in
         * par.refrence. Falls back to 0 when nothing matches or refrence is null or not a
         * GalleryData.
         */
        public final int findPosition(@NotNull List<? extends GalleryData> list, @NotNull AnimationParams par) {
            // A null refrence or one that is not a GalleryData throws inside the try and ends in
            // the 0 fallback.
            try {
                GalleryData bean = (GalleryData) par.refrence;
                int size = list.size();

                for (int i = 0; i < size; ++i) {
                    if (Intrinsics.areEqual(list.get(i).feedId, bean.feedId)) {
                        return i;
                    }
                }
            } catch (Exception ignored) {
            }

            return 0;
        }

        @Nullable
        public final List<GalleryData> getList() {
            return this.list;
        }

        @Override
        public void onBindViewHolder(@NotNull ProfileHomepagePhotoViewholder holder, int position) {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            ((VirtualLayoutManager.LayoutParams) layoutParams).mAspectRatio = 1.0F;
            if (this.list != null) {
                holder.setData(this.list.get(position));
                holder.updateUI();
                // The lambda captures the position from this bind, so it relies on a rebind after
                // items are inserted or removed.
                holder.itemView.setOnClickListener((view) -> openPhoto(ProfileHomeFragment.this, position, view));
            }
        }
    }

    /**
     * Reprint section content with one row per item and view type 12, with the same null-list
     * rules as MusicAdapter.
     */
    public static final class ReprintAdapter extends DelegateAdapter.Adapter<ProfileHomepageLinkViewholder> {
        @NotNull
        public Context context;
        @Nullable
        public List<NewSourceFeedBean> list;

        public ReprintAdapter(@NotNull Context context, @Nullable List<NewSourceFeedBean> list) {
            this.setContext(context);
            this.list = list;
        }

        @SuppressLint("NotifyDataSetChanged")
        public final void setData(@NotNull List<NewSourceFeedBean> list) {
            this.list = list;
            this.notifyDataSetChanged();
        }

        public final void setList(@Nullable List<NewSourceFeedBean> list) {
            this.list = list;
        }

        @Override
        public int getItemCount() {
            List<NewSourceFeedBean> current = this.list;
            return current != null ? current.size() : 0;
        }

        @Override
        public int getItemViewType(int position) {
            return 12;
        }

        @Override
        @NotNull
        public LayoutHelper onCreateLayoutHelper() {
            LinearLayoutHelper helper = new LinearLayoutHelper();
            helper.setDividerHeight(DensityUtils.dp2Px(this.context, 10.0F));
            helper.setMarginLeft(DensityUtils.dp2Px(this.context, 14.0F));
            helper.setMarginRight(DensityUtils.dp2Px(this.context, 14.0F));
            return helper;
        }

        /**
         * In-place append with a range notify, like MusicAdapter.addData.
         */
        public final void addData(@NotNull List<? extends NewSourceFeedBean> reprints) {
            if (this.list != null) {
                int start = this.getItemCount();
                this.list.addAll(reprints);
                this.notifyItemRangeInserted(start, reprints.size());
            }

        }

        @NotNull
        public final Context getContext() {
            return this.context;
        }

        @Nullable
        public final List<NewSourceFeedBean> getList() {
            return this.list;
        }

        @Override
        public void onBindViewHolder(@NotNull ProfileHomepageLinkViewholder holder, int position) {
            if (this.list != null) {
                // Each holder's own divider is hidden; the spacing between rows comes from the
                // helper's 10dp divider height.
                holder.getDivider().setVisibility(View.GONE);
                holder.setData(this.list.get(position));
                holder.updateUI();
            }

        }

        @Override
        @NotNull
        public ProfileHomepageLinkViewholder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(this.context);
            return new ProfileHomepageLinkViewholder(Objects.requireNonNull(inflater), parent, R.layout.item_homepage_link);
        }

        public final void setContext(@NotNull Context context) {
            this.context = context;
        }
    }

    /**
     * A one-row header whose titleType selects the label and the list that the arrow opens;
     * showArrow is fixed by the section update that created it unless changed through
     * setShowArrow.
     */
    public final class TitleAdapter extends DelegateAdapter.Adapter<ViewHolder> {
        @NotNull
        public Context context;
        public int titleType;
        public boolean showArrow;

        public TitleAdapter(@NotNull Context contexts, int titleType, boolean showArrow) {
            this.setContext(contexts);
            this.titleType = titleType;
            this.showArrow = showArrow;
        }

        public final void setShowArrow(boolean showArrow) {
            this.showArrow = showArrow;
        }

        public final void setTitleType(int titleType) {
            this.titleType = titleType;
        }

        @Override
        public int getItemCount() {
            return 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 13 differs from the content types 10 to 12, so RecyclerView keeps title holders
            // in their own recycle pool apart from content holders.
            return 13;
        }

        @Override
        @NotNull
        public LayoutHelper onCreateLayoutHelper() {
            return new LinearLayoutHelper();
        }

        @NotNull
        public final Context getContext() {
            return this.context;
        }

        public final boolean getShowArrow() {
            return this.showArrow;
        }

        public final int getTitleType() {
            return this.titleType;
        }

        @Override
        public void onBindViewHolder(@NotNull ViewHolder holder, int position) {
            holder.bindTitle(this.titleType, this.showArrow);
        }

        @Override
        @NotNull
        public ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(this.context).inflate(R.layout.item_profile_title, parent, false);
            return new ViewHolder(Objects.requireNonNull(v));
        }

        public final void setContext(@NotNull Context context) {
            this.context = context;
        }
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        @Nullable
        public ImageView arrowView;
        @Nullable
        public TextView titleView;

        /**
         * Looks up the title text and arrow views; the arrow gets its icon once here, and
         * bindTitle only changes its visibility and click target.
         */
        public ViewHolder(@NotNull View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.tv_profile);
            ImageView arrow = (ImageView) itemView.findViewById(R.id.arrow_profile);
            this.arrowView = arrow;
            if (arrow != null) {
                arrow.setImageBitmap(BitmapUtil.getIconBitmap(R.string.ic_gengduo_1, 20, R.color.Blk_4));
            }

        }

        /**
         * Opens the full list for the section: type 10 the music list activity, type 11 the photo
         * list with both user arguments in a bundle, type 12 the reprint list. Any other type does
         * nothing.
         */
        public static void onTitleClick(int type, ProfileHomeFragment fragment, View view) {
            switch (type) {
                case 10:
                    ActivityModel.toProfileMusicListActivity(fragment.getContext(), fragment.userId);
                    break;
                case 11:
                    Bundle bundle = new Bundle();
                    bundle.putString(ARG_USER_ID, fragment.userId);
                    bundle.putString(ARG_USER_NAME, fragment.userName);
                    RouterUtils.openPhotoList(fragment.activity, bundle);
                    break;
                case 12:
                    RouterUtils.openReprintList(fragment.activity, fragment.userId);
            }
        }

        public final void reset() {
        }

        /**
         * Does nothing when the layout has no title view.
         */
        public final void setTitle(@NotNull String title) {
            TextView view = this.titleView;
            if (view != null) {
                view.setText(title);
            }

        }

        public final void setTitleView(@Nullable TextView titleView) {
            this.titleView = titleView;
        }

        /**
         * Maps section codes 10, 11 and 12 to fixed title strings; any other code gives an empty
         * title.
         */
        public final void bindTitle(int titleType, boolean showArrow) {
            String title;
            switch (titleType) {
                case 10:
                    title = "\u97f3\u4e50";
                    break;
                case 11:
                    title = "\u76f8\u518c";
                    break;
                case 12:
                    title = "\u8f6c\u8f7d";
                    break;
                default:
                    title = "";
            }

            this.setTitle(title);
            // The arrow is clickable only while visible; the else branch clears the listener so a
            // recycled holder does not keep the click target of another section.
            if (showArrow) {
                if (arrowView != null) {
                    arrowView.setVisibility(View.VISIBLE);
                }

                if (arrowView != null) {
                    arrowView.setOnClickListener((view) -> onTitleClick(titleType, ProfileHomeFragment.this, view));
                }
            } else {
                if (arrowView != null) {
                    arrowView.setVisibility(View.GONE);
                }

                if (arrowView != null) {
                    arrowView.setOnClickListener(null);
                }
            }

        }

        @Nullable
        public final ImageView getArrowView() {
            return this.arrowView;
        }

        @Nullable
        public final TextView getTitleView() {
            return this.titleView;
        }

        public final void setArrowView(@Nullable ImageView arrowView) {
            this.arrowView = arrowView;
        }
    }
}
