/*
 * Base for a data source that reports transfer progress to registered TransferListener objects.
 * Subclasses call notifyTransferInitializing, then notifyTransferStarted, which stores the
 * DataSpec that later calls share, then notifyBytesTransferred any number of times, and finally
 * notifyTransferEnded, which clears it. Every callback receives this object, the spec and the
 * networked flag fixed at construction.
 */
package unnamed;

import androidx.media3.datasource.DataSpec;

import java.util.ArrayList;

public abstract class BaseTransferTracker implements androidx.media3.datasource.a {
    public final ArrayList listeners;
    public final boolean networked;
    /**
     * Set by notifyTransferStarted and cleared by notifyTransferEnded, so it is non-null only
     * while a transfer is open.
     */
    public DataSpec dataSpec;
    /**
     * Incremented only in g alongside each add, so it matches the list size and bounds the notify
     * loops.
     */
    public int listenerCount;

    /**
     * @param networked 是否使用网络传输
     */
    public BaseTransferTracker(boolean networked) {
        this.networked = networked;
        listeners = new ArrayList(1);
    }

    @Override
    public final void g(TransferListener listener) {
        Preconditions2.requireObject(listener);
        // A listener equal to one already registered is ignored, so each listener gets each event
        // once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
            listenerCount++;
        }
    }

    /**
     * 通知注册的 {@link TransferListener} 更新数据的传输字节数
     */
    public final void notifyBytesTransferred(int bytesTransferred) {
        DataSpec transferDataSpec = (DataSpec) MediaUtils.requireNonNull(dataSpec);
        for (int i = 0; i < listenerCount; i++) {
            ((TransferListener) listeners.get(i))
                    .onBytesTransferred(this, transferDataSpec, networked, bytesTransferred);
        }
    }

    /**
     * 通知注册的 {@link TransferListener} 正在预初始化与数据源的连接
     */
    public final void notifyTransferInitializing(DataSpec dataSpec) {
        for (int i = 0; i < listenerCount; i++) {
            ((TransferListener) listeners.get(i)).onTransferInitializing(this, dataSpec, networked);
        }
    }

    /**
     * 通知注册的 {@link TransferListener} 已正式开始从数据源传输数据
     */
    public final void notifyTransferStarted(DataSpec dataSpec) {
        // Stored before notifying so that later byte and end notifications report this same spec.
        this.dataSpec = dataSpec;
        for (int i = 0; i < listenerCount; i++) {
            ((TransferListener) listeners.get(i)).onTransferStart(this, dataSpec, networked);
        }
    }

    /**
     * 通知注册的 {@link TransferListener} 已关闭与数据源的连接
     */
    public final void notifyTransferEnded() {
        DataSpec transferDataSpec = (DataSpec) MediaUtils.requireNonNull(dataSpec);
        for (int i = 0; i < listenerCount; i++) {
            ((TransferListener) listeners.get(i)).onTransferEnd(this, transferDataSpec, networked);
        }
        // Cleared only after listeners have been told, so a new transfer must be started before
        // bytes are reported again.
        dataSpec = null;
    }
}
