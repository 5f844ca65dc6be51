/*
 * Shows a bottom drag dialog with one sign-in's header details above a paged list of its
 * interactions. The constructor sets the layout, and onCreate then finds the views, takes the
 * CircleMapViewModel from the activity's store owner and sets the list to load-more only. It then
 * calls bindData, which observes the view model's team status stream, fills the header from the
 * current sign list value and requests the first page. Each page response appends items and stores
 * the paging score, which the next load-more request sends back. dismiss detaches the captured
 * lifecycle owner's observers from both streams.
 */
package hy.sohu.com.app.circle.map.view.widgets.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.map.view.widgets.BottomDragDialog;
import hy.sohu.com.app.circle.map.view.widgets.adapter.InteractionListAdapter;
import hy.sohu.com.app.circle.map.viewmodel.CircleMapViewModel;
import hy.sohu.com.comm_lib.utils.livedatabus.NonStickyLiveData;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.PullToRefresh.PullToRefreshRecyclerView;

import java.util.Collection;
import java.util.Objects;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ActivityUtils;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.BitmapUtil;
import unnamed.BuildingInfo;
import unnamed.CollectionUtil;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.DialogLifecycle;
import unnamed.GlobalConfig;
import unnamed.ImageLoader;
import unnamed.InteractionInfo;
import unnamed.InteractionPageData;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnLoadAndRefreshListener;
import unnamed.PageInfo;
import hy.sohu.com.app.actions.base.ActivityModel;
import unnamed.SignInfo;
import unnamed.TimeUtils;
import kotlin.Unit;
import unnamed.UserInfo;

public final class InteractionHistoryDialog extends BottomDragDialog {

    @Nullable
    public ImageView headBgView;

    @Nullable
    public ImageView closeView;

    @Nullable
    public ImageView buildingView;

    @Nullable
    public TextView signNameView;

    @Nullable
    public TextView signStatusView;

    @Nullable
    public TextView signAddressView;

    @Nullable
    public HyAvatarView avatarView;

    @Nullable
    public ImageView interactionIconView;

    @Nullable
    public TextView interactionCountView;

    @Nullable
    public TextView interactionNameView;

    @Nullable
    public HyRecyclerView recyclerView;

    /**
     * Identifies the sign whose interactions are listed; it is sent with every page request and
     * reported as the only feed id.
     */
    @NotNull
    public String feedId;

    @NotNull
    public String circleId;

    @NotNull
    public String circleName;

    @Nullable
    public CircleMapViewModel viewModel;

    /**
     * Fixed height of 430 dp, converted to pixels once in the constructor and passed to the base
     * dialog.
     */
    public final int dialogHeight;

    /**
     * Resolved from the context in onCreate before bindData. Both the observer registration in
     * bindData and the removal in dismiss use this same owner.
     */
    @Nullable
    public LifecycleOwner lifecycleOwner;

    /**
     * Created in onCreate. onInteractionsLoaded uses it without a null check, so page responses
     * must only arrive after onCreate.
     */
    public InteractionListAdapter adapter;

    /**
     * Header data taken from the sign list stream. It stays null until bindData finds an OK
     * response, and while null the avatar click does nothing.
     */
    @Nullable
    public SignInfo interactionData;

    /**
     * Paging cursor. It starts at 0.0, so the first request sends 0.0. After that, each page
     * response overwrites it with its pageInfo score.
     */
    public double score;

    public InteractionHistoryDialog(@NotNull String feedId,
                                    @NotNull String circleId,
                                    @NotNull String circleName,
                                    @NotNull Context context) {
        super(context);
        this.feedId = feedId;
        this.circleId = circleId;
        this.circleName = circleName;
        this.dialogHeight = DensityUtils.dp2Px(context, 430.0f);
        setDialogHeight(this.dialogHeight);
        setRatio(0.5f);

        // Setting the content view here lets findViews in onCreate find the layout's children.
        this.setContentView(R.layout.dialog_interaction_history);
    }

    @NotNull
    public final String getCircleId() {
        return this.circleId;
    }

    @NotNull
    public final String getCircleNameValue() {
        return this.circleName;
    }

    @Nullable
    public final CircleMapViewModel getViewModel() {
        return this.viewModel;
    }

    @NotNull
    public final String getFeedId() {
        return this.feedId;
    }

    public final void setCircleId(@NotNull String circleId) {

        this.circleId = circleId;
    }

    public final void setCircleName(@NotNull String circleName) {

        this.circleName = circleName;
    }

    public final void setViewModel(@Nullable CircleMapViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public final void setFeedId(@NotNull String feedId) {

        this.feedId = feedId;
    }

    /**
     * Static accessor that the anonymous load-more listener uses to read the current cursor.
     */
    public static final double getScore(InteractionHistoryDialog dialog) {
        return dialog.score;
    }

    @Override
    public int getReportPageEnumId() {
        return 199;
    }

    @Override
    @NotNull
    public String getCircleName() {
        // Joins name and id with an underscore, for example "Park" and "42" give "Park_42". The
        // profile jump in onAvatarClick uses the same format.
        return this.circleName + "_" + this.circleId;
    }

    @Override
    @NotNull
    public String getReportContent() {
        SignInfo data = this.interactionData;
        // The argument has type Integer, so String.valueOf(Object) is chosen. With no data loaded
        // the report content is the text "null"; with a count of 5 it is "5".
        String content = String.valueOf(data != null ? Integer.valueOf(data.getInteractionCount()) : null);
        return content;
    }

    @Override
    @NotNull
    public String[] getFeedIdList() {
        return new String[]{this.feedId};
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unregisters by dialog context. bindData registers only when header data was bound, but
        // this call runs on every dismiss.
        DialogLifecycle.unregister(this.getDialogContext());
        CircleMapViewModel model = this.viewModel;
        if (model != null) {
            LiveData signListLive = model.getSignListLive();
            if (signListLive != null) {
                // removeObservers(owner) detaches every observer that this owner holds on the
                // stream, not only the one added in bindData.
                signListLive.removeObservers(this.lifecycleOwner);
            }
        }

        model = this.viewModel;
        if (model != null) {
            NonStickyLiveData teamStatusLive = model.getTeamStatusLive();
            if (teamStatusLive != null) {
                teamStatusLive.removeObservers(this.lifecycleOwner);
            }
        }
    }

    public static void onCloseClick(InteractionHistoryDialog dialog, View view) {
        dialog.dismiss();
    }

    public static void onAvatarClick(InteractionHistoryDialog dialog, View view) {

        Context context = dialog.getDialogContext();
        // Nothing happens until the header data and its user are loaded.
        if (dialog.interactionData == null || dialog.interactionData.getUser() == null) {
            return;
        }
        String userId = dialog.interactionData.getUser().userId;
        String userName = dialog.interactionData.getUser().userName;
        String avatar = dialog.interactionData.getUser().avatar;

        // Opens the profile of the sign's user, passing their id, name and avatar plus the
        // "name_id" circle label.
        ActivityModel.toProfileActivity(context, 0,
                userId, userName, avatar,
                63, "",
                false,
                dialog.circleName + "_" + dialog.circleId,
                GlobalConfig.getConfigValue(), "");

    }

    /**
     * Handles each team status emission. A non-OK response or missing data adds nothing but still
     * stops the load-more indicator.
     */
    public static Unit onInteractionsLoaded(InteractionHistoryDialog dialog, BaseResponse response) {
        if (response.isStatusOk()) {
            InteractionPageData data = (InteractionPageData) response.data;
            if (data != null) {
                PageInfo pageInfo = data.getPageInfo();
                if (pageInfo != null) {
                    // The score is stored before any further load-more, so the next request
                    // continues after this page.
                    dialog.score = pageInfo.score;
                    HyRecyclerView pageView = dialog.recyclerView;
                    if (pageView != null) {
                        // When hasMore is false, the list is marked as having no more pages, which
                        // ends further loading.
                        pageView.setNoMore(!pageInfo.hasMore);
                    }
                }

                // Each item is stamped with this dialog's circle id and name so the adapter rows
                // carry the circle context.
                for (InteractionInfo item : data.getInteractions()) {
                    item.setCircleId(dialog.circleId);
                    item.setCircleName(dialog.circleName);
                }

                InteractionListAdapter listAdapter = dialog.adapter;
                // Items are appended, not replaced, so pages build up in order.
                listAdapter.addItems(CollectionUtil.toList((Collection) data.getInteractions()));
            }
        }

        HyRecyclerView loadView = dialog.recyclerView;
        if (loadView != null) {
            // Runs whatever the outcome, so the list never stays in its loading state after a
            // response.
            loadView.stopLoadMore();
        }

        return Unit.INSTANCE;
    }

    /**
     * Adapts a LiveData observer callback to the Kotlin Function1 that wraps onInteractionsLoaded.
     */
    public static void invokeObserver(Function1 function, Object value) {
        function.invoke(value);
    }

    private final void findViews() {
        View view = this.findViewById(R.id.img_head_bg);

        this.headBgView = (ImageView) view;
        view = this.findViewById(R.id.img_close);

        this.closeView = (ImageView) view;
        view = this.findViewById(R.id.img_building);

        this.buildingView = (ImageView) view;
        view = this.findViewById(R.id.tv_sign_name);

        this.signNameView = (TextView) view;
        view = this.findViewById(R.id.tv_sign_status);

        this.signStatusView = (TextView) view;
        view = this.findViewById(R.id.tv_sign_address);

        this.signAddressView = (TextView) view;
        view = this.findViewById(R.id.img_avatar);

        this.avatarView = (HyAvatarView) view;
        view = this.findViewById(R.id.img_interaction_icon);

        this.interactionIconView = (ImageView) view;
        view = this.findViewById(R.id.tv_count);

        this.interactionCountView = (TextView) view;
        view = this.findViewById(R.id.tv_interaction_name);

        this.interactionNameView = (TextView) view;
        view = this.findViewById(R.id.recycleview);

        this.recyclerView = (HyRecyclerView) view;
        ImageView close = this.closeView;
        if (close != null) {
            // The close icon is drawn as a bitmap from an icon-font string at size 18 in the Blk_5
            // colour.
            Bitmap icon = BitmapUtil.createIcon(R.string.ic_close_1, 18, R.color.Blk_5);
            close.setImageBitmap(icon);
        }

    }

    /**
     * The team status observer is attached before the first request at the end, so the response to
     * that request reaches onInteractionsLoaded.
     */
    private final void bindData() {
        CircleMapViewModel model = this.viewModel;
        if (model != null) {
            NonStickyLiveData teamStatusLive = model.getTeamStatusLive();
            if (teamStatusLive != null) {
                LifecycleOwner owner = this.lifecycleOwner;
                Function1<BaseResponse, Unit> onLoaded = response -> onInteractionsLoaded(this, response);
                teamStatusLive.observe(owner, value -> invokeObserver(onLoaded, value));
            }
        }

        model = this.viewModel;
        if (model != null) {
            LiveData signListLive = model.getSignListLive();
            if (signListLive != null) {
                // Reads the sign list's current value once instead of observing it, so the header
                // is filled only if an OK response is already present.
                BaseResponse response = (BaseResponse) signListLive.getValue();
                if (response != null && response.isStatusOk()) {
                    SignInfo signInfo = (SignInfo) response.data;
                    if (signInfo != null) {
                        this.interactionData = signInfo;
                        ImageLoader.load(this.interactionIconView, signInfo.getInteractionIcon());
                        HyAvatarView avatar = this.avatarView;
                        UserInfo user = signInfo.getUser();
                        ImageLoader.load(avatar, user != null ? user.avatar : null);

                        BuildingInfo building = signInfo.getBuilding();
                        ImageLoader.load(this.buildingView, building != null ? building.getPic() : null);

                        TextView countView = this.interactionCountView;
                        if (countView != null) {
                            // The count gets an "X" prefix, for example 5 becomes "X5".
                            String countText = "X" + signInfo.getInteractionCount();
                            countView.setText(countText);
                        }

                        TextView nameView = this.signNameView;
                        if (nameView != null) {
                            nameView.setText(String.valueOf(signInfo.getSignName()));
                        }

                        TextView addressView = this.signAddressView;
                        if (addressView != null) {
                            String time = TimeUtils.formatTime(signInfo.getTimeId());
                            BuildingInfo addressBuilding = signInfo.getBuilding();
                            String buildingName;
                            if (addressBuilding != null) {
                                buildingName = addressBuilding.getName();
                            } else {
                                buildingName = null;
                            }

                            // The formatted time and the building name are joined by " · ". With
                            // no building, string concatenation appends the text "null" after the
                            // separator.
                            String address = time + " · " + buildingName;
                            addressView.setText(address);
                        }

                        addressView = this.interactionNameView;
                        if (addressView != null) {
                            addressView.setText(signInfo.getInteractionNotifyName());
                        }

                        View statusView = this.signStatusView;
                        if (statusView != null) {
                            int visibility;
                            // 0 and 8 are View.VISIBLE and View.GONE. The status label shows only
                            // for a finished sign.
                            if (signInfo.isFinish()) {
                                visibility = 0;
                            } else {
                                visibility = 8;
                            }

                            statusView.setVisibility(visibility);
                        }

                        DialogLifecycle.register(this.getDialogContext(), this);
                    }
                }
            }
        }

        model = this.viewModel;
        if (model != null) {
            // Requests the first page with the current score, which is 0.0 when the dialog first
            // opens.
            model.requestSignScore(this.feedId, this.score);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DialogLifecycle.release(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.findViews();

        // Shares the map screen's view model through the activity's store owner. With no owner,
        // viewModel stays null and every view-model step is skipped.
        ViewModelStoreOwner storeOwner = ActivityUtils.getStoreOwner(this.getContext());
        if (storeOwner != null) {
            this.viewModel = new ViewModelProvider(storeOwner).get(CircleMapViewModel.class);
        }

        this.lifecycleOwner = ActivityUtils.getLifecycleOwner(this.getContext());
        RecyclerView layoutView = this.recyclerView;
        if (layoutView != null) {
            layoutView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        }

        this.adapter = new InteractionListAdapter(Objects.requireNonNull(this.getContext()));
        PullToRefreshRecyclerView refreshView = this.recyclerView;
        if (refreshView != null) {
            // Pull-to-refresh is turned off, so the empty onRefresh below is never needed and only
            // load-more fetches pages.
            refreshView.setRefreshEnable(false);
        }
        HyRecyclerView loadView = this.recyclerView;
        if (loadView != null) {
            loadView.setLoadEnable(true);
        }
        HyRecyclerView adapterView = this.recyclerView;
        if (adapterView != null) {
            adapterView.setAdapter(this.adapter);
        }

        PullToRefreshRecyclerView listenerView = this.recyclerView;
        if (listenerView != null) {
            listenerView.setOnLoadAndRefreshListener(new OnLoadAndRefreshListener() {
                @Override
                public void onRefresh() {
                }

                @Override
                public void onLoadMore(int i) {
                    // Each load-more asks for the next page of the same feed, using the score
                    // stored from the last response.
                    CircleMapViewModel model = InteractionHistoryDialog.this.getViewModel();
                    if (model != null) {
                        model.requestSignScore(InteractionHistoryDialog.this.getFeedId(),
                                InteractionHistoryDialog.getScore(InteractionHistoryDialog.this));
                    }
                }

            });
        }

        // Runs after the adapter and listener are in place, so the first page goes into an
        // attached adapter.
        this.bindData();
        View close = this.closeView;
        if (close != null) {
            close.setOnClickListener(view -> onCloseClick(this, view));
        }
        View avatar = this.avatarView;
        if (avatar != null) {
            avatar.setOnClickListener(view -> onAvatarClick(this, view));
        }

    }

}
