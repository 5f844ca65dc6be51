/*
 * Shows a bottom-anchored, non-focusable, undimmed dialog with a horizontal list of sign actions
 * for a map location. The Builder copies circle, page, source and sign data into a new dialog.
 * onCreate gets the view model, then onViewCreated resolves the map controller before initViews,
 * so the location is ready when initViews requests data. initViews wires the adapter, two
 * observers and a slide-in animation; each successful response refills the list, and tapping an
 * item dismisses the dialog, submits a sign with the current coordinates and reports a stat event.
 */
package hy.sohu.com.app.circle.map.view.widgets.map;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.map.view.CircleMapFragment;
import hy.sohu.com.app.circle.map.view.widgets.adapter.SignActionAdapter;
import hy.sohu.com.app.circle.map.viewmodel.CircleMapViewModel;
import hy.sohu.com.comm_lib.utils.livedatabus.NonStickyLiveData;
import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog;

import java.util.ArrayList;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.osmdroid.util.GeoPoint;

import unnamed.Action;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.BuildingInfo;
import unnamed.ComponentRegistry;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.HapticHelper;
import unnamed.JsonUtils;
import unnamed.MapController;
import unnamed.MapHolder;
import unnamed.SignInfo;
import unnamed.SignListResponse;
import unnamed.StatEvent;
import hy.sohu.com.report_module.ReportManager;
import kotlin.Unit;

public final class SignActionViewDialog extends BaseDialog {
    @NotNull
    public String circleId = "";

    @NotNull
    public String pageId = "";

    @NotNull
    public String sourceType = "";

    @NotNull
    public ArrayList<SignInfo> signList = new ArrayList<>();

    @Nullable
    public Action<Unit> onDismissListener;

    @Nullable
    public MapController locationProvider;

    /**
     * Zero means wrap content; after layout it becomes the root's measured height plus 30dp.
     */
    public int dialogHeight;

    // === 建造者模式 ===
    public static final class Builder {
        /**
         * Defaults match the dialog's own, so unset values stay empty strings, an empty list and
         * no listener.
         */
        @NonNull public String circleId = "";
        @NonNull public String pageId = "";
        @NonNull public String sourceType = "";
        @NonNull public ArrayList<SignInfo> signList = new ArrayList<>();
        @Nullable public Action<Unit> onDismissListener;


        public Builder() { }

        @NonNull
        public Builder circleId(@NonNull String circleId) {
            this.circleId = circleId;
            return this;
        }

        @NonNull
        public Builder pageId(@NonNull String pageId) {
            this.pageId = pageId;
            return this;
        }

        @NonNull
        public Builder sourceType(@NonNull String sourceType) {
            this.sourceType = sourceType;
            return this;
        }

        @NonNull
        public Builder signs(@NonNull ArrayList<SignInfo> signs) {
            // Copies the caller's items into the builder's own list, so later edits to the
            // argument do not reach the dialog.
            this.signList.clear();
            this.signList.addAll(signs);
            return this;
        }

        @NonNull
        public Builder onDismiss(@NonNull Action<Unit> listener) {
            this.onDismissListener = listener;
            return this;
        }

        @NonNull
        public SignActionViewDialog build() {
            SignActionViewDialog dialog = new SignActionViewDialog();
            dialog.circleId = circleId;
            dialog.pageId = pageId;
            dialog.sourceType = sourceType;
            // Hands over the builder's list instance itself, so a later signs call on the same
            // builder also changes this dialog's list.
            dialog.signList = signList;
            dialog.onDismissListener = onDismissListener;
            return dialog;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.layout_map_action_view, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // loadLocation must run first because initViews reads locationProvider for its request
        // coordinates.
        loadLocation();
        initViews(view);
    }

    /**
     * Applies full screen width, bottom gravity and no dim. Height is dialogHeight if set, else -2
     * (wrap content); for example, 400px measured plus 30dp at density 3 gives 490px.
     */
    public final void updateWindowLayout() {
        WindowManager.LayoutParams attr = null;
        Window window = getDialog().getWindow();
        if (window != null) {
            attr = window.getAttributes();
        }
        if (attr != null) {
            attr.width = DensityUtils.getScreenWidth(getContext());
        }
        if (dialogHeight != 0) {
            if (attr != null) {
                attr.height = dialogHeight;
            }
        } else {
            if (attr != null) {
                attr.height = -2;
            }
        }

        if (attr != null) {
            // Plain assignment, so FLAG_NOT_FOCUSABLE replaces every other window flag rather than
            // being added.
            attr.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        if (attr != null) {
            attr.gravity = Gravity.BOTTOM;
        }

        if (attr != null) {
            attr.dimAmount = 0.0f;
        }
        Objects.requireNonNull(getDialog().getWindow()).setAttributes(attr);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams windowParams = window.getAttributes();
                if (windowParams != null) {
                    // Sets the enter and exit animation style on the window attributes before the
                    // dialog is shown.
                    windowParams.windowAnimations = R.style.dialog_sign_anima;
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the dialog starts; on the first start dialogHeight is still 0, so the
        // window wraps content until the posted measurement arrives.
        updateWindowLayout();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this dialog, so the observers and requests below share one instance that lives
        // as long as the dialog.
        circleMapViewModel = new ViewModelProvider(this).get(CircleMapViewModel.class);
    }

    public RecyclerView recyclerView;
    public RelativeLayout rootLayout;



    public SignActionAdapter signAdapter;

    @NotNull
    public final RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public final void setRecyclerView(@NotNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @NotNull
    public final RelativeLayout getRootLayout() {
        return rootLayout;
    }

    public final void setRootLayout(@NotNull RelativeLayout rootLayout) {
        this.rootLayout = rootLayout;
    }

    @NotNull
    public final SignActionAdapter getSignAdapter() {
        return signAdapter;
    }

    public final void setSignAdapter(@NotNull SignActionAdapter signAdapter) {
        this.signAdapter = signAdapter;
    }

    public final void initViews(@NonNull View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        rootLayout = view.findViewById(R.id.rl);

        // 布局管理器：从左到右滑动
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        signAdapter = new SignActionAdapter(Objects.requireNonNull(view.getContext()));
        recyclerView.setAdapter(signAdapter);

        // The dialog is dismissed on every tap, even one that then returns early.
        signAdapter.setItemClickListener((i, signInfo) -> {
            Dialog shownDialog = getDialog();
            if (shownDialog != null) {
                shownDialog.dismiss();
            }
            // Position 0 and an empty adapter only dismiss; only items from position 1 on submit a
            // sign.
            if (signAdapter.getItems().isEmpty() || i <= 0) {
                return Unit.INSTANCE;
            }

            // The building always comes from adapter item 0, not from the tapped item.
            String buildingJson = JsonUtils.toJson(signAdapter.getItems().get(0).getBuilding());
            HapticHelper.vibrate(HapticHelper.INSTANCE, view.getContext(), 0L, 2, null);
            if (circleMapViewModel != null) {
                Context context = requireContext();
                int signType = signInfo.getSignType();
                // The location is read separately for each coordinate, and each missing value
                // becomes 0.0.
                GeoPoint latitudePoint = locationProvider != null ? locationProvider.getLocation() : null;
                double signLatitude = latitudePoint != null ? latitudePoint.getLatitude() : 0.0;
                GeoPoint longitudePoint = locationProvider != null ? locationProvider.getLocation() : null;
                double signLongitude = longitudePoint != null ? longitudePoint.getLongitude() : 0.0;
                circleMapViewModel.submitSign(context, circleId, signType, buildingJson, signLatitude, signLongitude);
            }

            // Reported even when the view model is null. Event 368 gets source page such as
            // "map_home" for sourceType "map" and pageId "home", content set to the building name
            // or null, and extra set to the sign name.
            StatEvent event = new StatEvent();
            event.setEventId(368);
            event.setSourcePage(sourceType + "_" + pageId);
            BuildingInfo building = signAdapter.getItems().get(0).getBuilding();
            event.setContent(building != null ? building.getName() : null);
            event.setExtra(signInfo.getSignName());
            ReportManager.getInstance().onEvent(event);
            return Unit.INSTANCE;
        });

        // Hidden and pushed 50px down until data arrives. The animator slides it to 0 over 300ms,
        // and the listener makes it visible only when the slide starts.
        View imgDeskBg = view.findViewById(R.id.img_bg_desk);
        imgDeskBg.setVisibility(View.INVISIBLE);
        imgDeskBg.setTranslationY(50);

        ObjectAnimator animator = ObjectAnimator.ofFloat(imgDeskBg,"translationY", 50f, 0f);
        animator.setDuration(300);
        ShowOnStartListener showOnStartListener = new ShowOnStartListener(imgDeskBg);
        animator.addListener(showOnStartListener);

        // Posted so it runs after layout, when getMeasuredHeight returns a real value; the window
        // is then resized to that height.
        rootLayout.post(() -> {
            dialogHeight = rootLayout.getMeasuredHeight() + DensityUtils.dp2Px(getContext(), 30f);
            updateWindowLayout();
        });

        if (circleMapViewModel != null) {
            NonStickyLiveData<BaseResponse<SignListResponse>> signListData = circleMapViewModel.getSignListLiveData();
            if (signListData != null) {
                signListData.observe(this, (BaseResponse<SignListResponse> signList) -> {
                    // Failures are ignored, leaving the list as it was. Each success replaces the
                    // list and restarts the slide-in.
                    if (signList.isSuccessful) {
                        signAdapter.replaceAllData(signList.data.getSigns());
                        animator.start();
                    }
                });
            }
        }
        if (circleMapViewModel != null) {
            NonStickyLiveData<BaseResponse<Boolean>> buildingData = circleMapViewModel.getBuildingLiveData();
            if (buildingData != null) {
                buildingData.observe(this, (BaseResponse<Boolean> response) -> {
                    // On success the view model merges the response into signList, and the adapter
                    // then shows that merged list.
                    if (response.isSuccessful) {
                        if (circleMapViewModel != null) {
                            circleMapViewModel.insertBuilding(signList, response);
                        }
                        signAdapter.replaceAllData(signList);
                        animator.start();
                    }
                });
            }
        }

        GeoPoint latPoint = locationProvider != null ? locationProvider.getLocation() : null;
        double latitude = latPoint != null ? latPoint.getLatitude() : 0.0;
        GeoPoint lonPoint = locationProvider != null ? locationProvider.getLocation() : null;
        double longitude = lonPoint != null ? lonPoint.getLongitude() : 0.0;
        // Only one of the two requests is made, so exactly one observer above is expected to
        // deliver the list.
        if (signList.isEmpty()) {
            if (circleMapViewModel != null) {
                circleMapViewModel.requestMergedBuildings(pageId, circleId, latitude, longitude);
            }
        } else {
            if (circleMapViewModel != null) {
                circleMapViewModel.requestBuildingList(pageId, circleId, latitude, longitude);
            }
        }
    }

    public CircleMapViewModel circleMapViewModel;

    @NotNull
    public final CircleMapViewModel getCircleMapViewModel() {
        return circleMapViewModel;
    }

    public final void setCircleMapViewModel(@NotNull CircleMapViewModel circleMapViewModel) {
        this.circleMapViewModel = circleMapViewModel;
    }

    /**
     * Only the start callback acts; end, cancel and repeat leave the view as the animation left
     * it.
     */
    private static final class ShowOnStartListener implements Animator.AnimatorListener
    {
        private final View view;
        public ShowOnStartListener(View view)
        {
            this.view = view;
        }

        @Override
        public void onAnimationStart(@NonNull Animator animation) {
            view.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(@NonNull Animator animation) {

        }

        @Override
        public void onAnimationCancel(@NonNull Animator animation) {

        }

        @Override
        public void onAnimationRepeat(@NonNull Animator animation) {

        }
    }
    private void loadLocation() {
        // Finds the map fragment registered for this context; if there is none, locationProvider
        // keeps its previous value, and a null map layer sets it to null.
        CircleMapFragment mapFragment = ComponentRegistry.getInstance().findFragment(getContext(), CircleMapFragment.class);
        if (mapFragment != null) {
            MapHolder mapLayer = mapFragment.getMapLayer();
            locationProvider = mapLayer != null ? mapLayer.getMapController() : null;
        }
    }

    @Override
    public void onDialogDismiss(@Nullable DialogInterface dialog) {
        super.onDialogDismiss(dialog);
        // Read into a local once so the null check and the call use the same reference.
        Action<Unit> listener = onDismissListener;
        if (listener != null) {
            listener.invoke();
        }
    }
}
