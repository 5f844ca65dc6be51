package unnamed;

import com.sohu.proto.rawlog.nano.Log;

/**
 * The outcome of uploading statistics records (LogReportUtil.reportLogs): onSuccess or onFailed
 * for each record sent, then onComplete once the upload is over.
 */
public interface ReportCallback2 {
    void onSuccess(Log log);

    void onFailed(Log log);

    void onComplete();
}
