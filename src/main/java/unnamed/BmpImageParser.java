/*
 * BaseImageParser set up for little-endian byte order that reports BMP's extensions and format
 * through commons-imaging's ImageFormats.BMP. parseInternal first runs ParseContextChecks on the
 * context and then hands the source to parseBmp, passing no header info.
 */
package unnamed;

import java.nio.ByteOrder;
import java.util.logging.Logger;

import org.apache.commons.imaging.ImageFormats;

public class BmpImageParser extends BaseImageParser {
    public static final Logger LOGGER = Logger.getLogger(BmpImageParser.class.getName());

    public static final String DEFAULT_EXTENSION = ImageFormats.BMP.getDefaultExtension();

    public static final String[] ACCEPTED_EXTENSIONS = ImageFormats.BMP.getExtensions();

    public static final byte[] BMP_HEADER_SIGNATURE = {0x42, 0x4d};

    public BmpImageParser() {
        super(ByteOrder.LITTLE_ENDIAN);
    }

    @Override
    public StringProvider parseInternal(ImageSource byteSource, ParseContext context) {
        ParseContextChecks.check(context);
        return parseBmp(byteSource, null);
    }

    public StringProvider parseBmp(ImageSource byteSource, BmpHeaderInfo headerInfo) {
        return null;
    }

    @Override
    public String[] getExtensions() {
        return ACCEPTED_EXTENSIONS;
    }

    @Override
    public DefaultExtensionProvider[] getFormats() {
        return new DefaultExtensionProvider[] {ImageFormats.BMP};
    }
}
