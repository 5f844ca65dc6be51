/*
 * Supplies area lists grouped by parent area to callers through IGetProvincesCallback, backed by a
 * static in-memory map, a serialized file cache and a version string kept in preferences.
 * fetchAreaInfos answers at once from the map when it is non-empty. Otherwise it sends the stored
 * version through the view model, merges a newer response into the map, reports it and writes it
 * to disk. When the response has the same version, fails or throws, loadFromFile reads the file on
 * a background executor and delivers the result on the main thread. The map and cachedVersion are
 * static, so every instance shares them.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.profilesettings.bean.AreaInfoListBean;
import hy.sohu.com.app.profilesettings.bean.AreaInfoRequest;
import hy.sohu.com.app.profilesettings.bean.AreaMapHolder;
import hy.sohu.com.app.profilesettings.bean.IGetProvincesCallback;
import hy.sohu.com.app.profilesettings.bean.ParentArea;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class AreaInfoManager {
    public ProfileEditViewModel apiClient;
    public String filePath;
    public String version;
    /**
     * Version last read from or written to preferences, shared across instances so later fetches
     * skip the preference lookup; set back to "1.0" when the cache file cannot be read.
     */
    public static String cachedVersion;

    public AreaInfoManager(ProfileEditViewModel apiClient) {
        this.apiClient = apiClient;
        // loadFromFile, saveToFile, deleteCacheFile and cacheFileExists all use this one path, a
        // fixed file name under the directory returned for "areaInfo".
        filePath = StorageUtils2.getFilesPathFor(HyApp.getContext(), "areaInfo") + "/areaInfos.txt";
    }

    /**
     * Maps each parent area to its child areas in first-seen parent order; null until the first
     * fetch, and replaced as a whole when a cache file is loaded.
     */
    public static LinkedHashMap<ParentArea, ArrayList<AreaInfoListBean.AreaInfo>> areaMap;

    public static LinkedHashMap<ParentArea, ArrayList<AreaInfoListBean.AreaInfo>> getAreaMap() {
        return areaMap;
    }

    public static void setAreaMap(LinkedHashMap<ParentArea, ArrayList<AreaInfoListBean.AreaInfo>> areaMap) {
        AreaInfoManager.areaMap = areaMap;
    }

    /**
     * Returns true when the file is already absent, File.delete's result for a regular file, and
     * false when the path exists but is not a regular file, such as a directory.
     */
    public final boolean deleteCacheFile() {
        File file = new File(filePath);
        if (!file.exists()) return true;
        if (file.isFile()) {
            boolean res = file.delete();
            return res;
        }
        return false;
    }

    /**
     * Appends each info to its parent's list, keyed by a ParentArea built from the info's parent
     * id and name, so grouping follows ParentArea's equals and hashCode. areaMap must be non-null,
     * which fetchAreaInfos ensures first. Example: infos A (p1), B (p2), C (p1) give {p1: [A, C],
     * p2: [B]}. Entries are extended and never cleared, so adding the same list twice duplicates
     * children.
     */
    public final void addAreaInfos(ArrayList<AreaInfoListBean.AreaInfo> areaInfos) {
        for (AreaInfoListBean.AreaInfo areaInfo : areaInfos) {
            ParentArea parentArea = new ParentArea(areaInfo.parentAreaId, areaInfo.parentAreaName);
            if (!areaMap.containsKey(parentArea)) {
                ArrayList<AreaInfoListBean.AreaInfo> values = new ArrayList<>();
                values.add(areaInfo);
                areaMap.put(parentArea, values);
            } else {
                areaMap.get(parentArea).add(areaInfo);
            }
        }
    }


    public void fetchAreaInfos(IGetProvincesCallback callback) {
        if (areaMap == null) {
            areaMap = new LinkedHashMap<>();
        }
        // While the map is non-empty, no request is made and the caller is answered synchronously.
        if (areaMap.size() > 0) {
            callback.onSuccess(areaMap);
            return;
        }
        // Version comes from cachedVersion, else from the preference with "1.0" as the default; a
        // value read from preferences is kept in cachedVersion.
        version = cachedVersion;
        if (TextUtils.isEmpty(version)) {
            version = SpUtilMigrations.getInstance().getStringOrDefault("key_area_info_version", "1.0");
            cachedVersion = version;
        }
        AreaInfoRequest request = new AreaInfoRequest("3", "6", version);
        apiClient.requestArea(request, new ResultCallback<BaseResponse<AreaInfoListBean>>() {
            @Override
            public void onSuccess(BaseResponse<AreaInfoListBean> result) {
                try {
                    if (result != null && result.isStatusOk()) {
                        // A version that differs from the one sent means fresh data. The map is
                        // updated and the caller answered before the asynchronous file write
                        // starts. An equal version means the file on disk is current, so it is
                        // read instead.
                        if (result.data != null && !result.data.infVs.equals(version)) {
                            ArrayList<AreaInfoListBean.AreaInfo> areaInfoList = result.data.areaInfoList;
                            addAreaInfos(areaInfoList);
                            callback.onSuccess(areaMap);
                            saveToFile(areaInfoList, result.data.infVs, true);
                        } else {
                            //读缓存
                            loadFromFile(callback);
                        }
                    } else {
                        loadFromFile(callback);
                    }
                } catch (Exception e) {
                    // Any exception while handling the response, such as a null infVs reaching
                    // equals, falls back to the file cache.
                    loadFromFile(callback);
                }
            }

            @Override
            public void onError(Throwable e) {
                // A network failure is answered from the file cache, or with onFailure when there
                // is none.
                loadFromFile(callback);
            }
        });
    }

    public final boolean cacheFileExists() {
        File file = new File(filePath);
        if (file.exists()) {
            return true;
        }
        return false;
    }

    @SuppressLint("CheckResult")
    public final void loadFromFile(IGetProvincesCallback callback) {
        // With no file, failure is reported synchronously on the caller's thread with a null
        // error.
        if (!cacheFileExists()) {
            Logger2.log("tester01", "file does't exist");
            callback.onFailure(null);
            return;
        }
        Observable.create((ObservableEmitter<AreaMapHolder> e) -> {
            ObjectInputStream inputStream = null;
            try {
                inputStream = new ObjectInputStream((new FileInputStream(filePath)));
                // The file holds one AreaMapHolder written by saveToFile. A null read becomes an
                // empty holder, so the observer still receives exactly one item.
                AreaMapHolder map = (AreaMapHolder) inputStream.readObject();
                if (map != null) {
                    e.onNext(map);
                } else {
                    e.onNext(new AreaMapHolder(null));
                }
            } catch (Exception t) {
                // An unreadable or incompatible file sets the version back to "1.0" in preferences
                // and memory, so the next fetch sends "1.0" rather than the version of the broken
                // cache.
                SpUtilMigrations.getInstance().putString("key_area_info_version", "1.0");
                cachedVersion = "1.0";
                e.onNext(new AreaMapHolder(null));
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }).subscribeOn(Schedulers.from(HyApp.getExecutors().getBackgroundExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext((map) -> {
                    try {
                        // A null or empty map counts as failure. Otherwise the loaded map replaces
                        // the static map before the callback is given it.
                        if (map.areaMap == null || map.areaMap.size() <= 0) {
                            Logger2.log("tester01", "task getResult map is empty");
                            callback.onFailure(null);
                        } else {
                            AreaInfoManager.setAreaMap(map.areaMap);
                            callback.onSuccess(AreaInfoManager.getAreaMap());
                        }
                    } catch (Exception e) {
                        callback.onFailure(e);
                    }
                }).subscribe();
    }

    /**
     * Writes the current areaMap to filePath on the background executor, then records the version
     * in memory and preferences.
     */
    public final void saveToFile(ArrayList<AreaInfoListBean.AreaInfo> areaInfos, String version, boolean deleteCache) {
        // The object written is the static areaMap as it stands when the task runs, not the
        // areaInfos argument. cachedVersion and the preference change only after writeObject and
        // flush return, so a failed write keeps the old version.
        Observable.create((ObservableEmitter<Object> e) -> {
            ObjectOutputStream outputStream = null;
            try {
                if (deleteCache) {
                    deleteCacheFile();
                }
                AreaMapHolder map = new AreaMapHolder(areaMap);
                outputStream = new ObjectOutputStream(new FileOutputStream(filePath));
                outputStream.writeObject(map);
                outputStream.flush();
                cachedVersion = version;
                SpUtilMigrations.getInstance().putString("key_area_info_version", version);
            } catch (Exception ex) {
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }).subscribeOn(Schedulers.from(HyApp.getExecutors().getBackgroundExecutor())).subscribe();
    }
}
