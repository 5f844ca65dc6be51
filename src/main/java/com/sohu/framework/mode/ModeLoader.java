/*
 * Tracks where mode packages live and which versions are installed or required. Each mode sits in
 * its own folder under a downloadFiles directory in the app's files dir, and its installed version
 * is read from a properties file in that folder and cached in memory. Minimum versions come from a
 * properties asset loaded by initModeMinVersions. Both lookups return -1 when nothing is known,
 * which ModeLoadMgr treats as not installed or as no minimum.
 */
package com.sohu.framework.mode;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sohu.framework.Framework;
import com.sohu.framework.mode.entity.ModeDeployInfo;
import com.sohu.framework.utils.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class ModeLoader {
    /**
     * Means no installed copy when returned by getModeVersion and no minimum when returned by
     * getModeMinVersion.
     */
    public static final int DEFAULT_MODE_VERSION = -1;
    private static final String TAG = "ModeLoader";
    /**
     * Holds only versions read successfully, so a failed lookup is retried on each call. Once
     * stored, an entry is returned without reading the file again, so a later deploy does not
     * change it.
     */
    private Map<String, Integer> mModeCurVersions = new HashMap();
    private Map<String, Integer> mModeMinVersions = new HashMap();
    /**
     * Stays empty when getFilesDir returns null, leaving every mode path rooted at the bare
     * separator.
     */
    private String mModePath = "";

    public ModeLoader() {
        initModePath();
    }

    private void initModePath() {
        File fileRootPath = Framework.getContext().getFilesDir();
        if (fileRootPath != null) {
            this.mModePath = fileRootPath.getAbsolutePath() + File.separator + "downloadFiles";
            if (!TextUtils.isEmpty(this.mModePath)) {
                FileUtil.createFolder(this.mModePath);
            }
        }
    }

    /**
     * Builds a new object on each call; the path is the root folder plus the separator plus the
     * mode name, whether or not that folder exists.
     */
    public ModeDeployInfo getModeDeployByName(String modeName) {
        ModeDeployInfo modeDeployInfo = new ModeDeployInfo();
        modeDeployInfo.modeName = modeName;
        modeDeployInfo.currentVersion = getModeVersion(modeName);
        modeDeployInfo.modeFilePath = this.mModePath + File.separator + modeName;
        return modeDeployInfo;
    }

    public int getModeMinVersion(String modeName) {
        if (this.mModeMinVersions.containsKey(modeName)) {
            return ((Integer) this.mModeMinVersions.get(modeName)).intValue();
        }
        return -1;
    }

    public String getModePath() {
        return this.mModePath;
    }

    /**
     * Cached versions return at once. Otherwise it reads deploy.plugin.version from
     * deploy_plugin.properties in the mode's folder; a missing file, missing key or non-numeric
     * value leaves -1, since Integer.valueOf throws on null or bad text and the catch only logs.
     * Example: a file holding 7 returns 7 and caches it.
     */
    public int getModeVersion(String modeName) {
        if (this.mModeCurVersions.containsKey(modeName)) {
            return ((Integer) this.mModeCurVersions.get(modeName)).intValue();
        }
        int version = -1;
        Properties properties = new Properties();
        InputStream inputStream = null;
        try {
            String prop = this.mModePath + File.separator + modeName + File.separator + "deploy_plugin.properties";
            File propsFile = new File(prop);
            if (propsFile.exists()) {
                inputStream = new FileInputStream(propsFile);
                properties.load(inputStream);
                version = Integer.valueOf(properties.getProperty("deploy.plugin.version")).intValue();
            }
            // The normal path closes the stream here and the catch closes it after logging, so a
            // failed read still releases it.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable th) {
            try {
                Log.w(TAG, Log.getStackTraceString(th));
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
        if (version != -1) {
            this.mModeCurVersions.put(modeName, Integer.valueOf(version));
        }
        return version;
    }

    /**
     * Each key is a mode name and its value the minimum version; for example a line news=12 makes
     * getModeMinVersion return 12 for news. Entries are added to the map, so calling this again
     * overwrites matching keys and keeps the rest.
     */
    public void initModeMinVersions(Context context) {
        try {
            InputStream prototypeFile = context.getResources().getAssets().open("SHPluginsMinVersion.properties");
            Properties props = new Properties();
            try {
                props.load(prototypeFile);
            } finally {
                // Closed in finally so a failed load still releases the asset stream before the
                // IOException reaches the outer catch.
                prototypeFile.close();
            }
            for (Object obj : props.keySet()) {
                if (obj instanceof String) {
                    try {
                        String modeName = (String) obj;
                        this.mModeMinVersions.put(modeName, Integer.valueOf(Integer.parseInt(props.getProperty(modeName))));
                    } catch (Exception e) {
                        // Entries with a non-numeric version are skipped
                    }
                }
            }
        } catch (IOException e2) {
            // Missing asset leaves the minimum versions empty
        }
    }
}
