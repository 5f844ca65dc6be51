package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

/**
 * Implementation of {@link ParcelAccessor} backed by a {@link Parcel}. Each block is prefixed
 * with its length and an integer key, so a reader can seek forward to a key.
 */
public class KeyedParcelAccessor extends ParcelAccessor {
  /**
   * Maps each block key to the parcel position of its header, so endBlock can go back and fill in
   * the length.
   */
  public final SparseIntArray offsets = new SparseIntArray();
  public final Parcel parcel;
  public int readPosition;
  public final int startOffset;
  public final int endOffset;
  public final String indent;
  /**
   * -1 means no block is open; endBlock then does nothing.
   */
  public int pendingKey = -1;

  public int currentKey = -1;

  /**
   * Reads from the parcel's current position up to its data size.
   */
  public KeyedParcelAccessor(Parcel parcel) {
    this(
        parcel,
        parcel.dataPosition(),
        parcel.dataSize(),
        "",
        new DataBuffer(),
        new DataBuffer(),
        new DataBuffer());
  }

  public KeyedParcelAccessor(
      Parcel parcel,
      int startOffset,
      int endOffset,
      String indent,
      DataBuffer buffer1,
      DataBuffer buffer2,
      DataBuffer buffer3) {
    super(buffer1, buffer2, buffer3);
    this.parcel = parcel;
    this.startOffset = startOffset;
    this.endOffset = endOffset;
    this.readPosition = startOffset;
    this.indent = indent;
  }

  @Override
  public void writeBoolean(boolean value) {
    this.parcel.writeInt(value ? 1 : 0);
  }

  @Override
  public void writeByteArray(byte[] value) {
    if (value != null) {
      this.parcel.writeInt(value.length);
      this.parcel.writeByteArray(value);
    } else {
      // -1 stands for null. readByteArray returns null for any negative length, so an empty array
      // stays distinct from null.
      this.parcel.writeInt(-1);
    }
  }

  @Override
  public void writeCharSequence(CharSequence value) {
    TextUtils.writeToParcel(value, this.parcel, /* flags= */ 0);
  }

  @Override
  public void writeInt(int value) {
    this.parcel.writeInt(value);
  }

  @Override
  public void writeParcelable(Parcelable value) {
    this.parcel.writeParcelable(value, /* flags= */ 0);
  }

  @Override
  public void writeString(String value) {
    this.parcel.writeString(value);
  }

  /** Writes the length of the pending block into its header slot. */
  @Override
  public void endBlock() {
    if (this.pendingKey >= 0) {
      int offset = this.offsets.get(this.pendingKey);
      int current = this.parcel.dataPosition();
      this.parcel.setDataPosition(offset);
      // The length counts from the header's start, so it includes the 8-byte header. A block begun
      // at 100 and ending at 140 records 40, which is the step seekToKey adds to reach the next
      // header.
      this.parcel.writeInt(current - offset);
      this.parcel.setDataPosition(current);
    }
  }

  @Override
  public ParcelAccessor fork() {
    // The child starts at the current write position. It ends where this accessor's last block
    // did, or at this accessor's end if nothing has been read yet. It is indented two more spaces.
    return new KeyedParcelAccessor(
        this.parcel,
        this.parcel.dataPosition(),
        this.readPosition == this.startOffset ? this.endOffset : this.readPosition,
        this.indent + "  ",
        buffer1, buffer2, buffer3);
  }

  /** Reads a boolean from the object at the current read position. */
  @Override
  public boolean readBoolean() {
    return this.parcel.readInt() != 0;
  }

  /** Reads a byte array from the object at the current read position. */
  @Override
  public byte[] readByteArray() {
    int length = this.parcel.readInt();
    if (length < 0) {
      return null;
    }
    byte[] result = new byte[length];
    this.parcel.readByteArray(result);
    return result;
  }

  /** Reads a character sequence from the object at the current read position. */
  @Override
  public CharSequence readCharSequence() {
    return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(this.parcel);
  }

  /** Reads an int value from the object at the current read position. */
  @Override
  public int readInt() {
    return this.parcel.readInt();
  }

  /** Reads a parcelable from the object at the current read position. */
  @Override
  public Parcelable readParcelable() {
    return this.parcel.readParcelable(getClass().getClassLoader());
  }

  /** Reads a string from the object at the current read position. */
  @Override
  public String readString() {
    return this.parcel.readString();
  }

  /** Seeks to the position for reading, returns {@code true} if the key is found. */
  @Override
  public boolean seekToKey(int key) {
    String keyStr = String.valueOf(key);
    // Keys are compared as decimal strings, so blocks must be written in string order: "10" sorts
    // before "9". The search stops once a header's key string passes the target.
    while (this.readPosition < this.endOffset && this.currentKey != key) {
      String curStr = String.valueOf(this.currentKey);
      if (curStr.compareTo(keyStr) > 0) {
        return false;
      }

      this.parcel.setDataPosition(this.readPosition);

      int length = this.parcel.readInt();
      this.currentKey = this.parcel.readInt();
      this.readPosition += length;
    }
    // On success the parcel sits just after the key, at the block's data.
    return this.currentKey == key;
  }

  /**
   * Maps a key to a subsequent block in the stream.
   */
  @Override
  public void beginBlock(int key) {
    // Closes the previous block first, so blocks on one accessor follow each other and do not
    // nest.
    endBlock();
    this.pendingKey = key;
    this.offsets.put(key, this.parcel.dataPosition());
    // Placeholder for the length that endBlock writes in later.
    writeInt(0);
    writeInt(key);
  }
}
