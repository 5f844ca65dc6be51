/*
 * Runs file uploads on a background executor and tracks each one by caller id so it can be
 * cancelled. doUpload registers a fresh UploadEntity in mTaskMap and then hands it, with the form
 * fields and the file, to RequestAgent. cancelUpload later looks the entity up by id and closes
 * its connection and output stream. cancelAllTask first cancels the shared token, then cancels
 * each registered upload.
 */
package officialaccounts.editor.engine;

import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.sns_requests.ApiAddress;
import com.sohu.kan.sns_requests.request.RequestAgent;
import com.sohu.sns.lib.agent.httpurl.http.bean.UploadEntity;
import com.sohu.sns.lib.agent.httpurl.http.download.FileUploadListener;
import com.sohu.sns.lib.bolts.CancellationToken;
import com.sohu.sns.lib.bolts.CancellationTokenSource;
import com.sohu.sns.lib.bolts.Task;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import officialaccounts.editor.interfaces.IUploadEngine;

public abstract class AbstractUploadEngine implements IUploadEngine {
    protected static final String TAG_PREFIX = "Editor_IUploadEngine";
    private static final String TAG = TAG_PREFIX + AbstractUploadEngine.class.getSimpleName();

    /**
     * Shared by every doUpload call, so cancelling it in cancelAllTask affects every task that was
     * given mCancellationToken.
     */
    private CancellationTokenSource mCancellationTokenSource = new CancellationTokenSource();
    protected CancellationToken mCancellationToken = mCancellationTokenSource.getToken();

    /**
     * Keyed by the caller's id. A repeated id replaces the earlier entry, and entries are removed
     * only by cancelAllTask.
     */
    protected Map<String, UploadEntity> mTaskMap = new HashMap<>();

    public void cancelAllTask() {
        mCancellationTokenSource.cancel();
        for (String id : mTaskMap.keySet()) {
            // filePath is passed as null because the base cancelUpload looks tasks up by id alone.
            // The map is cleared after the loop rather than during it, because removing keys while
            // iterating keySet would break the iteration.
            cancelUpload(null, id);
        }
        mTaskMap.clear();
    }

    @Override
    public void cancelUpload(final String filePath, String id) {
        final UploadEntity task = mTaskMap.get(id);
        // Returns early for an unknown id, or while either the connection or the stream is still
        // null, so a cancel arriving then does nothing.
        if (task == null || task.connection == null || task.dataOutputStream == null) {
            return;
        }
        // Disconnecting and closing happen off the calling thread. The fields are nulled
        // afterwards, so a second cancel for the same id returns early.
        Task.call(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                try {
                    task.connection.disconnect();
                    task.dataOutputStream.close();
                    task.connection = null;
                    task.dataOutputStream = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }, Task.BACKGROUND_EXECUTOR);
    }

    protected <T> void doUpload(final String id, final String filePath, final String fileType,
                            final FileUploadListener< T > listener, final Class< T > cls) {
        LogUtils.d(TAG, "doUpload id: " + id + " filePath: " + filePath + " fileType: " + fileType);
        final UploadEntity uploadEntity = new UploadEntity();
        // Registered before the background call so that cancelUpload can find the entity by id at
        // once.
        mTaskMap.put(id, uploadEntity);
        Task.call(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                HashMap< String, String > params = new HashMap<>();
                params.put("file_type", fileType);
                params.put("userId", Global.getUserId());
                params.put("passport", Global.getPassportId());
                HashMap< String, File > files = new HashMap<>();
                files.put("file", new File(filePath));
                RequestAgent.uploadFile_Async(ApiAddress.UPLOAD_SOHU_ACCOUNT_ARTICLE_IMAGE, null, params, files, listener, cls, uploadEntity);
                return null;
            }
        }, Task.BACKGROUND_EXECUTOR, mCancellationToken);
    }
}
