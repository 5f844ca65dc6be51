/*
 * Callback interface that takes a long timestamp and a float array for each frame, plus a signal
 * for the end.
 */
package unnamed;

public interface FrameDataSink {

    void onData(long ptsNs, float[] rgba);

    void onEnd();
}
