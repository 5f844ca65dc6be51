/*
 * Declares a WBMP image parser that reports the WBMP format and its file extensions, read once
 * from Commons Imaging's ImageFormats when the class loads, and hands parsing to parseInternal
 * after checking the options.
 */
package unnamed;

import org.apache.commons.imaging.ImageFormats;

public class WbmpParser extends q0 {
    public static final String DEFAULT_EXTENSION;
    public static final String[] EXTENSIONS;

    @Override
    public DefaultExtensionProvider[] k() {
        return new DefaultExtensionProvider[]{ImageFormats.WBMP};
    }

    @Override
    public String[] j() {
        return EXTENSIONS;
    }

    @Override
    public StringProvider m(xy byteSource, ParseOptions parseOption) {
        l4.a(parseOption);
        // No common base is passed on; parseInternal receives null for it.
        return this.parseInternal(byteSource, null);
    }

    public StringProvider parseInternal(xy byteSource, AbstractCommonBase commonBase) {
        return null;
    }

    static {
        DEFAULT_EXTENSION = ImageFormats.WBMP.getDefaultExtension();
        EXTENSIONS = ImageFormats.WBMP.getExtensions();
    }
}
