/*
 * Parses an Ogg Vorbis stream one packet at a time. readFormatHeader passes the first three
 * packets to readSetup, which keeps the identification and comment headers in fields and builds a
 * VorbisSetup from the third, and a Vorbis Format is then published from that setup. Later packets
 * go to getFrameSize, which takes each packet's block size from its mode, derives a sample count
 * from that size and the previous one, and appends the count to the packet. reset and
 * setPendingOffset decide whether a previous block exists.
 */
package unnamed;

import androidx.media3.common.Format;
import androidx.media3.common.Metadata;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.ParserException;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Vorbis 流的包读取器：解析三个头包并计算音频包的样本数。
 */
public final class VorbisPacketReader extends AbstractFrameExtractor {

    /** Vorbis 识别头：声道数、采样率、码率、BlockSize 等。 */
    public MetadataUtil.IdentificationHeader identHeader;
    /** Vorbis 注释头：用户置注释键值对。 */
    public MetadataUtil.CommentHeader commentHeader;
    /** Vorbis 模式与 bit 宽度，用于解析音频帧长度。 */
    public VorbisSetup setup;
    /** 上一帧是否存在，用于拼接跨帧块大小。 */
    public boolean started;
    /** 上一帧的块大小，用于计算当前包偏移。 */
    public int prevBlockSize;

    /** 三个头包的解析结果：识别头、注释头、编码头原文与模式表。 */
    public static final class VorbisSetup {
        public final MetadataUtil.IdentificationHeader identification;
        public final MetadataUtil.CommentHeader comments;
        /**
         * The whole setup packet from index 0 to its limit, used as the second initialization
         * entry.
         */
        public final byte[] setupBytes;
        public final MetadataUtil.VorbisMode[] modes;
        /**
         * Width of the mode number in an audio packet's first byte, computed as ilog(modes.length
         * - 1).
         */
        public final int modeBits;

        public VorbisSetup(
                MetadataUtil.IdentificationHeader identification,
                MetadataUtil.CommentHeader comments,
                byte[] setupBytes,
                MetadataUtil.VorbisMode[] modes,
                int modeBits) {
            this.identification = identification;
            this.comments = comments;
            this.setupBytes = setupBytes;
            this.modes = modes;
            this.modeBits = modeBits;
        }
    }


    @Override
    public void setPendingOffset(long firstGranulePosBytes) {
        super.setPendingOffset(firstGranulePosBytes);
        // 从非零位置开始时，视为已有上一包。
        started = firstGranulePosBytes != 0;
        // 识别头尚未解析时取 0。
        prevBlockSize = identHeader != null ? identHeader.blockSize0 : 0;
    }

    @Override
    public long getFrameSize(ParsableByteArray buffer) {
        long stepAbsSamples;
        // 基于 Vorbis 规格的帧有效性检测：最低位必须为 0，否则不是有效帧，另有 Vorbis 音频帧的首字节约定（偶数）。
        if ((buffer.getData()[0] & 0x01) == 1) {
            // Returns -1 without appending a granule or changing started or prevBlockSize.
            return -1;
        }
        // 对照规格：块大小由模式 bitflag(0|1) + 长短块二选一宏来决定。从首字节提取模式编号，再用模式决定块大小。
        int packetBlockSize = blockSizeFor(buffer.getData()[0], Preconditions2.requireNonNull(setup));

        // 长度计算按「上一包+当前包」的样本量除以 4 得到当前包累计样本数（即 granule/packet 增量）。
        long absmod = started ? (prevBlockSize + packetBlockSize) / 4 :  0;
        // prevBlockSize is updated only after the count is taken, so the next packet pairs with
        // this one.
        stepAbsSamples = absmod;
        appendGranule(buffer,stepAbsSamples);
        prevBlockSize = packetBlockSize;
        started = true;
        return stepAbsSamples;
    }

    /** 根据模式状态字节解析出当前帧的块大小 */
    public static int blockSizeFor(byte byte0, VorbisSetup setup) {
        // 公式的模式bitflag(0|1) + 长短块二选一宏
        int modeNumber = extractBits(byte0, setup.modeBits, 1);
        // The mode number indexes the modes read from the setup packet, and its blockFlag picks
        // the short or the long block size.
        MetadataUtil.VorbisMode mode = setup.modes[modeNumber];
        MetadataUtil.IdentificationHeader idHeader = setup.identification;
        if (!mode.blockFlag) {
            return idHeader.blockSize0;
        }
        return idHeader.blockSize1;
    }

    /** 从字节中提取 bitCount 比特：先右移 bitOffset 再取低 bitCount 位 */
    public static int extractBits(byte data, int bitCount, int bitOffset) {
        // For example, byte 6 with 2 mode bits and offset 1 gives (6 >> 1) & 3 = 3; with 0 mode
        // bits the mask is 0, so mode 0 is always chosen.
        return (data >> bitOffset) & (0xFF >>> (8 - bitCount));
    }

    @Override
    public boolean readFormatHeader(ParsableByteArray dataToRead, long hintPosition, FormatHolder holder) throws ParserException {
        // Returns true for each of the three header packets and false for every later packet,
        // which from then on requires holder.format to be set.
        if (setup != null ) {
            Preconditions2.requireObject(holder.format);
            return false;
        }
        setup = readSetup(dataToRead);
        // 头包尚未读全
        if (setup == null) {
            return true;
        }
        MetadataUtil.IdentificationHeader identification = setup.identification;
        ArrayList<byte[]> initializationData = new ArrayList<>();
        initializationData.add(identification.rawBytes);
        initializationData.add(setup.setupBytes);
        Metadata metadata = MetadataUtil.buildMetadata(ImmutableList.copyOf(setup.comments.userComments));
        // The builder receives the Vorbis MIME type, nominal bitrate, sample rate, channel count,
        // maximum bitrate, the two initialization entries and the comment metadata.
        Format format = new Format.Builder()
                .o0(MimeTypes.AUDIO_VORBIS)
                .M(identification.nominalBitrate)
                .j0(identification.sampleRate)
                .N(identification.channels)
                .p0(identification.maxBitrate)
                .b0(initializationData)
                .setMetadata(metadata).build();
        holder.format = format;
        return true;
    }

    @Override
    public void reset(boolean full) {
        super.reset(full);
        // A partial reset keeps the parsed headers, so readFormatHeader does not expect header
        // packets again; the block-size chain restarts in both cases.
        if (full) {
            setup = null;
            identHeader = null;
            commentHeader = null;
        }
        prevBlockSize = 0;
        started = false;
    }

    public VorbisSetup readSetup(ParsableByteArray buffer ) throws ParserException {
        if (identHeader == null) {
            identHeader = MetadataUtil.readIdentificationHeader(buffer);
            return null;
        }
        if (commentHeader == null) {
            commentHeader = MetadataUtil.readCommentHeader(buffer);
            return null;
        }
        // 把编码头包原文拷进 setupBytes，供组 Format 的 initializationData 用
        byte[] setupHeaderData = new byte[buffer.limit()];
        // The copy starts at index 0, so the whole packet is kept whatever the read position is.
        System.arraycopy(buffer.getData(), 0, setupHeaderData, 0, buffer.limit());
        MetadataUtil.VorbisMode[] modes = MetadataUtil.readVorbisModes(buffer, identHeader.channels);
        int totalBits = MetadataUtil.ilog(modes.length - 1);
        return new VorbisSetup(identHeader, commentHeader, setupHeaderData, modes, totalBits);
    }

    public static boolean isIdHeader(ParsableByteArray buffer) {
        try {
            return MetadataUtil.verifyHeader(1, buffer, true);
        } catch (ParserException e) {
            return false;
        }
    }

    public static void appendGranule(ParsableByteArray buffer, long granule) {
        // 扩容：Vorbis 尾部要接 4 字节小端 granule，装不下就扩缓冲。
        if (buffer.capacity() < buffer.limit() + 4) {
            // Grows the array by copying only when four more bytes do not fit; otherwise it just
            // extends the limit.
            buffer.reset(Arrays.copyOf(buffer.getData(), buffer.limit() + 4));
        } else {
            buffer.setLimit(buffer.limit() + 4);
        }
        // 小端：低字节放 limit-4。
        byte[] data = buffer.getData();
        // Only the low 32 bits are written: 576 (0x240) becomes 0x40, 0x02, 0x00, 0x00.
        data[buffer.limit() - 4] = (byte) (granule & 0xFF);
        data[buffer.limit() - 3] = (byte) ((granule >>> 8) & 0xFF);
        data[buffer.limit() - 2] = (byte) ((granule >>> 16) & 0xFF);
        data[buffer.limit() - 1] = (byte) ((granule >>> 24) & 0xFF);
    }
}
