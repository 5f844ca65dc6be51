/*
 * Single-method factory that builds a CameraImageSource from track indices, a selection reason and
 * a start time.
 */
package unnamed;

/**
 * 提供 {@link CameraImageSource} 实例创建的能力
 */
public interface MediaChunkFactory {
    CameraImageSource createChunk(
            int trackType,
            int groupIndex,
            int trackIndex,
            int trackSelectionReason,
            long startTimeUs);
}
