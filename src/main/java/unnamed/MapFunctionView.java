/*
 * Overlay view for an osmdroid map with a "more" entry, a locate button and hidden test controls
 * for moving the location marker. init resolves a MapViewModel and lifecycle owner from the
 * context, inflates the layout, binds child views and sets click handlers, in that order. It also
 * registers a one-shot layout listener that takes the current-location marker from the map
 * fragment's controller. setMapView attaches a MapViewListener, which reads the marker and limit
 * through the static accessors and shows or hides ivLocation on zoom. The static handlers take the
 * view as a parameter and act on its fields.
 */
package unnamed;

import hy.sohu.com.report_module.ReportManager;

import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.circle.map.event.MapFunctionEvent;

import java.util.Arrays;
import java.util.List;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.sohu.framework.systemservice.VibratorManagerCompat;

import org.osmdroid.views.MapView;

public final class MapFunctionView extends FrameLayout {
    public ImageView ivMore;
    public MapView mapView;
    public FrameLayout flMore;
    public Button btnTestLocation;
    public MapViewModel viewModel;
    public EditText etTestLocation;

    public LifecycleOwner mapManager;
    public CheckBox checkTest;
    /**
     * Current-location marker from the fragment's controller. It is null until the first layout
     * finds one, and MapViewListener reads it through access$getOverlay$p.
     */
    public CurrentLocationMarker overlay;
    public ImageView ivLocation;
    /**
     * areaId and bizId are set by setInfo and joined into the report message in onMoreClick; both
     * stay empty until then.
     */
    public String areaId = "";
    public String bizId = "";
    public String title = "";
    /**
     * Distance in screen pixels that MapViewListener.calculateThreshold converts to meters.
     */
    public final int limit = 100;

    public MapFunctionView(Context context) {
        super(context);
        init(context);
    }

    public final ImageView getIvLocation() {
        return this.ivLocation;
    }

    public final void registerLayoutListener() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so the fragment lookup runs on
                // the first layout pass only.
                MapFunctionView.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ActivityStack activityStack = ActivityStack.getInstance();
                Context context = MapFunctionView.this.getContext();
                CircleNativeMapFragment fragment = (CircleNativeMapFragment) activityStack.find(context, CircleNativeMapFragment.class);
                if (fragment != null) {
                    // The overlay is cleared before lookup, so a fragment without a controller
                    // leaves it null rather than holding an earlier marker.
                    MapFunctionView.access$setOverlay$p(MapFunctionView.this, null);
                    MapTeamUpController controller = fragment.getMapManager();
                    if (controller != null) {
                        MapFunctionView.access$setOverlay$p(MapFunctionView.this, controller.getEyeOverlay());
                    }
                    Logger2.log("mapper", "LocationOverlay:MapFuntionView:" + MapFunctionView.access$getOverlay$p(MapFunctionView.this));
                }

            }
        });
    }

    public final void bindViews() {
        View view = this.findViewById(R.id.iv_more);
        this.ivMore = (ImageView) view;
        view = this.findViewById(R.id.fl_more);
        this.flMore = (FrameLayout) view;
        view = this.findViewById(R.id.iv_location);
        // tv_test_location is bound as the EditText that onTestLocationClick parses.
        this.setIvLocation((ImageView) view);
        view = this.findViewById(R.id.btn_test_location);
        this.btnTestLocation = (Button) view;
        view = this.findViewById(R.id.tv_test_location);
        this.etTestLocation = (EditText) view;
        view = this.findViewById(R.id.check_test);
        this.checkTest = (CheckBox) view;
    }

    public final void hide() {
        this.setVisibility(View.GONE);
    }

    public final void init(Context context) {
        ViewModelStoreOwner storeOwner = ActivityUtils.findViewModelStoreOwner(context);
        // With no ViewModelStoreOwner found for the context, viewModel stays null.
        if (storeOwner != null) {
            this.viewModel = new ViewModelProvider(storeOwner).get(MapViewModel.class);
        }

        this.mapManager = ActivityUtils.findLifecycleOwner(context);
        LayoutInflater.from(context).inflate(R.layout.view_map_operation, this);
        this.registerLayoutListener();
        // bindViews must run before bindClickListeners, because the listeners are set on the views
        // it assigns; in the other order those fields are still null.
        this.bindViews();
        this.bindClickListeners();
        this.onInitDone();
    }

    public final void onInitDone() {
    }

    public final void bindClickListeners() {
        this.checkTest.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MapFunctionView.onTestPolygonToggled(MapFunctionView.this, buttonView, isChecked);
            }
        });

        this.btnTestLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MapFunctionView.onTestLocationClick(MapFunctionView.this, view);
            }
        });
        this.getIvLocation().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MapFunctionView.onLocationClick(MapFunctionView.this, view);
            }
        });

        this.flMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MapFunctionView.onMoreClick(MapFunctionView.this, view);
            }
        });
    }

    public final void show() {
        this.setVisibility(View.VISIBLE);
    }

    public final void setInfo(String areaId, String bizId, String title) {
        this.areaId = areaId;
        this.bizId = bizId;
        this.title = title;
    }

    public final void setIvLocation(ImageView imageView) {
        this.ivLocation = imageView;
    }

    public final void setMapView(MapView mapView) {
        this.mapView = mapView;
        mapView.addMapListener(new MapViewListener(mapView, this));
    }

    /**
     * Hides the three test controls and stores the checkbox state under
     * "sp_key_map_test_show_polygon".
     */
    public static void onTestPolygonToggled(MapFunctionView functionView, CompoundButton buttonView, boolean isChecked) {
        functionView.etTestLocation.setVisibility(View.GONE);
        functionView.btnTestLocation.setVisibility(View.GONE);
        functionView.checkTest.setVisibility(View.GONE);
        BaseSharedPreferences preferences = SpUtilMigrations.getInstance();
        preferences.putBoolean("sp_key_map_test_show_polygon", functionView.checkTest.isChecked());
    }

    public static void onTestLocationClick(MapFunctionView functionView, View view) {
        functionView.etTestLocation.setVisibility(View.GONE);
        functionView.btnTestLocation.setVisibility(View.GONE);
        functionView.checkTest.setVisibility(View.GONE);

        String text = functionView.etTestLocation.getText().toString();
        String[] delimiters = new String[]{","};
        // The text is split on ",", empty parts kept. Only exactly two parts move the marker, and
        // parse errors are caught and printed.
        List parts = Arrays.asList(text.split(delimiters[0], -1));

        try {
            // Example: "1.5,2.5" gives two parts, and setLocation receives 1.5 then 2.5. "1.5" or
            // "1,2," give one and three parts and leave the marker unchanged. "a,2" throws
            // NumberFormatException, which is caught below.
            if (parts.size() == 2) {
                CurrentLocationMarker marker = functionView.overlay;
                if (marker != null) {
                    marker.setLocation(Double.parseDouble((String) parts.get(0)), Double.parseDouble((String) parts.get(1)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Whenever both a marker and a map view exist, the map animates to the marker and follow
        // mode is enabled, whether or not the text parsed.
        CurrentLocationMarker locationOverlay = functionView.overlay;
        if (locationOverlay != null && functionView.mapView != null) {
            functionView.mapView.getController().animateTo(locationOverlay.getRawPosition());
        }

        locationOverlay = functionView.overlay;
        if (locationOverlay != null) {
            locationOverlay.enableFollowLocation();
        }

    }

    /**
     * Re-enables follow mode on the marker; nothing happens before the layout listener has found
     * one.
     */
    public static void onLocationClick(MapFunctionView functionView, View view) {
        CurrentLocationMarker locationOverlay = functionView.overlay;
        if (locationOverlay != null) {
            locationOverlay.enableFollowLocation();
        }

    }

    /**
     * Vibrates, reports a StatEvent with source id 366, then posts FUNCTION_ENTRY_DIALOG on
     * LiveDataBus, tagged with the hash code of the view's context.
     */
    public static void onMoreClick(MapFunctionView functionView, View view) {
        VibratorManagerCompat vibrationHelper = VibratorManagerCompat.INSTANCE;
        Context context = functionView.getContext();
        vibrationHelper.vibrate(context, 50L);
        StatEvent event = new StatEvent();
        event.setSourceId(366);
        // Message is bizId and areaId joined by "_", so bizId "b1" and areaId "a2" give "b1_a2".
        event.setMessage(functionView.bizId + "_" + functionView.areaId);
        ReportManager.getInstance().report(event);
        LiveDataBus.INSTANCE.post(new MapFunctionEvent(functionView.getContext().hashCode(), MapFunctionEvent.FunctionType.FUNCTION_ENTRY_DIALOG));
    }

    /**
     * Static accessors for limit and overlay, used by MapViewListener and the layout listener.
     */
    public static final int access$getLimit$p(MapFunctionView $this) {
        return $this.limit;
    }

    public static final void access$setOverlay$p(MapFunctionView $this, CurrentLocationMarker overlay) {
        $this.overlay = overlay;
    }

    public static final CurrentLocationMarker access$getOverlay$p(MapFunctionView $this) {
        return $this.overlay;
    }
}
