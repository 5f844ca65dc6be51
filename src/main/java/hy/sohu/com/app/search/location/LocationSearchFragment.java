/*
 * List fragment for picking a location from search results. Location failures get a blank page
 * whose button opens the relevant system settings. On a later resume with permission granted, the
 * fragment shows loading and calls onDelayedVisible. A tapped result becomes the selection and is
 * reported, the old and new rows are refreshed, the result goes to the hosting BaseActivity and
 * the activity finishes.
 */
package hy.sohu.com.app.search.location;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import hy.sohu.com.app.R;
import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.timeline.view.widgets.feedlist.BaseListFragment;
import hy.sohu.com.ui_lib.loading.HyBlankPage;

import org.jetbrains.annotations.NotNull;

import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.DeviceUtils;
import unnamed.FeedListWrapper;
import unnamed.LocationInfo;
import unnamed.Logger2;
import unnamed.PermissionUtils;
import hy.sohu.com.app.common.net.ResponseThrowable;
import hy.sohu.com.report_module.ReportManager;

public class LocationSearchFragment extends BaseListFragment<BaseResponse<FeedListWrapper<LocationInfo>>, LocationInfo> {
    /**
     * Passed to the adapter in setupPage and again on each click, so bound rows can find the
     * selected item.
     */
    public LocationInfo selectedLocation;
    /**
     * Set to false when error -104 or -105 is shown, so later resumes check permissions. It is set
     * back to true before the single reload that follows.
     */
    public boolean awaitingLocationSetting = true;

    @Override
    public void dispatchResume(boolean visible) {
        super.dispatchResume(visible);
        // Either fine or coarse location permission is enough. Without either, the flag stays
        // false and each later resume checks again.
        if (!awaitingLocationSetting) {
            if (PermissionUtils.hasPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                    || PermissionUtils.hasPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                awaitingLocationSetting = true;
                showBlankLoading();
                onDelayedVisible();
            }
        }
    }

    @Override
    public void setupPage() {
        super.setupPage();
        // The selection is only passed on when the adapter is a LocationSearchAdapter.
        if (getListAdapter() instanceof LocationSearchAdapter) {
            ((LocationSearchAdapter) getListAdapter()).selectedItem = selectedLocation;
        }
    }

    @Override
    public boolean shouldInterceptError(@NotNull ResponseThrowable throwable, @NotNull HyBlankPage blankPage) {
        // For error -104, the button opens the system location settings when DeviceUtils requires
        // a service check and the service is off; otherwise it opens the permission settings.
        if (throwable.getErrorCode() == -104) {
            awaitingLocationSetting = false;
            blankPage.setEmptyImage(R.drawable.img_dingweicuowu);
            blankPage.setStatus(-7);
            blankPage.setEmptyButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DeviceUtils.shouldCheckLocationService() && !PermissionUtils.isLocationServiceEnabled(getContext())) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    } else {
                        PermissionUtils.openPermissionSettings(getContext());
                    }
                }
            });
            return true;
        } else if (throwable.getErrorCode() == -105) {
            awaitingLocationSetting = false;
            blankPage.setEmptyImage(R.drawable.img_dingweicuowu);
            blankPage.setStatus(-7);
            blankPage.setEmptyButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
            });
            return true;
        } else if (throwable.getErrorCode() == -10) {
            // Clears earlier empty content before the search-empty title is set.
            blankPage.resetEmptyContent();
            blankPage.setEmptyTitleText(getString(R.string.search_empty));
            blankPage.setStatus(-2);
            return true;
        } else {
            // Returning false leaves every other error code unhandled here.
            return false;
        }
    }

    @Override
    public void onItemClicked(@NotNull View view, int position, LocationInfo data) {
        Logger2.e("devlog", data.caption + ",type = " + data.type);
        // Sends report 268 with the tapped item's type before the selection changes.
        ReportManager.getInstance().report(268, 0, null, data.type);
        selectedLocation = data;
        if (getListAdapter() instanceof LocationSearchAdapter) {
            ((LocationSearchAdapter) getListAdapter()).selectedItem = selectedLocation;
            getListAdapter().notifyItemChanged(((LocationSearchAdapter) getListAdapter()).selectedPosition);
        }
        getListAdapter().notifyItemChanged(position);
        // The result is delivered only when the host is a BaseActivity, but the activity finishes
        // either way.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).deliverResult(data);
        }
        getActivity().finish();
    }
}
