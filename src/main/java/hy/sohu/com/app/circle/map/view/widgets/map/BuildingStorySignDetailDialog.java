/*
 * Shows a bottom dialog listing a building's stories and sign-ins in two horizontal lists. Each
 * list pages to the left and offers buttons to publish a new story or sign-in. The caller sets the
 * building, circle and counts through showWithParams, and that call shows the dialog. onCreate, or
 * onStart after a dismiss, builds a fresh CircleMapViewModel, the adapters and the LiveData
 * observers, then asks for the first story page. A successful story response sets off the first
 * sign-in request. The publish buttons fetch nearby buildings around the map centre; if this
 * building is among them, a SignFromBuildingEvent is posted on LiveDataBus and the dialog closes.
 * dismiss clears the cached pages, cursors and observers so the next show starts from the first
 * page.
 */
package hy.sohu.com.app.circle.map.view.widgets.map;

import hy.sohu.com.app.timeline.bean.NewFeedBean;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.map.view.CircleMapFragment;
import hy.sohu.com.app.circle.map.view.widgets.BottomDragDialog;
import hy.sohu.com.app.circle.map.view.widgets.StoryPager;
import hy.sohu.com.app.circle.map.view.widgets.adapter.BuildingSignDetailAdapter;
import hy.sohu.com.app.circle.map.view.widgets.adapter.BuildingStoryDetailAdapter;
import hy.sohu.com.app.circle.map.viewmodel.CircleMapViewModel;
import hy.sohu.com.app.timeline.view.widgets.PulToLeftViewGroupl.HyPulToLeftView;
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ToastUtil;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.MapHolder;
import unnamed.SignFromBuildingEvent;
import unnamed.MapSignInteractEvent;
import unnamed.Logger2;
import unnamed.SignInfo;
import unnamed.MapController;
import unnamed.BuildingInfo;
import unnamed.BitmapUtil;
import unnamed.SignListResponse2;
import unnamed.StoryListResponse;
import unnamed.BuildingListResponse;
import unnamed.DialogLifecycle;
import unnamed.ComponentRegistry;
import unnamed.ActivityUtils;
import hy.sohu.com.comm_lib.utils.DensityUtils;

/**
 * 大楼故事-签到详情弹窗
 */
public final class BuildingStorySignDetailDialog extends BottomDragDialog implements View.OnClickListener{
    // UI Components
   public ImageView  ivLocation;
   public TextView tvLocation;
   public ImageView ivClose;
    // Story Section
   public ImageView ivStoryIcon;
   public ImageView ivStoryBtn;
   public ConstraintLayout clStoryTitle;
   public RecyclerView rvStory;
   public HyPulToLeftView plvStory;
   public TextView tvPublishStory;
    // Sign Section
   public ImageView ivSignIcon;
   public ImageView ivSignBtn;
   public ConstraintLayout clSignTitle;
   public RecyclerView rvSign;
   public HyPulToLeftView plvSign;
   public TextView tvPublishSign;
   public ImageView ivStoryBigBtn;
   public ImageView ivSignBigBtn;
    // 故事和签到都没有时
   public ConstraintLayout clStorySignTitle;
   public View viewHandle;
   public View viewTitleBg;

   /**
    * Cover images shown by updateCoverVisibility while a section's count is positive; each one is
    * hidden once that section's first page arrives in its observer.
    */
   public ImageView ivStoryCover;
   public ImageView ivSignCover;


    // Adapters
    @Nullable
    public BuildingSignDetailAdapter signAdapter;

    @Nullable
    public BuildingStoryDetailAdapter storyAdapter;

    // Store data
    public double signScore;
    /**
     * Paging cursors for the two lists. A value of 0 makes the next response replace the list as a
     * first page, and any other value makes it append. After each successful response the cursor
     * is set to that page's pageInfo.score, and it is then passed back in the next load-more
     * request.
     */
    public double storyScore;

    // ViewModel reference (for requesting more data)
    @Nullable
    public CircleMapViewModel circleMapViewModel;

    /**
     * Records which publish button started the building-list request, so the buildingListLive
     * observer knows which event source to post. A click sets one flag and clears the other, and
     * dismiss clears both.
     */
    public boolean fromSignButton = false;
    public boolean fromStoryButton = false;

    /**
     * First page of each list plus any appended pages. Load-more responses are merged into these,
     * and dismiss sets them to null.
     */
    @Nullable
    public StoryListResponse storyData;
    @Nullable
    public SignListResponse2 signData;


    /**
     * Map controller whose centre point is used as latitude/longitude for the nearby-building
     * request. It stays null, and the request then sends 0 for both, when no CircleMapFragment or
     * map layer is found.
     */
    @Nullable
    public MapController mapLocationProvider;

    /**
     * Identifiers set by showWithParams before show(). The paging requests, the nearby-building
     * match and getCircleName read them.
     */
    @NotNull
    public String buildingId = "";
    @NotNull
    public String circleId = "";

    @NotNull
    public String circleKey = "";
    @NotNull
    public String cityName = "";

    /**
     * Counts passed in by the caller. They are not updated from responses, and they alone decide
     * the layout (sections, covers, dialog height) and the report content.
     */
    public long storyCount = 0;
    public long signCount = 0;

    @NotNull
    public String locationText = "";

    //fragment 的上下文
    @Nullable
    public FragmentActivity activity = null;

    /**
     * Kept in a field so dismiss can remove exactly this observer from the shared LiveDataBus
     * channel.
     */
    @Nullable
    private Observer<MapSignInteractEvent> signInteractObserver;

    /**
     * The layout is inflated and bound here, once per instance. The data work waits for
     * onCreate/onStart, so the fields set by showWithParams are in place before any request is
     * made.
     */
    public BuildingStorySignDetailDialog(@NotNull Context context) {
        super(context);

        View view = View.inflate(getContext(), R.layout.view_building_story_sign_bottom_detail, null);
        bindViews(view);
        setContentView(view);

    }

    /**
     * Creates a new view model and sets its tab to getCircleName(). It then asks for the first
     * story page with the current storyScore, which is 0 on a first show and after dismiss, and
     * looks up the map controller.
     */
    private void initViewModel() {
        circleMapViewModel = new CircleMapViewModel();
        circleMapViewModel.setSelectedTab(getCircleName());
        // Only the story list is requested here. The sign-in list's first request is made from the
        // story observer once this response succeeds.
        circleMapViewModel.requestReverseScore(circleId, buildingId, false, storyScore);
        Logger2.e("chao" ,"initData");

        loadMapLocation();
    }

    /**
     * Undoes the DialogLifecycle.register made in onCreate.
     */
    @Override
    public void onViewDetached() {
        super.onViewDetached();
        DialogLifecycle.unregister(this);
    }

    /**
     * Resets every piece of per-show state. The cursors go back to 0 so the next show loads first
     * pages, and observers owned by the activity are removed so a later show does not add
     * duplicate observers. Nulling circleMapViewModel is what makes onStart rebuild everything on
     * the next show.
     */
    @Override
    public void dismiss() {
       super.dismiss();

       this.signData = null;
       this.storyData = null;
       this.signScore = 0;
       this.storyScore = 0;
       fromSignButton = false;
       fromStoryButton = false;
       if (signInteractObserver != null) {
           LiveDataBus.INSTANCE.get(MapSignInteractEvent.class).removeObserver(signInteractObserver);
           signInteractObserver = null;
       }

       // 移除 ViewModel 数据的观察者
       if (circleMapViewModel != null) {
           // removeObservers(activity) drops every observer registered with that owner on these
           // two LiveData instances.
           LiveData<BaseResponse<SignListResponse2>> buildingsLive = circleMapViewModel.getBuildingsLive();
           if (buildingsLive != null) {
               buildingsLive.removeObservers(activity);
           }
           LiveData<BaseResponse<StoryListResponse>> scoreLive = circleMapViewModel.getScoreResultLive();
           if (scoreLive != null) {
               scoreLive.removeObservers(activity);
           }
       }
       circleMapViewModel = null;
       DialogLifecycle.unbind(getOwnerContext());
    }


    /**
     * Joins circleKey and cityName with an underscore; for example circleKey "k1" and cityName
     * "c1" give "k1_c1". The view model receives this as its selected tab.
     */
    @Override
    @NotNull
    public String getCircleName() {
      return this.circleKey + "_" + this.cityName;
    }

    /**
     * Returns "YES" when either count passed to showWithParams is positive, otherwise "NO".
     */
    @Override
    @NotNull
    public String getReportContent() {
        if (signCount > 0 || storyCount > 0) {
            return "YES";
        } else {
            return "NO";
        }
    }

    /**
     * Fixed page id returned for reporting.
     */
    @Override
    public int getReportPageEnumId() {
       return 204;
    }

    @NotNull
    @Override
    public String getLocationName() {
        return locationText;
    }


    /**
     * 加载地图位置
     */
    public final void loadMapLocation() {
        // Finds the map fragment registered for this dialog's context. If it is absent,
        // mapLocationProvider keeps its current value.
        CircleMapFragment fragment = ComponentRegistry.getInstance().get(getContext(), CircleMapFragment.class);
        if (fragment != null) {
            MapHolder mapLayer = fragment.getMapLayer();
            // A null map layer leaves the provider null, so the nearby-building request falls back
            // to coordinates 0, 0.
            mapLocationProvider = mapLayer != null ? mapLayer.getMapController() : null;
        }
    }

    /**
     * Bind the views from the inflated layout.
     *
     * @param view The inflated view
     */
    public final void bindViews(@NotNull View view) {
        viewHandle = view.findViewById(R.id.view_handle);
        ivLocation = view.findViewById(R.id.iv_location);
        tvLocation = view.findViewById(R.id.tv_location);
        ivClose = view.findViewById(R.id.iv_close);
        ivStoryIcon = view.findViewById(R.id.iv_story_icon);
        ivStoryBtn = view.findViewById(R.id.iv_story_btn);
        clStoryTitle = view.findViewById(R.id.cl_story_title);
        rvStory = view.findViewById(R.id.rv_story);
        plvStory = view.findViewById(R.id.plv_story);
        tvPublishStory = view.findViewById(R.id.tv_publish_story);
        ivSignIcon = view.findViewById(R.id.iv_sign_icon);
        ivSignBtn = view.findViewById(R.id.iv_sign_btn);
        clSignTitle = view.findViewById(R.id.cl_sign_title);
        rvSign = view.findViewById(R.id.rv_sign);
        plvSign = view.findViewById(R.id.plv_sign);
        tvPublishSign = view.findViewById(R.id.tv_publish_sign);
        ivStoryBigBtn = view.findViewById(R.id.iv_story_big_btn);
        ivSignBigBtn = view.findViewById(R.id.iv_sign_big_btn);
        clStorySignTitle = view.findViewById(R.id.cl_story_sign_title);

        viewTitleBg = view.findViewById(R.id.view_title_bg);

        ivStoryCover = view.findViewById(R.id.iv_story_cover);
        ivSignCover = view.findViewById(R.id.iv_sign_cover);

        // The close icon is drawn from a bitmap built by BitmapUtil rather than from a drawable
        // resource.
        ivClose.setImageBitmap(BitmapUtil.getBitmap(R.string.ic_close_1, 15));
    }

    /**
     * 设置覆盖状态
     */
    public final void updateCoverVisibility() {
        // Shows each cover only while that section has a positive count. The first-page observers
        // hide them again.
        if(signCount > 0 ){
            ivSignCover.setVisibility(View.VISIBLE);
        }else{
            ivSignCover.setVisibility(View.GONE);
        }
        if(storyCount > 0){
            ivStoryCover.setVisibility(View.VISIBLE);
        }else{
            ivStoryCover.setVisibility(View.GONE);
        }
    }

    /**
     * Wires clicks, pull-to-left paging and the LiveData observers. It uses activity as the
     * lifecycle owner, so showWithParams must have set it, and circleMapViewModel and the adapters
     * must already exist; without the view model no data observers are attached.
     */
    public final void setListeners() {
        //关闭
        ivClose.setOnClickListener(this);

        // Releasing a left pull on the sign-in list shows the loading state and asks for the page
        // after the current signScore cursor.
        plvSign.setOnPullToLeftListener(new HyPulToLeftView.OnPullToLeftListener() {

            @Override
            public void onStartToUpload() {
                Logger2.e("chao", "onStartToUpload");
            }

            @Override
            public void onReleaseFingerToUpload() {  // Load more data for signs
                Logger2.e("chao", "onReleaseFingerToUpload:"+ signScore);
                plvSign.startLoading();
                if (circleMapViewModel != null) {
                    circleMapViewModel.requestBuildingScore(buildingId, circleId, signScore);
                }
            }
        });

        // Same paging for stories, reusing the first-page request with the storyScore cursor.
        plvStory.setOnPullToLeftListener(new HyPulToLeftView.OnPullToLeftListener() {

            @Override
            public void onStartToUpload() {
                Logger2.e("chao", "onStartToUpload");
            }

            @Override
            public void onReleaseFingerToUpload() {  // Load more data for stories
                Logger2.e("chao", "onReleaseFingerToUpload:"+ storyScore);
                plvStory.startLoading();
                if (circleMapViewModel != null) {
                    circleMapViewModel.requestReverseScore(circleId, buildingId, false, storyScore);
                }
            }
        });

        // Reacts to an interaction on a sign-in shown elsewhere. It finds the matching item, flags
        // it as interacted, asks for its action animation, increments its interaction count by one
        // and rebinds only that row.
        signInteractObserver = given -> {
            SignInfo signInfo = new SignInfo();
            signInfo.setSignId(given.getSignId());
            int index = -1;
            if (signAdapter != null && signAdapter.getItems() != null) {
                // indexOf compares with equals, so a probe holding only the sign id finds an item
                // only if SignInfo's equals matches on that id; otherwise index stays -1 and
                // nothing changes.
                index = signAdapter.getItems().indexOf(signInfo);
            }
            Logger2.e("chao", "MapSignInteractEvent:" + index);
            if (index >= 0) {
                SignInfo signInfoGet = null;
                if (signAdapter != null && signAdapter.getItems() != null) {
                    signInfoGet = signAdapter.getItems().get(index);
                }
                if (signInfoGet != null) {
                    signInfoGet.setInteracted(true);
                }
                if (signInfoGet != null && signInfoGet.getLocalInfo() != null) {
                    signInfoGet.getLocalInfo().setNeedActionAnimation(true);
                }
                if (signInfoGet != null) {
                    signInfoGet.setInteractionCount(signInfoGet.getInteractionCount() + 1);
                }
                if (signAdapter != null) {
                    signAdapter.notifyItemChanged(index);
                }
            }
        };
        // The observer is tied to the activity's lifecycle, not the dialog's, so dismiss removes
        // it explicitly.
        LiveDataBus.INSTANCE.get(MapSignInteractEvent.class).observe(activity, signInteractObserver);

        // Observers for data changes
        if (circleMapViewModel != null) {

            LiveData<BaseResponse<SignListResponse2>> buildingsLive = circleMapViewModel.getBuildingsLive();
            if (buildingsLive != null) {
                // Handles each sign-in page response. Unsuccessful responses are ignored and leave
                // the cursor and list as they were.
                buildingsLive.observe(activity, given -> {
                    if (!given.isSuccessful) {
                        return;
                    }

                    // A zero cursor means a first page, which replaces the adapter data. Because
                    // the cursor is reset from pageInfo, a page without page info or with score 0
                    // makes the next response replace the list as well.
                    if (signScore == 0) {
                        Logger2.e("chao", "MapSignDetailEvent load first");
                        this.signData = given.data;
                        if (signAdapter != null) {
                            signAdapter.replaceAllData(this.signData != null && this.signData.getSigns() != null ? this.signData.getSigns() : new ArrayList<>());
                        }
                        // Re-applies section layout and hides the sign-in cover once real items
                        // are bound.
                        updateSectionVisibility();
                        ivSignCover.setVisibility(View.GONE);
                    } else {
                        Logger2.e("chao", "MapSignDetailEvent load more:" + signScore);
                        if (this.signData != null) {
                            if (this.signData.getSigns() != null){
                                this.signData.getSigns().addAll(given.data.getSigns() != null ? given.data.getSigns() : new ArrayList<>());
                            }
                        }
                        if (this.signData != null) {
                            // The merged data takes the latest page info, so hasMore below
                            // reflects the newest page.
                            this.signData.setPageInfo((given.data.getPageInfo()));
                        }
                        if (signAdapter != null) {
                            signAdapter.addItems(given.data.getSigns() != null ? given.data.getSigns() : new ArrayList<>());
                        }
                    }

                    if (signAdapter != null) {
                        signAdapter.notifyDataSetChanged();
                    }
                    Logger2.e("chao", "initPullToLeftView:" +(signData!=null&&signData.getSigns()!=null?signData.getSigns().size():null)+":"+(signData!=null&&signData.getPageInfo()!=null?signData.getPageInfo().hasMore:null));
                    // Pull-to-left stays enabled only while the newest page info reports more
                    // items; missing page info disables it.
                    plvSign.setHasMore(signData != null && signData.getPageInfo() != null && signData.getPageInfo().hasMore);

                    // Advances the cursor for the next load-more. For example, a page whose
                    // pageInfo.score is 12.5 makes the next pull request from 12.5.
                    signScore = given.data.getPageInfo() != null ? given.data.getPageInfo().score : 0;
                });
            }


            LiveData<BaseResponse<StoryListResponse>> scoreResultLive = circleMapViewModel.getScoreResultLive();
            if (scoreResultLive != null) {
                // Story counterpart of the sign-in observer, with the same first-page/append rule
                // keyed on storyScore.
                scoreResultLive.observe(activity, given -> {
                    if (!given.isSuccessful) {
                        return;
                    }

                    if (storyScore == 0) {
                        Logger2.e("chao", "MapStoryDetailEvent load first");
                        this.storyData = given.data;
                        if (storyAdapter != null) {
                            storyAdapter.replaceAllData(this.storyData != null && this.storyData.getStories() != null ? this.storyData.getStories() : new ArrayList<>());
                        }

                        if (circleMapViewModel != null) {
                            // The first sign-in page is requested with cursor 0.0 only after the
                            // first story page succeeds. A failed story response returns early
                            // above, so this request is not made from here.
                            circleMapViewModel.requestBuildingScore(buildingId, circleId, 0.0d);
                        }
                        ivStoryCover.setVisibility(View.GONE);
                    } else {
                        Logger2.e("chao", "MapStoryDetailEvent load more:" + storyScore);
                        // Appends new stories to the cached list only when a first page was cached
                        // with a non-null story list; the adapter is appended to regardless.
                        if (this.storyData != null && this.storyData.getStories() != null) {
                            this.storyData.getStories().addAll(given.data.getStories() != null ?  given.data.getStories() : new ArrayList<>());
                        }
                        if (this.storyData != null) {
                            this.storyData.setPageInfo((given.data.getPageInfo()));
                        }
                        if (storyAdapter != null) {
                            storyAdapter.addItems(given.data.getStories() != null ?  given.data.getStories() : new ArrayList<>());
                        }
                    }

                    if (storyAdapter != null) {
                        storyAdapter.notifyDataSetChanged();
                    }
                    Logger2.e("chao", "initPullToLeftView:" +(storyData!=null&&storyData.getStories()!=null?storyData.getStories().size():null)+":"+(storyData!=null&&storyData.getPageInfo()!=null?storyData.getPageInfo().hasMore:null));
                    plvStory.setHasMore(storyData != null && storyData.getPageInfo() != null && storyData.getPageInfo().hasMore);

                    // Advances the story cursor for the next pull; without page info it falls back
                    // to 0.
                    storyScore = given.data.getPageInfo() != null ? given.data.getPageInfo().score : 0;
                });
            }
        }

        if (storyAdapter != null) {
            // A tapped story opens the full-screen pager for that single story and closes this
            // dialog.
            storyAdapter.setClickListener(story -> {
                // Open story viewer
                openStoryPager(circleId, buildingId, story);
                BuildingStorySignDetailDialog.this.dismiss();
                Logger2.e("chao", "setOnClickListener:" + buildingId + "," + circleId);
                // The listener must return a value, so null is returned after handling the click.
                return null;
            });
        }
        ivSignBtn.setOnClickListener(this);
        //大楼签到按钮
        ivSignBigBtn.setOnClickListener(this);
        ivStoryBtn.setOnClickListener(this);
        //大楼故事按钮
        ivStoryBigBtn.setOnClickListener(this);

        // The nearby-building response decides whether publishing can go ahead. It does so only if
        // the list contains a building whose id equals this dialog's buildingId; every failure
        // path, including an empty list, shows the same toast.
        if (circleMapViewModel != null) {
            LiveData<BaseResponse<BuildingListResponse>> buildingListLive = circleMapViewModel.getBuildingListLive();
            if (buildingListLive != null) {
                buildingListLive.observe(activity, given -> {
                    if (given.isSuccessful) {
                        if (given.data.getBuildings() != null && !given.data.getBuildings().isEmpty()) {
                            BuildingInfo item = null;
                            // Linear search that stops at the first building with an equal id.
                            for (BuildingInfo buildingInfo : given.data.getBuildings()) {
                                if (Objects.equals(buildingInfo.getBuildingId(), buildingId)) {
                                    item = buildingInfo;
                                    break;
                                }
                            }
                            Logger2.e("chao", "mapNearBuildingsData:" + item);
                            // A match with neither flag set, for example a response arriving
                            // without a button click, posts nothing and keeps the dialog open.
                            if (item != null) {
                                if (this.fromSignButton) {
                                    // The event carries the hash code of the activity found from
                                    // the owner context. When no activity is found it uses the
                                    // unwrapped context's hash, and the source marks the sign-in
                                    // button; the dialog then closes.
                                    LiveDataBus.INSTANCE.post(new SignFromBuildingEvent(ActivityUtils.findActivity(BuildingStorySignDetailDialog.this.getOwnerContext()) == null ? ActivityUtils.unwrapContext(BuildingStorySignDetailDialog.this.getOwnerContext()).hashCode() : ActivityUtils.findActivity(BuildingStorySignDetailDialog.this.getOwnerContext()).hashCode(), SignFromBuildingEvent.SignFromSource.SIGN_FROM_BUILDING_DETAIL));
                                    dismiss();
                                } else if (this.fromStoryButton) {
                                    LiveDataBus.INSTANCE.post(new SignFromBuildingEvent(ActivityUtils.findActivity(BuildingStorySignDetailDialog.this.getOwnerContext()) == null ? ActivityUtils.unwrapContext(BuildingStorySignDetailDialog.this.getOwnerContext()).hashCode() : ActivityUtils.findActivity(BuildingStorySignDetailDialog.this.getOwnerContext()).hashCode(), SignFromBuildingEvent.SignFromSource.STORY_FROM_BUILDING_DETAIL));
                                    dismiss();
                                }
                            } else {
                                ToastUtil.show(getContext(), getContext().getString(R.string.map_location_near_failed_publish_tips));
                            }
                        } else {
                            ToastUtil.show(getContext(), getContext().getString(R.string.map_location_near_failed_publish_tips));
                        }
                    } else {
                        ToastUtil.show(getContext(), getContext().getString(R.string.map_location_near_failed_publish_tips));
                    }
                });
            }
        }
    }

    public final void setupRecyclerViews() {
        rvSign.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvStory.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        // New adapters are built on every call, so after a dismiss and re-show the lists start
        // from the cleared data.
        signAdapter = new BuildingSignDetailAdapter(Objects.requireNonNull(getContext()), circleMapViewModel);
        storyAdapter = new BuildingStoryDetailAdapter(Objects.requireNonNull(getContext()));


        // Seeds the adapters with any cached pages; after dismiss these are null and the lists
        // start empty.
        signAdapter.addItems(this.signData != null && this.signData.getSigns() != null ? this.signData.getSigns() : new ArrayList<>());
        storyAdapter.addItems(this.storyData != null && this.storyData.getStories() != null ? this.storyData.getStories() : new ArrayList<>());

        // Change animations are turned off on the sign-in list below, so notifyItemChanged from
        // the interaction observer rebinds the row without the default cross-fade.
        rvStory.setAdapter(storyAdapter);
        rvSign.setAdapter(signAdapter);

        // Disable the change animation of the sign list
        ((SimpleItemAnimator)rvSign.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    /**
     * Picks a 460dp dialog when there is any story or sign-in to list, otherwise a 230dp dialog
     * for the combined empty title.
     */
    public final void adjustWindowSize() {
        if (signCount > 0 || storyCount > 0) {
            setDialogHeight(DensityUtils.dpToPx(getContext(), 460.0F));
        } else {
            setDialogHeight(DensityUtils.dpToPx(getContext(), 230.0F));
        }
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            if (layoutParams != null) {
                // With NOT_TOUCH_MODAL, touches outside the dialog reach the windows behind it.
                layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            }
        }
    }

    /**
     * Show the dialog with required parameters
     *
     * @param activity The activity context
     * @param buildingId The building ID
     * @param circleId The circle ID
     * @param storyCount Story count
     * @param signCount Sign count
     * @param locationText Location text
     */
    public final void showWithParams(@NotNull FragmentActivity activity,
                               @NotNull String buildingId,
                               @NotNull String circleId,
                               long storyCount,
                               long signCount,
                               @NotNull String locationText,
                               @NotNull String cityName,
                               @NotNull String circleKey) {
        // Every field read by onCreate/onStart is set before show(), since those callbacks start
        // the requests and register observers with this activity.
        this.activity = activity;
        this.buildingId = buildingId;
        this.circleId = circleId;
        this.storyCount = storyCount;
        this.signCount = signCount;
        this.locationText = locationText;
        this.cityName = cityName;
        this.circleKey = circleKey;

        show();
    }

    @Override
    public void onClick(@Nullable View v) {
        // Clicks are matched by view identity. Both the small and the big button of a section
        // start the same request.
        if (v == null) return;

        // 处理关闭按钮的点击
        if (v.equals(ivClose)) {
            dismiss();
        }
        // 处理签到按钮的点击
        else if (v.equals(ivSignBigBtn) || v.equals(ivSignBtn)) {

            fromSignButton = true;
            fromStoryButton = false;
            if (circleMapViewModel != null) {
                // The map centre is used as the search point, and each coordinate falls back to 0
                // when the controller or its centre point is missing. The buildingListLive
                // observer handles the result.
                circleMapViewModel.requestBuildingList(this.cityName, this.circleId, this.mapLocationProvider != null && this.mapLocationProvider.getCenterPoint() != null ? this.mapLocationProvider.getCenterPoint().getLatitude() : 0, this.mapLocationProvider != null && this.mapLocationProvider.getCenterPoint() != null ? this.mapLocationProvider.getCenterPoint().getLongitude() : 0);
            }
        }
        // 处理故事按钮的点击
        else if (v.equals(ivStoryBigBtn) || v.equals(ivStoryBtn)) {
            // Same nearby-building request as the sign-in buttons, tagged as a story publish
            // through the flags.
            fromStoryButton = true;
            fromSignButton = false;
            if (circleMapViewModel != null) {
                circleMapViewModel.requestBuildingList(this.cityName, this.circleId, this.mapLocationProvider != null && this.mapLocationProvider.getCenterPoint() != null ? this.mapLocationProvider.getCenterPoint().getLatitude() : 0, this.mapLocationProvider != null && this.mapLocationProvider.getCenterPoint() != null ? this.mapLocationProvider.getCenterPoint().getLongitude() : 0);
            }
        }
    }

    /**
     * Runs the data setup in order: the view model first, because the adapters and the observers
     * in setListeners need it, then the adapters, which setListeners also uses.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViewModel();
        setupRecyclerViews();
        setListeners();
        Logger2.e("chao", "onViewCreated");
        // Registers with DialogLifecycle; onViewDetached undoes this registration.
        DialogLifecycle.register(getOwnerContext(), this);

    }

    /**
     * Layout, height and covers are refreshed on every start, because the counts may differ
     * between shows.
     */
    @Override
    public void onStart() {
        super.onStart();
        // A null view model means dismiss ran since the last setup; onCreate is not called again
        // for this instance, so the same setup is repeated here.
        if (circleMapViewModel == null) {
            initViewModel();
            setupRecyclerViews();
            setListeners();
        }
        adjustWindowSize();
        updateSectionVisibility();
        // 设置封面显示状态
        updateCoverVisibility();
        Logger2.e("chao", "onStart");

    }

    /**
     * Needs the activity set by showWithParams; requireNonNull throws if it was never set.
     */
    public final void openStoryPager(@NotNull String circleId, @NotNull String buildingId, @NotNull NewFeedBean story) {
        StoryPager storyPager = new StoryPager(Objects.requireNonNull(activity));
        // The pager receives a one-element list holding only the tapped story.
        storyPager.setStoriesAndLoad(new ArrayList<>(Arrays.asList(story)), circleId, buildingId);
    }

    public final void updateSectionVisibility() {
        // Update location text

        tvLocation.setText(locationText);

        // Show/hide sections based on data
        if (signCount <= 0 && storyCount <= 0) {
            // Both are empty, show the combined story/sign title
            clStoryTitle.setVisibility(View.GONE);
            plvStory.setVisibility(View.GONE);
            tvPublishStory.setVisibility(View.GONE);
            clSignTitle.setVisibility(View.GONE);
            plvSign.setVisibility(View.GONE);
            tvPublishSign.setVisibility(View.GONE);
            clStorySignTitle.setVisibility(View.VISIBLE);
        } else {
            // At least one has data
            clStorySignTitle.setVisibility(View.GONE);

            // Story section
            if (storyCount <= 0) {
                // A story section with no stories shows its title and publish prompt instead of
                // the list.
                clStoryTitle.setVisibility(View.VISIBLE);
                plvStory.setVisibility(View.GONE);
                tvPublishStory.setVisibility(View.VISIBLE);

                // The sign-in title is anchored below whichever story element is visible: the
                // publish prompt here, the list in the other branch.
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) clSignTitle.getLayoutParams();
                layoutParams.topToBottom = R.id.tv_publish_story;
            } else {
                clStoryTitle.setVisibility(View.VISIBLE);
                plvStory.setVisibility(View.VISIBLE);
                tvPublishStory.setVisibility(View.GONE);

                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) clSignTitle.getLayoutParams();
                layoutParams.topToBottom = R.id.plv_story;
            }

            // Sign section
            if (signCount <= 0) {
                // Sign-in section mirrors the story rule: publish prompt when the count is zero or
                // less, list otherwise.
                clSignTitle.setVisibility(View.VISIBLE);
                plvSign.setVisibility(View.GONE);
                tvPublishSign.setVisibility(View.VISIBLE);
            } else {
                clSignTitle.setVisibility(View.VISIBLE);
                plvSign.setVisibility(View.VISIBLE);
                tvPublishSign.setVisibility(View.GONE);
            }
        }
    }
}
