/*
 * Decides for each requested mode name whether its installed copy is used, a new package is
 * downloaded and unzipped, or an error is reported, and tells an IModeDeploy callback through
 * onSuccess with a ModeDeployInfo or onError with an int code. The public check methods wrap their
 * input in lists for getModeUpgradeInfo, whose IGetModeInfo result goes to dispatchModeDownload,
 * which settles modes missing from the reply and passes the rest to downloadMode. Download
 * callbacks then call deployMode. Versions come from one ModeLoader shared by the singleton; the
 * getModeUpgradeInfo here answers every request with error 4.
 */
package com.sohu.framework.mode;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sohu.android.plugin.utils.DeviceUUIDUtils;
import com.sohu.android.plugin.utils.MD5Utils;
import com.sohu.framework.Framework;
import com.sohu.framework.http.download.DownloadManager;
import com.sohu.framework.http.download.entity.DownloadInfo;
import com.sohu.framework.http.download.entity.DownloadState;
import com.sohu.framework.http.download.listener.DownloadListener;
import com.sohu.framework.info.DeviceInfo;
import com.sohu.framework.info.SystemInfo;
import com.sohu.framework.mode.entity.ModeDeployInfo;
import com.sohu.framework.mode.entity.ModeUpdateInfo;
import com.sohu.framework.mode.inter.IGetModeInfo;
import com.sohu.framework.mode.inter.IModeDeploy;
import com.sohu.framework.storage.Setting;
import com.sohu.framework.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class ModeLoadMgr {
    private static final String FORMARL_SERVER_URL = "https://api.example/";
    private static final String PREPARE_SERVER_URL = "https://onlinetestapi.example/";
    private static final String TAG = "ModeLoadMgr";
    private static final String TEST_SERVER_URL = "https://onlinetestapi.example/";
    /**
     * Shared by every call on the singleton and built before the constructor body runs, so its
     * mode path is set up before initModeMinVersions is called; versions it caches are seen by
     * every later check.
     */
    private ModeLoader mModeLoader = new ModeLoader();

    /**
     * Keeps the instance in a nested class so it is created on the first getInstance call, at
     * which point Framework.getContext() must already return a usable context for both the
     * loader's path setup and the asset read.
     */
    public static class Holder {
        private static ModeLoadMgr singleton = new ModeLoadMgr();

        private Holder() {
        }
    }

    public static ModeLoadMgr getInstance() {
        return Holder.singleton;
    }

    private ModeLoadMgr() {
        // The asset minimum versions are read once here; nothing in this class reloads them
        // afterwards.
        this.mModeLoader.initModeMinVersions(Framework.getContext());
    }

    /**
     * A null or empty name returns with no callback at all. The given version is passed on as is,
     * instead of the installed version the loader would report.
     */
    public void checkModeUpgradeInfo(Context context, String modeName, int modeVersion, final IModeDeploy modeDeploy, final boolean isUseMobileNetWork) {
        if (!TextUtils.isEmpty(modeName)) {
            ArrayList<String> modes = new ArrayList();
            modes.add(modeName);
            ArrayList<Integer> modeVersions = new ArrayList();
            modeVersions.add(Integer.valueOf(modeVersion));
            checkModeUpgradeInfos(context, modes, modeVersions, modeDeploy, isUseMobileNetWork);
        }
    }

    /**
     * Same as the overload above, but leaves the version lookup to getModeUpgradeInfo, which asks
     * the loader for each installed version.
     */
    public void checkModeUpgradeInfo(Context context, String modeName, IModeDeploy modeDeploy, boolean isUseMobileNetWork) {
        if (!TextUtils.isEmpty(modeName)) {
            ArrayList<String> modes = new ArrayList();
            modes.add(modeName);
            checkModeUpgradeInfos(context, modes, modeDeploy, isUseMobileNetWork);
        }
    }

    /**
     * A null or empty list returns with no callback. modeDeploy can be called once per mode, so a
     * caller passing several modes gets several results.
     */
    public void checkModeUpgradeInfos(Context context, ArrayList<String> modes, final IModeDeploy modeDeploy, final boolean isUseMobileNetWork) {
        if (modes != null && modes.size() != 0) {
            final ArrayList<String> arrayList = modes;
            getModeUpgradeInfo(context, modes, new IGetModeInfo() {
                public void onModeInfoLoaded(ModeUpdateInfo[] modeUpdateInfo) {
                    ModeLoadMgr.this.dispatchModeDownload(arrayList, modeUpdateInfo, modeDeploy, isUseMobileNetWork);
                }

                public void onError(int errorCode) {
                    if (modeDeploy != null) {
                        modeDeploy.onError(errorCode);
                    }
                }
            });
        }
    }

    /**
     * modes and modeVersions travel on as parallel lists; their sizes are not compared here.
     */
    public void checkModeUpgradeInfos(Context context, ArrayList<String> modes, ArrayList<Integer> modeVersions, final IModeDeploy modeDeploy, final boolean isUseMobileNetWork) {
        if (modes != null && modes.size() != 0) {
            final ArrayList<String> arrayList = modes;
            getModeUpgradeInfo(context, modes, modeVersions, new IGetModeInfo() {
                public void onModeInfoLoaded(ModeUpdateInfo[] modeUpdateInfo) {
                    ModeLoadMgr.this.dispatchModeDownload(arrayList, modeUpdateInfo, modeDeploy, isUseMobileNetWork);
                }

                public void onError(int errorCode) {
                    if (modeDeploy != null) {
                        modeDeploy.onError(errorCode);
                    }
                }
            });
        }
    }

    /**
     * Each server entry removes its name from the set, so the loop below sees only requested modes
     * the reply left out, and duplicates in localModes collapse to one. For each such mode, no
     * installed copy gives error 4, an installed version below the asset minimum gives error 2,
     * and anything else succeeds with the local info. With no minimum entry the minimum is -1, so
     * any installed copy passes. Example: installed 3 with minimum 5 gives error 2, installed 5
     * gives onSuccess. A null reply leaves every requested mode in the set.
     */
    private void dispatchModeDownload(ArrayList<String> localModes, ModeUpdateInfo[] serverModes, IModeDeploy modeDeploy, boolean isUseMobileNetWork) {
        Set<String> modeSet = new HashSet(localModes);
        if (serverModes != null) {
            for (ModeUpdateInfo serverModeInfo : serverModes) {
                if (modeSet.contains(serverModeInfo.pluginName)) {
                    modeSet.remove(serverModeInfo.pluginName);
                }
            }
        }
        for (String modeName : modeSet) {
            ModeDeployInfo localModeInfo = this.mModeLoader.getModeDeployByName(modeName);
            int modeMinVersion = this.mModeLoader.getModeMinVersion(modeName);
            if (localModeInfo.currentVersion != -1) {
                if (localModeInfo.currentVersion >= modeMinVersion) {
                    if (modeDeploy != null) {
                        Log.d(TAG, modeName + " get empty upgrade info from server, but local has mode file");
                        modeDeploy.onSuccess(localModeInfo);
                    }
                } else if (modeDeploy != null) {
                    modeDeploy.onError(2);
                }
            } else if (modeDeploy != null) {
                modeDeploy.onError(4);
            }
        }
        // Runs after the omitted modes are settled, so their callbacks come first; a null array
        // does nothing in downloadMode.
        downloadMode(serverModes, modeDeploy, isUseMobileNetWork);
    }

    /**
     * Empty names get no version entry, so the resulting list can be shorter than modes.
     */
    private void getModeUpgradeInfo(Context context, ArrayList<String> modes, IGetModeInfo getModeInfo) {
        ArrayList<Integer> modeVersions = new ArrayList();
        for (String modeName : modes) {
            if (!TextUtils.isEmpty(modeName)) {
                modeVersions.add(Integer.valueOf(this.mModeLoader.getModeVersion(modeName)));
            }
        }
        getModeUpgradeInfo(context, modes, modeVersions, getModeInfo);
    }

    /**
     * Reports error 4 to a non-null callback and returns; no request is made and onModeInfoLoaded
     * is not called from here, so dispatchModeDownload does not run on this path.
     */
    private void getModeUpgradeInfo(Context context, ArrayList<String> arrayList, ArrayList<Integer> arrayList2, IGetModeInfo iGetModeInfo) {
        if (iGetModeInfo != null) {
            iGetModeInfo.onError(4);
        }
    }

    /**
     * For each server info, a version that is not newer than the installed one, or is below the
     * asset minimum, reuses the local mode. Otherwise netType decides whether to download. A
     * continue in the netType branches moves on to the next info.
     */
    private void downloadMode(ModeUpdateInfo[] modeUpdateInfos, IModeDeploy modeDeploy, boolean isUseMobileNetWork) {
        if (modeUpdateInfos != null) {
            for (final ModeUpdateInfo modeUpdateInfo : modeUpdateInfos) {
                // Built fresh for each entry; its modeFilePath is the folder deployMode later
                // unzips into, and the download listeners capture it before the download starts.
                final ModeDeployInfo localModeInfo = this.mModeLoader.getModeDeployByName(modeUpdateInfo.pluginName);
                // Example: server 5 with installed 5 returns the local info. With no installed
                // copy (-1) this branch is only reached by a server version of -1 or less, which
                // gives error 1.
                if (modeUpdateInfo.versionCode <= localModeInfo.currentVersion) {
                    if (modeDeploy != null) {
                        if (localModeInfo.currentVersion == -1) {
                            modeDeploy.onError(1);
                        } else {
                            modeDeploy.onSuccess(localModeInfo);
                        }
                    }
                } else {
                    int minModeVersion = this.mModeLoader.getModeMinVersion(modeUpdateInfo.pluginName);
                    // Example: server 4 with asset minimum 6 rejects the package; a -1 minimum
                    // from a missing asset entry never triggers this.
                    if (modeUpdateInfo.versionCode < minModeVersion) {
                        Log.d(TAG, "server version = " + modeUpdateInfo.versionCode + ", min version = " + minModeVersion);
                        if (modeDeploy != null) {
                            if (localModeInfo.currentVersion == -1) {
                                modeDeploy.onError(2);
                            } else {
                                modeDeploy.onSuccess(localModeInfo);
                            }
                        }
                    } else if (modeUpdateInfo.netType == 1 && canDownLoad4CurNet(isUseMobileNetWork)) {
                        // An empty url or file name reports error 8.
                        if (!TextUtils.isEmpty(modeUpdateInfo.url) && !TextUtils.isEmpty(modeUpdateInfo.newPluginFile)) {
                            // The url, file name and md5 go to DownloadManager, and the file is
                            // saved in the loader's root folder, not inside the mode's own folder.
                            DownloadInfo info = new DownloadInfo(modeUpdateInfo.url, modeUpdateInfo.newPluginFile, modeUpdateInfo.md5);
                            info.mFolder = this.mModeLoader.getModePath();
                            DownloadManager.getInstance().downloadFile(info, new DownloadListener() {
                                public void onSuccess(File file, DownloadState state) {
                                    Log.d(ModeLoadMgr.TAG, "download onSuccess");
                                    // Unzips into localModeInfo's folder; on success the version
                                    // reported is the server's, not the one in localModeInfo.
                                    ModeLoadMgr.this.deployMode(file, localModeInfo, modeUpdateInfo, modeDeploy);
                                }

                                public void onError(DownloadState state) {
                                    Log.d(ModeLoadMgr.TAG, "download onError");
                                    if (modeDeploy != null) {
                                        modeDeploy.onError(8);
                                    }
                                }

                                public void onProgress(DownloadState state) {
                                    Log.d(ModeLoadMgr.TAG, "download onProgress");
                                }

                                public void onStart(DownloadState state) {
                                    Log.d(ModeLoadMgr.TAG, "download onStart");
                                }

                                public void onRemove(DownloadState state) {
                                    Log.d(ModeLoadMgr.TAG, "download onRemove");
                                }
                            });
                        } else if (modeDeploy != null) {
                            modeDeploy.onError(8);
                        }
                    } else if (modeUpdateInfo.netType != 2) {
                        // Any other network type skips this info and goes on to the next
                        if (modeUpdateInfo.netType == 3) {
                            // netType 3 never downloads. With a usable network it skips without a
                            // callback, otherwise it reports error 6.
                            if (canDownLoad4CurNet(isUseMobileNetWork)) {
                                continue;
                            }
                            if (modeDeploy != null) {
                                modeDeploy.onError(6);
                            }
                            continue;
                        } else if (modeUpdateInfo.netType != 1) {
                            // Reached for any netType other than 1, 2 or 3, and such entries get
                            // no callback.
                            continue;
                        } else {
                            // Only netType 1 gets here, and only when canDownLoad4CurNet returned
                            // false, because netType 1 with a usable network took the download
                            // branch above; the result is error 7.
                            if (modeDeploy != null) {
                                modeDeploy.onError(7);
                            }
                            continue;
                        }
                    } else if (!TextUtils.isEmpty(modeUpdateInfo.url) && !TextUtils.isEmpty(modeUpdateInfo.newPluginFile)) {
                        // netType 2 downloads whatever the current network and the
                        // isUseMobileNetWork flag say; unlike netType 1, an empty url or file name
                        // here produces no callback.
                        DownloadInfo info = new DownloadInfo(modeUpdateInfo.url, modeUpdateInfo.newPluginFile, modeUpdateInfo.md5);
                        info.mFolder = this.mModeLoader.getModePath();
                        DownloadManager.getInstance().downloadFile(info, new DownloadListener() {
                            public void onSuccess(File file, DownloadState state) {
                                Log.d(ModeLoadMgr.TAG, "download onSuccess");
                                ModeLoadMgr.this.deployMode(file, localModeInfo, modeUpdateInfo, modeDeploy);
                            }

                            public void onError(DownloadState state) {
                                Log.d(ModeLoadMgr.TAG, "download onError");
                                if (modeDeploy != null) {
                                    modeDeploy.onError(8);
                                }
                            }

                            public void onProgress(DownloadState state) {
                                Log.d(ModeLoadMgr.TAG, "download onProgress");
                            }

                            public void onStart(DownloadState state) {
                                Log.d(ModeLoadMgr.TAG, "download onStart");
                            }

                            public void onRemove(DownloadState state) {
                                Log.d(ModeLoadMgr.TAG, "download onRemove");
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Server types 1 and 2 both map to the test host, while 0 and any other value map to the
     * formal host.
     */
    private String getModeUpgradeUrl() {
        if (SystemInfo.getServerType() == 0) {
            return "https://api.example/api/client/sdkupgrade.go";
        }
        if (SystemInfo.getServerType() == 1) {
            return "https://onlinetestapi.example/api/client/sdkupgrade.go";
        }
        if (SystemInfo.getServerType() == 2) {
            return "https://onlinetestapi.example/api/client/sdkupgrade.go";
        }
        return "https://api.example/api/client/sdkupgrade.go";
    }

    /**
     * Reduces to isWifi() || isUseMobileNetWork: a Wi-Fi result always allows the download, any
     * other network only when the caller allows mobile data.
     */
    private boolean canDownLoad4CurNet(boolean isUseMobileNetWork) {
        if (isWifi() || (!isWifi() && isUseMobileNetWork)) {
            return true;
        }
        return false;
    }

    private boolean isWifi() {
        // Only the two names below count as Wi-Fi; any other value, including null, gives false
        // because equals is called on the literal.
        String networkID = DeviceInfo.getNetworkName();
        return "1000".equals(networkID) || "1001".equals(networkID);
    }

    /**
     * The new version is reported only when unZipFile returns true, and false reports error 8.
     * A throw deletes the whole mode folder and also reports error 8. The loader's
     * cached version is not updated here.
     */
    private void deployMode(File sourceFile, ModeDeployInfo localModeInfo, ModeUpdateInfo serverModeInfo, IModeDeploy modeDeploy) {
        ModeDeployInfo newModeInfo = new ModeDeployInfo();
        newModeInfo.modeName = serverModeInfo.pluginName;
        // Reuses the installed mode's folder, so the archive is unpacked into the folder that
        // already holds the installed files rather than a fresh one.
        newModeInfo.modeFilePath = localModeInfo.modeFilePath;
        try {
            File targetFolder = new File(newModeInfo.modeFilePath);
            // The first deploy of a mode has no folder yet, so it is created before unzipping.
            if (!targetFolder.exists()) {
                targetFolder.mkdirs();
            }
            if (FileUtil.unZipFile(sourceFile, targetFolder.getAbsolutePath())) {
                newModeInfo.currentVersion = serverModeInfo.versionCode;
                if (modeDeploy != null) {
                    modeDeploy.onSuccess(newModeInfo);
                }
            } else if (modeDeploy != null) {
                modeDeploy.onError(8);
            }
        } catch (Throwable e) {
            FileUtil.delFileOrFolder(newModeInfo.modeFilePath);
            Log.d(TAG, "deploy Mode error:" + Log.getStackTraceString(e));
            if (modeDeploy != null) {
                modeDeploy.onError(8);
            }
        }
    }

    /**
     * Returns the stored Steamer_Id when it is non-empty. Otherwise it reads the setting again,
     * passing an MD5 of GUDID plus GUSID as the default; that value is not written back here, so
     * it is computed again on each call that reaches this branch.
     */
    public String getSteamerID(Context context) {
        String steamerId = Setting.System.getString("Steamer_Id", null);
        if (TextUtils.isEmpty(steamerId)) {
            return Setting.System.getString("Steamer_Id", MD5Utils.hexdigest32(DeviceUUIDUtils.getGUDID(context) + DeviceUUIDUtils.getGUSID(context)));
        }
        return steamerId;
    }
}
