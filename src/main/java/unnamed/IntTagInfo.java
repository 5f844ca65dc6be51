/*
 * TIFF tag descriptor for integer fields: the shorter constructors give the base class the integer
 * field types and a length of 1, and readInt turns raw bytes into an int in the given byte order.
 */
package unnamed;

import java.nio.ByteOrder;
import java.util.List;

import org.apache.commons.imaging.formats.tiff.constants.TiffDirectoryType;

/**
 * This class represents a TIFF integer tag.
 *
 */
public class IntTagInfo extends TiffDirectoryBase {
   public IntTagInfo(String name, int tag, TiffDirectoryType directoryType) {
      super(name, tag, TiffConstants.INT_FIELD_TYPES, 1, directoryType);
   }

   public IntTagInfo(String name, int tag, TiffDirectoryType directoryType, boolean isOffset) {
      super(name, tag, TiffConstants.INT_FIELD_TYPES, 1, directoryType, isOffset);
   }

   public IntTagInfo(String name, int tag, List dataTypes, int length, TiffDirectoryType directoryType, boolean isOffset) {
      super(name, tag, dataTypes, length, directoryType, isOffset);
   }

   public int readInt(ByteOrder byteOrder, byte[] bytes) {
      return ByteReader.toInt(bytes, byteOrder);
   }
}
