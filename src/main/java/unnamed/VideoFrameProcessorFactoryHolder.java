/*
 * Declares a type with no methods of its own, created through the nested Factory, whose create may
 * fail with VideoFrameProcessingException.
 */
package unnamed;

import android.content.Context;

import androidx.media3.common.VideoFrameProcessingException;

import java.util.List;
import java.util.concurrent.Executor;

public interface VideoFrameProcessorFactoryHolder
{
    public interface Factory
    {
        VideoFrameProcessorFactoryHolder create(Context context, ColorConfig inputColorInfo, PlaceholderFactory debugViewProvider, OutputConfig outputColorInfo, Executor executor, List effects, long initialTimestampOffsetUs) throws VideoFrameProcessingException;
    }
}
