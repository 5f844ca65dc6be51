package unnamed;

/**
 * Callbacks for a report's start, end and error, each given key, message text and code.
 */
public interface ReportListener {
    void onReportStart(String key, String msgContent, int errorCode);
    void onReportEnd(String key, String msgContent, int errorCode);
    void onReportError(String key, String msgContent, int errorCode);

}
