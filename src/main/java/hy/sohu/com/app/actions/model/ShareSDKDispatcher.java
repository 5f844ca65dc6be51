/*
 * Handles a share request that arrives with a link and opens InnerShareFeedActivity with the
 * request's fields, but only for a logged-in user. execute reads the public fields, so they must
 * be set before it runs, and the type field decides the branch. Type "outterpic" shares one local
 * picture file, and any other type shares a link with a title, description and thumbnail. A
 * rejected picture request reports failure through handleFailure. Logged-out users get neither a
 * share screen nor a failure broadcast.
 */
package hy.sohu.com.app.actions.model;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sohu.generate.BaseShareActivityLauncher;
import unnamed.BrowserView;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.actions.base.PushBaseDispatcher;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.ugc.share.BaseShareActivity;
import hy.sohu.com.app.ugc.share.view.InnerShareFeedActivity;
import unnamed.UserManager2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ShareSDKDispatcher extends PushBaseDispatcher {
    public String type;
    public String[] picPath;
    public String url;
    public String title;
    public String description;
    public String sharePic;
    public String appId;
    public String appName;
    public String appKey;
    public String refer_id;
    public String packageName;

    @Override
    public void execute(@NonNull Context mContext,@Nullable BrowserView mWebView,@NonNull String link) {
        super.execute(mContext,mWebView,link);
        if(UserManager2.getInstance().isLogin()){
            if("outterpic".equals(type)){
                // Exactly one non-empty path is accepted. A null array, more than one path or an
                // empty string all go to handleFailure.
                if(picPath!=null && picPath.length ==1 && !picPath[0].isEmpty()){
                    String path = picPath[0];
                    // A path starting with "http" goes to handleFailure. A local path that does
                    // not exist or that resolves inside the app's data directory is dropped
                    // without any broadcast.
                    if(!path.startsWith("http")){
                        File f = new File(path);
                        if(f.exists() && !isInAppDataDir(mContext,f)){
                            ArrayList<MediaFileBean> picList = new ArrayList<>();
                            MediaFileBean dummy = new MediaFileBean(path);
                            dummy.type = 1;
                            picList.add(dummy);
                            new BaseShareActivityLauncher.Builder().setMMediaList(picList)
                                    .setReferId(refer_id)
                                    .setThirdPartyAppId(appId)
                                    .setThirdPartyAppName(appName)
                                    .setThirdPartyPackageName(packageName)
                                    .setThirdPartyAppKey(appKey)
                                    .setMFromType(1)
                                    .setIsBackToThirdParty(!isInstation(mWebView))
                                    .lunch(mContext, InnerShareFeedActivity.class);
                        }
                    }else{
                        handleFailure(mContext,packageName);
                    }
                }else{
                    handleFailure(mContext,packageName);
                }
            }else{
                // Every type other than "outterpic" comes here. "text/plain" is sent with
                // from-type 5 and any other type with 4. The share screen returns to the third
                // party only when isInstation reports false.
                new BaseShareActivityLauncher.Builder().setReferId(refer_id)
                        .setThirdPartyAppId(appId)
                        .setThirdPartyAppName(appName)
                        .setThirdPartyPackageName(packageName)
                        .setThirdPartyAppKey(appKey)
                        .setMFromType("text/plain".equals(type)?5:4)
                        .setUrl(url)
                        .setTitle(title)
                        .setDescription(description)
                        .setThumbUri(sharePic)
                        .setIsBackToThirdParty(!isInstation(mWebView))
                        .lunch(mContext,InnerShareFeedActivity.class);
            }
        }
    }

    /**
     * Comparing canonical paths resolves symlinks and "..", so a path that reaches the data
     * directory through another directory is still caught. With dataDir "/data/data/app", the
     * separator check matches "/data/data/app/x" but not "/data/data/app2/x".
     */
    private static boolean isInAppDataDir(Context context, File file) {
        try {
            String dataDir = new File(context.getApplicationInfo().dataDir).getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            // If either path cannot be resolved, the file is treated as inside the data directory,
            // so execute drops it.
            return true;
        }
    }

    /**
     * Sends the callback intent built with code 2 for the requesting package, then moves to the
     * timeline.
     */
    private void handleFailure(Context mContext,String packageName) {
        mContext.sendBroadcast(BaseShareActivity.getCallBackIntent(2, packageName));
        ActivityModel.toTimeline(mContext, false, 0);
    }
}
