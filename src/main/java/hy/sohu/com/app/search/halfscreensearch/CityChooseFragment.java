/*
 * Lets the user pick a city from an alphabetical list with a letter index bar, or from a
 * current-city label that can be filled by device location, and reports the chosen name through
 * cityCallback. onViewInflated binds the views, setupPage builds the view model, adapter and
 * listeners, and loadData starts the load and observes the list; each step relies on fields the
 * earlier one set. A tap on the location label locates at once when both location permissions are
 * held, otherwise it shows a permission tip whose agree path returns to requestLocation through
 * LocationPermissionCallback. The index bar letters and the scroll targets both come from the
 * adapter's current item list.
 */
package hy.sohu.com.app.search.halfscreensearch;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import hy.sohu.com.app.common.base.view.BaseFragment;
import hy.sohu.com.app.relation.mutual_follow.view.letter.IndexBar;
import hy.sohu.com.app.relation.mutual_follow.view.letter.LetterHeaderDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.CityGroup;
import unnamed.ClickListenerWrapper;
import unnamed.CollectionUtil;
import unnamed.DialogUtils2;
import unnamed.LocationCallback;
import unnamed.LocationHelper;
import unnamed.Logger2;
import unnamed.PermissionUtils;
import unnamed.ToastUtil;
import kotlin.Unit;

public final class CityChooseFragment extends BaseFragment {

    /**
     * Receives the chosen city name; while it is null, taps on the current-city label or on a list
     * item have no effect.
     */
    @Nullable
    public Function1<? super String, Unit> cityCallback;
    public RecyclerView cityRecycleview;
    public IndexBar indexBar;
    public TextView tvLocation;
    public TextView tvCurrentCity;
    public CityChooseViewModel cityChooseViewModel;
    public CityAdapter cityAdapter;
    public final void setCityCallback(@NotNull Function1<? super String, Unit> cityCallback) {
        this.cityCallback = cityCallback;
    }


    @Override
    public void initViews() {
        // Fine and coarse location must both be granted to locate right away; if either is missing
        // the tip dialog is shown instead.
        tvLocation.setOnClickListener(new ClickListenerWrapper(view -> {
            if (PermissionUtils.hasPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) && PermissionUtils.hasPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                requestLocation();
            } else {
                // requireNonNull throws if the fragment has no activity at the moment of the
                // click.
                DialogUtils2.showPermissionTip(Objects.requireNonNull((FragmentActivity) activity), HyApp.n().getResources().getString(R.string.permission_location), new LocationPermissionCallback(this));
            }
        }));
        // Sends whatever text the label holds, whether it came from the city_key argument or from
        // a location result.
        tvCurrentCity.setOnClickListener(view -> {
            if (cityCallback != null) {
                cityCallback.invoke(tvCurrentCity.getText().toString());
            }
        });
    }

    /**
     * On success the label is made visible and shows the located city; on failure the message is
     * shown as a toast and the label keeps its previous state.
     */
    public final void requestLocation() {
        LocationHelper.INSTANCE.locate(this, new LocationCallback() {
            @Override
            public void onLocated(AMapLocation location, AMapLocationClient client) {
                tvCurrentCity.setVisibility(View.VISIBLE);
                tvCurrentCity.setText(location.getCity());
            }

            @Override
            public void onFailure(String message, AMapLocationClient client) {
                ToastUtil.show(activity, message);
            }
        });

    }

    @Override
    public void onViewInflated() {
        super.onViewInflated();

        // setupPage and initViews use these fields, so they must be assigned here before either of
        // those runs or those methods would hit null fields.
        tvLocation = (TextView) rootView.findViewById(R.id.tv_location);
        tvCurrentCity = (TextView) rootView.findViewById(R.id.tv_current_city);
        cityRecycleview = (RecyclerView) rootView.findViewById(R.id.city_recycleview);
        indexBar = (IndexBar) rootView.findViewById(R.id.indexBar);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_city_choose;
    }

    @Override
    public void loadData() {
        // Each delivery of the list replaces all adapter data and rebuilds the index letters from
        // scratch.
        cityChooseViewModel.loadCityList();
        cityChooseViewModel.getCityList().observe(this, cityItems -> {
            cityAdapter.replaceAllData(cityItems);
            // Letters are collected one per item in list order, so repeats are expected here; the
            // index bar shows the result of CollectionUtil.distinct.
            List<String> letters = new ArrayList<>(cityItems.size());
            for (CityGroup.CityItem item : cityItems) {
                letters.add(item.getLetter());
            }
            indexBar.setLetters(CollectionUtil.distinct(letters));
        });
    }

    @Override

    public void setupPage() {
        // The view model is scoped to this fragment rather than to its activity.
        cityChooseViewModel = new ViewModelProvider(CityChooseFragment.this).get(CityChooseViewModel.class);
        Bundle args = getArguments();
        // A missing bundle or missing city_key leaves the label's visibility untouched; an empty
        // string hides it and any other value shows it as the current city.
        if (args != null) {
            String city = args.getString("city_key");
            if (city != null) {
                if (TextUtils.isEmpty(city)) {
                    tvCurrentCity.setVisibility(View.GONE);
                } else {
                    tvCurrentCity.setVisibility(View.VISIBLE);
                    tvCurrentCity.setText(city);
                }
            }
        }
        cityRecycleview.setLayoutManager(new LinearLayoutManager(activity));

        cityAdapter = new CityAdapter(Objects.requireNonNull(activity));
        cityRecycleview.setAdapter(cityAdapter);
        // The header callback is not needed here
        cityRecycleview.addItemDecoration(new LetterHeaderDecoration(cityAdapter, position -> {

        }));
        indexBar.setOnIndexChangedListener((letter, isPressed) -> {

            // 这里实现滚动列表定位到对应的索引位置
            List<CityGroup.CityItem> cityItems = cityAdapter.getDataList();
            if (cityItems != null) {
                // index ends as the first position whose letter matches, e.g. pressing B over
                // items lettered A, A, B, B gives 2; it stays -1 when nothing matches.
                int index = -1;
                int position = 0;
                for (CityGroup.CityItem item : cityItems) {
                    if (Objects.equals(item.getLetter(), letter)) {
                        index = position;
                        break;
                    }
                    position++;
                }
                ((LinearLayoutManager) cityRecycleview.getLayoutManager()).scrollToPositionWithOffset(index, 0);
                Logger2.i("xm--", "city-index:" + index);

            }
        });
        // A list tap sends the item's value; returning Unit satisfies the Kotlin function type the
        // adapter expects.
        cityAdapter.setOnItemClickListener((position, bean1) -> {
            if (cityCallback != null) {
                cityCallback.invoke(bean1.getValue());
            }
            return Unit.INSTANCE;
        });
    }

}
