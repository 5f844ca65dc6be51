/*
 * Provides request helpers for Runnable subclasses that supply run(). These cover a preset POST
 * connection with a multipart/form-data content type, extra headers, form-data text parts, the
 * closing boundary, and reading a response body as text. A body is built on a DataOutputStream:
 * writeParams for the fields, any parts the subclass writes, then writeEnd. The Content-Type
 * header and the body delimiters both use BOUNDARY, so they stay in step only while both read that
 * constant.
 */
package com.sohu.kan.controllers.newchat.util.http;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * Plain HttpURLConnection requests with a multipart/form-data body, for the chat uploads that
 * don't go through RequestAgent.
 */
public abstract class BaseRunnable implements Runnable {

    protected static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * This value must not occur inside any part's content, since the body is split on "--" plus
     * this value.
     */
    protected static final String BOUNDARY = "----SnsChatFormBoundary7MA4YWxkTrZu0gW";

    protected static final byte[] TWO_DASHES_BYTES = "--".getBytes(UTF_8);

    protected static final byte[] BOUNDARY_PREFIX_BYTES = BOUNDARY.getBytes(UTF_8);

    protected static final byte[] LINE_END_BYTES = "\r\n".getBytes(UTF_8);

    /**
     * Timeouts are in milliseconds: 15 s to connect and 30 s between reads.
     */
    protected static final int CONNECT_TIMEOUT = 15 * 1000;

    protected static final int READ_TIMEOUT = 30 * 1000;

    /**
     * A POST connection that writes a multipart body; callers may change the method afterwards.
     */
    protected HttpURLConnection initConnection(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(CONNECT_TIMEOUT);
        connection.setReadTimeout(READ_TIMEOUT);
        connection.setDoInput(true);
        // Without doOutput set to true, the connection refuses to hand out a request body stream.
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Connection", "Keep-Alive");
        connection.setRequestProperty("Charset", "UTF-8");
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        return connection;
    }

    protected HttpURLConnection addHeaders(HttpURLConnection connection, Map<String, String> headers) {
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    // setRequestProperty replaces a header of the same name, so headers added
                    // after initConnection override its defaults.
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
        }
        return connection;
    }

    /**
     * One form-data part per param; null values are skipped.
     */
    protected DataOutputStream writeParams(DataOutputStream os, Map<String, String> params) throws IOException {
        if (params == null) {
            return os;
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            // Each field becomes --BOUNDARY, its Content-Disposition line, a blank line and the
            // UTF-8 value, each ended by CRLF. For name a and value 1, that is four lines, the
            // last being 1 followed by CRLF.
            writeLine(os, TWO_DASHES_BYTES, BOUNDARY_PREFIX_BYTES);
            writeLine(os, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"");
            writeLine(os);
            writeLine(os, entry.getValue());
        }
        return os;
    }

    protected DataOutputStream writeEnd(DataOutputStream os) throws IOException {
        // The closing delimiter is --BOUNDARY-- followed by CRLF; it belongs after the last part.
        writeLine(os, TWO_DASHES_BYTES, BOUNDARY_PREFIX_BYTES, TWO_DASHES_BYTES);
        return os;
    }

    /**
     * Writes the parts one after the other and ends the line.
     */
    protected DataOutputStream writeLine(DataOutputStream os, byte[]... parts) throws IOException {
        for (byte[] part : parts) {
            os.write(part);
        }
        // Each call emits exactly one CRLF after its parts. With no parts it writes only the line
        // end, like the no-argument overload below.
        os.write(LINE_END_BYTES);
        return os;
    }

    protected DataOutputStream writeLine(DataOutputStream os, String line) throws IOException {
        return writeLine(os, line.getBytes(UTF_8));
    }

    protected DataOutputStream writeLine(DataOutputStream os) throws IOException {
        os.write(LINE_END_BYTES);
        return os;
    }

    /**
     * Reads the stream to its end as UTF-8 and closes it.
     */
    protected String readStr(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // The body is always decoded as UTF-8, whatever charset the response declares. The
            // finally block closes the stream even when a read fails.
            return new String(out.toByteArray(), UTF_8);
        } finally {
            in.close();
        }
    }
}
