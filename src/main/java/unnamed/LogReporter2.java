/*
 * Stores log records in a local database and uploads them in batches. saveLog serializes a record
 * to bytes and stores them as ISO-8859-1 text. reportLocalLogs reads every row, parses it back,
 * stamps a submit time and sends the batch. After the first success callback, it rewrites the
 * table without the rows it sent. A reporting flag stops a second batch from starting until the
 * first completes. reportLog sends a single record at once without touching the table.
 */
package unnamed;

import hy.sohu.com.comm_lib.utils.TimeAdjustManager;

import android.content.Context;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.sohu.proto.rawlog.nano.Log;

import hy.sohu.com.report_module.model.LogDatabase;
import hy.sohu.com.report_module.model.bean.LogBean;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LogReporter2 {
    /**
     * volatile, so the double-checked locking in getInstance never sees a half-built instance.
     */
    private volatile static LogReporter2 instance;
    private Context context;
    private volatile boolean reporting = false;
    private ArrayList<Log> pendingLogs;


    private LogDao logDao;


    private LogReporter2(Context context) {
        this.context = context;
        pendingLogs = new ArrayList<>();
        logDao = LogDatabase.getDatabase(context).getLogDao();

    }


    /**
     * A null context is logged and returns whatever instance exists, which is null before the
     * first call with a non-null context. The first non-null context is kept for good.
     */
    public static LogReporter2 getInstance(Context context) {
        if (context == null) {
            Logger2.logThrowable(new Throwable("hwk--- LogReportUtil.getInstance  with null context = " + instance));
        }
        if (instance == null && context != null) {
            synchronized (LogReporter2.class) {
                if (instance == null) {
                    instance = new LogReporter2(context);
                }
            }
        }
        return instance;
    }

    /**
     * 上报本地保存的日志
     */
    public void reportLocalLogs() {
        // Without a connection it returns before reporting is set, so a later call can still start
        // a batch.
        boolean isMobileOrWifi = NetworkUtil2.INSTANCE.isMobileOrWifi();
        if (!isMobileOrWifi) {
            return;
        }
        Logger2.debug("LogReportUtil", "reportLocalLog: " + reporting);
        // reporting stays true until onComplete, so calls made while a batch is in flight do
        // nothing.
        if (reporting)
            return;
        reporting = true;
        pendingLogs.clear();
        List<LogBean> logBeans = logDao.queryAll();
        if (logBeans != null && logBeans.size() > 0) {
            for (LogBean bean : logBeans) {
                try {
                    // ISO-8859-1 maps each char back to exactly one byte, which undoes the
                    // conversion in saveLog.
                    Log log = Log.parseFrom((bean.content.getBytes("ISO-8859-1")));
                    // The time is stamped when the batch is sent, not when the record was saved.
                    log.publicMeta.submitTime = TimeAdjustManager.getCurrentTimeInMillis();
                    pendingLogs.add(log);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (InvalidProtocolBufferNanoException e) {
                    e.printStackTrace();
                }
            }
        }
        // The contents of the rows this batch sends; the rows saved meanwhile stay.
        final List<String> sent = new ArrayList<>();
        if (logBeans != null) {
            for (LogBean bean : logBeans) {
                // Every row read is listed here, including rows that failed to parse, so a success
                // deletes those as well.
                sent.add(bean.content);
            }
        }
        LogReportUtil.reportLogs(context, false, pendingLogs, true, new ReportCallback2() {
            @Override
            public void onFailed(Log log) {
                Logger2.debug("LogReportUtil", "onFailed: ");
            }

            @Override
            public void onSuccess(Log log) {
                Logger2.debug("LogReportUtil", "onSuccess: ");
                synchronized (LogReporter2.this) {
                    // Called once per record of the batch: the first call removes the whole batch.
                    if (sent.isEmpty()) {
                        return;
                    }
                    // All rows are deleted, and each row whose content is not matched in sent is
                    // inserted again. sent.remove drops one match per row, so duplicates are
                    // counted: with X sent twice and stored three times, one X row survives.
                    List<LogBean> current = logDao.queryAll();
                    logDao.deleteAll();
                    if (current != null) {
                        for (LogBean bean : current) {
                            if (!sent.remove(bean.content)) {
                                logDao.insert(bean);
                            }
                        }
                    }
                    // Emptying sent makes the remaining onSuccess calls of this batch return
                    // early.
                    sent.clear();
                }
            }

            @Override
            public void onComplete() {
                Logger2.debug("LogReportUtil", "onComplete:+++++++++++= ");
                // If the upload never calls onComplete, reporting stays true and no later batch
                // starts.
                reporting = false;
            }
        });
    }


    public void reportLog(LogReporter reporter, ReportCallback2 callback) {
        LogReportUtil.reportLogs(context, true, Arrays.asList(reporter.getLog()), false, callback);
    }

    /**
     * It locks the same monitor as the rewrite in onSuccess, so a row cannot be inserted between
     * that rewrite's query and deleteAll and then be lost.
     */
    public synchronized void saveLog(Log log) {
        try {
            byte[] bytes = ProtoUtil.toByteArray(log);
            // ISO-8859-1 turns each byte into one char, so any byte sequence survives being stored
            // as text.
            String content = new String(bytes, "ISO-8859-1");
            LogBean bean = new LogBean();
            bean.content = content;
            logDao.insert(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
