/*
 * Shows a settings-style list of the app's storage, camera, microphone and location permissions,
 * where each row's right-hand text shows whether that permission is currently granted. The list is
 * rebuilt from live permission checks in every onResume, so coming back from the system settings
 * screen shows the new state without extra wiring. Any tap on a row opens the permission settings
 * through PermissionUtils. initView sets up the navigation bar and a recycler view with paging and
 * pull-to-refresh turned off, and initData does nothing.
 */
package hy.sohu.com.app.home.view;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.home.bean.SystemPermissionBean;
import hy.sohu.com.ui_lib.bean.BaseSettingItemBean;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;
import hy.sohu.com.ui_lib.widgets.HyNavigation;

import java.util.ArrayList;
import java.util.List;

import unnamed.PageReportUtils;
import unnamed.PermissionUtils;
import unnamed.OnItemClickListener2;
import unnamed.SystemPermissionAdapter;

public class SystemPermissionActivity extends BaseActivity {
    public HyNavigation navigation;
    public HyRecyclerView recyclerView;

    public SystemPermissionAdapter adapter;
    /**
     * The same list instance is cleared and refilled by loadPermissionItems and then handed to the
     * adapter on each resume.
     */
    public List<SystemPermissionBean> permissionList = new ArrayList<>();


    @Override
    public void setListener() {
        recyclerView.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position) {
                if (permissionList != null) {
                    // The tapped position is not used, so every row leads to the same settings
                    // screen.
                    PermissionUtils.openPermissionSettings(mContext);
                }
            }
        });
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_home_system_permission;
    }

    @Override
    public void initView() {
        navigation = findViewById(R.id.hy_navigation);
        recyclerView = findViewById(R.id.rv_system);
        navigation.setTitle("系统权限");
        navigation.setDefaultGoBackClickListener(this);
        navigation.hideDivider();

        // The four rows are built locally and never paged, so load-more and pull-to-refresh are
        // switched off.
        recyclerView.setLoadEnable(false);
        recyclerView.setRefreshEnable(false);
        recyclerView.setNoMoreBottomState(2);

        adapter = new SystemPermissionAdapter(mContext);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The rows must be rebuilt before setData so the adapter receives the states read during
        // this resume rather than those from the previous one.
        loadPermissionItems();
        adapter.setData(permissionList);
        recyclerView.setNoMore(true);
        PageReportUtils.onPageResumed(this, this);
    }

    private void loadPermissionItems() {
        boolean isStorageGranted;
        // The comparisons split API levels into three groups: strictly above TIRAMISU means 34 and
        // up, equal means exactly 33, and anything lower takes the last branch.
        int sdk = Build.VERSION.SDK_INT;
        if (sdk > Build.VERSION_CODES.TIRAMISU) {
            // Android 14 及以上检查 READ_MEDIA_VISUAL_USER_SELECTED 权限是否授予
            isStorageGranted = ContextCompat.checkSelfPermission(HyApp.getContext(), Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED;
        } else if (sdk == Build.VERSION_CODES.TIRAMISU) {
            // Android 13，同时检查 READ_MEDIA_IMAGES 和 READ_MEDIA_VIDEO 是否都授予
            isStorageGranted = ContextCompat.checkSelfPermission(HyApp.getContext(), Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(HyApp.getContext(), Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED;
        } else {
            // Android 12 及以下检查 WRITE_EXTERNAL_STORAGE 权限是否授予
            isStorageGranted = ContextCompat.checkSelfPermission(HyApp.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
        // Camera, microphone and fine location are checked the same way on every API level; a
        // grant of only coarse location still counts as not granted here.
        boolean isAllowCamera = ContextCompat.checkSelfPermission(HyApp.getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        boolean isAllowMic = ContextCompat.checkSelfPermission(HyApp.getContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        boolean isAllowLocation = ContextCompat.checkSelfPermission(HyApp.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        // Clearing first keeps repeated resumes from appending a second set of four rows.
        permissionList.clear();

        // Each row shows "已开启" when its permission is granted and "去设置" otherwise; featureId runs
        // 0 to 3 in display order.
        permissionList.add(new SystemPermissionBean(new BaseSettingItemBean()
                .title("开启狐友访问存储权限")
                .classityTitle(true, "")
                .rightText(isStorageGranted ? "已开启" : "去设置")
                .showDivider(true)).featureId(0));

        permissionList.add(new SystemPermissionBean(new BaseSettingItemBean().title("开启狐友访问相机权限").classifyDes("为您提供发布动态、上传头像、发送图片私信的服务。").rightText(isAllowCamera ? "已开启" : "去设置")
        ).featureId(1));

        permissionList.add(new SystemPermissionBean(new BaseSettingItemBean().title("允许狐友访问麦克风")
                .des("为您提供拍摄视频、发布动态的服务。")
                .rightText(isAllowMic ? "已开启" : "去设置").showDivider(true))
                .featureId(2));
        permissionList.add(new SystemPermissionBean(new BaseSettingItemBean().title("允许狐友获取定位服务权限")
                .des("帮您发现附近更多有趣的人和内容")
                .rightText(isAllowLocation ? "已开启" : "去设置"))
                .featureId(3));
    }

}
