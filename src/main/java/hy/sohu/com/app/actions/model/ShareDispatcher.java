/*
 * Turns a share request, whose public fields are filled before execute runs, into a launch of the
 * in-app share editor (InnerShareFeedActivity). execute drops requests that lack appid or appkey,
 * closes a share editor already on top, then switches on type: link and play-link shares launch
 * the editor straight from the text fields, while picture shares first resolve picUrl to a local
 * file. Remote pictures are downloaded through Glide, plain file paths inside the app's own data
 * directory are refused, and content URIs are copied into a cache file. dealLocalFile then reads
 * the image bounds on the IO scheduler and launches the editor with a one-item media list.
 */
package hy.sohu.com.app.actions.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.annotations.JsonAdapter;
import com.sohu.generate.BaseShareActivityLauncher;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.actions.base.PushBaseDispatcher;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.ugc.share.BaseShareActivity;
import hy.sohu.com.app.ugc.share.view.InnerShareFeedActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import unnamed.ActivityStack;
import unnamed.FileUtils3;
import unnamed.ImageLoadUtils;
import unnamed.ImageUtils;
import unnamed.IoUtils;
import unnamed.Logger2;
import unnamed.BrowserView;
import unnamed.RxSchedulers;

/**
 * Description : 通用分享处理接口
 */

public class ShareDispatcher extends PushBaseDispatcher {

    /**
     * Selects the branch in execute: 1 sends url, title and thumbUrl, 2 sends the picture at
     * picUrl, 3 also sends player and playUrl; any other value launches nothing.
     */
    @JsonAdapter(Integer.class)
    public int type;                   //分享类型
    public String appid;               //应用id
    public String appkey;             //appkey
    public String appName;             //App's name
    public String packageName;         //packageName
    public String referId;             //referId
    public String url;                 //链接
    public String title;               //标题
    public String thumbUrl;            //图标
    public String player;              //参与人
    /**
     * execute routes this by ImageLoadUtils.isLocalPath and FileUtils3.isContentUri into download,
     * plain file or content-URI handling.
     */
    public String picUrl;              //图片
    public String playUrl;              //播放链接 type=3

    /**
     * Failure path for picture shares: broadcasts the callback intent built with code 3 for the
     * given package, then opens the main activity.
     */
    private void handleFailure(Context mContext, String packageName) {
        mContext.sendBroadcast(BaseShareActivity.getCallBackIntent(3, packageName));
        ActivityModel.toMainActivity(mContext, 0);
    }

    /**
     * Compares canonical paths, so ".." segments and symlinks are resolved before the check.
     * Appending the separator keeps a sibling from matching: with dataDir "/data/user/0/a.b", the
     * path "/data/user/0/a.bc/f" fails the test while "/data/user/0/a.b/f" passes. If either path
     * cannot be resolved, the IOException branch returns true, so the file counts as inside and
     * the share is refused.
     */
    private static boolean isInsideAppData(Context context, File file) {
        try {
            String dataDir = new File(context.getApplicationInfo().dataDir).getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    /**
     * Builds the media list on the IO scheduler and launches the editor on the main thread via
     * RxSchedulers.ioToMain. mFromType and isBackToThirdParty go straight to the launcher; the
     * other launcher values are read from the fields when the subscriber runs.
     */
    private void dealLocalFile(Context mContext, File file, int mFromType, boolean isBackToThirdParty) {
        // A missing file is only reported; no editor opens and no failure broadcast is sent.
        if (!file.exists()) {
            Logger2.reportException(new Throwable("ShareDispatcher file not exist"));
            return;
        }
        io.reactivex.Observable.create((ObservableOnSubscribe<ArrayList<MediaFileBean>>) emitter -> {
            try {
                ArrayList<MediaFileBean> mediaFileBeanArrayList = new ArrayList<>();
                MediaFileBean mediaFileBean = new MediaFileBean(file.getPath());
                mediaFileBean.type = 1;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inMutable = true;
                // With inJustDecodeBounds, decodeFile fills only outWidth, outHeight and
                // outMimeType and allocates no pixels.
                options.inJustDecodeBounds = true;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                int angle = ImageUtils.readExifRotation(file.getPath());
                BitmapFactory.decodeFile(file.getPath(), options);
                // An EXIF rotation of 90 or 270 means the stored image is sideways, so the
                // dimensions are swapped: a 4000x3000 file with angle 90 is recorded as 3000 wide
                // and 4000 high, in both the setters and bw/bh.
                if (angle == 90 || angle == 270) {
                    mediaFileBean.setWidth(options.outHeight);
                    mediaFileBean.setHeight(options.outWidth);
                    mediaFileBean.bw = options.outHeight;
                    mediaFileBean.bh = options.outWidth;
                } else {
                    mediaFileBean.setWidth(options.outWidth);
                    mediaFileBean.setHeight(options.outHeight);
                    mediaFileBean.bw = options.outWidth;
                    mediaFileBean.bh = options.outHeight;
                }
                mediaFileBean.setMimeType(options.outMimeType);
                mediaFileBeanArrayList.add(mediaFileBean);
                emitter.onNext(mediaFileBeanArrayList);
                emitter.onComplete();
            } catch (Exception e) {
                // Nothing is emitted after an exception here, so the subscriber below never
                // launches the editor for this file.
                Logger2.reportException(new Throwable("ShareDispatcher dealLocalFile Exception"));
            }
        })
        .compose(RxSchedulers.ioToMain())
        .subscribe(mMediaList -> {
            new BaseShareActivityLauncher.Builder()
                    .setMMediaList(mMediaList)
                    .setReferId(referId)
                    .setThirdPartyAppId(appid)
                    .setThirdPartyAppName(appName)
                    .setThirdPartyPackageName(packageName)
                    .setThirdPartyAppKey(appkey)
                    .setIsBackToThirdParty(isBackToThirdParty)
                    .setMFromType(mFromType).lunch(mContext, InnerShareFeedActivity.class);
        }, e -> {
            // Stream errors are only logged; the user gets no failure broadcast from this path.
            Logger2.log("lh","----------> dealLocalFile exception = "+e.getLocalizedMessage());
        });
    }


    @Override
    public void execute(Context mContext, BrowserView webViewAdapter, String uriString) {
        super.execute(mContext, webViewAdapter, uriString);
        // Requests missing appid or appkey end here with no callback or navigation.
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(appkey)) {
            return;
        }
        // A share editor already on top is finished before a new one is launched.
        if (ActivityStack.getInstance().getTopActivity() instanceof InnerShareFeedActivity) {
            ActivityStack.getInstance().getTopActivity().finish();
        }
        switch (type) {
            case 1:
                // Link share with from-type 1056; isBackToThirdParty is the negation of
                // isInstation(webViewAdapter), the same rule every branch uses.
                new BaseShareActivityLauncher.Builder()
                        .setReferId(referId)
                        .setThirdPartyAppId(appid)
                        .setThirdPartyAppName(appName)
                        .setThirdPartyPackageName(packageName)
                        .setThirdPartyAppKey(appkey)
                        .setMFromType(1056)
                        .setUrl(url)
                        .setTitle(title)
                        .setThumbUri(thumbUrl)
                        .setIsBackToThirdParty(!isInstation(webViewAdapter))
                        .lunch(mContext, InnerShareFeedActivity.class);
                break;
            case 2:
                if (!ImageLoadUtils.isLocalPath(picUrl)) {
                    // A null picUrl that is not local fails at once through handleFailure.
                    if (picUrl != null) {
                        SimpleTarget<File> target = new SimpleTarget<File>() {
                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                // A failed download reports to the calling package and returns to
                                // the main activity.
                                handleFailure(mContext, packageName);
                                Logger2.reportException(new Throwable("ShareDispatcher ShareType.PICTURE onLoadFailed"));
                            }

                            @Override
                            public void onResourceReady(@NonNull File file, @Nullable Transition<? super File> transition) {
                                // Downloaded pictures use from-type 290, while local files and
                                // content URIs use 289.
                                dealLocalFile(mContext, file, 290, !isInstation(webViewAdapter));
                            }
                        };
                        ImageLoadUtils.downloadFileIntoTarget(mContext, picUrl, target);
                    } else {
                        handleFailure(mContext, packageName);
                    }
                } else {
                    Uri uri = Uri.parse(picUrl);
                    if(!(FileUtils3.isContentUri(picUrl))){
                        File file = new File(uri.getPath());
                        // Files resolving inside the app's own data directory are refused through
                        // handleFailure instead of being shared.
                        if (isInsideAppData(mContext, file)) {
                            handleFailure(mContext, packageName);
                            return;
                        }
                        dealLocalFile(mContext,file,289,!isInstation(webViewAdapter));
                        return;
                    }else{
                        String[] split = picUrl.split("/");
                        if (split != null && split.length > 0 && !TextUtils.isEmpty(split[split.length - 1])) {
                            File cacheFile = FileUtils3.getCacheFile(split[split.length - 1]);
                            try {
                                if (!cacheFile.exists()) {
                                    cacheFile.createNewFile();
                                }
                                // The resolver stream is copied into the cache file before
                                // dealLocalFile reads it; any error in opening, creating or
                                // copying is only logged, with no failure broadcast.
                                IoUtils.copyStream(mContext.getContentResolver().openInputStream(uri), new FileOutputStream(cacheFile));
                                dealLocalFile(mContext,cacheFile,289,!isInstation(webViewAdapter));
                            } catch (Exception e) {
                                Logger2.log("lh","---------->ShareDispatcher execute "+e.toString());
                            }

                        }
                    }

                }

                break;
            case 3:
                // Play-link share: the link fields plus player as the description and playUrl,
                // with from-type 800.
                new BaseShareActivityLauncher.Builder()
                        .setReferId(referId)
                        .setThirdPartyAppId(appid)
                        .setThirdPartyAppName(appName)
                        .setThirdPartyPackageName(packageName)
                        .setThirdPartyAppKey(appkey)
                        .setMFromType(800)
                        .setUrl(url)
                        .setTitle(title)
                        .setThumbUri(thumbUrl)
                        .setDescription(player)
                        .setPlayUrl(playUrl)
                        .setIsBackToThirdParty(!isInstation(webViewAdapter))
                        .lunch(mContext, InnerShareFeedActivity.class);
                break;
        }
    }



}
