/*
 * Receives lifecycle callbacks for a media3 DataSource transfer: initializing, start, each batch
 * of transferred bytes with its count, and end, each with the source, DataSpec and a flag.
 */
package unnamed;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;

public interface TransferListener {
    public abstract void onTransferInitializing(DataSource source, DataSpec dataSpec, boolean flag);

    public abstract void onTransferStart(DataSource source, DataSpec dataSpec, boolean flag);

    public abstract void onBytesTransferred(DataSource source, DataSpec dataSpec, boolean flag, int intValue);

    public abstract void onTransferEnd(DataSource source, DataSpec dataSpec, boolean flag);
}
