/*
 * Describes the PCX format to the image parser framework: little-endian byte order, with
 * extensions and format taken from commons-imaging's ImageFormats.PCX.
 */
package unnamed;

import java.nio.ByteOrder;

import org.apache.commons.imaging.ImageFormats;

public class PcxImageParser extends AbstractImageParser {
    /**
     * Both constants are read once from ImageFormats.PCX when the class loads.
     */
    public static final String DEFAULT_EXTENSION = ImageFormats.PCX.getDefaultExtension();
    public static final String[] EXTENSIONS = ImageFormats.PCX.getExtensions();

    public PcxImageParser() {
        super(ByteOrder.LITTLE_ENDIAN);
    }

    @Override
    public String[] getExtensions() {
        return EXTENSIONS;
    }

    @Override
    public DefaultExtensionProvider[] getImageFormats() {
        return new DefaultExtensionProvider[] { ImageFormats.PCX };
    }

    @Override
    public StringProvider readImageInfo(ByteSource byteSource, ParseOptions params) {
        // The options go only to runIfNotNull; readImageBody receives null in their place.
        ObjectUtils.runIfNotNull(params);
        return readImageBody(byteSource, null);
    }

    public StringProvider readImageBody(ByteSource byteSource,
                                              BaseComponent params) {
        return null;
    }
}
