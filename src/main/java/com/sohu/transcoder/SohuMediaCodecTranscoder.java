/*
 * Transcodes a video elementary stream with Android MediaCodec. Packets pushed through
 * AddVedioPacket are decoded onto a surface, passed through two surface wrappers into an H.264
 * encoder's input surface, and the encoded buffers go to native code through EncodedDataOutput
 * with 90 kHz timestamps. Setup must run first to build and start both codecs, AddVedioPacket is
 * then called repeatedly, and Release tears everything down. Both drains share one BufferInfo and
 * the timing fields first_dts, interval and last_encode_pts, which decide which decoded frames
 * reach the encoder.
 */
package com.sohu.transcoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class SohuMediaCodecTranscoder {

    private static final String VCODEC_NAME = "video/avc";
    private static final String TAG = "SohuMediaCodecTranscoder";

    /**
     * Return codes of the drain methods: nothing ready, a status change worth polling again at
     * once, or one buffer handled.
     */
    private static final int DRAIN_STATE_NONE = 0;
    private static final int DRAIN_STATE_SHOULD_RETRY_IMMEDIATELY = 1;
    private static final int DRAIN_STATE_CONSUMED = 2;

    private int srcRotate;
    private int vcolor;
    /**
     * Native handle from the setup parameters, passed back unchanged with every encoded buffer.
     */
    private long delegate;
    /**
     * Shared by both drains, and each dequeue overwrites it, so a caller must read its flags right
     * after the drain it cares about, as the end-of-stream wait in AddVedioPacket does.
     */
    private final MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
    private MediaCodec mDecoder = null;
    private MediaCodec mEncoder = null;
    private MediaFormat mActualOutputFormat = null;

    private ByteBuffer[] mDecoderInputBuffers;
    private SohuMediaOutputSurface mDecoderOutputSurfaceWrapper = null;
    private SohuMediaInputSurferce mEncoderInputSurfaceWrapper = null;
    private ByteBuffer[] mEncoderOutputBuffers;

    private boolean mDecoderStarted = false;
    private boolean mEncoderStarted = false;
    private MediaFormat inputFormat = null;
    private MediaFormat mOutputFormat = null;
    /**
     * endFlags means end of stream has been queued into the decoder; encodeEndFlags means the
     * decoder has put out its end-of-stream buffer, which starts the encoder's shutdown.
     */
    private boolean endFlags = false;
    private boolean encodeEndFlags = false;
    private boolean stopFlags = false;
    private SohuMediaInputSurferce inputSurferce;
    /**
     * Microsecond time of the first packet fed; queued times are made relative to it and
     * drainDecoder adds it back.
     */
    private long first_dts = -1;
    /**
     * Presentation time of the first encoder buffer; encoded timestamps are counted from it.
     */
    private long first_encoded_pts = -1;
    /**
     * Cut-off in microseconds on the restored frame time; later frames are dropped, and zero or
     * less means no limit.
     */
    private long duration = -1;
    private long start_time = -1;
    /**
     * Frame rates in thousandths of a frame per second, as the division by 1000 for KEY_FRAME_RATE
     * shows.
     */
    private int dst_fps = 0;
    private int src_fps = 0;
    /**
     * Target frame spacing in microseconds, or -1 when frames pass without rate conversion.
     */
    private long interval = -1;
    /**
     * Time in microseconds of the last frame sent to the encoder, which is also its presentation
     * time there.
     */
    private long last_encode_pts = -1;
    private OutputStream out = null;

    MediaCodecInfo vmci;
    /**
     * Receives each non-empty encoded buffer with its sync and config flags and its 90 kHz decode
     * and presentation times.
     */
    private static native void EncodedDataOutput(long object, byte[] buffer, long buffersize, long n_sync, long usdtime, long usptime);

    /**
     * Scans the codec list for the first encoder that supports video/avc and, when name is given,
     * whose codec name contains it; returns def when none matches.
     */
    private MediaCodecInfo chooseVideoEncoder(String name, MediaCodecInfo def)
    {
        int n = MediaCodecList.getCodecCount();
        for( int i = 0; i < n; ++i)
        {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);

            if (!info.isEncoder())
            {
                continue;
            }

            String[] type = info.getSupportedTypes();
            for (int j = 0; j < type.length; ++j)
            {
                if (type[j].equalsIgnoreCase(VCODEC_NAME))
                {
                    if (name == null)
                    {
                        return info;
                    }

                    if (info.getName().contains(name))
                    {
                        return info;
                    }
                }
            }
        }
        return def;
    }

    private int drainDecoder(long timeoutUs)
    {
        int result = mDecoder.dequeueOutputBuffer(mBufferInfo, timeoutUs);

        switch (result)
        {
            case MediaCodec.INFO_TRY_AGAIN_LATER:
                return DRAIN_STATE_NONE;
            // The decoder renders to a surface and its output buffers are never read, so format
            // and buffer changes need nothing here beyond polling again.
            case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                return DRAIN_STATE_SHOULD_RETRY_IMMEDIATELY;
            case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                return DRAIN_STATE_SHOULD_RETRY_IMMEDIATELY;
            default:
                break;
        }

        // This end-of-stream buffer shows all decoded frames are out; AddVedioPacket reacts by
        // ending the encoder's input.
        if((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0)
        {
            encodeEndFlags = true;
        }

        boolean render = true;

        if(mBufferInfo.size > 0)
        {
            // Adding first_dts back gives the frame's time on the source clock in microseconds,
            // the clock that duration is measured on.
            long dts = (long) (mBufferInfo.presentationTimeUs);
            if (dts + first_dts < 0)
            {
                render = false;
            }
            else if (duration > 0 && (dts + first_dts) > duration){
                render = false;
            }
            else if(interval > 0)
            {
                // snap the frame time to the target frame grid and drop duplicates
                long t_pts = ((dts + first_dts)/interval)*interval;
                // With interval 40000, a frame at 1234567 snaps to 1200000 and one at 1230000 to
                // the same slot, so the second is dropped; one at 1250000 snaps to 1240000 and is
                // kept.
                if(last_encode_pts != -1 && t_pts == last_encode_pts)
                {
                    render = false;
                }
                last_encode_pts = t_pts;

            }
            else
            {
                // Without rate conversion every frame keeps its restored time.
                last_encode_pts = dts + first_dts;
            }

        }
        else
        {
            render = false;
        }

        // Releasing with render true sends the frame to the decoder's output surface, with false
        // it is discarded; either way the buffer goes back to the decoder.
        mDecoder.releaseOutputBuffer(result, render);

        if(render)
        {
            Log.d("test api", "out render");
            mDecoderOutputSurfaceWrapper.awaitNewImage();
            mDecoderOutputSurfaceWrapper.drawImage();

            // The encoder surface takes nanoseconds, hence the factor 1000 on the microsecond
            // time.
            mEncoderInputSurfaceWrapper.setPresentationTime(last_encode_pts * 1000);

            mEncoderInputSurfaceWrapper.swapBuffers();

        }

        return DRAIN_STATE_CONSUMED;
    }

    /**
     * Takes at most one encoder output buffer, copies it out and passes it to native code;
     * codec-config buffers ask the caller to poll again at once.
     */
    private int drainEncoder(long timeoutUs) throws IOException
    {
        int result = mEncoder.dequeueOutputBuffer(mBufferInfo, timeoutUs);
        switch (result) {
            case MediaCodec.INFO_TRY_AGAIN_LATER:
                return DRAIN_STATE_NONE;

            case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                return DRAIN_STATE_SHOULD_RETRY_IMMEDIATELY;
            case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                // The cached output array is replaced when the encoder reports a change, because
                // later indexes refer to the new array.
                mEncoderOutputBuffers = mEncoder.getOutputBuffers();
                return DRAIN_STATE_SHOULD_RETRY_IMMEDIATELY;

        }

        // Times are taken relative to the first encoder buffer and turned into 90 kHz ticks:
        // 1000000 µs later gives 90000, rounded to nearest by the added 0.5, and decode and
        // presentation time get the same value.
        long dts = mBufferInfo.presentationTimeUs;
        if (-1 == first_encoded_pts)
        {
            first_encoded_pts = dts;
        }
        // microseconds to 90 kHz clock ticks
        long use_dts = (long) (((dts- first_encoded_pts) * 9 / 100.0) + 0.5);
        long use_pts = (long) (((dts- first_encoded_pts) * 9 / 100.0) + 0.5);
        int buffersize = mBufferInfo.size;
        byte[] buffer = new byte[buffersize];
        // Copies size bytes into a fresh array so the codec buffer can be released right after.
        mEncoderOutputBuffers[result].get(buffer, 0, buffersize);

        // Only the sync-frame and codec-config bits are passed on; codec-config data is forwarded
        // like a frame. An empty end-of-stream buffer carries no frame and is not passed on.
        if(buffersize > 0)
            EncodedDataOutput(delegate, buffer, buffersize, mBufferInfo.flags & (MediaCodec.BUFFER_FLAG_SYNC_FRAME | MediaCodec.BUFFER_FLAG_CODEC_CONFIG), use_dts, use_pts);

        // Both branches release the buffer; a config buffer holds no frame, so the caller is told
        // to poll again.
        if((mBufferInfo.flags&MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0)
        {
            mEncoder.releaseOutputBuffer(result, false);
            return DRAIN_STATE_SHOULD_RETRY_IMMEDIATELY;
        }
        else
        {
            mEncoder.releaseOutputBuffer(result, false);
        }

        return DRAIN_STATE_CONSUMED;
    }

    /**
     * Prints the encoder's color format numbers to standard output.
     */
    private void showSupportedColorFormat(MediaCodecInfo.CodecCapabilities caps)
    {
        System.out.print("supported color format: ");
        for (int c : caps.colorFormats)
        {
            System.out.print(c + "\t");
        }
        System.out.println();
    }

    /**
     * Feeds one packet (len > 0) or, with len <= 0, end of stream, then drains one encoder and one
     * decoder buffer without blocking. When the decoder first reaches end of stream, the encoder
     * is told its input has ended and is drained, waiting, to its end. Returns -1 when no input
     * buffer was free or once the decoder has reached end of stream.
     */
    public int AddVedioPacket(byte[] data, long len, long flag, long dts, long pts) throws IOException, InterruptedException
    {
        int ret = 0;

        // 90 kHz clock ticks to microseconds
        long use_dts = (long) ((dts * 100.0 / 9.0) + 0.5);

        // Example: a dts of 3600 ticks becomes 40000 µs. The first packet with data fixes
        // first_dts, so the decoder sees times starting at zero.
        if(len > 0)
        {
            if(-1 == first_dts)
            {
                first_dts = use_dts;
            }

            // Polls without waiting; when no input buffer is free the packet is not kept, and the
            // -1 result leaves resending to the caller.
            int buf = mDecoder.dequeueInputBuffer(0);
            if(buf >= 0)
            {
                Log.d("test api", "in reader 3");
                mDecoderInputBuffers[buf].clear();
                mDecoderInputBuffers[buf].put(data);

                int nFlag = 0;
                // Any nonzero flag marks the packet as a key frame.
                if(flag != 0)
                {
                    nFlag = MediaCodec.BUFFER_FLAG_SYNC_FRAME;
                }

                use_dts = use_dts  - first_dts;
                mDecoder.queueInputBuffer(buf, 0, (int) len, use_dts, nFlag);
            }
            else
            {
                ret = -1;
            }
        }

        // End of stream is queued once; if no input buffer is free, endFlags stays false and a
        // later call with len <= 0 tries again.
        if(!endFlags && len <= 0)
        {
            int buf = mDecoder.dequeueInputBuffer(0);
            if(buf >= 0)
            {
                mDecoder.queueInputBuffer(buf, 0 , 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                endFlags = true;
            }
        }

        // Remembers whether the decoder had already ended before this call, so the encoder is
        // ended and drained only on the call that first sees it.
        boolean wasEnded = encodeEndFlags;
        drainEncoder(0L);
        drainDecoder(0L);
        if(encodeEndFlags)
        {
            if(!wasEnded)
            {
                mEncoder.signalEndOfInputStream();
                // Loops with 10 ms waits until a consumed encoder buffer carries end of stream;
                // the flags read belong to that same buffer, as nothing else dequeues in between.
                while(!(drainEncoder(10000L) == DRAIN_STATE_CONSUMED
                        && (mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0))
                {
                }
            }
            return -1;
        }

        return ret;
    }

    /**
     * Releases the surface wrappers, then stops whichever codecs were started and releases them;
     * fields are set to null, so a second call does nothing.
     */
    public void Release()
    {
        if(null != mDecoderOutputSurfaceWrapper)
        {
            mDecoderOutputSurfaceWrapper.release();
            mDecoderOutputSurfaceWrapper = null;
        }

        if(null != mEncoderInputSurfaceWrapper)
        {
            mEncoderInputSurfaceWrapper.release();
            mEncoderInputSurfaceWrapper = null;
        }

        if(mDecoder != null)
        {
            if(mDecoderStarted)
            {

                mDecoder.stop();
            }

            mDecoder.release();
            mDecoder = null;
        }

        if(mEncoder != null)
        {
            if (mEncoderStarted) {
                mEncoder.stop();
            }

            mEncoder.release();
            mEncoder = null;

        }
    }

    public void SetStopFlag()
    {
        stopFlags = true;

    }
    
	/**
	 * Builds the encoder first, since its input surface can only be created between configure and
	 * start; that surface is made current before start, and the decoder, configured with the
	 * output wrapper's surface, comes last. Returns 0; IOException from codec creation propagates.
	 */
	public int Setup(Object params) throws IOException {

        Log.e("Build.HARDWARE", Build.HARDWARE);
        SohuMediaTransInfo info = (SohuMediaTransInfo) params;

		delegate = info.delegate;

        src_fps = info.srcFps;
        dst_fps = info.dstFps;
        start_time = info.startTime;
        // Duration arrives in 90 kHz ticks; 900000 ticks become 10000000 µs.
        duration = (long)((info.duration) * 100.0 / 9.0);
        // Rate conversion applies only when the target is at least one frame per second below the
        // source; otherwise dst_fps becomes the source rate rounded to whole frames, e.g. 29970
        // gives 30000, and interval stays -1. A target of 25000 gives interval 1e9 / 25000 = 40000
        // µs.
        if(dst_fps > (src_fps - 1000) || dst_fps <= 0)
        {
            dst_fps = src_fps + 500;
            dst_fps = (dst_fps / 1000) * 1000;
        }
        else
        {
            interval = (long)(1e9 / dst_fps);
        }


		// The decoder format uses the source size and starts as video/avc, switching to HEVC when
		// srcCodecType is 1; the decoder is later created from this MIME type.
		MediaFormat format = MediaFormat.createVideoFormat(VCODEC_NAME, info.srcWidth, info.srcHeight);

        if(info.srcCodecType == 1)
        {
            format.setString(MediaFormat.KEY_MIME, "video/hevc");
        }

        format.setInteger("rotation-degrees", info.srcRotate);

        byte[] sps = info.sps;
        if(null != sps && sps.length > 0)
        {
            ByteBuffer csd = ByteBuffer.wrap(sps);
            // The sps bytes become the decoder's first codec-specific data buffer.
            format.setByteBuffer("csd-0", csd);
        }

        mEncoder = MediaCodec.createEncoderByType(VCODEC_NAME);

        mOutputFormat = MediaFormat.createVideoFormat(VCODEC_NAME, info.dstWidth, info.dstHeight);
        mOutputFormat.setInteger(MediaFormat.KEY_BIT_RATE, info.dstBitRate);
        mOutputFormat.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR);
        mOutputFormat.setInteger(MediaFormat.KEY_FRAME_RATE, dst_fps / 1000);
        // A key frame every 3 seconds, the unit MediaFormat uses for this key.
        mOutputFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 3);
        int colorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface;

        // The surface color format lets the encoder take frames from its input surface instead of
        // byte buffers.
        mOutputFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
        mEncoder.configure(mOutputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

        Surface inputSurface =  mEncoder.createInputSurface();

        mEncoderInputSurfaceWrapper = new SohuMediaInputSurferce(inputSurface);
        mEncoderInputSurfaceWrapper.makeCurrent();

        mEncoder.start();

        mEncoderStarted = true;
        mEncoderOutputBuffers = mEncoder.getOutputBuffers();
        mDecoderOutputSurfaceWrapper = new SohuMediaOutputSurface();


		mDecoder = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
		mDecoder.configure(format, mDecoderOutputSurfaceWrapper.getSurface(), null, 0);
        mDecoder.start();

        mDecoderStarted = true;
        // Input buffers are cached once, and AddVedioPacket indexes into this array.
        mDecoderInputBuffers = mDecoder.getInputBuffers();


		return 0;
	}

    /**
     * Stores the first video/avc encoder in vmci and returns COLOR_FormatSurface if it lists that,
     * else the highest listed format from 0x13 to 0x15, or 0 when none fits.
     */
    private int chooseVideoEncoder()
    {
        vmci = chooseVideoEncoder(null, null);
        MediaCodecInfo.CodecCapabilities capabilities = vmci.getCapabilitiesForType(VCODEC_NAME);

        int matchedColorFormat = 0;
        for (int i = 0; i < capabilities.colorFormats.length; i++) {
            int cf = capabilities.colorFormats[i];
            if (cf == MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface)
            {
                matchedColorFormat = cf;
                return matchedColorFormat;
            }
            if (cf < 0x13 /*COLOR_FormatYUV420Planar*/ || cf > 0x15 /*COLOR_FormatYUV420SemiPlanar*/) {
                continue; // not supported YUV color format
            }
            if (cf > matchedColorFormat) {
                matchedColorFormat = cf;
            }
        }
        
        for (int i = 0; i < capabilities.profileLevels.length; i++) {
        	MediaCodecInfo.CodecProfileLevel pl = capabilities.profileLevels[i];
		}
        
        return matchedColorFormat;
    }
}
