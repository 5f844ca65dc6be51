/*
 * Decides whether to prompt for an app upgrade and starts the APK download. requestUpdateInfo
 * fetches update info, and saveResponse persists it as a NotifyInfo in preference storage and sets
 * hasCache. checkUpdate and checkCachedUpdate then read that stored NotifyInfo and combine
 * hasUpdate, shouldShowUpdate and shouldPopUp before opening UpgradeActivity. hasCache lives on
 * the single InstanceHolder instance, so a fetch must succeed before the cached paths show
 * anything. A failed fetch resets the stored ip, server timestamp and boot duration.
 */
package unnamed;

import hy.sohu.com.comm_lib.net.BaseObserver;

import hy.sohu.com.comm_lib.utils.TimeAdjustManager;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.upgrade.bean.ApkDownloadBean;
import hy.sohu.com.app.upgrade.bean.NotifyInfo;
import hy.sohu.com.app.upgrade.bean.UpdateInfoBean;
import hy.sohu.com.app.upgrade.bean.UpgradeRequest;
import hy.sohu.com.app.upgrade.view.UpgradeActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import kotlin.Pair;

/**
 * Description: 检测是否需要升级的管理类
 */

public class UpgradeManager {

  /**
   * Set true by saveResponse on every successful response, even one without data, and never reset
   * in this class. While it is true, checkUpdate without forceRequest skips the network.
   */
  public boolean hasCache = false;

  /**
   * Holder idiom: the instance is created when InstanceHolder is first touched, which is the first
   * getInstance call.
   */
  public abstract static class InstanceHolder {
    public static final UpgradeManager instance = new UpgradeManager();
  }

  public static UpgradeManager getInstance() {
    return InstanceHolder.instance;
  }

  /**
   * Reads the NotifyInfo stored under its class simple name, falling back to null when nothing is
   * stored.
   */
  public static NotifyInfo getNotifyInfo() {
    return (NotifyInfo) SpUtilMigrations.getInstance().getObject(NotifyInfo.class.getSimpleName(), NotifyInfo.class, null);
  }

  /**
   * 请求更新信息
   */

  public void requestUpdateInfo(final ResultCallback callback) {
    final UpgradeRequest request = new UpgradeRequest();

    // Headers come from the pair's first element and query parameters from its second. Results are
    // delivered on the main thread, while the call is subscribed on the network-IO executor.
    Pair<Map<String, Object>, Map<String, Object>> signMap = RequestSignUtil.COMPANION.sign(request);
    ApiServiceLocator.getUpdateApi().tryUpdate(signMap.getFirst(), signMap.getSecond())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.from(HyApp.getExecutors().networkIO()))
        .subscribe(new BaseObserver<BaseResponse<UpdateInfoBean>>() {
          @Override
          public void onNext(BaseResponse<UpdateInfoBean> updateInfoBeanBaseResponse) {
            // Saving happens before the callback, so a callback that reads getNotifyInfo sees the
            // new data.
            saveResponse(updateInfoBeanBaseResponse);
            if (callback != null) {
              callback.onSuccess(updateInfoBeanBaseResponse);
            }
          }

          @Override
          public void onError(Throwable t) {
            // Failure wipes the ip, server timestamp and boot-time values but leaves NotifyInfo
            // and hasCache as they were.
            clearLocalCache();

            if (callback != null) {
              callback.onError(t);
            }
          }

          @Override
          public void onComplete() {

          }

        });
  }
  /**
   * A forceRequest, or no successful fetch yet, triggers a network request whose success path
   * re-reads the stored NotifyInfo; otherwise the stored data is evaluated at once. showToast
   * controls whether the user is told about being up to date or about a failed request.
   * ignoreNotifyRules bypasses the reminder count and the pop-up flag.
   */
  public void checkUpdate(final boolean forceRequest, final boolean showToast, final boolean ignoreNotifyRules) {
    if (forceRequest || !getInstance().hasCache) {//手动升级检查或者未进行自动升级检查
      UpgradeManager.getInstance().requestUpdateInfo(new ResultCallback<BaseResponse<UpdateInfoBean>>() {
        public void onSuccess(BaseResponse<UpdateInfoBean> model) {
          // A response without data or with a non-ok status is treated as no update available.
          if (model.data != null && model.isStatusOk()) {
              showUpdateIfNeeded(ignoreNotifyRules, showToast);
          } else if (showToast) {
            ToastUtil.showToastText(HyApp.getContext(), "当前已是最新版本");
          }
        }

        public void onError(Throwable e) {
          if (showToast) {
            ToastUtil.showRetryToast(HyApp.getContext());
          }
        }
      });
    } else {
        this.showUpdateIfNeeded(ignoreNotifyRules, showToast);
    }
  }

  /**
   * Does nothing, calling neither callback method, until a fetch has succeeded in this process.
   */
  public void checkCachedUpdate(UpgradeManager.UpdateCallback updateCallback) {
    if (getInstance().hasCache) {
      this.showUpdateWithCallback(updateCallback);
    }
  }

  /**
   * 清理老数据
   */

  public void clearOldNotifyInfo() {
    // Replaces the stored NotifyInfo with an empty one when none is stored (version -1) or its
    // version is at most 1561. This also resets its reminder count and time.
    final NotifyInfo notifyInfo = getNotifyInfo();
    int version = notifyInfo == null ? -1 : notifyInfo.getVersion();
    if (1561 >= version) {
      NotifyInfo info = new NotifyInfo();
      SpUtilMigrations.getInstance().putObject(NotifyInfo.class.getSimpleName(), info);
    }
  }

  /**
   * 清理本地缓存数据
   */
  public void clearLocalCache() {
    //本地缓存默认值
    SpUtilMigrations.getInstance().putString("key_ip", "");
    SpUtilMigrations.getInstance().putLong("key_server_timestamp", 0);
    SpUtilMigrations.getInstance().putLong("key_poweron_duration", 0);
  }

  /**
   * @param response 处理响应信息
   */
  public void saveResponse(BaseResponse<UpdateInfoBean> response) {
    // hasCache is set before the null check, so a response with null data still counts as cached.
    // saveNotifyInfo is told not to count this as a reminder.
    hasCache = true;
    if (response.data != null) {
      saveNotifyInfo(response.data, false);
      SpUtilMigrations.getInstance().putString("key_ip", response.data.ip);
      SpUtilMigrations.getInstance().putLong("key_server_timestamp", response.data.timeStamp);
      // 记录开机总时间
      SpUtilMigrations.getInstance().putLong("key_poweron_duration", SystemClock.elapsedRealtime());
      TimeAdjustManager.isTimeStampAlign = true;
    } else {
      SpUtilMigrations.getInstance().putString("key_ip", "");
    }
  }

  /**
   * 下载包升级
   */
  public void downloadApk(final UpdateInfoBean info) {
    // Returns quietly on a null info or an empty URL. For a non-null info, versionInfo and its
    // device APK info must be non-null.
    if (info == null) return;
    String downloadUrl = info.versionInfo.getDeviceApkInfo().url;
    if (TextUtils.isEmpty(downloadUrl)) {
      return;
    }
    String apkName = HyApp.getContext().getResources().getString(R.string.app_name_sns);
    String apkPageName = HyApp.getContext().getPackageName();
    ApkDownloadBean apkBean = new ApkDownloadBean(downloadUrl, apkName, apkPageName);
    // The file name is the app name concatenated with versionName, e.g. "App" and "2.0" gives
    // "App2.0". The builder is also given enableResume, two threads, enableHttps and
    // enableWifiOnly.
    DownloadTask downloadTask = new DownloadTask.Builder()
        .setUrl(apkBean.url)
        .setTitle("apk")
        .setFileName(apkName + info.versionName)
        .enableResume()
        .setThreadCount(2)
        .setApkBean(apkBean)
        .enableHttps()
        .enableWifiOnly()
        .build();
    //启动下载任务
    DownloadManager2.getInstance().startDownload(downloadTask, new DownloadListener2() {
      @Override
      public void onDownloadStart() {
      }

      @Override
      public void onDownloadProgress(long done, long total, int percent) {
      }

      @Override
      public void onDownloadComplete() {
        //下载成功(结束)回调
        ToastUtil.showToastText(HyApp.getContext(), HyApp.getContext().getString(R.string.new_version_downloaded, info.versionInfo.getDeviceApkInfo().versionNum));
      }

      @Override
      public void onDownloadError(int errorCode) {
        //下载错误回调
        ToastUtil.showToastText(HyApp.getContext(), "升级包下载失败[" + errorCode + "]");
        // Only error code -6 is additionally logged; every error code shows the toast above.
        if (errorCode == -6) {
          Logger2.log("dev123", "onError" + errorCode);
        }
      }

      @Override
      public void onDownloadCancel() {
        //下载被取消回调
      }

      @Override
      public void onDownloadPause() {
      }
    });
  }

  /**
   * isForceUpdate == 1 时，返回true
   *
   * @return 是否强制更新
   */
  public boolean isForceUpdate(NotifyInfo information) {
    // A null info or null data gives false, as in hasUpdate and shouldPopUp.
    return information != null && information.mData != null && information.mData.isForceUpdate == 1;
  }

  /**
   * 当前版本是否需要更新
   *
   * @return 是否更新
   */
  public boolean hasUpdate(NotifyInfo information) {
    // A forced update counts as an update even when isNeedUpdate is not 1.
    return information != null && information.mData != null && (information.mData.isForceUpdate == 1 || information.mData.isNeedUpdate == 1);
  }

  /**
   * 根据是否弹窗字段判断
   */
  public boolean shouldPopUp(NotifyInfo information) {
    // Any positive isPopUp value allows the pop-up; zero or negative blocks it.
    return information != null && information.mData != null && information.mData.isPopUp > 0;
  }

  /**
   * 新建或者覆盖本地NotifyInfo
   *
   * @param informationBean 升级api返回的数据即内容
   **/
  public void saveNotifyInfo(UpdateInfoBean informationBean, boolean shouldCount) {
    // The stored record, with its notifyCount and lastNotifyTime, is kept only when the new bean
    // is null or equals the stored data. A differing bean starts a fresh NotifyInfo, so reminder
    // counting restarts. mData is overwritten either way, even with null.
    NotifyInfo info = getNotifyInfo();
    if (info == null) {
      info = new NotifyInfo();
    } else if (informationBean != null && !informationBean.equals(info.mData)) {
      info = new NotifyInfo(); // 返回的升级数据与本地不一致时，清空
    }
    // Only counting calls bump the reminder count and stamp the current time; saveResponse passes
    // false.
    if (shouldCount) {
      info.notifyCount++;
      info.lastNotifyTime = System.currentTimeMillis();
    }
    info.mData = informationBean;
    SpUtilMigrations.getInstance().putObject(NotifyInfo.class.getSimpleName(), info);
  }

  /**
   * 是否展示升级
   */
  public boolean shouldShowUpdate(NotifyInfo info, boolean ignoreNotifyRules) {
    // With ignoreNotifyRules, only a valid device APK entry is required. Otherwise a forced update
    // always shows. A suggested update shows on the first reminder, or on the second when 2 to 7
    // days separate the start of today from the start of the last reminder's day.
    if (ignoreNotifyRules) {
      if (info == null || info.mData == null || info.mData.versionInfo == null || info.mData.versionInfo.getDeviceApkInfo() == null ||
          !info.mData.versionInfo.getDeviceApkInfo().isValid()) {
        return false;
      }
      return true;
    }
    if (info == null || info.mData == null || info.mData.versionInfo == null || info.mData.versionInfo.getDeviceApkInfo() == null ||
        !info.mData.versionInfo.getDeviceApkInfo().isValid()) {
      return false;
    }
    if (info.mData.checkIsForceUpdate()) {
      return true;
    }

    // 建议更新次数判断
    if (info.notifyCount == 0) {
      // 第一次显示
      return true;
    } else if (info.notifyCount == 1) {
      // 第二次显示：距上次提示2到7天之间
      long curTime = TimeUtils.getDayStartMillis(System.currentTimeMillis());
      long lastTime = TimeUtils.getDayStartMillis(info.lastNotifyTime);
      // Day starts are compared, so the time of day does not matter. A last reminder on day 1
      // shows again on day 3 (exactly 2 days) but not on day 9 (8 days). With notifyCount 2 or
      // more a suggested update never shows.
      if (curTime - lastTime >= 2 * 24 * 60 * 60 * 1000 && curTime - lastTime <= 7 * 24 * 60 * 60 * 1000) {
        return true;
      }
    }

    return false;
  }


  public final void showUpdateIfNeeded(final boolean ignoreNotifyRules, boolean showToast) {
    NotifyInfo info = getNotifyInfo();

    boolean shouldShowUpdate = getInstance().shouldShowUpdate(info, ignoreNotifyRules);
    boolean updated = getInstance().hasUpdate(info);
    // ignoreNotifyRules also overrides the pop-up flag, but hasUpdate must still be true.
    boolean shouldPopup = ignoreNotifyRules ? true : getInstance().shouldPopUp(info);
    if (updated && shouldShowUpdate && shouldPopup) {
      // info is non-null here because hasUpdate returned true.
      getInstance().openUpgradeActivity(HyApp.getContext(), info.mData);
    } else if (showToast) {
      ToastUtil.showToastText(HyApp.getContext(), "当前已是最新版本");
    }
  }

  /**
   * Applies the same three tests as showUpdateIfNeeded with the notify rules enforced, reporting
   * the outcome through the callback instead of a toast.
   */
  public final void showUpdateWithCallback(UpgradeManager.UpdateCallback updateCallback) {
    final NotifyInfo info = getNotifyInfo();
    boolean show= getInstance().shouldShowUpdate(info, false);
    boolean has= getInstance().hasUpdate(info);
    boolean pop= getInstance().shouldPopUp(info);

    if (has && show && pop) {
      getInstance().openUpgradeActivity(HyApp.getContext(), info.mData);
      if (updateCallback != null) {
        updateCallback.onUpdate();
      }
    } else {
      if (updateCallback != null) {
        updateCallback.onNoUpdate();
      }
    }
  }

  /**
   * 打开更新页面
   */
  public final void openUpgradeActivity(Context context, UpdateInfoBean info) {
    // Does nothing on a null context or when the context is already an UpgradeActivity, so the
    // upgrade screen is not opened from itself.
    if (context == null) {
      return;
    } else if (context instanceof UpgradeActivity) {
      return;
    }

    ActivityModel.toUpgradeActivity(context, info);
  }

  public interface UpdateCallback {
    void onUpdate();

    void onNoUpdate();
  }

}
