/*
 * Provides a control layer over the circle map: every constructor inflates view_map_operation into
 * this frame and wires its buttons. The buttons are location recentering, a "more" entry that
 * posts a sign event, and a test panel for typing coordinates. After the first global layout it
 * fetches the map controller from the hosting CircleMapFragment's map layer and keeps it as
 * locationOverlay. The location button, the test panel and the MapLocationListener attached by
 * setMapView all use that controller. Until it is set, those paths do nothing because each one
 * checks for null.
 */
package hy.sohu.com.app.circle.map.view.widgets.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.map.view.CircleMapFragment;
import hy.sohu.com.app.circle.map.viewmodel.CircleMapViewModel;
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.osmdroid.views.MapView;

import unnamed.ActivityUtils;
import unnamed.ComponentRegistry;
import unnamed.HapticHelper;
import unnamed.KeyValueStore;
import unnamed.Logger2;
import unnamed.MapBaseController;
import unnamed.MapController;
import unnamed.MapHolder;
import unnamed.ServiceLocator;
import unnamed.SignFromBuildingEvent;
import unnamed.StatEvent;
import hy.sohu.com.report_module.ReportManager;
import unnamed.StringIndexUtils;

/**
 * @Description: 地图功能页
 */
public final class MapFunctionView extends FrameLayout {

    /**
     * Screen distance in pixels that MapLocationListener multiplies by the map's metres per pixel
     * to get the threshold for showing the location button.
     */
    public final int scaleFactor = 100;

    public ImageView moreIconView;

    public FrameLayout moreLayout;

    @Nullable
    public MapView mapView;

    public ImageView ivLocation;

    public Button btnTestLocation;

    public EditText etTestLocation;

    public CheckBox checkTest;

    /**
     * Set together with the circle id and name by setShareInfo.
     */
    @NotNull
    public String sourceId = "";

    @NotNull
    public String circleId = "";

    /**
     * Combined with circleId as "name_id" for the stat event content in onMoreClick.
     */
    @NotNull
    public String circleName = "";

    @Nullable
    public CircleMapViewModel viewModel;

    @Nullable
    public LifecycleOwner lifecycleOwner;

    /**
     * Null until the first global layout finds the fragment's map layer, and stays null if the
     * fragment isn't found then.
     */
    @Nullable
    public MapController locationOverlay;

    /**
     * Any check change hides the three test controls. It also saves the checkbox state under
     * "sp_key_map_test_show_polygon", which onTestLongClick reads back.
     */
    public static void onShowPolygonChecked(MapFunctionView view, CompoundButton buttonView, boolean isChecked) {
        view.etTestLocation.setVisibility(8);
        view.btnTestLocation.setVisibility(8);
        view.checkTest.setVisibility(8);
        KeyValueStore store = ServiceLocator.getKeyValueStore();
        CheckBox check = view.checkTest;

        store.put("sp_key_map_test_show_polygon", check.isChecked());
    }

    public static void onLocationClick(MapFunctionView view, View clicked) {
        MapBaseController controller = view.locationOverlay;
        if (controller != null) {
            controller.refresh();
        }

    }

    public static void onMoreClick(MapFunctionView view, View clicked) {
        HapticHelper haptic = HapticHelper.INSTANCE;
        // Gives a short 50 ms vibration before reporting the stat event with the circle label.
        haptic.vibrate(view.getContext(), 50L);

        StatEvent statEvent = new StatEvent();
        statEvent.setEventId(366);
        statEvent.setContent(view.circleName + "_" + view.circleId);
        ReportManager statisticsManager = ReportManager.getInstance();
        statisticsManager.report(statEvent);
        // The event carries the context's hash code and the FUNCTION_ENTRY_DIALOG source.
        LiveDataBus.INSTANCE.post(new SignFromBuildingEvent(view.getContext().hashCode(), SignFromBuildingEvent.SignFromSource.FUNCTION_ENTRY_DIALOG));
    }

    /**
     * Shows the test controls (0 is View.VISIBLE) and restores the checkbox from the stored flag.
     * Returning true consumes the long click.
     */
    public static final boolean onTestLongClick(MapFunctionView view, View clicked) {
        view.etTestLocation.setVisibility(0);
        view.btnTestLocation.setVisibility(0);
        view.checkTest.setVisibility(0);
        CheckBox check = view.checkTest;

        check.setChecked(ServiceLocator.getKeyValueStore().getBoolean("sp_key_map_test_show_polygon"));
        return true;
    }

    public static void onTestLocationClick(MapFunctionView view, View clicked) {
        view.etTestLocation.setVisibility(8);
        view.btnTestLocation.setVisibility(8);
        view.checkTest.setVisibility(8);
        EditText locationInput = view.etTestLocation;

        String input = locationInput.getText().toString();
        // Splits the typed text on commas. For example "39.9,116.4" gives two parts, and
        // setPosition then receives 39.9 and 116.4.
        List parts = StringIndexUtils.split(input, new String[]{","}, false, 0, 6, null);

        try {
            // Any other part count leaves the position unchanged. A part that fails to parse is
            // caught and printed, so the steps below still run.
            if (parts.size() == 2) {
                MapController controller = view.locationOverlay;
                if (controller != null) {
                    controller.setPosition(Double.parseDouble((String) parts.get(0)), Double.parseDouble((String) parts.get(1)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        MapBaseController moveTarget = view.locationOverlay;
        if (moveTarget != null) {
            // In every case the map moves to the controller's current position and then refreshes,
            // whether or not a new position was set.
            moveTarget.moveTo(moveTarget.getCurrent());
        }

        MapBaseController refreshTarget = view.locationOverlay;
        if (refreshTarget != null) {
            refreshTarget.refresh();
        }

    }

    public static final int getScaleFactor(MapFunctionView view) {
        return view.scaleFactor;
    }

    public static final MapController getLocationOverlay(MapFunctionView view) {
        return view.locationOverlay;
    }

    public static final void setLocationOverlay(MapFunctionView view, MapController overlay) {
        view.locationOverlay = overlay;
    }

    /**
     * Must run after the layout is inflated in init, because the listeners bound next use these
     * views without null checks.
     */
    public final void findViews() {
        View view = this.findViewById(R.id.iv_more);
        this.moreIconView = (ImageView) view;
        view = this.findViewById(R.id.fl_more);
        this.moreLayout = (FrameLayout) view;
        view = this.findViewById(R.id.iv_location);
        this.setIvLocation((ImageView) view);
        view = this.findViewById(R.id.btn_test_location);
        this.btnTestLocation = (Button) view;
        view = this.findViewById(R.id.tv_test_location);
        this.etTestLocation = (EditText) view;
        view = this.findViewById(R.id.check_test);
        this.checkTest = (CheckBox) view;
    }

    public final void clearExtras() {
    }

    public final void setupExtras() {
    }

    public final void bindListeners() {
        CheckBox check = this.checkTest;

        check.setOnCheckedChangeListener((buttonView, isChecked) -> onShowPolygonChecked(this, buttonView, isChecked));
        Button testButton = this.btnTestLocation;

        testButton.setOnClickListener(view -> onTestLocationClick(this, view));
        this.getIvLocation().setOnClickListener(view -> onLocationClick(this, view));
        FrameLayout more = this.moreLayout;

        more.setOnClickListener(view -> onMoreClick(this, view));
    }

    public final void observeLayout() {
        // The listener removes itself on the first layout pass, so the controller lookup runs only
        // once.
        this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                MapFunctionView.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                CircleMapFragment fragment = ComponentRegistry.getInstance().getComponent(MapFunctionView.this.getContext(), CircleMapFragment.class);
                if (fragment != null) {
                    MapFunctionView view = MapFunctionView.this;
                    MapHolder holder = fragment.getMapLayer();
                    // Takes the controller from the fragment's map layer, or null when that layer
                    // is missing.
                    MapFunctionView.setLocationOverlay(view, holder != null ? holder.getController() : null);
                    Logger2.log("map_dev", "LocationOverlay:MapFuntionView:" + MapFunctionView.getLocationOverlay(MapFunctionView.this));
                }

            }

        });
    }

    public final void hide() {
        this.setVisibility(8);
    }

    /**
     * Order matters: the layout is inflated before findViews, and findViews runs before
     * bindListeners. The layout listener is registered first but only fires after layout.
     */
    public final void init(@NotNull Context context) {
        ViewModelStoreOwner storeOwner = ActivityUtils.getStoreOwner(context);
        if (storeOwner != null) {
            this.viewModel = new ViewModelProvider(storeOwner).get(CircleMapViewModel.class);
        }

        this.lifecycleOwner = ActivityUtils.getLifecycleOwner(context);
        LayoutInflater.from(context).inflate(R.layout.view_map_operation, this);
        this.observeLayout();
        this.findViews();
        this.bindListeners();
        this.setupExtras();
    }

    @NotNull
    public final ImageView getIvLocation() {
        return this.ivLocation;
    }

    public final void setIvLocation(@NotNull ImageView ivLocation) {
        this.ivLocation = ivLocation;
    }

    public final void setMapView(@NotNull MapView mapView) {
        this.mapView = mapView;
        // Each call attaches a new MapLocationListener bound to this view and the given map.
        mapView.addMapListener(new MapLocationListener(mapView, this));
    }

    public final void setShareInfo(@NotNull String circleId, @NotNull String circleName, @NotNull String sourceId) {
        this.circleId = circleId;
        this.circleName = circleName;
        this.sourceId = sourceId;
    }

    public final void show() {
        this.setVisibility(0);
    }

    /**
     * Each constructor runs the same init, so views exist whichever constructor is used.
     */
    public MapFunctionView(@NotNull Context context) {
        super(context);
        this.init(context);
    }

    public MapFunctionView(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public MapFunctionView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context);
    }

    public MapFunctionView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.init(context);
    }

}
