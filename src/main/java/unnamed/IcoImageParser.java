/*
 * Image parser for the ICO format that reads with little-endian byte order, as ICO files store
 * their numbers, and takes its extension list and format from ImageFormats.ICO.
 */
package unnamed;

import java.nio.ByteOrder;

import org.apache.commons.imaging.ImageFormats;

public class IcoImageParser extends AbstractImageParser {
    public static final String defaultExtension = ImageFormats.ICO.getDefaultExtension();
    public static final String[] extensions = ImageFormats.ICO.getExtensions();

    public IcoImageParser() {
        super(ByteOrder.LITTLE_ENDIAN);
    }

    @Override
    public String[] getExtensions() {
        return extensions;
    }

    @Override
    public DefaultExtensionProvider[] getFormats() {
        return new DefaultExtensionProvider[] { ImageFormats.ICO };
    }

    public StringProvider parseIcon(ByteSource byteSource, final IcoDirectory directory) {
        return null;
    }

    /**
     * Hands parseIcon the byte source with a null directory; parseOptions go only to
     * ObjectUtils.runIfNotNull.
     */
    @Override
    public StringProvider parseImage(ByteSource byteSource, ParseOptions parseOptions) {

        ObjectUtils.runIfNotNull(parseOptions);

        return parseIcon(byteSource, null);
    }
}
