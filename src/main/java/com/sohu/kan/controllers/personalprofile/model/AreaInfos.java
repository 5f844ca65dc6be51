/*
 * Loads the area list used by the profile location pickers and groups each area under its parent
 * area in a LinkedHashMap. getProvinces returns the in-memory map when it is already filled.
 * Otherwise it asks the server for data newer than the stored version and rebuilds the map from
 * the answer. Anything else (no newer data, an error status or an exception) falls back to reading
 * a serialized copy of the map from a file on a background thread. After a rebuild, the map is
 * written back to that file and the new version is stored in Global and in shared preferences, so
 * the next request sends it.
 */
package com.sohu.kan.controllers.personalprofile.model;

import android.content.Context;
import android.text.TextUtils;

import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.StoragePathProxy;
import com.sohu.kan.common.utils.cachetofile.utils.CacheSharedPreferencesUtil;
import com.sohu.kan.common.view.popdialog.PopPickerDialog;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.sns.lib.bolts.Continuation;
import com.sohu.sns.lib.bolts.Task;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.Callable;

public class AreaInfos {

    private static final String TAG = "AreaInfos";

    /**
     * Shared-preferences key that keeps the version of the area data last saved to the file.
     */
    private static final String KEY_AREA_INFO_VERSION = "key_area_info_version";
    private static final String DEFAULT_VALUE = "1.0";

    private Context mContext;
    /**
     * Groups each parent area's children in the order they first arrived. After the first success
     * it also serves as the in-memory cache for later calls.
     */
    private LinkedHashMap<ParentArea, ArrayList<ApiBeans.AreaData.AreaInfo>> mAreaMap;
    private String mVersion;
    private String mFilePath;

    /**
     * Shared preferences are initialised with the application context here, because getProvinces
     * reads the stored version from them.
     */
    public AreaInfos(Context context) {
        mContext = context;
        CacheSharedPreferencesUtil.getInstance().init(this.mContext.getApplicationContext());

        mFilePath = StoragePathProxy.getPackageFileDirectory("areaInfo")
                + "/areaInfos.txt";
    }

    public void getProvinces(final IGetProvincesCallback callback) {
        // The map is created lazily, so a first call always reaches the size check below with an
        // empty map.
        if (mAreaMap == null) {
            mAreaMap = new LinkedHashMap<ParentArea, ArrayList<ApiBeans.AreaData.AreaInfo>>();
        }
        if (mAreaMap.size() > 0) {
            LogUtils.d(TAG, "mAreaMap size>0 return");
            callback.onSuccess(mAreaMap);
            return;
        }

        // The version comes from Global first and falls back to preferences, defaulting to
        // DEFAULT_VALUE. The preference value is then copied into Global so later instances skip
        // the lookup.
        mVersion = Global.mAreaInfoVersion;

        if (TextUtils.isEmpty(mVersion)) {
            mVersion = CacheSharedPreferencesUtil.getInstance().getStringValue(KEY_AREA_INFO_VERSION, DEFAULT_VALUE);
            Global.mAreaInfoVersion = mVersion;
        }

        LogUtils.d(TAG, "mVersion: " + mVersion);

        ApiRequest.getAreaInfo(Global.getUserId(),
                "3", null, null, "6",
                mVersion,
                new RequestCallBackListener<ApiBeans.AreaData>() {

                    @Override
                    public void onResponse(ApiBeans.AreaData response, String responseString) {
                        try {
                            if (response == null || !response.isStatusOk()) {
                                readFromFileAsync(callback);
                                return;
                            }
                            // data为null代表没有更新，使用本地缓存
                            // 否则使用新数据，重新生成地图信息
                            if (response.data != null && !response.data.infVs.equals(mVersion)) {
                                ArrayList<ApiBeans.AreaData.AreaInfo> areas = response.data.areaInfoList;
                                // generateMap is only reached when the size check above found the
                                // map empty, so it fills a fresh map instead of appending to old
                                // groups.
                                generateMap(areas);
                                callback.onSuccess(mAreaMap);
                                // The callback already has the map before saving starts. The save
                                // writes mAreaMap, not areas, and records the version after the
                                // file write.
                                savaDataToFileAysnc(areas, response.data.infVs, true);
                            } else {
                                readFromFileAsync(callback);
                            }

                        } catch (Exception e) {
                            LogUtils.d(TAG, "onErrorResponse error");
                            readFromFileAsync(callback);
                        }
                    }

                    @Override
                    public void onErrorResponse(Exception e) {
                        LogUtils.d(TAG, "onErrorResponse");
                        readFromFileAsync(callback);
                    }
                });
    }


    /**
     * Reports onFailure(null) at once if no cache file exists. Otherwise it deserializes on the
     * background executor and calls back on the UI thread.
     */
    private void readFromFileAsync(final IGetProvincesCallback callback) {
        if (!isExists()) {
            LogUtils.d(TAG, "file dones't exist");
            callback.onFailure(null);
            return;
        }

        Task.call(new Callable<AreaMapHolder>() {
                      public AreaMapHolder call() {
                          ObjectInputStream inStream = null;
                          FileInputStream fileIn = null;
                          try {
                              fileIn = new FileInputStream(mFilePath);
                              inStream = new ObjectInputStream(fileIn);
                              return (AreaMapHolder) inStream.readObject();
                          } catch (Exception e) {
                              // A failed read resets the stored version to DEFAULT_VALUE in
                              // preferences and in Global. The next getProvinces call then sends
                              // that default version and can receive full data again.
                              CacheSharedPreferencesUtil.getInstance().putStringValue(KEY_AREA_INFO_VERSION, DEFAULT_VALUE);
                              Global.mAreaInfoVersion = DEFAULT_VALUE;
                              return null;
                          } finally {
                              // Closing the ObjectInputStream also closes the FileInputStream
                              // under it, so fileIn is closed directly only when the object stream
                              // was never created.
                              if (inStream != null) {
                                  try {
                                      inStream.close();
                                  } catch (IOException e) {
                                      e.printStackTrace();
                                  }
                              } else if (fileIn != null) {
                                  try {
                                      fileIn.close();
                                  } catch (IOException e) {
                                      e.printStackTrace();
                                  }
                              }
                          }
                      }
                  }, Task.BACKGROUND_EXECUTOR)
                .continueWith(new Continuation<AreaMapHolder, Object>() {

                    @Override
                    public Object then(Task<AreaMapHolder> task) {
                        try {
                            // When the read returned null, dereferencing the holder throws, and
                            // the catch reports onFailure with that exception.
                            mAreaMap = task.getResult().areaMap;

                            // A map that deserialized but is empty counts as a failure too, so a
                            // success callback never receives an empty map.
                            if (mAreaMap == null || mAreaMap.size() <= 0) {
                                LogUtils.d(TAG, "task getResult map is empty");
                                callback.onFailure(null);
                            } else {
                                callback.onSuccess(mAreaMap);
                            }

                        } catch (Exception e) {
                            LogUtils.d(TAG, "task in ui thread exception: " + e.getStackTrace());
                            callback.onFailure(e);
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
    }

    private void savaDataToFileAysnc(final ArrayList<ApiBeans.AreaData.AreaInfo> areas, final String version, final boolean needDel) {
        Task.callInBackground(new Callable<Object>() {
            public Object call() {

                ObjectOutputStream outStream = null;
                try {

                    // With needDel set, any old file is removed before the new one is written.
                    if (needDel) {
                        deleteFile();
                    }

                    AreaMapHolder areaInfoHolder = new AreaMapHolder(mAreaMap);
                    outStream = new ObjectOutputStream(new FileOutputStream(mFilePath));
                    outStream.writeObject(areaInfoHolder);
                    outStream.flush();
                    // The version is recorded only after writeObject and flush succeed. A failed
                    // write leaves the old version in place, and the exception is swallowed.
                    Global.mAreaInfoVersion = version;
                    CacheSharedPreferencesUtil.getInstance().putStringValue(KEY_AREA_INFO_VERSION, version);

                } catch (Exception e) {
                } finally {
                    if (outStream != null) {
                        try {
                            outStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return null;
            }
        });
    }

    private boolean deleteFile() {
        File file = new File(mFilePath);
        // Returns true when the file is absent or was deleted, and false when the path is a
        // directory or deletion fails.
        return (file != null && (!file.exists() || (file.isFile() && file.delete())));
    }

    private boolean isExists() {
        File file = new File(mFilePath);
        return file != null && file.exists();
    }

    /**
     * Groups areas by parent id. For input parents 11, 12, 11 the result is two keys: 11 with two
     * children first, then 12 with one.
     */
    private void generateMap(ArrayList<ApiBeans.AreaData.AreaInfo> areas) {
        for (ApiBeans.AreaData.AreaInfo areaInfo : areas) {
            ParentArea parentArea = new ParentArea(areaInfo.parentAreaId, areaInfo.parentAreaName);
            if (!mAreaMap.containsKey(parentArea)) {
                ArrayList<ApiBeans.AreaData.AreaInfo> areaValue = new ArrayList<ApiBeans.AreaData.AreaInfo>();
                areaValue.add(areaInfo);
                mAreaMap.put(parentArea, areaValue);
            } else {
                mAreaMap.get(parentArea).add(areaInfo);
            }
        }
    }

    /**
     * Map key for a parent area. Identity is only areaId, and areaName is carried for display in
     * the picker.
     */
    public static class ParentArea implements PopPickerDialog.NPVData<String>, Serializable {

        private static final long serialVersionUID = 1L;
        public String areaId;
        public String areaName;

        public ParentArea(String areaId, String areaName) {
            this.areaId = areaId;
            this.areaName = areaName;
        }

        @Override
        public boolean equals(Object o) {
            // Two ParentAreas with the same areaId are equal whatever their names, which lets
            // generateMap merge children under one key.
            return o instanceof ParentArea ? areaId.equals(((ParentArea) o).areaId) : super.equals(o);
        }

        @Override
        public int hashCode() {
            // Equal areaIds give equal hashes, consistent with equals. areaId must be a decimal
            // integer string, or NumberFormatException is thrown.
            return Integer.parseInt(areaId) + 0x20F;
        }

        @Override
        public String getValue() {
            return areaName;
        }

        @Override
        public String getKey() {
            return areaId;
        }
    }

    /**
     * Wraps the map so that a single object is serialized to and read back from the cache file.
     */
    private static class AreaMapHolder implements Serializable {
        private static final long serialVersionUID = 1L;
        public LinkedHashMap<ParentArea, ArrayList<ApiBeans.AreaData.AreaInfo>> areaMap;

        public AreaMapHolder(LinkedHashMap<ParentArea, ArrayList<ApiBeans.AreaData.AreaInfo>> areaMap) {
            this.areaMap = areaMap;
        }
    }


    /**
     * Both methods are invoked on the thread that delivered the result: the request listener's
     * thread for a fresh or in-memory map, and the UI thread for a file read.
     */
    public interface IGetProvincesCallback {

        public void onSuccess(LinkedHashMap<ParentArea, ArrayList<ApiBeans.AreaData.AreaInfo>> result);

        public void onFailure(Exception e);

    }
}
