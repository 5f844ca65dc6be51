/*
 * Saves a chat message's picture to the gallery, or records a downloaded original as the message's
 * local file, downloading first when the expected cache file is missing. saveImageWithPermission
 * asks for storage permission before calling saveImage. saveImage picks a source by message type:
 * an existing localUrl file, a cached download, or a new download that DownloadCallback finishes,
 * and reports the outcome by toast. saveOriginalImage ends instead in saveImageAsync, which writes
 * localUrl to the database off the main thread and then notifies the SaveCallback on the main
 * thread. dispose cancels the pending delivery of the latest saveImageAsync.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.chat.bean.ChatMsgImageBean;
import hy.sohu.com.app.chat.dao.ChatMsgBean;
import hy.sohu.com.app.common.db.HyDatabase;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

public class ChatImageSaver{
    public Context context;
    /**
     * Optional; every use checks for null, so without it saves still happen but nothing is told of
     * progress or completion.
     */
    public SaveCallback listener;
    /**
     * Holds only the subscription from the latest saveImageAsync call.
     */
    public Disposable disposable;
    
    public ChatImageSaver(Context context) {
        this.context = context;
    }
    
    public final void downloadImage(final ChatMsgBean bean, final String url, final String savePath, final String fileName, final boolean needUpdate) {
        // bean.image must be non-null because its original size is read here; the callback carries
        // savePath, fileName and needUpdate so the gallery copy and the optional localUrl update
        // can run once the download completes.
        HyApp.getExecutors().networkExecutor().execute(new FileDownloadTask(savePath, url, bean.image.imgOriginalSize, new DownloadCallback(this, savePath, fileName, needUpdate,
                                                                                                                bean)
        ));
    }

    public void saveImageWithPermission(final ChatMsgBean bean, final int position) {
        // Permission dialogs need a FragmentActivity, so with any other context this returns
        // without saving, on every Android version.
        if(!(context instanceof FragmentActivity)){
            return;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            // Android 13 以上直接保存，不弹窗申请权限
            saveImage(bean, position);
        } else {
            PermissionUtils.requestStoragePermissionSimple((FragmentActivity)context, new PermissionUtils.PermissionCallback() {
                @Override
                public void onAllow() {
                    saveImage(bean, position);
                }

                // A denial ends the request silently: nothing is saved and no toast is shown.
                @Override
                public void onDeny() {
                }
            });
        }
    }
    
    public final void saveImage(final ChatMsgBean bean, final int position) {
        if (bean == null || bean.image == null) {
            return;
        }
        // A message that already has an existing local file is saved from it, whatever its type.
        if (!TextUtils.isEmpty(bean.image.localUrl) && new File(bean.image.localUrl).exists()) {
            File localImgFile = new File(bean.image.localUrl);
            //避免本次文件名字重复
            String pathNew = CachePathUtil.getImagePath(localImgFile.getName());
            // If the gallery path for this name is localUrl itself, the file is already there and
            // only the success toast is shown; otherwise a millisecond prefix, as in 123a.jpg for
            // a.jpg, keeps the copy from overwriting an earlier save of the same name.
            if (!pathNew.equals(bean.image.localUrl)){
                pathNew = CachePathUtil.getImagePath(System.currentTimeMillis() + localImgFile.getName());
                boolean isCopy = (copyToGallery(bean.image.localUrl, pathNew) != null);
                showSaveToast(isCopy);
            }else{
                ToastUtil.showToastByResId(context, R.string.chat_photo_toast_save);
            }
            return;
        }
        // Left unset on the download branches, where the result is reported later by the download
        // callback.
        boolean isCopy;
        // 1: 图片
        if (bean.type == 1) {
            if (!TextUtils.isEmpty(bean.image.imgOriginalUrl)) {
                // The cache path receives the user id, URL and message id, so saving the same
                // message again finds this file and skips the download.
                final String savePath = CachePathUtil.getJpgDownloadPath(UserManager2.getInstance().getUserIdOrAlternative(),
                                                                         bean.image.imgOriginalUrl, bean.msgId);
                final File imgFile = new File(savePath);
                String fileName = CachePathUtil.getImagePath(imgFile.getName());
                if (imgFile.exists()) {
                    isCopy = (copyToGallery(savePath, fileName) != null);
                    // Recording the cached original as localUrl lets the next save take the
                    // local-file branch above.
                    updateLocalUrl(bean, savePath);
                    showSaveToast(isCopy);
                } else {
                    downloadImage(bean, bean.image.imgOriginalUrl, savePath, fileName, true);
                }
            } else {
                // Without an original the display URL is used, and needUpdate is false so localUrl
                // is never set to this file.
                final String savePath = CachePathUtil.getJpgDownloadPath(UserManager2.getInstance().getUserIdOrAlternative(),
                                                                         bean.image.imgUrl, bean.msgId);
                final File imgFile = new File(savePath);
                String fileName = CachePathUtil.getImagePath(imgFile.getName());
                if (imgFile.exists()) {
                    isCopy = (copyToGallery(savePath, fileName) != null);
                    showSaveToast(isCopy);
                } else {

                    downloadImage(bean, bean.image.imgUrl, savePath, fileName, false);
                }
            }
        // 8: GIF
        } else if (bean.type == 8 && !TextUtils.isEmpty(bean.image.imgOriginalUrl)) {
            final String savePath = CachePathUtil.getGifDownloadPath(UserManager2.getInstance().getUserIdOrAlternative(),
                                                                     bean.image.imgOriginalUrl, bean.msgId);
            final File imgFile = new File(savePath);
            String fileName = CachePathUtil.getImagePath(imgFile.getName());
            if (imgFile.exists()) {
                isCopy = (copyToGallery(savePath, fileName) != null);
                updateLocalUrl(bean, savePath);
                showSaveToast(isCopy);
            } else {

                downloadImage(bean, bean.image.imgOriginalUrl, savePath, fileName, true);
            }
        }
    }
    /**
     * 下载并保存原图（如果缓存没有先下载原图）
     */
    public void saveOriginalImage(final ChatMsgBean bean, final int position) {

        if (bean == null || bean.image == null) {
            return;
        }

        if (TextUtils.isEmpty(bean.image.imgOriginalUrl)) {
            return;
        }
        // The JPG cache path is used whatever the type, and this path never copies to the gallery:
        // the file is only recorded as localUrl by saveImageAsync.
        final String savePath = CachePathUtil.getJpgDownloadPath(UserManager2.getInstance().getUserIdOrAlternative(),
                bean.image.imgOriginalUrl, bean.msgId);
        if (new File(savePath).exists()) {
            saveImageAsync(bean, savePath, position);
        } else {
            downloadOriginalFile(bean, bean.image.imgOriginalUrl, savePath, position, true);
        }
    }
    public void dispose(){
        // Each saveImageAsync call overwrites disposable, so this cancels only the latest one;
        // queued downloads and updateLocalUrl writes keep running.
        if (disposable != null) {
            disposable.dispose();
        }
    }
    public final void updateLocalUrl(final ChatMsgBean bean, final String localUrl) {
        if (bean == null) {
            return;
        }
        final ChatMsgImageBean image = bean.image;
        // bean.image must be non-null; localUrl changes at once on the caller's thread, while the
        // database write happens later on the disk executor.
        image.localUrl = localUrl;
        // The source never emits or completes; it only serves to run the update on the disk
        // executor.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) {
                HyDatabase.getInstance(HyApp.getContext()).getChatMsgDao().updateImage(bean.msgId, image);
            }
        }).subscribeOn(Schedulers.from(HyApp.getExecutors().diskExecutor())).subscribe();
    }
    public final void downloadOriginalFile(final ChatMsgBean bean, final String url, final String savePath, final int position, boolean needUpdate) {
        // Unlike downloadImage, this forwards progress to the listener and, on completion, records
        // the file through saveImageAsync instead of copying it to the gallery.
        HyApp.getExecutors().networkExecutor().execute(new FileDownloadTask(savePath, url, bean.image.imgOriginalSize, new DownloadListener2() {
            @Override
            public void onDownloadStart() {

            }

            @Override
            public void onDownloadPause() {

            }

            @Override
            public void onDownloadComplete() {
                saveImageAsync(bean, savePath, position);
            }

            @Override
            public void onDownloadCancel() {

            }

            @Override
            public void onDownloadError(int code) {
                FileUtils3.deleteFile(new File(savePath));    // 下载失败就删除下载了一半的图片
                // The toast is posted to the main thread because this callback may arrive on a
                // download worker.
                HyApp.getExecutors().mainThreadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        showSaveToast(false);
                    }
                });
            }

            @Override
            public void onDownloadProgress(final long curSize, final long totalSize, final int percent) {
                HyApp.getExecutors().mainThreadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onProgress(bean, percent);
                        }
                    }
                });
            }
        }));
    }
    public void setListener(SaveCallback listener) {
        this.listener = listener;
    }
    /**
     * onProgress comes only from downloadOriginalFile, and onLoadFinished followed by
     * onSaveFinished only from saveImageAsync, each on the main thread.
     */
    public interface SaveCallback {
        void onSaveFinished(ChatMsgBean bean, int position);
        void onLoadFinished();
        void onProgress(ChatMsgBean bean, int progress);
    }
    public final void showSaveToast(boolean isCopy){
        if (isCopy) {
            ToastUtil.showToastByResId(context, R.string.chat_photo_toast_save);
        } else {
            ToastUtil.showToastByResId(context, R.string.chat_toast_error_load_image);
        }
    }
    public final void saveImageAsync(final ChatMsgBean bean, final String savePath, final int position) {
        // The localUrl change and database write run on the io executor; the listener then gets
        // onLoadFinished before onSaveFinished on the main thread, and with no listener the record
        // is still written.
        disposable = Observable.create(new ObservableOnSubscribe<ChatMsgBean>() {
            @Override
            public void subscribe(ObservableEmitter<ChatMsgBean> localEmitter) {
                final ChatMsgImageBean image = bean.image;
                image.localUrl = savePath;
                bean.image = image;
                HyDatabase.getInstance(HyApp.getContext()).getChatMsgDao().updateImage(bean.msgId, image);

                localEmitter.onNext(bean);
                Logger2.log("imagesaver", "dowloadFInish:" + Thread.currentThread().getName());
            }
        }).subscribeOn(Schedulers.from(HyApp.getExecutors().ioExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ChatMsgBean>() {
                    @Override
                    public void accept(ChatMsgBean chatMsgBean) {
                        if (listener != null) {
                            listener.onLoadFinished();
                            listener.onSaveFinished(bean, position);
                        }
                    }
                });
    }

    /** The gallery copy, or null when copying failed (the callers' success test). */
    private static File copyToGallery(String srcPath, String destPath) {
        try {
            return ImageUtils.copyImageToGallery(srcPath, destPath);
        } catch (IOException e) {
            return null;
        }
    }
}
