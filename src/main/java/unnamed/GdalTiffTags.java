/*
 * Declares two TIFF tag definitions named for GDAL metadata and no-data values, with tag numbers
 * 42112 and 42113. Both use the unknown EXIF directory type, and the pair is exposed as an
 * unmodifiable list.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.imaging.formats.tiff.constants.TiffDirectoryType;

public abstract class GdalTiffTags {
   public static final TiffTagDefinition gdalMetadataTag;
   public static final TiffTagDefinition gdalNoDataTag;
   public static final List tags;

   static {
      TiffDirectoryType type = TiffDirectoryType.EXIF_DIRECTORY_UNKNOWN;
      gdalMetadataTag = new TiffTagDefinition("GDALMetadata", 42112, -1, type);
      gdalNoDataTag = new TiffTagDefinition("GDALNoData", 42113, -1, type);
      tags = Collections.unmodifiableList(Arrays.asList(gdalMetadataTag, gdalNoDataTag));
   }
}
