/*
 * Lists location search results as MapDataBean rows; a click stores the selection, marks it in the
 * adapter, passes it to a BaseActivity host and finishes the activity. Location errors show a
 * blank page whose button opens system settings and clear waitingForLocation, so the next resume
 * reloads once location permission is held.
 */
package unnamed;

import hy.sohu.com.report_module.ReportManager;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.net.ResponseThrowable;
import hy.sohu.com.app.timeline.bean.MapDataBean;
import hy.sohu.com.comm_lib.utils.RomUtils;
import hy.sohu.com.ui_lib.loading.HyBlankPage;

public class LocationSearchFragment extends BaseListFragment<BaseResponse<FeedListResult>, MapDataBean> {
    public MapDataBean selectedItem;
    /**
     * True by default, so a resume reloads nothing until showErrorPage sets it false for code -104
     * or -105.
     */
    public boolean waitingForLocation = true;
    @Override
    public void onItemClick(View v, int position, MapDataBean info) {
        Logger2.log("jdoe",info.caption + ",type = " +info.type);
        ReportManager.getInstance().report(268,0,null, info.type);
        selectedItem = info;
        // 更新选中位置
        if(getMAdapter() instanceof LocationSearchAdapter){
            ((LocationSearchAdapter) getMAdapter()).selectedBean = selectedItem;
            // Refreshes the row at the adapter's selectedIndex besides the clicked row, so both
            // redraw against the new selectedBean.
            getMAdapter().notifyItemChanged(((LocationSearchAdapter) getMAdapter()).selectedIndex);
        }
        getMAdapter().notifyItemChanged(position);

        //发射数据
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).notifyLaunchData(info);
        }
        // Finishing happens even when the host is not a BaseActivity, in which case no data is
        // sent.
        getActivity().finish();
    }

    @Override
    public void initView() {
        super.initView();
        // Copies any selection already stored here onto the adapter once the base class has set up
        // the view.
        if(getMAdapter() instanceof LocationSearchAdapter){
            ((LocationSearchAdapter) getMAdapter()).selectedBean = selectedItem;
        }
    }

    @Override
    public void onFragmentResume(boolean isFirstResume) {
        super.onFragmentResume(isFirstResume);
        if (!waitingForLocation && (PermissionUtils.hasPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                || PermissionUtils.hasPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION))) {
            // Set back to true before reloading, so later resumes load nothing until another
            // location error clears it.
            waitingForLocation = true;
            showOperateLoading();
            initDataAfterDrawView();
        }
    }

    @Override
    public boolean showErrorPage(ResponseThrowable t, HyBlankPage blank) {
        if (t.getErrorCode() == -104) {
            waitingForLocation = false;
            blank.setEmptyImage(R.drawable.img_dingweicuowu);
            blank.setStatus(-7);
            blank.setEmptyButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On EMUI with GPS off the button opens location source settings; otherwise it
                    // opens permission settings through PermissionUtils.
                    if (RomUtils.isEmui() && !PermissionUtils.isGpsEnabled(getContext())) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    } else {
                        PermissionUtils.openPermissionSettings(getContext());
                    }
                }
            });
            return true;
        } else if (t.getErrorCode() == -105) {
            waitingForLocation = false;
            blank.setEmptyImage(R.drawable.img_dingweicuowu);
            blank.setStatus(-7);
            blank.setEmptyButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
            });
            return true;
        } else if (t.getErrorCode() == -10) {
            blank.setDefaultEmptyImage();
            blank.setEmptyTitleText(getString(R.string.search_empty));
            blank.setStatus(-2);
            return true;
        }
        return false;
    }
}
