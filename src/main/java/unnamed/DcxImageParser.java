/*
 * Image parser registered for the DCX format that reads little-endian data and reports the
 * extensions and format object cached from ImageFormats.DCX. parse passes the options to
 * ObjectUtils.runIfNotNull, then delegates to parseInternal with no component.
 */
package unnamed;

import java.nio.ByteOrder;

import org.apache.commons.imaging.ImageFormats;

public class DcxImageParser extends AbstractImageParser {
    /**
     * Read once when the class loads and shared by all instances.
     */
    public static final String defaultExtension = ImageFormats.DCX.getDefaultExtension();
    public static final String[] extensions = ImageFormats.DCX.getExtensions();

    public DcxImageParser() {
        super(ByteOrder.LITTLE_ENDIAN);
    }

    @Override
    public String[] getExtensions() {
        return extensions;
    }

    public StringProvider parseInternal(ByteSource byteSource, BaseComponent component) {
        return null;
    }

    @Override
    public DefaultExtensionProvider[] getFormats() {
        return new DefaultExtensionProvider[] { ImageFormats.DCX };
    }

    @Override
    public StringProvider parse(ByteSource byteSource, ParseOptions options) {
        ObjectUtils.runIfNotNull(options);

        return parseInternal(byteSource, null);
    }
}
