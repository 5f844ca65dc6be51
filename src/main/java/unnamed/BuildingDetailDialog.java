/*
 * Shows a building's stories and signs in a bottom sheet as two horizontal, paged lists, with
 * buttons to publish a new story or sign. showWithParams stores the building's ids and counts and
 * calls show(). onCreate then builds the view model, requests the first story page, creates the
 * adapters and attaches observers. The first story page in turn triggers the first sign page, and
 * each pull-to-left requests the next page using the score cursor saved from the previous
 * response. A publish button first asks for nearby buildings and only posts a MapFunctionEvent if
 * this building is among them. dismiss resets the paging state and observers so the next show
 * starts from an empty first page.
 */
package unnamed;

import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;

import hy.sohu.com.comm_lib.utils.DensityUtils;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.circle.map.bean.Building;
import hy.sohu.com.app.circle.map.bean.MapBuildingSignsBean;
import hy.sohu.com.app.circle.map.bean.MapBuildingStoriesBean;
import hy.sohu.com.app.circle.map.bean.MapNearBuildingsBean;
import hy.sohu.com.app.circle.map.event.MapFunctionEvent;
import hy.sohu.com.app.circle.map.view.widgets.adapter.BuildingSignDetailAdapter;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.profile.bean.SignBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.view.widgets.PulToLeftViewGroupl.HyPulToLeftView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Objects;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

/**
 * The dialog is its own click listener for the close and publish buttons, and it supplies the
 * circle name and report values through the overridden getters at the end of the class.
 */
public final class BuildingDetailDialog extends BottomSheetPopup implements View.OnClickListener {
    public String buildingId = "";
    public String groupId = "";
    public String circleId = "";
    public String circleType = "";
    public String buildingLocation = "";
    /**
     * storyCount and signCount come from showWithParams and decide the layout before any data
     * arrives: peek height, which sections show and whether the covers are visible.
     */
    public long storyCount;
    public long signCount;
    /**
     * storyScore and signScore are paging cursors taken from the last response's page info. A
     * value of 0 makes the next response replace the list instead of appending to it.
     */
    public double storyScore;
    public double signScore;
    /**
     * Created in initData and set to null in dismiss, which is why every use below checks for
     * null.
     */
    public MapViewModel presenter;
    public CurrentLocationMarker locationProvider;
    public MapBuildingSignsBean signData;
    public MapBuildingStoriesBean storyData;
    public androidx.fragment.app.FragmentActivity fragmentOwner;
    /**
     * signFromBuilding and storyFromBuilding record which publish button started the
     * nearby-buildings request, so its observer knows which MapFunctionEvent to post. Only dismiss
     * clears them.
     */
    public boolean signFromBuilding;
    public boolean storyFromBuilding;

    public View handleView;
    public ImageView locationIcon;
    public TextView locationText;
    public ImageView closeButton;
    public ImageView storyIcon;
    public ImageView storyButton;
    public ConstraintLayout storyTitleLayout;
    public RecyclerView storyRecycler;
    public HyPulToLeftView storyPullView;
    public TextView publishStoryText;
    public ImageView signIcon;
    public ImageView signButton;
    public ConstraintLayout signTitleLayout;
    public RecyclerView signRecycler;
    public HyPulToLeftView signPullView;
    public TextView publishSignText;
    public ImageView storyBigButton;
    public ImageView signBigButton;
    public ConstraintLayout storyAndSignTitleLayout;
    public View titleBackground;
    public ImageView storyCover;
    public ImageView signCover;

    public BuildingSignDetailAdapter signAdapter;
    public StoryDetailAdapter storyAdapter;
    /**
     * Kept in a field so dismiss can remove exactly this observer from the shared LiveDataBus
     * channel.
     */
    private Observer signInteractObserver;

    /**
     * The layout is inflated and bound here, in the constructor, so every view field exists before
     * onCreate runs initData, setupRecyclers and bindListeners.
     */
    public BuildingDetailDialog(Context context) {
        super(context);
        View view = View.inflate(getContext(), R.layout.view_building_story_sign_bottom_detail, null);
        bindViews(view);
        setContentView(view);
    }

    /**
     * Must run before setupRecyclers, because the sign adapter is given the presenter. storyScore
     * is 0 here after a fresh dismiss, so this request fetches the first story page.
     */
    private void initData() {
        // init vm
        presenter = new MapViewModel();
        presenter.setCurrentCircleId(getCircleName());
        presenter.requestStories(groupId, buildingId, false, storyScore);
        Logger2.log("chao", "initData");
        loadLocationProvider();
    }

    /**
     * Looks up the hosting map fragment through the activity stack. If no fragment or controller
     * is found, locationProvider stays null or becomes null, and onClick then sends 0 for latitude
     * and longitude.
     */
    public void loadLocationProvider() {
        CircleNativeMapFragment host = (CircleNativeMapFragment) ActivityStack.getInstance().find(getContext2(), CircleNativeMapFragment.class);
        if (host != null) {
            MapTeamUpController controller = host.getMapManager();
            locationProvider = controller != null ? controller.getEyeOverlay() : null;
        }
    }

    /**
     * Only caches views; listeners are attached later in bindListeners, once the presenter and
     * adapters exist.
     */
    public void bindViews(View view) {
        this.handleView = view.findViewById(R.id.view_handle);
        this.locationIcon = view.findViewById(R.id.iv_location);
        this.locationText = view.findViewById(R.id.tv_location);
        this.closeButton = view.findViewById(R.id.iv_close);
        this.storyIcon = view.findViewById(R.id.iv_story_icon);
        this.storyButton = view.findViewById(R.id.iv_story_btn);
        this.storyTitleLayout = view.findViewById(R.id.cl_story_title);
        this.storyRecycler = view.findViewById(R.id.rv_story);
        this.storyPullView = view.findViewById(R.id.plv_story);
        this.publishStoryText = view.findViewById(R.id.tv_publish_story);
        this.signIcon = view.findViewById(R.id.iv_sign_icon);
        this.signButton = view.findViewById(R.id.iv_sign_btn);
        this.signTitleLayout = view.findViewById(R.id.cl_sign_title);
        this.signRecycler = view.findViewById(R.id.rv_sign);
        this.signPullView = view.findViewById(R.id.plv_sign);
        this.publishSignText = view.findViewById(R.id.tv_publish_sign);
        this.storyBigButton = view.findViewById(R.id.iv_story_big_btn);
        this.signBigButton = view.findViewById(R.id.iv_sign_big_btn);
        this.storyAndSignTitleLayout = view.findViewById(R.id.cl_story_sign_title);
        this.titleBackground = view.findViewById(R.id.view_title_bg);
        this.storyCover = view.findViewById(R.id.iv_story_cover);
        this.signCover = view.findViewById(R.id.iv_sign_cover);

        this.closeButton.setImageBitmap(IconBitmapFactory.create(R.string.ic_close_1, 15, 0, 4, null));
    }

    /**
     * Each cover is shown only when the building reports items of that kind. The first-page
     * branches of the observers hide the cover once real data has been bound.
     */
    public void updateCoverVisibility() {
        if (this.signCount > 0) {
            this.signCover.setVisibility(View.VISIBLE);
        } else {
            this.signCover.setVisibility(View.GONE);
        }

        if (this.storyCount > 0) {
            this.storyCover.setVisibility(View.VISIBLE);
        } else {
            this.storyCover.setVisibility(View.GONE);
        }
    }

    /**
     * Depends on setupRecyclers having created the adapters and on initData having created the
     * presenter. If the presenter were still null, the story, sign and nearby-building observers
     * would silently not be attached.
     */
    public void bindListeners() {
        closeButton.setOnClickListener(this);
        signPullView.setOnPullToLeftListener(new HyPulToLeftView.OnPullToLeftListener() {
            @Override
            public void onStartToUpload() {
                Logger2.log("chao", "onStartToUpload");
            }

            @Override
            public void onReleaseFingerToUpload() {
                Logger2.log("chao", "onReleaseFingerToUpload:" + signScore);
                // The loading indicator stays until the signs observer calls setHasMore with the
                // next response.
                signPullView.startLoading();
                if (presenter != null) {
                    // Passes the cursor saved from the previous page. For example, if the first
                    // page ended with score 12.5, this asks for items after 12.5, and the observer
                    // appends them.
                    presenter.requestSigns(buildingId, groupId, signScore);
                }
            }
        });

        storyPullView.setOnPullToLeftListener(new HyPulToLeftView.OnPullToLeftListener() {
            @Override
            public void onStartToUpload() {
                Logger2.log("chao", "onStartToUpload");
            }

            @Override
            public void onReleaseFingerToUpload() {
                Logger2.log("chao", "onReleaseFingerToUpload:" + storyScore);
                storyPullView.startLoading();
                if (presenter != null) {
                    presenter.requestStories(groupId, buildingId, false, storyScore);
                }
            }
        });

        // Reacts to an interaction on a sign anywhere in the app. It builds a probe SignBean
        // carrying only the event's id and finds it with indexOf, so the match depends on how
        // SignBean.equals compares instances.
        signInteractObserver = data -> {
            SignInteractEvent signEvent = (SignInteractEvent) data;
            SignBean bean = new SignBean();
            bean.setSignId(signEvent.getValue());
            int index = -1;
            if (signAdapter != null && signAdapter.getDatas() != null) {
                index = signAdapter.getDatas().indexOf(bean);
            }
            Logger2.log("chao", "MapSignInteractEvent:" + index);
            // indexOf gives -1 when there is no adapter data or no matching sign, and then nothing
            // changes.
            if (index >= 0) {
                SignBean selected = signAdapter != null && signAdapter.getDatas() != null ? (SignBean) signAdapter.getDatas().get(index) : null;
                if (selected != null) {
                    selected.setInteracted(true);
                }
                if (selected != null) {
                    SignBean.LocalInfo localInfo = selected.getLocalInfo();
                    if (localInfo != null) {
                        localInfo.setNeedActionAnimation(true);
                    }
                }

                if (selected != null) {
                    // Bumps the local count by one so the item updates without refetching the
                    // page.
                    selected.setInteractionCount(selected.getInteractionCount() + 1);
                }

                if (signAdapter != null) {
                    // Refreshes just that row. Change animations are turned off in setupRecyclers,
                    // so the row updates without a crossfade.
                    signAdapter.notifyItemChanged(index);
                }
            }
        };
        // Bound to fragmentOwner's lifecycle, so fragmentOwner must be set by showWithParams
        // before onCreate. dismiss removes the observer explicitly.
        LiveDataBus.get(SignInteractEvent.class).observe(fragmentOwner, signInteractObserver);
        if (presenter != null) {
            VersionedLiveData<BaseResponse<?>> liveData = presenter.getSigns();
            if (liveData != null) {
                // Handles every sign page response. Failed responses are ignored, which leaves the
                // list, the loading state and the cursor unchanged.
                liveData.observe(fragmentOwner, result -> {
                    BaseResponse response = (BaseResponse) result;
                    if (!response.isSuccessful) {
                        return;
                    }
                    MapBuildingSignsBean data = (MapBuildingSignsBean) response.data;
                    // A zero cursor means this is the first page. The list is replaced, and the
                    // section layout is recomputed after the data is bound.
                    if (signScore == 0) {
                        Logger2.log("chao", "MapSignDetailEvent load first");
                        signData = data;
                        if (signAdapter != null) {
                            signAdapter.setData(signData != null && signData.getSigns() != null ? signData.getSigns() : new ArrayList<SignBean>());
                        }
                        updateSectionVisibility();
                        signCover.setVisibility(View.GONE);
                    } else {
                        Logger2.log("chao", "MapSignDetailEvent load more:" + signScore);
                        if (signData != null && signData.getSigns() != null) {
                            // Later pages are appended both to signData and to the adapter. The
                            // adapter receives the same items it was given on the first page, and
                            // the new items are added to each.
                            signData.getSigns().addAll(data.getSigns() == null ? new ArrayList<>() : data.getSigns());

                        }
                        if (signData != null) {
                            signData.setPageInfo(data.getPageInfo());
                        }
                        if (signAdapter != null) {
                            signAdapter.addData(data.getSigns() == null ? new ArrayList<>() : data.getSigns());
                        }
                    }
                    if (signAdapter != null) {
                        signAdapter.notifyDataSetChanged();
                    }
                    Logger2.log("chao", "initPullToLeftView:" + (signData != null && signData.getSigns() != null ? signData.getSigns().size() : null) + ":" + (signData != null && signData.getPageInfo() != null ? signData.getPageInfo().hasMore : null));
                    // Tells the pull view whether another pull should start a request. A missing
                    // page info counts as no more items.
                    signPullView.setHasMore(signData != null && signData.getPageInfo() != null ? signData.getPageInfo().hasMore : false);
                    // Stores the cursor for the next pull. If a response has no page info, the
                    // cursor becomes 0, so the next response is treated as a first page.
                    signScore = data.getPageInfo() != null ? data.getPageInfo().score : 0;
                });
            }
        }

        if (presenter != null) {
            VersionedLiveData<BaseResponse<?>> liveData = presenter.getStories();
            if (liveData != null) {
                // Mirrors the signs observer, but a first story page also starts the first sign
                // request.
                liveData.observe(fragmentOwner, result -> {
                    BaseResponse response = (BaseResponse) result;
                    if (!response.isSuccessful) {
                        return;
                    }
                    MapBuildingStoriesBean data = (MapBuildingStoriesBean) response.data;

                    if (storyScore == 0) {
                        Logger2.log("chao", "MapStoryDetailEvent load first");
                        storyData = data;
                        if (storyAdapter != null) {
                            storyAdapter.setData(storyData != null && storyData.getStories() != null ? storyData.getStories() : new ArrayList<NewFeedBean>());
                        }
                        if (presenter != null) {
                            // Chains the first sign request to the first story response, so the
                            // signs load only after the stories arrive and always start with a
                            // zero cursor.
                            presenter.requestSigns(buildingId, groupId, 0);
                        }
                        storyCover.setVisibility(View.GONE);
                    } else {
                        Logger2.log("chao", "MapStoryDetailEvent load more:" + storyScore);
                        if (storyData != null && storyData.getStories() != null) {
                            storyData.getStories().addAll(data.getStories() == null ? new ArrayList<>() : data.getStories());
                        }
                        if (storyData != null) {
                            storyData.setPageInfo(data.getPageInfo());
                        }
                        if (storyAdapter != null) {
                            storyAdapter.addData(data.getStories() == null ? new ArrayList<>() : data.getStories());
                        }
                    }

                    if (storyAdapter != null) {
                        storyAdapter.notifyDataSetChanged();
                    }
                    Logger2.log("chao", "initPullToLeftView:" + (storyData != null && storyData.getStories() != null ? storyData.getStories().size() : null) + ":" + (storyData != null && storyData.getPageInfo() != null ? storyData.getPageInfo().hasMore : null));
                    storyPullView.setHasMore(storyData != null && storyData.getPageInfo() != null ? storyData.getPageInfo().hasMore : false);
                    // Same cursor rule as for signs. For example, a page with score 30 makes the
                    // next pull-to-left request stories after 30.
                    storyScore = data.getPageInfo() != null ? data.getPageInfo().score : 0;
                });
            }
        }

        if (storyAdapter != null) {
            // Opening a story hands it to a BuildingStoriesView and closes the dialog. The
            // Kotlin-typed listener must return Unit.INSTANCE.
            storyAdapter.setClickListener(data -> {
                forwardFeed(groupId, buildingId, (NewFeedBean) data);
                dismiss();
                Logger2.log("chao", "setOnClickListener:" + buildingId + "," + groupId);
                return Unit.INSTANCE;
            });
        }
        // Both the small and the big variant of each publish button go to the same branch of
        // onClick.
        signButton.setOnClickListener(this);
        signBigButton.setOnClickListener(this);
        storyButton.setOnClickListener(this);
        storyBigButton.setOnClickListener(this);
        if (presenter != null) {
            VersionedLiveData<BaseResponse<?>> liveData = presenter.getNearBuildings();
            if (liveData != null) {
                // Confirms that the user is near this building before publishing. It scans the
                // returned buildings for a matching buildingId and stops at the first hit.
                liveData.observe(fragmentOwner, result -> {
                    BaseResponse response = (BaseResponse) result;
                    if (response.isSuccessful) {
                        MapNearBuildingsBean data = (MapNearBuildingsBean) response.data;
                        Collection<Building> buildings = data.getBuildings();
                        if (buildings != null && !buildings.isEmpty()) {
                            Building matchBuilding = null;
                            Iterator<Building> iterator = data.getBuildings().iterator();
                            while (iterator.hasNext()) {
                                Building building = iterator.next();
                                if (Objects.equals(building.getBuildingId(), buildingId)) {
                                    matchBuilding = building;
                                    break;
                                }
                            }
                            Logger2.log("chao", "mapNearBuildingsData:" + matchBuilding);
                            if (matchBuilding != null) {
                                // The sign flag is checked first, so if both flags are set, only
                                // the sign event is posted.
                                if (signFromBuilding) {
                                    Context activity = ActivityUtils.findActivity(getContext2());
                                    // The event is tagged with the hash code of the hosting
                                    // activity, or of the base context if no activity is found, so
                                    // a listener can tell which screen it came from. The dialog
                                    // then closes.
                                    LiveDataBus.post(new MapFunctionEvent((activity == null ? ActivityUtils.getBaseContext(getContext2()) : activity).hashCode(), MapFunctionEvent.FunctionType.SIGN_FROM_BUILDING_DETAIL));
                                    dismiss();
                                } else if (storyFromBuilding) {
                                    Context activity = ActivityUtils.findActivity(getContext2());
                                    LiveDataBus.post(new MapFunctionEvent((activity == null ? ActivityUtils.getBaseContext(getContext2()) : activity).hashCode(), MapFunctionEvent.FunctionType.STORY_FROM_BUILDING_DETAIL));
                                    dismiss();
                                }
                            } else {
                                // The same toast covers three cases: this building is not among
                                // the results, the result list is empty or null, and the response
                                // failed.
                                ToastUtil.showToastText(getContext(), getContext().getString(R.string.map_location_near_failed_publish_tips));
                            }
                        } else {
                            ToastUtil.showToastText(getContext(), getContext().getString(R.string.map_location_near_failed_publish_tips));
                        }
                    } else {
                        ToastUtil.showToastText(getContext(), getContext().getString(R.string.map_location_near_failed_publish_tips));
                    }
                });
            }
        }
    }

    /**
     * Both lists scroll horizontally. The adapters are seeded from signData and storyData, which
     * dismiss sets to null, so a reopened dialog starts with empty lists until the responses
     * arrive.
     */
    public void setupRecyclers() {
        signRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        storyRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        signAdapter = new BuildingSignDetailAdapter(Objects.requireNonNull(getContext()), presenter);
        storyAdapter = new StoryDetailAdapter(Objects.requireNonNull(getContext()));
        signAdapter.addData(signData != null && signData.getSigns() != null ? signData.getSigns() : new ArrayList<>());
        storyAdapter.addData(storyData != null && storyData.getStories() != null ? storyData.getStories() : new ArrayList<NewFeedBean>());
        storyRecycler.setAdapter(storyAdapter);
        signRecycler.setAdapter(signAdapter);
        // Turns off change animations so that notifyItemChanged after a sign interaction redraws
        // the row in place.
        RecyclerView.ItemAnimator itemAnimator = signRecycler.getItemAnimator();
        ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
    }

    /**
     * Uses a 230 dp peek when the building has neither stories nor signs, which leaves only the
     * combined title. Otherwise it uses 460 dp to fit both lists.
     */
    public void applyWindowSize() {
        if (signCount <= 0 && storyCount <= 0) {
            setPeekHeight(DensityUtils.dp2px(getContext(), 230F));
        } else {
            setPeekHeight(DensityUtils.dp2px(getContext(), 460F));
        }
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            if (params != null) {
                // FLAG_NOT_TOUCH_MODAL lets touches outside the sheet reach the windows behind it.
                params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            }
        }
    }

    /**
     * Wraps the single tapped story in a new list, so the stories view is replaced with just that
     * item for this group and building.
     */
    public void forwardFeed(String groupId, String buildingId, NewFeedBean element) {
        new BuildingStoriesView(Objects.requireNonNull(fragmentOwner)).replaceStories(CollectionsKt.arrayListOf(element), groupId, buildingId);
    }

    /**
     * Has three layouts. With no items at all, only the combined title shows. Otherwise each kind
     * shows either its list or its publish prompt, depending on its count.
     */
    public void updateSectionVisibility() {
        locationText.setText(buildingLocation);
        if (signCount <= 0 && storyCount <= 0) {
            storyTitleLayout.setVisibility(View.GONE);
            storyPullView.setVisibility(View.GONE);
            publishStoryText.setVisibility(View.GONE);
            signTitleLayout.setVisibility(View.GONE);
            signPullView.setVisibility(View.GONE);
            publishSignText.setVisibility(View.GONE);
            storyAndSignTitleLayout.setVisibility(View.VISIBLE);
            return;
        }

        storyAndSignTitleLayout.setVisibility(View.GONE);
        // the sign title is anchored to whichever story view is shown
        if (storyCount <= 0) {
            storyTitleLayout.setVisibility(View.VISIBLE);
            storyPullView.setVisibility(View.GONE);
            publishStoryText.setVisibility(View.VISIBLE);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) signTitleLayout.getLayoutParams();
            // With no stories, the sign title is placed under the publish-story text. Otherwise it
            // is placed under the story list.
            params.topToBottom = R.id.tv_publish_story;
        } else {
            storyTitleLayout.setVisibility(View.VISIBLE);
            storyPullView.setVisibility(View.VISIBLE);
            publishStoryText.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) signTitleLayout.getLayoutParams();
            params.topToBottom = R.id.plv_story;
        }
        // The sign title stays visible in both branches; only the choice between the list and the
        // publish prompt changes.
        if (signCount <= 0) {
            signTitleLayout.setVisibility(View.VISIBLE);
            signPullView.setVisibility(View.GONE);
            publishSignText.setVisibility(View.VISIBLE);
        } else {
            signTitleLayout.setVisibility(View.VISIBLE);
            signPullView.setVisibility(View.VISIBLE);
            publishSignText.setVisibility(View.GONE);
        }
    }

    /**
     * This is the entry point to use instead of show(). The ids, counts and owner must be stored
     * before show() triggers onCreate and onStart, which read them.
     */
    public void showWithParams(androidx.fragment.app.FragmentActivity fragment, String buildingId, String groupId, long storyCount, long signCount, String location, String circleId, String circleType) {
        this.fragmentOwner = fragment;
        this.buildingId = buildingId;
        this.groupId = groupId;
        this.storyCount = storyCount;
        this.signCount = signCount;
        this.buildingLocation = location;
        this.circleId = circleId;
        this.circleType = circleType;
        show();
    }

    /**
     * Clears the data, cursors and publish flags so that the next show starts with first-page
     * requests. removeObservers(fragmentOwner) drops every observer that this owner registered on
     * the signs and stories LiveData.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        signData = null;
        storyData = null;
        signScore = 0;
        storyScore = 0;
        signFromBuilding = false;
        storyFromBuilding = false;
        if (signInteractObserver != null) {
            LiveDataBus.get(SignInteractEvent.class).removeObserver(signInteractObserver);
        }
        if (presenter != null) {
            LiveData liveData2 = presenter.getSigns();
            if (liveData2 != null) {
                liveData2.removeObservers(fragmentOwner);
            }
        }

        if (presenter != null) {
            LiveData liveData2 = presenter.getStories();
            if (liveData2 != null) {
                liveData2.removeObservers(fragmentOwner);
            }
        }

        // Setting the presenter to null makes the pull listeners and onClick do nothing until
        // onCreate creates a new one.
        presenter = null;
        PageReportUtils.onActivityResumed(getContext2());
    }

    @Override
    public String getCircleName() {
        // Joins type and id with an underscore. For example, type "2" and id "abc" give "2_abc",
        // which initData passes to the view model as the current circle id.
        return circleType + "_" + circleId;
    }

    @Override
    public String getReportContent() {
        // Reports "YES" if the building has any stories or signs, and "NO" otherwise.
        return signCount > 0 || storyCount > 0 ? "YES" : "NO";
    }

    @Override
    public String getReportContent1() {
        return buildingLocation;
    }

    @Override
    public int getReportPageEnumId() {
        return 204;
    }

    /**
     * Compares the clicked view with the cached button fields. Each publish branch sets its flag
     * first, so the nearby-buildings observer knows which action to post.
     */
    @Override
    public void onClick(View view) {
        if (Objects.equals(view, closeButton)) {
            dismiss();
        } else if (Objects.equals(view, signBigButton) || Objects.equals(view, signButton)) {
            signFromBuilding = true;
            if (presenter != null) {
                // Falls back to 0 for latitude and longitude when there is no location provider or
                // no raw position.
                presenter.requestNearBuildings(circleId, groupId, locationProvider != null && locationProvider.getRawPosition() != null ? locationProvider.getRawPosition().getLatitude() : 0, locationProvider != null && locationProvider.getRawPosition() != null ? locationProvider.getRawPosition().getLongitude() : 0);
            }
        } else if (Objects.equals(view, storyBigButton) || Objects.equals(view, storyButton)) {
            storyFromBuilding = true;
            if (presenter != null) {
                presenter.requestNearBuildings(circleId, groupId, locationProvider != null && locationProvider.getRawPosition() != null ? locationProvider.getRawPosition().getLatitude() : 0, locationProvider != null && locationProvider.getRawPosition() != null ? locationProvider.getRawPosition().getLongitude() : 0);
            }
        }
    }

    /**
     * The order matters: initData creates the presenter and starts the story request,
     * setupRecyclers creates the adapters, and bindListeners attaches observers that use both.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        setupRecyclers();
        bindListeners();
        Logger2.log("chao", "onViewCreated");
        PageReportUtils.onPageResumed(getContext2(), this);
    }

    /**
     * Runs on every start after showWithParams has set the counts. It sets the peek height and
     * window flags, then recomputes the sections and covers from those counts.
     */
    @Override
    public void onStart() {
        super.onStart();
        applyWindowSize();
        updateSectionVisibility();
        updateCoverVisibility();
        Logger2.log("chao", "onStart");
    }

    /**
     * Reports the page again when the hosting activity resumes while the dialog is tracked.
     */
    @Override
    public void onActivityResume() {
        super.onActivityResume();
        PageReportUtils.reportIfTracking(this);
    }
}
