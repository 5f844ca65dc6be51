package unnamed;

import android.content.Context;

import com.sohu.proto.rawlog.nano.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads statistics records (rawlog Log messages) to the log service: all records of one call go
 * in one POST body, each written with its varint length in front (ProtoUtil.writeMessageTo).
 */
public final class LogReportUtil {
    /** The log service's record endpoint (the sister app's non-interactive log API, path md/3). */
    public static final String REPORT_URL = "https://msapi.t.corp.example/md/3";
    public static final MediaType PROTOBUF = MediaType.parse("application/x-protobuf");

    private LogReportUtil() {
    }

    /**
     * Sends the records in the background. The callback gets onSuccess (or onFailed) for every
     * record, then onComplete; with no records only onComplete, at once.
     *
     * @param realtime whether the records are fresh events rather than ones kept on the device
     * @param batch    whether the records come from the device's store (informational)
     */
    public static void reportLogs(Context context, boolean realtime, List<Log> logs, boolean batch, ReportCallback2 callback) {
        final List<Log> toSend = logs == null ? new ArrayList<>() : new ArrayList<>(logs);
        if (toSend.isEmpty()) {
            if (callback != null) {
                callback.onComplete();
            }
            return;
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (Log log : toSend) {
            if (log != null) {
                ProtoUtil.writeMessageTo(log, body);
            }
        }
        Request request = new Request.Builder()
                .url(REPORT_URL)
                .header("S-RT", realtime ? "1" : "0")
                .post(RequestBody.create(PROTOBUF, body.toByteArray()))
                .build();
        HttpClientManager.getInstance().getOkHttpClient(0).newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger2.error("LogReportUtil", "upload failed: " + e);
                finish(callback, toSend, false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean ok = response.isSuccessful();
                response.close();
                finish(callback, toSend, ok);
            }
        });
    }

    static void finish(ReportCallback2 callback, List<Log> logs, boolean ok) {
        if (callback == null) {
            return;
        }
        for (Log log : logs) {
            if (ok) {
                callback.onSuccess(log);
            } else {
                callback.onFailed(log);
            }
        }
        callback.onComplete();
    }
}
