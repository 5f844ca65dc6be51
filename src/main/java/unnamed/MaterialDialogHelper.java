/*
 * Manages one shared material dialog through a lazily created singleton that keeps the current
 * MaterialBean and two flags that decide whether it may show. Callers set the material, may
 * download its image, and call showDialogDelayed. That method checks canShow, marks the dialog
 * shown and, after 200 ms, shows it if the context is a live FragmentActivity. Image files are
 * named by formatFileName, so downloadMaterial and getLocalPath agree on a name, and a finished
 * download starts a background sweep of old files.
 */
package unnamed;

import kotlin.Lazy;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;

import hy.sohu.com.app.material.bean.MaterialBean;

import java.io.File;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MaterialDialogHelper {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    /**
     * kotlin lazy defers creating the instance until the first getValue. With the default
     * synchronized mode, every caller of Companion.getInstance gets the same object.
     */
    public static final Lazy getInstance$delegate = kotlin.LazyKt.lazy(MaterialDialogHelper::getInstance_delegate);
    public boolean suppressed;
    /**
     * Set by markShown and never cleared here, so one instance can pass canShow at most once.
     */
    public boolean dialogShown;
    public MaterialBean materialBean;

    public static MaterialDialogHelper getInstance_delegate() {
        return new MaterialDialogHelper();
    }

    public static final Lazy getInstance() {
        return getInstance$delegate;
    }

    public void setSuppressed(boolean z) {
        suppressed = z;
    }

    public MaterialBean getMaterial() {
        return materialBean;
    }

    public void setMaterial(MaterialBean materialBean) {
        this.materialBean = materialBean;
    }


    public static final class Companion {

        public Companion() {
        }

        public final MaterialDialogHelper getInstance() {
            return (MaterialDialogHelper) MaterialDialogHelper.getInstance().getValue();
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public void clearMaterial() {
        materialBean = null;
    }

    /**
     * 由下载地址生成本地文件名
     */
    public String formatFileName(String strResource) {
        String resultResource = "";
        String oldResource = strResource;
        try {
            if (oldResource.indexOf("/") > -1) {
                oldResource = oldResource.substring(oldResource.indexOf("/"));
            }
            // The class covers whitespace plus ASCII and full-width punctuation, including slashes
            // and dots, so no path separator or original extension survives.
            String regEx = "[`\\s\"~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(oldResource);
            String replaced = m.replaceAll("");
            String oldResourceLC = StringsKt.trim(replaced).toString();
            Locale locale = Locale.getDefault();
            resultResource = oldResourceLC.toLowerCase(locale);
            // The extension is chosen by a substring found anywhere in the cleaned name, with gif
            // checked first. A name containing both gets .gif and one containing neither gets
            // .jpeg.
            if (resultResource.contains("gif")) {
                resultResource = resultResource + ".gif";
            } else if (resultResource.contains("png")) {
                resultResource = resultResource + ".png";
            } else {
                resultResource = resultResource + ".jpeg";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // On any failure, including a null argument that throws at indexOf, the input is
            // returned, possibly already cut at the first slash, instead of a cleaned name.
            return oldResource;
        }
        return resultResource;
    }


    /**
     * Returns the absolute path of the already downloaded file in the download directory's
     * material folder, or the empty string when that file does not exist.
     */
    public String getLocalPath(String url) {
        String absolutePath = "";
        String fileName = formatFileName(url);
        File file = new File(DownloadManager2.getInstance().getDownloadDir().getAbsolutePath() + File.separator + "material" + File.separator + fileName);
        if (file.exists()) {
            absolutePath = file.getAbsolutePath();
        }
        return absolutePath;
    }

    public void downloadMaterial(String url) {
        String fileName = formatFileName(url);
        File file = DownloadManager2.getInstance().findDownloadedFile("material", fileName);
        // Downloads only when no matching file is found, so repeated calls for an image already on
        // disk do nothing.
        if(file == null || !file.exists()){
            DownloadTask task = new DownloadTask.Builder().setTitle("material").setUrl(url).setFileName(fileName).build();
            Logger2.log("mtr_dev", "material img, url: " + task.getUrl());
            Logger2.log("mtr_dev", "material fileName: " + fileName);
            DownloadManager2.getInstance().startDownload(task, new MaterialDownloadCallback());
        }
    }


    public static final class MaterialDownloadCallback implements DownloadListener2 {


        @Override
        public void onDownloadStart() {
        }

        @Override
        public void onDownloadComplete() {
            Logger2.log("mtr_dev", "material onDownloadFinish");
            // Cleanup runs on the disk executor, not on the thread that delivers the callback.
            ThreadPoolManager.getInstance().getDiskExecutor().execute(() -> MaterialDownloadCallback.cleanOldFiles());
        }

        public static void cleanOldFiles() {
            File file = new File(DownloadManager2.getInstance().getDownloadDir().getAbsolutePath() + File.separator + "material");
            // Old files are swept only when the folder holds more than five entries.
            if (file.exists() && file.listFiles().length > 5) {
                File[] savedFiles = file.listFiles();

                for (File savedFile : savedFiles) {
                    // The L suffix makes the arithmetic long. 30 days is 2,592,000,000 ms, which
                    // is above the int maximum of 2,147,483,647.
                    if (System.currentTimeMillis() - savedFile.lastModified() > 30L * 24 * 3600 * 1000) {
                        savedFile.delete();
                    }
                }
            }
        }

        @Override
        public void onDownloadCancel() {
        }

        @Override
        public void onDownloadPause() {
        }

        @Override
        public void onDownloadProgress(long read, long count, int progress) {
        }

        @Override
        public void onDownloadError(int errorCode) {
        }
    }

    public boolean canShow() {
        // All three must hold: a material is set, showing is not suppressed, and the dialog has
        // not been shown yet.
        return this.materialBean != null && !this.suppressed && !this.dialogShown;
    }

    public void markShown() {
        this.dialogShown = true;
    }


    public static final class DialogDismissListener implements DialogInterface.OnDismissListener {
        public final DismissCallback callback;

        public DialogDismissListener(DismissCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            if (this.callback != null) {
                this.callback.onDismissed();
            }
        }
    }

    public interface DismissCallback {
        void onDismissed();
    }


    public static void showDialog(Context context, DismissCallback callback) {
        MaterialDialog dlg = new MaterialDialog(context);
        // The dialog is built in every case but shown only for a FragmentActivity that is neither
        // finishing nor destroyed. For any other context it never appears and the callback is
        // never registered.
        if (context instanceof FragmentActivity && !((FragmentActivity) context).isFinishing() && !((FragmentActivity) context).isDestroyed()) {
            dlg.show();
            dlg.setOnDismissListener(new DialogDismissListener(callback));
        }
    }

    public void showDialogDelayed(Context context, DismissCallback callback) {
        // Checks and marks the shared singleton, not this instance. Marking before posting means a
        // second call during the delay schedules nothing.
        if (Companion.getInstance().canShow()) {
            Companion.getInstance().markShown();
            // new Handler() binds to the calling thread's Looper, so this must be called on a
            // thread that has one, normally the main thread.
            Handler handler = new Handler();
            handler.postDelayed(() -> showDialog(context, callback), 200L);
        }
    }
}
