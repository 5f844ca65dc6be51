/*
 * Wraps another source of the same interface and forwards every call to it. Along the way it keeps
 * a running count of the bytes returned by read, and records the URI and header map seen at the
 * last b call. The count covers all opens and reads until resetBytesRead sets it back to zero.
 */
package unnamed;

import android.net.Uri;

import androidx.media3.datasource.AssetDataSource;
import androidx.media3.datasource.ContentDataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.FileDataSource;
import androidx.media3.datasource.HttpDataSource$HttpDataSourceException;
import androidx.media3.datasource.RawResourceDataSource;
import androidx.media3.datasource.cache.CacheDataSink;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

public final class ByteCountingDataSource implements androidx.media3.datasource.a {

    public final androidx.media3.datasource.a upstream;

    public long bytesRead;
    public Uri openedUri;
    public Map responseHeaders;

    public ByteCountingDataSource(androidx.media3.datasource.a upstream) {
        this.upstream = (androidx.media3.datasource.a) Preconditions2.requireObject(upstream);
        this.openedUri = Uri.EMPTY;
        this.responseHeaders = Collections.emptyMap();
    }

    @Override
    public long b(DataSpec dataSpec) throws IOException {
        // The requested URI and an empty header map are stored before the upstream call, so if
        // that call throws, the getters report this request and not the previous one.
        openedUri = dataSpec.a;
        responseHeaders = Collections.emptyMap();
        long result = upstream.b(dataSpec);
        // After a successful call, both values are replaced by what the upstream reports, and that
        // URI can differ from the one requested.
        openedUri = (Uri) Preconditions2.requireObject(getUri());
        responseHeaders = d();
        return result;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        int bytesRead = upstream.read(buffer, offset, readLength);
        // -1 marks the end of input
        if (bytesRead != -1) {
            this.bytesRead += bytesRead;
        }
        return bytesRead;
    }

    @Override
    public Uri getUri() {
        return upstream.getUri();
    }

    @Override
    public Map d() {
        return upstream.d();
    }

    @Override
    public void g(TransferListener transferListener) {
        // The listener is only passed on to upstream; this wrapper keeps nothing from it.
        Preconditions2.requireObject(transferListener);
        upstream.g(transferListener);
    }

    @Override
    public void close() throws AssetDataSource.AssetDataSourceException, ContentDataSource.ContentDataSourceException,
            FileDataSource.FileDataSourceException, HttpDataSource$HttpDataSourceException,
            RawResourceDataSource.RawResourceDataSourceException, CacheDataSink.CacheDataSinkException {
        // Closing leaves bytesRead, openedUri and responseHeaders unchanged, so they can still be
        // read afterwards.
        upstream.close();
    }

    /** Returns the number of bytes read. */
    public long getBytesRead() {
        return bytesRead;
    }

    /** Resets the byte count for reading to zero. */
    public void resetBytesRead() {
        bytesRead = 0;
    }

    /** Returns the URI from which data is being read. */
    public Uri getOpenedUri() {
        return openedUri;
    }

    /** Returns the response headers. */
    public Map getResponseHeaders() {
        return responseHeaders;
    }
}
