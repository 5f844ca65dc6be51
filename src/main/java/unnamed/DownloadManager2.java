/*
 * Downloads files over HTTP into a download folder under external storage, resuming from a partial
 * temp file and reporting progress to a DownloadListener2. For tasks whose thread count is 2, it
 * also updates a notification and launches install. startDownload first checks the directory, free
 * space and input. It then runs an RxJava chain on the io scheduler that rejects URLs already in
 * callMap, sizes the temp file with prepareDownloadFile and executes the inner DownloadTask, whose
 * progress reaches DownloadSubscriber on the main thread. pause, resume and cancel work through
 * per-URL maps (call, listener, downloading flag) and the per-task-id taskInfos.
 */
package unnamed;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.SparseArray;

import com.valsaro.player.util.FileUtil;

import hy.sohu.com.app.HyApp;

import io.reactivex.BackpressureStrategy;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.FlowableSubscriber;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import org.reactivestreams.Subscription;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadManager2 {

    /**
     * MD5 digest of the string's default-charset bytes, converted by FileUtil.bytesToHexString. If
     * MD5 is unavailable, the decimal String.hashCode is returned instead, so the result is not
     * always a digest.
     */
    public static String md5(String string) {

        try {

            MessageDigest instance = MessageDigest.getInstance("MD5");

            instance.update(string.getBytes());

            return FileUtil.bytesToHexString(instance.digest());

        } catch (NoSuchAlgorithmException e) {

            return String.valueOf(string.hashCode());

        }

    }

    /**
     * Free bytes the app can use on the filesystem holding f. Any exception, such as a path StatFs
     * rejects, yields 0.
     */
    public static long availableBytes(File f) {

        try {

            StatFs stat = new StatFs(f.getPath());

            // Casting before multiplying keeps the product in long: 1,000,000 blocks of 4096 bytes
            // is 4,096,000,000, which is beyond the int range.
            return stat.getAvailableBlocks() * (long) stat.getBlockSize();

        } catch (Exception e) {

            return 0;

        }

    }

    private static DownloadManager2 sInstance;



    private File cacheDir;

    /**
     * Maps URL to the live OkHttp Call. A key here means that URL is being downloaded, and
     * startDownload's filter rejects another start for it with -2.
     */
    private HashMap callMap = new HashMap();

    /**
     * Maps URL to the listener given at start, so pause, resume and cancel can reach it from a
     * task id.
     */
    private HashMap<String, DownloadListener2> listenerMap = new HashMap<>();

    /**
     * Maps URL to a Boolean that is true while the download should run. pause and cancel set it
     * false before cancelling the Call, and the task reports errors only while it is still true,
     * so a deliberate stop is not surfaced as a failure.
     */
    private HashMap downloadingFlags = new HashMap();



    /**
     * Lazily creates the shared manager. The second null check inside the lock stops two threads
     * that both saw null from each creating an instance.
     */
    public static DownloadManager2 getInstance() {

        if (sInstance == null) {

            synchronized (DownloadManager2.class) {

                if (sInstance == null) {

                    sInstance = new DownloadManager2();

                }

            }

        }

        return sInstance;

    }



    private OkHttpClient httpClient;

    /**

     * 用来存放执行的任务信息

     */

    private SparseArray<unnamed.DownloadTask> taskInfos;

    /**

     * 更新下载通知使用

     */

    private SparseArray<DownloadNotification> apkNotifiers;



    public DownloadManager2() {

        this.httpClient = HttpClientManager.getInstance().getOkHttpClient(2);

        // taskInfos is keyed by task id and is filled only once a server response arrives. Until
        // then, pause, resume and cancel return early for that task.
        this.taskInfos = new SparseArray();

        this.apkNotifiers = new SparseArray();

    }



    /**
     * Resolves the temp file, under a title subfolder when the title is non-empty, and sets the
     * task's downloaded size to the file's current length, which becomes the resume offset.
     * Example: with resume allowed and an existing 1,048,576-byte temp file, downloadedSize is
     * 1,048,576 and the request later asks for bytes=1048576-.
     */
    private unnamed.DownloadTask prepareDownloadFile(unnamed.DownloadTask info) {

        File file = null;

        if (!TextUtils.isEmpty(info.getTitle())) {

            String	path= getDownloadDir().getAbsolutePath() + File.separator + info.getTitle();

            File dir = new File(path);

            if (!dir.exists()) {

                dir.mkdirs();

            }

            file = new File(dir, info.getTempPath());

        }else {

            file = new File(getDownloadDir(), info.getTempPath());

        }

        // Without resume, any leftover temp file is deleted so the download starts from zero.
        if (!info.isAllowResume()) {

            if (file.exists()) {

                file.delete();

            }

        }



        if (file.exists()) {

            info.setDownloadedSize(file.length());

        } else {

            info.setDownloadedSize(0L);

            // A failed create is only logged; DownloadTask tries to create the file again before
            // writing.
            try {

                file.createNewFile();

            } catch (IOException e) {

                e.printStackTrace();

            }

        }

        return info;

    }



    /**
     * Runs one download synchronously when subscribed: it sends the request, appends the body to
     * the temp file, emits the task on each whole-percent rise, renames the temp file to the final
     * name and completes. It runs on the subscribing thread, which is the io scheduler in
     * startDownload, so the listener's start and error callbacks arrive there rather than on the
     * main thread.
     */
    public class DownloadTask implements FlowableOnSubscribe<unnamed.DownloadTask> {

        private unnamed.DownloadTask info;

        private DownloadListener2 listener;



        public DownloadTask(unnamed.DownloadTask info, DownloadListener2 listener) {

            this.info = info;

            this.listener = listener;

        }



        @Override

        public void subscribe(FlowableEmitter<unnamed.DownloadTask> e) {



            // 获得请求链接地址

            String url = info.getUrl();

            // Set before the request so later error checks can tell a live download from one that
            // pause or cancel stopped.
            downloadingFlags.put(url, true);



            if (listener != null) {

                listenerMap.put(url, listener);

            }



            // 建立一个新的请求

            Request.Builder builder = new Request.Builder();

            builder.url(url);


            // For POST, the task's headers map is serialized to JSON and sent as the request body,
            // not as HTTP headers.
            if (info.getHttpMethod().equals("POST")) {

                MediaType JSON = MediaType.parse("application/json; charset=utf-8");

                RequestBody requestBody  = RequestBody.create(JSON, GsonUtils.toJson(info.getHeaders()));

                builder.post(requestBody);

            }



            if (info.isAllowResume()) {

                // 为了实现断点续传，在请求的头部设置续传地址范围

                // info.getDownloadedSize()   断点续传的文件大小

                builder.addHeader("RANGE", "bytes=" + info.getDownloadedSize() + "-");

            }

            // Notify tasks also carry the common headers from RequestSignUtil.
            if (info.isNotify()) {

                for (Map.Entry<?, ?> entry : ((Map<?, ?>) RequestSignUtil.COMPANION.getCommonHeaders()).entrySet()) {

                    builder.addHeader((String) entry.getKey(), entry.getValue().toString());

                }

            }


            Request request = builder.build();




            // 实例化请求类，这是一个同步请求

            Call call = httpClient.newCall(request);
            // Stored before execute so pause or cancel, called from another thread, can cancel
            // this blocking call.
            callMap.put(url, call);



            if (listener != null) {

                listener.onDownloadStart();

            }



            // 发送HTTP请求

            Response response = null;

            try {

                response = call.execute();

            } catch (Exception eq) {

                eq.printStackTrace();

                // Reported only while the flag is true. After pause or cancel, the failure of the
                // cancelled call is expected and stays silent.
                if ((Boolean) downloadingFlags.get(url)) {

                    if (listener != null) {

                        listener.onDownloadError(-1);

                    }

                    cancel(info.getTaskId());

                }

                return;

            }



            // A non-2xx status is handled the same way as a transport failure, with error -1.
            if (!response.isSuccessful()) {

                // 请求失败

                if ((Boolean) downloadingFlags.get(url)) {

                    if (listener != null) {

                        listener.onDownloadError(-1);

                    }

                    cancel(info.getTaskId());

                }

                return;

            }





            // 保存当前任务的信息

            ResponseBody responseBody = response.body();

            // With a range request the body holds only the remaining bytes, so the total is the
            // offset plus the body length: 1,000 bytes already saved plus 9,000 reported gives
            // 10,000. An unknown length (-1 from OkHttp) on a fresh download gives -1, which turns
            // off progress tracking in the loop below.
            info.setTotalSize(info.getDownloadedSize() + responseBody.contentLength());

            // Registering here is what lets pause, resume and cancel find the task by its id.
            taskInfos.put(info.getTaskId(), info);



            DownloadNotification notification = null;



            // A notification is kept per task id and reused across resumes. Its starting percent
            // reflects the bytes already on disk; for example, 2,500 of 10,000 gives 25.
            if (info.isWifiOnly()  && info.getThreadCount() == 2 ) {

                notification = apkNotifiers.get(info.getTaskId());

                if (notification == null) {

                    // getApkBean is non-null here because startDownload rejects count-2 tasks
                    // without one, using -5.
                    notification = new DownloadNotification(info.getTaskId(), info.getApkBean().apkName, info.getApkBean().packageName, info.getFileName());

                    apkNotifiers.put(info.getTaskId(), notification);

                }

                notification.updateProgress((int) (info.getDownloadedSize() * 100.0f / info.getTotalSize()), info.getDownloadedSize(), info.getTotalSize());

            }



            File fileDownload = null;

            // Uses the same path rule as prepareDownloadFile, so bytes land in the file whose
            // length set the offset.
            if (TextUtils.isEmpty(info.getTitle())) {

                fileDownload =  new File(getDownloadDir(), info.getTempPath());

            }else {

                fileDownload =  new File(getDownloadDir().getAbsolutePath() + File.separator+info.getTitle()+File.separator + info.getTempPath());

            }



            // 当前文件不存在时创建文件

            if (!fileDownload.exists()) {

                try {

                    fileDownload.createNewFile();

                } catch (IOException ei) {

                    ei.printStackTrace();

                }

            }



            InputStream is = null;

            FileOutputStream fos = null;

            byte[] buffer = new byte[8192];

            int length = 0;

            long downloadedSize = info.getDownloadedSize();



            boolean finished = false;

            String downpath = "";

            try {

                is = responseBody.byteStream();

                // Append mode keeps the resumed bytes after the ones already on disk.
                fos = new FileOutputStream(fileDownload, true);

                float progress = 0;

                while ((length = is.read(buffer)) != -1) {

                    fos.write(buffer, 0, length);

                    // With no positive total, bytes are still written, but neither downloadedSize
                    // nor progress is updated.
                    if (info.getTotalSize() > 0) {

                        downloadedSize += length;

                        info.setDownloadedSize(downloadedSize);

                        int tempProgress = (int) (info.getDownloadedSize() * 100.0f / info.getTotalSize());

                        // Emits only when the whole percent rises. For a 10,000-byte total, an
                        // 8,192-byte read gives 81 and the final 1,808 bytes give 100, so at most
                        // about 100 items go downstream.
                        if (tempProgress > progress) {

                            progress = tempProgress;

                            // The percent travels in the error-code field; DownloadSubscriber
                            // passes it as the third argument of onDownloadProgress.
                            info.setErrorCode((int) progress);

                            if (notification != null) {

                                notification.updateProgress((int) progress, info.getDownloadedSize(), info.getTotalSize());

                            }

                            // With BackpressureStrategy.DROP, an item emitted while downstream has
                            // no outstanding request is discarded rather than buffered.
                            e.onNext(info);

                        }

                    }

                }

                // 刷新缓冲

                fos.flush();

                // 成功下载删除下载队列

                callMap.remove(url);

                // 创建最终文件

                File file = null;

                if (TextUtils.isEmpty(info.getTitle())) {

                    file = new File(getDownloadDir(), info.getFileName());

                } else {

                    file = new File(getDownloadDir().getAbsolutePath() + File.separator+info.getTitle()+File.separator + info.getFileName());

                }



                downpath = file.getAbsolutePath();

                // Any existing final file is replaced. Whether the rename worked is judged after
                // the finally block by checking the final file.
                if (file.exists()) {

                    file.delete();

                }

                // 重命名之前拿到的文件

                fileDownload.renameTo(file);



                finished = true;

            } catch (Exception e1) {

                e1.printStackTrace();



                // A read or write failure mid-stream gives error -4, then cancel and removal of
                // the notification, again only if the task was not already stopped.
                if ((Boolean) downloadingFlags.get(url)) {

                    if (listener != null) {

                        listener.onDownloadError(-4);  // writeFile error

                    }

                    cancel(info.getTaskId());



                    if (notification != null) {

                        notification.cancel();

                    }

                }

            } finally {

                // Closes both streams whether or not the copy finished.
                closeQuietly(is, fos);

            }



            if (finished) {

                File apkFile = new File(downpath);

                // A missing or empty final file counts as a failure with -3, even after a full
                // copy.
                if (!apkFile.exists() || apkFile.length()==0) {

                    if (apkFile.exists()) apkFile.delete();

                    if ((Boolean) downloadingFlags.get(url)) {

                        if (listener != null) {

                            listener.onDownloadError(-3);  // file missing or empty

                        }

                        cancel(info.getTaskId());



                        if (notification != null) {

                            notification.cancel();

                        }

                    }

                } else {

                    if (info.getThreadCount() == 2) {

                        ApkInstaller.installApk(apkFile);

                        if (notification != null) {

                            notification.setFile(apkFile);

                        }

                    }

                    // Success leaves the task in taskInfos, its listener in listenerMap and its
                    // flag set; only callMap was cleared, so the URL can be started again.
                    e.onComplete();

                }

            }

        }

    }



    /**
     * Closes each non-null stream and logs any IOException, so one failed close does not stop the
     * rest.
     */
    private void closeQuietly(Closeable... closeables) {

        if (closeables == null) {

            return;

        }

        for (Closeable closeable : closeables) {

            if (closeable != null) {

                try {

                    closeable.close();

                } catch (IOException io) {

                    io.printStackTrace();

                }

            }

        }

    }



    /**
     * Delivers progress and completion to the listener on the main thread, pulling one item at a
     * time: it requests one on subscribe and one more after each progress callback. Errors reach
     * the listener from DownloadTask as onDownloadError codes, not through onError.
     */
    public class DownloadSubscriber implements FlowableSubscriber<unnamed.DownloadTask> {

        private DownloadListener2 listener;

        private Subscription subscription;



        public DownloadSubscriber(DownloadListener2 listener) {

            this.listener = listener;

        }





        @Override

        public void onSubscribe(Subscription s) {

            this.subscription = s;

            subscription.request(1);

        }



        private void notifyProgress(unnamed.DownloadTask info) {

            if (listener != null) {

                listener.onDownloadProgress(info.getDownloadedSize(), info.getTotalSize(), info.getErrorCode());

            }

            subscription.request(1);

        }



        @Override

        public void onError(Throwable e) {

        }



        @Override

        public void onNext(unnamed.DownloadTask info) {

            notifyProgress(info);

        }



        @Override

        public void onComplete() {

            if (listener != null) {

                listener.onDownloadComplete();

            }

        }

    }



    /**
     * Returns the cached "download" folder inside the app's external Downloads files directory,
     * creating it on first use. When storage is unavailable or the lookup throws, null is returned
     * and nothing is cached, so the next call tries again.
     */
    public File getDownloadDir() {
        if (cacheDir != null) return cacheDir;

        try {
            cacheDir = StorageUtils2.getExternalFilesDirFor(HyApp.getContext(), Environment.DIRECTORY_DOWNLOADS);
            if (cacheDir == null) return null;
            cacheDir = new File(cacheDir, "download");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
        } catch (Exception ee) {
            cacheDir = null;
            return cacheDir;
        }

        return cacheDir;
    }



    /**
     * Looks up a finished file using the same title-subfolder layout as downloads. Returns null
     * for an empty name, an unavailable download directory or a missing file.
     */
    public File findDownloadedFile(String title, String fileName) {
        if (TextUtils.isEmpty(fileName)) return null;
        if (getDownloadDir() == null) return null;
        File fileDownload = null;
        if (TextUtils.isEmpty(title)) {
            fileDownload = new File(getDownloadDir(), fileName);
        } else {
            fileDownload = new File(getDownloadDir().getAbsolutePath() + File.separator + title + File.separator + fileName);
        }

        if (fileDownload.exists()) return fileDownload;

        return null;
    }



    /**
     * Stops a running download but keeps its task info and listener so resume can restart it. The
     * flag is cleared before cancelling, so the resulting call failure is not reported as an
     * error.
     */
    public void pause(int taskId) {
        unnamed.DownloadTask info = taskInfos.get(taskId);
        if (info == null) {
            return;
        }
        String url = info.getUrl();
        downloadingFlags.put(url, false);
        Call call = (Call) callMap.get(url);
        if (call != null) {
            call.cancel();
        }

        DownloadListener2 listener = listenerMap.get(url);
        if (listener != null) {
            listener.onDownloadPause();
        }
    }

    public void resume(int taskId) {
        unnamed.DownloadTask info = taskInfos.get(taskId);
        if (info == null) {
            return;
        }

        // The stale Call from the paused run must be removed, or the duplicate filter in
        // startDownload would reject the restart with -2.
        if (callMap.get(info.getUrl()) != null) {
            callMap.remove(info.getUrl());
        }
        String url = info.getUrl();
        DownloadListener2 listener = listenerMap.get(url);
        // prepareDownloadFile reads the temp file's length again, so with resume allowed the new
        // request continues from where the paused one stopped.
        startDownload(info, listener);
    }

    /**
     * Error codes sent to the listener: -3 no download directory, -6 under 60 MiB (62,914,560
     * bytes) free, -5 a count-2 task without apk info, and -2 URL already downloading. Later
     * failures use -1, -4 and -3 from DownloadTask.
     */
    public void startDownload(final unnamed.DownloadTask downloadInfo, final DownloadListener2 listener) {
        if (getDownloadDir() == null) {
            // download directory unavailable
            if (listener != null) {
                listener.onDownloadError(-3);
            }
            return;
        }

        if (availableBytes(getDownloadDir()) < 60 * 1024 * 1024) {
            if (listener != null) {
                listener.onDownloadError(-6);  //no space to download
            }
        }

        if (downloadInfo.getThreadCount() == 2 && downloadInfo.getApkBean() == null) {
            if (listener != null) {
                listener.onDownloadError(-5); // apk info missing
            }
            return;
        }

        // Filters out duplicates, prepares the file, then runs the task on io and delivers on the
        // main thread.
        Flowable.just(downloadInfo)
                .filter(new Predicate<unnamed.DownloadTask>() {

                    @Override
                    public boolean test(unnamed.DownloadTask downloadInfo) throws Exception {
                        // Duplicates are judged by URL, so two task ids with the same URL cannot
                        // run together. This -2 callback runs on the io thread.
                        if (DownloadManager2.this.callMap.containsKey(downloadInfo.getUrl())) {
                            // 正在下载
                            if (listener != null) {
                                listener.onDownloadError(-2);
                            }
                            return false;
                        }
                        return true;
                    }
                })
                .map(new Function<unnamed.DownloadTask, Object>() {

                    @Override
                    public Object apply(unnamed.DownloadTask downloadInfo) throws Exception {
                        return DownloadManager2.this.prepareDownloadFile(downloadInfo);
                    }
                })
                .flatMap(new Function<Object, Flowable<unnamed.DownloadTask>>() {

                    @Override
                    public Flowable<unnamed.DownloadTask> apply(Object info) throws Exception {
                        // Wraps the prepared task so its subscribe body runs on the io thread
                        // chosen by subscribeOn.
                        return Flowable.create(new DownloadTask((unnamed.DownloadTask) info, listener), BackpressureStrategy.DROP);
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DownloadSubscriber(listener));

    }




    /**
     * 取消下载
     *
     * @param taskId
     */
    public void cancel(int taskId) {
        // Does nothing for a task id not yet in taskInfos. Otherwise it removes the Call and task
        // info, sets the flag false, notifies onDownloadCancel and forgets the listener. When
        // called from DownloadTask's error paths, the listener receives the error code first and
        // then the cancel.
        unnamed.DownloadTask info = taskInfos.get(taskId);
        if (info == null) {
            return;
        }
        String url = info.getUrl();
        downloadingFlags.put(url, false);
        Call call = (Call) callMap.get(url);
        if (call != null) {
            call.cancel();
        }
        callMap.remove(url);
        taskInfos.remove(info.getTaskId());

        DownloadListener2 listener = listenerMap.get(url);
        if (listener != null) {
            listener.onDownloadCancel();
        }
        listenerMap.remove(url);
    }

}
