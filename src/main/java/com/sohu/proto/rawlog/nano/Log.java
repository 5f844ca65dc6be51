/*
 * Holds one log record as a nano protocol buffer message made of up to eight optional
 * sub-messages, stored under field numbers 1 to 8, where a null field means absent. Parsing goes
 * through mergeFrom, which reads tags until the input ends and creates or merges into each
 * sub-message it meets. Serialization goes through computeSerializedSize and writeTo, which both
 * visit the non-null fields in the same field-number order, so the computed size matches the bytes
 * written. clear resets every field to null and is what the constructor uses to start from an
 * empty record.
 */
package com.sohu.proto.rawlog.nano;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

import java.io.IOException;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class Log extends MessageNano
{
    /**
     * Zero-length array created lazily by emptyArray; volatile so a thread that sees it non-null
     * also sees the fully built array.
     */
    private static volatile Log[] _emptyArray;
    public AppDebugMeta appDebugMeta;
    public AppLaunchMeta appLaunchMeta;
    public AppQuitMeta appQuitMeta;
    public BasicMeta basicMeta;
    public ClickMeta clickMeta;
    public ElementViewMeta elementViewMeta;
    public PageViewMeta pageViewMeta;
    public PublicMeta publicMeta;
    
    public Log()
    {
        clear();
    }
    
    /**
     * Creates the shared empty array at most once: the unlocked null check avoids locking after
     * the first creation, and the second check under the library-wide lock stops two threads that
     * both saw null from each creating an array.
     */
    public static Log[] emptyArray()
    {
        if (_emptyArray == null) {
            Object lock;
            lock = InternalNano.LAZY_INIT_LOCK;
            synchronized (lock) {
                if (_emptyArray == null) {
                    _emptyArray = new Log[0];
                }
            }
        }
        return _emptyArray;
    }
    
    /**
     * Builds a fresh Log and merges the stream into it until mergeFrom stops.
     */
    public static Log parseFrom(final CodedInputByteBufferNano codedInputReader) throws IOException {
        return new Log().mergeFrom(codedInputReader);
    }
    
    public static Log parseFrom(final byte[] array) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new Log(), array);
    }
    
    public Log clear() {
        this.publicMeta = null;
        this.basicMeta = null;
        this.pageViewMeta = null;
        this.elementViewMeta = null;
        this.clickMeta = null;
        this.appLaunchMeta = null;
        this.appQuitMeta = null;
        this.appDebugMeta = null;
        // -1 marks the cached size as not computed, so a later size query calls
        // computeSerializedSize again instead of reusing a size from before the reset.
        this.cachedSize = -1;
        return this;
    }
    
    @Override
    public int computeSerializedSize() {
        // Each present sub-message adds its tag, length prefix and body; e.g. a 5-byte publicMeta
        // under field 1 adds 1 tag byte, 1 length byte and 5 body bytes, so 7 in all.
        int computeSerializedSize = super.computeSerializedSize();
        if (this.publicMeta != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(1, this.publicMeta);
        }
        if (this.basicMeta != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(2, this.basicMeta);
        }
        if (this.pageViewMeta != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(3, this.pageViewMeta);
        }
        if (this.elementViewMeta != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(4, this.elementViewMeta);
        }
        if (this.clickMeta != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(5, this.clickMeta);
        }
        if (this.appLaunchMeta != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(6, this.appLaunchMeta);
        }
        if (this.appQuitMeta != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(7, this.appQuitMeta);
        }
        if (this.appDebugMeta != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(8, this.appDebugMeta);
        }
        return computeSerializedSize;
    }
    
    // Each tag is (field number << 3) | wire type; 0 marks the end of input.
    @Override
    public Log mergeFrom(final CodedInputByteBufferNano codedInputReader) throws IOException {
    // The outer loop exists only for field 1: tag 10 breaks the inner loop, publicMeta is read
    // below, and the outer loop then resumes reading tags; tag 0 or an unknown field the library
    // will not skip leaves both loops.
    readLoop:
        while (true) {
            int tag;
            while (true) {
                tag = codedInputReader.readTag();
                if (tag == 0) {
                    break readLoop;
                }
                // 10 is field 1 with wire type 2 (1 << 3 | 2), i.e. publicMeta, which is read
                // after the inner loop.
                if (tag == 10) {
                    break;
                }
                if (tag == 18) {
                    // An existing sub-message is reused, so a field that appears twice on the
                    // wire, or was set before parsing, is merged into rather than replaced.
                    if (this.basicMeta == null) {
                        this.basicMeta = new BasicMeta();
                    }
                    codedInputReader.readMessage(this.basicMeta);
                    continue;
                }
                // Fields 3 to 8 follow the same pattern with tags 26 to 66; e.g. 8 << 3 | 2 = 66
                // for appDebugMeta.
                if (tag == 26) {
                    if (this.pageViewMeta == null) {
                        this.pageViewMeta = new PageViewMeta();
                    }
                    codedInputReader.readMessage(this.pageViewMeta);
                }
                else if (tag == 34) {
                    if (this.elementViewMeta == null) {
                        this.elementViewMeta = new ElementViewMeta();
                    }
                    codedInputReader.readMessage(this.elementViewMeta);
                }
                else if (tag == 42) {
                    if (this.clickMeta == null) {
                        this.clickMeta = new ClickMeta();
                    }
                    codedInputReader.readMessage(this.clickMeta);
                }
                else if (tag == 50) {
                    if (this.appLaunchMeta == null) {
                        this.appLaunchMeta = new AppLaunchMeta();
                    }
                    codedInputReader.readMessage(this.appLaunchMeta);
                }
                else if (tag == 58) {
                    if (this.appQuitMeta == null) {
                        this.appQuitMeta = new AppQuitMeta();
                    }
                    codedInputReader.readMessage(this.appQuitMeta);
                }
                else if (tag == 66) {
                    if (this.appDebugMeta == null) {
                        this.appDebugMeta = new AppDebugMeta();
                    }
                    codedInputReader.readMessage(this.appDebugMeta);
                }
                else if (!WireFormatNano.parseUnknownField(codedInputReader, tag)) {
                    break readLoop;
                }
            }
            // Reached only after tag 10; publicMeta is created on first sight and later
            // occurrences merge into it.
            if (this.publicMeta == null) {
                this.publicMeta = new PublicMeta();
            }
            codedInputReader.readMessage(this.publicMeta);
        }
        return this;
    }
    
    @Override
    public void writeTo(final CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        // Fields go out in ascending number order under the same null checks as
        // computeSerializedSize, so the written length equals the computed size.
        if (this.publicMeta != null) {
            codedOutputByteBufferNano.writeMessage(1, this.publicMeta);
        }
        if (this.basicMeta != null) {
            codedOutputByteBufferNano.writeMessage(2, this.basicMeta);
        }
        if (this.pageViewMeta != null) {
            codedOutputByteBufferNano.writeMessage(3, this.pageViewMeta);
        }
        if (this.elementViewMeta != null) {
            codedOutputByteBufferNano.writeMessage(4, this.elementViewMeta);
        }
        if (this.clickMeta != null) {
            codedOutputByteBufferNano.writeMessage(5, this.clickMeta);
        }
        if (this.appLaunchMeta != null) {
            codedOutputByteBufferNano.writeMessage(6, this.appLaunchMeta);
        }
        if (this.appQuitMeta != null) {
            codedOutputByteBufferNano.writeMessage(7, this.appQuitMeta);
        }
        if (this.appDebugMeta != null) {
            codedOutputByteBufferNano.writeMessage(8, this.appDebugMeta);
        }
        super.writeTo(codedOutputByteBufferNano);
    }
}
