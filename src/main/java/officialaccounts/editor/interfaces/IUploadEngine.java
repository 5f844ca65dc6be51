/*
 * Contract for an upload service that starts an upload of a file under an id with a listener and
 * cancels by file and id. It also defines status codes 0 to 5 that upload models track.
 */
package officialaccounts.editor.interfaces;

import com.sohu.sns.lib.agent.httpurl.http.download.FileUploadListener;

public interface IUploadEngine {

    String TAG = "IUploadEngine";

    int STATUS_UPLOAD_INITIAL = 0;

    int STATUS_UPLOAD_START = 1;

    int STATUS_UPLOADING = 2;

    /** 上传成功*/
    int STATUS_UPLOAD_SUCCESS = 3;

    int STATUS_UPLOAD_FAIL = 4;

    int STATUS_UPLOAD_SKIP = 5;


    /**
     * 上传文件
     */
    <T> void upload(String id, String file, final FileUploadListener<T> listener);

    /**
     * 取消上传文件
     * @param id
     */
    void cancelUpload(String file, String id);
}
