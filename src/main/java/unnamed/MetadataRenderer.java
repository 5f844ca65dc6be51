package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.Nullable;
import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.Metadata;
import androidx.media3.exoplayer.RendererCapabilities;

import java.util.ArrayList;
import java.util.List;

/**
 * A renderer for metadata.
 */
public final class MetadataRenderer extends androidx.media3.exoplayer.b implements Handler.Callback {

  /**
   * Creates one decoder per stream in k0 and a fresh one for each wrapped entry in extractEntries.
   */
  public final MetadataDecoderFactory decoderFactory;
  public final MetadataOutput listener;
  @Nullable
  public final Handler handler;

  public final TimedDecoderInputBuffer buffer;

  public final boolean deliverImmediately;

  /**
   * Copied from format.s when a format is read, then written into buffer.timeUs before each
   * decode.
   */
  public long subsampleOffsetUs;
  /**
   * Holds at most one decoded metadata. Its time is relative to streamOffsetUs, and no new sample
   * is read until it is delivered.
   */
  @Nullable
  public Metadata pendingMetadata;

  /**
   * Stays C.TIME_UNSET until a stream is set, and toRendererTime fails while it is unset.
   */
  public long streamOffsetUs;
  @Nullable
  public MetadataDecoder decoder;
  public boolean inputEnded;
  public boolean outputEnded;

  /**
   * Creates an instance.
   *
   * @param output    The output.
   * @param outputLooper The looper associated with the thread on which the output should be called.
   *                  Null may be passed if the output should be called directly on the rendering
   *                  thread.
   */
  public MetadataRenderer(MetadataOutput output, @Nullable Looper outputLooper) {
    this(output, outputLooper, MetadataDecoderFactory.DEFAULT);
  }

  /**
   * Creates an instance.
   *
   * @param output    The output.
   * @param outputLooper The looper associated with the thread on which the output should be called.
   *                  Null may be passed if the output should be called directly on the rendering
   *                  thread.
   * @param decoderFactory A decoder factory to be used to create {@link MetadataDecoder}s.
   */
  public MetadataRenderer(
      MetadataOutput output, @Nullable Looper outputLooper, MetadataDecoderFactory decoderFactory) {
    this(output, outputLooper, decoderFactory, false);
  }


  /**
   * Creates an instance.
   *
   * @param output             The output.
   * @param outputLooper          The looper associated with the thread on which the output should be called.
   *                           Null may be passed if the output should be called directly on the
   *                           rendering thread.
   * @param decoderFactory          A decoder factory to be used to create {@link MetadataDecoder}s.
   * @param deliverImmediately Whether the output should receive each metadata immediately instead of
   *                           waiting for its presentation time.
   */
  public MetadataRenderer(
      MetadataOutput output,
      @Nullable Looper outputLooper,
      MetadataDecoderFactory decoderFactory,
      boolean deliverImmediately) {
    super(C.TRACK_TYPE_METADATA);
    this.listener = Preconditions2.requireObject(output);
    this.handler =
        outputLooper == null ? null : AndroidVersion.createHandler(outputLooper, this);
    this.decoderFactory = Preconditions2.requireObject(decoderFactory);
    this.deliverImmediately = deliverImmediately;
    buffer = new TimedDecoderInputBuffer();
    streamOffsetUs = C.TIME_UNSET;
  }

  @Override
  public int a(Format format) {
    // A supported format is handled only when format.K is zero; otherwise it is reported as
    // unsupported DRM.
    if (decoderFactory.supportsFormat(format)) {
      return RendererCapabilities.r(
          format.K == 0
              ? C.FORMAT_HANDLED
              : C.FORMAT_UNSUPPORTED_DRM);
    } else {
      return RendererCapabilities.r(C.FORMAT_UNSUPPORTED_TYPE);
    }
  }

  @Override
  public boolean b() {
    return outputEnded;
  }

  @Override
  public boolean isReady() {
    return true;
  }

  /**
   * Drops the decoder and any undelivered metadata, and unsets the offset until the next stream
   * arrives.
   */
  @Override
  public void b0() {
    pendingMetadata = null;
    decoder = null;
    streamOffsetUs = C.TIME_UNSET;
  }

  /**
   * After a position reset, the queued metadata is discarded and both end flags are cleared so
   * reading starts again.
   */
  @Override
  public void e0(long positionUs, boolean joining) {
    pendingMetadata = null;
    inputEnded = false;
    outputEnded = false;
  }

  @Override
  public void k0(Format[] formats, long startPositionUs, long offsetUs, androidx.media3.exoplayer.source.l.b mediaPeriodId) {
    decoder = decoderFactory.createDecoder(formats[0]);
    // Rebases the queued time onto the new stream offset. For example, time 1000 with old offset
    // 5000 and new offset 3000 becomes 3000.
    if (pendingMetadata != null) {
      pendingMetadata =
          pendingMetadata.c(
              (pendingMetadata.e + streamOffsetUs) - offsetUs);
    }
    streamOffsetUs = offsetUs;
  }

  @Override
  public String getName() {
    return "MetadataRenderer";
  }

  @Override
  public void h(long positionUs, long elapsedRealtimeUs) {
    // Each pass reads at most one sample, so the loop repeats until a pass delivers nothing.
    boolean samplePending = true;
    while (samplePending) {
      readSourceMetadata();
      samplePending = outputPendingMetadata(positionUs);
    }
  }

  @Override
  public boolean handleMessage(Message msg) {
    // Only message 1, sent by dispatchMetadata, is handled; any other message is logged and
    // reported as unhandled.
    switch (msg.what) {
      case 1:
        invokeListener((Metadata) msg.obj);
        return true;
      default:
        AudioErrors.logUnknownMessage();
        return false;
    }
  }

  public final long toRendererTime(long timeUs) {
    // Both the sample time and the stream offset must be set, or ensureState fails.
    Preconditions2.ensureState(timeUs != C.TIME_UNSET);
    Preconditions2.ensureState(streamOffsetUs != C.TIME_UNSET);
    return timeUs - streamOffsetUs;
  }

  public final void invokeListener(Metadata metadata) {
    listener.onMetadata(metadata);
  }

  public final boolean outputPendingMetadata(long positionUs) {
    boolean didOutput = false;
    // With deliverImmediately, the presentation time is ignored.
    if (pendingMetadata != null
        && (deliverImmediately || pendingMetadata.e <= toRendererTime(positionUs))) {
      dispatchMetadata(pendingMetadata);
      pendingMetadata = null;
      didOutput = true;
    }
    // The output ends only once input has ended and the last queued metadata has been delivered.
    if (inputEnded && pendingMetadata == null) {
      outputEnded = true;
    }
    return didOutput;
  }

  public final void dispatchMetadata(Metadata metadata) {
    // With a handler, delivery moves to the output looper's thread; without one, the listener runs
    // on the rendering thread.
    if (handler != null) {
      handler.obtainMessage(1, metadata).sendToTarget();
    } else {
      invokeListener(metadata);
    }
  }

  public final void readSourceMetadata() {
    // A queued item blocks further reads, which keeps at most one item pending.
    if (inputEnded || pendingMetadata != null) {
      return;
    }
    buffer.h();
    DrmSessionHolder formatHolder = V();
    int result = m0(formatHolder, buffer, /* readFlags= */ 0);
    if (result == C.RESULT_FORMAT_READ) {
      Format format = Preconditions2.requireObject(formatHolder.format);
      subsampleOffsetUs = format.s;
    } else if (result == C.RESULT_BUFFER_READ) {
      if (buffer.k()) {
        inputEnded = true;
      } else if (buffer.i >= X()) {
        buffer.timeUs = subsampleOffsetUs;
        buffer.r();
        Metadata metadata = AndroidVersion.castNonNull(decoder).decode(buffer);
        if (metadata != null) {
          // Wrapped entries are decoded and flattened; metadata that ends up with no entries
          // queues nothing.
          List<Metadata.Entry> entries = new ArrayList<>(metadata.e());
          extractEntries(metadata, entries);
          if (!entries.isEmpty()) {
            pendingMetadata =
                new Metadata(
                    toRendererTime(buffer.i), entries);
          }
        }
      }
    }
  }

  /**
   * Recurses through nested wrappers. An entry whose wrapped format the factory supports is
   * replaced by its decoded entries; any other entry is kept as is.
   */
  public final void extractEntries(Metadata wrapperMetadata, List<Metadata.Entry> decodedEntries) {
    for (int i = 0; i < wrapperMetadata.e(); i++) {
      Format wrappedMetadataFormat = wrapperMetadata.d(i).B();
      if (wrappedMetadataFormat != null
          && decoderFactory.supportsFormat(wrappedMetadataFormat)) {
        MetadataDecoder decoder = decoderFactory.createDecoder(wrappedMetadataFormat);
        byte[] wrappedMetadataBytes =
            Preconditions2.requireObject(wrapperMetadata.d(i).getWrappedMetadataBytes());
        // This reuses the shared input buffer, so the outer decode must already be finished with
        // it.
        buffer.h();
        buffer.q(wrappedMetadataBytes.length);
        AndroidVersion.castNonNull(buffer.g).put(wrappedMetadataBytes);
        buffer.r();
        Metadata inPlaceMetadata = decoder.decode(buffer);
        if (inPlaceMetadata != null) {
          extractEntries(inPlaceMetadata, decodedEntries);
        }
      } else {
        decodedEntries.add(wrapperMetadata.d(i));
      }
    }
  }
}
