/*
 * Handles a web page's share request by showing a share dialog and then sharing the chosen content
 * to a platform or to the in-app feed. The public fields are read as already set when execute
 * runs. execute checks the host and the content type, and fills one ShareData with values for each
 * platform number, taking any blank field from defaultChannel. On the UI thread it then shows a
 * ShareDialog, whose click listener routes by platform number. Image paths go through
 * onSharePicture, then downLoad, then MediaUtils.copyPicAsync, and end in a Consumer. The blank
 * page shows status 12 while a download runs and -3 once it ends, and failures answer the page
 * with codes 500, 501 or 503.
 */
package hy.sohu.com.app.webview.jsbridge.jsexecutor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sohu.generate.BaseShareActivityLauncher;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.ugc.share.view.InnerShareFeedActivity;
import hy.sohu.com.app.webview.bean.JsRequestBean;
import hy.sohu.com.app.webview.bean.JsResponseBean;
import hy.sohu.com.app.webview.bean.JsResponseEvent;
import hy.sohu.com.app.webview.view.CommonWebViewActivity;
import hy.sohu.com.share_module.AdditionalParam;
import hy.sohu.com.share_module.OnShareDialogClickListener;
import hy.sohu.com.share_module.ShareData;
import hy.sohu.com.share_module.ShareDialog;
import hy.sohu.com.share_module.ShareUtil;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.BrowserView;
import unnamed.DialogHelper2;
import unnamed.ImageLoadUtils;
import unnamed.ImageUtils;
import unnamed.MediaUtils;
import unnamed.PermissionUtils;

/**
 * description：第三方分享
 */
public class SocialShareExecutor extends BridgeBaseExecutor {

    /**
     * getTypeValue maps this to content type 0, which the click listener treats as a link share.
     */
    public static final String TYPE_LINK = "link";
    /**
     * getTypeValue maps this to content type 1, so the link of the chosen platform is downloaded
     * as the image itself.
     */
    public static final String TYPE_PIC = "image";

    /**
     * Must equal TYPE_LINK or TYPE_PIC, otherwise execute answers 501 and shows nothing.
     */
    public String type;
    /**
     * Sets which platform items the dialog offers, in list order. Unknown names are skipped, a
     * repeated name adds its platform number again, and null gives an empty item list.
     */
    public List<String> channelList;
    /**
     * For each of the per-channel beans, any field that is null or empty is taken from
     * defaultChannel instead. An absent bean takes every field from it.
     */
    public ChannelBean wechat;
    public ChannelBean wechatmoments;
    public ChannelBean weibo;
    public ChannelBean qq;
    public ChannelBean timeline;
    public ChannelBean huyou;
    public ChannelBean copylink;
    public ChannelBean complain;
    /**
     * Replaced by an empty bean when null. Its values also fill platform slot 0, whatever
     * channelList holds.
     */
    public ChannelBean defaultChannel;


    /**
     * Content for one channel. additionalParams is read only for the timeline channel and never
     * falls back to defaultChannel.
     */
    public static class ChannelBean {
        public String url;
        public String desc;
        public String title;
        public String thumbUrl;
        public AdditionalParam additionalParams;
    }


    @Override
    public void execute(Context context, BrowserView browserView, JsRequestBean jsRequestBean) {
        super.execute(context, browserView, jsRequestBean);

        // The host must be a FragmentActivity, because the dialog, the permission flow and the
        // image loads all need it; any other context gets 501.
        if (!(context instanceof FragmentActivity)) {
            notifyJsPassive(browserView, jsRequestBean.getCallbackHandler(), new JsResponseBean<>(501));
            return;
        }

        // getTypeValue returns -1 for a null or unknown type, and that case is refused before any
        // data is built.
        if (getTypeValue(type) < 0) {
            notifyJsPassive(browserView, jsRequestBean.getCallbackHandler(), new JsResponseBean<>(501));
            return;
        }

        final FragmentActivity hostActivity = (FragmentActivity)context;
        // Collects the platform numbers in channelList order, and the dialog shows its items from
        // this list.
        List<Integer> channelPlatformList = new ArrayList<>();

        // Each setter takes a platform number as its second argument, so one object holds separate
        // values for every channel.
        final ShareData data = new ShareData();
        // A missing defaultChannel falls back to empty fields.
        if (defaultChannel == null) defaultChannel = new ChannelBean();
        // For each known channel name, its number is added and content type, title, desc, thumbUrl
        // and url are stored under it. Each of these fields picks its source on its own, so one
        // channel can mix its own values with default ones.
        if (channelList != null) for (String channel : channelList) {
            if ("timeline".equals(channel)) {
                channelPlatformList.add(6);
                data.setContentType(getTypeValue(type), 6);

                // Example: if timeline has title "A" and an empty url, slot 6 gets title "A" and
                // defaultChannel.url as its link.
                ChannelBean channelBean = timeline != null && !TextUtils.isEmpty(timeline.title) ? timeline : defaultChannel;
                data.setTitle(channelBean.title, 6);

                channelBean = timeline != null && !TextUtils.isEmpty(timeline.desc) ? timeline : defaultChannel;
                data.setContent(channelBean.desc, 6);

                channelBean = timeline != null && !TextUtils.isEmpty(timeline.thumbUrl) ? timeline : defaultChannel;
                data.setThumbnailUrl(channelBean.thumbUrl, 6);

                channelBean = timeline != null && !TextUtils.isEmpty(timeline.url) ? timeline : defaultChannel;
                data.setLink(channelBean.url, 6);

                // No default is used here, so slot 6 gets null when the timeline bean is absent.
                AdditionalParam additionalParams = timeline != null ? timeline.additionalParams : null;
                data.setAdditionalParams(additionalParams, 6);
            } else if ("wechat".equals(channel)) {
                channelPlatformList.add(1);
                data.setContentType(getTypeValue(type), 1);

                ChannelBean channelBean = wechat != null && !TextUtils.isEmpty(wechat.title) ? wechat : defaultChannel;
                data.setTitle(channelBean.title, 1);

                channelBean = wechat != null && !TextUtils.isEmpty(wechat.desc) ? wechat : defaultChannel;
                data.setContent(channelBean.desc, 1);

                channelBean = wechat != null && !TextUtils.isEmpty(wechat.thumbUrl) ? wechat : defaultChannel;
                data.setThumbnailUrl(channelBean.thumbUrl, 1);

                channelBean = wechat != null && !TextUtils.isEmpty(wechat.url) ? wechat : defaultChannel;
                data.setLink(channelBean.url, 1);
            } else if ("wechatmoments".equals(channel)) {
                channelPlatformList.add(2);
                data.setContentType(getTypeValue(type), 2);

                ChannelBean channelBean = wechatmoments != null && !TextUtils.isEmpty(wechatmoments.title) ? wechatmoments : defaultChannel;
                data.setTitle(channelBean.title, 2);

                channelBean = wechatmoments != null && !TextUtils.isEmpty(wechatmoments.desc) ? wechatmoments : defaultChannel;
                data.setContent(channelBean.desc, 2);

                channelBean = wechatmoments != null && !TextUtils.isEmpty(wechatmoments.thumbUrl) ? wechatmoments : defaultChannel;
                data.setThumbnailUrl(channelBean.thumbUrl, 2);

                channelBean = wechatmoments != null && !TextUtils.isEmpty(wechatmoments.url) ? wechatmoments : defaultChannel;
                data.setLink(channelBean.url, 2);
            } else if ("weibo".equals(channel)) {
                channelPlatformList.add(3);
                data.setContentType(getTypeValue(type), 3);

                ChannelBean channelBean = weibo != null && !TextUtils.isEmpty(weibo.title) ? weibo : defaultChannel;
                data.setTitle(channelBean.title, 3);

                channelBean = weibo != null && !TextUtils.isEmpty(weibo.desc) ? weibo : defaultChannel;
                data.setContent(channelBean.desc, 3);

                channelBean = weibo != null && !TextUtils.isEmpty(weibo.thumbUrl) ? weibo : defaultChannel;
                data.setThumbnailUrl(channelBean.thumbUrl, 3);

                channelBean = weibo != null && !TextUtils.isEmpty(weibo.url) ? weibo : defaultChannel;
                data.setLink(channelBean.url, 3);
            } else if ("qq".equals(channel)) {
                channelPlatformList.add(4);
                data.setContentType(getTypeValue(type), 4);

                ChannelBean channelBean = qq != null && !TextUtils.isEmpty(qq.title) ? qq : defaultChannel;
                data.setTitle(channelBean.title, 4);

                channelBean = qq != null && !TextUtils.isEmpty(qq.desc) ? qq : defaultChannel;
                data.setContent(channelBean.desc, 4);

                channelBean = qq != null && !TextUtils.isEmpty(qq.thumbUrl) ? qq : defaultChannel;
                data.setThumbnailUrl(channelBean.thumbUrl, 4);

                channelBean = qq != null && !TextUtils.isEmpty(qq.url) ? qq : defaultChannel;
                data.setLink(channelBean.url, 4);
            } else if ("copylink".equals(channel)) {
                channelPlatformList.add(7);
                data.setContentType(getTypeValue(type), 7);

                ChannelBean channelBean = copylink != null && !TextUtils.isEmpty(copylink.title) ? copylink : defaultChannel;
                data.setTitle(channelBean.title, 7);

                channelBean = copylink != null && !TextUtils.isEmpty(copylink.desc) ? copylink : defaultChannel;
                data.setContent(channelBean.desc, 7);

                channelBean = copylink != null && !TextUtils.isEmpty(copylink.thumbUrl) ? copylink : defaultChannel;
                data.setThumbnailUrl(channelBean.thumbUrl, 7);

                channelBean = copylink != null && !TextUtils.isEmpty(copylink.url) ? copylink : defaultChannel;
                data.setLink(channelBean.url, 7);
            } else if ("complain".equals(channel)) {
                channelPlatformList.add(8);
                data.setContentType(getTypeValue(type), 8);

                ChannelBean channelBean = complain != null && !TextUtils.isEmpty(complain.title) ? complain : defaultChannel;
                data.setTitle(channelBean.title, 8);

                channelBean = complain != null && !TextUtils.isEmpty(complain.desc) ? complain : defaultChannel;
                data.setContent(channelBean.desc, 8);

                channelBean = complain != null && !TextUtils.isEmpty(complain.thumbUrl) ? complain : defaultChannel;
                data.setThumbnailUrl(channelBean.thumbUrl, 8);

                channelBean = complain != null && !TextUtils.isEmpty(complain.url) ? complain : defaultChannel;
                data.setLink(channelBean.url, 8);
            }
        }

        // Slot 0 always receives the defaultChannel values and the content type, even when
        // channelList names no channel.
        data.setTitle(defaultChannel.title, 0);
        data.setContent(defaultChannel.desc, 0);
        data.setThumbnailUrl(defaultChannel.thumbUrl, 0);
        data.setLink(defaultChannel.url, 0);
        data.setContentType(getTypeValue(type), 0);

        // The dialog is built, filled and shown inside a Runnable passed to runOnUiThread.
        runOnUiThread(browserView, new Runnable() {
            @Override
            public void run() {
                final ShareDialog shareDialog = new ShareDialog(hostActivity);
                shareDialog.setShareData(data);
                shareDialog.setShareItems(channelPlatformList);
                // The listener returns shouldDismiss. It is true only in cases 1 to 4 when a
                // download was started for content type 0 or 1; every other path returns false.
                shareDialog.setOnShareClickListener(new OnShareDialogClickListener() {
                    @Override
                    public boolean onClick(ShareDialog shareDialog, int shareType, ShareData shareData) {
                        boolean shouldDismiss = false;

                        // shareType is the platform number of the tapped item, the same number
                        // used as the key in ShareData.
                        switch (shareType) {
                            // wechat, wechat moments, weibo, qq
                            case 1:
                            case 2:
                            case 3:
                            case 4: {
                                // Records the request under the key "share" in the host's
                                // pendingJsEvents before handing off to the share flow.
                                if (hostActivity instanceof CommonWebViewActivity) {
                                    ((CommonWebViewActivity)hostActivity).pendingJsEvents.put("share", new JsResponseEvent(jsRequestBean));
                                }

                                // content type 1 is an image, 0 is a link
                                if (shareData.getContentType(shareType) == 1) {
                                    // For an image share, the stored link is the image address. It
                                    // is downloaded and copied, and the copy's path becomes the
                                    // image to share.
                                    onSharePicture(hostActivity, shareData.getLink(shareType), new Consumer<File>() {
                                        @Override
                                        public void accept(File file) throws Exception {
                                            if (context instanceof CommonWebViewActivity) {
                                                ((CommonWebViewActivity)context).blankPage.setStatus(-3);
                                            }

                                            // A null or missing file means the download or the
                                            // permission step failed, so the page gets 500 and
                                            // nothing is shared.
                                            if (file != null && file.exists()) {
                                                runOnUiThread(browserView, new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // The image path is stored under
                                                        // shareData.getPlatformType(), not under shareType.
                                                        shareData.setImageUrl(file.getPath(), shareData.getPlatformType());
                                                        ShareUtil.share(hostActivity, shareData);
                                                    }
                                                });
                                            } else {
                                                notifyJsPassive(browserView, jsRequestBean.getCallbackHandler(), new JsResponseBean<>(500));
                                            }
                                        }
                                    });
                                    // Set as soon as the download starts; the download and the
                                    // share finish later in the callbacks.
                                    shouldDismiss = true;
                                } else if (shareData.getContentType(shareType) == 0) {
                                    if (hostActivity instanceof CommonWebViewActivity) {
                                        ((CommonWebViewActivity)hostActivity).pendingJsEvents.put("share", new JsResponseEvent(jsRequestBean));
                                    }
                                    // For a link share, only the thumbnail is downloaded; the link
                                    // itself goes to the platform through shareData unchanged.
                                    onSharePicture(hostActivity, shareData.getThumbnailUrl(shareType), new Consumer<File>() {
                                        @Override
                                        public void accept(File file) throws Exception {
                                            // QQ and Weibo take the thumbnail as a file path. When
                                            // the download failed, the path is an empty string and
                                            // the share still goes ahead.
                                            if (shareType == 4 || shareType == 3) {
                                                shareData.setImageUrl(file != null ? file.getPath() : "", shareData.getPlatformType());
                                                runOnUiThread(browserView, new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        ShareUtil.share(hostActivity, shareData);
                                                        if (context instanceof CommonWebViewActivity) {
                                                            ((CommonWebViewActivity)context).blankPage.setStatus(-3);
                                                        }
                                                    }
                                                });
                                            } else {
                                                // WeChat and Moments take the thumbnail as a bitmap,
                                                // so the file is decoded on the UI thread first.
                                                runOnUiThread(browserView, new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // In both callbacks the share still happens. When
                                                        // decoding fails, no icon bitmap is set before
                                                        // sharing.
                                                        ImageLoadUtils.loadFileIntoTarget(context, file, new SimpleTarget<Bitmap>() {
                                                            @Override
                                                            public void onLoadFailed(Drawable errorDrawable) {
                                                                super.onLoadFailed(errorDrawable);
                                                                if (context instanceof CommonWebViewActivity) {
                                                                    ((CommonWebViewActivity)context).blankPage.setStatus(-3);
                                                                }
                                                                ShareUtil.share(hostActivity, shareData);
                                                            }

                                                            @Override
                                                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                                if (context instanceof CommonWebViewActivity) {
                                                                    ((CommonWebViewActivity)context).blankPage.setStatus(-3);
                                                                }
                                                                shareData.setIconBitmap(resource, shareData.getPlatformType());
                                                                ShareUtil.share(hostActivity, shareData);
                                                            }
                                                        });
                                                    }
                                                });
                                            }
                                        }
                                    });
                                    shouldDismiss = true;
                                } else {
                                    // Reached only for a content type other than 0 or 1 in this
                                    // slot; the page gets 500 and the dialog stays open.
                                    notifyJsPassive(browserView, jsRequestBean.getCallbackHandler(), new JsResponseBean<>(500));
                                }
                            }
                            break;
                            // new timeline
                            case 6:
                                if (hostActivity instanceof CommonWebViewActivity) {
                                    ((CommonWebViewActivity)hostActivity).pendingJsEvents.put("share", new JsResponseEvent(jsRequestBean));
                                }
                                // Timeline image shares post the downloaded picture through
                                // InnerShareFeedActivity instead of ShareUtil.
                                if (shareData.getContentType(shareType) == 1) {
                                    onSharePicture(hostActivity, shareData.getLink(shareType), new Consumer<File>() {
                                        @Override
                                        public void accept(File file) throws Exception {
                                            if (context instanceof CommonWebViewActivity) {
                                                ((CommonWebViewActivity)context).blankPage.setStatus(-3);
                                            }
                                            // A null file means permission was refused or the
                                            // download failed, and a missing file means the copy
                                            // is gone; both answer 500.
                                            if (file != null) {
                                                if (file.exists()) {
                                                    // Only the image bounds are read, giving outWidth
                                                    // and outHeight for the media entry without decoding
                                                    // the whole bitmap.
                                                    BitmapFactory.Options options = ImageUtils.readImageBounds(file.getPath());
                                                    ArrayList<MediaFileBean> mediaList = new ArrayList<>();
                                                    MediaFileBean m = new MediaFileBean(file.getPath());
                                                    // The entry is marked with type 1, matching the
                                                    // image content type used in this class.
                                                    m.type = 1;
                                                    m.setWidth(options.outWidth);
                                                    m.setHeight(options.outHeight);
                                                    // The same width and height are written into every
                                                    // size field of the entry.
                                                    m.bw = options.outWidth;
                                                    m.bh = options.outHeight;
                                                    m.tw = options.outWidth;
                                                    m.th = options.outHeight;
                                                    mediaList.add(m);
                                                    // Opens InnerShareFeedActivity with from-type 306
                                                    // and a single-item media list.
                                                    new BaseShareActivityLauncher.Builder()
                                                            .setMFromType(306)
                                                            .setMMediaList(mediaList)
                                                            .lunch(context, InnerShareFeedActivity.class);
                                                } else {
                                                    notifyJsPassive(browserView, jsRequestBean.getCallbackHandler(), new JsResponseBean<>(500));
                                                }
                                            } else {
                                                notifyJsPassive(browserView, jsRequestBean.getCallbackHandler(), new JsResponseBean<>(500));
                                            }
                                        }
                                    });
                                } else if (shareData.getContentType(shareType) == 0) {
                                    // A timeline link share needs no download. The slot 6 link,
                                    // desc, additional params, title and thumbnail go straight to
                                    // InnerShareFeedActivity with from-type 1072.
                                    new BaseShareActivityLauncher.Builder()
                                            .setMFromType(1072)
                                            .setUrl(shareData.getLink(6))
                                            .setDescription(shareData.getContent(6))
                                            .setJsSharePicBean(shareData.getAdditionalParam(6))
                                            .setTitle(shareData.getTitle(6) == null ? "\u5206\u4eab\u94fe\u63a5" : shareData.getTitle(6))
                                            .setThumbUri(shareData.getThumbnailUrl(6))
                                            .lunch(context, InnerShareFeedActivity.class);
                                } else {
                                    notifyJsPassive(browserView, jsRequestBean.getCallbackHandler(), new JsResponseBean<>(500));
                                }
                                break;
                            // copy link
                            case 7:
                                if (hostActivity instanceof CommonWebViewActivity) {
                                    ((CommonWebViewActivity)hostActivity).pendingJsEvents.put("share", new JsResponseEvent(jsRequestBean));
                                }
                                // For copy link, only the pending "share" event is recorded here;
                                // nothing else is done in this listener.
                                break;
                            // Platform 100 answers the page with 503 and leaves the dialog open.
                            case 100:
                                notifyJsPassive(browserView, jsRequestBean.getCallbackHandler(), new JsResponseBean<>(503));
                                break;
                        }
                        return shouldDismiss;
                    }
                });
                shareDialog.show();
            }
        });
    }


    /**
     * Maps the request type to the content type stored in ShareData. Null is checked first because
     * a switch on a null String throws NullPointerException. Any value other than "link" or
     * "image" gives -1.
     */
    private int getTypeValue(String type) {
        if (type == null) {
            return -1;
        }

        switch (type) {
            case TYPE_LINK:
                return 0;
            case TYPE_PIC:
                return 1;
        }

        return -1;
    }


    /**
     * Maps a channel name to its platform number. Any name not listed, such as "complain", falls
     * back to 1, and a null channel throws NullPointerException in the switch.
     */
    public static int getChannelPlatform(String channel) {
        switch (channel) {
            case "wechat":
                return 1;
            case "wechatmoments":
                return 2;
            case "weibo":
                return 3;
            case "qq":
                return 4;
            case "timeline":
                return 6;
            case "copylink":
                return 7;
            case "huyou":
                return 5;
        }
        return 1;
    }


    /**
     * Like getChannelPlatform, but "copylink" and any unknown name give 0 instead of a platform
     * number. A null channel throws NullPointerException.
     */
    public static int getChannelDataType(String channel) {
        switch (channel) {
            case "wechat":
                return 1;
            case "wechatmoments":
                return 2;
            case "weibo":
                return 3;
            case "qq":
                return 4;
            case "huyou":
                return 5;
            case "timeline":
                return 6;
        }
        return 0;
    }


    /**
     * Makes sure storage permission is held before downloading. Without it, an explanation dialog
     * comes first, and only after the user agrees is the system permission requested.
     */
    private void onSharePicture(final FragmentActivity hostActivity, final String downLoadUrl, final Consumer<File> consumer) {
        if (!PermissionUtils.checkStoragePermission(hostActivity, true)) {
            DialogHelper2.showPermissionDialog(hostActivity, hostActivity.getResources().getString(R.string.permission_storage_media),
                    new PermissionUtils.AgreeListener() {
                        @Override
                        public void onAgree() {
                            PermissionUtils.requestStoragePermissionSimple(hostActivity, new PermissionUtils.PermissionCallback() {

                                @Override
                                public void onAllow() {
                                    // Once permission is granted, the download runs exactly as if
                                    // the permission had already been held.
                                    downLoad(hostActivity, downLoadUrl, consumer);
                                }

                                @Override
                                public void onDeny() {
                                    // A refusal is reported as a null file, so each caller's
                                    // Consumer handles it like a failed download. Exceptions
                                    // thrown by the Consumer are only printed.
                                    try {
                                        consumer.accept(null);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    });
        } else {
            downLoad(hostActivity, downLoadUrl, consumer);
        }
    }


    /**
     * Downloads downLoadUrl and passes a copy of the file to consumer, or null on failure. It
     * shows status 12 on the blank page while loading; on success the callers set -3 themselves.
     */
    private void downLoad(final FragmentActivity mContext, String downLoadUrl, final Consumer<File> consumer) {
        if (mContext instanceof CommonWebViewActivity) {
            ((CommonWebViewActivity)mContext).blankPage.setStatus(12);
        }
        ImageLoadUtils.downloadFileIntoTarget(mContext, downLoadUrl, new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, Transition<? super File> transition) {
                // The downloaded file is copied off the UI thread, and consumer receives the copy
                // rather than the downloaded file.
                MediaUtils.copyPicAsync(resource, consumer);
            }


            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (mContext instanceof CommonWebViewActivity) {
                    ((CommonWebViewActivity)mContext).blankPage.setStatus(-3);
                }
                // Failure is passed on as a null file after status -3 is set; an exception from
                // the Consumer is printed and not thrown again.
                try {
                    consumer.accept(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
