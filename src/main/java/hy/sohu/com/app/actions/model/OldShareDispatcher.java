/*
 * Handles a share request from another app: the user must be logged in, then an
 * InnerShareFeedActivity launch is built either for one local picture or for a link or text share.
 * The picture path passes a chain of checks: exactly one non-empty entry, not an http address, not
 * inside this app's data directory, and present on disk. The first check that fails calls
 * handleFailure and stops. Both branches pass the calling app's id, name, package and key through.
 * They return to that app unless isInstation reports the request came from inside the app.
 */
package hy.sohu.com.app.actions.model;

import android.content.Context;

import com.sohu.generate.BaseShareActivityLauncher;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.actions.base.PushBaseDispatcher;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.ugc.share.BaseShareActivity;
import hy.sohu.com.app.ugc.share.view.InnerShareFeedActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import unnamed.BrowserView;
import unnamed.UserManager2;

public class OldShareDispatcher extends PushBaseDispatcher {
    public String type;
    public String sharePic;
    public String title;
    public String url;
    public String description;
    public String appId;
    public String appKey;
    public String appName;
    public String refer_id;
    public String[] picPath;
    public String packageName;

    /**
     * Reports failure through BaseShareActivity's callback intent addressed to packageName, then
     * opens the main activity.
     */
    private void handleFailure(Context mContext, String packageName) {
        mContext.sendBroadcast(BaseShareActivity.getCallBackIntent(2, packageName));
        ActivityModel.toMainActivity(mContext, 0);
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the prefix
     * test. The appended separator keeps sibling folders out: with dataDir /data/user/0/app, the
     * path /data/user/0/app2/x does not match, while /data/user/0/app/x does. If resolving either
     * path throws, the file counts as inside, which makes execute reject it.
     */
    private static boolean isInAppDataDir(Context context, File file) {
        try {
            String target = file.getCanonicalPath();
            String dataDir = new File(context.getApplicationInfo().dataDir).getCanonicalPath();
            return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    @Override
    public void execute(Context mContext, BrowserView webView, String hy_app_data) {
        super.execute(mContext, webView, hy_app_data);
        // Without a logged-in user the request is dropped with no failure callback.
        if (!UserManager2.getInstance().isLoggedIn()) {
            return;
        }
        if ("outterpic".equals(type)) {
            // Exactly one path is accepted; a null array, zero or several entries, or an empty
            // first entry all fail.
            if (picPath == null || picPath.length != 1 || picPath[0].isEmpty()) {
                handleFailure(mContext, packageName);
                return;
            }
            String path = picPath[0];
            // Remote addresses are refused; only local file paths go on.
            if (path.startsWith("http")) {
                handleFailure(mContext, packageName);
                return;
            }
            File f = new File(path);
            // Files under this app's own data directory are refused, so the share flow only reads
            // files outside it.
            if (isInAppDataDir(mContext, f)) {
                handleFailure(mContext, packageName);
                return;
            }
            if (!f.exists()) {
                handleFailure(mContext, packageName);
                return;
            }
            ArrayList<MediaFileBean> list = new ArrayList<>();
            MediaFileBean bean = new MediaFileBean(path);
            bean.type = 1;
            list.add(bean);
            new BaseShareActivityLauncher.Builder()
                    .setMMediaList(list)
                    .setReferId(refer_id)
                    .setThirdPartyAppId(appId)
                    .setThirdPartyAppName(appName)
                    .setThirdPartyPackageName(packageName)
                    .setThirdPartyAppKey(appKey)
                    .setMFromType(289)
                    .setIsBackToThirdParty(!isInstation(webView))
                    .lunch(mContext, InnerShareFeedActivity.class);
        } else {
            // Any other type, null included, is shared as a link with url, title, description and
            // thumbnail; "text/plain" selects a different source type value from all other types.
            new BaseShareActivityLauncher.Builder()
                    .setReferId(refer_id)
                    .setThirdPartyAppId(appId)
                    .setThirdPartyAppName(appName)
                    .setThirdPartyPackageName(packageName)
                    .setThirdPartyAppKey(appKey)
                    .setMFromType("text/plain".equals(type) ? 1088 : 1056)
                    .setUrl(url)
                    .setTitle(title)
                    .setDescription(description)
                    .setThumbUri(sharePic)
                    .setIsBackToThirdParty(!isInstation(webView))
                    .lunch(mContext, InnerShareFeedActivity.class);
        }
    }
}
