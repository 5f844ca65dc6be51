/*
 * Declares a TIFF field whose type is fixed to DEFINITION_A_FIELD_TYPE, passing false as the base
 * constructor's last argument.
 */
package unnamed;

import org.apache.commons.imaging.formats.tiff.constants.TiffDirectoryType;

public class TiffFieldDefinitionA extends TiffDirectoryBase {
   public TiffFieldDefinitionA(String name, int tag, int valueCount, TiffDirectoryType directoryType) {
      super(name, tag, TiffConstants.DEFINITION_A_FIELD_TYPE, valueCount, directoryType, false);
   }
}
