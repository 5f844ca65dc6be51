/*
 * Declares a TIFF field whose type is fixed to DEFINITION_B_FIELD_TYPE; name, tag, count and
 * directory come from the caller.
 */
package unnamed;

import org.apache.commons.imaging.formats.tiff.constants.TiffDirectoryType;

public class TiffFieldDefinitionB extends TiffDirectoryEntry {
   public TiffFieldDefinitionB(String name, int tag, int valueCount, TiffDirectoryType directoryType) {
      super(name, tag, TiffConstants.DEFINITION_B_FIELD_TYPE, valueCount, directoryType);
   }
}
