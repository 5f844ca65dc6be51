/*
 * Callback interface that receives a DataResult once feed data arrives.
 */
package unnamed;

/**
 * 数据回调
 */
public interface FeedDataCallback {
    void onDataReceived(DataResult result);
}
